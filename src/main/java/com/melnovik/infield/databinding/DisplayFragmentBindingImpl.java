/*
 * Concrete binding for display_fragment that keeps the zoomable image and the delete button in
 * step with an ImageData. Setting or changing the ImageData sets bits in mDirtyFlags and requests
 * a rebind. executeBindings later takes and clears those bits under the lock and updates only the
 * views whose bits are set. The image view gets the image path through BindingUtil.imageDisplay,
 * and the delete button is shown when the data is an annotation or a comment.
 */
package com.melnovik.infield.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnovik.infield.BR;
import com.melnovik.infield.R;

@SuppressWarnings("unchecked")
public class DisplayFragmentBindingImpl extends DisplayFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 3 to 7 are views found by id. The constructor reads slots 0 to 7 of the mapped
        // array, so the count 8 passed to mapBindings must cover the highest slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.annotationMenu, 3);
        sViewsWithIds.put(R.id.annotationPolygon, 4);
        sViewsWithIds.put(R.id.annotationLine, 5);
        sViewsWithIds.put(R.id.annotationPoint, 6);
        sViewsWithIds.put(R.id.annotationComment, 7);
    }

    public DisplayFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DisplayFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observed objects: only ImageData, registered at index 0 in
        // setImageData. The casts follow the superclass parameter order, so slot 7 becomes the
        // comment button and slot 2 the delete button.
        super(bindingComponent, root, 1
            , (com.github.clans.fab.FloatingActionButton) bindings[7]
            , (com.github.clans.fab.FloatingActionButton) bindings[2]
            , (com.github.clans.fab.FloatingActionButton) bindings[5]
            , (com.github.clans.fab.FloatingActionMenu) bindings[3]
            , (com.github.clans.fab.FloatingActionButton) bindings[6]
            , (com.github.clans.fab.FloatingActionButton) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.jsibbold.zoomage.ZoomageView) bindings[1]
            );
        this.annotationDelete.setTag(null);
        this.displayLayout.setTag(null);
        this.myZoomageView.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first rebind fills the views even before any ImageData is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is a bit of its own, yet it lies inside both the 0x5 and 0x7 masks, so a
                // full invalidate refreshes both the delete button and the image.
                mDirtyFlags = 0x4L;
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
        // BR.imageData is the one notified in setImageData. Any other id is refused with false.
        if (BR.imageData == variableId) {
            setImageData((com.melnovik.infield.model.ImageData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setImageData(@Nullable com.melnovik.infield.model.ImageData ImageData) {
        // Registers the new object at local field 0, so its property changes arrive in
        // onFieldChange.
        updateRegistration(0, ImageData);
        this.mImageData = ImageData;
        synchronized(this) {
            // 0x1 lies in both masks, so a new object refreshes the image and the delete button.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.imageData);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is ever registered; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeImageData((com.melnovik.infield.model.ImageData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeImageData(com.melnovik.infield.model.ImageData ImageData, int fieldId) {
        // BR._all means the whole object changed. BR.imagePath only sets 0x2, which falls outside
        // the 0x5 mask, so it refreshes the image path but not the delete button's visibility.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.imagePath) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means flags set by another thread during this pass
        // stay for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String imageDataImagePath = null;
        boolean imageDataIsAnnotation = false;
        com.melnovik.infield.model.ImageData imageData = mImageData;
        boolean annotationCommentJavaLangBooleanFalseAnnotationDeleteVisibleInvisible = false;
        int annotationDeleteVisibility = 0;
        boolean imageDataIsComment = false;

        // 0x7 matches any change: a new object (0x1), a new image path (0x2) or a full invalidate
        // (0x4).
        if ((dirtyFlags & 0x7L) != 0) {



                if (imageData != null) {
                    // read imageData.imagePath
                    imageDataImagePath = imageData.getImagePath();
                }
            if ((dirtyFlags & 0x5L) != 0) {

                    if (imageData != null) {
                        // read imageData.isAnnotation()
                        imageDataIsAnnotation = imageData.isAnnotation();
                    }
                // 0x10 records that isAnnotation was true and 0x8 that it was false; only 0x8
                // leads to isComment being read below.
                if((dirtyFlags & 0x5L) != 0) {
                    if(imageDataIsAnnotation) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
            }
        }
        // isComment matters only when isAnnotation is false, because a true annotation already
        // decides that the button is shown.
        if ((dirtyFlags & 0x8L) != 0) {

                if (imageData != null) {
                    // read imageData.isComment()
                    imageDataIsComment = imageData.isComment();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

                // read imageData.isAnnotation() ? true : imageData.isComment()
            annotationCommentJavaLangBooleanFalseAnnotationDeleteVisibleInvisible = (imageDataIsAnnotation) ? true : imageDataIsComment;
            if((dirtyFlags & 0x5L) != 0) {
                if(annotationCommentJavaLangBooleanFalseAnnotationDeleteVisibleInvisible) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read imageData.isAnnotation() ? true : imageData.isComment() ? VISIBLE : GONE
                annotationDeleteVisibility = ((annotationCommentJavaLangBooleanFalseAnnotationDeleteVisibleInvisible) ? (0x0) : (0x8));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.annotationDelete.setVisibility(annotationDeleteVisibility);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs for every dirty bit. When imageData is null the path passed here is null.
            com.melnovik.infield.util.BindingUtil.imageDisplay(this.myZoomageView, imageDataImagePath);
            }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
