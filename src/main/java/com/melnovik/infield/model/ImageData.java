/*
 * Describes one image file by name, date and path, plus a check flag, each exposed as an
 * observable data-binding property whose setter notifies bound views. The path also serves as the
 * key of a JSON record in the application's shared preferences. isAnnotation, getCoordinates,
 * isComment and getComment each parse that record afresh on every call, so a changed record shows
 * up on the next call without any cache. getGPSLatLonAlt instead opens the file at the path and
 * reads its EXIF location tags. The two comparison helpers use different keys and case rules.
 */
package com.melnovik.infield.model;

import android.media.ExifInterface;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.melnovik.infield.BR;
import com.melnovik.infield.application.Application;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class ImageData extends BaseObservable {

    private String imageName;
    private String imageDate;
    private String imagePath;
    private boolean imageCheck;

    public ImageData(String imageName, String imageDate, String imagePath) {
        this.imageName = imageName;
        this.imageDate = imageDate;
        this.imagePath = imagePath;
        // New images start unchecked; the no-argument constructor leaves every field at its
        // default, so name and path are null until set.
        this.imageCheck = false;
    }

    public ImageData() {
    }

    @Bindable
    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
        notifyPropertyChanged(BR.imageName);
    }

    @Bindable
    public String getImageDate() {
        return imageDate;
    }

    public void setImageDate(String imageDate) {
        this.imageDate = imageDate;
        notifyPropertyChanged(BR.imageDate);
    }

    @Bindable
    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        notifyPropertyChanged(BR.imagePath);
    }

    @Bindable
    public boolean isImageCheck() {
        return imageCheck;
    }

    public void setImageCheck(boolean imageCheck) {
        this.imageCheck = imageCheck;
        notifyPropertyChanged(BR.imageCheck);
    }

    /**
     * Matches on both name and path, ignoring case, so the same file name in two folders counts as
     * different; both of this object's fields must be non-null.
     */
    public boolean isEqual(ImageData im) {
        return this.imageName.equalsIgnoreCase(im.getImageName()) && this.imagePath.equalsIgnoreCase(im.getImagePath());
    }

    /**
     * Unlike isEqual, membership looks at the name only and is case-sensitive: "a.jpg" is not
     * found in a list holding "A.jpg", and an empty list gives false.
     */
    public boolean isImageBelongToList(ArrayList<ImageData> list) {
        boolean isBelong = false;
        for (ImageData image : list) {
            if (this.getImageName().equals(image.getImageName())) {
                isBelong = true;
                break;
            }
        }
        return isBelong;
    }

    public boolean isAnnotation() {
        String infoImageString = Application.mSharedPref.getString(getImagePath(), "NONE");
        boolean isAnn = false;
        if (infoImageString != "NONE") {
            JsonParser parser = new JsonParser();
            JsonObject obj = parser.parse(infoImageString).getAsJsonObject();

            if (obj != null && obj.get("annotation") != null) {
                JsonArray annotationArray = obj.getAsJsonArray("annotation");
                // An annotation key holding an empty array still counts as no annotation.
                if (annotationArray.size() > 0) {
                    isAnn = true;
                }
            }
        }
        return isAnn;
    }

    /**
     * Returns whole annotation entries, not bare coordinates: each entry whose geometry type
     * equals the argument ignoring case is copied in, so "polygon" also picks up "Polygon"
     * entries; with no annotations the result is an empty array.
     */
    public JsonArray getCoordinates(String geometry) {
        JsonArray coordinates = new JsonArray();
        if (isAnnotation()) {
            String infoImageString = Application.mSharedPref.getString(getImagePath(), "NONE");
            if (infoImageString != "NONE") {
                JsonParser parser = new JsonParser();
                JsonObject obj = parser.parse(infoImageString).getAsJsonObject();

                if (obj != null && obj.get("annotation") != null) {
                    JsonArray annotationArray = obj.getAsJsonArray("annotation");
                    for (JsonElement json : annotationArray) {
                        // Each entry must hold a geometry object with a string type for this chain
                        // to succeed.
                        if (json.getAsJsonObject().get("geometry").getAsJsonObject().get("type").getAsString().equalsIgnoreCase(geometry)) {
                            coordinates.add(json);
                        }
                    }
                }

            }
        }
        return coordinates;
    }

    public boolean isComment() {
        String infoImageString = Application.mSharedPref.getString(getImagePath(), "NONE");
        boolean isCom = false;
        if (infoImageString != "NONE") {
            JsonParser parser = new JsonParser();
            JsonObject obj = parser.parse(infoImageString).getAsJsonObject();

            if (obj != null && obj.get("comment") != null) {
                isCom = true;
            }
        }
        return isCom;
    }

    public String getComment() {
        String comment = null;
        String infoImageString = Application.mSharedPref.getString(getImagePath(), "NONE");
        if (infoImageString != "NONE") {
            JsonParser parser = new JsonParser();
            JsonObject obj = parser.parse(infoImageString).getAsJsonObject();

            if (obj != null && obj.get("comment") != null) {
                // The comment is an object whose text field is returned; the result stays null
                // when no comment key exists.
                comment = obj.get("comment").getAsJsonObject().get("text").getAsString();
            }
        }
        return comment;
    }

    public float[] getGPSLatLonAlt() {
        float latLonAlt[] = new float[3];
        Arrays.fill(latLonAlt, 0);
        // try-with-resources closes the stream even when EXIF parsing throws.
        try (FileInputStream in = new FileInputStream(getImagePath())) {
            ExifInterface exif = new ExifInterface(in);
            // getLatLong writes latitude and longitude into slots 0 and 1 only when the file has
            // those tags, otherwise they stay 0, and getAltitude falls back to the 0 passed in.
            exif.getLatLong(latLonAlt);
            latLonAlt[2] = (float) exif.getAltitude(0);
        } catch (IOException e) {
            // Unreadable file: keep the zeroed values
        }
        return latLonAlt;
    }

}
