/*
 * Connects a search layout to its views: the public constructor maps the inflated tree into six
 * slots, and the private one casts those slots to the parent's view parameters, clears the root's
 * mapping tag and records this binding on the root. The included binding searchBar is chained in,
 * so checking, invalidating and executing pending bindings cover it too. Every method reads or
 * writes the shared dirty-flag word under this object's lock.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;

public class AppointMapSearchBindingImpl extends ListBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, whose include puts its nested binding in slot 1; the four ids below
        // fill slots 2 to 5, six slots in all.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[]{"navigation_bar_close_search_btn"},
            new int[]{1}, new int[]{R.layout.navigation_bar_close_search_btn});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appoint_map_layout, 2);
        sViewsWithIds.put(R.id.tv_empty, 3);
        sViewsWithIds.put(R.id.rv_search_list, 4);
        sViewsWithIds.put(R.id.rv_recommend_list, 5);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public AppointMapSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private AppointMapSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, so bit 0 of the dirty flags belongs to that field and
        // invalidateAll marks the next bit, 0x2.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[2]
            , (com.naver.labs.watch.binding.ContentEditBaseBinding) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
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
        // The lock is released before searchBar is asked, so this binding's lock is never held
        // while the nested binding runs.
        if (searchBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        searchBar.invalidateAll();
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Flushes the nested binding within this pass rather than leaving it to its own scheduled
        // rebind.
        ViewDataBinding.executeBindingsOn(this.searchBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
