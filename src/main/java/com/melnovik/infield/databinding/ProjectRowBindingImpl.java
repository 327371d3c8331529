/*
 * Shows a Project's name and creation date in a card row and keeps them current. setProject
 * observes the Project in slot 0 and sets bit 0x1; name or date change notices set bit 0x2 or 0x4;
 * invalidateAll sets bit 0x8. executeBindings tests mask 0xb (bits 1, 2 and 8) for the name and
 * mask 0xd (bits 1, 4 and 8) for the date, so a date-only change leaves the name untouched. The
 * date goes through BindingUtil.setDateText, while the name is set directly.
 */
package com.melnovik.infield.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnovik.infield.BR;

public class ProjectRowBindingImpl extends ProjectRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public ProjectRowBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 3 slots: 0 is the CardView root, 1 is projectName and 2 is creationDate, the
        // order the private constructor casts them in. No id map is given, and all three views
        // have their tags cleared below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ProjectRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.creationDate.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.projectName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies inside both masks, 0xb and 0xd, so a full invalidation redraws both
                // texts.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.project is the same id setProject reports through notifyPropertyChanged. Other ids return
        // false.
        if (BR.project == variableId) {
            setProject((com.melnovik.infield.model.Project) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setProject(@Nullable com.melnovik.infield.model.Project Project) {
        // Moves the slot 0 observer from the previous Project to this one, so later name or date
        // notices come only from the current Project.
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
        switch (localFieldId) {
            case 0 :
                return onChangeProject((com.melnovik.infield.model.Project) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProject(com.melnovik.infield.model.Project Project, int fieldId) {
        // BR._all means every property changed. BR.projectName sets bit 0x2 and BR.creationDate
        // sets bit 0x4, so each one reaches only its own text view.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.projectName) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.creationDate) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock keeps a change that arrives mid-pass for the
            // next pass.
            mDirtyFlags = 0;
        }
        java.lang.String ProjectCreationDate = null;
        java.lang.String ProjectProjectName = null;
        com.melnovik.infield.model.Project Project = mProject;

        // 0xf is any of the four bits; the per-view masks below narrow it further.
        if ((dirtyFlags & 0xfL) != 0) {


            // For example, a BR.creationDate notice sets 0x4: 0x4 & 0xd is 4, so the date is
            // reread, while 0x4 & 0xb is 0, so the name is not.
            if ((dirtyFlags & 0xdL) != 0) {

                    // With a null Project both strings stay null, so both views receive null.
                    if (Project != null) {
                        // read Project.creationDate
                        ProjectCreationDate = Project.getCreationDate();
                    }
            }
            if ((dirtyFlags & 0xbL) != 0) {

                    if (Project != null) {
                        // read Project.projectName
                        ProjectProjectName = Project.getProjectName();
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Passes the raw string to BindingUtil.setDateText instead of calling setText
            // directly.
            com.melnovik.infield.util.BindingUtil.setDateText(this.creationDate, ProjectCreationDate);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // TextView.setText(null) shows empty text, which is what a null Project or name
            // produces.
            this.projectName.setText(ProjectProjectName);
        }
    }
    /**
     * Replaced with 0x8 by the constructor's invalidateAll, which runs after field initializers.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
