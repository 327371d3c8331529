/*
 * Exercises the annotation screen end to end through the main activity. All but one test log in,
 * capture a photo into the gallery of the project at adapter position 1, and open it. They draw
 * points or lines by tapping bitmap coordinates, then check three things: the JSON stored in
 * shared preferences under the photo's path, the marks painted on the shown bitmap, and the
 * indicators on the gallery row. Taps are mapped through the zoom view's image matrix, so test
 * coordinates are bitmap pixels at any zoom. The last test calls AnnotationUtil directly to pin
 * down its storage rules.
 */
package com.melnovik.infield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jsibbold.zoomage.ZoomageView;
import com.melnovik.infield.application.Application;
import com.melnovik.infield.model.ImageData;
import com.melnovik.infield.ui.fragment.AnnotationFragment;
import com.melnovik.infield.ui.fragment.GalleryFragment;
import com.melnovik.infield.ui.fragment.ProjectFragment;
import com.melnovik.infield.util.AnnotationUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** Drawing on a photo captured through the app (400 x 300), through MainActivity. */
public class AnnotationTest extends AppHarness {
    /**
     * Path of the photo under test; it is also the shared preferences key that stored() reads.
     */
    private String photoPath;

    private void openCapturedPhoto() throws Exception {
        launch();
        login("anna@survey.test", "anna-pass");
        waitForScreen(ProjectFragment.class);
        ((RecyclerView) view(R.id.projectRecyclerView)).findViewHolderForAdapterPosition(1).itemView.performClick();
        waitForScreen(GalleryFragment.class);
        click(R.id.camera);
        // Builds the path from the camera folder and the last segment of the returned URI, so it
        // matches the key the annotations are saved under.
        photoPath = new File(cameraFolder(), takePhoto(ExifInterface.ORIENTATION_NORMAL).getLastPathSegment()).getPath();
        cancelCapture();
        openRow();
    }

    private void openRow() {
        ((RecyclerView) view(R.id.imageRecyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        waitForScreen(AnnotationFragment.class);
        // Waits for a BitmapDrawable, because tapPhoto maps through the drawn image and pixel()
        // casts the drawable to BitmapDrawable.
        waitUntil("the photo", () -> zoom().getDrawable() instanceof BitmapDrawable);
        idle();
    }

    private ZoomageView zoom() {
        return view(R.id.myZoomageView);
    }

    /** Taps the photo where the bitmap's pixel (x, y) is shown. */
    private void tapPhoto(float x, float y) {
        float[] point = {x, y};
        // mapPoints turns bitmap pixels into view coordinates in place, so the tap lands on the
        // same pixel at any zoom or pan.
        zoom().getImageMatrix().mapPoints(point);
        long time = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at one spot, with no move between them.
        zoom().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        zoom().dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, point[0], point[1], 0));
        idle();
    }

    private void saveInBar() {
        // The save bar is part of the activity's toolbar, not the fragment, so it is looked up on
        // the activity.
        assertTrue(activity.findViewById(R.id.annotationActionLayout).isShown());
        activity.findViewById(R.id.saveAnnotation).performClick();
        idle();
    }

