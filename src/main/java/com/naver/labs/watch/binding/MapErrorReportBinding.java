/*
 * Binds a map screen for reporting a location error, with a close-text navigation bar include, a
 * map view, a center marker, location and address texts and a report button. The view tree is
 * mapped into 8 slots, with the include's binding in slot 1. Every pass, pending check and
 * invalidation covers both this binding's flag and the included bar's binding, so the bar is
 * refreshed together with the screen.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.nhn.android.maps.NMapView;

public class MapErrorReportBinding extends MapBinding {

    private static final IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1;

    static {
        // Eight slots; the root in slot 0 includes navigation_bar_close_text, whose binding goes
        // into slot 1.
        includes = new IncludedLayouts(8);
        includes.setIncludes(0, new String[]{"navigation_bar_close_text"},
                new int[]{1}, new int[]{R.layout.navigation_bar_close_text});
        viewsWithIds = new SparseIntArray();
        // Slots 2 to 7 are found by id.
        viewsWithIds.put(R.id.map_view, 2);
        viewsWithIds.put(R.id.v_marker, 3);
        viewsWithIds.put(R.id.v_activity_error_report_marker_center, 4);
        viewsWithIds.put(R.id.tv_location, 5);
        viewsWithIds.put(R.id.tv_address, 6);
        viewsWithIds.put(R.id.btn_report_error, 7);
    }

    public MapErrorReportBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }

    private MapErrorReportBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 holds the included bar's binding, not a view, which is why it is cast to
        // NavigationBarCloseTextBinding.
        super(bindingComponent, root, 1, (TextViewWithFont) bindings[7],
                (NavigationBarCloseTextBinding) bindings[1], (NMapView) bindings[2],
                (TextViewWithFont) bindings[6], (TextViewWithFont) bindings[5],
                (View) bindings[4], (View) bindings[3]);
        this.rootLayout = (LinearLayout) bindings[0];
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
        // After this binding's own flag is cleared, runs any pending bindings of the included bar.
        executeBindingsOn(includedLayout);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }

        // A dirty included bar keeps the whole screen pending even when this flag is 0.
        if (includedLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value is 2 here, not 1; the flag is only checked for being nonzero.
            dirtyFlags = 2;
        }
        // The include is invalidated before requestRebind, so the pass that runs next finds it
        // dirty and executeBindingsOn rebinds it.
        includedLayout.invalidateAll();
        requestRebind();
    }
}
