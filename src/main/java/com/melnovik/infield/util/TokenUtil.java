package com.melnovik.infield.util;

import com.melnovik.infield.application.Application;
import com.melnovik.infield.constant.Constant;

public class TokenUtil {
    /**
     * Instance of Bearer for Authorization
     */
    private static String INSTANCE;

    /**
     * Built once from the stored token and cached. With no stored token, it becomes "Bearer NONE".
     * Refresh must be called after the token changes.
     */
    public static synchronized String GetBearerToken() {
        if (INSTANCE == null) {
            String token = Application.mSharedPref.getString(Constant.SharedPref.KEY_TOKEN, "NONE");
            INSTANCE = "Bearer ".concat(token);
        }
        return INSTANCE;
    }

    /**
     * Clears the cached Bearer token so it is read again on next access
     */
    public static synchronized void Refresh() {
        INSTANCE = null;
    }
}
