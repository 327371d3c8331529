/*
 * Declares the view handles and the Filter variable for the module_search layout, plus the static
 * entry points that produce a binding from a new inflation or from an already inflated view. The
 * inflate and bind overloads without a component fill in DataBindingUtil's default component. They
 * then delegate to the deprecated overloads, which pass R.layout.module_search to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind. The concrete subclass supplies the
 * views through the protected constructor and implements setFilter, while getFilter only reads
 * mFilter.
 */
package com.melnovik.infield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melnovik.infield.R;
import com.melnovik.infield.model.Filter;
import com.melnovik.infield.ui.component.CustomEditText;
import com.melnovik.infield.ui.component.CustomSwipeRefresh;

public abstract class ModuleSearchBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton addProject;

  @NonNull
  public final ConstraintLayout blockSearch;

  @NonNull
  public final LinearLayout freeTextLayout;

  @NonNull
  public final RecyclerView projectRecyclerView;

  @NonNull
  public final CustomEditText searchBar;

  @NonNull
  public final CustomSwipeRefresh swipeRefreshLayout;

  @Bindable
  protected Filter mFilter;

  /**
   * _localFieldCount is the number of observable slots ViewDataBinding reserves;
   * ModuleSearchBindingImpl passes 1, the slot its Filter is registered in.
   */
  protected ModuleSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton addProject, ConstraintLayout blockSearch, LinearLayout freeTextLayout,
      RecyclerView projectRecyclerView, CustomEditText searchBar,
      CustomSwipeRefresh swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addProject = addProject;
    this.blockSearch = blockSearch;
    this.freeTextLayout = freeTextLayout;
    this.projectRecyclerView = projectRecyclerView;
    this.searchBar = searchBar;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  /**
   * Implementations must store the value in mFilter so that getFilter returns it.
   */
  public abstract void setFilter(@Nullable Filter filter);

  @Nullable
  public Filter getFilter() {
    return mFilter;
  }

  @NonNull
  public static ModuleSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ModuleSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates module_search, attaching it to root only when attachToRoot is true, and returns the
    // binding made for that layout.
    return (ModuleSearchBinding)ViewDataBinding.<ModuleSearchBinding>inflateInternal(inflater, R.layout.module_search, root, attachToRoot, component);
  }

  @NonNull
  public static ModuleSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ModuleSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller places the root view itself.
    return (ModuleSearchBinding)ViewDataBinding.<ModuleSearchBinding>inflateInternal(inflater, R.layout.module_search, null, false, component);
  }

  public static ModuleSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ModuleSearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a module_search layout, since the layout id is passed to the
    // lookup.
    return (ModuleSearchBinding)bind(component, view, R.layout.module_search);
  }
}
