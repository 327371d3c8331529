/*
 * Fetches the mission list for a project on a worker thread and, when a list comes back, opens the
 * annotation form with that list, the project and the images chosen in the gallery. doInBackground
 * posts UploadEvent(true) before the request and UploadEvent(false) on each failure branch, so
 * subscribers such as the gallery can show and hide their upload layout. Failures are reported as
 * snack bars on the given view. An IOException also offers a logout action. onPostExecute runs on
 * the main thread with whatever doInBackground returned.
 */
package com.melnovik.infield.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.melnovik.infield.R;
import com.melnovik.infield.customEnum.SnackBarEnum;
import com.melnovik.infield.event.LogoutEvent;
import com.melnovik.infield.event.UploadEvent;
import com.melnovik.infield.handler.CommonHandler;
import com.melnovik.infield.handler.GalleryHandler;
import com.melnovik.infield.model.ImageData;
import com.melnovik.infield.model.Project;
import com.melnovik.infield.util.CommonUtil;
import com.google.gson.JsonArray;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Task to prepare and open the annotation form.
 */
class CreateAnnotationTask extends AsyncTask<Void, Integer, JsonArray> {
    private Project project;
    private AppCompatActivity activity;
    private View view;
    private Context context;
    private List<ImageData> images;

    /**
     * Only stores the references; nothing runs until execute. view and context are used from
     * doInBackground to show error snack bars, and activity is used later by onPostExecute.
     */
    public CreateAnnotationTask(AppCompatActivity activity,
                                View view,
                                Context context,
                                Project project,
                                List<ImageData> images) {
        this.activity = activity;
        this.view = view;
        this.context = context;
        this.project = project;
        this.images = images;
    }


    @Override
    protected JsonArray doInBackground(Void... voids) {
        // Posted first so subscribers switch to the upload layout while the request runs. The null
        // and exception branches below each post false to undo it.
        EventBus.getDefault().post(new UploadEvent(true));
        try {
            // An IOException from this call is treated below as a lost session rather than a
            // general error.
            JsonArray missions = GalleryHandler.listMissions(project.getProjectId());
            // A null list resets the upload layout and tells the user there are no missions. The
            // null is still returned.
            if (missions == null) {
                EventBus.getDefault().post(new UploadEvent(false));
                CommonUtil.displaySnackBar(view, context.getString(R.string.no_mission_msg), SnackBarEnum.SNACK_BAR_ERROR.getSnackBarCode(), null);
            }
            return missions;

        } catch (IOException ce) {
            EventBus.getDefault().post(new UploadEvent(false));
            // Tapping the action posts LogoutEvent(true).
            CommonUtil.SnackBarAction action = new CommonUtil.SnackBarAction(v -> EventBus.getDefault().post(new LogoutEvent(true)),
                    R.string.not_connected_user_action);
            CommonUtil.displaySnackBar(view,
                    context.getString(R.string.not_connected_user),
                    SnackBarEnum.SNACK_BAR_ERROR.getSnackBarCode(), action);
        } catch (Exception ex) {
            // Any other exception shows its own message.
            CommonUtil.displaySnackBar(view, ex.getMessage(), SnackBarEnum.SNACK_BAR_ERROR.getSnackBarCode(), null);
            EventBus.getDefault().post(new UploadEvent(false));
        }
        // Reached only after a caught exception.
        return null;
    }

    @Override
    protected void onPostExecute(JsonArray missions) {
        // A null list was reported above and leaves the gallery as it is; the form needs missions.
        if (missions != null) {
            CommonHandler.callFragment(activity, new CreateAnnotationFragment(project, missions, images));
        }
    }
}
