/*
 * Holds typed references to the views of a chat screen with a sync status area: a message list, a
 * sync panel with its text, a rotating image and a retry button, and a ChatMsgInputView for input.
 * A concrete subclass finds these views in the inflated layout and passes them to the protected
 * constructor. The constructor stores each one in a public final field, so callers can reach the
 * views without looking them up.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.component.home.chat.ChatMsgInputView;

public abstract class AbstractChatSyncBinding extends ViewDataBinding {
    public final Button retryButton;
    public final ImageView rotateImage;
    public final RelativeLayout syncLayout;
    public final RecyclerView chatList;
    public final TextView syncText;
    public final ChatMsgInputView inputContainer;
    protected AbstractChatSyncBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button retryButton
        , ImageView rotateImage
        , RelativeLayout syncLayout
        , RecyclerView chatList
        , TextView syncText
        , ChatMsgInputView inputContainer
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.retryButton = retryButton;
        this.rotateImage = rotateImage;
        this.syncLayout = syncLayout;
        this.chatList = chatList;
        this.syncText = syncText;
        this.inputContainer = inputContainer;
    }
}
