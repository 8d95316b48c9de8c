/*
 * Keeps one static Context and uses it to check whether this app holds the usage-stats app-op and
 * to open the system's usage-access settings screen. The context is stored by
 * hasUsageStatsPermission or setAppContext. getAppContext and openUsageAccessSettings dereference
 * it, so one of those two setters must run first.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.appusage;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

public class BotMonitor {
    public static Context appContext;

    public static boolean hasUsageStatsPermission(Context context) {
        // Storing the context here is what lets getAppContext and openUsageAccessSettings work
        // later without a context argument.
        appContext = context;

        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

        // Only MODE_ALLOWED counts as granted; MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all
        // return false, as does a missing AppOpsManager.
        return appOpsManager != null && appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    public static Context getAppContext() {
        return appContext.getApplicationContext();
    }

    public static void setAppContext(Context appContext) {
        BotMonitor.appContext = appContext;
    }

    public static void openUsageAccessSettings() {
        // FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a non-Activity context.
        appContext.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
