/*
 * Gives typed access to the login form's views and holds the bound User. Inflation and binding go
 * through the data-binding runtime for R.layout.login_fragment, using the default component unless
 * a deprecated overload passes one. The eleven view fields are set once in the constructor and
 * stay final. The user lives in mUser, which getUser reads. Storing it is left to the concrete
 * subclass through the abstract setUser.
 */
package com.melnovik.infield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnovik.infield.R;
import com.melnovik.infield.model.User;

/**
 * Binding base for R.layout.login_fragment: the form's views and the bindable User.
 */
public abstract class LoginFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText emailInfield;

  @NonNull
  public final AppCompatTextView emailTitleInfield;

  @NonNull
  public final AppCompatButton loginButton;

  @NonNull
  public final ConstraintLayout loginButtonLayout;

  @NonNull
  public final ConstraintLayout loginFragLayout;

  @NonNull
  public final ConstraintLayout loginLayout;

  @NonNull
  public final AppCompatImageView logoInfield;

  @NonNull
  public final AppCompatEditText passwordInfield;

  @NonNull
  public final ConstraintLayout passwordLayout;

  @NonNull
  public final AppCompatTextView passwordTitleInfield;

  @NonNull
  public final AppCompatTextView titleInfield;

  /**
   * Set only through setUser, which registers for change notifications.
   */
  @Bindable
  protected User mUser;

  /**
   * Receives the views in a fixed positional order from the subclass. Several arguments share a
   * type, such as the two AppCompatEditText fields, so swapping email and password here would
   * still compile.
   */
  protected LoginFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText emailInfield, AppCompatTextView emailTitleInfield,
      AppCompatButton loginButton, ConstraintLayout loginButtonLayout,
      ConstraintLayout loginFragLayout, ConstraintLayout loginLayout,
      AppCompatImageView logoInfield, AppCompatEditText passwordInfield,
      ConstraintLayout passwordLayout, AppCompatTextView passwordTitleInfield,
      AppCompatTextView titleInfield) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emailInfield = emailInfield;
    this.emailTitleInfield = emailTitleInfield;
    this.loginButton = loginButton;
    this.loginButtonLayout = loginButtonLayout;
    this.loginFragLayout = loginFragLayout;
    this.loginLayout = loginLayout;
    this.logoInfield = logoInfield;
    this.passwordInfield = passwordInfield;
    this.passwordLayout = passwordLayout;
    this.passwordTitleInfield = passwordTitleInfield;
    this.titleInfield = titleInfield;
  }

  /**
   * Left to the subclass; getUser returns only what that implementation stores in mUser.
   */
  public abstract void setUser(@Nullable User user);

  @Nullable
  public User getUser() {
    // Null until setUser has been called with a user.
    return mUser;
  }

  @NonNull
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so this overload and the deprecated one inflate the
    // same layout the same way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes root and attachToRoot through unchanged, so a fragment can inflate against its
    // container without attaching to it.
    return ViewDataBinding.<LoginFragmentBinding>inflateInternal(inflater, R.layout.login_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Builds the form with no parent, so the layout's root gets no layout parameters from a
    // container.
    return ViewDataBinding.<LoginFragmentBinding>inflateInternal(inflater, R.layout.login_fragment, null, false, component);
  }

  public static LoginFragmentBinding bind(@NonNull View view) {
    // Uses the default component; the view passed in must already be the root of an inflated
    // login_fragment layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static LoginFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the runtime's result, which is built for the login_fragment layout id, to this binding
    // type.
    return (LoginFragmentBinding)bind(component, view, R.layout.login_fragment);
  }
}
