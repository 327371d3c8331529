/*
 * Decodes an image file off the main thread and puts the result into an ImageView. doInBackground
 * builds the bitmap with the requested down-sampling. onPostExecute then runs on the main thread
 * and sets the bitmap. The loading flag decides what follows: hide a sibling progress bar, or post
 * a LoadingImageEvent on the default EventBus.
 */
package com.melnovik.infield.async;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.melnovik.infield.event.LoadingImageEvent;

import org.greenrobot.eventbus.EventBus;

public class ImageAsyncTask extends AsyncTask<Void, Void, Bitmap> {

    private String mImagePath;
    private ImageView mView;
    private boolean mLoading;
    /**
     * Passed to BitmapFactory as inSampleSize; for example 4 yields a bitmap a quarter as wide and
     * tall, 1/16 of the pixels.
     */
    private int mSampleSize;

    public ImageAsyncTask(ImageView view, String imagePath, boolean loading, int sampleSize) {
        mView = view;
        mImagePath = imagePath;
        mLoading = loading;
        mSampleSize = sampleSize;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        // A null path skips decoding, and onPostExecute then sets a null bitmap, which empties the
        // view.
        if (mImagePath != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = mSampleSize;
            return BitmapFactory.decodeFile(mImagePath, options);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        mView.setImageBitmap(bitmap);
        if (mLoading) {
            // The layout must make the view's parent a ViewGroup whose second child is a
            // ProgressBar, since both casts depend on that.
            ViewGroup vg = (ViewGroup) mView.getParent();
            ProgressBar progressBar = (ProgressBar) vg.getChildAt(1);
            progressBar.setVisibility(View.GONE);
        } else {
            // Notify event bus subscribers that the image has been loaded
            EventBus.getDefault().post(new LoadingImageEvent(true));
        }
    }

}
