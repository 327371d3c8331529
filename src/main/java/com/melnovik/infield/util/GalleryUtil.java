/*
 * Helps the gallery screen track which images are checked, tag captured photos with location, date
 * and orientation, and attach project data to per-image JSON. The selection methods only read or
 * change the check flag on ImageData objects. setExifLocation fills in GPS tags (from the device,
 * or else from the project geometry) and a timestamp when they are missing, and stores a
 * roll/pitch/yaw JSON in the shared preferences under the image path. saveInfoForComment later
 * reads the JSON stored under a path, adds project and target fields to its "annotation" and
 * "comment" parts, and writes it back under the same key.
 */
package com.melnovik.infield.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.media.ExifInterface;

import com.melnovik.infield.application.Application;
import com.melnovik.infield.model.ImageData;
import com.melnovik.infield.model.Project;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * This wrapper contains all methods/process related to Gallery
 */

public class GalleryUtil {

    /**
     * Returns true as soon as one checked image is found; an empty list gives false.
     */
    public static boolean isSelectedImage(ArrayList<ImageData> listImage) {
        boolean isSelImage = false;

        for (final ImageData im : listImage) {
            if (im.isImageCheck()) {
                isSelImage = true;
                break;
            }
        }

        return isSelImage;
    }

    /**
     * Set image checked for images which have just been created after Capture
     *
     * @param oldList the list of old images
     * @param listAfterCapture the list for which we have to check images
     * @return the final list after setting picture checked
     */
    public static ArrayList<ImageData> setImageCheckedAfterCapture(ArrayList<ImageData> oldList, ArrayList<ImageData> listAfterCapture) {
        // Only items of listAfterCapture are changed, and the same list object is returned.
        for (ImageData newImage: listAfterCapture) {
            if (!newImage.isImageBelongToList(oldList)) {
                newImage.setImageCheck(true);
            }
        }
        return listAfterCapture;
    }

    /**
     * Merges the list taken after capture with the old one:
     * new images are checked, and images already checked
     * in the old list stay checked.
     */

    public static ArrayList<ImageData> mergeList(ArrayList<ImageData> oldList, ArrayList<ImageData> listAfterCapture) {

        // New images are checked first; the loops below then carry over checks from the old list.
        ArrayList<ImageData> list = setImageCheckedAfterCapture(oldList, listAfterCapture);

        ArrayList<ImageData> checkedItems = new ArrayList<ImageData>();

        // The checked images of the old list are collected so they can be matched by name in the
        // new one.
        for (ImageData img : oldList) {
            if (img.isImageCheck()) {
                checkedItems.add(img);
            }
        }

        if (checkedItems.size() > 0) {
            for (ImageData im : checkedItems) {
                // Matching is by image name, not object identity. For example, if old a.jpg is
                // checked and the new list holds another a.jpg plus a new b.jpg, both end up
                // checked.
                for (ImageData imD : list) {
                    if (im.getImageName().equals(imD.getImageName())) {
                        imD.setImageCheck(true);
                    }
                }
            }
        }

        return list;
    }

    /**
     * Returns a new list of the checked images in their original order; the input list is not
     * changed.
     */
    public static ArrayList<ImageData> getSelectedImages(ArrayList<ImageData> images) {
        ArrayList<ImageData> selectedImages = new ArrayList<>();

        for (ImageData im : images) {
            if (im.isImageCheck()) {
                selectedImages.add(im);
            }
        }
        return selectedImages;
    }

    /**
     * Completes a captured photo's metadata and then saves it. GPS tags are written only when the
     * EXIF copy has no latitude, the date only when it has no DateTime, and the orientation JSON
     * always.
     */
    public static void setExifLocation(Context context, String fullPath, Project project, float[] orientationArray) {
        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 1 decodes the image at full resolution.
            options.inSampleSize = 1;

            Bitmap bm = BitmapFactory.decodeFile(fullPath, options);

            Bitmap finalBm = ImageUtil.modifyOrientation(bm, fullPath);

            File file = new File(fullPath);
            ExifInterface exif = new ExifInterface(fullPath);
            // All later reads and writes use the ExifInterface that copyExif returns, not the one
            // created on the line above.
            exif = ExifUtil.copyExif(exif, file, finalBm, fullPath);

            String exifLatitude = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);

