/*
 * Shows a list of places as a timeline, alternating place rows with connector rows and comparing
 * each place's start time with the current time of day. onBindViewHolder() reuses one row layout
 * for both kinds, switching which part is visible, activates rows whose start is still ahead and
 * draws an arrow on the connector whose interval contains now. While autoScroll is set, binds also
 * scroll the layout manager toward that point; binding the last row clears the flag. Tapping a
 * place row opens MyPlaceActivity for that place or, without permission, shows a toast.
 * setPlaceIcon() separately picks a place icon by type and time.
 */
package com.naver.labs.watch.component.home.place;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.binding.DashboardScheduleItemBinding;
import com.naver.labs.watch.component.home.setting.watch.mylocation.MyPlaceActivity;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import watch.labs.naver.com.watchclient.model.place.PlaceData;

public class PlaceListAdapter extends RecyclerView.Adapter<PlaceListAdapter.PlaceViewHolder> {
    private Context context;
    private String watchId;
    /**
     * Read on every tap, not at bind time, so it decides between opening the place and showing the
     * toast.
     */
    private Boolean hasPermission;
    private List<PlaceData> places;
    private LinearLayoutManager layoutManager;
    /**
     * True from construction until the last row is bound; binds scroll the list only while it is
     * true.
     */
    private Boolean autoScroll;

    public PlaceListAdapter(Context context, String watchId, Boolean hasPermission, List<PlaceData> places, LinearLayoutManager layoutManager) {
        this.context = context;
        this.watchId = watchId;
        this.hasPermission = hasPermission;
        this.places = places;
        this.layoutManager = layoutManager;
        autoScroll = true;
    }

    /**
     * The schedule time is today at hour:min, keeping the current seconds and milliseconds. A
     * start at or after now gets the plain icon, a start already passed gets the _y variant; e.g.
     * at 14:30, hour 9 and min 0 give a passed time, so a home tab shows home_mp_01_y.
     */
    public static void setPlaceIcon(ImageView image, String tabType, String academyType, int hour, int min) {
        Calendar nowTime = new GregorianCalendar();
        Calendar scheduleTime = new GregorianCalendar();

        scheduleTime.set(Calendar.HOUR_OF_DAY, hour);
        scheduleTime.set(Calendar.MINUTE, min);

        // Either null leaves the image untouched, so academyType must be non-null even for tabs
        // that are not academy ones.
        if (tabType == null || academyType == null) {
            return;
        }

        if (nowTime.getTimeInMillis() <= scheduleTime.getTimeInMillis()) {
            if (tabType.equalsIgnoreCase("home")) {
                image.setImageResource(R.drawable.home_mp_01);
            } else if (tabType.equalsIgnoreCase("school")) {
                image.setImageResource(R.drawable.home_mp_02);
            } else if (tabType.equalsIgnoreCase("custom")) {
                image.setImageResource(R.drawable.home_mp_14);
            } else if (tabType.equalsIgnoreCase("academy")) {
                // An academy type matching none of these names leaves the image unchanged, while a
                // tab type matching none of the four uses home_mp_03, the same icon as the unknown
                // academy type.
                if (academyType.equalsIgnoreCase("piano")) {
                    image.setImageResource(R.drawable.home_mp_04);
                } else if (academyType.equalsIgnoreCase("painting")) {
                    image.setImageResource(R.drawable.home_mp_05);
                } else if (academyType.equalsIgnoreCase("taekwondo")) {
                    image.setImageResource(R.drawable.home_mp_06);
                } else if (academyType.equalsIgnoreCase("soccer")) {
                    image.setImageResource(R.drawable.home_mp_07);
                } else if (academyType.equalsIgnoreCase("math")) {
                    image.setImageResource(R.drawable.home_mp_08);
                } else if (academyType.equalsIgnoreCase("english")) {
                    image.setImageResource(R.drawable.home_mp_09);
                } else if (academyType.equalsIgnoreCase("essay")) {
                    image.setImageResource(R.drawable.home_mp_10);
                } else if (academyType.equalsIgnoreCase("tutoring")) {
                    image.setImageResource(R.drawable.home_mp_11);
                } else if (academyType.equalsIgnoreCase("swimming")) {
                    image.setImageResource(R.drawable.home_mp_12);
                } else if (academyType.equalsIgnoreCase("gabe")) {
                    image.setImageResource(R.drawable.home_mp_13);
                } else if (academyType.equalsIgnoreCase("unknown")) {
                    image.setImageResource(R.drawable.home_mp_03);
                }
            } else {
                image.setImageResource(R.drawable.home_mp_03);
            }
        } else {
            if (tabType.equalsIgnoreCase("home")) {
                image.setImageResource(R.drawable.home_mp_01_y);
            } else if (tabType.equalsIgnoreCase("school")) {
                image.setImageResource(R.drawable.home_mp_02_y);
            } else if (tabType.equalsIgnoreCase("custom")) {
                image.setImageResource(R.drawable.home_mp_14_y);
            } else if (tabType.equalsIgnoreCase("academy")) {
                if (academyType.equalsIgnoreCase("piano")) {
                    image.setImageResource(R.drawable.home_mp_04_y);
                } else if (academyType.equalsIgnoreCase("painting")) {
                    image.setImageResource(R.drawable.home_mp_05_y);
                } else if (academyType.equalsIgnoreCase("taekwondo")) {
                    image.setImageResource(R.drawable.home_mp_06_y);
                } else if (academyType.equalsIgnoreCase("soccer")) {
                    image.setImageResource(R.drawable.home_mp_07_y);
                } else if (academyType.equalsIgnoreCase("math")) {
                    image.setImageResource(R.drawable.home_mp_08_y);
                } else if (academyType.equalsIgnoreCase("english")) {
                    image.setImageResource(R.drawable.home_mp_09_y);
                } else if (academyType.equalsIgnoreCase("essay")) {
                    image.setImageResource(R.drawable.home_mp_10_y);
                } else if (academyType.equalsIgnoreCase("tutoring")) {
                    image.setImageResource(R.drawable.home_mp_11_y);
                } else if (academyType.equalsIgnoreCase("swimming")) {
                    image.setImageResource(R.drawable.home_mp_12_y);
                } else if (academyType.equalsIgnoreCase("gabe")) {
                    image.setImageResource(R.drawable.home_mp_13_y);
                } else if (academyType.equalsIgnoreCase("unknown")) {
                    image.setImageResource(R.drawable.home_mp_03_y);
                }
            } else {
                image.setImageResource(R.drawable.home_mp_03_y);
            }
        }
    }

