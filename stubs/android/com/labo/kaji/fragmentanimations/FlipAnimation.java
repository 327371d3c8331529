/*
 * Stand-in for the fragment animation library com.labo.kaji:fragmentanimations, which no package
 * registry serves. Written for this app from its caller (BaseFragment): the view turns over around
 * its centre line and is hidden once edge-on.
 */
package com.labo.kaji.fragmentanimations;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
    public static final int UP = 1;
    public static final int DOWN = 2;
    public static final int LEFT = 3;
    public static final int RIGHT = 4;

    private final int direction;
    private final boolean enter;
    private int width;
    private int height;

    private FlipAnimation(int direction, boolean enter) {
        this.direction = direction;
        this.enter = enter;
    }

    public static FlipAnimation create(int direction, boolean enter, long duration) {
        FlipAnimation animation = new FlipAnimation(direction, enter);
        animation.setDuration(duration);
        return animation;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.width = width;
        this.height = height;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The entering view turns from -180 to 0 degrees and the leaving one from 0 to 180; each
        // is shown only while it faces the screen.
        float progress = enter ? interpolatedTime - 1 : interpolatedTime;
        float sign = (direction == LEFT || direction == UP) ? -1 : 1;
        float angle = sign * 180 * progress;
        t.setAlpha(Math.abs(progress) < 0.5f ? 1 : 0);
        Camera camera = new Camera();
        Matrix matrix = t.getMatrix();
        camera.save();
        if (direction == LEFT || direction == RIGHT) {
            camera.rotateY(angle);
        } else {
            camera.rotateX(angle);
        }
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-width / 2f, -height / 2f);
        matrix.postTranslate(width / 2f, height / 2f);
    }
}
