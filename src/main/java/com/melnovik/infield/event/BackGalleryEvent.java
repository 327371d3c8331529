/*
 * Event-bus message that carries a back-press flag together with a MainActivity callback, so
 * whoever handles it has the callback to call. Both fields can be replaced after construction
 * through the setters.
 */
package com.melnovik.infield.event;

import com.melnovik.infield.ui.activity.MainActivity;

public class BackGalleryEvent {

    private boolean backPressed;
    private MainActivity.BackPressedCallBack callback;

    public BackGalleryEvent(boolean backPressed, MainActivity.BackPressedCallBack callback) {
        this.backPressed = backPressed;
        this.callback = callback;
    }

    public boolean isBackPressed() {
        return backPressed;
    }

    public void setBackPressed(boolean backPressed) {
        this.backPressed = backPressed;
    }

    public MainActivity.BackPressedCallBack getCallback() {
        return callback;
    }

    public void setCallback(MainActivity.BackPressedCallBack callback) {
        this.callback = callback;
    }
}
