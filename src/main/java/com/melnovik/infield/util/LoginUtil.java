package com.melnovik.infield.util;

import android.content.SharedPreferences;

import com.melnovik.infield.application.Application;
import com.melnovik.infield.constant.Constant;
import com.melnovik.infield.handler.LoginHandler;
import com.melnovik.infield.ui.fragment.LoginFragment;

public class LoginUtil {

    public static SharedPreferences.Editor mEditor;

    /**
     * Save information about authentication in SharedPreferences
     *
     * @param accessToken     the authentication value
     * @param successCallback the callback to execute  when token has been saved successfully in SharedPreferences
     * @param errorCallback   the callback to execute when error is raised while trying to write authentication token
     */
    public static void saveInfoAuth(
            String accessToken,
            LoginFragment.SaveAuthCallback successCallback,
            LoginFragment.SaveAuthCallback errorCallback) {
        mEditor = Application.mSharedPref.edit();
        mEditor.putString(Constant.SharedPref.KEY_TOKEN, accessToken);

        // commit writes synchronously and reports success, which decides which callback runs.
        if (mEditor.commit()) {
            TokenUtil.Refresh();
            successCallback.execute();
        } else {
            errorCallback.execute();
        }
    }

    /**
     * Logout current user by removing token stored in {@link com.melnovik.infield.application.Application SharedPreferences}.
     *
     * @param callback the callback function to execute after token has been deleted.
     */
    public static void logout(LoginHandler.LogoutCallback callback) {
        mEditor = Application.mSharedPref.edit();
        mEditor.remove(Constant.SharedPref.KEY_TOKEN);

        // The callback runs only if the removal was written; on failure nothing is called.
        if (mEditor.commit()) {
            TokenUtil.Refresh();
            callback.execute();
        }
    }
}
