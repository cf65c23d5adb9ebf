/*
 * Keeps typed references to the views of a date-list screen, including the binding of an included
 * back bar, under field names that differ from the constructor's parameter names.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class DateListBaseBinding extends ViewDataBinding {

    public final android.widget.ImageView backIcon;
    public final NavigationBarBackTextBinding includedBackBar;
    public final TextViewWithFont balanceText;
    public final TextViewWithFont balanceUnitText;
    public final RelativeLayout emptyView;
    public final ImageView balanceIcon;
    public final TextViewWithFont lastUpdateText;
    public final RecyclerView historyList;
    public final LinearLayout contentLayout;

    /**
     * Matching is positional, and the arguments include four TextViewWithFont parameters and two
     * ImageView parameters. A subclass that swaps two of the same type still compiles but fills
     * the fields with the wrong views.
     */
    protected DateListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.ImageView backButton
            , com.naver.labs.watch.binding.NavigationBarBackTextBinding includedBackBar
            , com.naver.labs.watch.component.view.TextViewWithFont btnDate
            , com.naver.labs.watch.component.view.TextViewWithFont btnText
            , android.widget.RelativeLayout circleToolbarContainer
            , android.widget.ImageView clDetailWatchPickerBack
            , com.naver.labs.watch.component.view.TextViewWithFont clToolbarLeft
            , androidx.recyclerview.widget.RecyclerView mapDateRv
            , com.naver.labs.watch.component.view.TextViewWithFont clToolbarRight
            , android.widget.LinearLayout llContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backIcon = backButton;
        this.includedBackBar = includedBackBar;
        // The included back bar is registered as a contained binding right after it is stored, so
        // its rebinds run through this binding.
        setContainedBinding( this.includedBackBar);
        // btnDate, btnText and clToolbarLeft feed balanceText, balanceUnitText and lastUpdateText
        // in that order. circleToolbarContainer becomes emptyView and mapDateRv becomes
        // historyList.
        this.balanceText = btnDate;
        this.balanceUnitText = btnText;
        this.emptyView = circleToolbarContainer;
        this.balanceIcon = clDetailWatchPickerBack;
        this.lastUpdateText = clToolbarLeft;
        this.historyList = mapDateRv;
        this.contentLayout = llContainer;
    }
}
