/*
 * Abstract base for a header layout binding; its constructor only hands the binding component,
 * root view and local field count to ViewDataBinding.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class BaseHeaderBinding extends ViewDataBinding {

    protected BaseHeaderBinding(Object bindingComponent, View view, int localFieldCount, TextViewWithFont txtHeader) {
        super(bindingComponent, view, localFieldCount);
    }

}
