/*
 * Base binding for the item_map2_info_window_myplace layout, exposing an icon view and a font text
 * view. Its static factories inflate that layout and return its binding.
 */
package com.naver.labs.watch.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class MyPlaceInfoWindowBaseBinding extends ViewDataBinding {
    public final View iconView;
    public final TextViewWithFont textView;

    protected MyPlaceInfoWindowBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View iconView
        , TextViewWithFont textView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.textView = textView;
    }
    public static MyPlaceInfoWindowBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component, which is null unless one was set for
        // the app.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MyPlaceInfoWindowBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal inflates the layout into root, attaching it when attachToRoot is true,
        // and returns the binding created for it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_map2_info_window_myplace, root, attachToRoot, component);
    }

}
