/*
 * Builds the Gson JSON bodies that the upload flow sends to create a survey and to register images
 * as datasets. The survey body takes its fields from a Project and an image count. Each dataset
 * body combines project fields with values read from the image file's EXIF tags. For each image
 * the dataset builders open one ExifInterface and pass it to buildSensor, buildLens, buildgeometry
 * and buildCameraParameters, and the point from buildgeometry is handed on to
 * buildCameraParameters. Image orientation comes from the shared preferences in Application,
 * stored as JSON under the image path.
 */
package com.melnovik.infield.util;

import android.media.ExifInterface;
import android.net.Uri;
import android.util.Rational;
import android.webkit.MimeTypeMap;

import com.melnovik.infield.application.Application;
import com.melnovik.infield.model.ImageData;
import com.melnovik.infield.model.Project;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static methods to build http requests needed for upload
 */
public class UploadUtil {

    /* Builds JSON body for the "create a survey" request */
    public static JsonObject buildSurveyBody(Project project, String timeInString, ArrayList<ImageData> imageToUpload) {
        // addProjectToUsers and area are fixed values, not taken from the project.
        JsonObject surveyBody = new JsonObject();

        surveyBody.addProperty("addProjectToUsers",true);
        surveyBody.addProperty("area",1);


        // The project geometry object is turned into a JSON tree with Gson's default settings.
        Gson gson = new GsonBuilder().create();


        surveyBody.add("geometry",gson.toJsonTree(project.getGeometry()));
        surveyBody.addProperty("horizontal_srs_wkt",project.getHorizontalSrsWk());
        surveyBody.addProperty("vertical_srs_wkt",project.getVerticalSrsWkt());
        surveyBody.addProperty("survey_date",timeInString);
        surveyBody.addProperty("industry",project.getIndustry());
        surveyBody.addProperty("name",project.getProjectName());
        // number_of_photos is the size of the list as passed, so an empty list gives 0.
        surveyBody.addProperty("number_of_photos",imageToUpload.size());

        surveyBody.add("processSettings",new JsonObject());

        surveyBody.addProperty("project_id",project.getProjectId());

        return surveyBody;
    }

