/*
 * Produces an upright copy of a decoded photo from the EXIF orientation stored in the photo's
 * file.
 */
package com.melnovik.infield.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class ImageUtil {

    /**
     * Turns the bitmap upright according to the EXIF orientation of the file it was read from.
     * An image that is already upright is returned as it is.
     */
    public static Bitmap modifyOrientation(Bitmap bitmap, String imagePath) throws IOException {
        // Reads the tag from the path, not the bitmap, so the path must be the file the bitmap
        // came from; a missing tag counts as normal.
        ExifInterface exif = new ExifInterface(imagePath);
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        Matrix matrix = new Matrix();
        // Plain rotations cover 90, 180 and 270 degrees; transpose and transverse combine a
        // quarter turn with a horizontal mirror.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.preScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.preScale(1, -1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.postRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.postRotate(-90);
                matrix.postScale(-1, 1);
                break;
            // Normal, undefined or unknown values return the same bitmap without allocating a new
            // one.
            default:
                return bitmap;
        }
        // Filtering smooths the resampled pixels; a quarter turn swaps the sides, so a 400 x 300
        // bitmap comes back as 300 x 400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
