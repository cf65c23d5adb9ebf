/*
 * Binds the time picker layout. mapBindings fills eleven slots: the root ConstraintLayout at 0 and
 * ten ids at 1 to 10. The constructor passes slots 1 to 10 to TimePickerBinding in that class's
 * parameter order, starting with the cancel and confirm buttons at 9 and 10 and ending with the
 * tab layout at 1. With no variables, the only state is the dirty word: -1 at creation, 1 after
 * the constructor's invalidateAll, and 0 after executeBindings.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.shawnlin.numberpicker.NumberPicker;

public class TimePickerBindingImpl extends TimePickerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;

    public TimePickerBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eleven slots cover index 0 for the root through btn_confirm at 10.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private TimePickerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 5 to 7 (np_ampm, np_hour, np_minute) are cast to the numberpicker library's
        // NumberPicker, so the layout must use that class for them or construction fails.
        super(bindingComponent, root, 0
                , (TextViewWithFont) bindings[9]
                , (TextViewWithFont) bindings[10]
                , (RelativeLayout) bindings[8]
                , (LinearLayout) bindings[4]
                , (NumberPicker) bindings[5]
                , (NumberPicker) bindings[6]
                , (NumberPicker) bindings[7]
                , (ConstraintLayout) bindings[3]
                , (ConstraintLayout) bindings[2]
                , (LinearLayout) bindings[1]
        );
        rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's plain tag; setRootTag then stores this binding so DataBindingUtil can
        // look it up from the root.
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.time_picker_tab_layout, 1);
        sViewsWithIds.put(R.id.time_picker_start_tab, 2);
        sViewsWithIds.put(R.id.time_picker_end_tab, 3);
        sViewsWithIds.put(R.id.ll_picker_container, 4);
        sViewsWithIds.put(R.id.np_ampm, 5);
        sViewsWithIds.put(R.id.np_hour, 6);
        sViewsWithIds.put(R.id.np_minute, 7);
        sViewsWithIds.put(R.id.ll_button_layout, 8);
        sViewsWithIds.put(R.id.btn_cancel, 9);
        sViewsWithIds.put(R.id.btn_confirm, 10);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again after each
            // invalidateAll.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }
}
