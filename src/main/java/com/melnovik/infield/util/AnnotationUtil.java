/*
 * Builds GeoJSON-style JSON for line and point annotations, keeps per-image annotations and
 * comments in Application.mSharedPref, and draws stored points and lines onto an image view. The
 * stored state is one JSON object string per file path. saveAnnotation, saveComment and
 * resetAnnotation update its "annotation" array and "comment" object in place. Stored y values
 * count up from the image bottom: buildLineCoordinates flips y against the EXIF image height, and
 * drawPoint and drawLine flip it back while scaling EXIF pixels to the bitmap. initDraw reads the
 * EXIF size once, copies the bitmap, then draws points before lines.
 */
package com.melnovik.infield.util;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.widget.ImageView;

import com.melnovik.infield.R;
import com.melnovik.infield.application.Application;
import com.melnovik.infield.constant.Constant;
import com.melnovik.infield.model.ImageData;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AnnotationUtil {

    /**
     * Returns a new list of [x, height - y] pairs in input order, with x unchanged; with an EXIF
     * height of 3000, (120, 500) becomes (120, 2500). The EXIF data is reopened for every pair,
     * and a pair whose read throws IOException is dropped, so the result can be shorter than the
     * input.
     */
    public static ArrayList<ArrayList<Float>> buildLineCoordinates(ArrayList<ArrayList<Float>> originalCoordinates, ImageData image, int layoutWidth, int layoutHeight) {

        ArrayList<ArrayList<Float>> finalCoordinates = new ArrayList<>();

        for (ArrayList<Float> coordinate : originalCoordinates) {
            try {
                ExifInterface exifInterface = new ExifInterface(image.getImagePath());
                String width = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
                String height = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);

                float xPositionToSend = coordinate.get(0);
                float yPositionToSend = Float.valueOf(height) - coordinate.get(1);

                ArrayList<Float> tmp = new ArrayList<>();
                tmp.add(xPositionToSend);
                tmp.add(yPositionToSend);
                finalCoordinates.add(tmp);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return finalCoordinates;
    }

    /**
     * Only the first two values of each position are written, as an [x, y] array, and list order
     * becomes the line's point order. The geometry type is the same constant initDraw passes to
     * getCoordinates when it reads lines back.
     */
    public static JsonObject buildJsonLineAnnotation(ImageData image, ArrayList<ArrayList<Float>> positions, String name, String comment) {

        JsonObject annotation = new JsonObject();
        JsonObject geo = new JsonObject();

        annotation.addProperty("name", name);
        annotation.addProperty("description", comment);

        geo.addProperty("type", Constant.Draw.Line.GEOMETRY_TYPE);

        JsonArray arrays = new JsonArray();
        for (ArrayList<Float> values : positions) {
            JsonArray array = new JsonArray();
            array.add(new JsonPrimitive(values.get(0)));
            array.add(new JsonPrimitive(values.get(1)));
            arrays.add(array);
        }

        geo.add("coordinates", arrays);
        annotation.add("geometry", geo);

        return annotation;
    }

    /**
     * Every data set must have an "_id" member, whose string value becomes one attachments entry;
     * an empty list gives an empty array. The coordinates are written as latLon[1] then latLon[0],
     * so a {lat, lon} input yields GeoJSON's [lon, lat] order.
     */
    public static JsonObject buildPointAnnotation(String projectId, String mission, float[] latLon, String name, String description, String icon, List<JsonObject> dataSets) {
        JsonObject annotation = new JsonObject();
        annotation.addProperty("project", projectId);
        annotation.addProperty("name", name);
        annotation.addProperty("type", "2d");
        annotation.addProperty("description", description);
        annotation.addProperty("icon", icon);
        annotation.addProperty("mission", mission);
        JsonArray attachments = new JsonArray();
        for (JsonObject object: dataSets) {
            attachments.add(object.get("_id").getAsString());
        }
        annotation.add("attachments", attachments);
        JsonObject geo = new JsonObject();
        geo.addProperty("type", "Point");
        JsonArray coordinates = new JsonArray();
        coordinates.add(latLon[1]);
        coordinates.add(latLon[0]);
        geo.add("coordinates", coordinates);
        annotation.add("geometry", geo);
        return annotation;
    }

    /**
     * Null removes the "annotation" key. Otherwise each element is appended to an existing array,
     * or the given array is stored when the key is absent. Duplicates are not checked, so two
     * stored plus three given leaves five. A path with no stored entry is skipped and no entry is
     * created.
     */
    public static void saveAnnotation(String filePath, JsonArray annotation) {
        String infoImageString = Application.mSharedPref.getString(filePath, "NONE");
        if (infoImageString != "NONE") {
            JsonObject obj = new JsonParser().parse(infoImageString).getAsJsonObject();
            if (obj != null) {
                if (annotation == null) {
                    obj.remove("annotation");
                } else {
                    if (obj.get("annotation") != null) {
                        for (JsonElement json : annotation) {
                            obj.getAsJsonArray("annotation").add(json);
                        }
                    } else {
                        obj.add("annotation", annotation);
                    }
                }

                // apply() writes to disk in the background, but the next getString already returns
                // the new string.
                SharedPreferences.Editor mEditor = Application.mSharedPref.edit();
                mEditor.putString(filePath, obj.toString());
                mEditor.apply();
            }
        }
    }

    /**
     * Replaces any stored comment with a {"text": comment} object, or removes the key when comment
     * is null; the other keys of the stored object are kept.
     */
    public static void saveComment(String filePath, String comment) {
        String infoImageString = Application.mSharedPref.getString(filePath, "NONE");
        if (infoImageString != "NONE") {
            JsonObject obj = new JsonParser().parse(infoImageString).getAsJsonObject();
            if (obj != null) {
                if (comment == null) {
                    obj.remove("comment");
                } else {
                    JsonObject commentObj = new JsonObject();
                    commentObj.addProperty("text", comment);
                    obj.add("comment", commentObj);
                }
            }
            SharedPreferences.Editor mEditor = Application.mSharedPref.edit();
            mEditor.putString(filePath, obj.toString());
            mEditor.apply();
        }
    }

    /**
     * Clears both keys with two separate preference writes; the stored entry itself remains.
     */
    public static void resetAnnotation(String filePath) {

        AnnotationUtil.saveAnnotation(filePath, null);
        AnnotationUtil.saveComment(filePath, null);
    }

    /**
     * If the EXIF read throws IOException, nothing is drawn and the view is left unchanged. The
     * width and height strings are passed on unparsed for drawPoint and drawLine to parse.
     */
    public static void initDraw(ImageView imageView, Bitmap bitmap, int layoutWidth, int layoutHeight, ImageData image) {
        try {
            ExifInterface exifInterface = new ExifInterface(image.getImagePath());
            String width = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
            String height = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);

            // A Canvas needs a mutable bitmap, so drawing goes into an ARGB_8888 copy and the
            // bitmap passed in is not drawn on.
            Bitmap workingBitmap = Bitmap.createBitmap(bitmap);
            Bitmap mutableBitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
            int bmWidth = mutableBitmap.getWidth();
            int bmHeight = mutableBitmap.getHeight();

            Canvas canvas = new Canvas(mutableBitmap);
            Paint paint = new Paint();
            paint.setColor(Application.getAppContext().getResources().getColor(R.color.colorMelnovikOrange));
            // With the round cap each point becomes a dot 50 bitmap pixels across.
            paint.setStrokeWidth(50);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setFilterBitmap(true);

            //Point
            JsonArray arrayPoint = image.getCoordinates(Constant.Draw.Point.GEOMETRY_TYPE);
            ArrayList<ArrayList<Float>> pointCoords = new ArrayList<>();
            if (arrayPoint != null && arrayPoint.size() > 0) {
                for (JsonElement json : arrayPoint) {
                    // Each point element must hold geometry.coordinates with x at index 0 and y at
                    // index 1.
                    JsonArray arrayCoordinates = json.getAsJsonObject().get("geometry").getAsJsonObject().get("coordinates").getAsJsonArray();
                    float x = arrayCoordinates.get(0).getAsFloat();
                    float y = arrayCoordinates.get(1).getAsFloat();
                    ArrayList<Float> coor = new ArrayList<>();
                    coor.add(x);
                    coor.add(y);
                    pointCoords.add(coor);
                }
                drawPoint(canvas, paint, width, height, bmWidth, bmHeight, imageView, mutableBitmap, layoutWidth, layoutHeight, image, pointCoords);
            }

            //Line
            JsonArray arrayLine = image.getCoordinates(Constant.Draw.Line.GEOMETRY_TYPE);
            ArrayList<JsonArray> lineCoords = new ArrayList<>();
            if (arrayLine != null && arrayLine.size() > 0) {
                for (JsonElement json : arrayLine) {
                    // For a line, coordinates is the whole array of [x, y] pairs, handed unchanged
                    // to drawLine.
                    JsonArray arrayCoordinates = json.getAsJsonObject().get("geometry").getAsJsonObject().get("coordinates").getAsJsonArray();
                    lineCoords.add(arrayCoordinates);
                }
                // Set only after the points are drawn, so only lines get the thinner stroke, and
                // lines lie over any points.
                paint.setStrokeWidth(30);
                drawLine(canvas, paint, width, height, bmWidth, bmHeight, imageView, mutableBitmap, layoutWidth, layoutHeight, image, lineCoords);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps EXIF pixels to layout space, then to bitmap space, so the layout size cancels out. With
     * EXIF 4000x3000, layout 1000x750 and bitmap 2000x1500, the point (1000, 500) gives layout
     * (250, 625), since (3000 - 500) * 750 / 3000 = 625, and then bitmap (500, 1250).
     */
    public static void drawPoint(Canvas canvas, Paint paint, String width, String height, int bmWidth, int bmHeight, ImageView imageView, Bitmap mutableBitmap, int layoutWidth, int layoutHeight, ImageData image, ArrayList<ArrayList<Float>> coords) {
        for (ArrayList<Float> coord : coords) {
            float x = coord.get(0) * layoutWidth / Integer.valueOf(width);
            float y = ((Integer.valueOf(height) - coord.get(1)) * layoutHeight) / Integer.valueOf(height);
            float xPosToDraw = (bmWidth * x) / layoutWidth;
            float yPosToDraw = (bmHeight * y) / layoutHeight;
            canvas.drawPoint(xPosToDraw, yPosToDraw, paint);
            // The view gets the bitmap again after each point; an empty list leaves the view
            // unchanged.
            imageView.setImageBitmap(mutableBitmap);
        }

    }

    /**
     * Draws consecutive pairs, so n points give n - 1 segments and a single-point line draws
     * nothing. y is flipped against the EXIF height, then both are scaled to the bitmap size as
     * drawPoint does.
     */
    public static void drawLine(Canvas canvas, Paint paint, String width, String height, int bmWidth, int bmHeight, ImageView imageView, Bitmap mutableBitmap, int layoutWidth, int layoutHeight, ImageData image, ArrayList<JsonArray> coords) {
        for (JsonArray coord : coords) {
            for (int i = 0; i < coord.size() - 1; i++) {
                float xStartPosToDraw = coord.get(i).getAsJsonArray().get(0).getAsFloat() * bmWidth / Integer.valueOf(width);
                float yStartPosToDraw = (Integer.valueOf(height) - coord.get(i).getAsJsonArray().get(1).getAsFloat()) * bmHeight / Integer.valueOf(height);
                float xEndPosToDraw = coord.get(i + 1).getAsJsonArray().get(0).getAsFloat() * bmWidth / Integer.valueOf(width);
                float yEndPosToDraw = (Integer.valueOf(height) - coord.get(i + 1).getAsJsonArray().get(1).getAsFloat()) * bmHeight / Integer.valueOf(height);
                canvas.drawLine(xStartPosToDraw, yStartPosToDraw, xEndPosToDraw, yEndPosToDraw, paint);
            }
        }
        // Set once after all segments, even when the list is empty.
        imageView.setImageBitmap(mutableBitmap);
    }

    /**
     * Writes name and description onto the first element only and returns the same array, changed
     * in place; origin must hold at least one element.
     */
    public static JsonArray setPointProperties(JsonArray origin, String name, String comment) {
        origin.get(0).getAsJsonObject().addProperty("description", comment);
        origin.get(0).getAsJsonObject().addProperty("name", name);
        return origin;
    }
}
