/*
 * One shared instance answers whether usage-stats access is granted, asking BotMonitor just as
 * Monitor.hasUsagePermission does.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.appusage;

import android.content.Context;

/**
 * Tells the usage screens whether the app may read usage statistics.
 */
public class DataManager {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final DataManager INSTANCE = new DataManager();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(Context context) {
        return BotMonitor.hasUsageStatsPermission(context);
    }
}
