/*
 * Reads one package's foreground and background events in a period on a worker thread, pairs them
 * into sessions and hands the list to the callback on the main thread. FetchAppUsageTask reuses
 * events, with no package filter, and sessions, once per package.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.appusage;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Loads one app's sessions in a period: each is [launch event, exit event]; an exit without a
 * launch in the period has null in front, and a session still open has no exit.
 */
public class FetchAppTimelineTask extends AsyncTask<String, Void, List<List<AppData>>> {

    public interface OnTimeLineCallback {
        void onTimeLineFetched(List<List<AppData>> sessions);
    }

    private final Context context;
    private final OnTimeLineCallback callback;
    private final int durationIndex;

    public FetchAppTimelineTask(Context context, OnTimeLineCallback callback, int durationIndex) {
        // Keeping the application context means the task holds no reference to the calling
        // Activity while it runs.
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.durationIndex = durationIndex;
    }

    @Override
    protected List<List<AppData>> doInBackground(String... packageName) {
        // At least one argument is required and only the first package name is read; the stored
        // index becomes [start, end] through SortEnum.range.
        return sessions(events(context, SortEnum.range(durationIndex), packageName[0]));
    }

    @Override
    protected void onPostExecute(List<List<AppData>> sessions) {
        callback.onTimeLineFetched(sessions);
    }

    /** The foreground and background events in the range, oldest first; of one package, or of all when it is null. */
    static List<AppData> events(Context context, long[] range, String packageName) {
        List<AppData> events = new ArrayList<>();
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        // A null result from the service counts as no events.
        UsageEvents usageEvents = manager.queryEvents(range[0], range[1]);
        while (usageEvents != null && usageEvents.hasNextEvent()) {
            UsageEvents.Event event = new UsageEvents.Event();
            usageEvents.getNextEvent(event);
            int type = event.getEventType();
            // Only activity resumed and paused events are kept; every other event type is dropped.
            if ((type == UsageEvents.Event.ACTIVITY_RESUMED || type == UsageEvents.Event.ACTIVITY_PAUSED)
                    && (packageName == null || packageName.equals(event.getPackageName()))) {
                AppData data = new AppData();
                data.mPackageName = event.getPackageName();
                data.mEventTime = event.getTimeStamp();
                data.mEventType = type;
                events.add(data);
            }
        }
        return events;
    }

    /** Pairs one package's events into sessions. */
    static List<List<AppData>> sessions(List<AppData> events) {
        List<List<AppData>> sessions = new ArrayList<>();
        AppData launch = null;
        // Example: resumed 100, resumed 200, paused 300, paused 400, resumed 500 gives [100, 300],
        // [null, 400] and [500]. A repeated resume keeps the first launch, and the second pause
        // finds no launch left.
        for (AppData event : events) {
            if (event.mEventType == UsageEvents.Event.ACTIVITY_RESUMED) {
                if (launch == null) {
                    launch = event;
                }
            } else {
                sessions.add(Arrays.asList(launch, event));
                launch = null;
            }
        }
        // A launch with no pause before the period ends becomes a one-element session.
        if (launch != null) {
            sessions.add(Collections.singletonList(launch));
        }
        return sessions;
    }
}
