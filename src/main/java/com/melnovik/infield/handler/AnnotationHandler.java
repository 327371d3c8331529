/*
 * Uploads each image's locally stored comment and annotations to the remote service, and offers a
 * dialog for naming an annotation. The upload starts in addComment, which walks imageDataList,
 * reads each image's JSON from shared preferences keyed by its path and posts its "comment"
 * object. Past the last image it saves null comments and calls annotate from index 0. annotate and
 * annotateElement then post every element of each image's "annotation" array. Each step starts
 * only from the previous callback, so requests go out one at a time, and the end of the annotation
 * pass saves null annotations and posts the upload events.
 */
package com.melnovik.infield.handler;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.melnovik.infield.R;
import com.melnovik.infield.application.Application;
import com.melnovik.infield.constant.Constant;
import com.melnovik.infield.customEnum.SnackBarEnum;
import com.melnovik.infield.event.UploadDoneEvent;
import com.melnovik.infield.event.UploadEvent;
import com.melnovik.infield.model.ImageData;
import com.melnovik.infield.remote.ApiUtils;
import com.melnovik.infield.remote.RequestIfaceService;
import com.melnovik.infield.util.AnnotationUtil;
import com.melnovik.infield.util.CommonUtil;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnnotationHandler {

    /**
     * @param success called with the entered name and comment when the user confirms
     * @param error not used
     *
     * This method shows a new dialog which ask for annotation name and comment to the user
     */
    public static void setAnnotationProperties(Context context, final AnnotationCallBack success, final AnnotationCallBack error, String defaultLabel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.annotation_draw_title));

        final LinearLayout layout = new LinearLayout(context);
        final TextInputLayout nameLayout = new TextInputLayout(context);
        final TextInputLayout commentLayout = new TextInputLayout(context);
        // Hint mode on the wrappers is off, so no floating label is drawn above the fields.
        nameLayout.setHintEnabled(false);
        commentLayout.setHintEnabled(false);

        /* Creation of the views */
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Margins are raw pixels, not dp, so the 8-pixel gap looks smaller on denser screens.
        lp.setMargins(0, 8, 0, 8);
        nameLayout.setLayoutParams(lp);
        commentLayout.setLayoutParams(lp);

        final AppCompatEditText nameEditText = new AppCompatEditText(context);
        // The default label pre-fills the name field, so pressing Ok without editing returns it as
        // the name; it is also the hint shown once the field is cleared.
        nameEditText.setText(defaultLabel);
        nameEditText.setBackgroundDrawable(Application.getAppContext().getDrawable(R.drawable.shape_login));
        nameEditText.setPadding(16,0,0,0);
        nameEditText.setHint(defaultLabel);
        final AppCompatEditText commentEditText = new AppCompatEditText(context);
        commentEditText.setBackgroundDrawable(Application.getAppContext().getDrawable(R.drawable.shape_login));
        commentEditText.setPadding(16,0,0,0);
        commentEditText.setHint("Comment");

        /* Adding EditText to theirs mother TextInput */
        nameLayout.addView(nameEditText);
        commentLayout.addView(commentEditText);

        /* Adding the two TextInput to the main layout */
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(10, 8, 8, 10);
        layout.addView(nameLayout);
        layout.addView(commentLayout);

        builder.setView(layout);

        // Only this button reports back: success receives the current text of both fields, so an
        // untouched comment arrives as an empty string.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String comment = commentEditText.getText().toString();
                String name = nameEditText.getText().toString();
                success.execute(name, comment);
                // The soft keyboard is hidden through the layout's window token before the dialog
                // goes away, so it does not stay open over the screen below.
                InputMethodManager im = (InputMethodManager) Application.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(layout.getWindowToken(), 0);
                dialog.cancel();
            }
        });

        final AlertDialog dialog = builder.create();
        // Touching outside does not close the dialog, but the back key still can, and in that case
        // success is never called.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // show() has to come first, because AlertDialog creates its buttons there and getButton
        // returns null before that.
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);

        /* Change the color of the label */
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Application.getAppContext().getResources().getColor(R.color.colorMelnovikOrange));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Application.getAppContext().getResources().getColor(R.color.colorMelnovikOrange));
    }

    public static void annotate(Context context, View view, ArrayList<ImageData> imageDataList, int index) {
        // When no token is stored, the header becomes "Bearer NONE" and the requests are still
        // sent with it.
        String aToken = Application.mSharedPref.getString(Constant.SharedPref.KEY_TOKEN, "NONE");
        String autorization = "Bearer ".concat(aToken); //Be careful to put a space between "Bearer" word and token.
        RequestIfaceService mService = ApiUtils.getRemoteService();
        // For an empty list, or once past the last image, the finishing branch runs at once, so an
        // empty list still ends with the success message.
        if (index < imageDataList.size()) {
            // Per-image state is kept in shared preferences as a JSON string under the image path,
            // with "NONE" as the default when nothing is stored.
            String infoImageString = Application.mSharedPref.getString(imageDataList.get(index).getImagePath(), "NONE");
            if (infoImageString != "NONE") {
                JsonParser parser = new JsonParser();
                JsonObject obj = parser.parse(infoImageString).getAsJsonObject();
                if (obj != null) {
                    // An image with no "annotation" key sends nothing, and the walk moves on to
                    // the next index.
                    if (obj.get("annotation") != null) {
                        JsonArray annotationArray = obj.getAsJsonArray("annotation");
                        // annotateElement handles the rest of this image and calls annotate with
                        // index + 1 when done, so the loop over images passes through it.
                        annotateElement(context, view, mService, autorization, 0, annotationArray, index, imageDataList);
                    } else {
                        annotate(context, view, imageDataList, index + 1);
                    }
                } else {
                    annotate(context, view, imageDataList, index + 1);
                }
            } else {
                annotate(context, view, imageDataList, index + 1);
            }
        } else {
            // Finishing order: the upload flag goes false, each image's stored annotation is set
            // to null, and then UploadDoneEvent and the success message follow.
            EventBus.getDefault().post(new UploadEvent(false));
            for (ImageData image : imageDataList) {
                AnnotationUtil.saveAnnotation(image.getImagePath(), null);
            }
            EventBus.getDefault().post(new UploadDoneEvent(true));
            CommonUtil.displaySnackBar(view, Application.getAppContext().getString(R.string.upload_success_msg), SnackBarEnum.SNACK_BAR_SUCCESS.getSnackBarCode(), null);

        }
    }

    /**
     * Sends one image's annotations in array order. The next request goes out only from
     * onResponse, so two are never in flight at once. Retrofit calls onResponse for HTTP error
     * codes too, so those still advance. A network failure ends the upload with an error and
     * keeps the stored annotations.
     */
    public static void annotateElement(Context context, View view, RequestIfaceService mService, String autorization, int indexAnnotation, JsonArray annotationArray, int indexImage, ArrayList<ImageData> imageDataList) {
        if (indexAnnotation < annotationArray.size()) {
            // The cast assumes each array element is a JSON object; any other element type throws
            // ClassCastException here.
            JsonObject obj = (JsonObject) annotationArray.get(indexAnnotation);
            if (obj != null) {
                mService.createAnnotation(autorization, obj).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Neither the status nor the body is read, so any response moves on: with
                        // 3 elements, index 0 leads to 1 and then 2, and after 2 comes the next
                        // image.
                        annotateElement(context, view, mService, autorization, indexAnnotation + 1, annotationArray, indexImage, imageDataList);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        EventBus.getDefault().post(new UploadEvent(false));
                        CommonUtil.displaySnackBar(view, Application.getAppContext().getString(R.string.general_error_msg), SnackBarEnum.SNACK_BAR_ERROR.getSnackBarCode(), null);
                    }
                });
            } else {
                annotate(context, view, imageDataList, indexImage + 1);
            }
        } else {
            annotate(context, view, imageDataList, indexImage + 1);
        }
    }

    /**
     * First stage of the upload: posts each image's "comment" object in list order, then hands the
     * same list to annotate at index 0. The service and authorization header are passed along
     * unchanged through every recursive call.
     */
    public static void addComment(View view, ArrayList<ImageData> imageDataList, int index, RequestIfaceService mService, String autorization) {
        if (index < imageDataList.size()) {
            String infoImageString = Application.mSharedPref.getString(imageDataList.get(index).getImagePath(), "NONE");
            if (infoImageString != "NONE") {
                JsonParser parser = new JsonParser();
                JsonObject obj = parser.parse(infoImageString).getAsJsonObject();
                if (obj != null) {
                    // An image without a "comment" key is skipped without sending any request.
                    if (obj.get("comment") != null) {
                        JsonObject comment = obj.getAsJsonObject("comment");
                        mService.addComment(autorization, comment).enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                addComment(view, imageDataList, index + 1, mService, autorization);
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                CommonUtil.displaySnackBar(view, Application.getAppContext().getString(R.string.comment_image_error), SnackBarEnum.SNACK_BAR_WARNING.getSnackBarCode(), null);
                                // Unlike an annotation failure, a failed comment only shows a
                                // warning and the walk continues, so one failed request does not
                                // stop the remaining images.
                                addComment(view, imageDataList, index + 1, mService, autorization);
                            }
                        });
                    } else {
                        addComment(view, imageDataList, index + 1, mService, autorization);
                    }
                } else {
                    addComment(view, imageDataList, index + 1, mService, autorization);
                }
            } else {
                addComment(view, imageDataList, index + 1, mService, autorization);
            }
        } else {
            // This runs after every image has been tried, including those whose request failed, so
            // their stored comment is set to null as well.
            for (ImageData data : imageDataList) {
                AnnotationUtil.saveComment(data.getImagePath(), null);
            }
            // Annotations are sent only after all comments; the application context is passed
            // because this method receives no context of its own.
            annotate(Application.getAppContext(), view, imageDataList, 0);
        }
    }

    /**
     * Called with the name and comment entered in the property dialog
     */
    public interface AnnotationCallBack {
        void execute(String name, String comment);
    }


}
