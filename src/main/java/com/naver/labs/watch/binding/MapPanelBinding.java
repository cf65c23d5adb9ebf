/*
 * Holds the views of a map screen as public final fields for a subclass to supply. These include
 * three buttons with dividers, top, side and bottom panels, a map view, a list, a message text, a
 * progress bar and a footer. Two of the fields, serviceBar and contentPanel, are bindings of
 * included layouts rather than views. Both are linked to this binding in the constructor, so their
 * rebinds route through it.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.maps.map.MapView;

public abstract class MapPanelBinding extends ViewDataBinding {
    public final LinearLayout bottomLayout;
    /**
     * Binding of an included layout; it is linked as a contained binding in the constructor.
     */
    public final BaseMapLocationBinding contentPanel;
    public final Button firstButton;
    public final View firstDivider;
    public final FrameLayout frameContainer;
    public final LinearLayout footerLayout;
    public final LinearLayout leftPanel;
    public final TextViewWithFont messageText;
    public final MapView mapView;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerList;
    public final RelativeLayout rightPanel;
    public final Button secondButton;
    public final View secondDivider;
    /**
     * Binding of another included layout, linked in the same way as contentPanel.
     */
    public final MapInfoWindowBinding serviceBar;
    public final Button thirdButton;
    public final RelativeLayout topLayout;

    /**
     * Parameters arrive in the subclass's slot-mapping order, so the order differs from the field
     * declarations.
     */
    protected MapPanelBinding(Object _bindingComponent, View _root, int _localFieldCount, Button firstButton, ImageView nullImage, View nullView, Button secondButton, Button thirdButton, View firstDivider, View secondDivider, RelativeLayout topLayout, TextViewWithFont nullText, FrameLayout frameContainer, MapInfoWindowBinding serviceBar, LinearLayout leftPanel, RelativeLayout rightPanel, BaseMapLocationBinding contentPanel, RelativeLayout nullLayout, MapView mapView, RecyclerView recyclerList, LinearLayout bottomLayout, TextViewWithFont messageText, ProgressBar progressBar, TextViewWithFont nullLabel, LinearLayout footerLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.topLayout = topLayout;
        this.frameContainer = frameContainer;
        this.serviceBar = serviceBar;
        // Links the included bar's binding as soon as its field is set, because the call reads the
        // field.
        setContainedBinding(this.serviceBar);
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.contentPanel = contentPanel;
        // Same link for the second included layout.
        setContainedBinding(this.contentPanel);
        this.mapView = mapView;
        this.recyclerList = recyclerList;
        this.bottomLayout = bottomLayout;
        this.messageText = messageText;
        this.progressBar = progressBar;
        this.footerLayout = footerLayout;
    }
}
