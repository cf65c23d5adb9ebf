/*
 * Holds the views of a map location layout as public final fields set once in the constructor: the
 * current* images and layouts, the myplace* group and the detail location info row. A subclass
 * looks the views up in its layout and passes them by position, so it must follow the
 * constructor's parameter order rather than the order the fields are declared in.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class BaseMapLocationBinding extends ViewDataBinding {

    public final ImageView currentHistoryImage;
    public final ImageView currentImage;

    public final ImageView currentTempImage;
    public final LinearLayout detailLocationInfoLayout;
    public final TextViewWithFont detailLocationInfoText;
    public final ImageView myplaceCurrentHistoryImage;
    public final ImageView myplaceCurrentImage;
    public final FrameLayout myplaceCurrentImageLayout;
    public final LinearLayout myplaceCurrentLayout;
    public final TextViewWithFont myplaceCurrentText;
    public final ImageView myplaceImage;
    public final LinearLayout myplaceLayout;
    public final TextViewWithFont myplaceText;

     public final RelativeLayout map2CurrentImageLayout;
     public final RelativeLayout currentImageBackground;
    public final FrameLayout currentImageLayout;



    /**
     * Parameters run in alphabetical order of their names, which differs from the field order
     * above; for example currentImageBackground is the third argument though its field is declared
     * near the end. Arguments are stored as given, so a null passed in stays null in its field.
     */
    protected BaseMapLocationBinding(Object bindingComponent, View view, int localFieldCount, ImageView currentHistoryImage, ImageView currentImage,  RelativeLayout currentImageBackground,     FrameLayout currentImageLayout, ImageView currentTempImage, LinearLayout detailLocationInfoLayout, TextViewWithFont detailLocationInfoText, RelativeLayout map2CurrentImageLayout, ImageView myplaceCurrentHistoryImage, ImageView myplaceCurrentImage, FrameLayout myplaceCurrentImageLayout, LinearLayout myplaceCurrentLayout, TextViewWithFont myplaceCurrentText, ImageView myplaceImage, LinearLayout myplaceLayout, TextViewWithFont myplaceText) {
        super(bindingComponent, view, localFieldCount);
        this.currentHistoryImage = currentHistoryImage;
        this.currentImage = currentImage;
        this.currentImageBackground = currentImageBackground;
        this.currentImageLayout = currentImageLayout;
        this.currentTempImage = currentTempImage;
        this.detailLocationInfoLayout = detailLocationInfoLayout;
        this.detailLocationInfoText = detailLocationInfoText;
        this.map2CurrentImageLayout = map2CurrentImageLayout;
        this.myplaceCurrentHistoryImage = myplaceCurrentHistoryImage;
        this.myplaceCurrentImage = myplaceCurrentImage;
        this.myplaceCurrentImageLayout = myplaceCurrentImageLayout;
        this.myplaceCurrentLayout = myplaceCurrentLayout;
        this.myplaceCurrentText = myplaceCurrentText;
        this.myplaceImage = myplaceImage;
        this.myplaceLayout = myplaceLayout;
        this.myplaceText = myplaceText;
    }


}