    private void answerNameDialog(String expectedName, String comment) {
        AlertDialog dialog = latestDialog();
        // The naming dialog's first field is prefilled with the shape's type name; the second
        // field becomes the stored description.
        assertEquals(expectedName, dialogFields(dialog).get(0).getText().toString());
        dialogFields(dialog).get(1).setText(comment);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private JsonObject stored() {
        // An empty object when nothing has been stored for the photo.
        return JsonParser.parseString(Application.mSharedPref.getString(photoPath, "{}")).getAsJsonObject();
    }

    private JsonArray annotations() {
        JsonArray annotations = stored().getAsJsonArray("annotation");
        // A missing key counts as no annotations, so size checks read 0 before the first save and
        // after a reset.
        return annotations == null ? new JsonArray() : annotations;
    }

    private View galleryRow() {
        // Goes back to the gallery and returns row 0, so its indicators reflect what was just
        // saved.
        activity.onBackPressed();
        waitForScreen(GalleryFragment.class);
        idle();
        return ((RecyclerView) view(R.id.imageRecyclerView)).findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void pointIsStoredWithItsNameAndCountedInTheGallery() throws Exception {
        openCapturedPhoto();
        click(R.id.annotationPoint);
        // Pixel 100, 75 of the 400 x 300 photo.
        tapPhoto(100, 75);
        saveInBar();
        answerNameDialog("Point", "cracked pillar");
        assertEquals(1, annotations().size());
        JsonObject point = annotations().get(0).getAsJsonObject();
        assertEquals("Point", point.get("name").getAsString());
        assertEquals("cracked pillar", point.get("description").getAsString());
        assertTrue(point.getAsJsonObject("properties").has("created"));
        JsonArray xy = point.getAsJsonObject("geometry").getAsJsonArray("coordinates");
        // y is measured from the bottom of the 300 px high photo.
        assertEquals(100, xy.get(0).getAsFloat(), 1);
        // Stored y is 300 − 75 = 225, while x stays 100; the tolerance of 1 absorbs rounding in
        // the matrix mapping.
        assertEquals(225, xy.get(1).getAsFloat(), 1);

        click(R.id.annotationPoint);
        tapPhoto(300, 200);
        saveInBar();
        // An empty description still saves the annotation.
        answerNameDialog("Point", "");
        assertEquals(2, annotations().size());
        TextView count = galleryRow().findViewById(R.id.annotation);
        assertEquals(View.VISIBLE, count.getVisibility());
        // The gallery row shows the number of stored annotations, 2 here.
        assertEquals("2", count.getText().toString());
    }

    @Test
    public void lineKeepsEveryVertex() throws Exception {
        openCapturedPhoto();
        click(R.id.annotationLine);
        tapPhoto(50, 50);
        tapPhoto(150, 100);
        tapPhoto(250, 250);
        saveInBar();
        answerNameDialog("Line", "fence");
        assertEquals(1, annotations().size());
        JsonObject line = annotations().get(0).getAsJsonObject();
        assertEquals("LineString", line.getAsJsonObject("geometry").get("type").getAsString());
        JsonArray vertices = line.getAsJsonObject("geometry").getAsJsonArray("coordinates");
        assertEquals(3, vertices.size());
        // Vertices are flipped like points: tap y 100 is stored as 300 − 100 = 200, and y 250 as
        // 50.
        assertEquals(200, vertices.get(1).getAsJsonArray().get(1).getAsFloat(), 1);
        assertEquals(50, vertices.get(2).getAsJsonArray().get(1).getAsFloat(), 1);
    }

    @Test
    public void lineOfOneTapAndCancelStoreNothing() throws Exception {
        openCapturedPhoto();
        click(R.id.annotationLine);
        tapPhoto(50, 50);
        int orange = Application.getAppContext().getColor(R.color.colorMelnovikOrange);
        // The first tap of a line is painted right away as an orange start mark.
        assertEquals(orange, pixel(50, 50));
        AlertDialog before = latestDialog();
        saveInBar();
        // Comparing the dialog object by identity shows that saving a one-tap line opened no new
        // dialog.
        assertTrue(latestDialog() == before);
        assertEquals(0, annotations().size());
        // The start mark goes and the menu comes back.
        assertTrue(view(R.id.annotationMenu).isShown());
        // Polled rather than asserted at once, so the redraw may come after the click returns.
        waitUntil("the start mark cleared", () -> pixel(50, 50) != orange);

        // Point mode saved without a tap names nothing either.
        click(R.id.annotationPoint);
        saveInBar();
        assertTrue(latestDialog() == before);
        assertTrue(view(R.id.annotationMenu).isShown());

        click(R.id.annotationPoint);
        tapPhoto(100, 100);
        // Cancel hides the save bar, drops the pending point and brings the menu back, with
        // nothing stored.
        activity.findViewById(R.id.cancelAnnotation).performClick();
        idle();
        assertFalse(activity.findViewById(R.id.annotationActionLayout).isShown());
        assertEquals(0, annotations().size());
        assertTrue(view(R.id.annotationMenu).isShown());
    }

    @Test
    public void photoLeftInPointModeTakesNoLaterPoint() throws Exception {
        openCapturedPhoto();
        click(R.id.annotationPoint);
        // Leaves the photo while point mode is still active.
        activity.onBackPressed();
        waitForScreen(GalleryFragment.class);
        openRow();
        click(R.id.annotationPoint);
        tapPhoto(100, 75);
        int shown = ShadowDialog.getShownDialogs().size();
        saveInBar();
        // The point tapped after reopening opens exactly one naming dialog and yields exactly one
        // annotation.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        answerNameDialog("Point", "");
        assertEquals(1, annotations().size());
    }

    /** A photo over 4096 px wide is shown at half size; its marks are scaled to it. */
    @Test
    public void lineOnAHalfSizePhotoIsScaled() throws Exception {
        launch();
        login("anna@survey.test", "anna-pass");
        waitForScreen(ProjectFragment.class);
        File wide = new File(cameraFolder(), "wide.jpg");
        wide.getParentFile().mkdirs();
        // 4400 px is over the 4096 px limit, so the photo is shown at half size, 2200 x 100.
        Files.write(wide.toPath(), cameraJpeg(4400, 200, ExifInterface.ORIENTATION_NORMAL));
        ExifInterface exif = new ExifInterface(wide.getPath());
        // Adds a latitude tag to the file's EXIF before the gallery reads it.
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "48/1,3/1,0/1000");
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
        exif.saveAttributes();
        photoPath = wide.getPath();
        // Seeds a stored line in full-size coordinates, from x 400 to x 4000 at y 100, before the
        // gallery is opened.
        Application.mSharedPref.edit().putString(photoPath, "{\"annotation\":[{\"geometry\":"
                + "{\"type\":\"LineString\",\"coordinates\":[[400,100],[4000,100]]}}]}").commit();
        ((RecyclerView) view(R.id.projectRecyclerView)).findViewHolderForAdapterPosition(1).itemView.performClick();
        waitForScreen(GalleryFragment.class);
        openRow();
        int orange = Application.getAppContext().getColor(R.color.colorMelnovikOrange);
        // x 2200 at full size is 1100 on the half-size bitmap, and y 100 of 200 lands on row 50 of
        // the 100 px high bitmap.
        waitUntil("the line", () -> pixel(1100, 50) == orange);
        assertEquals(2200, ((BitmapDrawable) zoom().getDrawable()).getBitmap().getWidth());
        // x 100 lies left of the line's start at 400 / 2 = 200, so it stays unpainted.
        assertFalse(pixel(100, 50) == orange);
    }

    private void comment(String text) {
        click(R.id.annotationComment);
        AlertDialog dialog = latestDialog();
        dialogFields(dialog).get(0).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void commentIsStoredAndShownAgain() throws Exception {
        openCapturedPhoto();
        comment("north side");
        // The comment is stored as an object with a text field, alongside the annotations in the
        // same record.
        assertEquals("north side", stored().getAsJsonObject("comment").get("text").getAsString());
        click(R.id.annotationComment);
        // Reopening the comment dialog prefills it with the stored text.
        assertEquals("north side", dialogFields(latestDialog()).get(0).getText().toString());
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(View.VISIBLE, galleryRow().findViewById(R.id.comment).getVisibility());
    }

    @Test
    public void deleteClearsAnnotationsAndComment() throws Exception {
        openCapturedPhoto();
        // Delete stays hidden while the photo has no annotations or comment.
        assertEquals(View.GONE, view(R.id.annotationDelete).getVisibility());
        click(R.id.annotationPoint);
        tapPhoto(100, 75);
        saveInBar();
        answerNameDialog("Point", "");
        comment("to check");
        idle();
        assertEquals(View.VISIBLE, view(R.id.annotationDelete).getVisibility());
        click(R.id.annotationDelete);
        waitForSnackbar("Annotations deleted");
        assertNull(stored().get("annotation"));
        assertNull(stored().get("comment"));
        // Delete removes the annotations and the comment but keeps the orientation entry in the
        // same record.
        assertTrue(stored().has("orientation"));
        View row = galleryRow();
        assertEquals(View.GONE, row.findViewById(R.id.annotation).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.comment).getVisibility());
    }

    @Test
    public void reopenedPhotoShowsItsMarks() throws Exception {
        openCapturedPhoto();
        click(R.id.annotationPoint);
        tapPhoto(100, 75);
        saveInBar();
        answerNameDialog("Point", "");
        click(R.id.annotationLine);
        // A horizontal line near the bottom edge, from x 200 to x 380 at y 280.
        tapPhoto(200, 280);
        tapPhoto(380, 280);
        saveInBar();
        answerNameDialog("Line", "");
        galleryRow();
        openRow();
        int orange = Application.getAppContext().getColor(R.color.colorMelnovikOrange);
        // After reopening, the stored marks are drawn again: the point at 100, 75 and the line,
        // checked at x 300 between its ends.
        waitUntil("the marks", () -> pixel(100, 75) == orange);
        assertEquals(orange, pixel(300, 280));
        // 300, 150 lies on neither mark.
        assertFalse(pixel(300, 150) == orange);
    }

    private int pixel(int x, int y) {
        Bitmap shown = ((BitmapDrawable) zoom().getDrawable()).getBitmap();
        // Reads the bitmap actually shown, so for a half-size photo the coordinates differ from
        // the file's pixels.
        return shown.getPixel(x, y);
    }

    @Test
    public void storingRules() throws Exception {
        openCapturedPhoto();
        ImageData image = new ImageData("p.jpg", "", photoPath);
        ArrayList<ArrayList<Float>> taps = new ArrayList<>(Arrays.asList(
                new ArrayList<>(Arrays.asList(10f, 20f)), new ArrayList<>(Arrays.asList(30f, 290f))));
        // With the last two arguments at 0, each y becomes 300 − y: 20 gives 280 and 290 gives 10,
        // while x is unchanged.
        ArrayList<ArrayList<Float>> flipped = AnnotationUtil.buildLineCoordinates(taps, image, 0, 0);
        assertEquals(Arrays.asList(10f, 280f), flipped.get(0));
        assertEquals(Arrays.asList(30f, 10f), flipped.get(1));

        JsonArray first = new JsonArray();
        first.add(AnnotationUtil.buildJsonLineAnnotation(image, flipped, "a", ""));
        AnnotationUtil.saveAnnotation(photoPath, first);
        JsonArray second = new JsonArray();
        second.add(AnnotationUtil.buildJsonLineAnnotation(image, flipped, "b", ""));
        // A second save appends to the stored array instead of replacing it, so two lines are
        // counted.
        AnnotationUtil.saveAnnotation(photoPath, second);
        assertEquals(2, annotations().size());
        assertTrue(image.isAnnotation());
        // The type lookup ignores case: "linestring" finds both stored LineString entries, and
        // "Point" finds none.
        assertEquals(2, image.getCoordinates("linestring").size());
        assertEquals(0, image.getCoordinates("Point").size());

        // Nothing is stored for a photo that was not captured through the app.
        AnnotationUtil.saveAnnotation("/nowhere.jpg", first);
        AnnotationUtil.saveComment("/nowhere.jpg", "x");
        // For a path with no record in shared preferences, neither the annotation nor the comment
        // is written.
        assertFalse(Application.mSharedPref.contains("/nowhere.jpg"));

        // A reset clears both the annotation and the comment flags of the image.
        AnnotationUtil.resetAnnotation(photoPath);
        assertFalse(image.isAnnotation());
        assertFalse(image.isComment());
    }
}
