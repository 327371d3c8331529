/*
 * Event-bus message with one edit flag; being a separate type from EditEvent, it reaches different
 * subscribers.
 */
package com.melnovik.infield.event;

public class EditResponseEvent {

    private boolean mEdit;

    public EditResponseEvent(boolean mEdit) {
        this.mEdit = mEdit;
    }

    public boolean ismEdit() {
        return mEdit;
    }

    public void setmEdit(boolean mEdit) {
        this.mEdit = mEdit;
    }
}
