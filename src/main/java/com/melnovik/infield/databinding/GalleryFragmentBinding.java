/*
 * Binds the gallery_fragment layout. Final fields hold its image buttons, a RecyclerView inside a
 * CustomSwipeRefresh, text views, a ProgressBar and layout containers. Two bindable values, a
 * Project and a list of ImageData, feed the layout. Views are obtained only through the static
 * inflate and bind methods, which all end in inflateInternal or bind with
 * R.layout.gallery_fragment; the overloads without a component use
 * DataBindingUtil.getDefaultComponent(). Both setters are abstract, so a concrete subclass decides
 * how a change reaches the views.
 */
package com.melnovik.infield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melnovik.infield.R;
import com.melnovik.infield.model.ImageData;
import com.melnovik.infield.model.Project;
import com.melnovik.infield.ui.component.CustomSwipeRefresh;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public abstract class GalleryFragmentBinding extends ViewDataBinding {

  @NonNull
  public final ImageButton camera;

  @NonNull
  public final ConstraintLayout galleryContent;

  @NonNull
  public final RecyclerView imageRecyclerView;

  @NonNull
  public final CustomSwipeRefresh imageSwipeRefreshLayout;

  @NonNull
  public final AppCompatTextView noImage;

  @NonNull
  public final ConstraintLayout pannelControl;

  @NonNull
  public final AppCompatTextView progressTitle;

  @NonNull
  public final AppCompatTextView progressValue;

  @NonNull
  public final TextView projectTitle;

  @NonNull
  public final ConstraintLayout textUploadLayout;

  @NonNull
  public final ImageButton upload;

  @NonNull
  public final ProgressBar uploadProgressBar;

  /**
   * Null until setProject runs; getProject returns whatever was last set, including null.
   */
  @Bindable
  protected Project mProject;

  /**
   * Null until setPictures runs; getPictures returns the reference last passed in.
   */
  @Bindable
  protected ArrayList<ImageData> mPictures;

  /**
   * A subclass must pass its views in exactly this parameter order, because each argument is
   * assigned straight to the field of matching position. _localFieldCount is the number of
   * observed objects.
   */
  protected GalleryFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton camera, ConstraintLayout galleryContent, RecyclerView imageRecyclerView,
      CustomSwipeRefresh imageSwipeRefreshLayout, AppCompatTextView noImage,
      ConstraintLayout pannelControl, AppCompatTextView progressTitle,
      AppCompatTextView progressValue, TextView projectTitle, ConstraintLayout textUploadLayout,
      ImageButton upload, ProgressBar uploadProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.camera = camera;
    this.galleryContent = galleryContent;
    this.imageRecyclerView = imageRecyclerView;
    this.imageSwipeRefreshLayout = imageSwipeRefreshLayout;
    this.noImage = noImage;
    this.pannelControl = pannelControl;
    this.progressTitle = progressTitle;
    this.progressValue = progressValue;
    this.projectTitle = projectTitle;
    this.textUploadLayout = textUploadLayout;
    this.upload = upload;
    this.uploadProgressBar = uploadProgressBar;
  }

  /**
   * Implemented by the concrete subclass, which stores the value in mProject and schedules the
   * rebind.
   */
  public abstract void setProject(@Nullable Project project);

  @Nullable
  public Project getProject() {
    return mProject;
  }

  public abstract void setPictures(@Nullable ArrayList<ImageData> pictures);

  @Nullable
  public ArrayList<ImageData> getPictures() {
    return mPictures;
  }

  @NonNull
  public static GalleryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated root joins root; with false, root only lends layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GalleryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GalleryFragmentBinding>inflateInternal(inflater, R.layout.gallery_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static GalleryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the overload below, which inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GalleryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The view is created detached and without parent layout parameters, so the caller must add it
    // to a container.
    return ViewDataBinding.<GalleryFragmentBinding>inflateInternal(inflater, R.layout.gallery_fragment, null, false, component);
  }

  @NonNull
  public static GalleryFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GalleryFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from gallery_fragment, since bind looks the
    // binding up by that layout.
    return (GalleryFragmentBinding)bind(component, view, R.layout.gallery_fragment);
  }
}
