package com.naver.labs.watch.binding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Exposes the four views of the one-button dialog: image, title, description and right-hand
 * button. Only the subclass constructor fills them.
 */
public abstract class DialogOneButtonBaseBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.naver.labs.watch.component.view.TextViewWithFont btnDialogCommonBaseTitleBodyOneBtnRight;
    @NonNull
    public final android.widget.ImageView dialogCommonBaseTitleBodyOneBtnImage;
    @NonNull
    public final com.naver.labs.watch.component.view.TextViewWithFont tvDialogCommonBaseTitleBodyOneBtnDesc;
    @NonNull
    public final com.naver.labs.watch.component.view.TextViewWithFont tvDialogCommonBaseTitleBodyOneBtnTitle;

    /**
     * Argument order differs from slot order. The button comes from slot 4, the image from slot 1,
     * the description from slot 3 and the title from slot 2.
     */
    protected DialogOneButtonBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.naver.labs.watch.component.view.TextViewWithFont btnDialogCommonBaseTitleBodyOneBtnRight
        , android.widget.ImageView dialogCommonBaseTitleBodyOneBtnImage
        , com.naver.labs.watch.component.view.TextViewWithFont tvDialogCommonBaseTitleBodyOneBtnDesc
        , com.naver.labs.watch.component.view.TextViewWithFont tvDialogCommonBaseTitleBodyOneBtnTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnDialogCommonBaseTitleBodyOneBtnRight = btnDialogCommonBaseTitleBodyOneBtnRight;
        this.dialogCommonBaseTitleBodyOneBtnImage = dialogCommonBaseTitleBodyOneBtnImage;
        this.tvDialogCommonBaseTitleBodyOneBtnDesc = tvDialogCommonBaseTitleBodyOneBtnDesc;
        this.tvDialogCommonBaseTitleBodyOneBtnTitle = tvDialogCommonBaseTitleBodyOneBtnTitle;
    }
}
