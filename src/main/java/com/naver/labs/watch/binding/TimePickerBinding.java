/*
 * Abstract binding type for a time-picker layout. A subclass passes the header, cancel and confirm
 * texts, layouts and three NumberPicker wheels to the constructor, which calls ViewDataBinding
 * with the component, root and local field count.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.view.TextViewWithFont;
import com.shawnlin.numberpicker.NumberPicker;

public abstract class TimePickerBinding extends ViewDataBinding {

    protected TimePickerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextViewWithFont canelText
        , TextViewWithFont confirmText
        , RelativeLayout headLayout
        , LinearLayout pickerLayout
        , NumberPicker pickerOne
        , NumberPicker pickerTwo
        , NumberPicker pickerp
        , ConstraintLayout startLayout
        , ConstraintLayout stopLayout
        , LinearLayout timePickerBtnLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
