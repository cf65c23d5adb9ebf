/*
 * Binds the watch alarm settings screen, which has a back-text navigation bar include, wake-up and
 * bedtime alarm views and a reset button. The view tree is mapped into 5 slots, with the include's
 * binding in slot 1. Each pass, pending check and invalidation also covers layoutTitle, the
 * include's binding, so the bar stays in step with the screen.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.watch.alarm.WatchAlarmView;
import com.naver.labs.watch.component.view.ButtonWithFont;

public class WatchAlarmSettingBinding extends WatchAlarmBinding {

    private static final IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    /**
     * Root from slot 0; used only to clear its tag.
     */
    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1;

    static {
        // Five slots; the root includes navigation_bar_back_text, whose binding goes into slot 1.
        includes = new IncludedLayouts(5);
        includes.setIncludes(0, new String[]{"navigation_bar_back_text"},
                new int[]{1}, new int[]{R.layout.navigation_bar_back_text});
        viewsWithIds = new SparseIntArray();
        // Slots 2 to 4 are found by id.
        viewsWithIds.put(R.id.v_alarm_wakeup, 2);
        viewsWithIds.put(R.id.v_alarm_bedtime, 3);
        viewsWithIds.put(R.id.btn_reset, 4);
    }

    public WatchAlarmSettingBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private WatchAlarmSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is cast to NavigationBarBackTextBinding; bedtime in slot 3 is passed before
        // wake-up in slot 2.
        super(bindingComponent, root, 1, (ButtonWithFont) bindings[4],
                (NavigationBarBackTextBinding) bindings[1], (WatchAlarmView) bindings[3],
                (WatchAlarmView) bindings[2]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flag, invalidates the include and schedules the first pass.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        // After this binding's own flag is cleared, runs the title bar's pending bindings.
        executeBindingsOn(layoutTitle);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }

        // A dirty title bar keeps the screen pending even when this flag is 0.
        if (layoutTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        // The title bar is invalidated before requestRebind, so the scheduled pass rebinds it as
        // well.
        layoutTitle.invalidateAll();
        requestRebind();
    }
}
