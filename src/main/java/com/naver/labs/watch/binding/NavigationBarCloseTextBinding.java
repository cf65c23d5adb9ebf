/*
 * Exposes the close button and the left and right texts of a navigation bar layout, which other
 * bindings include as a child binding.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class NavigationBarCloseTextBinding extends ViewDataBinding {

    /**
     * Parameter names carry an nvBar prefix that the fields drop: nvBarCloseButton becomes
     * closeButton, nvBarLeftText becomes leftText, and nvBarRightText becomes rightText.
     */
    protected NavigationBarCloseTextBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageButton nvBarCloseButton
        , com.naver.labs.watch.component.view.TextViewWithFont nvBarLeftText
        , com.naver.labs.watch.component.view.TextViewWithFont nvBarRightText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.closeButton = nvBarCloseButton;
        this.leftText = nvBarLeftText;
        this.rightText = nvBarRightText;
    }

    public final android.widget.ImageButton closeButton;
    public final com.naver.labs.watch.component.view.TextViewWithFont leftText;
    public final com.naver.labs.watch.component.view.TextViewWithFont rightText;
}
