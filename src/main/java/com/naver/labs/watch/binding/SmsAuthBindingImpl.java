/*
 * Binds the SMS verification layout: mapBindings fills an eight-slot array with the
 * ConstraintLayout root and the seven views listed in VIEW_IDS, and the private constructor passes
 * the seven to BaseSmsAuthBinding and keeps the root itself. There are no binding expressions, so
 * the dirty flag set by invalidateAll is simply cleared by executeBindings; both, and
 * hasPendingBindings, use it under a lock on this object.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.onboard.view.EditTextWithError;
import com.naver.labs.watch.component.view.ButtonWithFont;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class SmsAuthBindingImpl extends BaseSmsAuthBinding {

    // region View, Data Binding
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_IDS;
    static {
        INCLUDES = null;
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.et_phone_number, 1);
        VIEW_IDS.put(R.id.et_sms_code, 2);
        VIEW_IDS.put(R.id.tv_error, 3);
        VIEW_IDS.put(R.id.v_desc_container, 4);
        VIEW_IDS.put(R.id.tv_desc_left_time, 5);
        VIEW_IDS.put(R.id.sms_guide_text, 6);
        VIEW_IDS.put(R.id.btn_auth, 7);
    }
    // endregion

    // region Field Variables
    private long dirtyFlags;
    private final ConstraintLayout rootLayout;
    // endregion

    // region Functions
    public SmsAuthBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, INCLUDES, VIEW_IDS));
    }
    private SmsAuthBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views go in base-constructor order: button (slot 7), phone and code inputs (1, 2), guide
        // text (6), left-time text (5), error text (3), then the description container (4).
        super(bindingComponent, root, 0,
                (ButtonWithFont) bindings[7],
                (EditTextWithError) bindings[1],
                (EditTextWithError) bindings[2],
                (TextViewWithFont) bindings[6],
                (TextViewWithFont) bindings[5],
                (TextViewWithFont) bindings[3],
                (LinearLayout) bindings[4]
        );
        this.dirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Resets the root's tag to null, then setRootTag stores this binding on the root view so
        // the binding can later be fetched from the view.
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
