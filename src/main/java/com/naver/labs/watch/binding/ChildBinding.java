/*
 * Stores the views of one layout as public final references, each assigned once by the protected
 * constructor and read directly by callers afterward; the class keeps no state or binding logic of
 * its own, and the local field count passes straight through to ViewDataBinding.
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

/**
 * Base binding for the child profile form: photo pager, name, birthday and relation inputs, the
 * profile hint, the submit notice and the next button.
 */
public abstract class ChildBinding extends ViewDataBinding {
    public final ButtonWithFont btnNext;
    public final ConstraintLayout layoutContainer;
    public final EditTextWithError etBirthday;
    public final EditTextWithError etName;
    public final EditTextWithError etRelation;
    /**
     * Typed as LinearLayout, not as a text view.
     */
    public final LinearLayout tvProfileHint;
    public final TextViewWithFont tvSubmitNotice;
    public final ViewPager vpProfile;

    /**
     * Three parameters share the EditTextWithError type, so birthday, name and relation passed in
     * the wrong order still compile but land in the wrong fields.
     */
    protected ChildBinding(Object bindingComponent, View root, int localFieldCount, ButtonWithFont btnNext,
            ConstraintLayout layoutContainer, EditTextWithError etBirthday, EditTextWithError etName,
            EditTextWithError etRelation, LinearLayout tvProfileHint, TextViewWithFont tvSubmitNotice, ViewPager vpProfile) {
        super(bindingComponent, root, localFieldCount);
        this.btnNext = btnNext;
        this.layoutContainer = layoutContainer;
        this.etBirthday = etBirthday;
        this.etName = etName;
        this.etRelation = etRelation;
        this.tvProfileHint = tvProfileHint;
        this.tvSubmitNotice = tvSubmitNotice;
        this.vpProfile = vpProfile;
    }
}
