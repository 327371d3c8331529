/*
 * Fetches the user's projects from the remote service using the stored bearer token and delivers
 * the results through callbacks. onrefresh first validates the session with a connection check and
 * only then searches projects, sending a rejected session to its own callback. Both methods return
 * at once, and the callbacks run when Retrofit completes the calls.
 */
package com.melnovik.infield.handler;

import android.content.Context;

import com.melnovik.infield.application.Application;
import com.melnovik.infield.constant.Constant;
import com.melnovik.infield.model.ProjectResponse;
import com.melnovik.infield.remote.ApiUtils;
import com.melnovik.infield.remote.RequestIfaceService;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProjectHandler   {

    public static void onSearchProject(Context context, SearchProjectCallback successCallback, SearchProjectCallback errorCallback) {
        // With no stored token, the literal "NONE" is sent after "Bearer ", so the request still
        // goes out.
        String token = Application.mSharedPref.getString(Constant.SharedPref.KEY_TOKEN, "NONE");
        String autorization = "Bearer ".concat(token);

        RequestIfaceService mService = ApiUtils.getRemoteService();

        // An unsuccessful status, whose body Retrofit leaves null, goes to errorCallback as a
        // network failure does.
        mService.searchProject(autorization).enqueue(new Callback<ProjectResponse>() {
                        @Override
                        public void onResponse(Call<ProjectResponse> call, Response<ProjectResponse> response) {
                            if (response.errorBody() != null) {
                                errorCallback.execute(null);
                            } else {
                                successCallback.execute(response.body());
                            }
                        }
                        @Override
                        public void onFailure(Call<ProjectResponse> call, Throwable t) {
                            errorCallback.execute(null);
                        }
                    });
    }

    public static void onrefresh(Context context, SearchProjectCallback successCallback, SearchProjectCallback errorCallback, SearchProjectCallback sessionError) {
        String token = Application.mSharedPref.getString(Constant.SharedPref.KEY_TOKEN, "NONE");
        String autorization = "Bearer ".concat(token);

        RequestIfaceService mService = ApiUtils.getRemoteService();

        mService.checkConnexion(autorization).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // error response: session is not valid
                if (response.errorBody() != null) {
                    // An error response to the connection check means the token was refused, so
                    // sessionError is called and no project search is made.
                    sessionError.execute(null);
                } else {
                    // The search reuses the same header and starts only after the check has
                    // succeeded, so the two requests never overlap.
                    mService.searchProject(autorization).enqueue(new Callback<ProjectResponse>() {
                        @Override
                        public void onResponse(Call<ProjectResponse> call, Response<ProjectResponse> response) {

                            if (response.errorBody() != null) {
                                errorCallback.execute(null);
                            } else {
                                successCallback.execute(response.body());
                            }

                        }
                        @Override
                        public void onFailure(Call<ProjectResponse> call, Throwable t) {
                            errorCallback.execute(null);
                        }
                    });
                }
            }

            // A network failure of the session check goes to errorCallback, not sessionError, so
            // only a rejected token takes the session path.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                errorCallback.execute(null);
            }
        });
    }
        /**
         * Receives the parsed project list on success and null on any error or rejected session.
         */
        public interface SearchProjectCallback {
            void execute(ProjectResponse projectResponse);
        }

}
