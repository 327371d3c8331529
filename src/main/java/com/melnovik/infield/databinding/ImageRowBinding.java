/*
 * Declares the typed view references and the image variable for a row laid out by
 * R.layout.image_row, together with the static factories that create or attach such a binding. The
 * inflate overloads build a new view tree from that layout, and bind wraps a view already inflated
 * from it. The shorter overloads fill in DataBindingUtil's default binding component. Subclasses
 * receive the six views through the constructor and implement setImage to store the image and
 * schedule a rebind.
 */
package com.melnovik.infield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnovik.infield.R;
import com.melnovik.infield.model.ImageData;

public abstract class ImageRowBinding extends ViewDataBinding {
    @NonNull
    public final TextView annotation;
    @NonNull
    public final AppCompatImageView comment;
    @NonNull
    public final ImageView imageCapture;
    @NonNull
    public final ProgressBar imageLoading;
    @NonNull
    public final TextView imageName;
    @NonNull
    public final AppCompatCheckBox imageSelection;
    /**
     * Holds the last image passed to setImage; getImage returns it as is, or null until one is
     * set.
     */
    @Bindable
    protected ImageData mImage;

    /**
     * _localFieldCount is how many observable slots the subclass will register. The view arguments
     * are stored as given and never reassigned.
     */
    protected ImageRowBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView annotation, AppCompatImageView comment, ImageView imageCapture, ProgressBar imageLoading, TextView imageName, AppCompatCheckBox imageSelection) {
        super(_bindingComponent, _root, _localFieldCount);
        this.annotation = annotation;
        this.comment = comment;
        this.imageCapture = imageCapture;
        this.imageLoading = imageLoading;
        this.imageName = imageName;
        this.imageSelection = imageSelection;
    }

    public abstract void setImage(@Nullable ImageData image);

    @Nullable
    public ImageData getImage() {
        return mImage;
    }

    @NonNull
    public static ImageRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ImageRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
        return (ImageRowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.image_row, root, attachToRoot, _bindingComponent);
    }

    @NonNull
    public static ImageRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ImageRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object _bindingComponent) {
        // With no parent, the layout_ attributes on the row's root are not turned into layout
        // params until the row is added somewhere.
        return (ImageRowBinding)ViewDataBinding.<ImageRowBinding>inflateInternal(inflater, R.layout.image_row, null, false, _bindingComponent);
    }

    @NonNull
    public static ImageRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ImageRowBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
        // The view is expected to be the root of an image_row layout; the result is cast to this
        // type.
        return (ImageRowBinding)bind(_bindingComponent, view, R.layout.image_row);
    }
}
