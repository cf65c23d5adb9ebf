/*
 * Static helpers that convert date strings in a few fixed patterns (yyyyMMdd, ISO with a numeric
 * zone, yyyy-MM-dd HH:mm:ss, HH:mm) to and from Date and Calendar. They also build Korean-locale
 * labels and compare days or time gaps. Most methods create a SimpleDateFormat per call and turn a
 * ParseException into an empty string, null, false or another fallback. Callers can tell a failure
 * from a real result only by that value. Three formatters are shared static fields, and patterns
 * without an explicit Locale use the device's default locale.
 */
package com.naver.labs.watch.util;

import android.content.Context;

import com.naver.labs.watch.R;
import com.naver.labs.watch.common.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings("WeakerAccess")
public class DateUtil {
    /**
     * M.d prints month and day without zero padding, so March 7 prints as 3.7.
     */
    private static final SimpleDateFormat MONTH_DAY_FORMAT = new SimpleDateFormat("M.d");
    /**
     * E prints the short weekday name in the default locale.
     */
    private static final SimpleDateFormat WEEKDAY_FORMAT = new SimpleDateFormat("E");
    private static final SimpleDateFormat COMPACT_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");

    public static String formatTimeMillis(long timeMillis) {
        return formatAmPm(new Date(timeMillis));
    }

    /**
     * The result is M.d, a space, then the today or yesterday label when there is one, or else the
     * weekday in parentheses.
     */
    public static final String formatDateWithWeekday(Context context, Date date) {
        String day = formatRelativeDayLabel(context, date);
        return MONTH_DAY_FORMAT.format(date) + " " + (day == null ? formatWeekdayInParens(date) : day);
    }

    public static String formatCompactDateString(String dateFormat, String dateString) {
        // Only 8-character input is accepted, and anything else returns an empty string. Digits
        // are not checked, so a non-numeric part throws NumberFormatException.
        if (StringUtils.isEmpty(dateString) || dateString.length() != 8) {
            return "";
        }

        // Starts from the current time, so the clock fields of now are kept and only year, month
        // and day change. Calendar months are 0-based, so month text 03 becomes Calendar month 2.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, Integer.valueOf(dateString.substring(0, 4)));
        calendar.set(Calendar.MONTH, Integer.valueOf(dateString.substring(4, 6)) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(dateString.substring(6)));

        return formatCalendar(dateFormat, calendar);
    }

