/*
 * Binds a Project and a list of ImageData to the gallery screen. The list decides which of two
 * containers is shown, and the project's name is shown in, and edited through, the title text
 * view. Setters and observer callbacks only OR bits into mDirtyFlags and ask for a rebind.
 * executeBindings later takes and clears those bits under the object lock and touches only the
 * views whose bits are set. The project is registered as an observable at local field 0, so its
 * property changes arrive through onFieldChange; the picture list is not observed at all.
 */
package com.melnovik.infield.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melnovik.infield.BR;
import com.melnovik.infield.R;
import com.melnovik.infield.model.ImageData;
import com.melnovik.infield.model.Project;

import java.util.ArrayList;

public class GalleryFragmentBindingImpl extends GalleryFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Views without a binding expression are found by id and given the fixed slots 4 to 13 in
        // the bindings array. Slots 0 to 3 hold the views the layout tags for binding, which is
        // why the constructor clears tags on exactly those four.
        sViewsWithIds.put(R.id.galleryContent, 4);
        sViewsWithIds.put(R.id.pannelControl, 5);
        sViewsWithIds.put(R.id.upload, 6);
        sViewsWithIds.put(R.id.camera, 7);
        sViewsWithIds.put(R.id.noImage, 8);
        sViewsWithIds.put(R.id.imageRecyclerView, 9);
        sViewsWithIds.put(R.id.textUploadLayout, 10);
        sViewsWithIds.put(R.id.uploadProgressBar, 11);
        sViewsWithIds.put(R.id.progressValue, 12);
        sViewsWithIds.put(R.id.progressTitle, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener projectTitleandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Called when the title text changes. It reads the current text as a String and copies it
        // into the bound project's name, the reverse direction of the text binding in
        // executeBindings.
        @Override
        public void onChange() {
            // Inverse of project.projectName
            //         is project.setProjectName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(projectTitle);
            com.melnovik.infield.model.Project project = mProject;
            boolean projectJavaLangObjectNull = false;
            projectJavaLangObjectNull = (project) != (null);
            // With no project set, the typed text is not stored anywhere, because there is no
            // object to write it into.
            if (projectJavaLangObjectNull) {
                project.setProjectName(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    public GalleryFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots: four tagged views plus the ten ids listed in sViewsWithIds. mapBindings
        // fills the array that the private constructor then casts into the typed view fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private GalleryFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields; only slot 0 is used, by setProject for
        // the project.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (com.melnovik.infield.ui.component.CustomSwipeRefresh) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ProgressBar) bindings[11]
            );
        // Binding tags are cleared on the tagged views; setRootTag then ties this binding to the
        // root view.
        this.imageSwipeRefreshLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.projectTitle.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills all views and attaches the
        // title's text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the catch-all bit. Every test in executeBindings includes it, so it
                // forces a full pass, and it is the only bit that attaches the text watcher.
                // Assigning instead of OR-ing is enough because 0x8 already covers every narrower
                // bit.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change has not yet reached the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an id this layout has no variable for, so the caller can tell the
        // value was ignored. A value of the wrong class for a known id fails the cast.
        boolean variableSet = true;
        if (BR.pictures == variableId) {
            setPictures((ArrayList<ImageData>) variable);
        }
        else if (BR.project == variableId) {
            setProject((com.melnovik.infield.model.Project) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPictures(@Nullable ArrayList<ImageData> Pictures) {
        // The ArrayList is not registered as an observable, so adding to or removing from the same
        // list does not rebind; only a new call here sets bit 0x2.
        this.mPictures = Pictures;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.pictures);
        super.requestRebind();
    }
    @Override
    public void setProject(@Nullable Project Project) {
        // Registers this binding as a listener on the new project in local slot 0, replacing any
        // earlier registration there, so later property changes come back through onFieldChange.
        updateRegistration(0, Project);
        this.mProject = Project;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.project);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only registered observable, so any other id falls through and
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeProject((Project) object, fieldId);
        }
        return false;
    }
    /**
     * BR._all means the whole project changed and sets the same bit as setProject.
     * BR.projectName refreshes only the title.
     */
    private boolean onChangeProject(Project Project, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.projectName) {
            // project.projectName
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock before any view is touched. A change
        // that arrives during binding therefore sets fresh bits for the next pass instead of being
        // wiped by this one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.ArrayList<com.melnovik.infield.model.ImageData> pictures = mPictures;
        int picturesSize = 0;
        boolean picturesNotNullInt0Boolean = false;
        int picturesNotNullInt0BooleanViewVISIBLEViewGONE = 0;
        java.lang.String projectGetProjectName = null;
        int picturesNotNullInt0BooleanViewGONEViewVISIBLE = 0;
        com.melnovik.infield.model.Project project = mProject;

        // 0xa is pictures (0x2) or the catch-all (0x8). A null list counts as size 0. For example,
        // null or an empty list gives GONE for imageSwipeRefreshLayout and VISIBLE for
        // mboundView2, while a list of 3 gives the reverse.
        if ((dirtyFlags & 0xaL) != 0) {
                if (pictures != null) {
                    // read pictures.size()
                    picturesSize = pictures.size();
                }

                // read (pictures.size()) > (0)
                picturesNotNullInt0Boolean = (picturesSize) > (0);
            if((dirtyFlags & 0xaL) != 0) {
                if(picturesNotNullInt0Boolean) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }

                // read (pictures.size()) > (0) ? View.VISIBLE : View.GONE
                picturesNotNullInt0BooleanViewVISIBLEViewGONE = (picturesNotNullInt0Boolean ? android.view.View.VISIBLE : android.view.View.GONE);
                // read (pictures.size()) > (0) ? View.GONE : View.VISIBLE
                picturesNotNullInt0BooleanViewGONEViewVISIBLE = (picturesNotNullInt0Boolean ? android.view.View.GONE : android.view.View.VISIBLE);
        }
        // 0xd covers a new project (0x1), a projectName change (0x4) or the catch-all (0x8). With
        // no project, the title is given null.
        if ((dirtyFlags & 0xdL) != 0) {
                if (project != null) {
                    // read project.projectName
                    projectGetProjectName = project.getProjectName();
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // The two containers get opposite visibilities from the same boolean, so exactly one
            // of them is shown.
            this.imageSwipeRefreshLayout.setVisibility(picturesNotNullInt0BooleanViewVISIBLEViewGONE);
            this.mboundView2.setVisibility(picturesNotNullInt0BooleanViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.projectTitle, projectGetProjectName);
        }
        // The watcher is attached only on a full pass, not on each name change, so it is set once
        // after every invalidateAll.
        if ((dirtyFlags & 0x8L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.projectTitle, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, projectTitleandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): project
        flag 1 (0x2L): pictures
        flag 2 (0x4L): project.projectName
        flag 3 (0x8L): null
    flag mapping end*/
}
