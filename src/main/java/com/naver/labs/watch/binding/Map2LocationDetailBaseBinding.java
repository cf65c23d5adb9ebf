/*
 * Holds the views of one item_map2_location_detail entry (time, position, battery and icon texts,
 * an error button, a friend list and the RelativeLayout root) and offers static inflate methods.
 * The three-argument inflate takes DataBindingUtil's default component and passes it to the
 * four-argument form. That form has ViewDataBinding.inflateInternal inflate the layout and return
 * the matching binding. Here the root layout is a public field set by this constructor, so
 * subclasses reach it through the base class.
 */
package com.naver.labs.watch.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.ButtonWithFont;
import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class Map2LocationDetailBaseBinding extends ViewDataBinding {
    @NonNull
    public final TextViewWithFont tvBattery;
    @NonNull
    public final ButtonWithFont btnErrorButton;
    @NonNull
    public final RecyclerView rvFriendList;
    @NonNull
    public final TextViewWithFont tvIcon;
    @NonNull
    public final TextViewWithFont tvPos;
    @NonNull
    public final TextViewWithFont tvTime;
    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * The root layout is the last argument and is stored in a public field. Subclasses must pass
     * their mapped slot 0 there.
     */
    protected Map2LocationDetailBaseBinding(Object bindingComponent, View root
            , int localFieldCount
            , TextViewWithFont tvBattery
            , ButtonWithFont btnErrorButton
            , RecyclerView rvFriendList
            , TextViewWithFont tvIcon
            , LinearLayout infoLayout
            , TextViewWithFont tvPos
            , TextViewWithFont tvTime
            , RelativeLayout rootLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.tvBattery = tvBattery;
        this.btnErrorButton = btnErrorButton;
        this.rvFriendList = rvFriendList;
        this.tvIcon = tvIcon;
        this.tvPos = tvPos;
        this.tvTime = tvTime;
        this.rootLayout = rootLayout;
    }

    /**
     * As with LayoutInflater, root supplies layout parameters, and when attachToRoot is true it
     * also becomes the parent of the inflated view.
     */
    @NonNull
    public static Map2LocationDetailBaseBinding inflate( @NonNull LayoutInflater inflater
            , @Nullable ViewGroup root
            , boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Deprecated form that takes an explicit binding component. The three-argument overload passes
     * the default component here.
     */
    @Deprecated
    @NonNull
    public static Map2LocationDetailBaseBinding inflate( @NonNull LayoutInflater inflater
            , @Nullable ViewGroup root
            , boolean attachToRoot
            , @Nullable Object bindingComponent) {
        // The layout resource decides which binding class inflateInternal builds, and the result
        // is returned as this base type.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_map2_location_detail, root, attachToRoot, bindingComponent);
    }
}
