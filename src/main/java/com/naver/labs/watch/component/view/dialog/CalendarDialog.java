/*
 * Full-screen month picker. A ViewPager shows one CalendarGridView per month, with at most six
 * months ending at the current one. A tapped day is handed to OnDatePickListener and the dialog
 * then closes. newInstance() stores the preselected date in the arguments, onCreate() restores it
 * into calendar, and onCreateView() builds MonthPagerAdapter around it and opens that month's
 * page. pageChangeListener keeps the year.month indicator, the arrow states and the pager height
 * in step with the shown page. An arrow click moves one page, and any other click dismisses the
 * dialog.
 */
package com.naver.labs.watch.component.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.binding.WrapPagerBinding;
import com.naver.labs.watch.component.home.title.CalendarGridView;
import com.naver.labs.watch.util.DateUtil;
import com.naver.labs.watch.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CalendarDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener {

    private WrapPagerBinding binding;

    OnDatePickListener listener;

    private MonthPagerAdapter adapter;

    /**
     * Restored in onCreate(). The fragment lifecycle runs onCreate() before onCreateView(), which
     * passes this value to the adapter.
     */
    private Calendar calendar;

    /**
     * The selected date travels in the arguments as epoch milliseconds under SELECTED_DATE, and
     * onCreate(Bundle) reads it back into calendar.
     */
    public static CalendarDialog newInstance(Calendar calendar) {
        Bundle args = new Bundle();
        args.putLong("SELECTED_DATE", calendar.getTime().getTime());

        CalendarDialog fragment = new CalendarDialog();
        // Style 2 is DialogFragment.STYLE_NO_FRAME, so the full_dialog_fragment theme controls the
        // whole window.
        fragment.setStyle(2, R.style.full_dialog_fragment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_calendar, container, false);
        // A click on the root reaches the default branch of onClick(), so it dismisses the dialog.
        binding.getRoot().setOnClickListener(this);
        adapter = new MonthPagerAdapter(calendar, new CalendarGridView.OnCalendarEventListener() {
            @Override
            public void onDaySelected(Calendar date, boolean fromUser) {
                // Without a listener, tapping a day neither logs nor dismisses.
                if (listener != null) {
                    // Log
                    WatchApp.getInstance().getDeviceInfo().logEvent("map_history", "location", "pick_date");

                    listener.onDatePicked(date, fromUser);
                    dismiss();
                }
            }
        });
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.addOnPageChangeListener(pageChangeListener);
        // Opens on the selected date's month. If that month is outside the list,
        // getCurrentPosition() falls back to the newest month.
        binding.viewPager.setCurrentItem(adapter.getCurrentPosition());

        binding.leftImage.setOnClickListener(this);
        binding.rightImage.setOnClickListener(this);

        Calendar shownMonth = adapter.getMonth(binding.viewPager.getCurrentItem());
        // MONTH is zero-based, so the +1 and %02d turn MONTH 8 into the suffix .09.
        binding.indicatorText.setText(String.format("%d.%02d", shownMonth.get(Calendar.YEAR), shownMonth.get(Calendar.MONTH) + 1));
        return binding.getRoot();
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Instances must come from newInstance(). Otherwise getArguments() returns null here.
        long selectedTime = args.getLong("SELECTED_DATE");
        calendar = Calendar.getInstance();
        calendar.setTime(new Date(selectedTime));
    }

    @Override
    public void onClick(View view) {
        int position = 0;
        switch (view.getId()) {
            case R.id.btn_prev_month:
                position = binding.viewPager.getCurrentItem();
                // Stops at the first page instead of leaving the bounds to setCurrentItem.
                if (!adapter.canGoPrevious(position))
                    return;
                binding.viewPager.setCurrentItem(position - 1, true);
                break;

            case R.id.btn_next_month:
                position = binding.viewPager.getCurrentItem();
                // Stops at the last page, which is always the current month.
                if (!adapter.canGoNext(position))
                    return;
                binding.viewPager.setCurrentItem(position + 1, true);
                break;

            // Every other click, including on the root view registered in onCreateView(), goes to dismiss().
            default:
                dismiss();
                break;
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            Calendar month = adapter.getMonth(position);
            binding.indicatorText.setText(String.format("%d.%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1));

            boolean enableNext = adapter.canGoNext(position);
            binding.leftImage.setEnabled(enableNext);
            boolean enablePrevious = adapter.canGoPrevious(position);
            binding.rightImage.setEnabled(enablePrevious);

            // Looks up the page by the position tag set in instantiateItem(), so the pager can
            // take that page's measured height.
            View view = binding.viewPager.findViewWithTag(position);
            ViewGroup.LayoutParams params = binding.viewPager.getLayoutParams();
            if (view != null) {
                params.height = view.getHeight();
            } else {
                // Page view not attached: estimate the height from the number of weeks in the month
                month.set(Calendar.DAY_OF_MONTH, month.getActualMaximum(Calendar.DAY_OF_WEEK_IN_MONTH));
                // The height is one 42 dp row per week. For example, a month that spans 5 weeks
                // gives 5 × 42 = 210 dp.
                int weekCount = month.getActualMaximum(Calendar.WEEK_OF_MONTH);
                params.height = weekCount * DisplayUtil.dpToPx(getContext(), 42);
            }
        }
    };

    /**
     * Owns the list of month pages, kept oldest first so position 0 is the earliest month and the
     * last position is the current month.
     */
    private class MonthPagerAdapter extends PagerAdapter {

        private ArrayList<Calendar> months = new ArrayList<>();

        private Calendar selectedDate;
        private Calendar startDate;

        private CalendarGridView.OnCalendarEventListener listener;

        public MonthPagerAdapter(Calendar selectedDate, CalendarGridView.OnCalendarEventListener listener) {
            this.selectedDate = selectedDate;
            this.listener = listener;

            // The first month comes from the last watch's recovery time, else its pairing time,
            // else its phone verification time, each parsed as an ISO date.
            startDate = new GregorianCalendar();
            if (WatchApp.getInstance().getAuthManager().getLastWatch().getRecoveredAt() != null) {
                startDate.setTime(DateUtil.parseIsoDate(WatchApp.getInstance().getAuthManager().getLastWatch().getRecoveredAt()));
            } else if (WatchApp.getInstance().getAuthManager().getLastWatch().getPairedAt() != null) {
                startDate.setTime(DateUtil.parseIsoDate(WatchApp.getInstance().getAuthManager().getLastWatch().getPairedAt()));
            } else {
                startDate.setTime(DateUtil.parseIsoDate(WatchApp.getInstance().getAuthManager().getLastWatch().getPhoneVerifiedAt()));
            }

            // Counts the months from the start month to the current month, both included, by
            // moving startTmp forward one month at a time. A start in the current month gives 1,
            // and a start three months earlier gives 4.
            long count = 1;
            Calendar currentDate = DateUtil.now();
            Calendar startTmp = (Calendar) startDate.clone();
            while (!(currentDate.get(Calendar.YEAR) == startTmp.get(Calendar.YEAR)
                    && currentDate.get(Calendar.MONTH) == startTmp.get(Calendar.MONTH))) {
                startTmp.add(Calendar.MONTH, 1);
                count++;
            }
            // Limits the pager to six months however old the start date is.
            if (count > 6) {
                count = 6;
            }

            // The first pass adds the current month unchanged, and each later pass steps back one
            // month. Inserting at index 0 keeps the list oldest first, so a count of 3 yields the
            // month two back, the month one back, then the current month.
            for (int i = 0; i < count; i++) {
                currentDate.add(Calendar.MONTH, i == 0 ? 0 : -1);
                months.add(0, (Calendar) currentDate.clone());
            }
        }

        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Every page receives the same selectedDate. The position tag lets onPageSelected()
            // find this view.
            CalendarGridView view = new CalendarGridView(container.getContext(), selectedDate, months.get(position));
            view.setOnCalendarEventListener(listener);
            view.setTag(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public Calendar getMonth(int pos) {
            return months.get(pos);
        }

        /**
         * Returns the page whose year and month match selectedDate, or the last index when none
         * does.
         */
        public int getCurrentPosition() {
            for (int i = 0; i < months.size(); i++) {
                if (selectedDate.get(Calendar.YEAR) == months.get(i).get(Calendar.YEAR)
                        && selectedDate.get(Calendar.MONTH) == months.get(i).get(Calendar.MONTH)) {
                    return i;
                }
            }
            return months.size() - 1;
        }

        public boolean canGoNext(int pos) {
            return pos < getCount() - 1;
        }

        public boolean canGoPrevious(int pos) {
            return pos > 0;
        }
    }

    public interface OnDatePickListener {
        /**
         * init receives the fromUser flag that CalendarGridView passed with the day.
         */
        void onDatePicked(Calendar date, boolean init);
    }
}
