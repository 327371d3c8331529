package com.melnovik.infield.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingUtil;

import com.melnovik.infield.R;
import com.melnovik.infield.application.Application;
import com.melnovik.infield.async.ImageAsyncTask;
import com.melnovik.infield.constant.Constant;
import com.melnovik.infield.customEnum.SnackBarEnum;
import com.melnovik.infield.databinding.DisplayFragmentBinding;
import com.melnovik.infield.drawer.DrawFactory;
import com.melnovik.infield.drawer.DrawIface;
import com.melnovik.infield.drawer.Linedrawer;
import com.melnovik.infield.drawer.Pointdrawer;
import com.melnovik.infield.event.AnnotationEvent;
import com.melnovik.infield.event.EditEvent;
import com.melnovik.infield.event.EditResponseEvent;
import com.melnovik.infield.event.LoadingImageEvent;
import com.melnovik.infield.handler.AnnotationHandler;
import com.melnovik.infield.model.ImageData;
import com.melnovik.infield.util.AnnotationUtil;
import com.melnovik.infield.util.CommonUtil;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This screen display an image and gives to the user the possibility to annotate it.
 * For a point, just touch the screen and a window will be displayed.
 * For a line, just touch at least two times and confirm to see the result.
 */
public class AnnotationFragment extends BaseFragment
{
    // Used global variables

    final private int DRAW_POINT = 0;
    /**
     * These mode values are also passed to DrawFactory.getDraw to pick the matching drawer.
     */
    final private int DRAW_LINE = 1;
    final private int DRAW_POLYGON = 2;

    // View components
    private DisplayFragmentBinding mBinding;

    /**
     * -1 means no drawing mode is selected; it is set back to -1 whenever an edit ends.
     */
    private int mDrawMode = -1;

    private DrawIface mDrawer;

    /**
     * Holds one [x, y] pair per touch, in bitmap coordinates. It is created by resetElement, so
     * line mode must be chosen before it is read.
     */
    private ArrayList<ArrayList<Float>> mLineCoordinates;
    private ArrayList<ImageData> mArrayList;

    /** Starting X position of the line in image coordinates */
    private float xPosLineStart = -99;
    /** Starting Y position of the line in image coordinates */
    private float yPosLineStart = -99;
    /** Ending X position of the line in image coordinates */
    private float xPosLineEnd = -99;
    /** Ending Y position of the line in image coordinates */
    private float yPosLineEnd = -99;

    private ImageData mImageData;
    private Bitmap mBitmap;

    /**
     * Elements created in the current drawing session. It is replaced by a new array each time a
     * mode is picked, so earlier sessions are never resent.
     */
    private JsonArray annotation;

    private Context mContext;

    /** Indicate if the user is in edit mode*/
    private boolean mEdit;

    /** This value is saving through local setting when the user is annotating the image */
    private String mComment;

    /** Get the matrix to convert screen coordinate to image coordinate */
    private Matrix mMatrix;


    /**
     * Initiate the fragment with the imageData
     * @param context From which  activity
     * @param imageData the value of image data
     * @return this new instance
     */
    public static AnnotationFragment newInstance(Context context, ImageData imageData, ArrayList<ImageData> arrayList)
    {
        // The values live only in fields and nothing goes into the arguments bundle, so
        // MainActivity lets the system rebuild no fragment.
        AnnotationFragment fragment = new AnnotationFragment();
        fragment.mContext = context;
        fragment.mImageData = imageData;
        fragment.mArrayList = arrayList;
        return fragment;
    }



    /**
     * This method return the array list in order to easily integrate every item of the list
     * @return the array list with the value
     */
    public ArrayList<ImageData> getmArrayList()
    {
        return mArrayList;
    }

    /**
     * This method used to change a value inside the list
     * @param mArrayList a new value
     */
    public void setmArrayList(ArrayList<ImageData> mArrayList)
    {
        this.mArrayList = mArrayList;
    }

    /** Default constructor */
    public AnnotationFragment()
    {
    }

    /**
     * Initialise the fragment (only by the android system)
     * @param savedInstanceState bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * Create the fragment view
     * @param inflater in order to inflate the design
     * @param container layout of this parent
     * @param savedInstanceState the bundle
     * @return this fragment
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.display_fragment,
                                           container, false);
        mBinding.setImageData(mImageData);

        // The later NOSENSOR request replaces this one. The orientation is then held as it is,
        // rather than forced to portrait.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

        // The subscribers below are sticky, so registering delivers the last posted event of each
        // type at once.
        EventBus.getDefault().register(this);

        mBinding.annotationComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                displayCommentBox();
                mBinding.annotationMenu.close(true);
            }
        });

        mBinding.annotationMenu.setOnMenuButtonClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(mBinding.annotationMenu.isOpened())
                    mBinding.annotationMenu.close(true);
                else
                    mBinding.annotationMenu.open(true);
            }
        });


        final DrawFactory factory = new DrawFactory();
        /* Methode appelée quand le mode ligne á été sélectionné */
        mBinding.annotationLine.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                // Line mode order: clear the stored elements and the start point first, then enter
                // edit mode, then install the drawer.
                annotation = new JsonArray();
                resetElement();
                mDrawMode = DRAW_LINE;
                setEditing();
                mDrawer = factory.getDraw(DRAW_LINE);

