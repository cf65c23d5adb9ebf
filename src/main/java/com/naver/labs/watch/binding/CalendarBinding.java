/*
 * Binds a month calendar layout with a title bar, previous and next month buttons, a year-month
 * label and a pager of calendar pages. The public constructor maps the view tree into a 7-slot
 * array, and the private one passes the views to the superclass and keeps the root itself. A
 * lock-guarded dirty flag is the only binding state, because the layout binds no variables.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.labs.watch.component.view.WrapContentViewPager;

public class CalendarBinding extends WrapPagerBinding {

    private static final IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    /**
     * The root FrameLayout from slot 0; here it is used only to clear its tag.
     */
    private final FrameLayout rootLayout;
    /**
     * Starts with every bit set, so the binding is dirty until the first pass.
     */
    private long dirtyFlags = -1;

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        // Slots 1 to 6 are found by id; slot 0 is the root.
        viewsWithIds.put(R.id.v_calendar_outline, 1);
        viewsWithIds.put(R.id.calendar_title, 2);
        viewsWithIds.put(R.id.btn_prev_month, 3);
        viewsWithIds.put(R.id.tv_year_month, 4);
        viewsWithIds.put(R.id.btn_next_month, 5);
        viewsWithIds.put(R.id.v_calendar_container, 6);
    }

    public CalendarBinding(DataBindingComponent bindingComponent, View root) {
        // The count of 7 covers slot 0 plus the six id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }

    private CalendarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Superclass parameter order differs from slot order: the next-month button in slot 5 is
        // passed first and the prev-month button in slot 3 is passed second.
        super(bindingComponent, root, 0, (ImageView) bindings[5],
                (ImageView) bindings[3], (LinearLayout) bindings[2],
                (TextViewWithFont) bindings[4], (WrapContentViewPager) bindings[6],
                (LinearLayout) bindings[1]);
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flag and schedules the first pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending from construction or invalidateAll until executeBindings runs.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The pass has no view updates; it only clears the flag.
            dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }
}
