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

/**
 * Base for map settings screens. It holds the view fields and two included bindings, and binds no
 * variables of its own.
 */
public abstract class MapSettingsBinding extends ViewDataBinding {
    public final ButtonWithFont actionButton;
    public final FrameLayout bannerLayout;
    public final ButtonWithFont bottomButton;
    public final RecyclerView cashbeeList;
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
    public final EmptyViewBaseBinding navigationBar;

    /**
     * Fields are filled by parameter position, so the parameter order must stay in step with every
     * caller.
     */
    protected MapSettingsBinding(Object obj, View view, int i, ConstraintLayout constraintLayout, TextViewWithFont textViewWithFont, LinearLayout linearLayout, FrameLayout frameLayout, ButtonWithFont buttonWithFont, EmptyViewBaseBinding emptyViewBaseBinding, FrameLayout frameLayout2, Switch switchView, TextViewWithFont textViewWithFont2, View view2, RecyclerView recyclerView, MapView mapView2, ConstraintLayout constraintLayout2, ButtonWithFont buttonWithFont2, LinearLayout linearLayout2, ConstraintLayout constraintLayout3, LinearLayout linearLayout3, ScrollView scrollView, View view3, RecyclerView recyclerView2, PlaceInfoBaseBinding placeInfoBaseBinding, ImageView imageView, ImageView imageView2, ConstraintLayout constraintLayout4, ConstraintLayout constraintLayout5, TextViewWithFont textViewWithFont3) {
        super(obj, view, i);
        this.titleText = textViewWithFont;
        this.frameContainer = frameLayout;
        this.actionButton = buttonWithFont;
        this.navigationBar = emptyViewBaseBinding;
        // Registers the included bar as contained right after storing it, so its rebind requests
        // go through this binding.
        setContainedBinding(this.navigationBar);
        this.bannerLayout = frameLayout2;
        this.enableSwitch = switchView;
        this.statusText = textViewWithFont2;
        this.recyclerList = recyclerView;
        this.mapView = mapView2;
        this.contentLayout = constraintLayout2;
        this.bottomButton = buttonWithFont2;
        this.listLayout = linearLayout2;
        this.containerLayout = constraintLayout3;
        this.sideLayout = linearLayout3;
        this.cashbeeList = recyclerView2;
        this.profileBar = placeInfoBaseBinding;
        // Same registration for the included profile bar.
        setContainedBinding(this.profileBar);
        // Takes the second ImageView parameter, not the first.
        this.profileImage = imageView2;
        this.footerLayout = constraintLayout4;
        this.settingLayout = constraintLayout5;
    }
}