                mBinding.myZoomageView.setOnTouchListener(new View.OnTouchListener()
                {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch (View v, MotionEvent event)
                    {
                        // Only ACTION_DOWN adds a vertex, so a drag does not add a point per move.
                        // Returning true consumes every event, so the zoom view does not pan or
                        // zoom while drawing.
                        if (event.getAction() == MotionEvent.ACTION_DOWN &&
                                mEdit &&
                                mDrawer instanceof Linedrawer)
                        {
                            float touchX = event.getX();
                            float touchY = event.getY();

                            // The image matrix maps bitmap to view, so its inverse maps a touch
                            // into bitmap pixels. Example: scale 2 and offset (10, 20) turn touch
                            // (30, 60) into (10, 20).
                            Matrix invert = mBinding.myZoomageView.getImageMatrix();
                            Matrix m = new Matrix();
                            // Keeps the inverse matrix from the latest line touch.
                            mMatrix = m;
                            invert.invert(m);

                            float[] touched = {touchX, touchY};
                            float[] points = new float[2];
                            m.mapPoints(points, touched);

                            Bitmap dest = ((BitmapDrawable) mBinding.myZoomageView.getDrawable()).getBitmap();

                            /* Dessin de la ligne selon le mode sélectionné */
                            if (xPosLineStart == -99 && yPosLineStart == -99)
                            {
                                xPosLineStart = points[0];
                                yPosLineStart = points[1];
                                ((Linedrawer) mDrawer).drawStartPoint(mBinding.myZoomageView, dest,
                                                                      xPosLineStart, yPosLineStart);
                            }
                            else
                            {
                                xPosLineEnd = points[0];
                                yPosLineEnd = points[1];
                                ((Linedrawer) mDrawer).drawLine(mBinding.myZoomageView, dest,
                                                                xPosLineStart, yPosLineStart,
                                                                xPosLineEnd, yPosLineEnd);
                                // The end becomes the next start, so successive touches chain into
                                // a polyline.
                                xPosLineStart = xPosLineEnd;
                                yPosLineStart = yPosLineEnd;
                            }

                            // Every touch is stored, the first one included. Two entries therefore
                            // make one segment, which is the minimum accepted when the edit ends.
                            ArrayList<Float> pointsList = new ArrayList<>();
                            pointsList.add(points[0]);
                            pointsList.add(points[1]);
                            mLineCoordinates.add(pointsList);
                        }
                        return true;
                    }
                });
            }
        });

        /* Methode appelée quand le mode point á été sélectionné */
        mBinding.annotationPoint.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Point mode does not call resetElement, so the line start point and line
                // coordinate list keep their old values.
                annotation = new JsonArray();
                mDrawMode = DRAW_POINT;
                setEditing();
                mDrawer = factory.getDraw(DRAW_POINT);

                // The size is read once when the mode is picked, not on each touch, and handed to
                // the point drawer.
                final int width = mBinding.myZoomageView.getWidth();
                final int height = mBinding.myZoomageView.getHeight();

                mBinding.myZoomageView.setOnTouchListener(new View.OnTouchListener()
                {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        if(event.getAction() == MotionEvent.ACTION_DOWN && mEdit &&
                                mDrawer instanceof Pointdrawer)
                        {
                            float touchX = event.getX();
                            float touchY = event.getY();

                            Matrix invert = mBinding.myZoomageView.getImageMatrix();
                            Matrix m = new Matrix();
                            invert.invert(m);

                            float[] touched = {touchX, touchY};
                            float[] points = new float[2];
                            m.mapPoints(points, touched);

                            // Uses mBitmap, which stays null until a LoadingImageEvent with isDone
                            // has arrived.
                            mDrawer.draw(mBinding.getRoot(), mContext,
                                         mBinding.myZoomageView, mBitmap,
                                         points, touched, width, height, mImageData);
                        }
                        return true;
                    }
                });
            }
        });

        mBinding.annotationDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clears the stored annotation for this image, then reloads the picture from its
                // path so the drawn marks disappear.
                AnnotationUtil.resetAnnotation(mImageData.getImagePath());
                CommonUtil.displaySnackBar(mBinding.getRoot(), mContext.getString(R.string.annotation_deleted),
                                           SnackBarEnum.SNACK_BAR_SUCCESS.getSnackBarCode(), null);
                mBinding.annotationDelete.setVisibility(View.GONE);
                mBinding.annotationMenu.close(false);
                new ImageAsyncTask(mBinding.myZoomageView, mImageData.getImagePath(),
                                   false, 1).execute();
            }
        });

        return mBinding.getRoot();
    }

    /**
     * Post an edit event on the event bus
     */
    private void sendEditEvent(boolean edit)
    {
        // Tells other subscribers whether annotation editing has started (true) or not.
        EditEvent editEvent = new EditEvent(edit);
        EventBus.getDefault().post(editEvent);
    }

    /**
     * This method used to set different elements in order to describe the change of
     * the state of the app
     */
    private void setEditing()
    {
        // Hiding the menu while editing keeps the mode buttons from being pressed again
        // mid-drawing.
        mBinding.annotationMenu.close(true);
        mBinding.annotationMenu.setVisibility(View.GONE);
        sendEditEvent(true);
        mEdit = true;
    }



    /**
     * Display a dialog in order to comment the image
     */
    private void displayCommentBox()
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.alertDialogCustom));
        alert.setTitle(getString(R.string.annotation_comment_title));

        final AppCompatEditText input = new AppCompatEditText(mContext);
        final TextInputLayout commentLayout = new TextInputLayout(mContext);
        input.setHint("Add comment");
        commentLayout.setHintEnabled(false);

        // Prefills the box with the existing comment, so confirming without changes keeps it.
        if(mImageData.getComment() != null)
            input.setText(mImageData.getComment());

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                     LinearLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(8,8,8,8);
        commentLayout.setLayoutParams(lp);
        input.setBackgroundDrawable(Application.getAppContext().getDrawable(R.drawable.shape_login));
        input.setPadding(16,0,0,0);
        commentLayout.addView(input);
        commentLayout.setPadding(10,8,8,10);
        alert.setView(commentLayout);

        alert.setPositiveButton("Comment",new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                mComment = input.getText().toString();
                // The comment is stored under the image path. Rebinding afterwards refreshes the
                // views bound to mImageData.
                AnnotationUtil.saveComment(mImageData.getImagePath(), mComment);
                mBinding.annotationMenu.setVisibility(View.VISIBLE);

                InputMethodManager im = (InputMethodManager) Application.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(commentLayout.getWindowToken(), 0);
                mBinding.setImageData(mImageData);
                dialog.cancel();
            }
        });

        alert.setNegativeButton("Cancel",new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                InputMethodManager im = (InputMethodManager) Application.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(commentLayout.getWindowToken(), 0);
                dialog.cancel();
                mBinding.annotationMenu.setVisibility(View.VISIBLE);
            }
        });

        AlertDialog dialog = alert.create();
        dialog.setCanceledOnTouchOutside(false);

        // Keeps the keyboard hidden when the dialog opens. Each button hides it again on close.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // show() must come before getButton, which returns null until the dialog is shown.
        dialog.show();

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(Application.getAppContext().getResources().getColor(R.color.colorMelnovikOrange));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(Application.getAppContext().getResources().getColor(R.color.colorMelnovikOrange));

    }

    /**
     * Event indicating if the annotation/drawing can be saved
     * @param event an object which contain the annotation to save
     */
    @Subscribe (sticky = true, threadMode = ThreadMode.MAIN)
    public void onEditResponseEvent(EditResponseEvent event)
    {
        // mEdit is cleared first, so touches stop drawing while the name dialog is open. A sticky
        // response already on the bus is delivered as soon as the fragment registers.
        mEdit = false;
        if (event.ismEdit())
        {
            if (mDrawMode == DRAW_LINE)
            {
                // With fewer than two vertices there is no segment, and nothing is saved. The start
                // mark is cleared by reloading the image, and the menu comes back.
                if (mLineCoordinates.size() < 2)
                {
                    mDrawMode = -1;
                    new ImageAsyncTask(mBinding.myZoomageView, mImageData.getImagePath(),
                                       false, 1).execute();
                    mBinding.annotationMenu.setVisibility(View.VISIBLE);
                }
                else
                {
                    // The vertices are converted by AnnotationUtil using the current view size.
                    // The result is final so the callback can capture it.
                    final ArrayList<ArrayList<Float>> coordinatesToSend = AnnotationUtil.buildLineCoordinates(mLineCoordinates, mImageData,
                                                                                                       mBinding.myZoomageView.getWidth(), mBinding.myZoomageView.getHeight());
                    AnnotationHandler.AnnotationCallBack successCallBack = new AnnotationHandler.AnnotationCallBack()
                    {
                        @Override
                        public void execute(String name, String comment)
                        {
                            JsonObject jsonBody = AnnotationUtil.buildJsonLineAnnotation(mImageData, coordinatesToSend, name, comment);
                            // The line goes into the session array, and the whole array is saved
                            // under the image path.
                            annotation.add(jsonBody);
                            AnnotationUtil.saveAnnotation(mImageData.getImagePath(), annotation);
                            mDrawMode = -1;
                            mBinding.setImageData(mImageData);
                            mBinding.annotationMenu.setVisibility(View.VISIBLE);
                        }
                    };
                    AnnotationHandler.AnnotationCallBack cancelCallBack = new AnnotationHandler.AnnotationCallBack()
                    {
                        @Override
                        public void execute(String name, String comment)
                        {
                            // Cancelling reloads the image from its path, discarding what was
                            // drawn for this line.
                            new ImageAsyncTask(mBinding.myZoomageView, mImageData.getImagePath(),
                                               false, 1).execute();
                            mDrawMode = -1;
                            mBinding.annotationMenu.setVisibility(View.VISIBLE);
                        }
                    };
                    AnnotationHandler.setAnnotationProperties(mContext, successCallBack, cancelCallBack, Constant.Draw.Line.PROPERTY_NAME);
                }
            }
            else if (mDrawMode == DRAW_POINT && annotation.size() == 0)
            {
                // No point was placed since point mode was picked: nothing to name or save.
                mBinding.annotationMenu.setVisibility(View.VISIBLE);
            }
            else if (mDrawMode == DRAW_POINT)
            {
                // Only the newest element is named and saved.
                final JsonArray pointArray = new JsonArray();
                pointArray.add(annotation.get(annotation.size() - 1));

                AnnotationHandler.AnnotationCallBack successCallBack = new AnnotationHandler.AnnotationCallBack()
                {
                    @Override
                    public void execute(String name, String comment)
                    {
                        JsonArray jsonBody = AnnotationUtil.setPointProperties(pointArray, name, comment);
                        AnnotationUtil.saveAnnotation(mImageData.getImagePath(), jsonBody);
                        mBinding.setImageData(mImageData);
                        mBinding.annotationMenu.setVisibility(View.VISIBLE);
                    }
                };
                AnnotationHandler.AnnotationCallBack errorCallBack = new AnnotationHandler.AnnotationCallBack()
                {
                    @Override
                    public void execute(String name, String comment)
                    {
                        mBinding.annotationMenu.setVisibility(View.VISIBLE);
                    }
                };
                AnnotationHandler.setAnnotationProperties(mContext, successCallBack, errorCallBack, Constant.Draw.Point.PROPERTY_NAME);
            }
            else
            {
                mDrawMode = -1;
            }
        }
        else
        {
            // A false response discards the drawing by reloading the stored image.
            new ImageAsyncTask(mBinding.myZoomageView, mImageData.getImagePath(),
                               false, 1).execute();
            mBinding.annotationMenu.setVisibility(View.VISIBLE);
        }
        // Runs for every response: the mode is reset, and the zoom view gets its own touch
        // handling and FIT_CENTER scaling back.
        mDrawMode = -1;
        mBinding.myZoomageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mBinding.myZoomageView.setOnTouchListener(null);
    }

    /**
     * Add the created annotation to the current annotation list
     * @param event the event in order to get the annotation
     */
    @Subscribe (sticky = true, threadMode = ThreadMode.MAIN)
    public void onAnnotationEvent(AnnotationEvent event)
    {
        // Null annotations are ignored. The array must have been created by picking a mode before
        // a non-null event arrives.
        if(event.getAnnotation() != null)
            annotation.add(event.getAnnotation());
    }

    /**
     * When the image is loaded, the event is caught tp begin the initialisation of the drawing system
     * (paint)
     * @param event indicates that the image is loaded
     */
    @Subscribe (sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoadingImageEvent(LoadingImageEvent event)
    {
        // An image task of an earlier screen may finish before this view has its own bitmap.
        if(event.isDone() && mBinding.myZoomageView.getDrawable() != null)
        {
            // The drawing setup needs the loaded bitmap and the laid-out view size. mBitmap is
            // cached for the point drawer.
            AnnotationUtil.initDraw(mBinding.myZoomageView,
                                    ((BitmapDrawable) mBinding.myZoomageView.getDrawable()).getBitmap(),
                                    mBinding.myZoomageView.getWidth(), mBinding.myZoomageView.getHeight(), mImageData);
            mBitmap = ((BitmapDrawable) mBinding.myZoomageView.getDrawable()).getBitmap();
        }
    }

    /**
     * The view is gone, so the fragment stops receiving events; onCreateView registers it again.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sub method in order to reset the variables for each annotation
     */
    private void resetElement()
    {
        // Only the start point is reset. The end point is always overwritten before it is read.
        xPosLineStart = -99;
        yPosLineStart = -99;

        mLineCoordinates = new ArrayList<>();
    }

}
