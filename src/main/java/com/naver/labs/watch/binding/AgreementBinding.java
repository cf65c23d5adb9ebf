/*
 * Holds typed references to the views of the agreement layout, so callers reach them as fields
 * instead of looking them up. A generated subclass maps the inflated layout and passes each view
 * to the constructor in a fixed order. The constructor copies the views into public final fields
 * that never change afterwards. The included navigation bar arrives as its own binding object and
 * is registered as a child, so the base class handles it together with this one.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AgreementBinding extends ViewDataBinding {

    /**
     * Arguments are positional: a subclass must pass views in exactly this order. Many parameters
     * share the ImageButton type, so a swapped pair still compiles. localFieldCount goes to the
     * base class unchanged.
     */
    protected AgreementBinding(Object bindingComponent, View root, int localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout allAgree
        , com.naver.labs.watch.component.view.ButtonWithFont btnAgree
        , android.widget.ImageButton btnOptionAll
        , android.widget.ImageButton btnOptionCheck1
        , android.widget.ImageButton btnOptionCheck2
        , android.widget.ImageButton btnOptionCheck3
        , android.widget.ImageButton btnOptionCheck4
        , android.widget.ImageButton btnOptionCheck5
        , android.widget.ImageButton btnOptionCheck6
        , android.widget.ImageButton btnOptionDetail1
        , android.widget.ImageButton btnOptionDetail2
        , android.widget.ImageButton btnOptionDetail3
        , android.widget.ImageButton btnOptionDetail4
        , android.widget.ImageButton btnOptionDetail5
        , android.widget.ImageButton btnOptionDetail6
        , NavigationBarCloseTextBinding includedNavigationBar
        , com.naver.labs.watch.component.view.TextViewWithFont tvAllTitle
    ) {
        super(bindingComponent, root, localFieldCount);
        this.btnAgree = btnAgree;
        this.btnOptionAll = btnOptionAll;
        this.btnOptionCheck1 = btnOptionCheck1;
        this.btnOptionCheck2 = btnOptionCheck2;
        this.btnOptionCheck3 = btnOptionCheck3;
        this.btnOptionCheck4 = btnOptionCheck4;
        this.btnOptionCheck5 = btnOptionCheck5;
        this.btnOptionCheck6 = btnOptionCheck6;
        this.btnOptionDetail1 = btnOptionDetail1;
        this.btnOptionDetail2 = btnOptionDetail2;
        this.btnOptionDetail3 = btnOptionDetail3;
        this.btnOptionDetail4 = btnOptionDetail4;
        this.btnOptionDetail5 = btnOptionDetail5;
        this.btnOptionDetail6 = btnOptionDetail6;
        this.includedNavigationBar = includedNavigationBar;
        // Runs after the field assignment so it receives the stored binding; it marks this binding
        // as the container of the included bar binding.
        setContainedBinding(this.includedNavigationBar);
    }

    /**
     * Twelve option buttons follow, six check and six detail, numbered 1 to 6; btnOptionAll is
     * separate from them.
     */
    public final com.naver.labs.watch.component.view.ButtonWithFont btnAgree;
    public final android.widget.ImageButton btnOptionAll;
    public final android.widget.ImageButton btnOptionCheck1;
    public final android.widget.ImageButton btnOptionCheck2;
    public final android.widget.ImageButton btnOptionCheck3;
    public final android.widget.ImageButton btnOptionCheck4;
    public final android.widget.ImageButton btnOptionCheck5;
    public final android.widget.ImageButton btnOptionCheck6;
    public final android.widget.ImageButton btnOptionDetail1;
    public final android.widget.ImageButton btnOptionDetail2;
    public final android.widget.ImageButton btnOptionDetail3;
    public final android.widget.ImageButton btnOptionDetail4;
    public final android.widget.ImageButton btnOptionDetail5;
    public final android.widget.ImageButton btnOptionDetail6;
    /**
     * This is a binding, not a view: reach the bar's own views through its fields.
     */
    public final NavigationBarCloseTextBinding includedNavigationBar;
}
