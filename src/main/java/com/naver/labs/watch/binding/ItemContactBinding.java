/*
 * Gives a contact row layout a binding with two dividers, a profile image, and name and number
 * texts. Static inflate methods build it from the item_contact layout.
 */
package com.naver.labs.watch.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class ItemContactBinding extends ViewDataBinding {

public final View topDivider;
public final View bottomDivider;
public final ImageView profileImage;
public final TextViewWithFont nameText;
public final TextViewWithFont numberText;

    public static ItemContactBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent, which is null unless one was set through
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemContactBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal inflates the layout through DataBindingUtil and returns the binding
        // created for it, attaching to root only when attachToRoot is true.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_contact
            , root, attachToRoot, component);
    }
    protected ItemContactBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View divide1
        , View divide2
        , ImageView imageView
        , TextViewWithFont tvName
        , TextViewWithFont tvNumber
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Constructor parameters are renamed into fields: divide1 becomes topDivider, divide2
        // becomes bottomDivider, imageView becomes profileImage, and the tv-prefixed texts become
        // nameText and numberText.
        this.topDivider = divide1;
        this.bottomDivider = divide2;
        this.profileImage = imageView;
        this.nameText = tvName;
        this.numberText = tvNumber;
    }

}
