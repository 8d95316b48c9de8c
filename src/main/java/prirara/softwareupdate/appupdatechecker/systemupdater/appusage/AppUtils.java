/*
 * Static helpers turn a period choice into a two-element {start, end} range in epoch milliseconds,
 * format durations and byte counts, and query the PackageManager about packages. An instance keeps
 * the context's PackageManager for the per-package lookups used by getInstalledApps. getTimeRange
 * maps a SortEnum value onto one of the range builders. Most package lookups catch
 * NameNotFoundException and return a fallback such as 0, "", "(unknown)", a bundled icon or false.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.appusage;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import android.text.format.DateUtils;
import androidx.core.app.ActivityCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import prirara.softwareupdate.appupdatechecker.systemupdater.R;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.UnintallAppData;

public class AppUtils {
    public static final String PARCELABLE_CLASS_NAME = "dataholder";
    public static final int PERMISSION_READ_PHONE_STATE = 171;
    public PackageManager packageManager;

    public AppUtils(Context context) {
        this.packageManager = context.getPackageManager();
    }

    public static long[] getLast7DaysRange() {
        Calendar instance = Calendar.getInstance();
        // Going back 6 days keeps today as the seventh day, and the start keeps the current time
        // of day rather than midnight.
        instance.add(Calendar.DAY_OF_MONTH, -6);
        return new long[]{instance.getTimeInMillis(), System.currentTimeMillis()};
    }

    /**
     * Going back 29 days makes today the thirtieth day, and the start keeps the current time of
     * day, as in the seven-day range.
     */
    public static long[] getLast30DaysRange() {
        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.DAY_OF_MONTH, -29);
        return new long[]{instance.getTimeInMillis(), System.currentTimeMillis()};
    }

    public static long[] getYearToDateRange() {
        long currentTimeMillis = System.currentTimeMillis();
        Calendar instance = Calendar.getInstance();
        // This gives midnight on January 1 of the current year.
        instance.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
        instance.set(Calendar.MONTH, 0);
        instance.set(Calendar.DAY_OF_MONTH, 1);
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        return new long[]{instance.getTimeInMillis(), currentTimeMillis};
    }

    /**
     * Starts at local midnight today and ends now.
     */
    public static long[] getTodayRange() {
        long currentTimeMillis = System.currentTimeMillis();
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        return new long[]{instance.getTimeInMillis(), currentTimeMillis};
    }

    public static long[] getYesterdayRange() {
        long currentTimeMillis = System.currentTimeMillis();
        Calendar instance = Calendar.getInstance();
        // Subtracting 24 hours and then clearing the time fields lands on midnight at the start of
        // yesterday.
        instance.setTimeInMillis(currentTimeMillis - DateUtils.DAY_IN_MILLIS);
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        long timeInMillis = instance.getTimeInMillis();
        long endOfDay = timeInMillis + DateUtils.DAY_IN_MILLIS;
        // The cap normally applies. At 10:00 on the 5th, the start is 00:00 on the 4th and
        // endOfDay is 00:00 on the 5th, which is not after now, so the range ends at today's
        // midnight.
        if (endOfDay <= currentTimeMillis) {
            currentTimeMillis = endOfDay;
        }
        return new long[]{timeInMillis, currentTimeMillis};
    }

    public static long[] getDaysAgoRange(int daysAgo) {
        Calendar instance = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyy", Locale.getDefault());
            // Formatting to "ddMMyyyy" and parsing back drops the time of day, leaving local
            // midnight today.
            Date date = simpleDateFormat.parse(simpleDateFormat.format(instance.getTime()));
            instance.setTime(date);
            int offset = -daysAgo;
            // daysAgo = 0 is today, 2 the day before yesterday. The end is 23:59:59.000 of that same
            // day.
            instance.add(Calendar.DAY_OF_MONTH, offset);
            endCalendar.setTime(date);
            endCalendar.add(Calendar.DAY_OF_MONTH, offset);
            endCalendar.set(Calendar.HOUR_OF_DAY, 23);
            endCalendar.set(Calendar.MINUTE, 59);
            endCalendar.set(Calendar.SECOND, 59);
        } catch (Exception unused) {
        }
        // If parsing throws, both calendars keep the current time, so the range is empty and sits
        // at now.
        return new long[]{instance.getTimeInMillis(), endCalendar.getTimeInMillis()};
    }

    /**
     * Truncates to whole seconds and picks the largest unit: 59999 gives "59s" and 3725000 gives
     * "1h 2m 5s".
     */
    public static String formatMilliSeconds(long millis) {
        long seconds = millis / 1000;
        if (seconds < 60) {
            return String.format("%ss", seconds);
        } else if (seconds < 3600) {
            return String.format("%sm %ss", seconds / 60, seconds % 60);
        } else {
            return String.format("%sh %sm %ss", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
        }
    }

    /**
     * Like formatMilliSeconds, but drops the seconds from an hour up: 3725000 gives "1h 2m".
     */
    public static String formatMinutes(long millis) {
        long seconds = millis / 1000;
        if (seconds < 60) {
            return String.format("%ss", seconds);
        } else if (seconds < 3600) {
            return String.format("%sm %ss", seconds / 60, seconds % 60);
        } else {
            return String.format("%sh %sm", seconds / 3600, (seconds % 3600) / 60);
        }
    }

    /**
     * Returns 0 when the package is not installed.
     */
    public static int getAppUid(PackageManager packageManager, String packageName) {
        try {
            return packageManager.getApplicationInfo(packageName, 0).uid;
        } catch (PackageManager.NameNotFoundException unused) {
            return 0;
        }
    }

    /**
     * day must be a two-digit day, two-digit month and four-digit year; the range covers that
     * whole day. If parsing fails, both ends are the current time.
     */
    public static long[] getCustomDateRange(String day) {
        Calendar instance = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls over
            // into the next month instead of failing.
            Date date = new SimpleDateFormat("ddMMyyyy", Locale.getDefault()).parse(day);
            instance.setTime(date);
            instance.set(Calendar.HOUR_OF_DAY, 0);
            instance.set(Calendar.MINUTE, 0);
            instance.set(Calendar.SECOND, 0);
            endCalendar.setTime(date);
            endCalendar.set(Calendar.HOUR_OF_DAY, 23);
            endCalendar.set(Calendar.MINUTE, 59);
            endCalendar.set(Calendar.SECOND, 59);
        } catch (Exception unused) {
        }
        return new long[]{instance.getTimeInMillis(), endCalendar.getTimeInMillis()};
    }

    /**
     * Falls back to the bundled icon128 drawable when the package is not found.
     */
    public static Drawable getPackageIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException unused) {
            return context.getResources().getDrawable(R.drawable.icon128);
        }
    }

    /**
     * Values not listed here get today's range.
     */
    public static long[] getTimeRange(SortEnum sortEnum, Integer... numArr) {
        // The "days ago" periods need numArr[0].
        switch (sortEnum) {
            case TODAY:
                return getTodayRange();
            case YESTERDAY:
                return getYesterdayRange();
            case LAST_7_DAYS:
                return getLast7DaysRange();
            case LAST_30_DAYS:
                return getLast30DaysRange();
            case THIS_YEAR:
                return getYearToDateRange();
            case TWO_DAYS_AGO:
                // Both "days ago" cases use numArr[0], so the caller's number, not the enum value,
                // decides the day; calling with no numbers throws ArrayIndexOutOfBoundsException.
                return getDaysAgoRange(numArr[0]);
            case THREE_DAYS_AGO:
                return getDaysAgoRange(numArr[0]);
            default:
                return getTodayRange();
        }
    }

    public static String humanReadableByteCount(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        // The integer base-1024 logarithm picks the unit letter: 1536 bytes gives log 1, letter
        // 'K' and 1536/1024 = "1.5 KB", with the locale's decimal separator.
        int log = (int) (Math.log(bytes) / Math.log(1024.0d));
        String unit = "" + "KMGTPE".charAt(log - 1);
        return String.format(Locale.getDefault(), "%.1f %sB", bytes / Math.pow(1024.0d, log), unit);
    }

    /**
     * True exactly when the application-info lookup succeeds.
     */
    public static boolean isInstalled(PackageManager packageManager, String packageName) {
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException unused) {
            applicationInfo = null;
        }
        return applicationInfo != null;
    }

    public static boolean isReadPhoneStatePermissionGranted(Activity activity) {
        return activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True only if the package has a launchable activity.
     */
    public static boolean openable(PackageManager packageManager, String packageName) {
        return packageManager.getLaunchIntentForPackage(packageName) != null;
    }

    public static String parsePackageName(PackageManager packageManager, String packageName) {
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException unused) {
            applicationInfo = null;
        }
        // Returns the app label, or "(unknown)" if the package is not found.
        return (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "(unknown)").toString();
    }

    public static void requestReadPhoneState(Activity activity, int requestCode) {
        // Also asks for ACCESS_WIFI_STATE; the answer comes back with requestCode.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE}, requestCode);
    }

    /**
     * Formats firstInstallTime with the default locale, for example "Mon, 5 Feb 2024"; returns ""
     * if the package is not found.
     */
    public String getAppInstalledDate(String packageName) {
        try {
            return new SimpleDateFormat("EEE, d MMM yyyy").format(this.packageManager.getPackageInfo(packageName, 0).firstInstallTime);
        } catch (PackageManager.NameNotFoundException unused) {
            return "";
        }
    }

    /** Returns the size of the package's APK in megabytes. */
    public double getAppSize(String packageName) {
        try {
            System.out.println(this.packageManager.getApplicationInfo(packageName, 0).publicSourceDir);
            File file = new File(this.packageManager.getApplicationInfo(packageName, 0).publicSourceDir);
            return (double) file.length() / 1E06;
        } catch (PackageManager.NameNotFoundException unused) {
            return 0.0d;
        }
    }

    public String getAppVersion(String packageName) {
        try {
            return this.packageManager.getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException unused) {
            return "";
        }
    }

    /**
     * For each user-installed app, builds one record with its label, icon, install date, version,
     * package name and APK size; each record triggers several further PackageManager lookups.
     */
    public List<UnintallAppData> getInstalledApps() {
        List<UnintallAppData> apps = new ArrayList<>();
        for (ApplicationInfo appInfo : this.packageManager.getInstalledApplications(0)) {
            // skip system apps and updated system apps
            if ((appInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) <= 0) {
                String label = this.packageManager.getApplicationLabel(appInfo).toString();
                Drawable applicationIcon = this.packageManager.getApplicationIcon(appInfo);
                String packageName = appInfo.packageName;
                apps.add(new UnintallAppData(label, applicationIcon, getAppInstalledDate(packageName), getAppVersion(packageName), packageName, getAppSize(packageName)));
            }
        }
        return apps;
    }

    /**
     * The inverse of isInstalled: true when the lookup throws NameNotFoundException.
     */
    public boolean isAppDeleted(String packageName) {
        try {
            this.packageManager.getApplicationInfo(packageName, 0);
            return false;
        } catch (PackageManager.NameNotFoundException unused) {
            return true;
        }
    }
}
