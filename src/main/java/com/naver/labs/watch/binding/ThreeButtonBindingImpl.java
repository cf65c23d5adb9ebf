/*
 * Binds a layout of three buttons and two divider views: mapBindings puts the ConstraintLayout
 * root in slot 0 and the five children in slots 1 to 5, and the constructor hands the buttons and
 * dividers to BaseThreeButtonBinding. Without binding expressions, its only state is a dirty flag
 * that invalidateAll sets, executeBindings clears and hasPendingBindings tests, each under a lock
 * on this object.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.ButtonWithFont;

public class ThreeButtonBindingImpl extends BaseThreeButtonBinding {

    // region View, Data Binding
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_IDS;
    static {
        INCLUDES = null;
        VIEW_IDS = new SparseIntArray();
        // Buttons take the odd slots 1, 3 and 5 and the dividers the even slots 2 and 4.
        VIEW_IDS.put(R.id.btn_dialog_common_base_verti_item_3_first, 1);
        VIEW_IDS.put(R.id.v_divider_1, 2);
        VIEW_IDS.put(R.id.btn_dialog_common_base_verti_item_3_second, 3);
        VIEW_IDS.put(R.id.v_divider_2, 4);
        VIEW_IDS.put(R.id.btn_dialog_common_base_verti_item_3_third, 5);
    }
    // endregion

    // region Field Variables
    private long dirtyFlags;
    private final ConstraintLayout rootLayout;
    // endregion

    // region Functions
    public ThreeButtonBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, INCLUDES, VIEW_IDS));
    }
    private ThreeButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1, 3 and 5 become buttonFirst, buttonSecond and buttonThird in the base class, in
        // that order.
        super(bindingComponent, root, 0,
                (ButtonWithFont) bindings[1],
                (ButtonWithFont) bindings[3],
                (ButtonWithFont) bindings[5],
                (View) bindings[2],
                (View) bindings[4]
        );
        // All bits set until invalidateAll below replaces the value with 1.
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
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }
    // endregion

}
