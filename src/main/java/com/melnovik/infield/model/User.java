package com.melnovik.infield.model;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.melnovik.infield.BR;

/**
 * Credentials typed in the login form, two-way bound to its email and password fields.
 */
public class User extends BaseObservable {

    private String login;
    private String password;

    public User() {
    }

    @Bindable
    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
        notifyPropertyChanged(BR.login);
    }

    @Bindable
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        notifyPropertyChanged(BR.password);
    }

    /**
     * Both the login and the password must be filled in.
     */
    public boolean isValid() {
        return login != null && !login.trim().isEmpty() && password != null && !password.isEmpty();
    }

    /**
     * Removes the blanks typed around the login before it is sent.
     */
    public void checkLogin() {
        setLogin(login.trim());
    }
}
