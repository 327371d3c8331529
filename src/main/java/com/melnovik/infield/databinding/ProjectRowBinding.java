/*
 * Declares the two TextViews and the Project variable for one project_row layout, along with
 * inflate and bind entry points keyed to R.layout.project_row. The overloads without a component
 * use DataBindingUtil's default component, and the subclass implements setProject.
 */
package com.melnovik.infield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnovik.infield.R;
import com.melnovik.infield.model.Project;

public abstract class ProjectRowBinding extends ViewDataBinding {
  @NonNull
  public final TextView creationDate;

  @NonNull
  public final TextView projectName;

  @Bindable
  protected Project mProject;

  /**
   * _localFieldCount reserves observable slots; ProjectRowBindingImpl passes 1, for the Project.
   */
  protected ProjectRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView creationDate, TextView projectName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.creationDate = creationDate;
    this.projectName = projectName;
  }

  /**
   * Implementations must store the value in mProject so that getProject returns it.
   */
  public abstract void setProject(@Nullable Project project);

  @Nullable
  public Project getProject() {
    return mProject;
  }

  @NonNull
  public static ProjectRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ProjectRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates project_row, attaching it to root only when attachToRoot is true.
    return (ProjectRowBinding)ViewDataBinding.<ProjectRowBinding>inflateInternal(inflater, R.layout.project_row, root, attachToRoot, component);
  }

  @NonNull
  public static ProjectRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ProjectRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the row view itself.
    return (ProjectRowBinding)ViewDataBinding.<ProjectRowBinding>inflateInternal(inflater, R.layout.project_row, null, false, component);
  }

  public static ProjectRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ProjectRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a project_row layout.
    return (ProjectRowBinding)bind(component, view, R.layout.project_row);
  }
}
