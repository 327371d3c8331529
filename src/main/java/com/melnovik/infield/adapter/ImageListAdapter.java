/*
 * Shows a list of ImageData rows in a RecyclerView and opens an annotation screen when a row is
 * tapped. Each row is an ImageRowBinding held by a ViewHolder, which forwards root-view clicks
 * with its adapter position to an ItemClickListener set in onBindViewHolder. That listener reads
 * the item from the shared list and replaces the current fragment through
 * CommonHandler.callFragment. A second listener, on the image selection view, pushes the whole
 * list into the gallery binding's pictures variable.
 */
package com.melnovik.infield.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melnovik.infield.databinding.GalleryFragmentBinding;
import com.melnovik.infield.databinding.ImageRowBinding;
import com.melnovik.infield.handler.CommonHandler;
import com.melnovik.infield.model.ImageData;
import com.melnovik.infield.ui.fragment.AnnotationFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a class for image list adapter
 */

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ViewHolder>{

    private ArrayList<ImageData> mArrayList;
    /**
     * Holds the binding most recently inflated in onCreateViewHolder, not necessarily the binding
     * of the holder being bound.
     */
    private ImageRowBinding mBinding;
    /**
     * Context of the RecyclerView's parent; the click handler casts it to AppCompatActivity, so
     * the list must be hosted in one.
     */
    private Context mContext;
    GalleryFragmentBinding galleryFragmentBinding;
    public ImageListAdapter(ArrayList<ImageData> arr, GalleryFragmentBinding gBinding) {
        mArrayList = arr;
        galleryFragmentBinding = gBinding;
        // With stable IDs on, getItemId must return the same ID for the same item; here the ID is
        // simply the position.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        mBinding = ImageRowBinding.inflate(LayoutInflater.from(parent.getContext()),
                parent, false);
        mContext =parent.getContext();
        return new ViewHolder(mBinding);
    }


    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only reused for the same position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mArrayList.get(position));

        holder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position) {

                view.setElevation(8f);


                ImageData image = mArrayList.get(position);

                // The fragment receives both the tapped image and the full list.
                Fragment fragment = AnnotationFragment.newInstance(mContext, image,mArrayList);

                AppCompatActivity activity = (AppCompatActivity) mContext;

                CommonHandler.callFragment(activity, fragment);
            }
        });

        mBinding.imageSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                galleryFragmentBinding.setPictures(mArrayList);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        if (mArrayList == null) {
            return 0;
        }
        return mArrayList.size();
    }

    public void clearAll(){
        // Mutates the list passed in by the caller without notifying observers; the RecyclerView
        // sees the change only after a notify call.
        mArrayList.clear();
    }

    public void addAll(List<ImageData> imageList){
        mArrayList.addAll(imageList);
    }

    /**
     * Inner class for viewholder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageRowBinding mBinding;
        private ItemClickListener mItemClickListener;
        public ViewHolder(ImageRowBinding mBinding) {
            super(mBinding.getRoot());
            this.mBinding = mBinding;

            mBinding.getRoot().setOnClickListener(this);
        }

        public void bind(ImageData image) {
            mBinding.setImage(image);
            mBinding.executePendingBindings();
        }

        @Override
        public void onClick(View view) {

            mItemClickListener.onClick(view,getAdapterPosition());
        }

        // Setter methods for our click listener
        public void setItemClickListener(ItemClickListener itemClickListener) {
            this.mItemClickListener = itemClickListener;
        }

    }

    /**
     * Click listener interface
     */
    public interface ItemClickListener {
        void onClick(View view,int position);
    }

    public ArrayList<ImageData> getmArrayList() {
        return mArrayList;
    }

    public void setmArrayList(ArrayList<ImageData> mArrayList) {
        this.mArrayList = mArrayList;
    }
}
