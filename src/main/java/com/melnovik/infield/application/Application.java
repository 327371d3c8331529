/*
 * Keeps process-wide handles that other code reads statically. onCreate stores the application
 * context and opens the private preferences file named by Constant.SharedPref.USER_PREF, so both
 * are null until the framework has created the application.
 */
package com.melnovik.infield.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.melnovik.infield.constant.Constant;

public class Application extends android.app.Application {

    private static Context appContext;

    public Context mContext;
    /**
     * Static so callers can read preferences without holding a Context of their own.
     */
    public static SharedPreferences mSharedPref;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context appContext) {
        Application.appContext = appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // get the following context once for all
        mContext = getApplicationContext();
        mSharedPref = mContext.getSharedPreferences(Constant.SharedPref.USER_PREF, Context.MODE_PRIVATE);

        appContext = getApplicationContext();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

    }
}
