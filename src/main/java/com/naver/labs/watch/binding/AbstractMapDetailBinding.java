/*
 * Holds the views of a map detail panel: the address and location texts, a margin view beside the
 * address, an error report button, and a watch status row with time, battery and position texts. A
 * concrete subclass locates these views and passes them in order to the protected constructor. The
 * constructor keeps them in public final fields. AbstractMapPageBinding holds one of these panels
 * as its detailBinding.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.view.ButtonWithFont;
import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class AbstractMapDetailBinding extends ViewDataBinding {
    public final TextViewWithFont addressText;
    public final View addressEmptyMargin;
    public final TextViewWithFont locationText;
    public final ButtonWithFont reportErrorButton;
    public final TextViewWithFont batteryText;
    public final LinearLayout watchStatusLayout;
    public final TextViewWithFont positionText;
    public final TextViewWithFont timeText;
    /**
     * The parameter order is fixed, because MapDetailBinding passes its looked-up views by
     * position. For example, bindings[5] lands in addressText and bindings[7] in timeText, so
     * reordering the parameters here means reordering the casts there as well.
     */
    protected AbstractMapDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextViewWithFont addressText
        , View addressEmptyMargin
        , RelativeLayout errorTopLayout
        , TextViewWithFont locationText
        , ButtonWithFont reportErrorButton
        , TextViewWithFont batteryText
        , ImageView watchStatusDot1
        , ImageView watchStatusDot2
        , LinearLayout watchStatusLayout
        , TextViewWithFont positionText
        , TextViewWithFont timeText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addressText = addressText;
        this.addressEmptyMargin = addressEmptyMargin;
        this.locationText = locationText;
        this.reportErrorButton = reportErrorButton;
        this.batteryText = batteryText;
        this.watchStatusLayout = watchStatusLayout;
        this.positionText = positionText;
        this.timeText = timeText;
    }
}
