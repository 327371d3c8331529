/*
 * Connects project_fragment to its included module_search binding and passes invalidation, pending
 * checks, the lifecycle owner and the binding pass on to it. Its own dirty bits are 0x2, set by
 * invalidateAll, and 0x1, set when the child reports BR._all. executeBindings clears those bits
 * and then runs the child's pass through executeBindingsOn.
 */
package com.melnovik.infield.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnovik.infield.BR;
import com.melnovik.infield.R;

public class ProjectFragmentBindingImpl extends ProjectFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Sized for the 2 binding slots; the include tagged "module_search" sits in the slot 0
        // root, and its binding is built from R.layout.module_search into slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, 
            new String[] {"module_search"},
            new int[] {1},
            new int[] {R.layout.module_search});
        sViewsWithIds = null;
    }

    public ProjectFragmentBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root ConstraintLayout, and slot 1 is the ModuleSearchBinding created for
        // the include.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ProjectFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, slot 0, for moduleSearch, matching case 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (com.melnovik.infield.databinding.ModuleSearchBinding) bindings[1]
            , (ConstraintLayout) bindings[0]
            );
        this.searchFragment.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidating the child as well sets its 0x4 bit, so its text, icon and watcher are all
        // redone.
        moduleSearch.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change in the child counts as pending here too, because the child's bindings
        // run inside this binding's pass.
        if (moduleSearch.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The child gets the same owner, so both bindings observe under one lifecycle.
        moduleSearch.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModuleSearch((com.melnovik.infield.databinding.ModuleSearchBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModuleSearch(com.melnovik.infield.databinding.ModuleSearchBinding ModuleSearch, int fieldId) {
        // BR._all means every property of the child changed. Only that id dirties this binding.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
            mDirtyFlags = 0;
        }
        // Runs the included module's binding pass from within this one, so its Filter text and
        // icon update together with the parent.
        executeBindingsOn(moduleSearch);
    }
    /**
     * Replaced with 0x2 by the constructor's invalidateAll, which runs after field initializers.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