    /**
     * Any failure, such as a null pattern, null input or text that does not match fromFormat, is
     * printed and gives an empty string.
     */
    public static String reformatDate(String fromFormat, String toFormat, String from) {
        String to = "";
        try {
            Date from_date = new SimpleDateFormat(fromFormat).parse(from);
            if (from_date != null) {
                SimpleDateFormat to_date = new SimpleDateFormat(toFormat);
                to = to_date.format(from_date);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return to;
    }

    public static String formatCalendar(String format, Calendar calendar) {
        return formatDate(format, calendar.getTime());
    }

    public static String formatDate(String format, Date date) {
        // A null date gives an empty string. Locale.KOREA makes the a marker print as 오전 or 오후.
        return date != null ? new SimpleDateFormat(format, Locale.KOREA).format(date) : "";
    }

    // 날짜 데이터 포맷팅: 01월 01일 오후 1:11
    public static String formatChatTime(String strDate, boolean isLine) {
        // Input must match the ISO pattern with a numeric zone such as +0900. isLine chooses a
        // one-line label or one with a line break before the time.
        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        Date date = null;

        try {
            date = isoFormat.parse(strDate);
        } catch(ParseException e) {
            e.printStackTrace();
            return "";
        }

        return isLine ? formatDate("MM월 dd일 a h:mm", date) : formatDate("MM월 dd일\na h:mm", date);
    }

    public static String formatCompactDate(Date date) {
        return formatDate("yyyyMMdd", date);
    }

    public static Calendar now() {
        return Calendar.getInstance();
    }

    /**
     * Returns null rather than a Calendar set to now when the text does not parse.
     */
    public static Calendar parseCompactCalendar(String value) {
        Calendar calendar = Calendar.getInstance();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            calendar.setTime(sdf.parse(value));

            return calendar;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    // 시, 분으로 Date 생성
    public static Date parseTime(int hour, int min) {
        // The parsed Date falls on the epoch day in the default time zone, so only its hour and
        // minute mean anything.
        String time = String.format("%02d:%02d", hour, min);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.KOREA);
        Date date = null;

        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

        return date;
    }

    public static boolean isToday(Calendar calendar) {
        return isSameDayOfYear(calendar, Calendar.getInstance());
    }

    /**
     * Compares era, then year, then day of year and ignores time of day; the same day gives false.
     */
    public static boolean isBeforeDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        if (cal1.get(Calendar.ERA) < cal2.get(Calendar.ERA)) return true;
        if (cal1.get(Calendar.ERA) > cal2.get(Calendar.ERA)) return false;
        if (cal1.get(Calendar.YEAR) < cal2.get(Calendar.YEAR)) return true;
        if (cal1.get(Calendar.YEAR) > cal2.get(Calendar.YEAR)) return false;
        return cal1.get(Calendar.DAY_OF_YEAR) < cal2.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameDay(Date date1, Date date2) {
        // Compares the yyyyMMdd text of both dates in the default time zone, so any two times on
        // one calendar day are equal.
        return COMPACT_DATE_FORMAT.format(date1).equals(COMPACT_DATE_FORMAT.format(date2));
    }

    /**
     * Counts whole hours truncated toward zero, so 1 h 59 min gives 1. A parse error or null input
     * is printed and also gives 0, the same as a gap under an hour.
     */
    public static long hoursBetween(String start, String end) {
        long hours = 0;

        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate = format.parse(start);
            Date endDate = format.parse(end);

            // milliseconds
            long different = endDate.getTime() - startDate.getTime();

            hours = different / 1000 / 60 / 60;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hours;
    }

    // 시간 데이터 포맷팅: 00시 00분 -> 오전 1:11 형식
    public static String formatHourMinute(int hour, int min) {
        // Hour 13 and minute 5 give 오후 1:05. SimpleDateFormat is lenient by default, so 25:00
        // rolls over to 01:00 and prints 오전 1:00.
        String time = String.format("%02d:%02d", hour, min);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.KOREA);
        Date date = null;

        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        return formatAmPm(date);
    }

    // 오늘/어제 데이터 포맷팅
    public static String formatRelativeDayLabel(Context context, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // The label comes from comparing yyyyMMdd text with today and yesterday. 0 is today,
        // 1 is yesterday, and anything else, including future dates, gives null.
        Calendar yesterday = DateUtil.now();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        String day = sdf.format(date);
        int diff = day.equals(sdf.format(DateUtil.now().getTime())) ? 0
                : day.equals(sdf.format(yesterday.getTime())) ? 1 : -1;
        switch (diff){
            case 0:
               return "(" + context.getString(R.string.today) + ")";
            case 1:
               return "(" + context.getString(R.string.yesterday) + ")";
            default:
                return null;
        }
    }

    // 시간 데이터 포맷팅: ISO 포맷 반환 -> 오전 1:11 형식
    public static String formatIsoTime(String date) {
        // The zone must be numeric, for example +0900.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.KOREA);
        Date toDate = null;

        try {
            toDate = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        return formatAmPm(toDate);
    }

    public static String formatFullTimestamp(Date date) {
        return formatDate("yyyyMMddHHmmss", date);
    }

    /**
     * Same day means equal day of year, year and era; clock time is ignored.
     */
    public static boolean isSameDayOfYear(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        return (cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA));
    }

    //yyyyMMdd 형식으로 들어온 de에 대한 한글 요일명을 주는 메서드
    public static String weekdayName(String de) throws Exception {
        // Parse errors are not caught and reach the caller through throws Exception.
        String str_day = "";

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

        Date dateTime= dateFormat.parse(de);

        Calendar cal = Calendar.getInstance();
        cal.setTime(dateTime);
        int day = cal.get(Calendar.DAY_OF_WEEK);

        switch(day)
        {
            case Calendar.SUNDAY :
                str_day="일"; break;
            case Calendar.MONDAY :
                str_day ="월"; break;
            case Calendar.TUESDAY :
                str_day="화"; break;
            case Calendar.WEDNESDAY :
                str_day ="수"; break;
            case Calendar.THURSDAY :
                str_day="목"; break;
            case Calendar.FRIDAY :
                str_day="금"; break;
            case Calendar.SATURDAY :
                str_day="토"; break;
        }

        return str_day ;
    }


    /** 두 날짜의 시간 차이를 구한다.
     * @param start 시작일
     * @param end 종료일
     * @return "n시간 m분" 형식의 차이
     */
    public static String formatDuration(String start, String end) {

        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.KOREA);
        String diffStr = "";

        try {
            Date startDate = isoFormat.parse(start);
            Date endDate = isoFormat.parse(end);

            // Counts whole minutes, truncated. 125 min gives 2시간5분 and exactly 60 gives 1시간. Zero
            // or negative gaps give an empty string, because neither test is above 0.
            long diff = (endDate.getTime() - startDate.getTime()) / (60 * 1000);

            if(diff / 60 > 0) {
                diffStr = diffStr + (diff / 60) + "시간";
            }
            if(diff % 60 > 0) {
                diffStr = diffStr + (diff % 60) + "분";
            }
        }
        catch (ParseException e) {
            e.printStackTrace();
            diffStr = "";
        }

        return diffStr;
    }

