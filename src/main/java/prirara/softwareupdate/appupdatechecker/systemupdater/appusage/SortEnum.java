/*
 * Turns a duration index into a period and its time range through AppUtils.getTimeRange.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.appusage;

/**
 * The periods of R.array.duration, in its order, which is the order AppUtils.getTimeRange
 * switches on.
 */
public enum SortEnum {
    TODAY(0),
    YESTERDAY(0),
    LAST_7_DAYS(0),
    LAST_30_DAYS(0),
    THIS_YEAR(0),
    TWO_DAYS_AGO(2),
    THREE_DAYS_AGO(3);

    /** For the "days ago" periods: which day. */
    public final int daysAgo;

    SortEnum(int daysAgo) {
        this.daysAgo = daysAgo;
    }

    /** The [start, end] of the period at this index of R.array.duration, epoch milliseconds. */
    public static long[] range(int durationIndex) {
        // An index outside 0 to 6 throws ArrayIndexOutOfBoundsException. Example: index 5 picks
        // TWO_DAYS_AGO and asks for day 2.
        SortEnum period = values()[durationIndex];
        return AppUtils.getTimeRange(period, period.daysAgo);
    }
}
