/*
 * Groups the views of a map page: a navigation bar, place and route lists, a header with text, a
 * map view, and two nested panel bindings for detail and bottom location content. The protected
 * constructor stores each of them. It registers every nested binding as contained, so updates to
 * the navigation bar, the detail panel and the bottom panel are driven through this page binding.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.maps.map.MapView;

public abstract class AbstractMapPageBinding extends ViewDataBinding {
    public final NavigationBarBackTextBinding navigationBar;
    public final RecyclerView placeList;
    public final LinearLayout headerLayout;
    public final TextViewWithFont headerText;
    public final RecyclerView routeList;
    public final AbstractMapDetailBinding detailBinding;
    public final BaseMapLocationBinding bottomBinding;
    public final MapView mapView;
    protected AbstractMapPageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , NavigationBarBackTextBinding navigationBar
        , RecyclerView placeList
        , LinearLayout headerLayout
        , TextViewWithFont headerText
        , RecyclerView routeList
        , AbstractMapDetailBinding detailBinding
        , BaseMapLocationBinding bottomBinding
        , MapView map
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.navigationBar = navigationBar;
        // Each included binding is registered right after its field is assigned, because
        // setContainedBinding receives the value just stored.
        setContainedBinding(this.navigationBar);
        this.placeList = placeList;
        this.headerLayout = headerLayout;
        this.headerText = headerText;
        this.routeList = routeList;
        this.detailBinding = detailBinding;
        setContainedBinding(this.detailBinding);
        this.bottomBinding = bottomBinding;
        setContainedBinding(this.bottomBinding);
        this.mapView = map;
    }
}
