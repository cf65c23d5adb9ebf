/*
 * Holds the title text, the included navigation bar binding, the recycler view and its container
 * from a list screen layout, all set once in the constructor.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class RecyclerListBinding extends ViewDataBinding {

    protected RecyclerListBinding(Object bindingComponent, View root, int localFieldCount
        , com.naver.labs.watch.component.view.TextViewWithFont titleTextView
        , NavigationButtonsBaseBinding includedNavigationBar
        , androidx.recyclerview.widget.RecyclerView mainRecyclerView
        , android.widget.LinearLayout llRecyclerViewContainer
    ) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleTextView;
        this.includedLayout = includedNavigationBar;
        // Registered as contained right after its field is set, so the base class treats the
        // included bar as part of this binding.
        setContainedBinding(this.includedLayout);
        this.recyclerView = mainRecyclerView;
        this.listContainer = llRecyclerViewContainer;
    }

    public final com.naver.labs.watch.component.view.TextViewWithFont titleText;
    /**
     * This is a binding, not a view: its views are reached through its own fields.
     */
    public final NavigationButtonsBaseBinding includedLayout;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.widget.LinearLayout listContainer;
}
