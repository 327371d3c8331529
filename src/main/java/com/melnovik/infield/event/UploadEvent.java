/*
 * Event-bus message with one flag; AnnotationHandler posts false when an upload finishes or fails.
 */
package com.melnovik.infield.event;

public class UploadEvent {
    private boolean upload;

    public UploadEvent(boolean upload) {
        this.upload = upload;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }
}
