/*
 * Binds images, dates and annotation counts to Android views. Image loading is handed to
 * ImageAsyncTask, dates are reformatted from a UTC timestamp, and the annotation count is read
 * from the JSON string that Application.mSharedPref stores for each file path.
 */
package com.melnovik.infield.util;

import android.media.ExifInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovik.infield.application.Application;
import com.melnovik.infield.async.ImageAsyncTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class BindingUtil {
    public static void imagePreview(ImageView image, String imageFullPath) {
        // Passes 5 as the last argument, where imageDisplay passes its computed factor of 1 or 2.
        ImageAsyncTask imageAsyncTask = new ImageAsyncTask(image, imageFullPath, true, 5);
        imageAsyncTask.execute();
    }

    /**
     * Any side above 4096 switches the factor to 2. For example, 6000x4000 gets 2, while 4096x3072
     * keeps 1. If the EXIF read fails or a size tag is missing, the factor stays 1.
     */
    public static void imageDisplay(ImageView image, String imageFullPath) {
        int inSampleSize = 1;
        try {
            ExifInterface ex = new ExifInterface(imageFullPath);
            int width = Integer.parseInt(ex.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
            int height = Integer.parseInt(ex.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
            if(width > 4096 || height > 4096) inSampleSize = 2;
        } catch (IOException | NumberFormatException e) { e.printStackTrace(); }
        ImageAsyncTask imageAsyncTask = new ImageAsyncTask(image, imageFullPath, false, inSampleSize);
        imageAsyncTask.execute();
    }

    public static void setDateText (TextView view, String creationDateString) {
        // The trailing Z marks UTC, so the timestamp is parsed in UTC. The output is
        // day/month/year in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // A string that does not match the pattern throws ParseException, which is only
            // printed, so the view keeps its previous text.
            Date date = sdf.parse(creationDateString);
            sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);
            String dateStr = sdf.format(date);
            view.setText(dateStr);
        } catch (ParseException e) { e.printStackTrace(); }
    }

    public static void setNumber(TextView view, String filePath) {
        // Starts hidden, so a path with no stored entry or no "annotation" array leaves the view
        // hidden.
        view.setVisibility(View.GONE);
        String infoImageString = Application.mSharedPref.getString(filePath, "NONE");
        if(infoImageString != "NONE") {
            JsonObject obj = new JsonParser().parse(infoImageString).getAsJsonObject();
            if (obj != null) {
                if (obj.get("annotation") != null) {
                    JsonArray annotationArray = obj.getAsJsonArray("annotation");
                    if (annotationArray.size() > 0) {
                        view.setVisibility(View.VISIBLE);
                    }
                    // The count is set even when it is zero, but the view then stays hidden; three
                    // stored annotations show "3".
                    view.setText(Integer.toString(annotationArray.size()));
                }
            }
        }

    }
}
