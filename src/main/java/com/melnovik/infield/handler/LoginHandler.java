/*
 * Signs a user in by posting their login and password, with the client id, secret and grant type
 * read from string resources, to the login endpoint. The outcome is reported asynchronously
 * through two callbacks. An AnimationEvent(true) is posted first, and only the invalid-user path
 * posts AnimationEvent(false) here.
 */
package com.melnovik.infield.handler;

import android.content.Context;
import android.view.View;

import com.melnovik.infield.R;
import com.melnovik.infield.customEnum.SnackBarEnum;
import com.melnovik.infield.event.AnimationEvent;
import com.melnovik.infield.model.User;
import com.melnovik.infield.remote.ApiUtils;
import com.melnovik.infield.remote.RequestIfaceService;
import com.melnovik.infield.util.CommonUtil;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginHandler {

    public static void onLogin(View view, Context context, User user, LoginCallback successCallback, LoginCallback errorCallback) {
        EventBus.getDefault().post(new AnimationEvent(true));
        // Invalid input sends no request: the animation is stopped and an error snack bar is
        // shown.
        if (user.isValid()) {
            user.checkLogin();
            RequestIfaceService mService = ApiUtils.getRemoteService();
            JsonObject body = new JsonObject();
            body.addProperty("client_id", context.getApplicationContext().getString(R.string.client_id));
            body.addProperty("client_secret", context.getApplicationContext().getString(R.string.client_secret));
            body.addProperty("grant_type", context.getApplicationContext().getString(R.string.grant_type));
            body.addProperty("username", user.getLogin());
            body.addProperty("password", user.getPassword());

            mService.loggUser(body).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // A non-2xx response and a network failure both reach errorCallback with null,
                    // so the error callback cannot tell them apart.
                    if (response.isSuccessful()) {
                        successCallback.execute(response.body());
                    } else {
                        errorCallback.execute(null);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    errorCallback.execute(null);
                }
            });
        } else {
            EventBus.getDefault().post(new AnimationEvent(false));
            CommonUtil.displaySnackBar(view, context.getString(R.string.invalid_user), SnackBarEnum.SNACK_BAR_ERROR.getSnackBarCode(),null);
        }
    }

    /**
     * Receives the response body on success and null on any error.
     */
    public interface LoginCallback {
        void execute(JsonObject response);
    }
    public interface LogoutCallback {
        void execute();
    }
}
