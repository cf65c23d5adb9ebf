/*
 * Abstract binding for a phone list title whose constructor takes a divider and a title text but
 * only forwards the component, root and local field count to the base class.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class PhoneListTitleBinding extends ViewDataBinding {
    protected PhoneListTitleBinding(Object _bindingComponent, View _root, int _localFieldCount
    , View itemDivider, TextViewWithFont phoneListTitle) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
