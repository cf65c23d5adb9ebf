/*
 * Builds the QR onboarding binding from a four-slot array produced by mapBindings. The root
 * ConstraintLayout is in slot 0, then camera_preview, onboarding_qr_info and btn_where_qrcode fill
 * slots 1 to 3. One dirty bit tracks whether the initial or a forced rebind is still pending.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.naver.labs.watch.R;

public class OnboardingQrBindingImpl extends OnboardingQrBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.camera_preview, 1);
        sViewsWithIds.put(R.id.onboarding_qr_info, 2);
        sViewsWithIds.put(R.id.btn_where_qrcode, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public OnboardingQrBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private OnboardingQrBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[3] (btn_where_qrcode) becomes whereQrButton and bindings[1] (camera_preview)
        // becomes cameraPreview.
        super(bindingComponent, root, 0
            , (com.naver.labs.watch.component.view.ButtonWithFont) bindings[3]
            , (com.naver.labs.watch.component.onboard.camera.CameraSourcePreview) bindings[1]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's layout tag once mapping is done.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // The binding pass runs on a later frame, and hasPendingBindings reports true until
        // executeBindings clears the flag.
        requestRebind();
    }

    // dirty flag
    private long mDirtyFlags = -1L;
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
