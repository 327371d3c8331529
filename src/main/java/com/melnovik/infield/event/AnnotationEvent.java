/*
 * Event-bus message wrapping one annotation as a JSON object; the point drawer posts it after
 * converting a tap to coordinates.
 */
package com.melnovik.infield.event;

import com.google.gson.JsonObject;

public class AnnotationEvent {

    private JsonObject annotation;

    public AnnotationEvent(JsonObject annotation) {
        this.annotation = annotation;
    }

    public JsonObject getAnnotation() {
        return annotation;
    }

    public void setAnnotation(JsonObject annotation) {
        this.annotation = annotation;
    }
}
