/*
 * Ties the login form's two text fields to a User: the login fills emailInfield and the password
 * fills passwordInfield, and whatever is typed into either is written back into the user. setUser
 * registers the user as the only observable, and onChangeUser turns its change reports into bits
 * so executeBindings resets just the field whose value changed. A catch-all bit, set by
 * invalidateAll from the constructor, makes the first pass fill both fields. That pass also
 * attaches the two text watchers that carry edits back.
 */
package com.melnovik.infield.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melnovik.infield.BR;
import com.melnovik.infield.R;
import com.melnovik.infield.model.User;

public class LoginFragmentBindingImpl extends LoginFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 3 to 11 hold layout views found by id; slots 0 to 2 are the root and the two bound
        // text fields.
        sViewsWithIds.put(R.id.loginFragLayout, 3);
        sViewsWithIds.put(R.id.logo_infield, 4);
        sViewsWithIds.put(R.id.title_infield, 5);
        sViewsWithIds.put(R.id.loginLayout, 6);
        sViewsWithIds.put(R.id.emailTitle_infield, 7);
        sViewsWithIds.put(R.id.passwordLayout, 8);
        sViewsWithIds.put(R.id.passwordTitle_infield, 9);
        sViewsWithIds.put(R.id.loginButtonLayout, 10);
        sViewsWithIds.put(R.id.loginButton, 11);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener emailInfieldandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Copies the email field's current text into user.login. When no user is bound, the text
        // is not stored anywhere.
        @Override
        public void onChange() {
            // Inverse of user.login
            //         is user.setLogin((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(emailInfield);
            com.melnovik.infield.model.User user = mUser;
            boolean userJavaLangObjectNull = false;
            userJavaLangObjectNull = (user) != (null);
            if (userJavaLangObjectNull) {
                user.setLogin(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener passwordInfieldandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Copies the password field's current text into user.password, again only when a user is
        // bound.
        @Override
        public void onChange() {
            // Inverse of user.password
            //         is user.setPassword((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(passwordInfield);
            com.melnovik.infield.model.User user = mUser;
            boolean userJavaLangObjectNull = false;
            userJavaLangObjectNull = (user) != (null);
            if (userJavaLangObjectNull) {
                user.setPassword(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    public LoginFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: three tagged views plus the nine ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private LoginFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, used by setUser for the user.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatButton) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        this.emailInfield.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.passwordInfield.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 appears in every mask in executeBindings, so it refreshes both fields and
                // reattaches the watchers.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.user is the only variable; other ids return false without touching the binding.
        if (BR.user == variableId) {
            setUser((com.melnovik.infield.model.User) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUser(@Nullable User User) {
        // Registering in slot 0 routes the new user's change reports to onFieldChange case 0; the
        // earlier user is no longer listened to.
        updateRegistration(0, User);
        this.mUser = User;
        synchronized(this) {
            // 0x1 is in both the login mask 0xb and the password mask 0xd, so a new user refreshes
            // both fields.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUser((User) object, fieldId);
        }
        return false;
    }
    /**
     * BR._all is a whole-object change and sets the same bit as setUser. BR.login and BR.password
     * refresh only the login or the password.
     */
    private boolean onChangeUser(User User, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.login) {
            // user.login
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.password) {
            // user.password
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The copy and reset happen under one lock, so a report arriving mid-pass sets new
            // bits for a later pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melnovik.infield.model.User user = mUser;
        java.lang.String userPassword = null;
        java.lang.String userLogin = null;

        // 0xf is any of the four bits. 0xd is user, password or catch-all, and 0xb is user, login
        // or catch-all. For example, a BR.password report alone sets 0x4, which passes 0xd but not
        // 0xb, so only passwordInfield is rewritten.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {
                    // A null user leaves both strings null, and null is what the fields are then
                    // given.
                    if (user != null) {
                        // read user.password
                        userPassword = user.getPassword();
                    }
            }
            if ((dirtyFlags & 0xbL) != 0) {
                    if (user != null) {
                        // read user.login
                        userLogin = user.getLogin();
                    }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailInfield, userLogin);
        }
        // The watchers are attached only on a full pass. Both carry only the inverse listeners
        // above, with no before, on or after callbacks of their own.
        if ((dirtyFlags & 0x8L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailInfield, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailInfieldandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordInfield, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordInfieldandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Runs for a new user, a password change or a full pass; a login-only change skips it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordInfield, userPassword);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): user.login
        flag 2 (0x4L): user.password
        flag 3 (0x8L): null
    flag mapping end*/
}