    public static String formatIsoDate(Date date) {
        return formatDate("yyyy-MM-dd'T'HH:mm:ssZ", date);
    }

    public static boolean isSameMonth(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        return (cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA));
    }

    /**
     * Input is yyyy-MM-dd HH:mm:ss. Output uses the Korean weekday and AM/PM marker with a
     * zero-padded 12-hour clock, such as 오후 01:30. Any exception yields an empty string.
     */
    public static String formatDottedDate(String strdate) {

        String resultDate = "";
        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;

        try {
            date = isoFormat.parse(strdate);

            SimpleDateFormat transFormat = new SimpleDateFormat("yyyy.MM.dd(EEE) aa hh:mm", Locale.KOREA);
            resultDate = transFormat.format(date);
        }
        catch (Exception e) {
            e.printStackTrace();
            resultDate = "";
        }

        return resultDate;
    }

    public static String formatAmPm(Date date) {
        return formatDate("a h:mm", date);
    }

    /** 15분 이상이면 true, 15분 미만이면 false
     * @param start 시작일
     * @param end 종료일
     * @return boolean
     */
    public static boolean isGapOver15Minutes(String start, String end) {
        // True when the gap is at least 15 whole minutes: diff/60 catches an hour or more and
        // diff%60 catches the rest. 14 min 59 s truncates to 14 and gives false, and a negative
        // gap gives false.
        boolean result = false;
        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        try {
            Date startDate = isoFormat.parse(start);
            Date endDate = isoFormat.parse(end);
            long diff = (endDate.getTime() - startDate.getTime()) / (60 * 1000);
            if (diff / 60 > 0 || (diff % 60 >= 15)) {
                result = true;
            }
        }
        catch (ParseException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    public static final String formatWeekdayInParens(Date date) {
        return "(" + WEEKDAY_FORMAT.format(date) + ")";
    }

    public static boolean isTodayIso(String isoDate) {
        // The offset in the text is applied, and the day is then compared in the device time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        Calendar cal = Calendar.getInstance();

        try {
            cal.setTime(sdf.parse(isoDate));
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        return isSameDayOfYear(cal, Calendar.getInstance());
    }


    /**
     * The sense here is the reverse: true when the gap is under 45 whole minutes. 44 gives true,
     * 45 gives false, and a negative gap or a parse failure gives true.
     */
    public static boolean isWithin45Minutes(String start, String end) {
        boolean result = false;
        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        try {


            Date startDate = isoFormat.parse(start);
            Date endDate = isoFormat.parse(end);
            long diff = (endDate.getTime() - startDate.getTime()) / (60 * 1000);
            if (diff / 60 > 0 || (diff % 60 >= 45)) {
                result = false;
            } else {
                result = true;
            }

            Logger.info("diff : " + diff);
        }
        catch (ParseException e) {
            e.printStackTrace();
            result = true;
        }

        return result;
    }

    /**
     * Falls back to the current time, not null, when parsing fails.
     */
    public static Date parseIsoDate(String isoDate) {

        Date date = new Date();

        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        try {
            date = isoFormat.parse(isoDate);
        }
        catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }
}
