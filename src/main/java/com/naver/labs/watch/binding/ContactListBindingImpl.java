/*
 * Binds a layout that shows four contact entries in a fixed row. Every entry has a layout, a
 * photo, a type image and a name, and mapBindings finds these by id in a 17-slot array. The
 * constructor regroups them by kind for the parent constructor, then tags the root and requests
 * the first bind. There are no bound expressions, so the dirty flags only track whether that bind
 * is still pending.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;

public class ContactListBindingImpl extends ContactListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Entry k (1 to 4) takes slots 4k-3 to 4k in the order layout, photo, type, name; entry 3,
        // for example, is layout 9, photo 10, type 11, name 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contact_item_layout_1, 1);
        sViewsWithIds.put(R.id.contact_item_image_photo_1, 2);
        sViewsWithIds.put(R.id.contact_item_image_type_1, 3);
        sViewsWithIds.put(R.id.contact_item_name_1, 4);
        sViewsWithIds.put(R.id.contact_item_layout_2, 5);
        sViewsWithIds.put(R.id.contact_item_image_photo_2, 6);
        sViewsWithIds.put(R.id.contact_item_image_type_2, 7);
        sViewsWithIds.put(R.id.contact_item_name_2, 8);
        sViewsWithIds.put(R.id.contact_item_layout_3, 9);
        sViewsWithIds.put(R.id.contact_item_image_photo_3, 10);
        sViewsWithIds.put(R.id.contact_item_image_type_3, 11);
        sViewsWithIds.put(R.id.contact_item_name_3, 12);
        sViewsWithIds.put(R.id.contact_item_layout_4, 13);
        sViewsWithIds.put(R.id.contact_item_image_photo_4, 14);
        sViewsWithIds.put(R.id.contact_item_image_type_4, 15);
        sViewsWithIds.put(R.id.contact_item_name_4, 16);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ContactListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots: root in slot 0 plus four entries of four views each.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ContactListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views are grouped by kind rather than by entry: photos 2, 6, 10, 14, then types 3,
        // 7, 11, 15, layouts 1, 5, 9, 13 and names 4, 8, 12, 16. If a slot is moved in the id
        // table, it has to be moved here as well.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[13]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[4]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[8]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[12]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[16]
            );
        // Unlike the other bindings here, the root is a LinearLayout, so the cast breaks if the
        // layout's root element changes type.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only flag in use, since the local field count passed up is 0.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so a pass only marks the binding clean.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
