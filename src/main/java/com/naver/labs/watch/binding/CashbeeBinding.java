/*
 * Binds the card-balance settings screen, whose layout includes a back-text navigation bar as a
 * nested binding. mapBindings fills eleven slots: 0 is the root LinearLayout, 1 is the navigation
 * bar's own binding built from the include table, and 2 to 10 are the views listed by id. Each
 * lifecycle step is forwarded to that nested binding: invalidateAll invalidates it,
 * executeBindings runs it after clearing local flags, and hasPendingBindings reports pending work
 * if either binding has any.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class CashbeeBinding extends DateListBaseBinding {
    /**
     * Sized to the eleven binding slots; only slot 0, the root, is given includes below.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(11);
    private static final SparseIntArray viewsWithIds;

    private long dirtyFlags = -1;

    private final LinearLayout rootLayout;

    public CashbeeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includedLayouts, viewsWithIds));
    }

    private CashbeeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes one local field slot; each cast must match the type of the view at that slot, or
        // construction fails with a ClassCastException.
        super(bindingComponent, root, 1
                , (ImageView) bindings[4]
                , (NavigationBarBackTextBinding) bindings[1]
                , (TextViewWithFont) bindings[6]
                , (TextViewWithFont) bindings[7]
                , (RelativeLayout) bindings[9]
                , (ImageView) bindings[5]
                , (TextViewWithFont) bindings[8]
                , (RecyclerView) bindings[10]
                , (TextViewWithFont) bindings[3]
                , (LinearLayout) bindings[2]
        );
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        // the back-text navigation bar is included at binding index 1
        includedLayouts.setIncludes(0,
                new String[]{"navigation_bar_back_text"},
                new int[]{1},
                new int[]{R.layout.navigation_bar_back_text});

        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.view_watch_status, 2);
        viewsWithIds.put(R.id.tv_watch_enable, 3);
        viewsWithIds.put(R.id.btn_watch_enable, 4);
        viewsWithIds.put(R.id.setting_cashbee_image, 5);
        viewsWithIds.put(R.id.setting_cashbee_balance, 6);
        viewsWithIds.put(R.id.setting_cashbee_balance_sub, 7);
        viewsWithIds.put(R.id.setting_cashbee_last_update, 8);
        viewsWithIds.put(R.id.setting_cashbee_empty_layout, 9);
        viewsWithIds.put(R.id.setting_cashbee_list, 10);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        executeBindingsOn(includedBackBar);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses 2 rather than 1 as the invalidated value; any nonzero value makes
            // hasPendingBindings return true until executeBindings clears it.
            dirtyFlags = 2;
        }
        includedBackBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside the lock, and only after this binding's own flags are found clear.
        if (includedBackBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }
}
