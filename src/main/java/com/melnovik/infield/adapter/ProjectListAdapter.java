/*
 * Shows Project rows in a RecyclerView and opens a gallery screen for a tapped project.
 * onCreateViewHolder inflates a ProjectRowBinding and keeps the parent's context. onBindViewHolder
 * binds the project and gives the holder a listener that hides the soft keyboard, builds a
 * GalleryFragment for the project and shows it through CommonHandler.callFragment. The adapter
 * keeps a reference to the list it was given, so clearAll, addAll and setmArrayList change the
 * data it reads.
 */
package com.melnovik.infield.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melnovik.infield.application.Application;
import com.melnovik.infield.databinding.ProjectRowBinding;
import com.melnovik.infield.handler.CommonHandler;
import com.melnovik.infield.model.Project;
import com.melnovik.infield.ui.fragment.GalleryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a class for manage project list adapter
 */

public class ProjectListAdapter extends RecyclerView.Adapter<ProjectListAdapter.ViewHolder>{

    private ArrayList<Project> mArrayList;
    /**
     * Set from the parent on each inflation and cast to AppCompatActivity in the click handler, so
     * the host must be one.
     */
    private Context mContext;
    public ProjectListAdapter(ArrayList<Project> arr) {
        mArrayList = arr;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        ProjectRowBinding  itemBinding = ProjectRowBinding.inflate(LayoutInflater.from(parent.getContext()),
                parent, false);
        mContext =parent.getContext();
        return new ViewHolder(itemBinding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mArrayList.get(position));

        holder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position) {

                view.setElevation(8f);

                // Uses the position passed at click time, not the one captured at bind time, so
                // inserted or removed rows still open the right project.
                Project project = mArrayList.get(position);

                // Hides any soft keyboard open on this window before the screen changes.
                InputMethodManager imm = (InputMethodManager) Application.getAppContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(),0) ;

                Fragment fragment = GalleryFragment.newInstance(mContext, project);

                AppCompatActivity activity = (AppCompatActivity) mContext;

                CommonHandler.callFragment(activity, fragment);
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
        // Changes the shared list in place and sends no change notifications; the RecyclerView
        // sees the change only after a notify call.
        mArrayList.clear();
    }

    public void addAll(List<Project> projectList){
        mArrayList.addAll(projectList);
    }

    /**
     * Inner class for viewholder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ProjectRowBinding mBinding;
        private ItemClickListener mItemClickListener;
        public ViewHolder(ProjectRowBinding mBinding) {
            super(mBinding.getRoot());
            this.mBinding = mBinding;

            // The whole row forwards clicks with the holder's current adapter position, if it has
            // one. setItemClickListener must run first, which onBindViewHolder does.
            mBinding.getRoot().setOnClickListener(this);
        }

        public void bind(Project project) {
            mBinding.setProject(project);
            // Applies the new project immediately instead of at the next frame, so a recycled row
            // never shows the previous project.
            mBinding.executePendingBindings();
        }

        @Override
        public void onClick(View view) {
            // While the list is being updated, before the next layout, the row has no position.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                mItemClickListener.onClick(view,getAdapterPosition());
            }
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


    public ArrayList<Project> getmArrayList() {
        return mArrayList;
    }

    /**
     * Replaces the list reference without copying it or notifying observers.
     */
    public void setmArrayList(ArrayList<Project> mArrayList) {
        this.mArrayList = mArrayList;
    }
}
