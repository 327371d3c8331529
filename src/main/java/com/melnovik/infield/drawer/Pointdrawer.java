package com.melnovik.infield.drawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.view.View;
import android.widget.ImageView;

import com.melnovik.infield.R;
import com.melnovik.infield.application.Application;
import com.melnovik.infield.constant.Constant;
import com.melnovik.infield.event.AnnotationEvent;
import com.melnovik.infield.model.ImageData;
import com.melnovik.infield.util.DateUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class Pointdrawer implements DrawIface {

    /**
     * Shows the dot first, then posts the point as an annotation built from the image's EXIF size.
     */
    @Override
    public void draw(View view, Context context, ImageView imageView, Bitmap bitmap, float[] point, float[] screenPoint, int layoutWidth, int layoutHeight, ImageData imageData) {
        /* Bitmap to draw on */
        Bitmap bitmapTemp = Bitmap.createBitmap(bitmap);
        Bitmap bitmapToModify = bitmapTemp.copy(Bitmap.Config.ARGB_8888, true);
        /* Position of the finger on the screen */
        float xPosToDraw = point[0];
        float yPosToDraw = point[1];

        /* Builder to draw */
        Canvas canvas = new Canvas(bitmapToModify);

        /* Style to draw */
        Paint paint = new Paint();
        paint.setColor(Application.getAppContext().getResources().getColor(R.color.colorMelnovikOrange));
        paint.setStrokeWidth(50);

        // The round cap makes the point a disc 50 px across instead of a square.
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setFilterBitmap(true);

        /* Draw point then redraw bitmap */
        canvas.drawPoint(xPosToDraw, yPosToDraw, paint);

        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageBitmap(bitmapToModify);

        // The dot is already on screen here, so an IOException leaves it visible but posts no
        // event.
        try {
            /* Reading metadata */
            ExifInterface exif = new ExifInterface(imageData.getImagePath());
            String imageMaxWidth = exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
            String imageMaxHeight = exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);

            /* Formating the points */
            float xPositionToSend = point[0];
            // Flips Y to a bottom-left origin using the EXIF height: with height 3000, a tap at y
            // 200 is sent as 2800. Without that tag, the height of the bitmap shown is used.
            float yPositionToSend = (imageMaxHeight == null ? bitmap.getHeight() : Float.valueOf(imageMaxHeight)) - point[1];

            /* Creating the json object and post it as an event */
            JsonObject annotation = new JsonObject();
            JsonObject geometry = new JsonObject();
            JsonObject properties = new JsonObject();
            properties.addProperty("name", "");
            properties.addProperty("comment", "");
            properties.addProperty("created", DateUtil.getDateNow());
            geometry.addProperty("type", Constant.Draw.Point.GEOMETRY_TYPE);
            JsonArray coordinates = new JsonArray();
            coordinates.add(new JsonPrimitive(xPositionToSend));
            coordinates.add(new JsonPrimitive(yPositionToSend));
            geometry.add("coordinates", coordinates);
            annotation.add("geometry", geometry);
            annotation.add("properties", properties);
            // The annotation leaves only through the EventBus; nothing is stored by this class.
            EventBus.getDefault().post(new AnnotationEvent(annotation));

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
