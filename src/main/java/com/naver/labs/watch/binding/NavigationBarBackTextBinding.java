/*
 * Abstract binding for a navigation bar with a back button, an icon view and a title, used as the
 * included bar in other screens. Its three stored fields are set once in the constructor.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class NavigationBarBackTextBinding extends ViewDataBinding {

    @NonNull
    public final ImageButton btnBack;
    @NonNull
    public final View imgIcon;
    @NonNull
    public final TextViewWithFont tvTitle;

    /**
     * Parameters follow a fixed order that subclasses match when casting. imgIcon is typed as a
     * plain View, so any kind of view can fill it.
     */
    protected NavigationBarBackTextBinding(Object bindingComponent, View root
            , int localFieldCount
            , ImageButton btnBack
            , LinearLayout titleContainer
            , View imgIcon
            , TextViewWithFont tvTitle
    ) {
        super(bindingComponent, root, localFieldCount);
        this.btnBack = btnBack;
        this.imgIcon = imgIcon;
        this.tvTitle = tvTitle;
    }
}
