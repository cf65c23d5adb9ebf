/*
 * Binds a search bar. mapBindings fills five slots: slot 0 is the root LinearLayout and 1 to 4 are
 * the close button, keyword field, delete-keyword view and search button. The private constructor
 * hands all five to the base class, passing the root there instead of keeping its own field. No
 * variables are bound; dirtyFlags only marks a pending rebind between invalidateAll and
 * executeBindings, and hasPendingBindings reports it.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.EditTextWithFont;

public class SearchBarBinding extends ContentEditBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    private long dirtyFlags = -1;

    public SearchBarBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
    }

    private SearchBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Button) bindings[1], (View) bindings[3], (Button) bindings[4], (EditTextWithFont) bindings[2], (LinearLayout) bindings[0]);
        // Clears the tag through the inherited llCircleDetailContentEdit field; setRootTag then
        // attaches this binding to the root view.
        this.llCircleDetailContentEdit.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        viewsWithIds.put(R.id.btn_close, 1);
        viewsWithIds.put(R.id.et_keyword, 2);
        viewsWithIds.put(R.id.btn_delete_keyword, 3);
        viewsWithIds.put(R.id.btn_search, 4);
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
