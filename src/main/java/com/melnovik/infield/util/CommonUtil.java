package com.melnovik.infield.util;

import android.graphics.Color;
import android.util.Patterns;
import android.view.View;
import android.webkit.URLUtil;

import androidx.core.content.ContextCompat;

import com.melnovik.infield.application.Application;
import com.melnovik.infield.constant.Constant;
import com.melnovik.infield.customEnum.SnackBarEnum;
import com.google.android.material.snackbar.Snackbar;

import org.apache.commons.io.FileUtils;

import java.io.File;

public class CommonUtil {

    /**
     * The newest snack bar. The manager holds the one waiting for its turn only weakly, so it is
     * kept here until the next one replaces it; otherwise a garbage collection may drop it unseen.
     */
    private static Snackbar latestSnackbar;

    /**
     * Shows a message at the bottom of the screen, coloured by its SnackBarEnum code, with an
     * optional action button.
     */
    public static void displaySnackBar(View view, String message, int snackBarCode, SnackBarAction action) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(view.getContext(), SnackBarEnum.getColor(snackBarCode)));
        if (action != null) {
            snackbar.setAction(action.getTitle(), action.getListener());
            snackbar.setActionTextColor(Color.WHITE);
        }
        latestSnackbar = snackbar;
        snackbar.show();
    }

    /**
     * Deletes the files the app keeps in its private directory.
     */
    public static void cleanPrivateDir() {
        FileUtils.deleteQuietly(new File(Application.getAppContext().getFilesDir(), Constant.Files.DIRECTORY_NAME));
    }

    /**
     * An http or https address, such as https://server.example:8080/api/
     */
    public static boolean isValidURL(String url) {
        return URLUtil.isNetworkUrl(url) && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * The button of a snack bar: its title resource and what a tap does.
     */
    public static class SnackBarAction {
        private View.OnClickListener listener;
        private int title;

        public SnackBarAction(View.OnClickListener listener, int title) {
            this.listener = listener;
            this.title = title;
        }

        public View.OnClickListener getListener() {
            return listener;
        }

        public int getTitle() {
            return title;
        }
    }
}
