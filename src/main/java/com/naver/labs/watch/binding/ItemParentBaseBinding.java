/*
 * Gives typed access to the views of the item_parent row layout and inflates that layout with
 * static helpers that return the binding. The subclass supplies the views to the protected
 * constructor by position.
 */
package com.naver.labs.watch.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.ButtonWithFont;
import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class ItemParentBaseBinding extends ViewDataBinding {

    public final ButtonWithFont actionButton;
    public final TextViewWithFont titleText;
    public final ImageView arrowIcon;
    public final ImageView iconView;
    public final LinearLayout contentLayout;
    public final TextViewWithFont guardianText;
    public final TextViewWithFont subTitleText;
    public final TextViewWithFont detailText;
    public final TextViewWithFont countText;

    /**
     * Four TextViewWithFont parameters sit among ten, so argument order is the only link between
     * each text view and its field. categoryText becomes titleText, parentsCount becomes
     * guardianText, parentsLabel becomes subTitleText, tvValue3 becomes detailText and tvValue4
     * becomes countText.
     */
    protected ItemParentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.naver.labs.watch.component.view.ButtonWithFont actionButton
            , com.naver.labs.watch.component.view.TextViewWithFont categoryText
            , android.widget.ImageView iconArrowLeft
            , android.widget.ImageView iconImageView
            , android.widget.LinearLayout mainLayout
            , com.naver.labs.watch.component.view.TextViewWithFont parentsCount
            , com.naver.labs.watch.component.view.TextViewWithFont parentsLabel
            , android.widget.LinearLayout tvValue2Layout
            , com.naver.labs.watch.component.view.TextViewWithFont tvValue3
            , com.naver.labs.watch.component.view.TextViewWithFont tvValue4
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.titleText = categoryText;
        // iconArrowLeft is stored as arrowIcon, iconImageView as iconView, and mainLayout as
        // contentLayout.
        this.arrowIcon = iconArrowLeft;
        this.iconView = iconImageView;
        this.contentLayout = mainLayout;
        this.guardianText = parentsCount;
        this.subTitleText = parentsLabel;
        this.detailText = tvValue3;
        this.countText = tvValue4;
    }
    /**
     * attachToRoot has LayoutInflater's meaning. When true the row is added to root; otherwise
     * root only supplies layout parameters, so a row can still be sized for its parent.
     */
    public static ItemParentBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemParentBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Delegates to data binding's inflation with R.layout.item_parent and the given component.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_parent, root, attachToRoot, component);
    }
}
