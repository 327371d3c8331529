/*
 * Exercises the path from gallery photos to the server. A typical test logs in, opens a project,
 * captures two photos into photos, opens the annotation form, picks a mission and creates, then
 * checks what server recorded as data sets, uploaded bytes and annotations. Other tests cover
 * cancelling, leaving during an upload, missing missions or flights, expired tokens and a change
 * of account. The last two tests call UploadUtil, CreateAnnotationHandler and FileUtil directly.
 * The helpers must run in order: twoPhotosIn or twoPhotosInProject first, then openForm, then
 * create.
 */
package com.melnovik.infield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.ExifInterface;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.melnovik.infield.application.Application;
import com.melnovik.infield.event.UploadEvent;
import com.melnovik.infield.handler.CreateAnnotationHandler;
import com.melnovik.infield.model.ImageData;
import com.melnovik.infield.model.Project;
import com.melnovik.infield.ui.fragment.CreateAnnotationFragment;
import com.melnovik.infield.ui.fragment.GalleryFragment;
import com.melnovik.infield.ui.fragment.LoginFragment;
import com.melnovik.infield.ui.fragment.ProjectFragment;
import com.melnovik.infield.util.FileUtil;
import com.melnovik.infield.util.UploadUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Uploading an annotation with its photos to a mission, through MainActivity. */
public class UploadTest extends AppHarness {
    /**
     * Files of the captured photos in capture order: index 0 is the upright photo and index 1 the
     * one tagged as turned 90 degrees. The upload sends them in reverse, newest first.
     */
    private final List<File> photos = new ArrayList<>();

    /** Logs in, opens the project at that row and captures two photos, which come back checked. */
    private void twoPhotosIn(String email, String password, int row) throws Exception {
        launch();
        login(email, password);
        waitForScreen(ProjectFragment.class);
        twoPhotosInProject(row);
    }

    /**
     * Expects the project list on screen; row is the adapter position of the project to open.
     */
    private void twoPhotosInProject(int row) throws Exception {
        ((RecyclerView) view(R.id.projectRecyclerView)).findViewHolderForAdapterPosition(row).itemView.performClick();
        waitForScreen(GalleryFragment.class);
        click(R.id.camera);
        // A capture is named by the second it starts in, and the next one starts on the answer.
        Thread.sleep(1100);
        // Each capture's file is found from the last path segment of the returned Uri inside the
        // camera folder, where the tests later read its bytes and tags.
        photos.add(new File(cameraFolder(), takePhoto(ExifInterface.ORIENTATION_NORMAL).getLastPathSegment()));
        photos.add(new File(cameraFolder(), takePhoto(ExifInterface.ORIENTATION_ROTATE_90).getLastPathSegment()));
        // Ending the capture returns to the gallery with both photos checked.
        cancelCapture();
    }

    private void openForm() {
        // Returns only once the form is shown, so callers can look up its fields next.
        click(R.id.upload);
        waitForScreen(CreateAnnotationFragment.class);
    }

    private void create(int mission, String name, String description) {
        ((Spinner) view(R.id.surveysSpinner)).setSelection(mission);
        type(R.id.nameInputText, name);
        type(R.id.descriptionInputText, description);
        click(R.id.createButton);
    }

