package com.naver.labs.watch.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.chat.ChatNotificationView;
import com.naver.labs.watch.component.home.title.CustomRecyclerView;
import com.naver.labs.watch.component.view.TextViewWithFont;

/**
 * Typed handle to the views of custom_home_title. Every field is set once in the constructor and
 * never reassigned.
 */
public abstract class CustomHomeTitleBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton btnHomeSetting;
    @NonNull
    public final ImageView btnNextDate;
    @NonNull
    public final ImageView btnPrevDate;
    @NonNull
    public final TextViewWithFont headerTitle;
    @NonNull
    public final ImageView imgChildProfile;
    @NonNull
    public final ImageView imgOtherChildProfile;
    @NonNull
    public final ConstraintLayout mainLayout;
    @NonNull
    public final CustomRecyclerView rvChildList;
    @NonNull
    public final TextViewWithFont tvAddChild;
    @NonNull
    public final TextViewWithFont tvChildName;
    @NonNull
    public final TextViewWithFont tvDate;
    @NonNull
    public final TextViewWithFont tvSetting;
    @NonNull
    public final LinearLayout vDateContainer;
    @NonNull
    public final View vNewIcon;
    @NonNull
    public final ConstraintLayout vProfile;
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ChatNotificationView vChatNotification;
    @NonNull
    public final LinearLayout vSwitch;
    @NonNull
    public final TextViewWithFont vUnconnected;
    @NonNull
    public final LinearLayout vWatchEnable;
    @NonNull
    public final ImageView btnWatchEnable;

    /**
     * Parameters are matched by position from the subclass's super call, so their order does not
     * follow the field order. btnWatchEnable comes fifth here although its field is declared last,
     * and tvWatchEnable is accepted without being stored.
     */
    protected CustomHomeTitleBinding(Object _bindingComponent, View _root, int _localFieldCount
    , ImageButton btnHomeSetting, ImageView btnNextDate, ImageView btnPrevDate
    , TextViewWithFont headerTitle, ImageView btnWatchEnable, ImageView imgChildProfile
    , ImageView imgOtherChildProfile, ConstraintLayout mainLayout, CustomRecyclerView rvChildList
    , TextViewWithFont tvAddChild, TextViewWithFont tvChildName, TextViewWithFont tvDate
    , TextViewWithFont tvSetting, TextViewWithFont tvWatchEnable, LinearLayout vDateContainer
    , View vNewIcon, ConstraintLayout vProfile, ConstraintLayout rootView
    , ChatNotificationView vChatNotification, LinearLayout vSwitch, TextViewWithFont vUnconnected
    , LinearLayout vWatchEnable) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnHomeSetting = btnHomeSetting;
        this.btnNextDate = btnNextDate;
        this.btnPrevDate = btnPrevDate;
        this.headerTitle = headerTitle;
        this.imgChildProfile = imgChildProfile;
        this.imgOtherChildProfile = imgOtherChildProfile;
        this.mainLayout = mainLayout;
        this.rvChildList = rvChildList;
        this.tvAddChild = tvAddChild;
        this.tvChildName = tvChildName;
        this.tvDate = tvDate;
        this.tvSetting = tvSetting;
        this.vDateContainer = vDateContainer;
        this.vNewIcon = vNewIcon;
        this.vProfile = vProfile;
        this.rootView = rootView;
        this.vChatNotification = vChatNotification;
        this.vSwitch = vSwitch;
        this.vUnconnected = vUnconnected;
        this.vWatchEnable = vWatchEnable;
        this.btnWatchEnable = btnWatchEnable;
    }

    /**
     * Uses the default binding component. With attachToRoot false, root only supplies layout
     * params and the view is not added to it.
     */
    @NonNull
    public static CustomHomeTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates custom_home_title and casts the result. The cast holds only while that layout is
     * the one bound to this class.
     */
    @NonNull
    @Deprecated
    public static CustomHomeTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (CustomHomeTitleBinding)ViewDataBinding.inflateInternal(inflater, R.layout.custom_home_title, root, attachToRoot, bindingComponent);
    }
}
