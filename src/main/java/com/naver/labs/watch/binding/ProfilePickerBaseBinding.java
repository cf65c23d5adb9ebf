/*
 * Base binding for the profile picker screen, holding its views, root layout included, as public
 * final fields that a subclass fills. Because the root is a public field here, the subclass clears
 * its tag through this field rather than keeping its own copy.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.naver.labs.watch.component.onboard.view.EditTextWithError;
import com.naver.labs.watch.component.view.ButtonWithFont;
import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class ProfilePickerBaseBinding extends ViewDataBinding {
    public final ButtonWithFont nextButton;
    public final ConstraintLayout rootLayout;
    public final EditTextWithError nameEdit;
    public final EditTextWithError phoneNumberEdit;
    public final LinearLayout errorLayout;
    public final TextViewWithFont errorText;
    public final ViewPager profilePager;

    protected ProfilePickerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ButtonWithFont nextButton
        , ConstraintLayout rootLayout
        , EditTextWithError nameEdit
        , EditTextWithError phoneNumberEdit
        , LinearLayout errorLayout
        , TextViewWithFont errorText
        , ViewPager profilePager
    ) {
        // ViewDataBinding is set up first, then each view is stored under its parameter name,
        // unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        this.nextButton = nextButton;
        // Receives slot 0 of the subclass's array, the same view whose layout tag the subclass
        // later clears.
        this.rootLayout = rootLayout;
        this.nameEdit = nameEdit;
        this.phoneNumberEdit = phoneNumberEdit;
        this.errorLayout = errorLayout;
        this.errorText = errorText;
        this.profilePager = profilePager;
    }

}
