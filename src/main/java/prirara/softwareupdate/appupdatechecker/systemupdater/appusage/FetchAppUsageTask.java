/*
 * Builds one usage summary per package for a period on a worker thread. doInBackground reads every
 * package's resume and pause events through FetchAppTimelineTask.events and groups them by
 * package. Each group is turned into sessions to count launches and add up foreground time, and
 * below Android 10 network bytes are added. onPostExecute then totals the foreground time on the
 * main thread and passes the list and total to the callback.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.appusage;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads each app's usage in a period: time in the foreground and launches from its sessions, and
 * below API 29 its Wi-Fi and mobile bytes. Params: a mode (unused) and the index into
 * R.array.duration.
 */
public class FetchAppUsageTask extends AsyncTask<Integer, Void, List<AppData>> {

    public interface OnDataFetched {
        void onDataFetched(List<AppData> usage, long totalTime);
    }

    private final Context context;
    private final OnDataFetched callback;

    public FetchAppUsageTask(Context context, OnDataFetched callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    protected List<AppData> doInBackground(Integer... params) {
        // params[1] must be a valid SortEnum index; params[0] is never read.
        long[] range = SortEnum.range(params[1]);
        // Insertion order keeps the packages in order of their first event in the period.
        Map<String, List<AppData>> byPackage = new LinkedHashMap<>();
        for (AppData event : FetchAppTimelineTask.events(context, range, null)) {
            byPackage.computeIfAbsent(event.mPackageName, k -> new ArrayList<>()).add(event);
        }
        PackageManager packageManager = context.getPackageManager();
        List<AppData> usage = new ArrayList<>();
        for (Map.Entry<String, List<AppData>> entry : byPackage.entrySet()) {
            AppData app = new AppData();
            app.mPackageName = entry.getKey();
            app.mName = AppUtils.parsePackageName(packageManager, app.mPackageName);
            List<AppData> events = entry.getValue();
            // Events come oldest first, so the last one gives the latest time and type. Every
            // group has at least one event, because a key is only created when an event is added.
            app.mEventTime = events.get(events.size() - 1).mEventTime;
            app.mEventType = events.get(events.size() - 1).mEventType;
            // Example: resumed 1000, paused 4000, resumed 6000, paused 6500, resumed 9000 gives
            // three sessions, mCount 3 and mUsageTime 3000 + 500 = 3500. The open last session
            // counts as a launch but adds no time, and a pause with no launch adds neither.
            for (List<AppData> session : FetchAppTimelineTask.sessions(events)) {
                if (session.get(0) != null) {
                    app.mCount++;
                }
                if (session.size() == 2 && session.get(0) != null) {
                    app.mUsageTime += session.get(1).mEventTime - session.get(0).mEventTime;
                }
            }
            app.mUsageForegroundTime = app.mUsageTime;
            // From API 29 on, mWifi and mMobile stay 0.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                int uid = AppUtils.getAppUid(packageManager, app.mPackageName);
                app.mWifi = bytes(ConnectivityManager.TYPE_WIFI, null, range, uid);
                // Mobile figures are queried per subscriber id, and null is passed when the id
                // cannot be read.
                app.mMobile = bytes(ConnectivityManager.TYPE_MOBILE, subscriberId(), range, uid);
            }
            usage.add(app);
        }
        return usage;
    }

    @Override
    protected void onPostExecute(List<AppData> usage) {
        long totalTime = 0;
        for (AppData app : usage) {
            totalTime += app.mUsageTime;
        }
        callback.onDataFetched(usage, totalTime);
    }

    @SuppressWarnings("deprecation")
    private String subscriberId() {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** The uid's received and sent bytes over one network type in the range. */
    private long bytes(int networkType, String subscriberId, long[] range, int uid) {
        // On a runtime failure the bytes summed so far are returned, or 0 if the query itself
        // failed.
        long total = 0;
        try {
            NetworkStatsManager manager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
            NetworkStats stats = manager.queryDetailsForUid(networkType, subscriberId, range[0], range[1], uid);
            NetworkStats.Bucket bucket = new NetworkStats.Bucket();
            while (stats.hasNextBucket()) {
                stats.getNextBucket(bucket);
                // Each bucket adds both received and sent bytes.
                total += bucket.getRxBytes() + bucket.getTxBytes();
            }
            stats.close();
        } catch (RuntimeException e) {
            // No statistics for this network type.
        }
        return total;
    }
}
