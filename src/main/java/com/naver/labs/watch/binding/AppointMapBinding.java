/*
 * Exposes the views of the appointment map layout as public final fields, filled once by the
 * constructor from a subclass that maps the inflated tree. The marker manager is an included
 * layout with its own binding, registered as a child of this one.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AppointMapBinding extends ViewDataBinding {

    /**
     * Order is positional and several parameters share a type, so a subclass must pass views
     * exactly in this order. The back and OK button parameters are stored as appointMapBackBtn and
     * appointMapOkBtn.
     */
    protected AppointMapBinding(Object bindingComponent, View root, int localFieldCount
        , com.naver.labs.watch.component.view.TextViewWithFont appointMapAddress
        , android.widget.ImageView appointMapBackButton
        , android.widget.ImageView appointMapCenterImage
        , com.naver.labs.watch.component.view.TextViewWithFont appointMapLocation
        , com.naver.labs.watch.component.view.TextViewWithFont appointMapOkButton
        , com.naver.maps.map.MapView appointMapView
        , BaseMapLocationBinding markerManager
    ) {
        super(bindingComponent, root, localFieldCount);
        this.appointMapAddress = appointMapAddress;
        this.appointMapBackBtn = appointMapBackButton;
        this.appointMapCenterImage = appointMapCenterImage;
        this.appointMapLocation = appointMapLocation;
        this.appointMapOkBtn = appointMapOkButton;
        this.appointMapView = appointMapView;
        this.markerManager = markerManager;
        // Registers the marker manager binding as contained in this one, after its field is set.
        setContainedBinding(this.markerManager);
    }

    public final com.naver.labs.watch.component.view.TextViewWithFont appointMapAddress;
    public final android.widget.ImageView appointMapBackBtn;
    public final android.widget.ImageView appointMapCenterImage;
    public final com.naver.labs.watch.component.view.TextViewWithFont appointMapLocation;
    public final com.naver.labs.watch.component.view.TextViewWithFont appointMapOkBtn;
    public final com.naver.maps.map.MapView appointMapView;
    public final BaseMapLocationBinding markerManager;
}
