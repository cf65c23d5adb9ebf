/*
 * Keeps sixteen view references for four cells, each final and set once by the protected
 * constructor, in four parallel groups whose suffix 1 to 4 picks the cell; the class adds no state
 * or binding logic of its own, so subclasses only supply the views and the local field count for
 * ViewDataBinding.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.view.TextViewWithFont;

/**
 * Base binding for the dashboard's four contact cells: photo, call type icon, cell layout and name.
 */
public abstract class ContactListBinding extends ViewDataBinding {
    /**
     * Every group follows this numbering, so cell n is made of ivContactN, ivTalkStateContactN,
     * llContactN and tvContactNameN.
     */
    public final ImageView ivContact1;
    public final ImageView ivContact2;
    public final ImageView ivContact3;
    public final ImageView ivContact4;
    public final ImageView ivTalkStateContact1;
    public final ImageView ivTalkStateContact2;
    public final ImageView ivTalkStateContact3;
    public final ImageView ivTalkStateContact4;
    public final LinearLayout llContact1;
    public final LinearLayout llContact2;
    public final LinearLayout llContact3;
    public final LinearLayout llContact4;
    public final TextViewWithFont tvContactName1;
    public final TextViewWithFont tvContactName2;
    public final TextViewWithFont tvContactName3;
    public final TextViewWithFont tvContactName4;

    /**
     * Parameters come grouped by view kind, not by cell: all four photos, then four icons, four
     * layouts and four names; within a group the types match, so swapped positions still compile
     * and silently mix up cells.
     */
    protected ContactListBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView ivContact1, ImageView ivContact2, ImageView ivContact3, ImageView ivContact4
            , ImageView ivTalkStateContact1, ImageView ivTalkStateContact2, ImageView ivTalkStateContact3, ImageView ivTalkStateContact4
            , LinearLayout llContact1, LinearLayout llContact2, LinearLayout llContact3, LinearLayout llContact4
            , TextViewWithFont tvContactName1, TextViewWithFont tvContactName2, TextViewWithFont tvContactName3, TextViewWithFont tvContactName4) {
        super(bindingComponent, root, localFieldCount);
        this.ivContact1 = ivContact1;
        this.ivContact2 = ivContact2;
        this.ivContact3 = ivContact3;
        this.ivContact4 = ivContact4;
        this.ivTalkStateContact1 = ivTalkStateContact1;
        this.ivTalkStateContact2 = ivTalkStateContact2;
        this.ivTalkStateContact3 = ivTalkStateContact3;
        this.ivTalkStateContact4 = ivTalkStateContact4;
        this.llContact1 = llContact1;
        this.llContact2 = llContact2;
        this.llContact3 = llContact3;
        this.llContact4 = llContact4;
        this.tvContactName1 = tvContactName1;
        this.tvContactName2 = tvContactName2;
        this.tvContactName3 = tvContactName3;
        this.tvContactName4 = tvContactName4;
    }
}
