/*
 * Binds a contact-detail header whose LinearLayout root holds a close button, a title and a delete
 * text, and passes them into NavigationBarCloseTextBinding. No variables are bound, so
 * invalidateAll marks one dirty bit and schedules a rebind, while executeBindings just clears the
 * flags.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class ContactDetailHeaderBinding extends NavigationBarCloseTextBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_close, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.twf_activity_contact_detail_delete, 3);
    }
    // views
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ContactDetailHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree and fills a 4-slot array. Slot 0 is the root, and
        // slots 1 to 3 come from the id table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ContactDetailHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageButton) bindings[1]
                , (TextViewWithFont) bindings[2]
                , (TextViewWithFont) bindings[3]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true until executeBindings has run once after construction or after any
            // invalidateAll, since both leave a nonzero flag.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }


    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

}
