package com.melnovik.infield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melnovik.infield.adapter.ProjectListAdapter;
import com.melnovik.infield.application.Application;
import com.melnovik.infield.ui.activity.MainActivity;
import com.melnovik.infield.util.TokenUtil;

import org.apache.commons.io.FileUtils;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import surveyserver.SurveyServer;

/**
 * Runs the app as a user does: the survey server stand-in on a free local port, remote_url pointing
 * at it, MainActivity started by Robolectric, the screen read from its views.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppHarness {
    private static Path storage;
    protected SurveyServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServer() throws Exception {
        // EventBus keeps its subscribers in a static instance, which would outlive the test.
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        TokenUtil.Refresh();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As on a phone, the public folders (DCIM) lie in the external storage. It stays one
        // folder for the whole run, since FileProvider keeps the roots it resolved.
        if (storage == null) {
            storage = Files.createTempDirectory("storage");
        }
        FileUtils.deleteDirectory(storage.resolve(Environment.DIRECTORY_DCIM).toFile());
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        server = SurveyServer.start(0);
        Application.mSharedPref.edit().putString("remote_url", server.url()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /** Runs the main looper, 50 ms of app time. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper until the condition holds, as the server answers meanwhile. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainContent);
    }

    protected void waitForScreen(Class<? extends Fragment> type) {
        waitUntil(type.getSimpleName(), () -> type.isInstance(screen()) && screen().getView() != null);
    }

    protected <T extends View> T view(int id) {
        return screen().getView().findViewById(id);
    }

    protected void click(int id) {
        View view = view(id);
        view.performClick();
        idle();
    }

    protected void type(int id, String text) {
        ((TextView) view(id)).setText(text);
        idle();
    }

    /** The views below root that match, in layout order. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> List<T> find(View root, Predicate<View> match) {
        List<T> found = new ArrayList<>();
        if (match.test(root)) {
            found.add((T) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), match));
            }
        }
        return found;
    }

    /** The texts of the views with that id below root, in layout order. */
    protected static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        find(root, view -> view.getId() == id).forEach(view -> texts.add(((TextView) view).getText().toString()));
        return texts;
    }

    /** The texts of the snack bars on screen, newest last. */
    protected List<String> snackbars() {
        return texts(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text);
    }

    protected void waitForSnackbar(String text) {
        List<String> seen = new ArrayList<>();
        try {
            waitUntil("snack bar " + text, () -> {
                List<String> now = snackbars();
                now.stream().filter(t -> !seen.contains(t)).forEach(seen::add);
                return now.contains(text);
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ", saw " + seen);
        }
    }

    /** Taps the action button of the newest snack bar and returns its title. */
    protected String tapSnackbarAction() {
        List<TextView> actions = find(activity.getWindow().getDecorView(),
                view -> view.getId() == com.google.android.material.R.id.snackbar_action && view.isShown());
        TextView action = actions.get(actions.size() - 1);
        action.performClick();
        idle();
        return action.getText().toString();
    }

    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** The text fields of a dialog, in layout order. */
    protected static List<EditText> dialogFields(AlertDialog dialog) {
        return find(dialog.getWindow().getDecorView(), view -> view instanceof EditText);
    }

    /** The names of the projects listed, in order. */
    protected List<String> listedProjects() {
        List<String> names = new ArrayList<>();
        RecyclerView list = view(R.id.projectRecyclerView);
        ((ProjectListAdapter) list.getAdapter()).getmArrayList().forEach(project -> names.add(project.getProjectName()));
        return names;
    }

    protected void login(String email, String password) {
        type(R.id.email_infield, email);
        type(R.id.password_infield, password);
        click(R.id.loginButton);
    }

    protected static File cameraFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
    }

    /** A real JPEG of width x height, with the EXIF tags a phone camera writes (no GPS). */
    protected static byte[] cameraJpeg(int width, int height, int orientation) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(40, 120, 200));
        Paint paint = new Paint();
        paint.setColor(Color.YELLOW);
        canvas.drawRect(0, 0, width / 4f, height / 4f, paint);
        File file = File.createTempFile("camera", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.setAttribute(ExifInterface.TAG_DATETIME, "2024:04:05 10:20:30");
        exif.setAttribute(ExifInterface.TAG_MAKE, "Fieldcam");
        exif.setAttribute(ExifInterface.TAG_MODEL, "FC-1");
        exif.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, "4500/1000");
        exif.setAttribute(ExifInterface.TAG_F_NUMBER, "2.2");
        exif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, "0.01");
        exif.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS, "100");
        exif.setAttribute(ExifInterface.TAG_PIXEL_X_DIMENSION, String.valueOf(width));
        exif.setAttribute(ExifInterface.TAG_PIXEL_Y_DIMENSION, String.valueOf(height));
        exif.saveAttributes();
        byte[] bytes = Files.readAllBytes(file.toPath());
        file.delete();
        return bytes;
    }

    /** A photo already in DCIM/Camera, with a GPS position or without. */
    protected static File galleryPhoto(String name, boolean gps, long modified) throws Exception {
        File file = new File(cameraFolder(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), cameraJpeg(200, 150, ExifInterface.ORIENTATION_NORMAL));
        if (gps) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "48/1,3/1,0/1000");
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "2/1,12/1,0/1000");
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
            exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, "35/1,0/1,0/1000");
            exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, "0");
            exif.saveAttributes();
        }
        file.setLastModified(modified);
        return file;
    }

    /**
     * Plays the camera app's part for the capture the app started: writes a JPEG through the
     * EXTRA_OUTPUT uri and answers RESULT_OK. Returns the capture's uri.
     */
    protected Uri takePhoto(int orientation) throws Exception {
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri uri = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            out.write(cameraJpeg(400, 300, orientation));
        }
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        idle();
        return uri;
    }

    /** The camera app closed without a photo. */
    protected void cancelCapture() {
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        idle();
    }

    /**
     * What a pull past the refresh distance does: the layout's refresh listener runs. (The pull
     * itself is the library's animation, which Robolectric does not draw.)
     */
    protected void pullToRefresh(int id) throws Exception {
        SwipeRefreshLayout layout = view(id);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        idle();
    }

    /** Draws the window as the user sees it into target/screens/NAME.png. */
    protected File screenshot(String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
