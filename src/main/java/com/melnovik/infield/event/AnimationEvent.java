/*
 * Event-bus message whose flag turns a loading animation on or off; ConnexionHandler posts true
 * first, then false.
 */
package com.melnovik.infield.event;

public class AnimationEvent {

    boolean displayAnimation;

    public AnimationEvent(boolean displayAnimation) {
        this.displayAnimation = displayAnimation;
    }

    public boolean isDisplayAnimation() {
        return displayAnimation;
    }

    public void setDisplayAnimation(boolean displayAnimation) {
        this.displayAnimation = displayAnimation;
    }
}
