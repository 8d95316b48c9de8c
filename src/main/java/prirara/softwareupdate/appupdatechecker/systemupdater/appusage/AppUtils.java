package prirara.softwareupdate.appupdatechecker.systemupdater.appusage;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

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
        // 5 is DAY_OF_MONTH. Going back 6 days keeps today as the seventh day, and the start keeps
        // the current time of day rather than midnight.
        instance.add(5, -6);
        return new long[]{instance.getTimeInMillis(), System.currentTimeMillis()};
    }

    public static long[] getLast30DaysRange() {
        Calendar instance = Calendar.getInstance();
        // Same as the 7-day range: 29 days back plus today makes 30.
        instance.add(5, -29);
        return new long[]{instance.getTimeInMillis(), System.currentTimeMillis()};
    }

    public static long[] getYearToDateRange() {
        long currentTimeMillis = System.currentTimeMillis();
        Calendar instance = Calendar.getInstance();
        // 1, 2, 5, 11-14 are YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY, MINUTE, SECOND, MILLISECOND;
        // this gives midnight on January 1 of the current year.
        instance.set(1, Calendar.getInstance().get(1));
        instance.set(2, 0);
        instance.set(5, 1);
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        return new long[]{instance.getTimeInMillis(), currentTimeMillis};
    }

    public static long[] getTodayRange() {
        long currentTimeMillis = System.currentTimeMillis();
        Calendar instance = Calendar.getInstance();
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        return new long[]{instance.getTimeInMillis(), currentTimeMillis};
    }

    public static long[] getYesterdayRange() {
        long currentTimeMillis = System.currentTimeMillis();
        Calendar instance = Calendar.getInstance();
        // Step back one day, then clear the time to reach yesterday's midnight.
        instance.setTimeInMillis(currentTimeMillis - 86400000);
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        long timeInMillis = instance.getTimeInMillis();
        long endOfDay = timeInMillis + 86400000;
        // The end is normally today's midnight; capping at now keeps the end from lying in the
        // future.
        if (endOfDay <= currentTimeMillis) {
            currentTimeMillis = endOfDay;
        }
        return new long[]{timeInMillis, currentTimeMillis};
    }

    public static long[] getDaysAgoRange(int i) {
        Calendar instance = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyy", Locale.getDefault());
            // Formatting to ddMMyyyy and parsing back drops the time of day, leaving local
            // midnight.
            Date date = simpleDateFormat.parse(simpleDateFormat.format(instance.getTime()));
            instance.setTime(date);
            int offset = -i;
            // i = 0 is today, i = 2 the day before yesterday. The end is 23:59:59.000 of that same
            // day.
            instance.add(5, offset);
            endCalendar.setTime(date);
            endCalendar.add(5, offset);
            endCalendar.set(11, 23);
            endCalendar.set(12, 59);
            endCalendar.set(13, 59);
        } catch (Exception unused) {
        }
        return new long[]{instance.getTimeInMillis(), endCalendar.getTimeInMillis()};
    }

    /**
     * 3725000 ms gives "1h 2m 5s"; anything under a second gives "0s".
     */
    public static String formatMilliSeconds(long millis) {
        long seconds = millis / 1000;
        if (seconds < 60) {
            return String.format("%ss", new Object[]{Long.valueOf(seconds)});
        } else if (seconds < 3600) {
            return String.format("%sm %ss", new Object[]{Long.valueOf(seconds / 60), Long.valueOf(seconds % 60)});
        } else {
            return String.format("%sh %sm %ss", new Object[]{Long.valueOf(seconds / 3600), Long.valueOf((seconds % 3600) / 60), Long.valueOf(seconds % 60)});
        }
    }

    /**
     * Like formatMilliSeconds but drops seconds from an hour up: 3725000 ms gives "1h 2m".
     */
    public static String formatMinutes(long millis) {
        long seconds = millis / 1000;
        if (seconds < 60) {
            return String.format("%ss", new Object[]{Long.valueOf(seconds)});
        } else if (seconds < 3600) {
            return String.format("%sm %ss", new Object[]{Long.valueOf(seconds / 60), Long.valueOf(seconds % 60)});
        } else {
            return String.format("%sh %sm", new Object[]{Long.valueOf(seconds / 3600), Long.valueOf((seconds % 3600) / 60)});
        }
    }

    public static int getAppUid(PackageManager packageManager, String str) {
        try {
            return packageManager.getApplicationInfo(str, 0).uid;
        } catch (PackageManager.NameNotFoundException unused) {
            // 0 is returned when the package is not installed.
            return 0;
        }
    }

    /**
     * str must be a two-digit day, two-digit month and four-digit year; the range covers that
     * whole day. If parsing fails, both ends are the current time.
     */
    public static long[] getCustomDateRange(String str) {
        Calendar instance = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        try {
            Date date = new SimpleDateFormat("ddMMyyyy", Locale.getDefault()).parse(str);
            instance.setTime(date);
            instance.set(11, 0);
            instance.set(12, 0);
            instance.set(13, 0);
            endCalendar.setTime(date);
            endCalendar.set(11, 23);
            endCalendar.set(12, 59);
            endCalendar.set(13, 59);
        } catch (Exception unused) {
        }
        return new long[]{instance.getTimeInMillis(), endCalendar.getTimeInMillis()};
    }

    public static Drawable getPackageIcon(Context context, String str) {
        try {
            return context.getPackageManager().getApplicationIcon(str);
        } catch (PackageManager.NameNotFoundException unused) {
            // The app's own icon stands in when the package is not installed.
            return context.getResources().getDrawable(R.drawable.icon128);
        }
    }

    public static long[] getTimeRange(SortEnum sortEnum, Integer... numArr) {
        // Dispatches on ordinal, so reordering the SortEnum constants changes which range each one
        // maps to. Ordinals 5 and 6 need numArr[0].
        switch (sortEnum.ordinal()) {
            case 0:
                return getTodayRange();
            case 1:
                return getYesterdayRange();
            case 2:
                return getLast7DaysRange();
            case 3:
                return getLast30DaysRange();
            case 4:
                return getYearToDateRange();
            case 5:
                return getDaysAgoRange(numArr[0].intValue());
            case 6:
                return getDaysAgoRange(numArr[0].intValue());
            default:
                return getTodayRange();
        }
    }

    public static String humanReadableByteCount(long j) {
        if (j < 1024) {
            return j + " B";
        }
        // The log base 1024 picks the unit: 1536 gives log 1, so 'K' and "1.5 KB". Long.MAX_VALUE
        // reaches only 'E'.
        int log = (int) (Math.log((double) j) / Math.log(1024.0d));
        String str = "" + "KMGTPE".charAt(log - 1);
        Locale locale = Locale.getDefault();
        Object[] objArr = new Object[2];
        Double.isNaN((double) j);
        objArr[0] = Double.valueOf(((double) j) / Math.pow(1024.0d, log));
        objArr[1] = str;
        return String.format(locale, "%.1f %sB", objArr);
    }

    public static boolean isInstalled(PackageManager packageManager, String str) {
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(str, 0);
        } catch (PackageManager.NameNotFoundException unused) {
            applicationInfo = null;
        }
        return applicationInfo != null;
    }

    public static boolean isReadPhoneStatePermissionGranted(Activity activity) {
        // 0 is PERMISSION_GRANTED.
        return activity.checkSelfPermission("android.permission.READ_PHONE_STATE") == 0;
    }

    public static boolean openable(PackageManager packageManager, String str) {
        return packageManager.getLaunchIntentForPackage(str) != null;
    }

    public static String parsePackageName(PackageManager packageManager, String str) {
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(str, 0);
        } catch (PackageManager.NameNotFoundException unused) {
            applicationInfo = null;
        }
        // Returns the app's label, not its package name.
        return (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "(unknown)").toString();
    }

    public static void requestReadPhoneState(Activity activity, int i) {
        // Also asks for ACCESS_WIFI_STATE; the answer comes back with request code i.
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_PHONE_STATE", "android.permission.ACCESS_WIFI_STATE"}, i);
    }

    public String getAppInstalledDate(String str) {
        try {
            return new SimpleDateFormat("EEE, d MMM yyyy").format(Long.valueOf(this.packageManager.getPackageInfo(str, 0).firstInstallTime));
        } catch (PackageManager.NameNotFoundException unused) {
            return "";
        }
    }

    /** Returns the size of the package's APK in megabytes. */
    public double getAppSize(String str) {
        try {
            System.out.println(this.packageManager.getApplicationInfo(str, 0).publicSourceDir);
            File file = new File(this.packageManager.getApplicationInfo(str, 0).publicSourceDir);
            // Divides by 1,000,000, not 1,048,576, so these are decimal megabytes of the base APK
            // only.
            return (double) file.length() / 1E06;
        } catch (PackageManager.NameNotFoundException unused) {
            return 0.0d;
        }
    }

    public String getAppVersion(String str) {
        try {
            return this.packageManager.getPackageInfo(str, 0).versionName;
        } catch (PackageManager.NameNotFoundException unused) {
            return "";
        }
    }

    public List<UnintallAppData> getInstalledApps() {
        ArrayList arrayList = new ArrayList();
        // Every kept app costs several more package lookups, and its icon is loaded at once.
        for (ApplicationInfo next : this.packageManager.getInstalledApplications(0)) {
            // skip system apps and updated system apps
            if ((next.flags & 129) <= 0) {
                String label = this.packageManager.getApplicationLabel(next).toString();
                Drawable applicationIcon = this.packageManager.getApplicationIcon(next);
                String packageName = next.packageName;
                arrayList.add(new UnintallAppData(label, applicationIcon, getAppInstalledDate(packageName), getAppVersion(packageName), packageName, getAppSize(packageName)));
            }
        }
        return arrayList;
    }

    public boolean isAppDeleted(String str) {
        try {
            this.packageManager.getApplicationInfo(str, 0);
            return false;
        } catch (PackageManager.NameNotFoundException unused) {
            // Also true for a package that was never installed.
            return true;
        }
    }
}
