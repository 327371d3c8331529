/*
 * Shared drawing entry point for the factory's drawers, so a caller can draw with whichever one a
 * type code selects without knowing its class.
 */
package com.melnovik.infield.drawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.melnovik.infield.model.ImageData;

public interface DrawIface {

    void draw(View view, Context context, ImageView imageView, Bitmap bitmap, float[] point, float[] screenPoint, int layoutWidth, int layoutHeight, ImageData imageData);
}
