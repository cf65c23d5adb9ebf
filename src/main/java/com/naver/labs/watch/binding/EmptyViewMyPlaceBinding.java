/*
 * Binds an empty-state layout for a place list, with two texts and an add button, to the typed
 * fields of EmptyViewBaseBinding. mapBindings fills a four-slot array from the id table, and the
 * private constructor casts the slots. The dirty flag only records whether a rebind is pending
 * between invalidateAll and executeBindings.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class EmptyViewMyPlaceBinding extends EmptyViewBaseBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_empty_view_my_place_text_1, 1);
        sViewsWithIds.put(R.id.tv_empty_view_my_place_text_2, 2);
        sViewsWithIds.put(R.id.btn_empty_view_my_place_add, 3);
    }

    // views
    @NonNull
    private final RelativeLayout rootLayout;

    private long mDirtyFlags = -1L;

    public EmptyViewMyPlaceBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private EmptyViewMyPlaceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The button sits in slot 3 but is passed first, because the base constructor takes btnAdd
        // before the texts.
        super(bindingComponent, root, 0
                , (TextViewWithFont) bindings[3]
                , (TextViewWithFont) bindings[1]
                , (TextViewWithFont) bindings[2]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules a rebind, so hasPendingBindings returns true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock that invalidateAll and executeBindings use when
        // writing it, so the check sees their latest write.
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
            mDirtyFlags = 1;
        }
        requestRebind();
    }
}
