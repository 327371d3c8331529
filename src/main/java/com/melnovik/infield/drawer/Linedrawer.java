/*
 * Renders either a line or a single start dot onto a copy of a bitmap, then shows that copy in an
 * ImageView. Both helpers build the same orange paint with a 30-pixel round stroke and draw in
 * bitmap pixel coordinates. Each call starts again from the bitmap passed in, not from what the
 * view currently shows. As a result, each call displays only its own mark on top of the given
 * bitmap.
 */
package com.melnovik.infield.drawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;

import com.melnovik.infield.R;
import com.melnovik.infield.application.Application;
import com.melnovik.infield.model.ImageData;

public class Linedrawer implements DrawIface{

    @Override
    public void draw(View view, Context context, ImageView imageView, Bitmap bitmap, float[] point, float[] screenPoint, int layoutWidth, int layoutHeight, ImageData imageData) {

    }

    public void drawLine(ImageView imageView, Bitmap bitmap, float xPosStart, float yPosStart, float xPosEnd, float yPosEnd) {
        /* Bitmap to draw on */
        Bitmap bitmapTemp = Bitmap.createBitmap(bitmap);
        // Canvas needs a mutable bitmap, so drawing happens on a mutable ARGB_8888 copy and the
        // caller's bitmap stays unchanged.
        Bitmap bitmapToModify = bitmapTemp.copy(Bitmap.Config.ARGB_8888, true);

        /* Builder to draw */
        Canvas canvas = new Canvas(bitmapToModify);

        /* Style to draw */
        Paint paint = new Paint();
        paint.setColor(Application.getAppContext().getResources().getColor(R.color.colorMelnovikOrange));
        // The width is in bitmap pixels because the canvas draws on the bitmap, not the screen, so
        // how thick it looks depends on how the view scales the image.
        paint.setStrokeWidth(30);

        // Round caps give the line rounded ends instead of square ones that stop flat at the
        // endpoints.
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setFilterBitmap(true);

        /* Draw line then redraw bitmap */
        canvas.drawLine(xPosStart, yPosStart, xPosEnd, yPosEnd, paint);

        // MATRIX makes the view place the new bitmap using its image matrix rather than refitting
        // it to the view bounds.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageBitmap(bitmapToModify);
    }

    /**
     * Follows the same steps as drawLine but marks one point; the round cap below makes that point
     * a circle 30 pixels across rather than a square.
     */
    public void drawStartPoint(ImageView imageView, Bitmap bitmap, float xPosStart, float yPosStart) {
        /* Bitmap to draw on */
        Bitmap bitmapTemp = Bitmap.createBitmap(bitmap);
        Bitmap bitmapToModify = bitmapTemp.copy(Bitmap.Config.ARGB_8888, true);

        /* Builder to draw */
        Canvas canvas = new Canvas(bitmapToModify);

        /* Style to draw */
        Paint paint = new Paint();
        paint.setColor(Application.getAppContext().getResources().getColor(R.color.colorMelnovikOrange));
        paint.setStrokeWidth(30);

        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setFilterBitmap(true);

        /* Draw point then redraw bitmap */
        canvas.drawPoint(xPosStart, yPosStart, paint);

        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageBitmap(bitmapToModify);
    }
}
