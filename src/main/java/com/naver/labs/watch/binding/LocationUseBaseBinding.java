/*
 * Holds the views of a location-use screen: a close image, an expandable list, a toolbar inside a
 * collapsing toolbar layout, and a type text. The protected constructor takes seven views in a
 * fixed order from a subclass and keeps five of them in public fields; the app bar and the
 * dropdown image are received but not stored.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class LocationUseBaseBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView closeButton;
    @NonNull
    public final android.widget.ExpandableListView list;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final com.google.android.material.appbar.CollapsingToolbarLayout toolbarLayout;
    @NonNull
    public final com.naver.labs.watch.component.view.TextViewWithFont locationTypeText;

    /**
     * Subclasses must pass the views in this parameter order. The two neighbouring ImageView
     * parameters can be swapped without a compile error.
     */
    protected LocationUseBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appbar
        , android.widget.ImageView locationUseClose
        , android.widget.ImageView locationUseDropdown
        , android.widget.ExpandableListView locationUseList
        , androidx.appcompat.widget.Toolbar locationUseToolbar
        , com.google.android.material.appbar.CollapsingToolbarLayout locationUseToolbarLayout
        , com.naver.labs.watch.component.view.TextViewWithFont locationUseType
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = locationUseClose;
        this.list = locationUseList;
        this.toolbar = locationUseToolbar;
        this.toolbarLayout = locationUseToolbarLayout;
        this.locationTypeText = locationUseType;
    }
}
