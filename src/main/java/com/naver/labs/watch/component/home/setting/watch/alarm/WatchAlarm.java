/*
 * Pairs the wakeup and bedtime alarms of one watch; both start null, and the settings screen
 * stores this pair per user id and reads a null slot as unset.
 */
package com.naver.labs.watch.component.home.setting.watch.alarm;

public class WatchAlarm {

    private Alarm wakeupAlarm;

    private Alarm bedtimeAlarm;

    public Alarm getBedtimeAlarm() {
        return bedtimeAlarm;
    }

    public Alarm getWakeupAlarm() {
        return wakeupAlarm;
    }

    public void setBedtimeAlarm(Alarm bedtimeAlarm) {
        this.bedtimeAlarm = bedtimeAlarm;
    }

    public void setWakeupAlarm(Alarm wakeupAlarm) {
        this.wakeupAlarm = wakeupAlarm;
    }
}
