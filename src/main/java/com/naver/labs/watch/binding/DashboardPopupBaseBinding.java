/*
 * Serves as the abstract binding type for the dashboard popup layout. A subclass supplies the
 * popup's views through the constructor, and construction goes straight to ViewDataBinding with
 * the component, root and local field count.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.view.ButtonWithFont;
import com.naver.labs.watch.component.view.TextViewWithFont;

/**
 * Base binding for the watch dashboard popup. No view fields are kept, so callers reach the
 * views through the root.
 */
public abstract class DashboardPopupBaseBinding extends ViewDataBinding {

    /**
     * The parameters follow a fixed positional order that a subclass must match when it casts its
     * bindings array entries. Several share a type, so a swap would not be caught by the compiler.
     */
    protected DashboardPopupBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout ImageButtonsFirstLineLayout
        , LinearLayout ImageButtonsSecondLineLayout
        , Button addAsFav
        , ImageButton directMsgButton
        , ImageButton favoritesButton
        , ButtonWithFont favoritesButtonText
        , ButtonWithFont frequentlyCalledTextView
        , ButtonWithFont historyTextView
        , FrameLayout innerButtonsFrameLayout
        , View lineContainer
        , View quietAlarmLine
        , View quietLine
        , TextViewWithFont quietModeTextView
        , TextViewWithFont quietTextView
        , TextViewWithFont quietToggleText
        , LinearLayout recentContactLayout
        , View recentDivide
        , View separatorLine
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
