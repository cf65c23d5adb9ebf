/*
 * Shows one month as a seven-column grid of day cells and reports taps on them. The constructor
 * sets three things: the shown month, an optional start date that is kept only when it falls in
 * that month, and a lower-bound date read from the last watch. It then builds a DayAdapter, whose
 * items are computed once from these values. DayViewHolder styles each cell from its DayItem and
 * the current clock. A tap on an enabled cell sets that day on the shared displayMonth and passes
 * it to the registered OnCalendarEventListener. onMeasure makes the grid take its full height
 * instead of scrolling.
 */
package com.naver.labs.watch.component.home.title;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.labs.watch.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarGridView extends GridView {
    private OnCalendarEventListener listener;
    /**
     * Shared with the caller and with DayAdapter.month, since no copy is made; each item click
     * overwrites its day of month in place.
     */
    private Calendar displayMonth;
    private DayAdapter dayAdapter;
    /**
     * Despite its name, this holds the last watch's recovery, pairing or phone-verification time,
     * which bounds the earliest day that stays enabled.
     */
    private Calendar todayCalendar;
    /**
     * Null unless the constructor's minDate falls in the shown month; DayAdapter flags the
     * matching day from it.
     */
    private Calendar minDate;

    // 기본 interface
    public interface OnCalendarEventListener {
        /**
         * date is the grid's own displayMonth with the tapped day set, so a listener that keeps it
         * must copy it before the next tap changes it.
         */
        void onDaySelected(Calendar date, boolean isSelected);
    }

    public CalendarGridView(Context context, Calendar minDate, Calendar displayMonth) {
        super(context);

        this.displayMonth = displayMonth;

        // A start date from another month is dropped, so no cell in this grid gets flagged for it.
        if (DateUtil.isSameMonth(minDate, displayMonth)) {
            this.minDate = minDate;
        }

        todayCalendar = new GregorianCalendar();
        // Takes the first non-null ISO string among recoveredAt, pairedAt and phoneVerifiedAt, in
        // that order; the last watch must be present.
        if (WatchApp.getInstance().getAuthManager().getLastWatch().getRecoveredAt() != null) {
            todayCalendar.setTime(DateUtil.parseIsoDate(WatchApp.getInstance().getAuthManager().getLastWatch().getRecoveredAt()));
        } else if (WatchApp.getInstance().getAuthManager().getLastWatch().getPairedAt() != null) {
            todayCalendar.setTime(DateUtil.parseIsoDate(WatchApp.getInstance().getAuthManager().getLastWatch().getPairedAt()));
        } else {
            todayCalendar.setTime(DateUtil.parseIsoDate(WatchApp.getInstance().getAuthManager().getLastWatch().getPhoneVerifiedAt()));
        }

        // Runs last because DayAdapter reads minDate and todayCalendar while it builds its items.
        initGrid(context);
    }


    /**
     * 그리드 아이템 클릭에 대한 리스너를 등록한다.
     */
    private void initGrid(Context context) {
        // Seven columns match the Sunday-first padding that DayAdapter puts before day 1.
        setNumColumns(7);
        // Removes the default tap highlight; cell state is shown through setSelected and
        // setActivated on the day text instead.
        setSelector(android.R.color.transparent);

        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions rejected by DayAdapter.isEnabled do not report clicks, so padding
                // cells never reach this code.
                DayItem item = dayAdapter.getItem(position);
                if (listener != null) {
                    displayMonth.set(Calendar.DAY_OF_MONTH, item.day);
                    listener.onDaySelected(displayMonth, item.isSelected);
                }
            }
        });

        dayAdapter = new DayAdapter(getContext(), displayMonth);
        setAdapter(dayAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size makes the grid measure every row rather than a scrolling
        // window. Writing the height back lets a scrolling parent give it full height, and this
        // requires layout params to exist already.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST));
        getLayoutParams().height = getMeasuredHeight();
    }

    /**
     * 날짜 선택 리스너를 등록한다.
     */
    public void setOnCalendarEventListener(OnCalendarEventListener l) {
        this.listener = l;
    }

    // 모델
    class DayItem {
        private boolean isSelected;
        private boolean isToday;
        private boolean isEnabled;
        private int day;
        /**
         * Holds a Calendar.MONTH index, which is zero-based, not a day; day holds the day of month
         * and is 0 for padding cells.
         */
        private int dayOfMonth;

        public DayItem() {
            this(0, 0, false, false, false);
        }

        public DayItem(int dayOfMonth, int day, boolean isSelected, boolean isToday, boolean isEnabled) {
            this.dayOfMonth = dayOfMonth;
            this.day = day;
            this.isSelected = isSelected;
            this.isToday = isToday;
            this.isEnabled = isEnabled;
        }
    }

    // dayViewHolder
    class DayViewHolder {
        private DayItem item;
        private TextViewWithFont dayText;

        public DayViewHolder(View convertView) {
            dayText = convertView.findViewById(R.id.tv_day);
            // The holder stores itself as the view's tag, and getView reads it back when the cell
            // is reused.
            convertView.setTag(this);
        }

        public void bind(DayItem item) {
            this.item = item;

            // Padding cells become INVISIBLE rather than GONE, so the grid keeps their column.
            if (item.day > 0) {
                dayText.setText(String.valueOf(item.day));
                dayText.setSelected(item.isToday);

                if (item.isSelected) {
                    dayText.setActivated(true);
                    dayText.setFont(getResources().getString(R.string.font_bold));
                } else {
                    if (!item.isToday) {
                        dayText.setActivated(false);
                        dayText.setFont(getResources().getString(R.string.font_regular));
                        // Compares the stored month index and the shown year against the current
                        // month and the start month to disable days past today or before the start.
                        Calendar now = Calendar.getInstance();
                        // For example, with now on June 15, days 16 to 30 of June in the current
                        // year are disabled.
                        if ((displayMonth.get(Calendar.YEAR) == now.get(Calendar.YEAR) && item.dayOfMonth == now.get(Calendar.MONTH) && item.day > now.get(Calendar.DATE))
                            || (displayMonth.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR) && item.dayOfMonth == todayCalendar.get(Calendar.MONTH) && item.day < todayCalendar.get(Calendar.DATE))) {
                            dayText.setEnabled(false);
                        }
                    } else {
                        dayText.setFont(getResources().getString(R.string.font_bold));
                    }
                }


                dayText.setVisibility(View.VISIBLE);
            } else {
                dayText.setVisibility(View.INVISIBLE);
            }
        }
    }

    // dayAdaptor
    private class DayAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<DayItem> items = new ArrayList<>();
        private Calendar month;

        public DayAdapter(Context context, Calendar displayMonth) {
            this.context = context;
            this.month = displayMonth;

            Calendar calendar = (Calendar) month.clone();
            // Starts from day 1 on a clone, so displayMonth keeps its own day.
            calendar.set(Calendar.DATE, 1);

            // The number of leading blanks is the weekday offset from Sunday: a month starting on
            // Wednesday (4) gets 4 - 1 = 3 empty DayItems.
            int weeks = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            while (weeks-- > 0)
                items.add(new DayItem());

            Calendar now = DateUtil.now();
            // Steps one date at a time until the month index changes, adding one item per date.
            while (calendar.get(Calendar.MONTH) == month.get(Calendar.MONTH)) {
                boolean isToday = DateUtil.isToday(calendar);
                boolean isSelected = minDate != null && DateUtil.isSameDayOfYear(minDate, calendar);
                Calendar nextDay = (Calendar) todayCalendar.clone();
                nextDay.add(Calendar.DATE, -1);

                // A day is enabled if it is today, or if DateUtil.isBeforeDay places it before now
                // and after the day preceding todayCalendar.
                boolean isEnabled = (isToday || (DateUtil.isBeforeDay(calendar, now) && DateUtil.isBeforeDay(nextDay, calendar)));

                items.add(new DayItem(calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), isToday, isSelected, isEnabled));
                calendar.add(Calendar.DATE, 1);
            }

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public DayItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            DayItem item = getItem(position);
            // Padding cells, items built as not enabled, and items whose isToday flag is set do
            // not respond to taps.
            return item.day > 0 && item.isEnabled && !item.isToday;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A newly inflated cell gets a DayViewHolder that tags itself onto the view;
                // recycled cells already carry one.
                convertView = LayoutInflater.from(context).inflate(R.layout.custom_item_calendar_day, null);
                new DayViewHolder(convertView);
            }

            DayItem item = getItem(position);
            DayViewHolder holder = (DayViewHolder) convertView.getTag();
            holder.bind(item);

            return convertView;
        }
    }
}
