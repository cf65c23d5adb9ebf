/*
 * Binds a text input row with an error line. mapBindings fills nine slots: slot 0 is the root
 * ConstraintLayout and 1 to 8 are the views listed by id. The private constructor casts them into
 * the base constructor's order. No variables are bound, so dirtyFlags only marks a pending rebind:
 * invalidateAll sets it and schedules a pass, executeBindings clears it, and hasPendingBindings
 * reports it, each under the instance lock.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.ButtonWithFont;
import com.naver.labs.watch.component.view.EditTextWithFont;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class PhoneInputBinding extends CustomEditTextWithErrorBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    private long dirtyFlags = -1;
    private final ConstraintLayout rootLayout;

    public PhoneInputBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includedLayouts, viewsWithIds));
    }

    private PhoneInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3, btn_delete, and slot 6, v_underline, are passed as plain Views, while slot 1,
        // et_input, must be an EditTextWithFont; a different view type at any slot makes its cast
        // throw.
        super(bindingComponent, root, 0, (View) bindings[3], (ButtonWithFont) bindings[5], (EditTextWithFont) bindings[1], (TextViewWithFont) bindings[4], (TextViewWithFont) bindings[8], (ImageView) bindings[7], (TextViewWithFont) bindings[2], (View) bindings[6]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        viewsWithIds.put(R.id.et_input, 1);
        viewsWithIds.put(R.id.tv_extra, 2);
        viewsWithIds.put(R.id.btn_delete, 3);
        viewsWithIds.put(R.id.tv_chnagenumber, 4);
        viewsWithIds.put(R.id.btn_func, 5);
        viewsWithIds.put(R.id.v_underline, 6);
        viewsWithIds.put(R.id.tv_error_img, 7);
        viewsWithIds.put(R.id.tv_error, 8);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
}
