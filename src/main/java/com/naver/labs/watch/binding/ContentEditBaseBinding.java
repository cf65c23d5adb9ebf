/*
 * Holds the views of a content editing bar, which the subclass passes in by position and which are
 * each stored once in a final field.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ContentEditBaseBinding extends ViewDataBinding {

    public final android.widget.Button closeButton;
    public final View deleteButton;
    public final android.widget.Button searchButton;
    public final com.naver.labs.watch.component.view.EditTextWithFont keywordInput;
    public final LinearLayout llCircleDetailContentEdit;

    protected ContentEditBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.Button btnCancel
            , View btnClear
            , android.widget.Button btnConfirm
            , com.naver.labs.watch.component.view.EditTextWithFont etText
            , android.widget.LinearLayout llCircleDetailContentEdit
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Fields are named by role rather than by parameter: btnCancel becomes closeButton,
        // btnClear becomes deleteButton, btnConfirm becomes searchButton and etText becomes
        // keywordInput.
        this.closeButton = btnCancel;
        this.deleteButton = btnClear;
        this.searchButton = btnConfirm;
        this.keywordInput = etText;
        this.llCircleDetailContentEdit = llCircleDetailContentEdit;
    }
}
