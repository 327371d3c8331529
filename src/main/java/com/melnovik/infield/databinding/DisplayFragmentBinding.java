/*
 * Binds the display_fragment layout. Final fields hold the floating action menu and its buttons,
 * the root ConstraintLayout and the zoomable image view, and the bindable ImageData supplies what
 * is shown. The static inflate and bind methods are the entry points; each ends in inflateInternal
 * or bind with R.layout.display_fragment, and the overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). setImageData is abstract, so a concrete subclass decides
 * how a new value is observed and when views refresh.
 */
package com.melnovik.infield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnovik.infield.R;
import com.melnovik.infield.model.ImageData;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.jsibbold.zoomage.ZoomageView;

@SuppressWarnings("unchecked")
public abstract class DisplayFragmentBinding extends ViewDataBinding {

  @NonNull
  public final FloatingActionButton annotationComment;

  @NonNull
  public final FloatingActionButton annotationDelete;

  @NonNull
  public final FloatingActionButton annotationLine;

  @NonNull
  public final FloatingActionMenu annotationMenu;

  @NonNull
  public final FloatingActionButton annotationPoint;

  @NonNull
  public final FloatingActionButton annotationPolygon;

  @NonNull
  public final ConstraintLayout displayLayout;

  @NonNull
  public final ZoomageView myZoomageView;

  /**
   * Set only through setImageData, so getImageData returns null until that has run.
   */
  @Bindable
  protected ImageData mImageData;

  /**
   * _localFieldCount tells the base class how many observed objects the subclass tracks. The view
   * arguments arrive already located in the inflated hierarchy.
   */
  protected DisplayFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton annotationComment, FloatingActionButton annotationDelete,
      FloatingActionButton annotationLine, FloatingActionMenu annotationMenu,
      FloatingActionButton annotationPoint, FloatingActionButton annotationPolygon,
      ConstraintLayout displayLayout, ZoomageView myZoomageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.annotationComment = annotationComment;
    this.annotationDelete = annotationDelete;
    this.annotationLine = annotationLine;
    this.annotationMenu = annotationMenu;
    this.annotationPoint = annotationPoint;
    this.annotationPolygon = annotationPolygon;
    this.displayLayout = displayLayout;
    this.myZoomageView = myZoomageView;
  }

  public abstract void setImageData(@Nullable ImageData imageData);

  @Nullable
  public ImageData getImageData() {
    return mImageData;
  }

  @NonNull
  public static DisplayFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated root is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisplayFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DisplayFragmentBinding>inflateInternal(inflater, R.layout.display_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static DisplayFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DisplayFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is created detached and without parent layout parameters.
    return ViewDataBinding.<DisplayFragmentBinding>inflateInternal(inflater, R.layout.display_fragment, null, false, component);
  }

  @NonNull
  public static DisplayFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DisplayFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that already exists; the cast holds only when that view was inflated from
    // display_fragment.
    return (DisplayFragmentBinding)bind(component, view, R.layout.display_fragment);
  }
}
