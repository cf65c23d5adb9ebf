/*
 * Holds the crop screen's back button, save button and cropping view as public final fields. A
 * generated subclass fills them with views already cast from its layout, so callers reach them
 * without any lookup.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.view.ButtonWithFont;
import com.theartofdev.edmodo.cropper.CropImageView;

public abstract class CropBaseBinding extends ViewDataBinding {
    public final ImageButton backButton;
    public final ButtonWithFont saveButton;
    public final CropImageView cropImageView;

    /**
     * ViewDataBinding is set up first, then each view is stored exactly as passed.
     */
    protected CropBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageButton backButton
        , ButtonWithFont saveButton
        , CropImageView cropImageView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.saveButton = saveButton;
        this.cropImageView = cropImageView;
    }

}
