/*
 * Binds a terms agreement screen with a close-text navigation bar include, a subtitle area, an
 * agree button and a list of terms. The view tree is mapped into 5 slots, with the include's
 * binding in slot 1. Passes, pending checks and invalidation all cover the included bar as well as
 * this binding's own flag.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.ButtonWithFont;

public class TermsAgreeBinding extends ButtonListBinding {

    private static final IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    private final RelativeLayout rootLayout;
    private long dirtyFlags = -1;

    static {
        // Five slots; the root in slot 0 includes navigation_bar_close_text, whose binding fills
        // slot 1.
        includes = new IncludedLayouts(5);
        includes.setIncludes(0, new String[]{"navigation_bar_close_text"},
                new int[]{1}, new int[]{R.layout.navigation_bar_close_text});
        viewsWithIds = new SparseIntArray();
        // Slots 2 to 4 are found by id.
        viewsWithIds.put(R.id.title_sub, 2);
        viewsWithIds.put(R.id.btn_agree, 3);
        viewsWithIds.put(R.id.rv_terms_list, 4);
    }

    public TermsAgreeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private TermsAgreeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is the include's binding, cast to its binding type; the button in slot 3 is
        // passed first.
        super(bindingComponent, root, 1, (ButtonWithFont) bindings[3],
                (NavigationBarCloseTextBinding) bindings[1], (RecyclerView) bindings[4],
                (LinearLayout) bindings[2]);
        this.rootLayout = (RelativeLayout) bindings[0];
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
        // After this binding's own flag is cleared, runs the included bar's pending bindings.
        executeBindingsOn(includedLayout);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }

        // A dirty included bar keeps this screen pending.
        if (includedLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only whether the value is nonzero matters here.
            dirtyFlags = 2;
        }
        // The include is invalidated first, so the scheduled pass finds it dirty and rebinds it
        // too.
        includedLayout.invalidateAll();
        requestRebind();
    }
}