    /* Builds JSON body for a "create dataset" request */
    public static JsonObject buildCreateDataSetRequest(ImageData image, Project project, JsonObject result) {
        // The mission id is the "_id" string of the result object, so a result without that key
        // makes get return null and the getAsString call throw.
        JsonObject dataSetBody = new JsonObject();
        dataSetBody.addProperty("name", buildName(image.getImageName()));
        dataSetBody.addProperty("type", "image");
        JsonArray components = new JsonArray();
        JsonObject objectComponent = new JsonObject();
        objectComponent.addProperty("name", "image");
        components.add(objectComponent);
        dataSetBody.add("components", components);
        dataSetBody.addProperty("vertical_srs_wkt", project.getVerticalSrsWkt());
        dataSetBody.addProperty("horizontal_srs_wkt", project.getHorizontalSrsWk());
        dataSetBody.addProperty("project", project.getProjectId());
        dataSetBody.addProperty("mission",result.get("_id").getAsString());

        // If the ExifInterface cannot be opened, the IOException is only printed and the body
        // keeps just the project fields set above.
        try {
            ExifInterface ex = new ExifInterface(image.getImagePath());
            String dateStringExif = ex.getAttribute(ExifInterface.TAG_DATETIME);

            // EXIF date strings carry no zone, so they are read as CET. The output formatter below
            // writes UTC, which its 'Z' stands for.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss",Locale.FRANCE);
            sdf.setTimeZone(TimeZone.getTimeZone("CET"));
            try {
                Date date = sdf.parse(dateStringExif);
                // The formatter is replaced rather than reused, so the parsed instant is written
                // in UTC with milliseconds, which are .000 because the input pattern has whole
                // seconds.
                sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                String dateString = sdf.format(date);
                dataSetBody.addProperty("acquisition_date", dateString);

            } catch (ParseException | NullPointerException e) {
                // On a parse failure or a missing date tag, acquisition_date is left out and the
                // remaining fields are still filled.
                e.printStackTrace();
            }

            // The format is the MIME type guessed from the file extension, not from the file
            // contents.
            dataSetBody.addProperty("format",GetMimeType(Uri.fromFile(new File(image.getImagePath()))));
            // Width and height come from the EXIF tags, not the decoded image, and are sent as
            // doubles. A missing tag makes Double.valueOf throw a NullPointerException, which the
            // IOException handler does not catch.
            dataSetBody.addProperty("width",Double.valueOf(ex.getAttribute(ExifInterface.TAG_IMAGE_WIDTH)));
            dataSetBody.addProperty("height",Double.valueOf(ex.getAttribute(ExifInterface.TAG_IMAGE_LENGTH)));
            dataSetBody.add("sensor",buildSensor(ex));
            dataSetBody.add("lens",buildLens(ex));

            // The geometry is added before buildCameraParameters runs. That method appends the
            // altitude to this same coordinates array, so the geometry field in the body ends up
            // with three values.
            JsonElement geometry = buildgeometry(ex);
            dataSetBody.add("geometry", geometry);

            dataSetBody.add("camera_parameters",buildCameraParameters(image.getImagePath(),ex, geometry));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return dataSetBody;
    }

    /**
     * Builds one body whose "datasets" array holds one entry per image, in list order. Unlike
     * buildCreateDataSetRequest, it takes the mission id directly and also sets flight.
     */
    public static JsonObject buildDataSetsBody(ArrayList<ImageData> imageToUpload, Project selectedProject, String flightId, String missionID) {
        JsonObject bodyRequest = new JsonObject();
        JsonArray dataSets = new JsonArray();
        for (ImageData im: imageToUpload) {
            JsonObject objectByImageObject = new JsonObject();
            objectByImageObject.addProperty("name",buildName(im.getImageName()));
            objectByImageObject.addProperty("type","image");
            JsonArray components = new JsonArray();
            JsonObject objectComponent = new JsonObject();
            objectComponent.addProperty("name","image");
            components.add(objectComponent);
            objectByImageObject.add("components",components);
            objectByImageObject.addProperty("vertical_srs_wkt",selectedProject.getVerticalSrsWkt());
            objectByImageObject.addProperty("horizontal_srs_wkt",selectedProject.getHorizontalSrsWk());
            objectByImageObject.addProperty("project",selectedProject.getProjectId());
            objectByImageObject.addProperty("mission",missionID);
            objectByImageObject.addProperty("flight",flightId);


            // An IOException here leaves this entry with only the project fields, but the entry is
            // still added to the array.
            try {
                ExifInterface ex = new ExifInterface(im.getImagePath());
                String dateStringExif = ex.getAttribute(ExifInterface.TAG_DATETIME);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss",Locale.FRANCE);
                sdf.setTimeZone(TimeZone.getTimeZone("CET"));
                try {
                    Date date = sdf.parse(dateStringExif);
                    sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String dateString = sdf.format(date);
                    objectByImageObject.addProperty("acquisition_date", dateString);

                } catch (ParseException | NullPointerException e) {
                    e.printStackTrace();
                }

                objectByImageObject.addProperty("format",GetMimeType(Uri.fromFile(new File(im.getImagePath()))));
                objectByImageObject.addProperty("width",Double.valueOf(ex.getAttribute(ExifInterface.TAG_IMAGE_WIDTH)));
                objectByImageObject.addProperty("height",Double.valueOf(ex.getAttribute(ExifInterface.TAG_IMAGE_LENGTH)));
                objectByImageObject.add("sensor",buildSensor(ex));
                objectByImageObject.add("lens",buildLens(ex));


                JsonElement geometry = buildgeometry(ex);
                objectByImageObject.add("geometry",geometry);

                objectByImageObject.add("camera_parameters",buildCameraParameters(im.getImagePath(),ex, geometry));


            } catch (IOException e) {
                e.printStackTrace();
            }

            dataSets.add(objectByImageObject);
        }

        bodyRequest.add("datasets",dataSets);
        return bodyRequest;
    }

    /**
     * Cuts at the last dot, so "IMG_01.tar.jpg" gives "IMG_01.tar". A name with no dot gives
     * lastIndexOf -1, and substring then throws StringIndexOutOfBoundsException.
     */
    public static String buildName(String photoName) {
        return photoName.substring(0,photoName.lastIndexOf('.'));
    }

    public static String GetMimeType(Uri uriImage) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(uriImage.toString());
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * Only tags present in the EXIF are added, so the sensor object may hold nothing but the empty
     * bands array.
     */
    public static JsonObject buildSensor(ExifInterface ex) {
        JsonObject sensor = new JsonObject();


        String make = ex.getAttribute(ExifInterface.TAG_MAKE);
        if(make != null)
            sensor.addProperty("make",make);

        String model = ex.getAttribute(ExifInterface.TAG_MODEL);
        if(model != null)
            sensor.addProperty("model", model);


        String exposureTime = ex.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);
        // The exposure time is parsed as a decimal string such as "0.004". A fraction like "1/250"
        // would make Double.valueOf throw.
        if(exposureTime != null)
            sensor.addProperty("exposure_time",Double.valueOf(exposureTime));



        // pixel_size is the product of the two pixel dimensions, so 4000 by 3000 gives 12000000.0,
        // the total pixel count.
        if(ex.getAttribute(ExifInterface.TAG_PIXEL_X_DIMENSION) != null && ex.getAttribute(ExifInterface.TAG_PIXEL_Y_DIMENSION) != null) {
            Double pixelSizeX = Double.valueOf(ex.getAttribute(ExifInterface.TAG_PIXEL_X_DIMENSION));
            Double pixelSizeY = Double.valueOf(ex.getAttribute(ExifInterface.TAG_PIXEL_Y_DIMENSION));
            Double totalPixelSize = pixelSizeX * pixelSizeY;
            sensor.addProperty("pixel_size",totalPixelSize);
        }



        //Todo Check format in documentation
        String isoSpeedRating = ex.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS);
        if(isoSpeedRating != null)
            sensor.addProperty("iso_speed_ratings",Double.valueOf(isoSpeedRating));

