/*
 * Stand-in for the fragment animation library com.labo.kaji:fragmentanimations, which no package
 * registry serves. Written for this app from its caller (BaseFragment): the view turns over around
 * its centre line and is hidden once edge-on.
 */
package com.labo.kaji.fragmentanimations;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Transformation;

public class FlipAnimation extends SideAnimation {

    private FlipAnimation(int direction, boolean enter, long duration) {
        super(direction, enter, duration);
    }

    public static FlipAnimation create(int direction, boolean enter, long duration) {
        return new FlipAnimation(direction, enter, duration);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The entering view turns from -180 to 0 degrees and the leaving one from 0 to 180; each
        // is shown only while it faces the screen.
        float progress = progress(interpolatedTime);
        t.setAlpha(Math.abs(progress) < 0.5f ? 1 : 0);
        Camera camera = new Camera();
        Matrix matrix = t.getMatrix();
        camera.save();
        if (horizontal()) {
            camera.rotateY(sign() * 180 * progress);
        } else {
            camera.rotateX(sign() * 180 * progress);
        }
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-width / 2f, -height / 2f);
        matrix.postTranslate(width / 2f, height / 2f);
    }
}
