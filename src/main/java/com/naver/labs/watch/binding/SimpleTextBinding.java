/*
 * Abstract binding base that forwards the component, root and observed-field count to
 * ViewDataBinding, leaving all view access to subclasses.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class SimpleTextBinding extends ViewDataBinding {

    protected SimpleTextBinding(Object bindingComponent, View root, int localFieldCount
            , TextViewWithFont textView
            , View topLine
    ) {
        super(bindingComponent, root, localFieldCount);
    }
}
