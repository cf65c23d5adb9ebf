/*
 * Abstract binding for a parent invite list item, exposing a switch button with its label and the
 * name and phone number texts. The static inflate methods build it from the item_parent_invite
 * layout, the two-argument-plus-flag form using the default binding component.
 */
package com.naver.labs.watch.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.ButtonWithFont;
import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class ParentInviteBinding extends ViewDataBinding {
    @NonNull
    public final ButtonWithFont btnSwitchLocation;
    @NonNull
    public final TextViewWithFont btnSwitchLocationTxt;
    @NonNull
    public final TextViewWithFont tvName;
    @NonNull
    public final TextViewWithFont tvPhoneNumber;

    /**
     * Arguments are positional: the implementing class must pass the button, its label, the
     * layout, the name and the phone number in this order.
     */
    protected ParentInviteBinding(Object _bindingComponent, View _root, int _localFieldCount
    , ButtonWithFont btnSwitchLocation, TextViewWithFont btnSwitchLocationTxt
    , LinearLayout llSwitchLocation, TextViewWithFont tvName, TextViewWithFont tvPhoneNumber) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSwitchLocation = btnSwitchLocation;
        this.btnSwitchLocationTxt = btnSwitchLocationTxt;
        this.tvName = tvName;
        this.tvPhoneNumber = tvPhoneNumber;
    }

    @NonNull
    public static ParentInviteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Shorthand that supplies the process-wide default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ParentInviteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // attachToRoot decides whether the inflated view is added to root or root only supplies
        // layout parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_parent_invite, root, attachToRoot, bindingComponent);
    }
}
