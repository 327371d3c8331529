/*
 * Creates a point annotation for a mission on the remote service, as a background task started
 * from the annotation fragment. The task checks the session, picks the mission's most recent
 * survey, and then, for each image from the fragment, creates a data set and uploads the file into
 * it. It then creates the annotation and attaches all data set ids to it. The position comes from
 * the first image's GPS values or, with no images, from the device's last known location. Progress
 * and errors appear as snack bars, and the fragment is popped from the back stack when the task
 * ends.
 */
package com.melnovik.infield.handler;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.view.View;

import com.melnovik.infield.R;
import com.melnovik.infield.customEnum.SnackBarEnum;
import com.melnovik.infield.event.LogoutEvent;
import com.melnovik.infield.model.ImageData;
import com.melnovik.infield.remote.ApiUtils;
import com.melnovik.infield.ui.fragment.CreateAnnotationFragment;
import com.melnovik.infield.util.AnnotationUtil;
import com.melnovik.infield.util.CommonUtil;
import com.melnovik.infield.util.ConnectionError;
import com.melnovik.infield.util.DateUtil;
import com.melnovik.infield.util.MelnovikAPIError;
import com.melnovik.infield.util.FileUtil;
import com.melnovik.infield.util.HttpException;
import com.melnovik.infield.util.SurveyNotFoundException;
import com.melnovik.infield.util.TokenUtil;
import com.melnovik.infield.util.UploadUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class CreateAnnotationHandler extends AsyncTask<Void, Integer, Void> {

    /**
     * Fragment use to fetch inputs and display fragment
     */
    private CreateAnnotationFragment fragment;
    /**
     * Mission JSON whose "_id" string is the mission id used in the survey search and in the
     * annotation body.
     */
    private JsonObject mission;
    private String name;
    private String description;

    public CreateAnnotationHandler(CreateAnnotationFragment fragment, JsonObject mission, String name, String description) {
        this.fragment = fragment;
        this.mission = mission;
        this.name = name;
        this.description = description;
    }

    /**
     * Returns the newer of the last known GPS and network fixes, or null when location permission
     * is refused. A missing fix counts as time 0, so GPS wins only when strictly newer: GPS at
     * 1000 ms with no network fix gives GPS, equal times give the network fix, and with neither
     * fix the null network value is returned.
     */
    private Location getBestLocation() {
        Location locationGPS;
        Location locationNet;
        try{
            LocationManager locationManager = (LocationManager) fragment.getActivity().getSystemService(Context.LOCATION_SERVICE);
            locationGPS = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            locationNet = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }catch (SecurityException e){
            return null;
        }

        long GPSLocationTime = 0;
        if (null != locationGPS) { GPSLocationTime = locationGPS.getTime(); }

        long NetLocationTime = 0;

        if (null != locationNet) {
            NetLocationTime = locationNet.getTime();
        }

        if ( 0 < GPSLocationTime - NetLocationTime ) {
            return locationGPS;
        }
        else {
            return locationNet;
        }
    }

    /**
     * Most recent survey of the mission, set by findLastSurvey before any data set is created.
     */
    private JsonObject survey;

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            logInfo("check connection with Melnovik AI");
            checkConnection();
            logInfo("find last survey");
            findLastSurvey();
            // Get list of all images
            List<ImageData> images = fragment.getImages();
            // Create all data sets that match images
            List<JsonObject> dataSets = new ArrayList<>(images.size());
            // Each data set is created before its image is uploaded because the upload is
            // addressed by the new data set's "_id".
            for(ImageData image: images) {
                logInfo("create data set");
                JsonObject dataSet = createDataSet(image);
                dataSets.add(dataSet);
                logInfo(String.format("upload image %s", image.getImageName()));
                uploadFile(image, dataSet);
            }
            // Create annotation with all above data sets
            logInfo("create annotation");
            // With images, the annotation takes the first image's GPS position. Otherwise the
            // device location is used, and if that is unavailable the position stays 0, 0, 0 and
            // an error snack bar is shown, but the annotation is still created.
            if (images.size() != 0) {
                createAnnotation(name, description, images.get(0).getGPSLatLonAlt(), dataSets);
            }else{
                float[] latLonAlt = new float[3];
                Location loc = getBestLocation();
                if (loc != null) {
                    latLonAlt[0] = (float) loc.getLatitude();
                    latLonAlt[1] = (float) loc.getLongitude();
                    latLonAlt[2] = (float) loc.getAltitude();
                }else{
                    logError("Impossible to get device GPS position");
                }
                createAnnotation(name, description, latLonAlt, dataSets);
            }
            publishProgress(100);
            logSuccess("annotation successfully created");
        } catch (ConnectionError e) {
            CommonUtil.SnackBarAction action = new CommonUtil.SnackBarAction(
                    (View v) -> EventBus.getDefault().post(new LogoutEvent(true)),
                    R.string.not_connected_user_action);
            CommonUtil.displaySnackBar(this.fragment.getView(), fragment.getString(R.string.not_connected_user), SnackBarEnum.SNACK_BAR_ERROR.getSnackBarCode(), action);
        } catch (Exception e) {
            logError(e.getMessage());
        }
        // The result is always null, so onPostExecute cannot tell success from failure.
        return null;
    }

    private void logInfo(String info) {
        CommonUtil.displaySnackBar(this.fragment.getView(), info, SnackBarEnum.SNACK_BAR_INFO.getSnackBarCode(),null);
    }

    private void logError(String error) {
        CommonUtil.displaySnackBar(this.fragment.getView(), error, SnackBarEnum.SNACK_BAR_ERROR.getSnackBarCode(),null);
    }

    private void logSuccess(String info) {
        CommonUtil.displaySnackBar(this.fragment.getView(), info, SnackBarEnum.SNACK_BAR_SUCCESS.getSnackBarCode(),null);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // nothing to do
    }

    @Override
    protected void onPostExecute(Void result) {
        // stop animation
        fragment.getProgressBar().setVisibility(View.GONE);
        // Runs on every outcome, so the fragment is closed after failures as well as after
        // success.
        fragment.getFragmentManager().popBackStack();
    }

    /**
     * Check if session is valid.
     *
     * @throws ConnectionError
     */

    private void checkConnection() throws ConnectionError {
        // Any failure of the check call, whether network or HTTP, is wrapped as ConnectionError so
        // that doInBackground can offer the logout action.
        try {
            ApiUtils.execute(ApiUtils.getRemoteService().checkConnexion(TokenUtil.GetBearerToken()));
        } catch (Exception e) {
            throw new ConnectionError(e);
        }
    }


    private void findLastSurvey() throws SurveyNotFoundException {
        // find all surveys (flights) making this mission
        try {
            // The body holding the project id is replaced before the request, so surveys are
            // searched by mission id only.
            JsonObject json = new JsonObject();
            json.addProperty("project_id", this.fragment.getProject().getProjectId());
            String missionId = this.mission.get("_id").getAsString();
            json = new JsonObject();
            json.addProperty("mission_id", missionId);
            JsonObject response = ApiUtils.execute(ApiUtils.getRemoteService().searchSurvey(TokenUtil.GetBearerToken(), json));
            // A missing or empty "flights" array and any API, HTTP or I/O failure all end as
            // SurveyNotFoundException for the fragment's project.
            JsonArray surveys = response.getAsJsonArray("flights");
            // check there is at least one survey found
            if (surveys == null || surveys.size() == 0) {
                throw new SurveyNotFoundException(null, this.fragment.getProject());
            }
            // find last created survey based on survey date
            JsonObject lastSurvey = null;
            // Folds over the list keeping the later survey; lastSurvey starts null, so the first
            // element is taken as it is.
            for (JsonElement elt: surveys) {
                JsonObject survey1 = elt.getAsJsonObject();
                lastSurvey = CreateAnnotationHandler.lastCreatedObject(lastSurvey, survey1);
            }
            this.survey = lastSurvey;
        } catch (MelnovikAPIError | HttpException | IOException e) {
            throw new SurveyNotFoundException(e, this.fragment.getProject());
        }
    }


    /**
     * Builds the data set request from the image, project and mission and returns the created data
     * set as the service answers it; its "_id" later addresses the upload and the attachment.
     */
    private JsonObject createDataSet(ImageData image) throws MelnovikAPIError, HttpException, IOException {
        JsonObject dataSetBody = UploadUtil.buildCreateDataSetRequest(image, this.fragment.getProject(), this.mission);
        // Execute the request
        return ApiUtils.execute(
                ApiUtils.getRemoteService()
                        .createDataSet(TokenUtil.GetBearerToken(), dataSetBody));
    }

    /**
     * Sends two requests: the first creates the point annotation with the data sets in its body,
     * and the second links each data set "_id" to the returned annotation "_id" as attachments.
     * With no data sets the second call still runs, with an empty array.
     */
    private void createAnnotation(String name, String description, float[] latLon, List<JsonObject> dataSets) throws MelnovikAPIError, HttpException, IOException {
        JsonObject annotation = AnnotationUtil.buildPointAnnotation(
            this.fragment.getProject().getProjectId(),
            this.mission.get("_id").getAsString(),
                    latLon,
            name,
            description,
            null,
            dataSets
        );

        // Execute the request
        annotation = ApiUtils.execute(
                ApiUtils.getRemoteService()
                        .createAnnotation(TokenUtil.GetBearerToken(), annotation));
        JsonObject attachments = new JsonObject();
        attachments.addProperty("annotation", annotation.get("_id").getAsString());
        JsonArray dataSetIds = new JsonArray();
        for (JsonObject dataSet: dataSets) {
            dataSetIds.add(dataSet.get("_id").getAsString());
        }
        attachments.add("attachments", dataSetIds);
        annotation = ApiUtils.execute(ApiUtils.getRemoteService()
            .addAttachments(TokenUtil.GetBearerToken(), attachments));
        System.out.println(annotation);
    }

    /**
     * Sends the image file as an octet-stream body to the data set, tagged with the image name,
     * the type "image" and the MD5 checksum of the file at the same path.
     */
    private void uploadFile(ImageData image, JsonObject dataSet) throws MelnovikAPIError, HttpException, IOException {
        String dataSetId = dataSet.get("_id").getAsString();
        File file = new File(image.getImagePath());
        String checksum = FileUtil.buildMd5(image.getImagePath());
        RequestBody body = RequestBody.create(file, MediaType.parse("application/octet-stream"));
        ApiUtils.execute(ApiUtils.getRemoteService()
            .uploadFile(TokenUtil.GetBearerToken(), dataSetId, image.getImageName(), "image", checksum, body));
    }

    /**
     * Parses "survey_date" with DateUtil; an unparsable value gives null, which loses to any dated
     * object in lastCreatedObject.
     */
    public static Date creationDate(JsonObject obj) {
        try {
            return DateUtil.toDate(obj.get("survey_date").getAsString());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Returns the argument with the later date, first preferring a non-null object and then one
     * whose date parses. On a tie, or when neither date parses, obj2 wins, so two surveys with
     * equal dates return the second argument.
     */
    private static JsonObject lastCreatedObject(JsonObject obj1, JsonObject obj2) {
        if (obj1 == null) {
            return obj2;
        }
        else if (obj2 == null) {
            return obj1;
        }
        Date survey1CreationDate = creationDate(obj1);
        Date survey2CreationDate = creationDate(obj2);
        if (survey1CreationDate == null) {
            return obj2;
        } else if (survey2CreationDate == null) {
            return obj1;
        } else if (survey1CreationDate.after(survey2CreationDate)) {
            return obj1;
        } else {
            return obj2;
        }
    }

    /**
     * Searches the project's missions and folds them through lastCreatedObject by "survey_date",
     * returning null when "missions" is absent or empty.
     */
    public JsonObject findLastMission() throws IOException, HttpException, MelnovikAPIError {
        JsonObject json = new JsonObject();
        json.addProperty("project_id", this.fragment.getProject().getProjectId());
        JsonObject response = ApiUtils.execute(ApiUtils.getRemoteService().searchMissions(TokenUtil.GetBearerToken(), json));

        if(response.getAsJsonArray("missions")!=null&&response.getAsJsonArray("missions").size()>0) {
            JsonObject lastMission = null;
            for (int i = 0; i < response.getAsJsonArray("missions").size(); i++) {
                JsonObject mission = response.getAsJsonArray("missions").get(i).getAsJsonObject();
                // The current mission is passed first, so on equal dates the earlier-listed
                // mission is kept.
                lastMission = CreateAnnotationHandler.lastCreatedObject(mission, lastMission);
            }
            return lastMission;
        }
        else{
            return null;
        }
    }


}
