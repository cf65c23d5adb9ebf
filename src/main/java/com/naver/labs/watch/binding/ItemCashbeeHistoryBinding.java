/*
 * Gives typed access to the three text views of a cash history row. Factory methods inflate
 * item_cashbee_history and return its binding.
 */
package com.naver.labs.watch.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;

public abstract class ItemCashbeeHistoryBinding extends ViewDataBinding {

    /**
     * Fields are assigned by position, not by name: amountTxt goes to titleText, dateTxt to
     * dateText, and originTxt to amountText.
     */
    protected ItemCashbeeHistoryBinding(Object bindingComponent, View root, int localFieldCount
        , com.naver.labs.watch.component.view.TextViewWithFont amountTxt
        , com.naver.labs.watch.component.view.TextViewWithFont dateTxt
        , com.naver.labs.watch.component.view.TextViewWithFont originTxt
    ) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = amountTxt;
        this.dateText = dateTxt;
        this.amountText = originTxt;
    }

    /**
     * Uses the default component, which stays null unless the app installs one.
     */
    public static ItemCashbeeHistoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Deprecated form that takes an explicit component; the layout id fixes which binding the base
     * class builds.
     */
    @Deprecated
    public static ItemCashbeeHistoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return ViewDataBinding.<ItemCashbeeHistoryBinding>inflateInternal(inflater, R.layout.item_cashbee_history, root, attachToRoot, bindingComponent);
    }

    public final com.naver.labs.watch.component.view.TextViewWithFont titleText;
    public final com.naver.labs.watch.component.view.TextViewWithFont dateText;
    public final com.naver.labs.watch.component.view.TextViewWithFont amountText;
}