    // Place rows at even positions, connector rows between consecutive places at odd positions
    @Override
    public int getItemCount() {
        // For n places there are 2n - 1 rows; with 3 places, rows 0, 2 and 4 are places 0, 1 and
        // 2, and rows 1 and 3 join places 0-1 and 1-2. The empty check keeps the count at 0 rather
        // than -1.
        return places.isEmpty() ? 0 : places.size() * 2 - 1;
    }

    @Override
    public void onBindViewHolder(PlaceViewHolder holder, int position) {
        Calendar nowTime = new GregorianCalendar();
        // Cloning gives the same date and seconds as nowTime, so only hour and minute differ.
        // position / 2 is the place for even rows and the earlier place of the pair for odd rows,
        // e.g. row 3 uses place 1.
        Calendar scheduleTime = (Calendar) nowTime.clone();

        scheduleTime.set(Calendar.HOUR_OF_DAY, places.get(position / 2).getStartHour());
        scheduleTime.set(Calendar.MINUTE, places.get(position / 2).getStartMinute());

        if (position % 2 == 0) {
            PlaceSchedule data = new PlaceSchedule(places.get(position / 2));
            // Stores the place index, not the adapter position, for the click handler; only place
            // rows store it, and only they show the clickable layout.
            holder.setPosition(position / 2);
            holder.bind(data);

            // At 10:00, a place starting 09:30 is bound inactive and one starting 11:00 active.
            if (nowTime.getTimeInMillis() >= scheduleTime.getTimeInMillis()) {
                holder.setActive(false);
            } else {
                holder.setActive(true);
            }

            // The holder is reused for both row kinds, so each bind sets both parts' visibility;
            // otherwise a recycled holder could show the part left over from its previous row.
            holder.binding.layoutRoot.setVisibility(View.VISIBLE);
            holder.binding.container.setVisibility(View.GONE);
        } else {

            // An odd row 2k + 1 always has a next place k + 1, since the highest odd row is 2n - 3
            // and reads place n - 1, so this get stays in range.
            Calendar nextScheduleTime = new GregorianCalendar();

            nextScheduleTime.set(Calendar.HOUR_OF_DAY, places.get(position / 2 + 1).getStartHour());
            nextScheduleTime.set(Calendar.MINUTE, places.get(position / 2 + 1).getStartMinute());

            holder.binding.layoutRoot.setVisibility(View.GONE);
            holder.binding.container.setVisibility(View.VISIBLE);

            // Mark the gap the current time falls into and scroll it into view once
            if (nowTime.getTimeInMillis() <= nextScheduleTime.getTimeInMillis() && nowTime.getTimeInMillis() >= scheduleTime.getTimeInMillis()) {
                holder.binding.arrowImage.setVisibility(View.VISIBLE);
                if (autoScroll) {
                    // Scrolls so the current gap sits with up to three rows above it, e.g. row 5
                    // scrolls to row 2 at the top; row 1 clamps to 0.
                    if ((position - 3) >= 0) {
                        layoutManager.scrollToPositionWithOffset((position - 3), 0);
                    } else {
                        layoutManager.scrollToPositionWithOffset(0, 0);
                    }
                }
            } else {
                holder.binding.arrowImage.setVisibility(View.GONE);
                // A gap whose next place has also started is fully past; each such gap bound while
                // autoScroll is on scrolls to itself, and the last scroll call made wins.
                if (nowTime.getTimeInMillis() > nextScheduleTime.getTimeInMillis()) {
                    if (autoScroll) {
                        layoutManager.scrollToPositionWithOffset(position, 0);
                    }
                }
            }
        }

        // The first row shows only its bottom line and the last only its top line; with a single
        // place, row 0 is both and shows both.
        if (position == 0) {
            holder.binding.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.binding.bottomLine.setVisibility(View.GONE);
        }

        if (position == getItemCount() - 1) {
            holder.binding.topLine.setVisibility(View.VISIBLE);
            // Cleared here, so later rebinds, e.g. while the user scrolls back, no longer move the
            // list.
            autoScroll = false;
        } else {
            holder.binding.topLine.setVisibility(View.GONE);
        }
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DashboardScheduleItemBinding binding = DashboardScheduleItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new PlaceViewHolder(binding);
    }

    public class PlaceViewHolder extends RecyclerView.ViewHolder {
        public DashboardScheduleItemBinding binding;
        private int position;

        public PlaceViewHolder(DashboardScheduleItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            this.binding.layoutRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasPermission) {
                        Intent intent = MyPlaceActivity.createIntent(context, watchId, places.get(position).getId());
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, context.getString(R.string.dashboard_location_permission_failed_schedule), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        public void bind(PlaceSchedule data) {
            binding.setItem(data);
            // Applies the bound item now instead of on the next frame, so the row has its content
            // before RecyclerView measures it.
            binding.executePendingBindings();
        }

        public void setActive(boolean active) {
            binding.layoutRoot.setActivated(active);
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
