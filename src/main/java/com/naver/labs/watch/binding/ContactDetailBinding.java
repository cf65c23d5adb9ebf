/*
 * Abstract binding for a contact detail form, exposing a next button, two inputs with error
 * display, a form layout, a title, a pager and an optional included navigation bar. The
 * constructor stores each view in its field and links the nested bar binding to this one.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.naver.labs.watch.component.onboard.view.EditTextWithError;
import com.naver.labs.watch.component.view.ButtonWithFont;
import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class ContactDetailBinding extends ViewDataBinding {
    @NonNull
    public final ButtonWithFont nextButton;
    @NonNull
    public final EditTextWithError idInput;
    @NonNull
    public final EditTextWithError passwordInput;
    @NonNull
    public final LinearLayout formLayout;
    /**
     * Nullable, unlike the other fields; code that reads it must check for null.
     */
    @Nullable
    public final NavigationBarCloseTextBinding navigationBar;
    @NonNull
    public final TextViewWithFont titleText;
    @NonNull
    public final ViewPager pager;

    protected ContactDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
    , ButtonWithFont nextButton, EditTextWithError idInput, EditTextWithError passwordInput
    , LinearLayout formLayout, NavigationBarCloseTextBinding navigationBar
    , TextViewWithFont titleText, ViewPager pager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nextButton = nextButton;
        this.idInput = idInput;
        this.passwordInput = passwordInput;
        this.formLayout = formLayout;
        this.navigationBar = navigationBar;
        // Registers the nested binding with this one as its container, so it is handled as part of
        // this binding rather than as a separate one.
        setContainedBinding(this.navigationBar);
        this.titleText = titleText;
        this.pager = pager;
    }
}
