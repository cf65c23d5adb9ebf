/*
 * Binds the phone contact list layout: mapBindings returns the ConstraintLayout root, the included
 * navigation bar binding, the search row and the RecyclerView, which the constructor passes to
 * BaseContactListBinding. The included navigation bar is treated as part of this binding, so each
 * of executeBindings, hasPendingBindings and invalidateAll also acts on it, while this class's own
 * flag is read and written under a lock.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.R;

public class PhoneContactListBindingImpl extends BaseContactListBinding {

    // region View, Data Binding
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_IDS;
    static {
        INCLUDES = new ViewDataBinding.IncludedLayouts(4);
        // The root (slot 0) includes navigation_bar_back_text_add, whose binding is placed in slot
        // 1 of a four-slot array.
        INCLUDES.setIncludes(0, new String[]{"navigation_bar_back_text_add"}, new int[]{1}, new int[]{R.layout.navigation_bar_back_text_add});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.search_layout, 2);
        VIEW_IDS.put(R.id.rv_contact_list, 3);
    }
    // endregion

    // region Field Variables
    private long dirtyFlags;
    private final ConstraintLayout rootLayout;
    // endregion

    // region Functions
    public PhoneContactListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEW_IDS));
    }
    private PhoneContactListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is one local field; slot 1 is cast to NavigationButtonsBaseBinding, so the
        // included layout's binding must be of that type or the cast throws.
        super(bindingComponent, root, 1, (NavigationButtonsBaseBinding) bindings[1], (RecyclerView) bindings[3], (LinearLayout) bindings[2]);
        this.dirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
        executeBindingsOn(this.navigationBar);
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        if (this.navigationBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is 1 << 1, one bit above the single local field slot.
            this.dirtyFlags = 2L;
        }
        this.navigationBar.invalidateAll();
        requestRebind();
    }

}
