/*
 * Holds the input field, label and hint views of a text-entry layout as public final fields for a
 * subclass to supply.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.view.EditTextWithFont;
import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class EditTextBaseBinding extends ViewDataBinding {
    public final EditTextWithFont inputField;
    public final TextViewWithFont labelText;
    public final TextViewWithFont hintText;

    protected EditTextBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextViewWithFont labelText, EditTextWithFont inputField, TextViewWithFont valueText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelText = labelText;
        this.inputField = inputField;
        // The constructor's valueText argument is stored as hintText.
        this.hintText = valueText;
    }
}
