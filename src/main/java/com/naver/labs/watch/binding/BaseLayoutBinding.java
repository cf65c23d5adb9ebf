/*
 * Holds, as public final fields, the views of a layout with a title, left and right images, a
 * list, a footer and an included header, for a subclass that locates the views and passes them in.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class BaseLayoutBinding extends ViewDataBinding {
    public final ImageView leftImage;
    public final RecyclerView list;
    public final LinearLayout footer;
    public final AbstractTitleInsertBinding header;
    public final ImageView rightImage;
    public final TextViewWithFont titleText;

    protected BaseLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView leftImage, ImageView rightImage, AbstractTitleInsertBinding header, RecyclerView list, LinearLayout footer, LinearLayout nullButton, TextViewWithFont titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.header = header;
        // Links the header's own binding to this one, so the header's rebind requests go through
        // this binding; it reads the field, so it must follow the assignment above.
        setContainedBinding(this.header);
        this.list = list;
        this.footer = footer;
        this.titleText = titleText;
    }
}
