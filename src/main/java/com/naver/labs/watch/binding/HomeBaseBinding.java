package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.naver.labs.watch.component.view.TextViewWithFont;

/**
 * Holds the home screen's views: banners, title content, list and pay banners, the status row, and
 * the recycler list with its footer.
 */
public abstract class HomeBaseBinding extends ViewDataBinding {

    public final android.widget.LinearLayout layoutBannerLeftMenu;
    public final android.widget.LinearLayout layoutBannerRightMenu;
    public final android.widget.ImageView componentBigBannerTopIcon;
    public final android.widget.ImageView componentSmallBanner1Icon;
    public final android.widget.ImageView componentSmallBanner2Icon;
    public final android.widget.FrameLayout componentSmallBanner1Frame;
    public final android.widget.FrameLayout componentSmallBanner2Frame;
    public final android.widget.ImageView componentSmallBanner1FrameIcon;
    public final android.widget.ImageView componentSmallBanner2FrameIcon;
    public final android.widget.RelativeLayout componentTitleContentLayout;
    public final com.naver.labs.watch.component.view.TextViewWithFont componentTitleContentTitleText;
    public final com.naver.labs.watch.component.view.TextViewWithFont componentTitleContentSubTitleText;
    public final android.widget.ImageView componentTitleContentDateIcon;
    /**
     * Typed as CircleIndicatorUtil, so the subclass must cast its slot to that class rather than
     * to a stock view.
     */
    public final com.naver.labs.watch.util.CircleIndicatorUtil componentTitleContentCircleIndicatorUtil;
    public final android.widget.ImageView componentVpItemBannerImg;
    public final androidx.viewpager.widget.ViewPager componentVpItemBanner;
    public final com.naver.labs.watch.component.view.TextViewWithFont componentVpItemBannerTitleText;
    public final android.view.View componentDividerV2;
    public final android.widget.ImageView componentListBannerLayoutPayBannerBackgroundLoveBg;
    public final android.widget.RelativeLayout componentListBannerLayoutPayBanner;
    public final com.naver.labs.watch.component.view.TextViewWithFont componentListBannerLayoutPayBannerTitle;
    public final com.naver.labs.watch.component.view.TextViewWithFont componentListBannerLayoutPayBannerSubTitle;
    public final ImageView componentListBannerLayoutPayBannerBtnMap;
    public final LinearLayout componentBigBannerTopStaticLayout;
    public final LinearLayout componentBigBannerTopStaticLayoutDate;
    public final LinearLayout componentBigBannerTopStaticLayoutMap;
    public final ImageView statusIcon;
    public final ProgressBar statusProgress;
    public final TextViewWithFont statusText;
    public final LinearLayout componentListBannerLayout;
    public final LinearLayout componentListBannerLayoutListArea;
    public final android.widget.ImageView componentListBannerLayoutListAreaBtnList;
    public final android.widget.ProgressBar componentListBannerLayoutListAreaProgress;
    public final com.naver.labs.watch.component.view.TextViewWithFont componentListBannerLayoutListAreaTitleText;
    public final LinearLayout componentListBannerLayoutListAreaWrap;
    public final ImageView componentListBannerLayoutPayBannerProgressIcon;
    public final android.widget.ProgressBar componentListBannerLayoutPayBannerProgress;
    public final android.widget.ScrollView componentMainContent;
    public final ImageButton componentPayBannerBtnMap;
    public final LinearLayout componentPayBannerLayout;
    public final SwipeRefreshLayout componentSwipeRefreshLayout;
    public final com.naver.labs.watch.component.view.TextViewWithFont componentTitleContentTitleTextV2;
    public final android.widget.ImageView componentTitleContentSubTitleIcon;
    public final com.naver.labs.watch.component.view.TextViewWithFont componentTitleContentSubTitleTextV3;
    public final android.widget.ImageView componentTitleContentSubTitleIconRight;
    public final com.naver.labs.watch.component.view.TextViewWithFont componentTitleContentSubTitleTextV4;
    public final LinearLayout componentTitleContentSubTitleLayout;
    public final com.naver.labs.watch.component.view.TextViewWithFont componentTitleContentSubTitleTextV5;
    public final LinearLayout componentTitleContentSubTitleWrap;
    public final RelativeLayout componentVpItemBatteryLayout;
    public final RecyclerView listRecyclerView;
    public final LinearLayout listRecyclerViewFooterView;
    public final android.widget.ImageView listRecyclerViewFooterViewItemListBtnList;
    public final LinearLayout listRecyclerViewFooterViewItemListBtnListLayout;
    public final com.naver.labs.watch.component.view.TextViewWithFont listRecyclerViewFooterViewItemListBtnListTitle;

