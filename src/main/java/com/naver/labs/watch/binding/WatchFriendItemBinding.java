/*
 * Exposes the close icon, photo, name and phone views of a watch friend row as public final
 * fields, copied once from the constructor arguments.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class WatchFriendItemBinding extends ViewDataBinding {

    /**
     * Argument order is close, image, name, phone. The two ImageView parameters can be swapped
     * without a compile error.
     */
    protected WatchFriendItemBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageView watchFriendClose
        , android.widget.ImageView watchFriendImage
        , com.naver.labs.watch.component.view.TextViewWithFont watchFriendName
        , com.naver.labs.watch.component.view.TextViewWithFont watchFriendPhone
    ) {
        super(bindingComponent, root, localFieldCount);
        this.closeButton = watchFriendClose;
        this.friendImage = watchFriendImage;
        this.friendName = watchFriendName;
        this.friendPhone = watchFriendPhone;
    }

    public final android.widget.ImageView closeButton;
    public final android.widget.ImageView friendImage;
    public final com.naver.labs.watch.component.view.TextViewWithFont friendName;
    public final com.naver.labs.watch.component.view.TextViewWithFont friendPhone;
}
