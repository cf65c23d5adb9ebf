/*
 * Holds the views of a contact list screen, which a subclass finds in its layout and hands to the
 * constructor to keep as public final fields.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseContactListBinding extends ViewDataBinding {

    public final NavigationButtonsBaseBinding navigationBar;
    public final RecyclerView contactList;
    public final LinearLayout searchLayout;

    protected BaseContactListBinding(Object bindingComponent, View view, int localFieldCount, NavigationButtonsBaseBinding navigationBar, RecyclerView contactList, LinearLayout searchLayout) {
        super(bindingComponent, view, localFieldCount);
        this.navigationBar = navigationBar;
        // Registers the included navigation binding as a child of this one, so its rebind requests
        // are routed through this parent.
        setContainedBinding(this.navigationBar);
        this.contactList = contactList;
        this.searchLayout = searchLayout;
    }
}
