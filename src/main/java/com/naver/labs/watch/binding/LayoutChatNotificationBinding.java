/*
 * Binds a chat notification bubble and exposes its close button, bubble border image, bubble
 * layout, and answer, message and time texts as public final fields. Static inflate methods build
 * it from the layout_chat_notification layout with either the default or a given component. The
 * protected constructor receives the views from an implementing class in a fixed order.
 */
package com.naver.labs.watch.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class LayoutChatNotificationBinding extends ViewDataBinding {

public final ImageButton closeButton;
public final ImageView bubbleBorderImageView;
public final ConstraintLayout bubbleImageView;
public final TextViewWithFont answerTextView;
public final TextViewWithFont messageTextView;
public final TextViewWithFont timeTextView;

    public static LayoutChatNotificationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutChatNotificationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // attachToRoot decides whether the inflated view is added to root. With false, root only
        // supplies layout parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_chat_notification
            , root, attachToRoot, component);
    }
    /**
     * Several parameters share a type (two ConstraintLayouts and three texts). A subclass must
     * keep this exact order, or views land in the wrong fields without a compile error.
     */
    protected LayoutChatNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageButton closeButton
        , ImageView bubbleBorderImageView
        , ConstraintLayout innerLayout
        , ConstraintLayout bubbleImageView
        , TextViewWithFont answerTextView
        , TextViewWithFont messageTextView
        , TextViewWithFont timeTextView
        , View extraView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.bubbleBorderImageView = bubbleBorderImageView;
        this.bubbleImageView = bubbleImageView;
        this.answerTextView = answerTextView;
        this.messageTextView = messageTextView;
        this.timeTextView = timeTextView;
    }
}
