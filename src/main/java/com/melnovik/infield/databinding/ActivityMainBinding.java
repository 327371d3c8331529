/*
 * Gives typed access to the views of the main activity layout and the ways to obtain it. Every
 * inflate and bind overload ends in the data-binding runtime, which builds the binding for
 * R.layout.activity_main and returns it. The overloads without a component pass DataBindingUtil's
 * default component; the ones that take a component are deprecated. The six view fields are set
 * once in the constructor, in the order the subclass passes them, and stay final afterwards.
 */
package com.melnovik.infield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnovik.infield.R;

/**
 * Binding for activity_main: the toolbar with its save/cancel bar, the fragment container and
 * the loader. This layout has no variables.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout annotationActionLayout;

  @NonNull
  public final Button cancelAnnotation;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final FrameLayout mainContent;

  @NonNull
  public final Button saveAnnotation;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The subclass supplies each view already looked up in the inflated layout; _localFieldCount is
   * the number of observable fields the binding tracks, which the implementation passes as 0.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout annotationActionLayout, Button cancelAnnotation, ProgressBar loading,
      FrameLayout mainContent, Button saveAnnotation, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.annotationActionLayout = annotationActionLayout;
    this.cancelAnnotation = cancelAnnotation;
    this.loading = loading;
    this.mainContent = mainContent;
    this.saveAnnotation = saveAnnotation;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload with the default component, so both paths inflate the
    // same way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go to the runtime unchanged; with attachToRoot false the caller still
    // has to add the returned root to a parent.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the root view gets no layout parameters from a
    // container.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated activity_main layout; the cast holds because the
    // runtime builds the binding for that layout id.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
