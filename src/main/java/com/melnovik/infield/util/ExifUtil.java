/*
 * Writes a bitmap as a JPEG over a file and carries selected EXIF tags from an existing
 * ExifInterface onto one opened on the result path. copyExif first reads the GPS, date, camera and
 * exposure tags into strings. It then deletes and rewrites the file at full quality, and sets each
 * tag that was present plus the bitmap's own width and height. The tags are only set on the
 * returned object and reach a file only when a caller saves them.
 */
package com.melnovik.infield.util;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ExifUtil {
    /**
     * Returns originalExif itself if an IOException is thrown, because every call that can throw
     * one runs before exifCopy is reassigned.
     */
    public static ExifInterface copyExif(ExifInterface originalExif, File imgFile, Bitmap result, String resultPath) {
        ExifInterface exifCopy = originalExif;
        try {
            // The size is the written bitmap's, which a rotation may have turned.
            String imageWidth = String.valueOf(result.getWidth());
            String imageLength = String.valueOf(result.getHeight());
            String latitude = null;
            String latitudeRef = null;
            String longitude = null;
            String longitudeRef = null;
            String altitude = null;
            String altitudeRef = null;
            String dateTime = null;
            String make = null;
            String model = null;
            String exposureTime = null;
            String pixelXDimension = null;
            String pixelYDimension = null;
            String isoSpeedRatings = null;
            String focalLength = null;
            String fNumber = null;
            // The six GPS tags are read only when a latitude exists, so a longitude or altitude
            // alone is not carried over. Within the group each tag may still be null and is
            // checked before it is set.
            if (originalExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE) != null) {
                latitude = originalExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
                longitude = originalExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
                latitudeRef = originalExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
                longitudeRef = originalExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
                altitude = originalExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE);
                altitudeRef = originalExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF);
            }

            if (originalExif.getAttribute(ExifInterface.TAG_DATETIME) != null) {
                dateTime = originalExif.getAttribute(ExifInterface.TAG_DATETIME);
            }
            if (originalExif.getAttribute(ExifInterface.TAG_MAKE) != null) {
                make = originalExif.getAttribute(ExifInterface.TAG_MAKE);
            }
            if (originalExif.getAttribute(ExifInterface.TAG_MODEL) != null) {
                model = originalExif.getAttribute(ExifInterface.TAG_MODEL);
            }
            if (originalExif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME) != null) {
                exposureTime = originalExif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);
            }
            if (originalExif.getAttribute(ExifInterface.TAG_PIXEL_X_DIMENSION) != null) {
                pixelXDimension = originalExif.getAttribute(ExifInterface.TAG_PIXEL_X_DIMENSION);
            }
            if (originalExif.getAttribute(ExifInterface.TAG_PIXEL_Y_DIMENSION) != null) {
                pixelYDimension = originalExif.getAttribute(ExifInterface.TAG_PIXEL_Y_DIMENSION);
            }
            if (originalExif.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS) != null) {
                isoSpeedRatings = originalExif.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS);
            }
            if (originalExif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH) != null) {
                focalLength = originalExif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
            }
            if (originalExif.getAttribute(ExifInterface.TAG_F_NUMBER) != null) {
                fNumber = originalExif.getAttribute(ExifInterface.TAG_F_NUMBER);
            }

            // The old file is removed before the stream opens it. If the stream cannot be opened,
            // FileNotFoundException, an IOException, ends the method before any tags are set.
            if (imgFile.exists()) {
                imgFile.delete();
            }

            FileOutputStream out = new FileOutputStream(imgFile);
            // Quality 100 is the highest JPEG setting, and compress writes pixel data without EXIF
            // tags, which is why the tags are restored separately.
            result.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            // Opened on resultPath, not on imgFile; when both name the same file, this object
            // reflects the JPEG just written.
            exifCopy = new ExifInterface(resultPath);
            if (latitude != null) {
                exifCopy.setAttribute(ExifInterface.TAG_GPS_LATITUDE, latitude);
            }
            if (latitudeRef != null) {
                exifCopy.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, latitudeRef);
            }
            if (longitude != null) {
                exifCopy.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, longitude);
            }
            if (longitudeRef != null) {
                exifCopy.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, longitudeRef);
            }
            if (altitude != null) {
                exifCopy.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, altitude);
            }
            if (altitudeRef != null) {
                exifCopy.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, altitudeRef);
            }
            if (dateTime != null) {
                exifCopy.setAttribute(ExifInterface.TAG_DATETIME, dateTime);
            }
            if (make != null) {
                exifCopy.setAttribute(ExifInterface.TAG_MAKE, make);
            }
            if (model != null) {
                exifCopy.setAttribute(ExifInterface.TAG_MODEL, model);
            }
            if (exposureTime != null) {
                exifCopy.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, exposureTime);
            }
            if (pixelXDimension != null) {
                exifCopy.setAttribute(ExifInterface.TAG_PIXEL_X_DIMENSION, pixelXDimension);
            }
            if (pixelYDimension != null) {
                exifCopy.setAttribute(ExifInterface.TAG_PIXEL_Y_DIMENSION, pixelYDimension);
            }
            if (isoSpeedRatings != null) {
                exifCopy.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS, isoSpeedRatings);
            }
            if (focalLength != null) {
                exifCopy.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, focalLength);
            }
            if (fNumber != null) {
                exifCopy.setAttribute(ExifInterface.TAG_F_NUMBER, fNumber);
            }
            // Width and length are set without a null check, from the bitmap; a 4000x3000 image
            // rotated to 3000x4000 stores 3000 and 4000.
            exifCopy.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, imageWidth);
            exifCopy.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, imageLength);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return exifCopy;
    }
}
