/*
 * Abstract binding for the home screen's title area: profile images, child name and list, date
 * navigation, settings, a chat notification view and controls for watch state. The constructor
 * copies each view parameter into a public field. The static inflate methods build an instance
 * from the custom_home_title layout.
 */
package com.naver.labs.watch.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public abstract class CustomHomeTitleBinding extends ViewDataBinding {
    @NonNull
    public final TextViewWithFont homeSettingButton;
    @NonNull
    public final ImageView nextDateButton;
    @NonNull
    public final ImageView prevDateButton;
    @NonNull
    public final TextViewWithFont titleText;
    @NonNull
    public final ImageView childProfileImage;
    @NonNull
    public final ImageView otherChildProfileImage;
    @NonNull
    public final ConstraintLayout mainLayout;
    @NonNull
    public final CustomRecyclerView childList;
    @NonNull
    public final TextViewWithFont addChildText;
    @NonNull
    public final TextViewWithFont childNameText;
    @NonNull
    public final TextViewWithFont dateText;
    @NonNull
    public final TextViewWithFont settingText;
    @NonNull
    public final LinearLayout dateContainer;
    @NonNull
    public final View newIconView;
    @NonNull
    public final ConstraintLayout profileLayout;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ChatNotificationView chatNotificationView;
    @NonNull
    public final LinearLayout switchLayout;
    @NonNull
    public final TextViewWithFont unconnectedText;
    @NonNull
    public final LinearLayout watchEnableLayout;
    @NonNull
    public final ImageView watchEnableButton;

    /**
     * The parameters are positional and in a different order from the field assignments below: the
     * fifth argument, btnWatchEnable, is stored last, in watchEnableButton. Any change to the
     * parameter list must match the cast order in the implementing class.
     */
    protected CustomHomeTitleBinding(Object _bindingComponent, View _root, int _localFieldCount
    , TextViewWithFont btnHomeSetting, ImageView btnNextDate, ImageView btnPrevDate
    , TextViewWithFont headerTitle, ImageView btnWatchEnable, ImageView imgChildProfile
    , ImageView imgOtherChildProfile, ConstraintLayout mainLayout, CustomRecyclerView rvChildList
    , TextViewWithFont tvAddChild, TextViewWithFont tvChildName, TextViewWithFont tvDate
    , TextViewWithFont tvSetting, TextViewWithFont tvWatchEnable, LinearLayout vDateContainer
    , View vNewIcon, ConstraintLayout vProfile, ConstraintLayout rootView
    , ChatNotificationView vChatNotification, LinearLayout vSwitch, TextViewWithFont vUnconnected
    , LinearLayout vWatchEnable) {
        super(_bindingComponent, _root, _localFieldCount);
        this.homeSettingButton = btnHomeSetting;
        this.nextDateButton = btnNextDate;
        this.prevDateButton = btnPrevDate;
        this.titleText = headerTitle;
        this.childProfileImage = imgChildProfile;
        this.otherChildProfileImage = imgOtherChildProfile;
        this.mainLayout = mainLayout;
        this.childList = rvChildList;
        this.addChildText = tvAddChild;
        this.childNameText = tvChildName;
        this.dateText = tvDate;
        this.settingText = tvSetting;
        this.dateContainer = vDateContainer;
        this.newIconView = vNewIcon;
        this.profileLayout = vProfile;
        // rootLayout holds a view passed in as a parameter, which is not necessarily the _root
        // given to the base class.
        this.rootLayout = rootView;
        this.chatNotificationView = vChatNotification;
        this.switchLayout = vSwitch;
        this.unconnectedText = vUnconnected;
        this.watchEnableLayout = vWatchEnable;
        this.watchEnableButton = btnWatchEnable;
    }

    @NonNull
    public static CustomHomeTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component, so this and the four-argument form inflate
        // the same layout.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CustomHomeTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is false, root only provides layout parameters and the inflated view
        // is not added to it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.custom_home_title, root, attachToRoot, bindingComponent);
    }
}
