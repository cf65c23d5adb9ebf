/*
 * Binds a contact-list screen and hands its views to RecyclerListBinding: a ConstraintLayout root
 * with an included navigation bar, a RecyclerView, an empty-state layout and an add button. The
 * included bar is a child binding. Pending checks, invalidation and execution each handle this
 * binding's own flag first and then pass on to the child.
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
import com.naver.labs.watch.component.view.TextViewWithFont;

public class ContactListActivityBinding extends RecyclerListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 (the root) hosts one include, the navigation_bar_back_text_add layout, and its
        // binding is placed in slot 1. The id table then uses slots 2 to 4, giving 5 slots in all.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0
                , new String[] {"navigation_bar_back_text_add"}
                , new int[] {1}
                , new int[] {R.layout.navigation_bar_back_text_add});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_contact_list, 2);
        sViewsWithIds.put(R.id.v_empty_view, 3);
        sViewsWithIds.put(R.id.btn_add_watch, 4);
    }
    // views
    private final ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ContactListActivityBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ContactListActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With one local field, bit 0x1 belongs to that field and invalidateAll uses the next bit,
        // 0x2. Compare 0x1 with no fields and 0x4 with two.
        super(bindingComponent, root, 1
                , (TextViewWithFont) bindings[4]
                , (NavigationButtonsBaseBinding) bindings[1]
                , (RecyclerView) bindings[2]
                , (LinearLayout) bindings[3]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The child is asked outside the synchronized block, so this binding's lock is not held
        // while the child takes its own.
        if (includedLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        includedLayout.invalidateAll();
        requestRebind();
    }


    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(includedLayout);
    }

}
