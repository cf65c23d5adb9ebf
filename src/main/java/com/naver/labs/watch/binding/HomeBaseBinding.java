/*
 * Gathers the views of a home screen into public final fields so screen code can drive banners, a
 * pager, list rows and a swipe-to-refresh area directly. A subclass resolves the views and hands
 * them to the protected constructor. The constructor copies each view into a field whose role name
 * differs from the parameter's layout-based name. Nothing else happens here: no listeners, no
 * contained bindings and no state beyond the references. Any behaviour of these views is therefore
 * set up by the code that reads the fields.
 */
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
 * Every field is public and final and is assigned only in the constructor, so the references never
 * change for the life of the binding.
 */
public abstract class HomeBaseBinding extends ViewDataBinding {

    public final android.widget.LinearLayout leftContainer;
    public final android.widget.LinearLayout rightContainer;
    public final android.widget.ImageView componentBigBannerTopIcon;
    public final android.widget.ImageView topIcon;
    public final android.widget.ImageView firstIcon;
    public final android.widget.ImageView secondIcon;
    public final android.widget.FrameLayout firstFrame;
    public final android.widget.FrameLayout secondFrame;
    public final android.widget.ImageView firstFrameIcon;
    public final android.widget.ImageView secondFrameIcon;
    public final android.widget.RelativeLayout headerLayout;
    public final com.naver.labs.watch.component.view.TextViewWithFont headerTitle;
    public final com.naver.labs.watch.component.view.TextViewWithFont headerSubtitle;
    public final android.widget.ImageView headerIcon;
    public final com.naver.labs.watch.util.CircleIndicatorUtil pageIndicator;
    public final android.widget.ImageView pagerIcon;
    public final androidx.viewpager.widget.ViewPager contentPager;
    public final com.naver.labs.watch.component.view.TextViewWithFont pagerTitle;
    public final android.view.View divider;
    public final android.widget.ImageView rowIcon;
    public final android.widget.RelativeLayout rowLayout;
    public final com.naver.labs.watch.component.view.TextViewWithFont rowTitle;
    public final com.naver.labs.watch.component.view.TextViewWithFont rowSubtitle;
    public final ImageView rowArrow;
    public final LinearLayout sectionLayout;
    public final LinearLayout sectionHeader;
    public final LinearLayout sectionBody;
    public final ImageView locationButton;
    public final ProgressBar sectionProgress;
    public final TextViewWithFont sectionTitle;
    public final LinearLayout listLayout;
    public final LinearLayout itemContainer;
    public final android.widget.ImageView itemIcon;
    public final android.widget.ProgressBar itemProgress;
    public final com.naver.labs.watch.component.view.TextViewWithFont itemTitle;
    public final LinearLayout itemLayoutSecondary;
    public final ImageView footerIcon;
    public final android.widget.ProgressBar footerProgress;
    public final android.widget.ScrollView scrollView;
    public final ImageButton refreshButton;
    public final LinearLayout listFooter;
    public final SwipeRefreshLayout swipeRefresh;
    public final com.naver.labs.watch.component.view.TextViewWithFont swipeTitle;
    public final android.widget.ImageView swipeIcon;
    public final com.naver.labs.watch.component.view.TextViewWithFont swipeSubtitle;
    public final android.widget.ImageView swipeArrow;
    public final com.naver.labs.watch.component.view.TextViewWithFont swipeLabel;
    public final LinearLayout scheduleEmptyLayout;
    public final com.naver.labs.watch.component.view.TextViewWithFont swipeCount;
    public final LinearLayout swipeContainer;
    /**
     * This field is typed RelativeLayout and holds a layout, not a list; the RecyclerView is
     * placeRecyclerView.
     */
    public final RelativeLayout recyclerView;
    public final RecyclerView placeRecyclerView;
    public final LinearLayout placeEmptyLayout;
    public final android.widget.ImageView listFooterIcon;
    public final LinearLayout listFooterLayout;
    public final com.naver.labs.watch.component.view.TextViewWithFont listFooterTitle;

