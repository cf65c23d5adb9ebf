package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.component.view.TextViewWithFont;

/**
 * Views of the date list screen. The back bar is kept as its own included binding.
 */
public abstract class DateListBaseBinding extends ViewDataBinding {

    public final android.widget.ImageView backButton;
    public final NavigationBarBackTextBinding includedBackBar;
    public final TextViewWithFont btnDate;
    public final TextViewWithFont btnText;
    public final RelativeLayout circleToolbarContainer;
    public final ImageView clDetailWatchPickerBack;
    public final TextViewWithFont clToolbarLeft;
    public final RecyclerView mapDateRv;
    public final LinearLayout llContainer;

    /**
     * Parameter order must match the subclass's casts, because several TextViewWithFont and
     * ImageView parameters sit side by side.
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
        this.backButton = backButton;
        this.includedBackBar = includedBackBar;
        // The parent link lets includedBackBar's rebind requests go through this binding.
        setContainedBinding( this.includedBackBar);
        this.btnDate = btnDate;
        this.btnText = btnText;
        this.circleToolbarContainer = circleToolbarContainer;
        this.clDetailWatchPickerBack = clDetailWatchPickerBack;
        this.clToolbarLeft = clToolbarLeft;
        this.mapDateRv = mapDateRv;
        this.llContainer = llContainer;
    }
}
