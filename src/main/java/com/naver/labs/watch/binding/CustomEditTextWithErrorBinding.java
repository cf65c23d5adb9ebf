/*
 * Exposes the views of the custom_edittext_with_error layout and offers static inflate methods
 * that build the layout and return its binding in one step. The shorter inflate fills in the
 * default binding component and delegates to the overload that takes a component explicitly.
 */
package com.naver.labs.watch.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.EditTextWithFont;
import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class CustomEditTextWithErrorBinding extends ViewDataBinding {

    public final View clearButton;
    public final com.naver.labs.watch.component.view.ButtonWithFont confirmButton;
    public final EditTextWithFont editText;
    public final TextViewWithFont editTitle;
    public final TextViewWithFont errorText;
    public final android.widget.ImageView iconImageView;
    public final com.naver.labs.watch.component.view.TextViewWithFont tvInputDescription;
    public final View viewLine;

    protected CustomEditTextWithErrorBinding(Object _bindingComponent, View _root, int _localFieldCount
            , View clearButton
            , com.naver.labs.watch.component.view.ButtonWithFont confirmButton
            , com.naver.labs.watch.component.view.EditTextWithFont editText
            , com.naver.labs.watch.component.view.TextViewWithFont editTitle
            , com.naver.labs.watch.component.view.TextViewWithFont errorText
            , android.widget.ImageView iconImageView
            , com.naver.labs.watch.component.view.TextViewWithFont tvInputDescription
            , android.view.View viewLine
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Each argument lands in the field of the same name. The constructor does nothing else, so
        // the views stay in whatever state inflation left them.
        this.clearButton = clearButton;
        this.confirmButton = confirmButton;
        this.editText = editText;
        this.editTitle = editTitle;
        this.errorText = errorText;
        this.iconImageView = iconImageView;
        this.tvInputDescription = tvInputDescription;
        this.viewLine = viewLine;
    }
    /**
     * root supplies the layout parameters for the inflated view, and attachToRoot decides whether
     * the view is also added to root, as with LayoutInflater.inflate.
     */
    public static CustomEditTextWithErrorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static CustomEditTextWithErrorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal inflates the layout through data binding and returns the binding
        // registered for that layout id. The result is typed as this abstract class, which relies
        // on that layout being bound to a subclass of it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.custom_edittext_with_error, root, attachToRoot, component);
    }
}
