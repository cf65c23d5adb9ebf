/*
 * Binds the title bar layout: mapBindings fills a five-slot array with the ConstraintLayout root,
 * the title container, the back button, the title and the camera view, and the private constructor
 * passes the last four to BaseTitleBarBinding while keeping the root. The dirty flag is the only
 * mutable state; invalidateAll sets it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports it, all under a lock.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class TitleBarBindingImpl extends BaseTitleBarBinding {

    // region View, Data Binding
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_IDS;
    static {
        INCLUDES = null;
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.v_title_container, 1);
        VIEW_IDS.put(R.id.btn_back, 2);
        VIEW_IDS.put(R.id.tv_title, 3);
        VIEW_IDS.put(R.id.btn_camera, 4);
    }
    // endregion

    // region Field Variables
    private long dirtyFlags;
    private final ConstraintLayout rootLayout;
    // endregion

    // region Functions
    public TitleBarBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_IDS));
    }
    private TitleBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 (btn_camera) is passed before slot 3 (tv_title) because the base constructor
        // takes the camera view second and the title third.
        super(bindingComponent, root, 0,
                (ImageButton) bindings[2],
                (TextViewWithFont) bindings[4],
                (TextViewWithFont) bindings[3],
                (LinearLayout) bindings[1]
        );
        this.dirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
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
        // Asks the framework to schedule a binding pass, which later calls executeBindings to
        // clear the flag set above.
        requestRebind();
    }
    // endregion

}
