/*
 * Holds the typed view references of the two-button dialog layout, which subclasses resolve from
 * the view tree. The five stored fields are final and are set once in the constructor.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class DialogTwoButtonBaseBinding extends ViewDataBinding {

    @NonNull
    public final TextViewWithFont btnLeft;
    @NonNull
    public final TextViewWithFont btnRight;
    @NonNull
    public final ImageView imgIcon;
    @NonNull
    public final TextViewWithFont tvDesc;
    @NonNull
    public final TextViewWithFont tvTitle;

    /**
     * Takes the views in a fixed order, and subclasses must match it when casting their mapped
     * slots. localFieldCount is the number of observed fields and is passed on to ViewDataBinding.
     */
    protected DialogTwoButtonBaseBinding(Object bindingComponent, View root
            , int localFieldCount
            , TextViewWithFont btnLeft
            , TextViewWithFont btnRight
            , LinearLayout dialogBtnLayout
            , ImageView imgIcon
            , TextViewWithFont tvDesc
            , TextViewWithFont tvTitle
    ) {
        super(bindingComponent, root, localFieldCount);
        this.btnLeft = btnLeft;
        this.btnRight = btnRight;
        this.imgIcon = imgIcon;
        this.tvDesc = tvDesc;
        this.tvTitle = tvTitle;
    }
}
