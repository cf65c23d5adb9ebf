/*
 * Abstract binding base for a layout with a confirm button, an included close-text navigation bar
 * and a RecyclerView; subclasses supply the views found by mapBindings, and it stores three of
 * them as public fields.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.component.view.ButtonWithFont;

public abstract class ButtonListBinding extends ViewDataBinding {

    public final ButtonWithFont confirmButton;

    public final NavigationBarCloseTextBinding includedLayout;

    public final RecyclerView recyclerView;

    protected ButtonListBinding(Object bindingComponent, View root, int localFieldCount
            , ButtonWithFont confirmButton
            , NavigationBarCloseTextBinding includedLayout
            , RecyclerView recyclerView
            , LinearLayout footerButtonLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.confirmButton = confirmButton;
        this.includedLayout = includedLayout;
        // Makes this binding the container of the included layout's binding, so the child's rebind
        // requests are routed through this one.
        setContainedBinding(this.includedLayout);
        this.recyclerView = recyclerView;
    }
}
