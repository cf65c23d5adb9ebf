/*
 * Abstract base for a schedule row on the dashboard. It exposes eight of the row's views as public
 * fields and holds a PlaceSchedule item that subclasses receive through setItem. The static
 * inflate overloads create a binding for R.layout.item_dashboard_schedule_list. The short form
 * supplies DataBindingUtil's default component, and both overloads then reach
 * ViewDataBinding.inflateInternal.
 */
package com.naver.labs.watch.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.place.PlaceSchedule;
import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class DashboardScheduleItemBinding extends ViewDataBinding {

    public final View topLine;

    public final FrameLayout container;

    public final LinearLayout layoutRoot;

    public final View bottomLine;

    public final ImageView profileImage;

    public final TextViewWithFont nameText;

    public final TextViewWithFont phoneText;

    public final ImageView arrowImage;


    /**
     * Protected so a subclass's setItem can keep the item it is given; nothing in this class reads
     * it.
     */
    protected PlaceSchedule item;

    protected DashboardScheduleItemBinding(Object bindingComponent, View root, int localFieldCount
            , View topLine
            , FrameLayout container
            , LinearLayout layoutRoot
            , View bottomLine
            , ImageView infoImage
            , ImageView profileImage
            , TextViewWithFont nameText
            , TextViewWithFont phoneText
            , ImageView arrowImage
    ) {
        super(bindingComponent, root, localFieldCount);
        this.topLine = topLine;
        this.container = container;
        this.layoutRoot = layoutRoot;
        this.bottomLine = bottomLine;
        this.profileImage = profileImage;
        this.nameText = nameText;
        this.phoneText = phoneText;
        this.arrowImage = arrowImage;
    }

    /**
     * Each concrete subclass decides how the given PlaceSchedule reaches the views.
     */
    public abstract void setItem(PlaceSchedule item);

    public static DashboardScheduleItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Same path as the four-argument overload, using the default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DashboardScheduleItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The return type is inferred as this class, so the binding created for that layout must
        // extend it or the call site gets a ClassCastException.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_dashboard_schedule_list, root, attachToRoot, bindingComponent);
    }

}
