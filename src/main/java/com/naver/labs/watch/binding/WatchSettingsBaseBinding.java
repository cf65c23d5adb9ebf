/*
 * Base binding for the watch settings screen. It exposes the disconnect button, parent images,
 * page indicator, count and menu text views, menu rows and dividers, watch pager and the binding
 * of an included title bar as public final fields. Several fields have different names from the
 * constructor parameters that feed them, so the parameter names, not the field names, line up with
 * the subclass's slot casts.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class WatchSettingsBaseBinding extends ViewDataBinding {
    /**
     * Filled from disconnectButton.
     */
    public final LinearLayout btnDisconnect;
    /**
     * Filled from firstParentImage; ivParent2 comes from secondParentImage.
     */
    public final ImageView ivParent1;
    public final ImageView ivParent2;
    /**
     * Holds the included title bar's binding, passed in as navigationBar and registered as a child
     * in the constructor.
     */
    public final NavigationBarBackTextBinding layoutTitle;
    /**
     * Filled from the watchListIndicator parameter.
     */
    public final TabLayout pageIndicator;
    public final TextViewWithFont tvContactCount;
    public final TextViewWithFont tvMoreParent;
    public final TextViewWithFont tvMyPlace;
    /**
     * Filled from placeCountText; tvParentCount below comes from protectorCountText.
     */
    public final TextViewWithFont tvMyPlaceCount;
    public final TextViewWithFont tvParentCount;
    public final LinearLayout vMenuAlarm;
    public final LinearLayout vMenuCashbee;
    public final LinearLayout vMenuContact;
    public final LinearLayout vMenuFriend;
    public final View vMenuFriendDivider;
    public final LinearLayout vMenuMsg;
    public final LinearLayout vMenuPassword;
    public final View vMenuPasswordDivider;
    public final LinearLayout vMenuPlace;
    public final LinearLayout vMenuProtector;
    /**
     * Filled from the vMenuSide parameter, not from a parameter of its own name.
     */
    public final View vMenuWatchDivider;
    public final LinearLayout vMenuWatchInit;
    /**
     * Filled from watchListPager.
     */
    public final ViewPager watchPager;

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
        this.btnDisconnect = disconnectButton;
        this.ivParent1 = firstParentImage;
        this.ivParent2 = secondParentImage;
        this.layoutTitle = navigationBar;
        // Makes this binding the container of the title bar binding, so rebind requests from the
        // title bar go through this one. It reads layoutTitle, so it must come after that
        // assignment.
        setContainedBinding(this.layoutTitle);
        this.pageIndicator = watchListIndicator;
        this.tvContactCount = contactCountText;
        this.tvMoreParent = moreParentText;
        this.tvMyPlace = myPlaceText;
        this.tvMyPlaceCount = placeCountText;
        this.tvParentCount = protectorCountText;
        this.vMenuAlarm = vMenuAlarm;
        this.vMenuCashbee = vMenuCashbee;
        this.vMenuContact = vMenuContact;
        this.vMenuFriend = vMenuFriend;
        this.vMenuFriendDivider = vMenuFriendDivider;
        this.vMenuMsg = vMenuMsg;
        this.vMenuPassword = vMenuPassword;
        this.vMenuPasswordDivider = vMenuPasswordDivider;
        this.vMenuPlace = vMenuPlace;
        this.vMenuProtector = vMenuProtector;
        this.vMenuWatchDivider = vMenuSide;
        this.vMenuWatchInit = vMenuWatchInit;
        this.watchPager = watchListPager;
    }

}
