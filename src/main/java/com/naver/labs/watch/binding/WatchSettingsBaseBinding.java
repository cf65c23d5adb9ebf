package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.naver.labs.watch.component.view.TextViewWithFont;

/**
 * Base for the watch settings screen: watch list pager and tab indicator, parent profile images,
 * menu rows with their count texts, and a disconnect button.
 */
public abstract class WatchSettingsBaseBinding extends ViewDataBinding {
    public final LinearLayout disconnectButton;
    public final ImageView firstParentImage;
    public final ImageView secondParentImage;
    public final NavigationBarBackTextBinding navigationBar;
    public final TabLayout watchListIndicator;
    public final TextViewWithFont contactCountText;
    public final TextViewWithFont moreParentText;
    public final TextViewWithFont myPlaceText;
    public final TextViewWithFont placeCountText;
    public final TextViewWithFont protectorCountText;
    public final LinearLayout alarmMenu;
    public final LinearLayout cashbeeMenu;
    public final LinearLayout contactMenu;
    public final LinearLayout friendMenu;
    public final View friendDivider;
    public final LinearLayout msgMenu;
    public final LinearLayout passwordMenu;
    public final View passwordDivider;
    public final LinearLayout placeMenu;
    public final LinearLayout protectorMenu;
    public final View sideMenu;
    public final LinearLayout watchInitMenu;
    public final ViewPager watchListPager;

    /**
     * The subclass casts must follow this parameter order. nameLayout, placeArrow, placeLayout and
     * vParentProfileContainer are accepted but not stored.
     */
    protected WatchSettingsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout disconnectButton
        , ImageView firstParentImage
        , ImageView secondParentImage
        , NavigationBarBackTextBinding navigationBar
        , LinearLayout nameLayout
        , View placeArrow
        , LinearLayout placeLayout
        , TabLayout watchListIndicator
        , TextViewWithFont contactCountText
        , TextViewWithFont moreParentText
        , TextViewWithFont myPlaceText
        , TextViewWithFont placeCountText
        , TextViewWithFont protectorCountText
        , LinearLayout vMenuAlarm
        , LinearLayout vMenuCashbee
        , LinearLayout vMenuContact
        , LinearLayout vMenuFriend
        , View vMenuFriendDivider
        , LinearLayout vMenuMsg
        , LinearLayout vMenuPassword
        , View vMenuPasswordDivider
        , LinearLayout vMenuPlace
        , LinearLayout vMenuProtector
        , View vMenuSide
        , LinearLayout vMenuWatchInit
        , ConstraintLayout vParentProfileContainer
        , ViewPager watchListPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.disconnectButton = disconnectButton;
        this.firstParentImage = firstParentImage;
        this.secondParentImage = secondParentImage;
        this.navigationBar = navigationBar;
        // The navigation bar is an included layout, so it is registered as a contained binding
        // that this parent drives.
        setContainedBinding(this.navigationBar);
        this.watchListIndicator = watchListIndicator;
        this.contactCountText = contactCountText;
        this.moreParentText = moreParentText;
        this.myPlaceText = myPlaceText;
        this.placeCountText = placeCountText;
        this.protectorCountText = protectorCountText;
        // From here on, field names differ from their vMenu parameters (alarmMenu takes
        // vMenuAlarm, and so on). Adding a menu means editing both lists.
        this.alarmMenu = vMenuAlarm;
        this.cashbeeMenu = vMenuCashbee;
        this.contactMenu = vMenuContact;
        this.friendMenu = vMenuFriend;
        this.friendDivider = vMenuFriendDivider;
        this.msgMenu = vMenuMsg;
        this.passwordMenu = vMenuPassword;
        this.passwordDivider = vMenuPasswordDivider;
        this.placeMenu = vMenuPlace;
        this.protectorMenu = vMenuProtector;
        this.sideMenu = vMenuSide;
        this.watchInitMenu = vMenuWatchInit;
        this.watchListPager = watchListPager;
    }

}
