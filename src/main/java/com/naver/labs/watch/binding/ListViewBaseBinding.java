/*
 * Wraps a layout whose single bound view is a ListView, which is stored once from the subclass's
 * constructor call.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.ListView;

import androidx.databinding.ViewDataBinding;

public abstract class ListViewBaseBinding extends ViewDataBinding {

    public final ListView listView;

    protected ListViewBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.ListView listView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.listView = listView;
    }
}