    /**
     * Parameters are matched to fields by position alone, and long runs share a type (ImageView,
     * TextViewWithFont, LinearLayout, ProgressBar). A subclass whose super call drifts by one slot
     * still compiles, yet every later field is wired to its neighbour's view. Parameter order
     * follows the layout rather than the field declarations above, so the mapping has to be read
     * from the assignments below.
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
        // _localFieldCount sizes the base class's table of observed fields. It is passed through
        // unchanged and has nothing to do with how many views follow.
        super(_bindingComponent, _root, _localFieldCount);
        // The banner menu containers keep their sides: layoutBannerLeftMenu becomes leftContainer
        // and layoutBannerRightMenu becomes rightContainer.
        this.leftContainer = layoutBannerLeftMenu;
        this.rightContainer = layoutBannerRightMenu;
        this.componentBigBannerTopIcon = componentBigBannerTopIcon;
        // The small-banner pairs split into first and second fields. Banner 1's icon, frame and
        // frame icon go to firstIcon, firstFrame and firstFrameIcon, and banner 2's go to the
        // matching second fields.
        this.firstIcon = componentSmallBanner1Icon;
        this.secondIcon = componentSmallBanner2Icon;
        this.firstFrame = componentSmallBanner1Frame;
        this.secondFrame = componentSmallBanner2Frame;
        this.firstFrameIcon = componentSmallBanner1FrameIcon;
        this.secondFrameIcon = componentSmallBanner2FrameIcon;
        // The title-content group becomes the header fields. Its circle indicator is exposed as
        // pageIndicator and its date icon as headerIcon.
        this.headerLayout = componentTitleContentLayout;
        this.headerTitle = componentTitleContentTitleText;
        this.headerSubtitle = componentTitleContentSubTitleText;
        this.headerIcon = componentTitleContentDateIcon;
        this.pageIndicator = componentTitleContentCircleIndicatorUtil;
        // From the view-pager banner group, the image, the ViewPager and the title text become
        // pagerIcon, contentPager and pagerTitle.
        this.pagerIcon = componentVpItemBannerImg;
        this.contentPager = componentVpItemBanner;
        this.pagerTitle = componentVpItemBannerTitleText;
        this.divider = componentDividerV2;
        // The pay banner inside the list banner becomes the row fields. Its background image is
        // rowIcon and its map button image is rowArrow.
        this.rowIcon = componentListBannerLayoutPayBannerBackgroundLoveBg;
        this.rowLayout = componentListBannerLayoutPayBanner;
        this.rowTitle = componentListBannerLayoutPayBannerTitle;
        this.rowSubtitle = componentListBannerLayoutPayBannerSubTitle;
        this.rowArrow = componentListBannerLayoutPayBannerBtnMap;
        // The static top layout and its date and map sub-layouts become sectionLayout,
        // sectionHeader and sectionBody, in that order.
        this.sectionLayout = componentBigBannerTopStaticLayout;
        this.sectionHeader = componentBigBannerTopStaticLayoutDate;
        this.sectionBody = componentBigBannerTopStaticLayoutMap;
        this.locationButton = statusIcon;
        this.topIcon = statusIcon;
        // statusProgress and statusText become sectionProgress and sectionTitle.
        this.sectionProgress = statusProgress;
        this.sectionTitle = statusText;
        // The list banner group maps to list and item fields. The outer layout is listLayout and
        // the list area is itemContainer. The area's button image, progress bar, title text and
        // wrap layout become itemIcon, itemProgress, itemTitle and itemLayoutSecondary.
        this.listLayout = componentListBannerLayout;
        this.itemContainer = componentListBannerLayoutListArea;
        this.itemIcon = componentListBannerLayoutListAreaBtnList;
        this.itemProgress = componentListBannerLayoutListAreaProgress;
        this.itemTitle = componentListBannerLayoutListAreaTitleText;
        this.itemLayoutSecondary = componentListBannerLayoutListAreaWrap;
        // The pay banner's progress icon and progress bar are exposed as footerIcon and
        // footerProgress, separately from the row fields taken from the same banner.
        this.footerIcon = componentListBannerLayoutPayBannerProgressIcon;
        this.footerProgress = componentListBannerLayoutPayBannerProgress;
        // The main ScrollView, the pay-banner ImageButton and the pay-banner layout become
        // scrollView, refreshButton and listFooter.
        this.scrollView = componentMainContent;
        this.refreshButton = componentPayBannerBtnMap;
        this.listFooter = componentPayBannerLayout;
        // swipeRefresh holds the SwipeRefreshLayout itself. The swipe fields that follow take the
        // title-content text variants V2 to V5 and the two subtitle icons.
        this.swipeRefresh = componentSwipeRefreshLayout;
        this.swipeTitle = componentTitleContentTitleTextV2;
        this.swipeIcon = componentTitleContentSubTitleIcon;
        this.swipeSubtitle = componentTitleContentSubTitleTextV3;
        this.swipeArrow = componentTitleContentSubTitleIconRight;
        this.swipeLabel = componentTitleContentSubTitleTextV4;
        // The subtitle layout becomes scheduleEmptyLayout and the subtitle wrap becomes
        // swipeContainer.
        this.scheduleEmptyLayout = componentTitleContentSubTitleLayout;
        this.swipeCount = componentTitleContentSubTitleTextV5;
        this.swipeContainer = componentTitleContentSubTitleWrap;
        // recyclerView takes the pager item's battery RelativeLayout, while the list itself,
        // listRecyclerView, is stored as placeRecyclerView.
        this.recyclerView = componentVpItemBatteryLayout;
        this.placeRecyclerView = listRecyclerView;
        // The list footer view and its button image, button layout and title become
        // placeEmptyLayout, listFooterIcon, listFooterLayout and listFooterTitle.
        this.placeEmptyLayout = listRecyclerViewFooterView;
        this.listFooterIcon = listRecyclerViewFooterViewItemListBtnList;
        this.listFooterLayout = listRecyclerViewFooterViewItemListBtnListLayout;
        this.listFooterTitle = listRecyclerViewFooterViewItemListBtnListTitle;
    }
}
