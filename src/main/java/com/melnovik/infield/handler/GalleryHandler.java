/*
 * Lists the missions of a project in the background and reports failures on the given view.
 * doInBackground posts UploadEvent(true) before the request and UploadEvent(false) only on
 * failure, so after a success, ending that state is left to whoever receives the result. The
 * static listMissions does the search and can also be called on its own.
 */
package com.melnovik.infield.handler;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.melnovik.infield.R;
import com.melnovik.infield.customEnum.SnackBarEnum;
import com.melnovik.infield.event.LogoutEvent;
import com.melnovik.infield.event.UploadEvent;
import com.melnovik.infield.model.Project;
import com.melnovik.infield.remote.ApiUtils;
import com.melnovik.infield.util.CommonUtil;
import com.melnovik.infield.util.MelnovikAPIError;
import com.melnovik.infield.util.HttpException;
import com.melnovik.infield.util.TokenUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * GalleryHandler is a implementation of {@link AsyncTask} to call Web Service and list all Mission of a project
 */
    public class GalleryHandler extends AsyncTask<Void, Integer, JsonArray> {


        View view;
        Context context;
        Project project;

        // constructor
        public GalleryHandler(View view, Context context, Project project) {
            this.view = view;
            this.context = context;
            this.project = project;
        }

        /**
         * API will be called as a background task.
         * It lists all missions of the project.
         */
        @Override
        public JsonArray doInBackground(Void... voids) {
            // Posted before any request, so listeners see the task as running even if it fails at
            // once.
            EventBus.getDefault().post(new UploadEvent(true));
            try {
                return listMissions(project.getProjectId());
            } catch (IOException e) {
                EventBus.getDefault().post(new UploadEvent(false));
                CommonUtil.SnackBarAction action = new CommonUtil.SnackBarAction(
                        (View v) -> EventBus.getDefault().post(new LogoutEvent(true)),
                        R.string.not_connected_user_action);
                CommonUtil.displaySnackBar(this.view, context.getString(R.string.not_connected_user), SnackBarEnum.SNACK_BAR_ERROR.getSnackBarCode(), action);
            } catch (Exception e) {
                CommonUtil.displaySnackBar(this.view, e.getMessage(), SnackBarEnum.SNACK_BAR_ERROR.getSnackBarCode(),null);
                EventBus.getDefault().post(new UploadEvent(false));
            }
            // Null is returned both for failures and for a project with no missions.
            return null;
        }


        /**
         * @param projectId The project id
         * @return missions the list of all missions in the project, or null if there is none
         */
        public static JsonArray listMissions(String projectId) throws MelnovikAPIError, HttpException, IOException {
            JsonObject json = new JsonObject();
            json.addProperty("project_id", projectId);
            JsonObject response = ApiUtils.execute(ApiUtils.getRemoteService()
                    .searchMissions(TokenUtil.GetBearerToken(), json));

            // An absent "missions" array and an empty one both give null, never an empty array.
            if(response.getAsJsonArray("missions")!=null&&response.getAsJsonArray("missions").size()>0){
                return response.getAsJsonArray("missions");
            }

            return null;
        }

    }
