/*
 * Part of the stand-in for the fragment animation library com.labo.kaji:fragmentanimations, which
 * no package registry serves: what CubeAnimation and FlipAnimation share.
 */
package com.labo.kaji.fragmentanimations;

import android.view.animation.Animation;

abstract class SideAnimation extends Animation {
    public static final int UP = 1;
    public static final int DOWN = 2;
    public static final int LEFT = 3;
    public static final int RIGHT = 4;

    final int direction;
    final boolean enter;
    int width;
    int height;

    SideAnimation(int direction, boolean enter, long duration) {
        this.direction = direction;
        this.enter = enter;
        setDuration(duration);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.width = width;
        this.height = height;
    }

    boolean horizontal() {
        return direction == LEFT || direction == RIGHT;
    }

    /** -1 when turning towards the left or the top, 1 otherwise. */
    float sign() {
        return (direction == LEFT || direction == UP) ? -1 : 1;
    }

    /** The entering view goes from -1 to 0 and the leaving one from 0 to 1. */
    float progress(float interpolatedTime) {
        return enter ? interpolatedTime - 1 : interpolatedTime;
    }
}
