/*
 * Holds direct references to the views of a map screen layout so callers reach them without
 * lookups. A concrete subclass resolves the views and passes them up through the protected
 * constructor, which stores each one once in a final field. Two of the fields are bindings of
 * included layouts rather than views. The constructor registers both as contained bindings, so
 * this binding drives their rebinds. After construction the fields only hold references and carry
 * no state of their own.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class ActivityMapBaseBinding extends ViewDataBinding {

    public final ImageButton btnBack;
    public final android.widget.ImageView btnNextDate;
    public final android.widget.ImageView btnPrevDate;
    public final Button mapBtnExpand;
    public final Button mapBtnReplay;
    public final android.view.View mapCenterPoint1;
    public final android.view.View mapCenterPoint2;
    public final RelativeLayout mapCenterPointLayout;
    public final TextViewWithFont mapDataEmpty;
    public final FrameLayout mapFragmentContainer;
    /**
     * mapInfoContentView1 and mapLocationMarkerInfoView hold bindings of included layouts, not
     * plain views, and both are registered through setContainedBinding in the constructor.
     */
    public final com.naver.labs.watch.binding.MapInfoWindowBinding mapInfoContentView1;
    public final LinearLayout mapInfoWindowContainer;
    public final com.naver.labs.watch.binding.BaseMapLocationBinding mapLocationMarkerInfoView;
    public final com.naver.maps.map.MapView mapView;
    public final RecyclerView mapFriends;
    public final LinearLayout mapFriendsLayout;
    public final TextViewWithFont mapFriendsText;
    public final TextViewWithFont tvDate;

    /**
     * Arguments are matched to fields by position only, and several neighbours share a type: the
     * two ImageView date buttons, the two Button map buttons and the two center-point Views. A
     * subclass that swaps two of them still compiles but wires the fields to the wrong views.
     */
    protected ActivityMapBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageButton btnBack
            , android.widget.ImageView btnNextDate
            , android.widget.ImageView btnPrevDate
            , android.view.View incFragmentMapEmpty
            , android.widget.RelativeLayout llTitleContainer
            , android.widget.Button mapBtnExpand
            , android.widget.Button mapBtnReplay
            , android.view.View mapCenterPoint1
            , android.view.View mapCenterPoint2
            , android.widget.RelativeLayout mapCenterPointLayout
            , com.naver.labs.watch.component.view.TextViewWithFont mapDataEmpty
            , android.widget.FrameLayout mapFragmentContainer
            , com.naver.labs.watch.binding.MapInfoWindowBinding mapInfoContentView1
            , android.widget.LinearLayout mapInfoWindowContainer
            , com.naver.labs.watch.binding.BaseMapLocationBinding mapLocationMarkerInfoView
            , android.widget.RelativeLayout mapReplayLayout
            , com.naver.maps.map.MapView mapView
            , androidx.recyclerview.widget.RecyclerView mapFriends
            , LinearLayout mapFriendsLayout
            , TextViewWithFont mapFriendsText
            , TextViewWithFont tvDate
            , android.widget.LinearLayout vDateContainer
    ) {
        // _localFieldCount is the number of observed local fields the subclass declares, and the
        // base class sizes its listener table from it before any field here is set.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.btnNextDate = btnNextDate;
        this.btnPrevDate = btnPrevDate;
        this.mapBtnExpand = mapBtnExpand;
        this.mapBtnReplay = mapBtnReplay;
        this.mapCenterPoint1 = mapCenterPoint1;
        this.mapCenterPoint2 = mapCenterPoint2;
        this.mapCenterPointLayout = mapCenterPointLayout;
        this.mapDataEmpty = mapDataEmpty;
        this.mapFragmentContainer = mapFragmentContainer;
        this.mapInfoContentView1 = mapInfoContentView1;
        // Registering the included binding makes it report to this binding, so a rebind it
        // requests is carried out through the parent. The call reads the stored field, so it has
        // to follow the assignment.
        setContainedBinding( this.mapInfoContentView1);
        this.mapInfoWindowContainer = mapInfoWindowContainer;
        this.mapLocationMarkerInfoView = mapLocationMarkerInfoView;
        setContainedBinding( this.mapLocationMarkerInfoView);
        this.mapView = mapView;
        this.mapFriends = mapFriends;
        this.mapFriendsLayout = mapFriendsLayout;
        this.mapFriendsText = mapFriendsText;
        this.tvDate = tvDate;
    }
}
