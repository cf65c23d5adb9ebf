/*
 * Holds typed references to the four views of a one-button dialog layout: a right-hand button, an
 * image, a description text and a title text. A subclass finds the views in the inflated tree and
 * hands them to the protected constructor, which passes the shared binding arguments up to
 * ViewDataBinding before storing each view in its public final field.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class DialogOneButtonBaseBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.naver.labs.watch.component.view.TextViewWithFont rightButton;
    @NonNull
    public final android.widget.ImageView image;
    @NonNull
    public final com.naver.labs.watch.component.view.TextViewWithFont descText;
    @NonNull
    public final com.naver.labs.watch.component.view.TextViewWithFont titleText;

    /**
     * Subclasses pass the views by position, and three of the four share the TextViewWithFont
     * type, so swapping two of them still compiles but binds the wrong view.
     */
    protected DialogOneButtonBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.naver.labs.watch.component.view.TextViewWithFont btnDialogCommonBaseTitleBodyOneBtnRight
        , android.widget.ImageView dialogCommonBaseTitleBodyOneBtnImage
        , com.naver.labs.watch.component.view.TextViewWithFont tvDialogCommonBaseTitleBodyOneBtnDesc
        , com.naver.labs.watch.component.view.TextViewWithFont tvDialogCommonBaseTitleBodyOneBtnTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rightButton = btnDialogCommonBaseTitleBodyOneBtnRight;
        this.image = dialogCommonBaseTitleBodyOneBtnImage;
        this.descText = tvDialogCommonBaseTitleBodyOneBtnDesc;
        this.titleText = tvDialogCommonBaseTitleBodyOneBtnTitle;
    }
}
