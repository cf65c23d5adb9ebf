/*
 * Binds one schedule row from a PlaceSchedule item to an icon and two texts. setItem stores the
 * item, sets dirty bit 1 and schedules a rebind, while invalidateAll sets bit 2. executeBindings
 * reads and clears the flags under the lock, then pushes the item's fields to the views whenever
 * either bit is set. The icon is chosen by PlaceListAdapter.setPlaceIcon from the item's values.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.place.PlaceListAdapter;
import com.naver.labs.watch.component.home.place.PlaceSchedule;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class ScheduleItemBinding extends DashboardScheduleItemBinding {

    private static final IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    private final LinearLayout rootLayout;
    /**
     * Bit 1 means the item changed and bit 2 means a full invalidate; the initial -1 sets both
     * bits.
     */
    private long dirtyFlags = -1;

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        // Slots 1 to 3 have no entry here; mapBindings finds those views by their binding tags,
        // which the constructor clears afterward.
        viewsWithIds.put(R.id.schedule_item_start_empty, 4);
        viewsWithIds.put(R.id.schedule_item_place_layout, 5);
        viewsWithIds.put(R.id.schedule_item_end_empty, 6);
        viewsWithIds.put(R.id.schedule_item_line_layout, 7);
        viewsWithIds.put(R.id.shedule_item_dot_line, 8);
        viewsWithIds.put(R.id.shedule_item_term_image, 9);
    }

    public ScheduleItemBinding(DataBindingComponent bindingComponent, View root) {
        // Ten slots: the root, three tagged views and six id views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewsWithIds));
    }

    private ScheduleItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass's order again; for example, the end spacer in slot 6 is passed first, and
        // the tagged views in slots 1 to 3 come after the dot-line image.
        super(bindingComponent, root, 0, (View) bindings[6],
                (FrameLayout) bindings[7], (LinearLayout) bindings[5],
                (View) bindings[4], (ImageView) bindings[8],
                (ImageView) bindings[1], (TextViewWithFont) bindings[2],
                (TextViewWithFont) bindings[3], (ImageView) bindings[9]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Clears the tags used to locate these views, as is done for the root, before setRootTag
        // stores this binding on the root.
        this.profileImage.setTag(null);
        this.nameText.setTag(null);
        this.phoneText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        String str = null;
        long j;
        synchronized (this) {
            // Copies and clears the flags in one locked step, so a setItem during the pass sets a
            // fresh bit and schedules another pass instead of being lost.
            j = dirtyFlags;
            dirtyFlags = 0;
        }
        PlaceSchedule placeSchedule = this.item;
        String startTime = null;
        String type = null;
        String name = null;
        int hour = 0;
        int min = 0;
        // Mask 3 covers both bits; after the constructor's invalidateAll, j is 2 and 2 & 3 is 2,
        // so the views are refreshed even before any item is set.
        if ((j & 3) != 0 && placeSchedule != null) {
            str = placeSchedule.timeLabel;
            hour = placeSchedule.startMinute;
            type = placeSchedule.academyType;
            min = placeSchedule.startHour;
            name = placeSchedule.name;
            startTime = placeSchedule.tabType;
        }
        // Runs even when the item is null, so a null item sets both texts to null and passes nulls
        // and zeros to setPlaceIcon.
        if ((j & 3) != 0) {
            PlaceListAdapter.setPlaceIcon(this.profileImage, startTime, type, min, hour);
            TextViewBindingAdapter.setText(this.nameText, name);
            TextViewBindingAdapter.setText(this.phoneText, str);
        }
    }

    @Override
    public void setItem(PlaceSchedule item) {
        this.item = item;
        synchronized (this) {
            // Bit 1 marks the item as changed and falls inside executeBindings' mask of 3.
            this.dirtyFlags |= 1;
        }
        // Notifies property listeners with id 1, then schedules the rebind that applies the new
        // item.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is separate from setItem's bit 1, and both pass the mask check.
            dirtyFlags = 2;
        }
        requestRebind();
    }
}
