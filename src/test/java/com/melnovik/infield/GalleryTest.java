/*
 * Drives the gallery screen end to end through the harness: a test seeds DCIM/Camera photos, a
 * location fix or a sensor, logs in, opens a project row, then reads the image adapter, its rows
 * or the files a capture wrote. images, names and row read the gallery fragment's views, so they
 * only work after openProject. Capture tests let takePhoto answer the capture intent the app
 * started, then read back the photo's EXIF and the JSON kept in shared preferences under the
 * photo's path. The last three tests call LocationUtil, ImageUtil and GalleryUtil directly,
 * without launching the activity.
 */
package com.melnovik.infield;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnovik.infield.adapter.ImageListAdapter;
import com.melnovik.infield.application.Application;
import com.melnovik.infield.model.ImageData;
import com.melnovik.infield.ui.fragment.AnnotationFragment;
import com.melnovik.infield.ui.fragment.GalleryFragment;
import com.melnovik.infield.ui.fragment.ProjectFragment;
import com.melnovik.infield.util.GalleryUtil;
import com.melnovik.infield.util.ImageUtil;
import com.melnovik.infield.util.LocationUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The gallery of a project and the capture loop, through MainActivity. */
public class GalleryTest extends AppHarness {

    /** Logs in as anna and opens the project at that row of her list. */
    private void openProject(int row) {
        // The server and the empty DCIM folder are already set up by the harness's @Before, so
        // launching here starts on the login screen against the local server.
        launch();
        login("anna@survey.test", "anna-pass");
        waitForScreen(ProjectFragment.class);
        RecyclerView list = view(R.id.projectRecyclerView);
        // Row 0 is the project whose polygon average the no-fix test checks; the other tests open
        // row 1. findViewHolderForAdapterPosition gives null for a row not laid out, which would
        // throw here.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        waitForScreen(GalleryFragment.class);
        // One more 50 ms of looper time after the gallery view exists, so work posted when it was
        // created gets a turn before the test reads the list.
        idle();
    }

    /**
     * Reads the adapter's own list, so it holds every image, including rows that are not laid out.
     */
    private List<ImageData> images() {
        RecyclerView list = view(R.id.imageRecyclerView);
        return ((ImageListAdapter) list.getAdapter()).getmArrayList();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        images().forEach(image -> names.add(image.getImageName()));
        return names;
    }

