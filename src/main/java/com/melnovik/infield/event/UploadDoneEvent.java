package com.melnovik.infield.event;

/**
 * Posted with true once every stored annotation has been sent, so the gallery reloads.
 */
public class UploadDoneEvent {

    private boolean done;

    public UploadDoneEvent(boolean done) {
        this.done = done;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