            if (exifLatitude == null) {
                Location location = LocationUtil.getLastKnownLocation(context);
                if (location != null) {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    double altitude = location.getAltitude();

                    exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, LocationUtil.convertToDMS(latitude));
                    exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, LocationUtil.convertToDMS(longitude));
                    // The altitude is one rational in metres; ref "0" means above sea level, "1"
                    // below.
                    exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, Math.round(Math.abs(altitude) * 1000) + "/1000");
                    // Example: altitude 12.3456 m gives round(12345.6) = 12346, so "12346/1000"
                    // with ref "0"; altitude -5 gives "5000/1000" with ref "1".
                    exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, altitude < 0 ? "1" : "0");

                    // Because the test is strictly greater than zero, a value of exactly 0 is
                    // tagged S (and W for longitude below).
                    if (latitude > 0)
                        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
                    else
                        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "S");

                    if (longitude > 0)
                        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
                    else
                        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "W");
                } else {
                    // if Location of the device can't be found, latitude and longitude
                    // will be average latitude and longitude of geometry
                    // altitude will be set to 0
                    JsonObject projectGeometry = (JsonObject) project.getGeometry();

                    // The returned array holds longitude at index 0 and latitude at index 1, as
                    // the reads below expect.
                    Double[] coordinates = LocationUtil.averageLatitude(projectGeometry);

                    double latitude = coordinates[1];
                    double longitude = coordinates[0];

                    if (latitude > 0)
                        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
                    else
                        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "S");

                    if (longitude > 0)
                        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
                    else
                        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "W");

                    exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, LocationUtil.convertToDMS(coordinates[1]));
                    exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, LocationUtil.convertToDMS(longitude));
                    // With no device fix there is no altitude, so zero metres above sea level is
                    // written.
                    exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, "0/1");
                    exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, "0");

                }
            }

            // Builds {"orientation":{"type":"RPY","values":[...]}} with one number for each entry
            // of orientationArray, in order.
            JsonObject orientation = new JsonObject();
            orientation.addProperty("type", "RPY");


            JsonArray array = new JsonArray();
            for (float or: orientationArray) {
                array.add(new JsonPrimitive(or));
            }

            orientation.add("values", array);
            JsonObject orientationJson = new JsonObject();
            orientationJson.add("orientation", orientation);


            // The orientation is stored before saveAttributes, so it stays in the preferences even
            // if saving the EXIF then fails.
            saveOrientation(fullPath, orientationJson);

            // set the current date when the image has none
            if (exif.getAttribute(ExifInterface.TAG_DATETIME) == null) {
                Date date = Calendar.getInstance().getTime();
                // This pattern matches the EXIF DateTime format, with colons in the date part.
                DateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
                String strDate = dateFormat.format(date);
                exif.setAttribute(ExifInterface.TAG_DATETIME, strDate);
            }
            // Writes all attribute changes to the file at once; an IOException from any step above
            // is printed and skips this save.
            exif.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the JSON text under the image path as key, replacing any earlier value for that path.
     */
    public static void saveOrientation(String fileName, JsonObject orientation) {
        SharedPreferences.Editor mEditor = Application.mSharedPref.edit();
        mEditor.putString(fileName, orientation.toString());
        // commit writes synchronously; its boolean result is ignored.
        mEditor.commit();
    }

    public static void saveInfoForComment(String filePath, String projectId, String flightId, String subId) {
        // "NONE" is the default returned when nothing is stored for this path.
        String infoImageString = Application.mSharedPref.getString(filePath,"NONE");
        if (infoImageString != "NONE") {
            // A stored string that is not a JSON object makes Gson throw here, and nothing in this
            // method catches it.
            JsonObject obj = new JsonParser().parse(infoImageString).getAsJsonObject();
            if (obj != null) {
                SharedPreferences.Editor mEditor = Application.mSharedPref.edit();
                // The parsed JSON is written back unchanged first; the branches below overwrite
                // the same key once they have added fields.
                mEditor.putString(filePath,obj.toString());
                mEditor.apply();

                if (obj.get("annotation") != null) {
                    // fill annotation
                    JsonObject infoImage = buildInfoAnnotation(projectId, subId);

                    // Each element is changed in place, so obj already holds the changes before it
                    // is re-added and saved.
                    JsonArray annotationArray = obj.getAsJsonArray("annotation");

                    for (JsonElement json : annotationArray) {
                        JsonObject jsonObject = json.getAsJsonObject();
                        // The annotation target is {"type":"dataset","id":subId}, because subId is
                        // passed as the imageId argument.
                        jsonObject.addProperty("project", infoImage.get("project").getAsString());
                        jsonObject.add("target", infoImage.get("target").getAsJsonObject());
                        jsonObject.addProperty("type", "image");
                    }

                    obj.add("annotation", annotationArray);
                    mEditor.putString(filePath, obj.toString());
                    mEditor.apply();
                }
                if (obj.get("comment") != null) {
                    // fill comment part
                    JsonObject infoImage = buildInfoComment(projectId, flightId, subId);
                    // The comment gets project_id and a target of
                    // {"type":"photo","id":flightId,"subId":subId}.
                    JsonObject commentObject = obj.getAsJsonObject("comment");
                    commentObject.addProperty("project_id", infoImage.get("project_id").getAsString());
                    commentObject.add("target", infoImage.get("target").getAsJsonObject());
                    obj.add("comment", commentObject);
                    mEditor.putString(filePath, obj.toString());
                    mEditor.apply();
                }
            }

        }
    }

    /**
     * Returns {"project_id":projectId,"target":{"type":"photo","id":flightId,"subId":subId}}, the
     * shape saveInfoForComment copies into a comment.
     */
    public static JsonObject buildInfoComment(String projectId, String flightId, String subId) {
        JsonObject info = new JsonObject();
        JsonObject targetJson = new JsonObject();
        targetJson.addProperty("type", "photo");
        targetJson.addProperty("id", flightId);
        targetJson.addProperty("subId", subId);
        info.addProperty("project_id", projectId);
        info.add("target", targetJson);
        return info;
    }

    /**
     * Returns {"project":projectId,"target":{"type":"dataset","id":imageId}}; note the key is
     * "project", not "project_id" as in buildInfoComment.
     */
    public static JsonObject buildInfoAnnotation(String projectId, String imageId) {
        JsonObject info = new JsonObject();
        JsonObject targetJson = new JsonObject();
        targetJson.addProperty("type", "dataset");
        targetJson.addProperty("id", imageId);
        info.addProperty("project", projectId);
        info.add("target", targetJson);
        return info;
    }
}
