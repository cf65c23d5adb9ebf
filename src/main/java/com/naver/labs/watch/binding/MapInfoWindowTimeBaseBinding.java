/*
 * Holds an icon view and a time text for a map info-window item, and provides static inflate
 * methods that build the binding from the item's layout resource. The three-argument inflate
 * passes the library's default binding component to the four-argument version. That version lets
 * ViewDataBinding inflate the layout and create the matching binding.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;

public abstract class MapInfoWindowTimeBaseBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.view.View map2InfowindowTimeIcon;
    @NonNull
    public final com.naver.labs.watch.component.view.TextViewWithFont map2InfowindowTimeText;

    protected MapInfoWindowTimeBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View map2InfowindowTimeIcon
        , com.naver.labs.watch.component.view.TextViewWithFont map2InfowindowTimeText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.map2InfowindowTimeIcon = map2InfowindowTimeIcon;
        this.map2InfowindowTimeText = map2InfowindowTimeText;
    }
    /**
     * root and attachToRoot work as in LayoutInflater.inflate. With attachToRoot false, the view
     * gets layout parameters from root but is not added to it.
     */
    @NonNull
    public static MapInfoWindowTimeBaseBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MapInfoWindowTimeBaseBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The generic result of inflateInternal is inferred here as this base type.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_map2_info_window_time, root, attachToRoot, bindingComponent);
    }
}
