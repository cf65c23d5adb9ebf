/*
 * Abstract base for a map screen binding. It stores a cancel-guide text, the included close-text
 * navigation bar, an NMapView and the title and subtitle texts as public fields for subclasses and
 * callers.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.view.TextViewWithFont;
import com.nhn.android.maps.NMapView;

public abstract class MapBinding extends ViewDataBinding {

    public final TextViewWithFont guideCancelText;

    public final NavigationBarCloseTextBinding includedLayout;

    public final NMapView mapView;

    public final TextViewWithFont subtitleText;

    public final TextViewWithFont titleText;

    protected MapBinding(Object bindingComponent, View root, int localFieldCount
            , TextViewWithFont guideCancelText
            , NavigationBarCloseTextBinding includedLayout
            , NMapView mapView
            , TextViewWithFont subtitleText
            , TextViewWithFont titleText
            , View topDim
            , View bottomLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.guideCancelText = guideCancelText;
        this.includedLayout = includedLayout;
        // Registers the navigation bar's binding as contained in this one, so rebind requests from
        // the child are routed through this binding.
        setContainedBinding(this.includedLayout);
        this.mapView = mapView;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }
}