    /**
     * Parameter order is the contract with subclasses. Many neighbours share a type, such as
     * ImageView, LinearLayout, ProgressBar and TextViewWithFont. A swap compiles and binds the
     * wrong view with no error at construction.
     */
    protected HomeBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.LinearLayout layoutBannerLeftMenu
            , android.widget.LinearLayout layoutBannerRightMenu
            , android.widget.ImageView componentBigBannerTopIcon
            , com.naver.labs.watch.component.view.TextViewWithFont componentBigBannerTopSubTitle
            , android.widget.ImageView componentSmallBanner1Icon
            , android.widget.ImageView componentSmallBanner2Icon
            , android.widget.FrameLayout componentSmallBanner1Frame
            , android.widget.FrameLayout componentSmallBanner2Frame
            , android.widget.ImageView componentSmallBanner1FrameIcon
            , android.widget.LinearLayout componentSmallBanner1Layout
            , android.widget.ImageView componentSmallBanner2FrameIcon
            , android.widget.LinearLayout componentSmallBanner2Layout
            , android.widget.RelativeLayout componentTitleContentLayout
            , com.naver.labs.watch.component.view.TextViewWithFont componentTitleContentTitleText
            , com.naver.labs.watch.component.view.TextViewWithFont componentTitleContentSubTitleText
            , android.widget.ImageView componentTitleContentDateIcon
            , com.naver.labs.watch.util.CircleIndicatorUtil componentTitleContentCircleIndicatorUtil
            , android.widget.ImageView componentVpItemBannerImg
            , androidx.viewpager.widget.ViewPager componentVpItemBanner
            , com.naver.labs.watch.component.view.TextViewWithFont componentVpItemBannerTitleText
            , android.view.View componentDividerV2
            , android.widget.ImageView componentListBannerLayoutPayBannerBackgroundLoveBg
            , android.widget.RelativeLayout componentListBannerLayoutPayBanner
            , com.naver.labs.watch.component.view.TextViewWithFont componentListBannerLayoutPayBannerTitle
            , com.naver.labs.watch.component.view.TextViewWithFont componentListBannerLayoutPayBannerSubTitle
            , android.widget.ImageView componentListBannerLayoutPayBannerBtnMap
            , android.widget.LinearLayout componentBigBannerTopStaticLayout
            , android.widget.LinearLayout componentBigBannerTopStaticLayoutDate
            , android.widget.LinearLayout componentBigBannerTopStaticLayoutMap
            , android.widget.ImageView statusIcon
            , android.widget.ProgressBar statusProgress
            , com.naver.labs.watch.component.view.TextViewWithFont statusText
            , android.widget.LinearLayout componentListBannerLayout
            , android.widget.LinearLayout componentListBannerLayoutListArea
            , android.widget.ImageView componentListBannerLayoutListAreaBtnList
            , android.widget.ProgressBar componentListBannerLayoutListAreaProgress
            , com.naver.labs.watch.component.view.TextViewWithFont componentListBannerLayoutListAreaTitleText
            , com.naver.labs.watch.component.view.TextViewWithFont listAreaExtraText
            , android.widget.LinearLayout componentListBannerLayoutListAreaWrap
            , android.widget.ImageView componentListBannerLayoutPayBannerProgressIcon
            , android.widget.ProgressBar componentListBannerLayoutPayBannerProgress
            , com.naver.labs.watch.component.view.TextViewWithFont payBannerExtraText
            , android.widget.ScrollView componentMainContent
            , android.widget.ImageButton componentPayBannerBtnMap
            , android.widget.LinearLayout componentPayBannerLayout
            , androidx.swiperefreshlayout.widget.SwipeRefreshLayout componentSwipeRefreshLayout
            , com.naver.labs.watch.component.view.TextViewWithFont componentTitleContentTitleTextV2
            , android.widget.ImageView componentTitleContentSubTitleIcon
            , com.naver.labs.watch.component.view.TextViewWithFont subTitleExtraText
            , com.naver.labs.watch.component.view.TextViewWithFont componentTitleContentSubTitleTextV3
            , android.widget.ImageView componentTitleContentSubTitleIconRight
            , com.naver.labs.watch.component.view.TextViewWithFont componentTitleContentSubTitleTextV4
            , android.widget.LinearLayout componentTitleContentSubTitleLayout
            , com.naver.labs.watch.component.view.TextViewWithFont componentTitleContentSubTitleTextV5
            , android.widget.LinearLayout componentTitleContentSubTitleWrap
            , android.widget.RelativeLayout componentVpItemBatteryLayout
            , androidx.recyclerview.widget.RecyclerView listRecyclerView
            , android.widget.LinearLayout listRecyclerViewFooterView
            , android.widget.ImageView listRecyclerViewFooterViewItemListBtnList
            , android.widget.LinearLayout listRecyclerViewFooterViewItemListBtnListLayout
            , com.naver.labs.watch.component.view.TextViewWithFont listRecyclerViewFooterViewItemListBtnListTitle
    ) {
        // The local field count passes straight through; the subclass decides it.
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutBannerLeftMenu = layoutBannerLeftMenu;
        this.layoutBannerRightMenu = layoutBannerRightMenu;
        this.componentBigBannerTopIcon = componentBigBannerTopIcon;
        this.componentSmallBanner1Icon = componentSmallBanner1Icon;
        this.componentSmallBanner2Icon = componentSmallBanner2Icon;
        this.componentSmallBanner1Frame = componentSmallBanner1Frame;
        this.componentSmallBanner2Frame = componentSmallBanner2Frame;
        this.componentSmallBanner1FrameIcon = componentSmallBanner1FrameIcon;
        this.componentSmallBanner2FrameIcon = componentSmallBanner2FrameIcon;
        this.componentTitleContentLayout = componentTitleContentLayout;
        this.componentTitleContentTitleText = componentTitleContentTitleText;
        this.componentTitleContentSubTitleText = componentTitleContentSubTitleText;
        this.componentTitleContentDateIcon = componentTitleContentDateIcon;
        this.componentTitleContentCircleIndicatorUtil = componentTitleContentCircleIndicatorUtil;
        this.componentVpItemBannerImg = componentVpItemBannerImg;
        this.componentVpItemBanner = componentVpItemBanner;
        this.componentVpItemBannerTitleText = componentVpItemBannerTitleText;
        this.componentDividerV2 = componentDividerV2;
        this.componentListBannerLayoutPayBannerBackgroundLoveBg = componentListBannerLayoutPayBannerBackgroundLoveBg;
        this.componentListBannerLayoutPayBanner = componentListBannerLayoutPayBanner;
        this.componentListBannerLayoutPayBannerTitle = componentListBannerLayoutPayBannerTitle;
        this.componentListBannerLayoutPayBannerSubTitle = componentListBannerLayoutPayBannerSubTitle;
        this.componentListBannerLayoutPayBannerBtnMap = componentListBannerLayoutPayBannerBtnMap;
        this.componentBigBannerTopStaticLayout = componentBigBannerTopStaticLayout;
        this.componentBigBannerTopStaticLayoutDate = componentBigBannerTopStaticLayoutDate;
        this.componentBigBannerTopStaticLayoutMap = componentBigBannerTopStaticLayoutMap;
        this.statusIcon = statusIcon;
        this.statusProgress = statusProgress;
        this.statusText = statusText;
        this.componentListBannerLayout = componentListBannerLayout;
        this.componentListBannerLayoutListArea = componentListBannerLayoutListArea;
        this.componentListBannerLayoutListAreaBtnList = componentListBannerLayoutListAreaBtnList;
        this.componentListBannerLayoutListAreaProgress = componentListBannerLayoutListAreaProgress;
        this.componentListBannerLayoutListAreaTitleText = componentListBannerLayoutListAreaTitleText;
        this.componentListBannerLayoutListAreaWrap = componentListBannerLayoutListAreaWrap;
        this.componentListBannerLayoutPayBannerProgressIcon = componentListBannerLayoutPayBannerProgressIcon;
        this.componentListBannerLayoutPayBannerProgress = componentListBannerLayoutPayBannerProgress;
        this.componentMainContent = componentMainContent;
        this.componentPayBannerBtnMap = componentPayBannerBtnMap;
        this.componentPayBannerLayout = componentPayBannerLayout;
        this.componentSwipeRefreshLayout = componentSwipeRefreshLayout;
        // The numbered V2 to V5 text views are distinct views, and each needs its own slot and
        // cast in the subclass.
        this.componentTitleContentTitleTextV2 = componentTitleContentTitleTextV2;
        this.componentTitleContentSubTitleIcon = componentTitleContentSubTitleIcon;
        this.componentTitleContentSubTitleTextV3 = componentTitleContentSubTitleTextV3;
        this.componentTitleContentSubTitleIconRight = componentTitleContentSubTitleIconRight;
        this.componentTitleContentSubTitleTextV4 = componentTitleContentSubTitleTextV4;
        this.componentTitleContentSubTitleLayout = componentTitleContentSubTitleLayout;
        this.componentTitleContentSubTitleTextV5 = componentTitleContentSubTitleTextV5;
        this.componentTitleContentSubTitleWrap = componentTitleContentSubTitleWrap;
        this.componentVpItemBatteryLayout = componentVpItemBatteryLayout;
        this.listRecyclerView = listRecyclerView;
        this.listRecyclerViewFooterView = listRecyclerViewFooterView;
        this.listRecyclerViewFooterViewItemListBtnList = listRecyclerViewFooterViewItemListBtnList;
        this.listRecyclerViewFooterViewItemListBtnListLayout = listRecyclerViewFooterViewItemListBtnListLayout;
        this.listRecyclerViewFooterViewItemListBtnListTitle = listRecyclerViewFooterViewItemListBtnListTitle;
    }
}
