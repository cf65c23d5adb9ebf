/*
 * Binds the views of the item_call_list layout for one call entry, exposes them under role names,
 * and inflates the layout through static helpers that return the binding.
 */
package com.naver.labs.watch.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class ItemCallListBaseBinding extends ViewDataBinding {

    public final View locationButton;
    public final ImageView profileImage;
    public final ImageView callTypeIcon;
    public final TextViewWithFont durationText;
    public final TextViewWithFont nameText;
    public final TextViewWithFont typeText;
    public final TextViewWithFont timeText;

    /**
     * Position decides the mapping: backButton is stored as locationButton, callIcon as
     * profileImage, dateText as durationText and numberText as typeText. Readers of these fields
     * therefore get views whose layout names differ from the field names.
     */
    protected ItemCallListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , View backButton
            , android.widget.ImageView callIcon
            , android.widget.ImageView callTypeIcon
            , com.naver.labs.watch.component.view.TextViewWithFont dateText
            , com.naver.labs.watch.component.view.TextViewWithFont nameText
            , com.naver.labs.watch.component.view.TextViewWithFont numberText
            , com.naver.labs.watch.component.view.TextViewWithFont timeText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.locationButton = backButton;
        this.profileImage = callIcon;
        this.callTypeIcon = callTypeIcon;
        this.durationText = dateText;
        this.nameText = nameText;
        this.typeText = numberText;
        this.timeText = timeText;
    }
    /**
     * Uses the default binding component and delegates to the overload below.
     */
    public static ItemCallListBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemCallListBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Inflation goes through data binding, so the returned object is the binding registered
        // for R.layout.item_call_list, typed here as this abstract class.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_call_list, root, attachToRoot, component);
    }
}
