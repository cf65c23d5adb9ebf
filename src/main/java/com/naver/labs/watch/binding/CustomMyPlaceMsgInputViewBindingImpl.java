/*
 * Concrete binding for the place message input layout, whose root is a ScrollView. It maps ten
 * slots in one pass and passes them up in the parent's order. It tracks only a single dirty bit,
 * since the layout has no included bindings and no expressions, so executeBindings does nothing
 * but clear that bit.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;

public class CustomMyPlaceMsgInputViewBindingImpl extends CustomMyPlaceMsgInputViewBinding {

    private final ScrollView rootLayout;

    public CustomMyPlaceMsgInputViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Ten slots: 0 is the root and 1 to 9 come from sViewsWithIds. sIncludes is null because
        // nothing is included.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private CustomMyPlaceMsgInputViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0, so no observable fields are tracked. Slot order and parameter
        // order differ: for example, the delete view is slot 2 but the first parameter.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.view.View) bindings[4]
            , (com.naver.labs.watch.component.view.EditTextWithFont) bindings[3]
            , (android.widget.HorizontalScrollView) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[9]
        );
        this.rootLayout = (android.widget.ScrollView) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * With no local fields the invalidate bit is 1 << 0 = 0x1, and there is no child binding to
     * forward to.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Only this binding's own flag decides, because nothing is contained.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null tells mapBindings there are no include tags to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ll_custom_my_place_msg_input_view_input_layout, 1);
        sViewsWithIds.put(R.id.btn_custom_my_place_msg_input_view_delete, 2);
        sViewsWithIds.put(R.id.et_custom_my_place_msg_input_view_input, 3);
        sViewsWithIds.put(R.id.et_custom_my_place_line, 4);
        sViewsWithIds.put(R.id.et_custom_my_place_error_layout, 5);
        sViewsWithIds.put(R.id.custom_myplace_academy_layout, 6);
        sViewsWithIds.put(R.id.hsv_custom_my_place_msg_input_view_academy_layout, 7);
        sViewsWithIds.put(R.id.ll_custom_my_place_msg_input_view_academy_layout, 8);
        sViewsWithIds.put(R.id.tv_custom_my_place_msg_input_view_guide, 9);
    }

    /**
     * All ones until the constructor's invalidateAll sets 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
