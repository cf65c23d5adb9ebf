/*
 * Builds the map bubble for a place's next schedule. getView compares the current time with today
 * at the place's start hour and minute. Before that time, a blue bubble shows the distance and the
 * minutes left; at or after it, a red bubble shows only the distance.
 */
package com.naver.labs.watch.component.home.map2.infowindow;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import com.naver.labs.watch.R;
import com.naver.labs.watch.binding.MapNextInfoWindowBinding;
import com.naver.maps.map.overlay.InfoWindow;

import java.util.Calendar;
import java.util.GregorianCalendar;

import watch.labs.naver.com.watchclient.model.place.PlaceData;

public class PlaceInfoWindowAdapter extends InfoWindow.Adapter {
    private Context context;
    private PlaceData place;

    public PlaceInfoWindowAdapter(Context context, PlaceData place) {
        this.context = context;
        this.place = place;
    }

    @Override
    public View getView(InfoWindow infoWindow) {
        MapNextInfoWindowBinding binding = MapNextInfoWindowBinding.inflate(LayoutInflater.from(context), null, false);

        Calendar presentTime = new GregorianCalendar();
        // The clone keeps today's date and the current seconds and milliseconds, and only hour and
        // minute are replaced. So at 14:29:50 with a 14:30 start, the schedule is 14:30:50 and the
        // bubble is blue; at 14:30:20 the two times are equal and it is red.
        Calendar scheduleTime = (Calendar) presentTime.clone();
        scheduleTime.set(Calendar.HOUR_OF_DAY, place.getStartHour());
        scheduleTime.set(Calendar.MINUTE, place.getStartMinute());

        long presentMillis = presentTime.getTimeInMillis();
        long scheduleMillis = scheduleTime.getTimeInMillis();

        Resources res = context.getResources();
        if(presentMillis < scheduleMillis) {
            binding.container.setBackground(res.getDrawable(R.drawable.bg_map2_next_info_window_blue));
            // The distance is cast to int, which drops the fraction, e.g. 152.8 becomes 152.
            binding.infoText.setText(String.format(context.getString(R.string.map_next_schedule), (int)place.getDistanceFromLastest(), place.getLeftMinutesToSchedule()));
        } else {
            binding.container.setBackground(res.getDrawable(R.drawable.bg_map2_next_info_window_red));
            binding.infoText.setText(String.format(context.getString(R.string.map_next_schedule_not_arrival), (int)place.getDistanceFromLastest()));
        }

        return binding.getRoot();
    }
}
