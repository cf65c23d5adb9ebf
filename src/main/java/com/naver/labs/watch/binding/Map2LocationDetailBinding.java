/*
 * Binds one map detail entry layout to the fields of Map2LocationDetailBaseBinding and evaluates
 * no data expressions. The public constructor has mapBindings fill eight slots: slot 0 for the
 * root and slots 1 to 7 from the id table. The private constructor hands those slots to the base
 * in its parameter order. The dirty flag alone tracks pending work: invalidateAll sets it and
 * requests a rebind, and executeBindings clears it.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.ButtonWithFont;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class Map2LocationDetailBinding extends Map2LocationDetailBaseBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 7 cover the icon, time, info row, battery, position, error button and friend
     * list. With slot 0 for the root, this needs the array size of 8.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.map2_detail_item_icon, 1);
        sViewsWithIds.put(R.id.map2_detail_item_time, 2);
        sViewsWithIds.put(R.id.map2_detail_item_info_layout, 3);
        sViewsWithIds.put(R.id.map2_detail_item_battery, 4);
        sViewsWithIds.put(R.id.map2_detail_item_pos, 5);
        sViewsWithIds.put(R.id.map2_detail_item_error_button, 6);
        sViewsWithIds.put(R.id.map2_detail_item_friend_list, 7);
    }

    private long mDirtyFlags = -1L;

    public Map2LocationDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private Map2LocationDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts pick slots by role. For example, the battery comes from slot 4, and the root
        // RelativeLayout comes from slot 0 and is passed last.
        super(bindingComponent, root, 0
                , (TextViewWithFont) bindings[4]
                , (ButtonWithFont) bindings[6]
                , (RecyclerView) bindings[7]
                , (TextViewWithFont) bindings[1]
                , (LinearLayout) bindings[3]
                , (TextViewWithFont) bindings[5]
                , (TextViewWithFont) bindings[2]
                , (RelativeLayout) bindings[0]
        );
        // The root is read through the base field, which the super call has already set, so this
        // line must come after super. Clearing its tag and then calling setRootTag links the root
        // view to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves the binding pending, so the first rebind pass or executePendingBindings call
        // clears the flag.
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
