/*
 * Keeps a row's views in step with one ImageData. Its name, path, check state and comment flag
 * drive the name text, the annotation and preview, the checkbox and the comment icon's visibility.
 * setImage registers the image as the single observable, and onChangeImage turns property changes
 * into one of four bits so executeBindings rereads only the affected values. A fifth bit, set by
 * invalidateAll, forces a full pass. It is the only bit that hooks up the name text watcher and
 * the checkbox listener, which write user edits back into the image.
 */
package com.melnovik.infield.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melnovik.infield.BR;
import com.melnovik.infield.R;
import com.melnovik.infield.model.ImageData;

public class ImageRowBindingImpl extends ImageRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // imageLoading is the only view with no binding expression, so it alone is looked up by
        // id, into slot 6; slots 0 to 5 hold the tagged views.
        sViewsWithIds.put(R.id.imageLoading, 6);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener imageNameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the name text changes and stores the text into the bound image. With no image,
        // the edit stays only in the view.
        @Override
        public void onChange() {
            // Inverse of image.imageName
            //         is image.setImageName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(imageName);
            com.melnovik.infield.model.ImageData image = mImage;
            boolean imageJavaLangObjectNull = false;
            imageJavaLangObjectNull = (image) != (null);
            if (imageJavaLangObjectNull) {
                image.setImageName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener imageSelectionandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the checkbox changes state and copies isChecked() into the image. Nothing is
        // written when no image is set.
        @Override
        public void onChange() {
            // Inverse of image.imageCheck
            //         is image.setImageCheck((boolean) callbackArg_0)
            boolean callbackArg_0 = imageSelection.isChecked();
            com.melnovik.infield.model.ImageData image = mImage;
            boolean imageJavaLangObjectNull = false;
            imageJavaLangObjectNull = (image) != (null);
            if (imageJavaLangObjectNull) {
                image.setImageCheck(((boolean) (callbackArg_0)));
            }
        }
    };

    public ImageRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the card root, five tagged views, and imageLoading.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ImageRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[2]
            );
        // Tags are cleared only on the views found through binding tags; imageLoading was found by
        // id.
        this.annotation.setTag(null);
        this.comment.setTag(null);
        this.imageCapture.setTag(null);
        this.imageName.setTag(null);
        this.imageSelection.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the catch-all: every mask in executeBindings includes it, and it alone
                // attaches the listeners.
                mDirtyFlags = 0x10L;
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
        // Only BR.image is accepted; any other id returns false and leaves the binding unchanged.
        if (BR.image == variableId) {
            setImage((com.melnovik.infield.model.ImageData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setImage(@Nullable ImageData Image) {
        // Moves the observer to the new image, so changes on the previous image no longer reach
        // this row.
        updateRegistration(0, Image);
        this.mImage = Image;
        synchronized(this) {
            // 0x1 is part of every inner mask in executeBindings, so a new image rereads all four
            // values.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.image);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeImage((ImageData) object, fieldId);
        }
        return false;
    }
    /**
     * BR._all is a whole-object change; BR.imagePath, BR.imageCheck and BR.imageName refresh only
     * the path, check or name. There is no bit for comment, so its icon updates only on a new
     * image or a whole-object change.
     */
    private boolean onChangeImage(ImageData Image, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.imagePath) {
            // image.imagePath
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.imageCheck) {
            // image.imageCheck
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.imageName) {
            // image.imageName
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags inside the lock means a change raised while the views are
        // being set starts a new pass instead of being cleared by this one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melnovik.infield.model.ImageData image = mImage;
        boolean imageImageCheck = false;
        java.lang.String imageImageName = null;
        int imageCommentVISIBLEVISIBLEGONE = 0;
        java.lang.String imageImagePath = null;
        boolean imageComment = false;

        // 0x1f is any of the five bits. Each inner mask is the image bit (0x1), the catch-all
        // (0x10), and the one property bit that feeds that value.
        if ((dirtyFlags & 0x1fL) != 0) {


            // For example, a BR.imageCheck change alone sets 0x4. It passes 0x15 but none of 0x19,
            // 0x13 or 0x11, so only the checkbox is rebound and the name, path and comment are not
            // reread.
            if ((dirtyFlags & 0x19L) != 0) {
                    if (image != null) {
                        // read image.imageName
                        imageImageName = image.getImageName();
                    }
            }
            if ((dirtyFlags & 0x13L) != 0) {
                    if (image != null) {
                        // read image.imagePath
                        imageImagePath = image.getImagePath();
                    }
            }
            // There is no comment bit, so this is read only for a new image or a full pass. A null
            // image counts as no comment, which yields GONE.
            if ((dirtyFlags & 0x11L) != 0) {
                    if (image != null) {
                        // read image.comment
                        imageComment = image.isComment();
                    }
                if((dirtyFlags & 0x11L) != 0) {
                    if(imageComment) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }

                    // read image.comment ? View.VISIBLE : View.GONE
                    imageCommentVISIBLEVISIBLEGONE = ((imageComment) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x15L) != 0) {
                    if (image != null) {
                        // read image.imageCheck
                        imageImageCheck = image.isImageCheck();
                    }
            }
        }
        if ((dirtyFlags & 0x13L) != 0) {
            // Both the annotation and the preview are fed from imagePath, so a path change updates
            // both. With no image, both receive null.
            com.melnovik.infield.util.BindingUtil.setNumber(this.annotation, imageImagePath);
            com.melnovik.infield.util.BindingUtil.imagePreview(this.imageCapture, imageImagePath);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            this.comment.setVisibility(imageCommentVISIBLEVISIBLEGONE);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.imageName, imageImageName);
        }
        // The listeners are attached only on a full pass. The checkbox gets no plain
        // OnCheckedChangeListener, only the inverse listener that writes the state back into the
        // image.
        if ((dirtyFlags & 0x10L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.imageName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, imageNameandroidTextAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.imageSelection, (android.widget.CompoundButton.OnCheckedChangeListener)null, imageSelectionandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // With no image, the checkbox is set unchecked, because imageImageCheck stays false.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.imageSelection, imageImageCheck);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): image
        flag 1 (0x2L): image.imagePath
        flag 2 (0x4L): image.imageCheck
        flag 3 (0x8L): image.imageName
        flag 4 (0x10L): null
    flag mapping end*/
}
