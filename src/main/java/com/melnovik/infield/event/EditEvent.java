/*
 * Event-bus message carrying a single edit-mode flag.
 */
package com.melnovik.infield.event;

public class EditEvent {

    private boolean mEdit;

    public EditEvent(boolean mEdit) {
        this.mEdit = mEdit;
    }

    public boolean ismEdit() {
        return mEdit;
    }

    public void setmEdit(boolean mEdit) {
        this.mEdit = mEdit;
    }
}
