/*
 * Stand-in for the fragment animation library com.labo.kaji:fragmentanimations, which no package
 * registry serves. Written for this app from its caller (BaseFragment): the entering or leaving
 * view turns like a face of a cube over its edge.
 */
package com.labo.kaji.fragmentanimations;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CubeAnimation extends Animation {
    public static final int UP = 1;
    public static final int DOWN = 2;
    public static final int LEFT = 3;
    public static final int RIGHT = 4;

    private final int direction;
    private final boolean enter;
    private int width;
    private int height;

    private CubeAnimation(int direction, boolean enter) {
        this.direction = direction;
        this.enter = enter;
    }

    public static CubeAnimation create(int direction, boolean enter, long duration) {
        CubeAnimation animation = new CubeAnimation(direction, enter);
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
        // The entering face goes from -1 to 0 and the leaving one from 0 to 1.
        float progress = enter ? interpolatedTime - 1 : interpolatedTime;
        float sign = (direction == LEFT || direction == UP) ? -1 : 1;
        boolean horizontal = direction == LEFT || direction == RIGHT;
        float angle = sign * 90 * progress;
        Camera camera = new Camera();
        Matrix matrix = t.getMatrix();
        camera.save();
        if (horizontal) {
            camera.rotateY(-angle);
        } else {
            camera.rotateX(angle);
        }
        camera.getMatrix(matrix);
        camera.restore();
        // Turns around the edge shared with the other face, which moves across the screen.
        float pivotX = horizontal ? (progress * sign < 0 ? width : 0) : width / 2f;
        float pivotY = horizontal ? height / 2f : (progress * sign < 0 ? height : 0);
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
        if (horizontal) {
            matrix.postTranslate(sign * progress * width, 0);
        } else {
            matrix.postTranslate(0, sign * progress * height);
        }
    }
}