    @Test
    public void createUploadsPhotosAndAnnotation() throws Exception {
        twoPhotosIn("anna@survey.test", "anna-pass", 1);
        openForm();
        Spinner missions = view(R.id.surveysSpinner);
        // The spinner lists the project's two missions, each as its survey day, a dash and the
        // mission name.
        assertEquals(2, missions.getCount());
        assertEquals("2024-04-01 - Spring inspection", missions.getItemAtPosition(0));
        assertEquals("2024-05-20 - Pending flight", missions.getItemAtPosition(1));

        // Mission 0 has a flight, so the create goes through and returns to the gallery.
        create(0, "Pillar crack", "seen from the north bank");
        waitForSnackbar("annotation successfully created");
        waitForScreen(GalleryFragment.class);

        // One data set per photo, newest first as in the gallery, each with the photo's bytes.
        assertEquals(2, server.dataSets().size());
        for (int i = 0; i < 2; i++) {
            JsonObject dataSet = server.dataSets().get(i);
            File photo = photos.get(1 - i);
            // Data set i holds photo 1 - i, so i = 0 gets the second capture. Its name is the file
            // name without .jpg, and the upload stored under its id matches the file byte for
            // byte.
            assertEquals(photo.getName().replace(".jpg", ""), dataSet.get("name").getAsString());
            assertEquals("mis-spring", dataSet.get("mission").getAsString());
            byte[] uploaded = server.uploads().get(dataSet.get("_id").getAsString());
            assertTrue(Arrays.equals(Files.readAllBytes(photo.toPath()), uploaded));
        }
        // The rotated photo is 300 wide and the upright one 400, which confirms the reverse order.
        assertEquals(300, server.dataSets().get(0).get("width").getAsInt());
        assertEquals(400, server.dataSets().get(1).get("width").getAsInt());
        assertEquals(1, server.annotations().size());
        JsonObject annotation = server.annotations().get(0);
        assertEquals("Pillar crack", annotation.get("name").getAsString());
        assertEquals("seen from the north bank", annotation.get("description").getAsString());
        JsonArray attachments = annotation.getAsJsonArray("attachments");
        // The attachments list the data set ids in the order the data sets were created.
        assertEquals(server.dataSets().get(0).get("_id"), attachments.get(0));
        assertEquals(server.dataSets().get(1).get("_id"), attachments.get(1));
        // Harbour Bridge's average position, where the photos were placed without a fix.
        JsonArray position = annotation.getAsJsonObject("geometry").getAsJsonArray("coordinates");
        // Compared within 1e-4, because an averaged coordinate need not be exact in floating
        // point.
        assertEquals(2.16, position.get(0).getAsDouble(), 1e-4);
        assertEquals(48.08, position.get(1).getAsDouble(), 1e-4);
    }

    @Test
    public void missionsOfTheSameDayAndNameStayApart() throws Exception {
        // A second mission with the same name, later on the same day, gets a label identical to
        // the one at position 0.
        server.addMission(JsonParser.parseString("{\"_id\":\"mis-again\",\"project\":\"prj-harbour\","
                + "\"name\":\"Spring inspection\",\"survey_date\":\"2024-04-01T15:00:00.000Z\"}").getAsJsonObject());
        twoPhotosIn("anna@survey.test", "anna-pass", 1);
        openForm();
        Spinner missions = view(R.id.surveysSpinner);
        assertEquals(missions.getItemAtPosition(0), missions.getItemAtPosition(2));
        create(0, "First of the day", "");
        waitForSnackbar("annotation successfully created");
        // Choosing position 0 still sends the first mission's id, so equal labels do not merge
        // missions.
        assertEquals("mis-spring", server.annotations().get(0).get("mission").getAsString());
    }

    @Test
    public void formIsNotRebuiltWhenTheActivityIs() throws Exception {
        twoPhotosIn("anna@survey.test", "anna-pass", 1);
        openForm();
        // As after a rotation: the activity starts again from the stored session.
        controller.recreate();
        // recreate builds a new activity instance, so the field must point at it before any view
        // lookup.
        activity = controller.get();
        // The new activity comes back on the project list instead of the open form.
        waitForScreen(ProjectFragment.class);
        assertEquals(List.of("North Quarry", "Harbour Bridge"), listedProjects());
    }

    @Test
    public void cancelCreatesNothing() throws Exception {
        twoPhotosIn("anna@survey.test", "anna-pass", 1);
        openForm();
        click(R.id.cancelButton);
        waitForScreen(GalleryFragment.class);
        assertTrue(view(R.id.galleryContent).isShown());
        // Cancelling sends neither data sets nor an annotation.
        assertEquals(0, server.dataSets().size());
        assertEquals(0, server.annotations().size());
    }