        JsonArray bands = new JsonArray();
        sensor.add("bands",bands);


        return sensor;
    }

    /**
     * Returns a lens object holding only the tags that exist.
     */
    public static JsonObject buildLens(ExifInterface ex) {
        JsonObject lens = new JsonObject();



        String focalLength = ex.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
        if (focalLength != null) {
            // Splits at the last slash, with the numerator before it and the denominator after it:
            // "4500/1000" gives 4.5. A value with no slash makes substring throw, and a zero
            // denominator gives Infinity or NaN from the double division.
            Double up = Double.valueOf(focalLength.substring(0, focalLength.lastIndexOf('/')));
            Double down = Double.valueOf(focalLength.substring(focalLength.lastIndexOf('/') + 1));
            Double fL = up/down;

            lens.addProperty("focal_length", fL);
        }
        String focalNumber = ex.getAttribute(ExifInterface.TAG_F_NUMBER);
        if(focalNumber != null)
            lens.addProperty("fnumber", Double.valueOf(focalNumber));

        return lens;
    }

    /**
     * Returns a GeoJSON-style Point. Without all four GPS tags, the point is [0.0, 0.0] rather
     * than being left out.
     */
    private static JsonElement buildgeometry(ExifInterface ex) {
        String latitude = ex.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
        String longitude = ex.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
        String latitudeRef = ex.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
        String longitudeRef = ex.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);

        float[] values = new float[]{0.0f, 0.0f};

        // LocationUtil.convertGpsRational receives latitude first and longitude second, each with
        // its reference letter.
        if(latitude != null && longitude != null && latitudeRef != null && longitudeRef != null) {
            String[] rationalValues = new String[]{latitude, longitude};
            String[] refs = new String[]{latitudeRef, longitudeRef};
            values = LocationUtil.convertGpsRational(rationalValues, refs);
        }

        JsonObject geo = new JsonObject();
        geo.addProperty("type", "Point");
        JsonArray array = new JsonArray();
        // Index 1 is written before index 0, so with results in input order the array reads
        // longitude then latitude, the GeoJSON order.
        array.add(new JsonPrimitive(values[1]));
        array.add(new JsonPrimitive(values[0]));
        geo.add("coordinates", array);

        return geo;
    }

    /**
     * Returns a one-element array of source, external and internal parameters. The geometry passed
     * in is changed: the altitude is appended to its own coordinates array, which is also used as
     * external_params.coords.
     */
    private static JsonArray buildCameraParameters(String path, ExifInterface ex, JsonElement geometry) {
        JsonArray cameraParametersArray = new JsonArray();

        JsonObject source = new JsonObject();
        source.addProperty("type","user");
        JsonArray categoriesArray = new JsonArray();
        categoriesArray.add(new JsonPrimitive("exif"));
        source.add("categories",categoriesArray);

        JsonObject externalParams = new JsonObject();

        JsonArray coords = geometry.getAsJsonObject().get("coordinates").getAsJsonArray();
        // Expects the GPS altitude tag as a rational "num/den", for example "1234/10", which gives
        // 123.4. Only the part before any comma is used. Without the tag the altitude is 0.
        String altitudeTag = ex.getAttribute(ExifInterface.TAG_GPS_ALTITUDE);
        String altitudeExif = (altitudeTag == null ? "0/1" : altitudeTag).split(",")[0];

        // These are parsed as ints, unlike the Double parsing in buildLens, so a part with a
        // decimal point or outside int range throws NumberFormatException.
        int numerator = Integer.valueOf(altitudeExif.substring(0,altitudeExif.indexOf("/")));
        int denum = Integer.parseInt(altitudeExif.substring(altitudeExif.indexOf("/")+1));
        Rational rat = new Rational(numerator, denum);
        coords.add(rat.doubleValue());
        externalParams.add("coords",coords);

        JsonObject internalParams = new JsonObject();
        String focalLength = ex.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
        if (focalLength != null) {
            // The focal length is the same value as in buildLens, parsed as ints and divided
            // through Rational, so "35/1" gives 35.0.
            int up = Integer.valueOf(focalLength.substring(0, focalLength.lastIndexOf('/')));
            int down = Integer.valueOf(focalLength.substring(focalLength.lastIndexOf('/') + 1));
            Rational focal_rat = new Rational(up, down);
            Double fL = focal_rat.doubleValue();
            internalParams.addProperty("focal_length", fL);
        }
        if(ex.getAttribute(ExifInterface.TAG_PIXEL_X_DIMENSION) != null && ex.getAttribute(ExifInterface.TAG_PIXEL_Y_DIMENSION) != null) {
            Double pixelSizeX = Double.valueOf(ex.getAttribute(ExifInterface.TAG_PIXEL_X_DIMENSION));
            Double pixelSizeY = Double.valueOf(ex.getAttribute(ExifInterface.TAG_PIXEL_Y_DIMENSION));
            Double totalPixelSize = pixelSizeX * pixelSizeY;
            internalParams.addProperty("pixel_size",totalPixelSize);
        }

        //set orientation
        String infoImageString = Application.mSharedPref.getString(path,"NONE");
        if(!infoImageString.equals("NONE")) {
            // If the stored JSON has no orientation key, getAsJsonObject returns null and add
            // stores a JSON null.
            JsonObject orientation = new JsonParser().parse(infoImageString).getAsJsonObject().getAsJsonObject("orientation");

            externalParams.add("orientation",orientation);
        }

        //TODO add vertical and horizontal srs
        externalParams.addProperty("vertical_srs_wkt","");
        externalParams.addProperty("horizontal_srs_wkt","");


        JsonObject camP = new JsonObject();
        camP.add("source",source);
        camP.add("external_params",externalParams);
        camP.add("internal_params",internalParams);

        cameraParametersArray.add(camP);

        return cameraParametersArray;
    }

}
