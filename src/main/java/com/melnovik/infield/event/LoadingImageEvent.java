package com.melnovik.infield.event;

/**
 * ImageAsyncTask posts this with true once a full-size image is shown.
 */
public class LoadingImageEvent {

    private boolean done;

    public LoadingImageEvent(boolean done) {
        this.done = done;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
