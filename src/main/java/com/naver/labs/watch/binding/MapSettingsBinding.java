/*
 * Abstract base that holds public final references to a place-settings screen: its map view,
 * lists, buttons, switch, layouts and two included bindings for the empty state and the info bar.
 * The constructor copies a subset of its parameters into the fields, often under different names,
 * for example myPlaceDeleteButton into actionButton. It also registers both included bindings as
 * contained ones. A subclass supplies every view once, so these fields are fixed for the binding's
 * lifetime.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.component.view.ButtonWithFont;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.maps.map.MapView;

public abstract class MapSettingsBinding extends ViewDataBinding {
    /**
     * Fields are public so callers read views straight from the binding instead of looking them up
     * by id.
     */
    public final ButtonWithFont actionButton;
    public final FrameLayout bannerLayout;
    public final ButtonWithFont bottomButton;
    public final RecyclerView timeList;
    public final ConstraintLayout containerLayout;
    public final ConstraintLayout contentLayout;
    public final FrameLayout frameContainer;
    public final ConstraintLayout footerLayout;
    public final Switch enableSwitch;
    public final MapView mapView;
    public final LinearLayout listLayout;
    public final ImageView profileImage;
    public final PlaceInfoBaseBinding profileBar;
    public final LinearLayout sideLayout;
    public final ConstraintLayout settingLayout;
    public final TextViewWithFont statusText;
    public final RecyclerView recyclerList;
    public final TextViewWithFont titleText;
    public final EmptyViewBaseBinding emptyView;

    protected MapSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout myPlaceAddressLayout, TextViewWithFont myPlaceAddressText, LinearLayout myPlaceButtonLayout, FrameLayout myPlaceContentLayout, ButtonWithFont myPlaceDeleteButton, EmptyViewBaseBinding emptyViewBaseBinding, FrameLayout bannerLayout, Switch myPlaceFocusSwitch, TextViewWithFont myPlaceLocationText, View myPlaceMainDivider, RecyclerView myPlaceMainList, MapView myPlaceMap2, ConstraintLayout myPlaceMap2Layout, ButtonWithFont myPlaceModifyButton, LinearLayout myPlaceNonScheduleLayout, ConstraintLayout myPlaceScheduleLayout, LinearLayout myPlaceScheduleVacationLayout, ScrollView myPlaceScroll, View myPlaceTimeDivider, RecyclerView myPlaceTimeList, PlaceInfoBaseBinding placeInfoBaseBinding, ImageView myPlaceVacationArrow, ImageView myPlaceVacationImage, ConstraintLayout myPlaceVacationSwitchLayout, ConstraintLayout myPlaceVacationTooltipLayout, TextViewWithFont myPlaceVacationTooltipText) {
        // Java requires the super call first, and the fields are final, so each is assigned
        // exactly once below.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = myPlaceAddressText;
        this.frameContainer = myPlaceContentLayout;
        this.actionButton = myPlaceDeleteButton;
        this.emptyView = emptyViewBaseBinding;
        // Registers the included empty view as contained right after storing it, so its rebind
        // requests go through this binding.
        setContainedBinding(this.emptyView);
        this.bannerLayout = bannerLayout;
        this.enableSwitch = myPlaceFocusSwitch;
        this.statusText = myPlaceLocationText;
        this.recyclerList = myPlaceMainList;
        this.mapView = myPlaceMap2;
        this.contentLayout = myPlaceMap2Layout;
        this.bottomButton = myPlaceModifyButton;
        this.listLayout = myPlaceNonScheduleLayout;
        this.containerLayout = myPlaceScheduleLayout;
        this.sideLayout = myPlaceScheduleVacationLayout;
        this.timeList = myPlaceTimeList;
        this.profileBar = placeInfoBaseBinding;
        // As with the empty view, registration follows the assignment because setContainedBinding
        // is given the field itself.
        setContainedBinding(this.profileBar);
        this.profileImage = myPlaceVacationImage;
        this.footerLayout = myPlaceVacationSwitchLayout;
        this.settingLayout = myPlaceVacationTooltipLayout;
    }
}
