/*
 * Holds the views of a screen with a navigation header include, a title, a divider, two lists and
 * an empty-state view, for a subclass to supply.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class ListBaseBinding extends ViewDataBinding {
    public final View divider;
    public final RecyclerView firstList;
    public final NavigationBarBackTextBinding header;
    public final View emptyView;
    public final RecyclerView secondList;
    public final TextViewWithFont titleText;

    protected ListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, NavigationBarBackTextBinding header, TextViewWithFont titleText, View divider, RecyclerView firstList, RecyclerView secondList, View nullView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
        // Links the header's binding to this one so its rebind requests go through this binding;
        // it needs the field to be set first.
        setContainedBinding(this.header);
        this.titleText = titleText;
        this.divider = divider;
        this.firstList = firstList;
        this.secondList = secondList;
        // The nullView argument becomes emptyView.
        this.emptyView = nullView;
    }
}
