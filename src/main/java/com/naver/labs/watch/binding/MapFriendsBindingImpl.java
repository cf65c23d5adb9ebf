/*
 * Turns the inflated layout into MapFriendsBinding. mapBindings fills 13 slots: slot 0 is the
 * RelativeLayout root, slot 1 is a tagged FrameLayout with no entry in the id table, and slots 2
 * to 12 come from the id table. The private constructor forwards these slots to the base class by
 * position and then clears the binding tags. No variables or observable fields exist, so the
 * rebind methods only keep a single dirty flag.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.R;

public class MapFriendsBindingImpl extends MapFriendsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 1 has no entry in this table; mapBindings fills it from that view's own binding
        // tag, which is why mapContainer's tag is cleared in the constructor.
        sViewsWithIds.put(R.id.inc_fragment_map_empty, 2);
        sViewsWithIds.put(R.id.fl_fragment_map_body_empty_not, 3);
        sViewsWithIds.put(R.id.tv_fragment_map_data_empty, 4);
        sViewsWithIds.put(R.id.map_view, 5);
        sViewsWithIds.put(R.id.map_friends_layout, 6);
        sViewsWithIds.put(R.id.map_friends, 7);
        sViewsWithIds.put(R.id.map_friends_text, 8);
        sViewsWithIds.put(R.id.map_refresh_layout, 9);
        sViewsWithIds.put(R.id.btn_refresh, 10);
        sViewsWithIds.put(R.id.pb_fragment_map_loading, 11);
        sViewsWithIds.put(R.id.btn_expand, 12);
    }
    /**
     * All 64 bits are set until invalidateAll, which the constructor calls, narrows the value to
     * 0x1.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public MapFriendsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private MapFriendsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 (inc_fragment_map_empty) is cast only to View, and no nested binding is made for
        // it because sIncludes is null.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[10]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.view.View) bindings[2]
            , (RecyclerView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[8]
            , (android.widget.RelativeLayout) bindings[9]
            , (com.nhn.android.maps.NMapView) bindings[5]
            , (android.widget.ProgressBar) bindings[11]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[4]
            );
        // mapContainer and the root both carried tags that mapBindings used to locate them, so
        // both are cleared once the lookup is done.
        this.mapContainer.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
