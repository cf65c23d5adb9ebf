/*
 * Binds an alarm item row. mapBindings fills nine slots: the root LinearLayout at 0 and the eight
 * ids at 1 to 8. The constructor passes slots 7, 8, 4, 2, 3, 1, 5, 6 to TopBarBinding in that
 * class's parameter order. The row has no variables, so the three overrides maintain only a dirty
 * word that invalidateAll sets to 1 and executeBindings clears.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class WatchAlarmItemBinding extends TopBarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    private final LinearLayout rootLayout;

    /**
     * -1L marks every bit dirty until the constructor's invalidateAll narrows it to 1.
     */
    private long dirtyFlags = -1L;

    public WatchAlarmItemBinding(DataBindingComponent bindingComponent, View root) {
        // Nine slots cover index 0 for the root through btn_switch at 8.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private WatchAlarmItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts fix each view's expected type; for example, slot 8 (btn_switch) must be a
        // Button and slot 3 (tv_alarm_info_arrow) an ImageView, or construction fails with
        // ClassCastException.
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[7]
                , (Button) bindings[8]
                , (View) bindings[4]
                , (TextViewWithFont) bindings[2]
                , (ImageView) bindings[3]
                , (TextViewWithFont) bindings[1]
                , (TextViewWithFont) bindings[5]
                , (TextViewWithFont) bindings[6]
        );
        rootLayout = (LinearLayout) bindings[0];
        // Clears the root's plain tag before setRootTag records this binding on root.
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_alarm_title, 1);
        sViewsWithIds.put(R.id.tv_alarm_info, 2);
        sViewsWithIds.put(R.id.tv_alarm_info_arrow, 3);
        sViewsWithIds.put(R.id.divider_line, 4);
        sViewsWithIds.put(R.id.tv_everyday, 5);
        sViewsWithIds.put(R.id.tv_weekday, 6);
        sViewsWithIds.put(R.id.bottom_layout, 7);
        sViewsWithIds.put(R.id.btn_switch, 8);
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
