/*
 * Stand-in for the fragment animation library com.labo.kaji:fragmentanimations, which no package
 * registry serves. Written for this app from its caller (BaseFragment): the entering or leaving
 * view turns like a face of a cube over its edge.
 */
package com.labo.kaji.fragmentanimations;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Transformation;

public class CubeAnimation extends SideAnimation {

    private CubeAnimation(int direction, boolean enter, long duration) {
        super(direction, enter, duration);
    }

    public static CubeAnimation create(int direction, boolean enter, long duration) {
        return new CubeAnimation(direction, enter, duration);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float progress = progress(interpolatedTime);
        float sign = sign();
        float angle = sign * 90 * progress;
        Camera camera = new Camera();
        Matrix matrix = t.getMatrix();
        camera.save();
        if (horizontal()) {
            camera.rotateY(-angle);
        } else {
            camera.rotateX(angle);
        }
        camera.getMatrix(matrix);
        camera.restore();
        // Turns around the edge shared with the other face, which moves across the screen.
        boolean entering = progress * sign < 0;
        float pivotX = horizontal() ? (entering ? width : 0) : width / 2f;
        float pivotY = horizontal() ? height / 2f : (entering ? height : 0);
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
        if (horizontal()) {
            matrix.postTranslate(sign * progress * width, 0);
        } else {
            matrix.postTranslate(0, sign * progress * height);
        }
    }
}
