/*
 * Polygon variant that the factory returns for type code 2; it takes the same drawing arguments as
 * the other drawers.
 */
package com.melnovik.infield.drawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.melnovik.infield.model.ImageData;

public class Polygondrawer implements DrawIface {

    @Override
    public void draw(View view, Context context, ImageView imageView, Bitmap bitmap, float[] point, float[] screenPoint, int layoutWidth, int layoutHeight, ImageData imageData) {

    }
}
