/*
 * Keeps the search bar text and a Filter's keyWord in two-way sync. setFilter, or a keyWord change
 * reported by the registered Filter, ORs bits into mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the lock, writes keyWord into the search
 * bar, and shows the close icon only for a non-empty keyWord. On a full rebind (bit 0x4, set by
 * invalidateAll) it also installs searchBarAttrChanged, which copies each edit back through
 * Filter.setKeyWord. Bits 0x1, 0x2 and 0x4 mean filter replaced, keyWord changed and full rebind;
 * 0x8 to 0x40 only mark branches inside one executeBindings pass.
 */
package com.melnovik.infield.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.melnovik.infield.BR;
import com.melnovik.infield.R;

public class ModuleSearchBindingImpl extends ModuleSearchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.freeTextLayout, 2);
        sViewsWithIds.put(R.id.blockSearch, 3);
        sViewsWithIds.put(R.id.addProject, 4);
        sViewsWithIds.put(R.id.swipeRefreshLayout, 5);
        sViewsWithIds.put(R.id.projectRecyclerView, 6);
    }
    @NonNull
    private final ConstraintLayout moduleRoot;

    public ModuleSearchBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 7 slots, 0 to 6, and the casts in the private constructor depend on
        // exactly these slot numbers.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ModuleSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is one observable slot, slot 0, which setFilter registers the Filter into and
        // onFieldChange handles as case 0.
        super(bindingComponent, root, 1
            , (ImageButton) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.melnovik.infield.ui.component.CustomEditText) bindings[1]
            , (com.melnovik.infield.ui.component.CustomSwipeRefresh) bindings[5]
            );
        this.moduleRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.moduleRoot.setTag(null);
        this.searchBar.setTag(null);
        setRootTag(root);
        // Sets bit 0x4 so that the first binding pass sets the text and icon and also installs the
        // text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, yet 0x4 falls inside the 0x7 mask, so every
                // binding is still redone.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means executeBindings has not yet consumed a change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.filter is the same id setFilter reports through notifyPropertyChanged. Any other id returns
        // false, so the caller knows it was not consumed.
        if (BR.filter == variableId) {
            setFilter((com.melnovik.infield.model.Filter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFilter(@Nullable com.melnovik.infield.model.Filter Filter) {
        // Moves the slot 0 observer from the previous Filter to this one, so keyWord changes on
        // the old object no longer trigger rebinds; a null Filter leaves nothing observed.
        updateRegistration(0, Filter);
        this.mFilter = Filter;
        synchronized(this) {
            // Locked because executeBindings reads and clears the flags under the same monitor.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.filter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFilter((com.melnovik.infield.model.Filter) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFilter(com.melnovik.infield.model.Filter Filter, int fieldId) {
        // BR._all means every property changed, so it is handled like a new Filter. BR.keyWord
        // sets bit 0x2. Returning true asks for a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.keyWord) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives during this pass
            // sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Drawable keyWordDrawableRight = null;
        com.melnovik.infield.model.Filter Filter = mFilter;
        java.lang.String keyWordGetKeyWord = null;
        boolean keyWordNull = false;
        boolean keyWordIsEmpty = false;

        // Mask 0x7 covers bits 0x1, 0x2 and 0x4, so a new Filter, a keyWord change or a full
        // rebind each reread keyWord; with a null Filter it stays null.
        if ((dirtyFlags & 0x7L) != 0) {
            if (Filter != null) {
                // read Filter.keyWord
                keyWordGetKeyWord = Filter.getKeyWord();
            }
            keyWordNull = keyWordGetKeyWord == null;
            // Bit 0x8 records a non-null keyWord, and only then is isEmpty called below, so a null
            // keyWord never reaches isEmpty.
            if ((dirtyFlags & 0x7L) != 0) {
                if (keyWordNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }
        if ((dirtyFlags & 0x8L) != 0 && keyWordGetKeyWord != null) {
            keyWordIsEmpty = keyWordGetKeyWord.isEmpty();
        }

        if ((dirtyFlags & 0x7L) != 0) {
            // the close icon is shown only while a key word is entered
            boolean keyWordNullOrEmpty = keyWordNull ? true : keyWordIsEmpty;
            if ((dirtyFlags & 0x7L) != 0) {
                if (keyWordNullOrEmpty) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            keyWordDrawableRight = keyWordNullOrEmpty ? null : getDrawableFromResource(this.searchBar, R.drawable.ic_close);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setDrawableRight(this.searchBar, keyWordDrawableRight);
            // The text adapter skips a value equal to what is already shown, which keeps the echo
            // from the watcher below from resetting the field while the user types.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.searchBar, keyWordGetKeyWord);
        }
        // Only invalidateAll sets 0x4, so the watcher is installed on a full rebind and not again
        // on every Filter change.
        if ((dirtyFlags & 0x4L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.searchBar, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, searchBarAttrChanged);
        }
    }
    // Writes the edited search text back to Filter.keyWord
    private InverseBindingListener searchBarAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(searchBar);
            boolean FilterjavalangObjectnull = false;
            com.melnovik.infield.model.Filter Filter = mFilter;
            FilterjavalangObjectnull = (Filter) != (null);
            // With no Filter set, the typed text stays only in the view and is not stored
            // anywhere.
            if (FilterjavalangObjectnull) {
                Filter.setKeyWord(((java.lang.String) callbackArg_0));
            }
        }
    };
    /**
     * Field initializers run before the constructor body, whose invalidateAll replaces this
     * all-ones value with 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
