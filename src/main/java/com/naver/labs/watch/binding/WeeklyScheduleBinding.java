/*
 * Binds the weekly schedule editor: seven day rows, each with a start time, an end time and an
 * error image, under a LinearLayout root that the base class holds as rootLayout. mapBindings
 * resolves 28 ids into slots 1 to 28, four per day in calendar order from Monday. The constructor
 * then reorders those slots into the base class's alphabetical parameter order. With no
 * expressions, executeBindings only clears the dirty flag. hasPendingBindings and invalidateAll
 * share that flag under the instance lock.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class WeeklyScheduleBinding extends WeeklyScheduleBaseBinding {
  private static final ViewDataBinding.IncludedLayouts includes;

  private static final SparseIntArray viewsWithIds;

  static {
    includes = null;
    viewsWithIds = new SparseIntArray();
    // Every day follows the same four-slot pattern: layout, start, end, error image. Monday uses 1
    // to 4, and each later day adds 4, so Friday uses 17 to 20 and Sunday 25 to 28.
    viewsWithIds.put(R.id.edit_weekly_mon_layout, 1);
    viewsWithIds.put(R.id.edit_mon_time_start, 2);
    viewsWithIds.put(R.id.edit_mon_time_end, 3);
    viewsWithIds.put(R.id.edit_weekly_error_image_mon, 4);
    viewsWithIds.put(R.id.edit_weekly_tue_layout, 5);
    viewsWithIds.put(R.id.edit_tue_time_start, 6);
    viewsWithIds.put(R.id.edit_tue_time_end, 7);
    viewsWithIds.put(R.id.edit_weekly_error_image_tue, 8);
    viewsWithIds.put(R.id.edit_weekly_wed_layout, 9);
    viewsWithIds.put(R.id.edit_wed_time_start, 10);
    viewsWithIds.put(R.id.edit_wed_time_end, 11);
    viewsWithIds.put(R.id.edit_weekly_error_image_wed, 12);
    viewsWithIds.put(R.id.edit_weekly_thu_layout, 13);
    viewsWithIds.put(R.id.edit_thu_time_start, 14);
    viewsWithIds.put(R.id.edit_thu_time_end, 15);
    viewsWithIds.put(R.id.edit_weekly_error_image_thu, 16);
    viewsWithIds.put(R.id.edit_weekly_fri_layout, 17);
    viewsWithIds.put(R.id.edit_fri_time_start, 18);
    viewsWithIds.put(R.id.edit_fri_time_end, 19);
    viewsWithIds.put(R.id.edit_weekly_error_image_fri, 20);
    viewsWithIds.put(R.id.edit_weekly_sat_layout, 21);
    viewsWithIds.put(R.id.edit_sat_time_start, 22);
    viewsWithIds.put(R.id.edit_sat_time_end, 23);
    viewsWithIds.put(R.id.edit_weekly_error_image_sat, 24);
    viewsWithIds.put(R.id.edit_weekly_sun_layout, 25);
    viewsWithIds.put(R.id.edit_sun_time_start, 26);
    viewsWithIds.put(R.id.edit_sun_time_end, 27);
    viewsWithIds.put(R.id.edit_weekly_error_image_sun, 28);
  }

  /**
   * No rootLayout field is declared here. The root view is the inherited public field, filled from
   * slot 0.
   */
  private long dirtyFlags = -1;

  public WeeklyScheduleBinding(DataBindingComponent bindingComponent, View root) {
    // 29 slots are the root plus 7 days times 4 views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 29, includes, viewsWithIds));
  }

  private WeeklyScheduleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Traced through the pattern: Friday's end and start are slots 19 and 18, and Monday's are 3
    // and 2. After the fourteen time texts come the error images (20, 4, 24, 28, 16, 8, 12) and
    // then the layouts, where slot 0, the root, falls between Thursday's 13 and Tuesday's 5.
    super(bindingComponent, root, 0
        , (TextViewWithFont) bindings[19]
        , (TextViewWithFont) bindings[18]
        , (TextViewWithFont) bindings[3]
        , (TextViewWithFont) bindings[2]
        , (TextViewWithFont) bindings[23]
        , (TextViewWithFont) bindings[22]
        , (TextViewWithFont) bindings[27]
        , (TextViewWithFont) bindings[26]
        , (TextViewWithFont) bindings[15]
        , (TextViewWithFont) bindings[14]
        , (TextViewWithFont) bindings[7]
        , (TextViewWithFont) bindings[6]
        , (TextViewWithFont) bindings[11]
        , (TextViewWithFont) bindings[10]
        , (ImageView) bindings[20]
        , (ImageView) bindings[4]
        , (ImageView) bindings[24]
        , (ImageView) bindings[28]
        , (ImageView) bindings[16]
        , (ImageView) bindings[8]
        , (ImageView) bindings[12]
        , (LinearLayout) bindings[17]
        , (LinearLayout) bindings[1]
        , (LinearLayout) bindings[21]
        , (LinearLayout) bindings[25]
        , (LinearLayout) bindings[13]
        , (LinearLayout) bindings[0]
        , (LinearLayout) bindings[5]
        , (LinearLayout) bindings[9]
        );
    // This is the inherited field just set from slot 0. Its tag is cleared once lookup is done.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // rebind dirty flags
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 1 shifted left by zero local fields gives 1, the only flag bit used. requestRebind lets
      // the library run the clearing pass later.
      dirtyFlags = 1;
    }
    requestRebind();
  }

}