    @Test
    public void backDuringTheUploadAsksFirst() throws Exception {
        twoPhotosIn("anna@survey.test", "anna-pass", 1);
        // The upload layout, as the task shows it while the missions load.
        EventBus.getDefault().post(new UploadEvent(true));
        idle();
        assertTrue(view(R.id.textUploadLayout).isShown());
        // Back during the upload only asks; the gallery stays until the snackbar action is
        // confirmed.
        activity.onBackPressed();
        waitForSnackbar("Cancel the upload?");
        assertTrue(screen() instanceof GalleryFragment);
        assertEquals("Yes", tapSnackbarAction());
        // Confirming leaves the gallery for the project list.
        waitForScreen(ProjectFragment.class);
    }

    @Test
    public void missionWithoutFlightEndsWithAnError() throws Exception {
        twoPhotosIn("anna@survey.test", "anna-pass", 1);
        openForm();
        // Mission 1 has no flight, so the create stops with an error naming the project before any
        // data set is sent.
        create(1, "Nothing", "");
        waitForSnackbar("no survey defined for project Harbour Bridge");
        waitForScreen(GalleryFragment.class);
        assertEquals(0, server.dataSets().size());
    }

    @Test
    public void expiredSessionBeforeCreateEndsWithAnError() throws Exception {
        twoPhotosIn("anna@survey.test", "anna-pass", 1);
        openForm();
        // The token is revoked after the form has loaded, so the failure comes from the create
        // itself. No data set is recorded, and the snackbar leads back to login.
        server.revokeTokens();
        create(0, "Late", "");
        waitForSnackbar("You are not connected anymore");
        assertEquals(0, server.dataSets().size());
        assertEquals("Log in", tapSnackbarAction());
        waitForScreen(LoginFragment.class);
    }

    @Test
    public void projectWithoutMissionsIsReported() throws Exception {
        // Row 0 holds a project without missions, so the upload button reports it and the gallery
        // stays.
        twoPhotosIn("anna@survey.test", "anna-pass", 0);
        click(R.id.upload);
        waitForSnackbar("This project has no mission to upload to");
        assertTrue(screen() instanceof GalleryFragment);
        assertTrue(view(R.id.galleryContent).isShown());

        // With a revoked token the mission request fails, and the snackbar shows the raw HTTP
        // status text.
        server.revokeTokens();
        click(R.id.upload);
        waitUntil("the refusal", () -> snackbars().contains("HTTP 401 Unauthorized"));
        assertTrue(view(R.id.galleryContent).isShown());
    }

    @Test
    public void uploadSendsTheTokenOfTheAccountNowLoggedIn() throws Exception {
        // The first account reaches the form, cancels and logs out; after the second account logs
        // in, its own project at row 0 is used.
        twoPhotosIn("anna@survey.test", "anna-pass", 1);
        openForm();
        click(R.id.cancelButton);
        waitForScreen(GalleryFragment.class);
        activity.onBackPressed();
        waitForScreen(ProjectFragment.class);
        shadowOf(activity).clickMenuItem(R.id.menuLogout);
        waitForScreen(LoginFragment.class);
        login("bruno@survey.test", "bruno-pass");
        waitForScreen(ProjectFragment.class);
        twoPhotosInProject(0);
        openForm();
        create(0, "Panel", "");
        waitForSnackbar("annotation successfully created");
        // The annotation is created for the second account's project, so the requests used the new
        // session.
        assertEquals("prj-solar", server.annotations().get(0).get("project").getAsString());
    }

