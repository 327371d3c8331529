/*
 * Binds the project_fragment layout, whose root ConstraintLayout contains the search module as a
 * nested ModuleSearchBinding. The inflate and bind overloads follow the same pattern as the search
 * module: the default component is filled in, then inflateInternal or bind is called with
 * R.layout.project_fragment. It declares no variables of its own, so search state is reached
 * through moduleSearch.
 */
package com.melnovik.infield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnovik.infield.R;

public abstract class ProjectFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ModuleSearchBinding moduleSearch;

  @NonNull
  public final ConstraintLayout searchFragment;

  protected ProjectFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ModuleSearchBinding moduleSearch, ConstraintLayout searchFragment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.moduleSearch = moduleSearch;
    // Links the child to this binding, so that a rebind the child requests is carried out as part
    // of this binding's pass.
    setContainedBinding(this.moduleSearch);
    this.searchFragment = searchFragment;
  }

  @NonNull
  public static ProjectFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ProjectFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates project_fragment, attaching it to root only when attachToRoot is true.
    return (ProjectFragmentBinding)ViewDataBinding.<ProjectFragmentBinding>inflateInternal(inflater, R.layout.project_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ProjectFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ProjectFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ProjectFragmentBinding)ViewDataBinding.<ProjectFragmentBinding>inflateInternal(inflater, R.layout.project_fragment, null, false, component);
  }

  public static ProjectFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ProjectFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a project_fragment layout for the included module to be found.
    return (ProjectFragmentBinding)bind(component, view, R.layout.project_fragment);
  }
}
