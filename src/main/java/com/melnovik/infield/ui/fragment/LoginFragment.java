/*
 * Shows the login form and, on a button tap, chains three asynchronous steps: login, saving the
 * returned access token, then loading the project list, after which it opens ProjectFragment with
 * that list. Each step takes a success callback and an error callback. Each error callback posts
 * AnimationEvent(false) and shows the general error snack bar. The callbacks are built in
 * onCreateView before the click listener, so each step's success callback can start the next step.
 */
package com.melnovik.infield.ui.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.melnovik.infield.R;
import com.melnovik.infield.application.Application;
import com.melnovik.infield.customEnum.SnackBarEnum;
import com.melnovik.infield.databinding.ActivityMainBinding;
import com.melnovik.infield.databinding.LoginFragmentBinding;
import com.melnovik.infield.event.AnimationEvent;
import com.melnovik.infield.event.ConnexionEvent;
import com.melnovik.infield.handler.CommonHandler;
import com.melnovik.infield.handler.LoginHandler;
import com.melnovik.infield.handler.ProjectHandler;
import com.melnovik.infield.model.ProjectResponse;
import com.melnovik.infield.model.User;
import com.melnovik.infield.util.CommonUtil;
import com.melnovik.infield.util.LoginUtil;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

public class LoginFragment extends BaseFragment {

    private Context mContext;
    private ActivityMainBinding mainBinding;
    private LoginFragmentBinding mBinding;

    /**
     * Sets mContext on the instance directly; the handlers called in onCreateView use it.
     */
    public static LoginFragment newInstance(Context context, ActivityMainBinding mainBinding) {
        LoginFragment fragment = new LoginFragment();
        fragment.mContext = context;
        fragment.mainBinding = mainBinding;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.login_fragment, container, false);
        // A fresh User is bound to the form. onLogin reads it back through mBinding.getUser() at
        // tap time, so it holds whatever the user typed.
        mBinding.setUser(new User());
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Only the last setRequestedOrientation call stands, so the login screen ends with
        // SCREEN_ORIENTATION_NOSENSOR.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

        // Third step: once the token is saved, loads the projects. The activity is read when the
        // callback runs, not when it is built.
        SaveAuthCallback successSaveCallback = new SaveAuthCallback() {
            @Override
            public void execute() {
                final AppCompatActivity activity = (AppCompatActivity) getActivity();

                ProjectHandler.SearchProjectCallback searchSuccess = new ProjectHandler.SearchProjectCallback() {
                    @Override
                    public void execute(ProjectResponse searchProjectResponse) {
                        // ConnexionEvent(true) is posted before switching to the project list.
                        EventBus.getDefault().post(new ConnexionEvent(true));
                        // The loaded list is handed to ProjectFragment, which builds its adapter
                        // from it.
                        Fragment fragment = ProjectFragment.newInstance(mContext, searchProjectResponse.getListProject());
                        CommonHandler.callFragment(activity, fragment);

                    }
                };

                // A failed project search stops the animation and shows the general error.
                ProjectHandler.SearchProjectCallback searchError = new ProjectHandler.SearchProjectCallback() {
                    @Override
                    public void execute(ProjectResponse searchProjectResponse) {
                        EventBus.getDefault().post(new AnimationEvent(false));
                        CommonUtil.displaySnackBar(
                                mBinding.getRoot(),
                                getString(R.string.general_error_msg),
                                SnackBarEnum.SNACK_BAR_ERROR.getSnackBarCode(),
                                null);
                    }

                };

                ProjectHandler.onSearchProject(mContext,
                        searchSuccess,
                        searchError);
            }
        };


        // A failed token save stops the animation and shows the general error; the project search
        // is not attempted.
        SaveAuthCallback errorSaveCallback = new SaveAuthCallback() {
            @Override
            public void execute() {
                EventBus.getDefault().post(new AnimationEvent(false));
                CommonUtil.displaySnackBar(
                        mBinding.getRoot(),
                        getString(R.string.general_error_msg),
                        SnackBarEnum.SNACK_BAR_ERROR.getSnackBarCode(),
                        null);
            }

        };

        // Login succeeded: shows a success message, makes the button clickable and passes the
        // response's access_token string to the save step.
        LoginHandler.LoginCallback successCallback = new LoginHandler.LoginCallback() {
            @Override
            public void execute(JsonObject loginResponse) {
                CommonUtil.displaySnackBar(
                        mBinding.getRoot(),
                        getString(R.string.login_success_msg),
                        SnackBarEnum.SNACK_BAR_SUCCESS.getSnackBarCode(),
                        null);

                mBinding.loginButton.setClickable(true);

                // The two save callbacks decide whether the project search runs.
                LoginUtil.saveInfoAuth(loginResponse.get("access_token").getAsString(),
                        successSaveCallback,
                        errorSaveCallback);
            }
        };

        // Stops the animation started by the login click, as the save and search errors above
        // do. On the success path, ProjectFragment stops it when its view is created.
        LoginHandler.LoginCallback errorCallback = new LoginHandler.LoginCallback() {
            @Override
            public void execute(JsonObject loginResponse) {
                EventBus.getDefault().post(new AnimationEvent(false));
                CommonUtil.displaySnackBar(
                        mBinding.getRoot(),
                        getString(R.string.general_error_msg),
                        SnackBarEnum.SNACK_BAR_ERROR.getSnackBarCode(),
                        null);

                mBinding.loginButton.setClickable(true);
            }
        };

        mBinding.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides the keyboard for the tapped button's window before the request starts.
                InputMethodManager imm = (InputMethodManager) Application.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(),0);

                // Started before the request. It is stopped by one of the error callbacks or by
                // ProjectFragment.
                EventBus.getDefault().post(new AnimationEvent(true));

                // onLogin also receives the root view and runs one of the two login callbacks
                // built above.
                LoginHandler.onLogin(mBinding.getRoot(),
                        mContext,
                        mBinding.getUser(),
                        successCallback,
                        errorCallback);
            }
        });


        return mBinding.getRoot();
    }

    /**
     * Callback with no arguments for the save step. successSaveCallback goes on to the project
     * search, and errorSaveCallback reports the failure.
     */
    public interface SaveAuthCallback {
        void execute();
    }

}
