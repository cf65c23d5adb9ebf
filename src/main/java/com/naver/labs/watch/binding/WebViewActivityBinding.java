/*
 * Binds a web page screen with an included close-style navigation bar, a WebView and a retry row
 * holding a retry button. The include table makes mapBindings put the navigation bar's own binding
 * in slot 1. The id table places the WebView, the retry row and the retry button in slots 2 to 4,
 * five slots in all. Invalidation, execution and the pending check each cover both this binding
 * and the included bar.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;

public class WebViewActivityBinding extends WebViewBaseBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five slots: root 0, include 1, WebView 2, retry row 3 and retry button 4. setIncludes
        // attaches the include found under the root view to slot 1, using the
        // navigation_bar_close_text layout.
        sIncludes = new IncludedLayouts(5);
        sIncludes.setIncludes(0
                , new String[] {"navigation_bar_close_text"}
                , new int[] {1}
                , new int[] {R.layout.navigation_bar_close_text});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.activity_webview, 2);
        sViewsWithIds.put(R.id.ll_retry, 3);
        sViewsWithIds.put(R.id.btn_retry, 4);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    private long mDirtyFlags = -1L;

    public WebViewActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private WebViewActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes one local field. Slot 1 holds a binding object, not a view, which is why it is
        // cast to NavigationBarCloseTextBinding.
        super(bindingComponent, root, 1
                , (WebView) bindings[2]
                , (Button) bindings[4]
                , (LinearLayout) bindings[3]
                , (NavigationBarCloseTextBinding) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Runs the bar's pending bindings in the same pass as this binding's own.
        ViewDataBinding.executeBindingsOn(navigationBarClose);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the bar alone makes this binding report pending, even with its own flag
        // at zero.
        if (navigationBarClose.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        // The bar is invalidated before requestRebind, so the scheduled pass runs the bar's
        // bindings too.
        navigationBarClose.invalidateAll();
        requestRebind();
    }
}
