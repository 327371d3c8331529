/*
 * Shows the project's photos in a two-column grid, takes new photos with the camera app, and sends
 * the selected photos to the annotation form through CreateAnnotationTask. Each capture writes to
 * a file named from the current time. When the camera returns OK, the list is merged with the
 * gallery contents, orientation readings from the sensor listener are written into the photo's
 * EXIF data, and the next capture starts at once, so shooting continues until the user cancels.
 * EventBus subscriptions registered in onCreate toggle the upload layout, refresh the list after
 * an upload and confirm cancelling an upload on back press.
 */
package com.melnovik.infield.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melnovik.infield.R;
import com.melnovik.infield.adapter.ImageListAdapter;
import com.melnovik.infield.application.Application;
import com.melnovik.infield.constant.Constant;
import com.melnovik.infield.customEnum.SnackBarEnum;
import com.melnovik.infield.databinding.GalleryFragmentBinding;
import com.melnovik.infield.event.BackGalleryEvent;
import com.melnovik.infield.event.UploadDoneEvent;
import com.melnovik.infield.event.UploadEvent;
import com.melnovik.infield.model.ImageData;
import com.melnovik.infield.model.Project;
import com.melnovik.infield.ui.activity.MainActivity;
import com.melnovik.infield.util.CommonUtil;
import com.melnovik.infield.util.FileUtil;
import com.melnovik.infield.util.GalleryUtil;
import com.google.gson.JsonArray;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GalleryFragment extends BaseFragment implements SensorEventListener {

    /**
     * Request code that onActivityResult matches to pick out camera results.
     */
    private static final int CAMERA_REQUEST = 1888;
    private Context mContext;
    private SensorManager mSensorManager;
    private Sensor mOrientationSensor;
    private float[] mOrientationValues;
    private float[] mGeomagnetic;
    private ImageListAdapter mAdapter;
    private Project mProject;
    private GalleryFragmentBinding mBinding;
    /**
     * Path of the file handed to the latest camera intent. onActivityResult writes EXIF data to
     * this path, so startCapture must set it before the result arrives.
     */
    private String mSavedImagePath;
    private Uri mSavedImageUri;
    private ArrayList<ImageData> mImages;
    /**
     * Latest orientation readings in degrees, written by onSensorChanged and read when a photo is
     * saved.
     */
    private float azimuth, pitch, roll;
    /**
     * Images selected when upload was last tapped; newInstance starts it as an empty list.
     */
    private ArrayList<ImageData> mImagesToUpload;

    /**
     * Sets the fields directly on the new instance; onCreateView needs mProject and mContext to be
     * set here.
     */
    public static GalleryFragment newInstance(Context context, Project project) {
        GalleryFragment fragment = new GalleryFragment();
        fragment.mContext = context;
        fragment.mProject = project;
        fragment.mImagesToUpload = new ArrayList<>();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the @Subscribe methods below receive events on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.gallery_fragment, container, false);
        // Lets this screen rotate with the device, while the login screen fixes its orientation.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        mBinding.setProject(mProject);

        // Initial list read from the gallery. The same list object backs both the binding and the
        // adapter until one of them is reassigned.
        mImages = FileUtil.getImagesFromGallery();
        mBinding.setPictures(mImages);

        mAdapter = new ImageListAdapter(mImages, mBinding);
        mBinding.imageRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mBinding.imageRecyclerView.setAdapter(mAdapter);

        // TYPE_ORIENTATION reports azimuth, pitch and roll in values[0], [1] and [2]. The listener
        // is attached in onResume, not here.
        mSensorManager = (SensorManager) Application.getAppContext().getSystemService(Context.SENSOR_SERVICE);
        mOrientationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

        mBinding.upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AppCompatActivity activity = (AppCompatActivity) getActivity();
                // The selection is read at tap time and also kept in mImagesToUpload.
                mImagesToUpload = GalleryUtil.getSelectedImages(mImages);
                // The tapped button is the view on which the task shows its error snack bars.
                AsyncTask<Void, Integer, JsonArray> task = new CreateAnnotationTask(activity, view, getContext(), mProject, mImagesToUpload);
                task.execute();
            }
        });

        mBinding.camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).setmImages(null);
                // Before capturing, the activity's saved image list is set to null, so onResume
                // skips its replacement step when the list reads back null.
                startCapture();
            }
        });

        mBinding.noImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).setmImages(null);
                // The noImage view starts a capture in the same way as the camera button.
                startCapture();
            }
        });

        mBinding.imageSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // updateList already stops the spinner; the next line repeats that.
                updateList();
                mBinding.imageSwipeRefreshLayout.setRefreshing(false);
            }
        });


        return mBinding.getRoot();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code are ignored.
        if (requestCode == CAMERA_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<ImageData> oldImages = mImages;
                // The new photo is merged into mImages here, but the binding and the adapter are
                // refreshed only by updateList, which runs when the capture loop is cancelled.
                mImages = GalleryUtil.mergeList(oldImages, FileUtil.getImagesFromGallery());
                // Packed as roll, pitch, azimuth, the reverse of the sensor's value order, for
                // setExifLocation.
                float[] orientationData = new float[]{roll, pitch, azimuth};
                // Uses the last readings held in the fields, since no readings arrive while the
                // fragment is paused behind the camera.
                GalleryUtil.setExifLocation(mContext, mSavedImagePath, mProject, orientationData);
                // start another capture
                startCapture();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Cancelling ends the capture loop and refreshes the grid once, so it shows the
                // photos taken during the loop.
                updateList();
            }
        }
    }

    /**
     * Re-sets the adapter and calls notifyDataSetChanged, so the grid redraws even when mergeList
     * returns a new list object.
     */
    private void updateList() {
        ArrayList<ImageData> oldImages = mImages;
        mImages = GalleryUtil.mergeList(oldImages, FileUtil.getImagesFromGallery());
        mBinding.setPictures(mImages);
        mAdapter.setmArrayList(mImages);
        mBinding.imageRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mBinding.imageSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * true hides the gallery and shows the upload layout; false restores the gallery.
     * CreateAnnotationTask posts these from its worker thread, and MAIN mode delivers them on the
     * UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUploadEvent(UploadEvent upload) {

        displayAnimation(upload.isUpload());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUploadDoneEvent(UploadDoneEvent event) {
        // Only a done event refreshes the list.
        if (event.isDone()) {
            updateList();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBackPressed(BackGalleryEvent event) {

        // Asks before cancelling. The warning snack bar's action runs the event's callback and
        // then confirms with a success snack bar.
        if (event.isBackPressed()) {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The callback travels with the event, so whoever posts the event decides what
                    // cancelling does.
                    event.getCallback().execute();
                    CommonUtil.displaySnackBar(
                            mBinding.getRoot(),
                            getString(R.string.upload_cancel_confirm_msg),
                            SnackBarEnum.SNACK_BAR_SUCCESS.getSnackBarCode(),
                            null);
                }
            };

            CommonUtil.SnackBarAction action = new CommonUtil.SnackBarAction(listener, R.string.upload_cancel_action);
            CommonUtil.displaySnackBar(mBinding.getRoot(), mContext.getString(R.string.upload_cancel_msg),
                    SnackBarEnum.SNACK_BAR_WARNING.getSnackBarCode(), action);
        }
    }

    /**
     * Swaps which of the two layouts is visible and clears the progress text in both directions.
     */
    private void displayAnimation(boolean isUpload) {
        if (isUpload) {
            mBinding.galleryContent.setVisibility(View.GONE);
            mBinding.textUploadLayout.setVisibility(View.VISIBLE);
            mBinding.progressValue.setText("");
        } else {
            mBinding.progressValue.setText("");
            mBinding.galleryContent.setVisibility(View.VISIBLE);
            mBinding.textUploadLayout.setVisibility(View.GONE);
        }
    }


    private void startCapture() {

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The file name is IMG_ plus the current time formatted with FILE_NAME_PATTERN, followed
        // by the FILE_TYPE extension.
        String idImage = "IMG_" + new SimpleDateFormat(Constant.Files.FILE_NAME_PATTERN).format(new Date());
        File imagesFolder = FileUtil.getCameraStorageDirectory();

        File image = new File(imagesFolder, idImage + Constant.Files.FILE_TYPE);
        mSavedImagePath = image.getPath();
        // The camera app gets only a content URI from the package's ".provider" FileProvider
        // authority. mSavedImagePath keeps the plain file path for the EXIF step.
        mSavedImageUri = FileProvider.getUriForFile(mContext, Application.getAppContext().getPackageName() + ".provider", image);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mSavedImageUri);
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The result returns to onActivityResult with CAMERA_REQUEST.
        startActivityForResult(cameraIntent, CAMERA_REQUEST);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Copies the three readings out of the event for later photos.
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            mOrientationValues = event.values;
            azimuth = mOrientationValues[0]; // orientation
            pitch = mOrientationValues[1]; // pitch
            roll = mOrientationValues[2]; // roll
        }
    }

    /**
     * Accuracy changes are not used.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister call in onPause, so readings arrive only while the fragment
        // is resumed.
        mSensorManager.registerListener(this, mOrientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
        // A non-null list kept by the activity replaces the grid's list and is redrawn in the same
        // way as in updateList.
        ArrayList<ImageData> data = ((MainActivity) getActivity()).getmImages();
        if (data != null) {
            mImages = data;
            mBinding.setPictures(mImages);
            mAdapter.setmArrayList(mImages);
            mBinding.imageRecyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            mBinding.imageSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onPause() {
        // Stops sensor updates before the fragment pauses, for example while the camera app is in
        // front.
        mSensorManager.unregisterListener(this);
        super.onPause();
    }

}
