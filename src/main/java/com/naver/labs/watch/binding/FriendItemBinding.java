/*
 * Holds the avatar, action button and name, status and detail texts of a friend list item. It also
 * offers static inflate methods that build the binding from the item_friend layout.
 */
package com.naver.labs.watch.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.ButtonWithFont;
import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class FriendItemBinding extends ViewDataBinding {
    public final ImageView avatarImage;
    public final ButtonWithFont actionButton;
    public final TextViewWithFont detailText;
    public final TextViewWithFont nameText;
    public final TextViewWithFont statusText;

    protected FriendItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ButtonWithFont button, TextViewWithFont nameText, ImageView avatarImage, LinearLayout nullButton, TextViewWithFont statusText, TextViewWithFont detailText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = button;
        this.nameText = nameText;
        this.avatarImage = avatarImage;
        this.statusText = statusText;
        this.detailText = detailText;
    }

    /**
     * Uses the app-wide default binding component from DataBindingUtil.
     */
    public static FriendItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FriendItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal inflates the layout resource into root, or only against it when
        // attachToRoot is false, and returns the binding cast to this type.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_friend, root, attachToRoot, component);
    }
}
