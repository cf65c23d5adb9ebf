/*
 * Holds the two text views and the add button of an empty-state layout as final typed fields,
 * filled once by a subclass constructor from its mapped views.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class EmptyViewBaseBinding extends ViewDataBinding {

    @NonNull
    public final TextViewWithFont btnAdd;
    @NonNull
    public final TextViewWithFont tvText1;
    @NonNull
    public final TextViewWithFont tvText2;

    /**
     * The parameter order is btnAdd, tvText1, tvText2, which differs from the slot order the
     * subclass uses, so arguments must be passed by role, not by slot.
     */
    protected EmptyViewBaseBinding(Object bindingComponent, View root
            , int localFieldCount
            , TextViewWithFont btnAdd
            , TextViewWithFont tvText1
            , TextViewWithFont tvText2
    ) {
        super(bindingComponent, root, localFieldCount);
        this.btnAdd = btnAdd;
        this.tvText1 = tvText1;
        this.tvText2 = tvText2;
    }
}