    /**
     * Like openProject, this only works for a laid-out row; any other position gives a null
     * holder.
     */
    private View row(int position) {
        RecyclerView list = view(R.id.imageRecyclerView);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void galleryListsPhotosWithGpsNewestFirst() throws Exception {
        // The timestamps rise in steps: older, then nogps 500,000 ms later, then newer 1,000,000
        // ms after older.
        File older = galleryPhoto("older.jpg", true, 1_700_000_000_000L);
        galleryPhoto("nogps.jpg", false, 1_700_000_500_000L);
        galleryPhoto("newer.jpg", true, 1_700_001_000_000L);
        // The key is the photo's path and the value has one annotation feature and a comment; row
        // 1 (older.jpg) shows the count 1 and the comment mark, row 0 shows neither.
        Application.mSharedPref.edit().putString(older.getPath(),
                "{\"annotation\":[{\"geometry\":{\"type\":\"Point\",\"coordinates\":[1,2]}}],\"comment\":{\"text\":\"crack\"}}").commit();
        openProject(1);
        // nogps.jpg has no GPS tags and is left out although its time lies between the other two;
        // the rest come newest first.
        assertEquals(List.of("newer.jpg", "older.jpg"), names());
        // waitUntil keeps running the looper, up to 20 seconds, until row 0's loading indicator is
        // GONE.
        waitUntil("the previews", () -> row(0).findViewById(R.id.imageLoading).getVisibility() == View.GONE);
        assertFalse(view(R.id.noImage).isShown());

        assertEquals("newer.jpg", ((TextView) row(0).findViewById(R.id.imageName)).getText().toString());
        assertFalse(((CheckBox) row(0).findViewById(R.id.imageSelection)).isChecked());
        assertEquals(View.GONE, row(0).findViewById(R.id.annotation).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.comment).getVisibility());
        TextView count = row(1).findViewById(R.id.annotation);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("1", count.getText().toString());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.comment).getVisibility());
    }

    @Test
    public void emptyGalleryStartsACaptureFromItsText() {
        // No photo is seeded and the harness deletes DCIM before each test, so the gallery is
        // empty.
        openProject(1);
        assertTrue(view(R.id.noImage).isShown());
        click(R.id.noImage);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void captureWithALocationFix() throws Exception {
        // The fix is simulated before launching, so it is there when the capture begins.
        LocationManager locations = (LocationManager) Application.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-33.8568);
        fix.setLongitude(151.2153);
        fix.setAltitude(12);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        SensorManager sensors = (SensorManager) Application.getAppContext().getSystemService(Context.SENSOR_SERVICE);
        // The orientation sensor reports azimuth, pitch and roll, which the event below sends as
        // 90, -10, 5.
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);

        openProject(1);
        // azimuth, pitch, roll
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[]{90, -10, 5}).build());
        click(R.id.camera);
        // takePhoto writes a 400 x 300 JPEG tagged as turned a quarter.
        Uri uri = takePhoto(ExifInterface.ORIENTATION_ROTATE_90);
        assertEquals("com.melnovik.infield.provider", uri.getAuthority());
        assertTrue(uri.getLastPathSegment(), uri.getLastPathSegment().matches("IMG_\\d{8}_\\d{6}\\.jpg"));

        File photo = new File(cameraFolder(), uri.getLastPathSegment());
        Bitmap upright = BitmapFactory.decodeFile(photo.getPath());
        // 400 wide by 300 high with ROTATE_90 becomes 300 by 400, so the saved file is already
        // upright.
        assertEquals(300, upright.getWidth());
        assertEquals(400, upright.getHeight());
        ExifInterface exif = new ExifInterface(photo.getPath());
        float[] latLong = new float[2];
        assertTrue(exif.getLatLong(latLong));
        // EXIF keeps the size of the latitude and puts the sign in the ref, so -33.8568 reads back
        // with ref S.
        assertEquals(-33.8568, latLong[0], 1e-4);
        assertEquals(151.2153, latLong[1], 1e-4);
        assertEquals("S", exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
        assertEquals("E", exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));
        // Make and date are those cameraJpeg wrote, so the camera's tags survive the rewrite.
        assertEquals("Fieldcam", exif.getAttribute(ExifInterface.TAG_MAKE));
        assertEquals("2024:04:05 10:20:30", exif.getAttribute(ExifInterface.TAG_DATETIME));
        JsonObject stored = JsonParser.parseString(Application.mSharedPref.getString(photo.getPath(), "")).getAsJsonObject();
        assertEquals("RPY", stored.getAsJsonObject("orientation").get("type").getAsString());
        // The event's [90, -10, 5] is stored reversed, roll first: [5.0, -10.0, 90.0], matching
        // the type RPY.
        assertEquals("[5.0,-10.0,90.0]", stored.getAsJsonObject("orientation").getAsJsonArray("values").toString());
        // The next capture starts at once.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void captureWithoutAFixTakesTheProjectsAveragePosition() throws Exception {
        openProject(0);
        click(R.id.camera);
        Uri uri = takePhoto(ExifInterface.ORIENTATION_NORMAL);
        ExifInterface exif = new ExifInterface(new File(cameraFolder(), uri.getLastPathSegment()).getPath());
        float[] latLong = new float[2];
        assertTrue(exif.getLatLong(latLong));
        // North Quarry: the average of its five polygon positions.
        assertEquals(-33.16, latLong[0], 1e-4);
        // A negative longitude, -1.34, must be written with ref W.
        assertEquals(-1.34, latLong[1], 1e-4);
        assertEquals("W", exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));
        // The altitude is written the way the upload reads it back: the first rational.
        assertEquals("0/1", exif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE).split(",")[0]);
    }

    @Test
    public void cancelledCaptureListsTheNewPhotosChecked() throws Exception {
        // One photo is already there and gets checked by a tap before the capture.
        galleryPhoto("before.jpg", true, 1_700_000_000_000L);
        openProject(1);
        CheckBox before = row(0).findViewById(R.id.imageSelection);
        before.performClick();
        idle();
        assertTrue(images().get(0).isImageCheck());

        click(R.id.camera);
        takePhoto(ExifInterface.ORIENTATION_NORMAL);
        // The first capture gets RESULT_OK; the capture that follows it at once is cancelled,
        // which ends the loop.
        cancelCapture();
        // The new IMG_ photo is newest, so it comes first and is checked; the earlier check on
        // before.jpg is kept.
        assertEquals(2, images().size());
        assertTrue(images().get(0).getImageName().startsWith("IMG_"));
        assertTrue(images().get(0).isImageCheck());
        assertTrue(images().get(1).isImageCheck());
        assertTrue(((CheckBox) row(0).findViewById(R.id.imageSelection)).isChecked());
    }

    @Test
    public void pullToRefreshRescansTheFolder() throws Exception {
        openProject(1);
        // The photo is written after the gallery opened, so only the refresh listener's rescan
        // lists it.
        galleryPhoto("later.jpg", true, 1_700_000_000_000L);
        pullToRefresh(R.id.imageSwipeRefreshLayout);
        assertEquals(List.of("later.jpg"), names());
    }

    @Test
    public void tappingAPhotoOpensItAndBackReturns() throws Exception {
        galleryPhoto("site.jpg", true, 1_700_000_000_000L);
        openProject(1);
        // Back steps down the stack: annotation, then gallery, then project list.
        row(0).performClick();
        waitForScreen(AnnotationFragment.class);
        activity.onBackPressed();
        waitForScreen(GalleryFragment.class);
        activity.onBackPressed();
        waitForScreen(ProjectFragment.class);
    }

    @Test
    public void gpsConversionsKeepTheHemisphere() {
        // 48.8584: 48 degrees; 0.8584 x 60 = 51.504, so 51 minutes; 0.504 x 60 = 30.24 seconds,
        // written as 30240/1000.
        assertEquals("48/1,51/1,30240/1000", LocationUtil.convertToDMS(48.8584));
        // The sign is dropped; the hemisphere lives only in the ref.
        assertEquals(LocationUtil.convertToDMS(12.5), LocationUtil.convertToDMS(-12.5));
        float[] values = LocationUtil.convertGpsRational(
                new String[]{"33/1,51/1,24480/1000", "151/1,12/1,55080/1000"}, new String[]{"S", "E"});
        assertEquals(-33.8568, values[0], 1e-4);
        assertEquals(151.2153, values[1], 1e-4);
        // 0 + 30/60 = 0.5, negated for W.
        assertEquals(-0.5, LocationUtil.convertGpsRational(new String[]{"0/1,30/1,0/1000"}, new String[]{"W"})[0], 1e-6);
        Double[] average = LocationUtil.averageLatitude(JsonParser.parseString(
                "{\"type\":\"MultiPolygon\",\"coordinates\":[[[[0,10],[2,10]]],[[[4,40]]]]}").getAsJsonObject());
        // Each coordinate is averaged over every position of both polygons: (0 + 2 + 4) / 3 = 2
        // and (10 + 10 + 40) / 3 = 20.
        assertArrayEquals(new Double[]{2.0, 20.0}, average);
    }

    @Test
    public void orientationTurnsThePhotoUpright() throws Exception {
        File file = File.createTempFile("turn", ".jpg");
        // A 4 x 2 bitmap with one red pixel at the top left, so each turn's size and the pixel's
        // new place can be checked.
        Bitmap bitmap = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, 0xFFFF0000);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Each row holds the orientation tag, then the expected width and height; quarter turns
        // swap 4 x 2 to 2 x 4, a half turn keeps it.
        for (int[] turn : new int[][]{{ExifInterface.ORIENTATION_NORMAL, 4, 2}, {ExifInterface.ORIENTATION_ROTATE_90, 2, 4},
                {ExifInterface.ORIENTATION_ROTATE_180, 4, 2}, {ExifInterface.ORIENTATION_ROTATE_270, 2, 4}}) {
            // Only the tag in the file changes between passes; modifyOrientation reads it from the
            // path and always gets the unturned bitmap.
            exifOrientation(file, turn[0]);
            Bitmap result = ImageUtil.modifyOrientation(bitmap, file.getPath());
            assertEquals(turn[1], result.getWidth());
            assertEquals(turn[2], result.getHeight());
        }
        // Turned a quarter clockwise, the top-left corner goes to the top right.
        exifOrientation(file, ExifInterface.ORIENTATION_ROTATE_90);
        // After a clockwise quarter turn the 4 x 2 image is 2 x 4, and pixel (0, 0) lands at (1,
        // 0), the last column of the top row.
        assertEquals(0xFFFF0000, ImageUtil.modifyOrientation(bitmap, file.getPath()).getPixel(1, 0));
        file.delete();
    }

    /**
     * saveAttributes rewrites the file in place, so the same file serves every pass.
     */
    private static void exifOrientation(File file, int orientation) throws Exception {
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
    }

    @Test
    public void mergeChecksNewPhotosAndKeepsChecks() {
        // Before the scan, a.jpg is checked and b.jpg is not.
        ImageData kept = new ImageData("a.jpg", "", "/a.jpg");
        kept.setImageCheck(true);
        ArrayList<ImageData> old = new ArrayList<>(Arrays.asList(kept, new ImageData("b.jpg", "", "/b.jpg")));
        ArrayList<ImageData> scan = new ArrayList<>(Arrays.asList(new ImageData("c.jpg", "", "/c.jpg"),
                new ImageData("a.jpg", "", "/a.jpg"), new ImageData("b.jpg", "", "/b.jpg")));
        // The result follows the scan order: c.jpg is new and comes checked, a.jpg keeps its check
        // and b.jpg stays unchecked, giving two selected.
        ArrayList<ImageData> merged = GalleryUtil.mergeList(old, scan);
        assertTrue(merged.get(0).isImageCheck());
        assertTrue(merged.get(1).isImageCheck());
        assertFalse(merged.get(2).isImageCheck());
        assertEquals(2, GalleryUtil.getSelectedImages(merged).size());
    }
}
