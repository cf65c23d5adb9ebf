/*
 * Concrete binding for the contacts row layout. The public constructor walks the inflated view
 * tree once with mapBindings, filling an eight-slot array that the private constructor casts into
 * the superclass fields. No variables are bound, so the dirty flag only records whether an initial
 * or forced rebind is outstanding: invalidateAll sets it, executeBindings clears it and
 * hasPendingBindings reads it.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.naver.labs.watch.R;

public class ContactsListItemBindingImpl extends ContactsListItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array, with slot 0 reserved for the root.
        // For example, R.id.check_list goes to slot 7, which the private constructor casts to
        // CheckBox and stores as checkBox.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtHeader_layout, 1);
        sViewsWithIds.put(R.id.under_line_empty, 2);
        sViewsWithIds.put(R.id.under_line, 3);
        sViewsWithIds.put(R.id.txtHeader, 4);
        sViewsWithIds.put(R.id.img_profile, 5);
        sViewsWithIds.put(R.id.tv_name, 6);
        sViewsWithIds.put(R.id.check_list, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ContactsListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 8 covers the root in slot 0 plus the seven ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ContactsListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[6]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the layout tag that mapBindings used to identify the root, leaving the view's tag
        // free.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Field initializers run before this constructor body, so mDirtyFlags is already -1 here.
        // invalidateAll replaces it with 0x1 and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // dirty flag
    private long mDirtyFlags = -1L;
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
