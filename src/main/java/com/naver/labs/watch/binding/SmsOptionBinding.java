/*
 * Binds the SMS option layout, whose root is a LinearLayout. The mapping step fills an 11-slot
 * array: the root at 0, an all button at 1, check and detail button pairs at 2 through 9, and an
 * agree button at 10. The private constructor regroups those slots into the parent's order, with
 * all four checks followed by all four details. Dirty tracking uses one long, set on construction
 * and cleared by executeBindings.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;

public class SmsOptionBinding extends AbstractSmsOptionBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Typed as LinearLayout because the cast in the constructor fixes the root's view type; a
     * different root type would fail that cast.
     */
    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1;

    // binding index of each view with an id
    static {
        sViewsWithIds.put(R.id.btn_sms_option_all, 1);
        sViewsWithIds.put(R.id.btn_sms_option_check_1, 2);
        sViewsWithIds.put(R.id.btn_sms_option_detail_1, 3);
        sViewsWithIds.put(R.id.btn_sms_option_check_2, 4);
        sViewsWithIds.put(R.id.btn_sms_option_detail_2, 5);
        sViewsWithIds.put(R.id.btn_sms_option_check_3, 6);
        sViewsWithIds.put(R.id.btn_sms_option_detail_3, 7);
        sViewsWithIds.put(R.id.btn_sms_option_check_4, 8);
        sViewsWithIds.put(R.id.btn_sms_option_detail_4, 9);
        sViewsWithIds.put(R.id.btn_sms_agree, 10);
    }

    public SmsOptionBinding(DataBindingComponent bindingComponent, View root) {
        // 11 slots: the root plus ten ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private SmsOptionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The static table interleaves check and detail ids, with check_1 at 2 and detail_1 at 3.
        // The parent takes all checks first, so the casts pick slot 10 (agree), slot 1 (all), even
        // slots 2 to 8, then odd slots 3 to 9.
        super(bindingComponent, root, 0
            , (com.naver.labs.watch.component.view.ButtonWithFont) bindings[10]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.ImageButton) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }
    // true while any dirty flag is set
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    // marks everything dirty and schedules a rebind
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    // clears the dirty flags
    @Override
    protected void executeBindings() {
        // No views are updated here; clearing the flag is the only effect of a rebind.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
