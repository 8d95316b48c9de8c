/*
 * Fluent loader for the usage list. scan makes a fresh loader, getAppLists binds the screen, which
 * is both a Context and the view, and fetchFor runs FetchAppUsageTask and reports back to that
 * screen.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.appusage;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Loads the usage list: Monitor.scan().getAppLists(view).fetchFor(period).
 */
public class Monitor {
    private Context context;
    private UsageContracts.View view;

    public static boolean hasUsagePermission(Context context) {
        return BotMonitor.hasUsageStatsPermission(context);
    }

    public static Monitor scan() {
        return new Monitor();
    }

    /**
     * The bound object must be both a Context and a UsageContracts.View; fetchFor needs this call
     * first, because it sets both fields.
     */
    public <V extends Context & UsageContracts.View> Monitor getAppLists(V view) {
        this.context = view;
        this.view = view;
        return this;
    }

    /**
     * Shows progress, gathers each app's usage in the period (index into R.array.duration) off
     * the main thread, then hides progress and delivers the list on the main thread.
     */
    public void fetchFor(final int durationIndex) {
        view.showProgress();
        new FetchAppUsageTask(context, (usage, totalTime) -> {
            view.hideProgress();
            view.getUsageData(usage, totalTime, durationIndex);
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0, durationIndex);
    }
}