    @Test
    public void dataSetBodyFromThePhotosExif() throws Exception {
        twoPhotosIn("anna@survey.test", "anna-pass", 1);
        // Builds the data set body directly from the second capture, outside the form.
        ImageData photo = new ImageData(photos.get(1).getName(), "", photos.get(1).getPath());
        // Of this project, only the id reaches the assertions below.
        Project project = new Project("prj-harbour", "Harbour Bridge", "active", null, null, null, "H", "V", null);
        JsonObject body = UploadUtil.buildCreateDataSetRequest(photo, project,
                JsonParser.parseString("{\"_id\":\"mis-spring\"}").getAsJsonObject());
        assertEquals("prj-harbour", body.get("project").getAsString());
        assertEquals(300, body.get("width").getAsInt());
        assertEquals(400, body.get("height").getAsInt());
        // Only the day part of the acquisition date is compared; it comes from the photo's date
        // tag.
        assertEquals("2024-04-05T", body.get("acquisition_date").getAsString().substring(0, 11));
        JsonArray point = body.getAsJsonObject("geometry").getAsJsonArray("coordinates");
        // The point carries longitude, latitude and altitude, and the altitude here is 0.
        assertEquals(3, point.size());
        assertEquals(2.16, point.get(0).getAsDouble(), 1e-4);
        assertEquals(48.08, point.get(1).getAsDouble(), 1e-4);
        assertEquals(0, point.get(2).getAsDouble(), 0);
        assertEquals(4.5, body.getAsJsonObject("lens").get("focal_length").getAsDouble(), 1e-9);
        assertEquals(2.2, body.getAsJsonObject("lens").get("fnumber").getAsDouble(), 1e-9);
        JsonObject sensor = body.getAsJsonObject("sensor");
        assertEquals("Fieldcam", sensor.get("make").getAsString());
        assertEquals(0.01, sensor.get("exposure_time").getAsDouble(), 1e-9);
        assertEquals(120000, sensor.get("pixel_size").getAsDouble(), 0);
        JsonObject camera = body.getAsJsonArray("camera_parameters").get(0).getAsJsonObject();
        // The camera orientation in the body must equal the one stored in shared preferences under
        // the photo's path.
        assertEquals(JsonParser.parseString(Application.mSharedPref.getString(photos.get(1).getPath(), "")).getAsJsonObject()
                .get("orientation"), camera.getAsJsonObject("external_params").get("orientation"));

        // A photo without date and altitude tags still gets its body, without a date, at altitude 0.
        ExifInterface exif = new ExifInterface(photo.getImagePath());
        // Setting a tag to null removes it, and saveAttributes writes the change into the file.
        exif.setAttribute(ExifInterface.TAG_DATETIME, null);
        exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, null);
        exif.saveAttributes();
        body = UploadUtil.buildCreateDataSetRequest(photo, project,
                JsonParser.parseString("{\"_id\":\"mis-spring\"}").getAsJsonObject());
        // Without a date tag the key is left out rather than set empty, and the missing altitude
        // becomes 0.
        assertTrue(!body.has("acquisition_date"));
        assertEquals(0, body.getAsJsonObject("geometry").getAsJsonArray("coordinates").get(2).getAsDouble(), 0);
        assertEquals(300, body.get("width").getAsInt());
    }

    @Test
    public void latestSurveyAndChecksum() throws Exception {
        // lastCreatedObject is private and static, so it is reached through reflection and invoked
        // with a null receiver.
        Method latest = CreateAnnotationHandler.class.getDeclaredMethod("lastCreatedObject", JsonObject.class, JsonObject.class);
        latest.setAccessible(true);
        JsonObject early = JsonParser.parseString("{\"_id\":\"a\",\"survey_date\":\"2024-04-01T09:30:00.000Z\"}").getAsJsonObject();
        JsonObject late = JsonParser.parseString("{\"_id\":\"b\",\"survey_date\":\"2024-04-03T14:00:00.000Z\"}").getAsJsonObject();
        JsonObject undated = JsonParser.parseString("{\"_id\":\"c\",\"survey_date\":\"soon\"}").getAsJsonObject();
        // The later survey date wins in either argument order.
        assertEquals(late, latest.invoke(null, early, late));
        assertEquals(late, latest.invoke(null, late, early));
        // An unparseable date or a null object loses to the other, dated one.
        assertEquals(early, latest.invoke(null, undated, early));
        assertEquals(early, latest.invoke(null, null, early));

        File file = File.createTempFile("md5", ".bin");
        Files.write(file.toPath(), "abc".getBytes("UTF-8"));
        // The expected checksum is the lowercase hex digest of the three bytes abc.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", FileUtil.buildMd5(file.getPath()));
        file.delete();
        try {
            // After deletion the checksum call must throw FileNotFoundException; if it returns
            // normally, the test fails.
            FileUtil.buildMd5(file.getPath());
            throw new AssertionError("a missing file has no checksum");
        } catch (FileNotFoundException expected) {
            // as the upload reports it
        }
    }
}
