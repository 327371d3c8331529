/*
 * Picks the first screen after launch based on the stored access token. It shows the loading
 * animation, then goes straight to login when no token is stored. Otherwise it checks the token
 * with the server and, on success, loads the project list through ProjectHandler and opens the
 * project screen. A rejected token or an unreachable server leads to login. Each branch here posts
 * AnimationEvent(false) when it ends, and the callbacks run after handleConnexion has already
 * returned.
 */
package com.melnovik.infield.handler;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.melnovik.infield.R;
import com.melnovik.infield.application.Application;
import com.melnovik.infield.constant.Constant;
import com.melnovik.infield.customEnum.SnackBarEnum;
import com.melnovik.infield.databinding.ActivityMainBinding;
import com.melnovik.infield.event.AnimationEvent;
import com.melnovik.infield.event.ConnexionEvent;
import com.melnovik.infield.model.ProjectResponse;
import com.melnovik.infield.remote.ApiUtils;
import com.melnovik.infield.remote.RequestIfaceService;
import com.melnovik.infield.ui.fragment.LoginFragment;
import com.melnovik.infield.ui.fragment.ProjectFragment;
import com.melnovik.infield.util.CommonUtil;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConnexionHandler {

    public static void handleConnexion(Context mContext, AppCompatActivity activity, ActivityMainBinding mBinding) {
        // This is posted before any branch, so the animation shows even on the quick login path;
        // every branch below turns it off again.
        EventBus.getDefault().post(new AnimationEvent(true));
        // Check if user is already connected
        String accessToken = Application.mSharedPref.getString(Constant.SharedPref.KEY_TOKEN, "NONE");
        // "NONE" is the default returned when no token was ever stored, which sends the user to
        // login without any network request.
        if (accessToken.equals("NONE")) {
            final Fragment fragment = LoginFragment.newInstance(mContext, mBinding); //Login fragment
            CommonHandler.callFragment(activity, fragment);
            EventBus.getDefault().post(new AnimationEvent(false));
        } else {
            String autorization = "Bearer ".concat(accessToken); //Be careful to put a space between "Bearer" word and token.
            RequestIfaceService mService = ApiUtils.getRemoteService();
            mService.checkConnexion(autorization).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Retrofit sets errorBody only for non-2xx responses, so, for example, a 401
                    // for an expired token falls through to the login branch.
                    if (response.errorBody() == null) {
                        ProjectHandler.SearchProjectCallback searchSuccess = new ProjectHandler.SearchProjectCallback() {
                            @Override
                            public void execute(ProjectResponse searchProjectResponse) {
                                // ConnexionEvent(true) is posted before the project screen
                                // replaces the current fragment.
                                EventBus.getDefault().post(new ConnexionEvent(true));
                                Fragment fragment = ProjectFragment.newInstance(mContext, searchProjectResponse.getListProject()); //Project fragment
                                CommonHandler.callFragment(activity, fragment);
                                EventBus.getDefault().post(new AnimationEvent(false));
                            }
                        };
                        ProjectHandler.SearchProjectCallback searchError = new ProjectHandler.SearchProjectCallback() {
                            @Override
                            public void execute(ProjectResponse searchProjectResponse) {
                                // A failed project search keeps the current screen and only shows
                                // an error, even though the token was accepted.
                                CommonUtil.displaySnackBar(mBinding.getRoot(), mContext.getString(R.string.general_error_msg), SnackBarEnum.SNACK_BAR_ERROR.getSnackBarCode(), null);
                                EventBus.getDefault().post(new AnimationEvent(false));
                            }
                        };
                        // Project loading is a second request, made only after the token check
                        // succeeds; ProjectHandler chooses which of the two callbacks above to
                        // run.
                        ProjectHandler.onSearchProject(mContext, searchSuccess, searchError);
                    } else {
                        final Fragment fragment = LoginFragment.newInstance(mContext, mBinding); //Login fragment
                        CommonHandler.callFragment(activity, fragment);
                        EventBus.getDefault().post(new AnimationEvent(false));
                    }
                }
                // An unreachable server leads to login as well, where another address can be set.
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    final Fragment fragment = LoginFragment.newInstance(mContext, mBinding); //Login fragment
                    CommonHandler.callFragment(activity, fragment);
                    EventBus.getDefault().post(new AnimationEvent(false));
                }
            });
        }
    }
}
