/*
 * Holds the back and close buttons and the two title texts of a navigation-buttons layout. The
 * buttons are typed only as View, so any view class in the layout fits them. The title container
 * is received by the constructor but not kept in a field.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class NavigationButtonsBaseBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final View btnBack;
    @NonNull
    public final View btnClose;
    @NonNull
    public final com.naver.labs.watch.component.view.TextViewWithFont tvTitle;
    @NonNull
    public final com.naver.labs.watch.component.view.TextViewWithFont tvTitleSub;

    protected NavigationButtonsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View btnBack
        , View btnClose
        , com.naver.labs.watch.component.view.TextViewWithFont tvTitle
        , android.widget.LinearLayout llTitleContainer
        , com.naver.labs.watch.component.view.TextViewWithFont tvTitleSub
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.btnClose = btnClose;
        this.tvTitle = tvTitle;
        this.tvTitleSub = tvTitleSub;
    }
}
