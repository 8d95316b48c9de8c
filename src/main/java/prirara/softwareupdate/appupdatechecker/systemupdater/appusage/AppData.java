/*
 * Plain mutable record of usage figures, filled in by the usage tasks; its public fields are read
 * and written directly.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.appusage;

/**
 * One app's usage in a period, or one usage event of it (package, time and type).
 */
public class AppData {
    public String mName;
    public String mPackageName;
    public String mImage;
    /** Time of the (last) event, epoch milliseconds. */
    public long mEventTime;
    public int mEventType;
    /** Time in the foreground, milliseconds. */
    public long mUsageTime;
    /**
     * FetchAppUsageTask sets this equal to mUsageTime.
     */
    public long mUsageForegroundTime;
    /** Launches. */
    public int mCount;
    /** Bytes over mobile data and Wi-Fi. */
    public long mMobile;
    public long mWifi;
}
