/*
 * Abstract base for the chatbot notification card. It holds public references to the close button,
 * icon, layouts and five text views that a subclass constructor passes in. It also offers static
 * inflate helpers that build a binding for R.layout.layout_chatbot_notification. The two-argument
 * inflate passes DataBindingUtil's default component to the four-argument one, which delegates to
 * ViewDataBinding.inflateInternal.
 */
package com.naver.labs.watch.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class ChatbotNotificationBaseBinding extends ViewDataBinding {

    public final ImageButton closeButton;

    public final ImageView icon;

    public final ConstraintLayout rootLayout;
    public final ConstraintLayout contentLayout;

    public final TextViewWithFont titleText;
    public final TextViewWithFont timeText;
    public final TextViewWithFont contentText;
    public final TextViewWithFont detailText;
    public final TextViewWithFont footerText;


    protected ChatbotNotificationBaseBinding(Object bindingComponent, View root, int localFieldCount
            , ImageButton closeButton
            , ImageView icon
            , ConstraintLayout rootLayout
            , ConstraintLayout contentLayout
            , View divider
            , ConstraintLayout footerLayout
            , TextViewWithFont titleText
            , TextViewWithFont timeText
            , TextViewWithFont contentText
            , TextViewWithFont detailText
            , TextViewWithFont footerText
            , View top
    ) {
        super(bindingComponent, root, localFieldCount);
        this.closeButton = closeButton;
        this.icon = icon;
        this.rootLayout = rootLayout;
        this.contentLayout = footerLayout;
        this.titleText = titleText;
        this.timeText = timeText;
        this.contentText = contentText;
        this.detailText = detailText;
        this.footerText = footerText;
    }

    /**
     * Uses the process-wide default DataBindingComponent; a caller that needs a specific component
     * uses the other overload.
     */
    public static ChatbotNotificationBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Marked deprecated, which steers new callers to the overload without the component argument.
     */
    @Deprecated
    public static ChatbotNotificationBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The generic return type is inferred as this class, so the binding created for that
        // layout must be a subtype of it or a ClassCastException follows at the call site.
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_chatbot_notification, root, attachToRoot, bindingComponent);
    }

}
