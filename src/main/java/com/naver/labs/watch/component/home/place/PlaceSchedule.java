/*
 * Copies one place's type, name and start time into public fields for the row layout, and builds
 * timeLabel once in the constructor as a Korean morning or afternoon prefix plus h:mm.
 */
package com.naver.labs.watch.component.home.place;

import java.util.Calendar;

import watch.labs.naver.com.watchclient.model.place.PlaceData;

public class PlaceSchedule {
    public String tabType;
    public String academyType;
    public String name;
    public int startHour, startMinute;
    public String timeLabel;

    public PlaceSchedule(PlaceData placeData) {
        this.tabType = placeData.getTabType();
        this.academyType = placeData.getAcademyType();
        this.name = placeData.getName();
        this.startHour = placeData.getStartHour();
        this.startMinute = placeData.getStartMinute();

        formatTime();
    }

    private void formatTime() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, startHour);
        cal.set(Calendar.MINUTE, startMinute);

        // The hour comes from the 12-hour field, e.g. 13:05 becomes 오후 1:05 with the minute padded
        // to two digits.
        timeLabel = cal.get(Calendar.AM_PM) == Calendar.AM ? "오전 " : "오후 ";
        // Noon is shown as 12 rather than 0
        if (cal.get(Calendar.HOUR_OF_DAY) == 12) {
            timeLabel += cal.get(Calendar.HOUR_OF_DAY) + ":" + String.format("%02d", cal.get(Calendar.MINUTE));
        } else {
            timeLabel += cal.get(Calendar.HOUR) + ":" + String.format("%02d", cal.get(Calendar.MINUTE));
        }
    }
}
