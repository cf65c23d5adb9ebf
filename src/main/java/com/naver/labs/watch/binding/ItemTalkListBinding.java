/*
 * Gives typed access to the profile image and name text of a talk list row. Factory methods
 * inflate item_talk_list and return its binding.
 */
package com.naver.labs.watch.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;

public abstract class ItemTalkListBinding extends ViewDataBinding {

    /**
     * profileImg is stored as profileImage and talkTxt as nameText. The second parameter must
     * still be passed in its position.
     */
    protected ItemTalkListBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageView profileImg
        , android.widget.ImageView tagIcon
        , com.naver.labs.watch.component.view.TextViewWithFont talkTxt
    ) {
        super(bindingComponent, root, localFieldCount);
        this.profileImage = profileImg;
        this.nameText = talkTxt;
    }

    public static ItemTalkListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Deprecated form that takes an explicit component; the layout id fixes which binding the base
     * class builds.
     */
    @Deprecated
    public static ItemTalkListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return ViewDataBinding.<ItemTalkListBinding>inflateInternal(inflater, R.layout.item_talk_list, root, attachToRoot, bindingComponent);
    }

    public final android.widget.ImageView profileImage;
    public final com.naver.labs.watch.component.view.TextViewWithFont nameText;
}
