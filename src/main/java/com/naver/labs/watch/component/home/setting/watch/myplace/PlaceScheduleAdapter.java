/*
 * RecyclerView adapter that lists when a place is active, one row per day-and-time entry. The
 * constructor copies the place's schedules, replaces English three-letter day codes with localized
 * day strings, and merges entries that share the same start and end time into one row whose day
 * text joins the days with ", ". At bind time the place's isDiffWeekSchedule flag picks the mode:
 * per-day mode shows the merged rows, and the other mode builds a single row from the place's
 * seven day flags and its one time range. getItemCount falls back to one row when no schedule list
 * was built, which is the row the flag-based mode fills.
 */
package com.naver.labs.watch.component.home.setting.watch.myplace;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.binding.MyPlaceScheduleItemBaseBinding;
import com.naver.labs.watch.util.DateUtil;

import java.util.ArrayList;

import watch.labs.naver.com.watchclient.model.place.MyPlaceSchedule;
import watch.labs.naver.com.watchclient.model.place.PlaceData;

public class PlaceScheduleAdapter extends RecyclerView.Adapter<PlaceScheduleAdapter.ScheduleViewHolder> {
    private Context context;
    private PlaceData placeData;
    /**
     * Merged display rows, in the order their first schedule appeared; stays null when the place
     * has no schedule list.
     */
    private ArrayList<MyPlaceSchedule> scheduleList;

    public PlaceScheduleAdapter(Context context, PlaceData placeData) {
        this.context = context;
        this.placeData = placeData;

        // Leaving early keeps scheduleList null, so getItemCount reports a single row.
        if (this.placeData.getMyPlaceSchedules() == null) {
            return;
        }

        // Each entry is rebuilt as a new MyPlaceSchedule, and the renaming and merging below work
        // on these new objects rather than on the ones held by placeData.
        ArrayList<MyPlaceSchedule> tempList = new ArrayList<>();
        scheduleList = new ArrayList<>();
        for (MyPlaceSchedule schedule : this.placeData.getMyPlaceSchedules()) {
            tempList.add(new MyPlaceSchedule(schedule));
        }

        for (MyPlaceSchedule schedule : tempList) {
            // Day codes are matched ignoring case; a code matching none of the seven keeps its
            // original text.
            if (schedule.getDayOfWeek().equalsIgnoreCase("mon")) {
                schedule.setDayOfWeek(this.context.getString(R.string.mon));
            } else if (schedule.getDayOfWeek().equalsIgnoreCase("tue")) {
                schedule.setDayOfWeek(this.context.getString(R.string.tue));
            } else if (schedule.getDayOfWeek().equalsIgnoreCase("wed")) {
                schedule.setDayOfWeek(this.context.getString(R.string.wed));
            } else if (schedule.getDayOfWeek().equalsIgnoreCase("thu")) {
                schedule.setDayOfWeek(this.context.getString(R.string.thu));
            } else if (schedule.getDayOfWeek().equalsIgnoreCase("fri")) {
                schedule.setDayOfWeek(this.context.getString(R.string.fri));
            } else if (schedule.getDayOfWeek().equalsIgnoreCase("sat")) {
                schedule.setDayOfWeek(this.context.getString(R.string.sat));
            } else if (schedule.getDayOfWeek().equalsIgnoreCase("sun")) {
                schedule.setDayOfWeek(this.context.getString(R.string.sun));
            }

            if (scheduleList.size() == 0) {
                scheduleList.add(schedule);
                continue;
            }

            boolean isMeged = false;

            // Each new entry is compared with every row so far on all four time fields. For
            // example, Mon 09:00–18:00 followed by Wed 09:00–18:00 gives one row with both day
            // labels. Rows are only added when no match exists, so their time ranges stay distinct
            // and at most one row matches.
            for (MyPlaceSchedule sch : scheduleList) {
                if (schedule.getStartHour() == sch.getStartHour() &&
                        schedule.getStartMinute() == sch.getStartMinute() &&
                        schedule.getEndHour() == sch.getEndHour() &&
                        schedule.getEndMinute() == sch.getEndMinute()) {
                    isMeged = true;
                    sch.setDayOfWeek(sch.getDayOfWeek() + ", " + schedule.getDayOfWeek());
                }
            }

            if (!isMeged) {
                scheduleList.add(schedule);
            }
        }
    }

    @Override
    public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        MyPlaceScheduleItemBaseBinding binding = MyPlaceScheduleItemBaseBinding.inflate(LayoutInflater.from(context), parent, false);
        return new ScheduleViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ScheduleViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as one row, so the flag-based summary still has a row to bind into.
        return scheduleList != null ? scheduleList.size() : 1;
    }

    public class ScheduleViewHolder extends RecyclerView.ViewHolder {
        private MyPlaceScheduleItemBaseBinding binding;

        public ScheduleViewHolder(MyPlaceScheduleItemBaseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(int position) {
            // The divider line is hidden only on the last row.
            binding.underLine.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);

            if (placeData.isDiffWeekSchedule()) {
                MyPlaceSchedule schedule = scheduleList.get(position);

                // 한 글자 요일이면 "요일"을 붙여서 표시
                if (schedule.getDayOfWeek().length() == 1) {
                    binding.dayText.setText(schedule.getDayOfWeek() + "요일");
                } else {
                    binding.dayText.setText(schedule.getDayOfWeek());
                }

                // Shows the entry's own range as "start ~ end", with each side formatted by
                // DateUtil.formatHourMinute.
                binding.timeText.setText(DateUtil.formatHourMinute(schedule.getStartHour(), schedule.getStartMinute()) + " ~ " + DateUtil.formatHourMinute(schedule.getEndHour(), schedule.getEndMinute()));
            } else {
                // Days are appended in a fixed Monday-to-Sunday order, with ", " only before the
                // second and later days.
                StringBuilder dayText = new StringBuilder("");
                if (placeData.isMon()) {
                    dayText.append(context.getString(R.string.mon));
                }
                if (placeData.isTue()) {
                    if (dayText.toString().length() > 0) {
                        dayText.append(", ");
                    }

                    dayText.append(context.getString(R.string.tue));
                }
                if (placeData.isWed()) {
                    if (dayText.toString().length() > 0) {
                        dayText.append(", ");
                    }

                    dayText.append(context.getString(R.string.wed));
                }
                if (placeData.isThu()) {
                    if (dayText.toString().length() > 0) {
                        dayText.append(", ");
                    }

                    dayText.append(context.getString(R.string.thu));
                }
                if (placeData.isFri()) {
                    if (dayText.toString().length() > 0) {
                        dayText.append(", ");
                    }

                    dayText.append(context.getString(R.string.fri));
                }
                if (placeData.isSat()) {
                    if (dayText.toString().length() > 0) {
                        dayText.append(", ");
                    }

                    dayText.append(context.getString(R.string.sat));
                }
                if (placeData.isSun()) {
                    if (dayText.toString().length() > 0) {
                        dayText.append(", ");
                    }

                    dayText.append(context.getString(R.string.sun));
                }

                // The suffix is added only when the whole text is one character, so it applies to
                // a single day whose label is one character; any two days joined by ", " are
                // longer than that.
                if (dayText.toString().length() == 1) {
                    dayText.append("요일");
                }

                binding.dayText.setText(dayText.toString());
                // In this mode every row shows the place-level time range rather than a
                // per-schedule one.
                binding.timeText.setText(DateUtil.formatHourMinute(placeData.getStartHour(), placeData.getStartMinute()) + " ~ " + DateUtil.formatHourMinute(placeData.getEndHour(), placeData.getEndMinute()));
            }
        }
    }
}
