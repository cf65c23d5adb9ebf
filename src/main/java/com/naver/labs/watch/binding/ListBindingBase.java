/*
 * Abstract base that holds public final references to a list screen's root layout, its two
 * RecyclerViews, a header text and an included edit bar binding, each set once by a subclass
 * through the constructor.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class ListBindingBase extends ViewDataBinding {
    public final LinearLayout rootList;
    public final ContentEditBaseBinding searchBar;
    public final RecyclerView certList;
    public final RecyclerView historyList;
    public final TextViewWithFont headerText;

    protected ListBindingBase(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout appointMapLayout,
                              ContentEditBaseBinding contentEditBaseBinding,
                              RecyclerView rvRecommendList, RecyclerView rvSearchList, TextViewWithFont tvEmpty) {

        super(_bindingComponent, _root, _localFieldCount);
        this.rootList = appointMapLayout;
        this.certList = rvRecommendList;
        this.historyList = rvSearchList;
        this.headerText = tvEmpty;
        this.searchBar = contentEditBaseBinding;
        // Registers the included binding as a child of this one, so its rebind requests are routed
        // through this binding.
        setContainedBinding(this.searchBar);
    }
}
