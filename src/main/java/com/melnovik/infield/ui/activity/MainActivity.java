/*
 * Hosts the app's fragments in one screen and reacts to app-wide EventBus events: sticky
 * subscribers toggle the loading view, the annotation save/cancel bar and the logout menu item,
 * and handle logout requests. Permissions are asked for on every resume, and each permission
 * result requests the next one, ending with a check that GPS is on. The options menu offers logout
 * and a dialog to change the remote server URL; saving a valid URL posts a logout event, which
 * this class handles by logging out and rerunning the connection flow. Back presses are routed by
 * the type of the current fragment.
 */
package com.melnovik.infield.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.melnovik.infield.R;
import com.melnovik.infield.application.Application;
import com.melnovik.infield.constant.Constant;
import com.melnovik.infield.customEnum.SnackBarEnum;
import com.melnovik.infield.databinding.ActivityMainBinding;
import com.melnovik.infield.event.AnimationEvent;
import com.melnovik.infield.event.BackGalleryEvent;
import com.melnovik.infield.event.ConnexionEvent;
import com.melnovik.infield.event.EditEvent;
import com.melnovik.infield.event.EditResponseEvent;
import com.melnovik.infield.event.LogoutEvent;
import com.melnovik.infield.handler.ConnexionHandler;
import com.melnovik.infield.handler.LoginHandler;
import com.melnovik.infield.model.ImageData;
import com.melnovik.infield.ui.fragment.AnnotationFragment;
import com.melnovik.infield.ui.fragment.GalleryFragment;
import com.melnovik.infield.ui.fragment.LoginFragment;
import com.melnovik.infield.ui.fragment.ProjectFragment;
import com.melnovik.infield.util.CommonUtil;
import com.melnovik.infield.util.LocationUtil;
import com.melnovik.infield.util.LoginUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity implements Animator.AnimatorListener {

    private ActivityMainBinding mBinding;
    private ArrayList<ImageData> mImages; // List for annotation fragment
    private Menu mMenu;
    private Context mContext;
    private Toolbar mToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragments keep their data in fields, so the system could only rebuild them empty.
        // None is restored: handleConnexion below shows the start screen again.
        super.onCreate(null);

        mContext = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Inflates the layout and keeps the binding that the event handlers and click listeners
        // use to reach views.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        // Registering delivers sticky events posted earlier straight to the subscribers below,
        // which use mBinding, so this must stay after the binding is set; onDestroy unregisters.
        EventBus.getDefault().register(this);
        mToolBar  = findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // Decides which screen to show from the connection state; the logout paths rerun it.
        ConnexionHandler.handleConnexion(mContext, this, mBinding);

        // Both buttons hide the bar and answer with an EditResponseEvent, false for cancel and
        // true for save.
        mBinding.cancelAnnotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBinding.annotationActionLayout.setVisibility(View.GONE);
                EventBus.getDefault().post(new EditResponseEvent(false));
            }
        });
        mBinding.saveAnnotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBinding.annotationActionLayout.setVisibility(View.GONE);
                EventBus.getDefault().post(new EditResponseEvent(true));
            }
        });
    }

    /**
     * Chains the permission requests: each result code asks for the next permission, whether or
     * not the previous one was granted. The write-storage code ends the chain with a GPS check.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            // The location result, granted or not, moves on to the camera request.
            case Constant.Permission.PERMISSION_ACCESS_LOCATION: {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        Constant.Permission.PERMISSION_ACCESS_CAMERA);

            }
            break;
            // The camera result moves on to reading external storage.
            case Constant.Permission.PERMISSION_ACCESS_CAMERA: {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        Constant.Permission.PERMISSION_READ_EXTERNAL_STORAGE);

            }
            break;
            // The read-storage result moves on to writing external storage.
            case Constant.Permission.PERMISSION_READ_EXTERNAL_STORAGE: {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        Constant.Permission.PERMISSION_WRITE_EXTERNAL_STORAGE);

            }
            break;
            // Last link: no further permission, only a prompt to enable GPS if its provider is
            // off.
            case Constant.Permission.PERMISSION_WRITE_EXTERNAL_STORAGE: {
                LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    LocationUtil.enableLocation(locationManager, this);
                }

            }
        }

    }

    /**
     * The Animator callbacks are empty; loading is shown and hidden only through displayAnimation.
     */
    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    /**
     * Sticky, so a loading state posted before registration is applied as soon as the activity
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAnimationEvent(AnimationEvent event) {
        displayAnimation(event.isDisplayAnimation());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEditEvent(EditEvent event) {
        // Shows the save/cancel bar when the event's flag is true and hides it otherwise; sticky
        // delivery restores the last posted state on registration.
        if (event.ismEdit()) {
            mBinding.annotationActionLayout.setVisibility(View.VISIBLE);
        } else {
            mBinding.annotationActionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing before onCreateOptionsMenu has run, because mMenu is assigned there.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onConnexionEvent(ConnexionEvent event) {
        if (mMenu == null) {
            return;
        }
        if (event.isConnected()) {
            mMenu.findItem(R.id.menuLogout).setVisible(true);
        } else {
            mMenu.findItem(R.id.menuLogout).setVisible(false);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent logoutEvent) {
        // Posted by the URL dialog after a new remote URL is saved; a false flag is ignored.
        if (logoutEvent.isLogout()){
            LoginHandler.LogoutCallback callback = new LoginHandler.LogoutCallback() {
                @Override
                public void execute() {
                    // Reruns the connection flow, as onCreate does, then hides the logout item.
                    ConnexionHandler.handleConnexion(mContext, MainActivity.this, mBinding);
                    mMenu.findItem(R.id.menuLogout).setVisible(false);
                }
            };
            LoginUtil.logout(callback);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus drops its reference to this
        // activity.
        EventBus.getDefault().unregister(this);
    }

    public void displayAnimation(boolean display) {
        // Shows the loading view in place of the fragment container when true, and the reverse
        // when false; after each call exactly one of the two is visible.
        if (display) {
            mBinding.loading.setVisibility(View.VISIBLE);
            mBinding.mainContent.setVisibility(View.GONE);
        } else {
            mBinding.loading.setVisibility(View.GONE);
            mBinding.mainContent.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onBackPressed() {
        // Get fragment in main activity
        Fragment mFragment = getSupportFragmentManager().findFragmentById(R.id.mainContent);
        // On the login screen, back sends the user to the home screen instead of popping the
        // fragment, leaving the activity in place.
        if (mFragment instanceof LoginFragment) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        } else if ((mFragment instanceof ProjectFragment) && mMenu.findItem(R.id.menuLogout).isVisible()) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
        // Gallery fragment instance
        else if (mFragment instanceof GalleryFragment) {
            // With the upload layout visible, back is not performed here: a BackGalleryEvent
            // carries a callback, and the default back runs only if a subscriber calls it.
            if (mFragment.getView().findViewById(R.id.textUploadLayout).getVisibility() == View.VISIBLE) {
                BackPressedCallBack callback = new BackPressedCallBack() {
                    @Override
                    public void execute() {
                        // MainActivity.super targets the activity's default back handling, not
                        // this override, so the call cannot loop.
                        MainActivity.super.onBackPressed();
                    }
                };
                EventBus.getDefault().post(new BackGalleryEvent(true,callback));
            } else {
                super.onBackPressed();
            }
        }
        // Annotation fragment instance
        else if (mFragment instanceof AnnotationFragment) {
            // Hides the save/cancel bar and copies the fragment's image list into mImages before
            // popping, so it stays reachable through getmImages after the fragment is gone.
            mBinding.annotationActionLayout.setVisibility(View.GONE);
            mImages = ((AnnotationFragment) mFragment).getmArrayList();
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Runs on every resume. The request codes used here are the ones the result handler chains on.
     */
    @Override
    protected void onResume() {
        super.onResume();

        /*** CHECK FOR ACCESS_FINE/COARSE_LOCATION ***/
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Each missing permission is requested on its own here, and the result handler also
            // chains through the remaining ones.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    Constant.Permission.PERMISSION_ACCESS_LOCATION);
        }

        // Check if gps is enable
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // GPS is checked on every resume, whatever the permission state.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            LocationUtil.enableLocation(locationManager, this);
        }
        /*** CHECK FOR CAMERA PERMISSION ***/
        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    Constant.Permission.PERMISSION_ACCESS_CAMERA);
        }
        /*** CHECK FOR READ EXTERNAL STORAGE PERMISSION ***/
        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    Constant.Permission.PERMISSION_READ_EXTERNAL_STORAGE);
        }
        /*** CHECK FOR WRITE EXTERNAL STORAGE PERMISSION ***/
        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    Constant.Permission.PERMISSION_WRITE_EXTERNAL_STORAGE);
        } else {
            // Clean the private directory on first run
            if (Application.mSharedPref.getBoolean(Constant.SharedPref.FIRST_RUN, true)) {
                CommonUtil.cleanPrivateDir();
                // apply saves asynchronously, but the in-memory value is already false, so the
                // next resume skips the cleanup.
                Application.mSharedPref.edit().putBoolean(Constant.SharedPref.FIRST_RUN, false).apply();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Kept for the event handlers and back handling, which show, hide or test the logout item.
        mMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == R.id.menuLogout) {
            LoginHandler.LogoutCallback callback = new LoginHandler.LogoutCallback() {
                @Override
                public void execute() {
                    ConnexionHandler.handleConnexion(mContext, MainActivity.this, mBinding);
                    mMenu.findItem(R.id.menuLogout).setVisible(false);
                    CommonUtil.displaySnackBar(mBinding.getRoot(), mContext.getString(R.string.logout_success_msg), SnackBarEnum.SNACK_BAR_SUCCESS.getSnackBarCode(), null);
                }
            };
            LoginUtil.logout(callback);
            // Also hides the annotation save/cancel bar through onEditEvent.
            EventBus.getDefault().post(new EditEvent(false));
            return true;
        }else if(id==R.id.menuUrl){
         // After showing the dialog, control falls through to the superclass call instead of
         // returning true.
         displayCommentBox();
        }

        return super.onOptionsItemSelected(item);
    }

    private void displayCommentBox() {
        AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.alertDialogCustom));
        alert.setTitle(getString(R.string.remote_url_title));
        final AppCompatEditText input = new AppCompatEditText(mContext);
        // Prefills the field with the stored URL or, when none is stored, the same default
        // ApiUtils uses.
        String url = Application.mSharedPref.getString(Constant.SharedPref.REMOTE_URL, "https://remote.example/");
        input.setText(url);
        alert.setView(input);

        alert.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String url = input.getText().toString();
                // Invalid text is not stored; only an error snackbar is shown and the old URL
                // stays.
                if(CommonUtil.isValidURL(url)) {
                    SharedPreferences.Editor editor = Application.mSharedPref.edit();
                    editor.putString(Constant.SharedPref.REMOTE_URL, url);
                    // commit writes synchronously and reports success, so the logout, and with it
                    // the next getRemoteService call, runs only once the new URL is stored.
                    if(editor.commit()) {
                        EventBus.getDefault().post(new LogoutEvent(true));
                    }
                } else {
                    CommonUtil.displaySnackBar(mBinding.getRoot(), mContext.getString(R.string.remote_url_error), SnackBarEnum.SNACK_BAR_ERROR.getSnackBarCode(), null);
                }
                //Hide keyboard
                InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is hidden and the dialog closed on both the valid and invalid
                // paths.
                im.hideSoftInputFromWindow(input.getWindowToken(), 0);
                dialog.cancel();
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        Dialog dialog = alert.create();
        // Only the buttons close the dialog; touches outside it are ignored.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.show();
    }

    public ArrayList<ImageData> getmImages() {
        return mImages;
    }

    public void setmImages(ArrayList<ImageData> mImages) {
        this.mImages = mImages;
    }

    /**
     * Lets a gallery event subscriber run the deferred default back press when it decides to.
     */
    public interface BackPressedCallBack {
        void execute();
    }
}
