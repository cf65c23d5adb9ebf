/*
 * One day cell of a calendar grid, where a date of zero marks a blank cell.
 */
package watch.labs.naver.com.watchclient.model.home;

public class CalendarItem {
    private int date = 0;
    private boolean isSelected = false;
    private boolean isToday = false;

    /**
     * Creates a blank, unselected cell that is not today.
     */
    public CalendarItem() {
    }

    public CalendarItem(int date, boolean isSelected, boolean isToday) {
        this.date = date;
        this.isSelected = isSelected;
        this.isToday = isToday;
    }

    public int getDate() {
        return date;
    }

    /**
     * Blank cells render as an empty string, and a date of 15 becomes "15".
     */
    public String getDateString() {
        return date == 0 ? "" : String.valueOf(date);
    }

    public boolean isEmpty() {
        return date == 0;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isToday() {
        return isToday;
    }
}
