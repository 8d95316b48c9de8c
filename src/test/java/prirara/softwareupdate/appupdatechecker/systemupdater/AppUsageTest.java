/*
 * Robolectric tests for the app usage list and details screens reached from the home screen's
 * usage tile. setUp installs two apps, records resume and pause events for them within the last
 * three hours, and shifts the default time zone so those hours fall on the local day; restoreZone
 * puts the zone back. The screen checks two kinds of access, the READ_PHONE_STATE permission and
 * the usage-stats app op, and the tests set both through grantUsageAccess or setUsageAccess. The
 * expected durations, launch counts and session rows all follow from the events recorded below.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prirara.softwareupdate.appupdatechecker.systemupdater.AppListsTest.follow;
import static prirara.softwareupdate.appupdatechecker.systemupdater.AppListsTest.laidOut;
import static prirara.softwareupdate.appupdatechecker.systemupdater.AppListsTest.text;
import static prirara.softwareupdate.appupdatechecker.systemupdater.StartFlowTest.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import prirara.softwareupdate.appupdatechecker.systemupdater.appusage.DataHolder;

@RunWith(RobolectricTestRunner.class)
public class AppUsageTest {
    private static final long MINUTE = 60_000;
    private TimeZone zone;

    @Before
    public void setUp() {
        // A zone where it is now about noon, so the test's sessions all fall on "today".
        zone = TimeZone.getDefault();
        long now = System.currentTimeMillis();
        // The offset is noon minus the current time of day in UTC, so the local time now is 12:00.
        // For example, with now at 03:00 UTC the offset is +9 hours. The offset lies between -12
        // and +12 hours, which fits in an int of milliseconds, and the sessions, from three hours
        // ago up to now, all fall between 09:00 and 12:00.
        TimeZone.setDefault(new SimpleTimeZone((int) (12 * 60 * MINUTE - now % (24 * 60 * MINUTE)), "Noon"));
        Zuppiter_PrefLoader.SaveInterFreqPref(3, RuntimeEnvironment.getApplication());
        TestApps.installLauncherApp("com.example.notes", "Notes", "1.0");
        TestApps.installLauncherApp("com.example.camera", "Camera", "3.1");
        UsageStatsManager usage = (UsageStatsManager) RuntimeEnvironment.getApplication().getSystemService(Context.USAGE_STATS_SERVICE);
        int resumed = UsageEvents.Event.ACTIVITY_RESUMED;
        int paused = UsageEvents.Event.ACTIVITY_PAUSED;
        // Notes runs 30 minutes here and 10 more from 60 to 50 minutes ago, 40 in all. Camera runs
        // 5. The last Notes resume has no pause, so that session is still in use.
        shadowOf(usage).addEvent("com.example.notes", now - 180 * MINUTE, resumed);
        shadowOf(usage).addEvent("com.example.notes", now - 150 * MINUTE, paused);
        shadowOf(usage).addEvent("com.example.camera", now - 120 * MINUTE, resumed);
        shadowOf(usage).addEvent("com.example.camera", now - 115 * MINUTE, paused);
        shadowOf(usage).addEvent("com.example.notes", now - 60 * MINUTE, resumed);
        shadowOf(usage).addEvent("com.example.notes", now - 50 * MINUTE, paused);
        // This open session adds a third Notes launch but no time to the totals the tests expect.
        shadowOf(usage).addEvent("com.example.notes", now - 10 * MINUTE, resumed);
    }

    @After
    public void restoreZone() {
        // The default zone is JVM-wide, so leaving the noon zone in place would shift the times in
        // later tests.
        TimeZone.setDefault(zone);
    }

    private static void setUsageAccess(int mode) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Sets the usage-stats app op for this app's uid and package; with MODE_IGNORED the screen
        // asks for access.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    private static void grantUsageAccess() {
        // The list shows data only when both the phone-state permission and the app op are
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
    }

    private AppUsageListPageActivity openFromHome() {
        MainFirstActivity home = Robolectric.buildActivity(MainFirstActivity.class).setup().get();
        home.findViewById(R.id.riple_appusage).performClick();
        return follow(home, AppUsageListPageActivity.class);
    }

    @Test
    public void listShowsTodaysUsageMostUsedFirstAndAnEmptyPeriodSaysSo() throws Exception {
        grantUsageAccess();
        AppUsageListPageActivity list = openFromHome();
        // Usage is read in the background, so the row count is polled.
        waitFor(() -> list.usageAdapter.getItemCount() == 2);
        RecyclerView rows = laidOut(list, R.id.recycler);
        // Notes comes first with 40 minutes against Camera's 5. The header adds these to 45
        // minutes and counts 4 launches: three of Notes and one of Camera.
        assertEquals("Notes", text(rows, 0, R.id.app_name));
        assertEquals("40m 0s", text(rows, 0, R.id.app_usage));
        assertEquals("3 Time", text(rows, 0, R.id.app_time));
        assertEquals("Camera", text(rows, 1, R.id.app_name));
        assertEquals("5m 0s", text(rows, 1, R.id.app_usage));
        assertEquals("45m 0s", ((TextView) list.findViewById(R.id.tvTime)).getText().toString());
        assertEquals("4", ((TextView) list.findViewById(R.id.tvSpent)).getText().toString());

        ((Spinner) list.findViewById(R.id.spinner)).setSelection(1);
        waitFor(() -> list.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.parent).getVisibility());
    }

    @Test
    public void withoutAccessThePermissionPanelAsksForIt() {
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        AppUsageListPageActivity list = openFromHome();
        // With the app op not allowed, the permission panel takes the place of the content.
        assertEquals(View.VISIBLE, list.findViewById(R.id.permission_layout).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.parentRL).getVisibility());
        list.findViewById(R.id.btn_apply_permission).performClick();
        // The first click asks for READ_PHONE_STATE, because that permission is still missing.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(list).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AppUsageListPageActivity again = openFromHome();
        assertEquals(View.VISIBLE, again.findViewById(R.id.permission_layout).getVisibility());
        again.findViewById(R.id.btn_apply_permission).performClick();
        // Once the permission is granted but the op is still ignored, the same button opens the
        // usage access settings.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(again).getNextStartedActivity().getAction());
    }

    @Test
    public void rowOpensDetailsWithTheSamePeriodAndTheSessions() throws Exception {
        grantUsageAccess();
        AppUsageListPageActivity list = openFromHome();
        waitFor(() -> list.usageAdapter.getItemCount() == 2);
        RecyclerView rows = laidOut(list, R.id.recycler);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent opened = shadowOf(list).peekNextStartedActivity();
        // The tapped row's data travels in the dataholder extra, which the details screen reads.
        DataHolder holder = opened.getParcelableExtra("dataholder");
        assertEquals("com.example.notes", holder.mPackageName);
        AppusageDetailsActivity details = follow(list, AppusageDetailsActivity.class);

        TextView usage = details.findViewById(R.id.app_usage);
        waitFor(() -> usage.getText().length() > 0);
        // The details screen shows the same totals as the list row, for the same period.
        assertEquals("40m 0s", usage.getText().toString());
        assertEquals("3 Time", ((TextView) details.findViewById(R.id.app_time)).getText().toString());
        assertEquals("Today", ((TextView) details.findViewById(R.id.tvDate)).getText().toString());
        assertEquals("com.example.notes", ((TextView) details.findViewById(R.id.tvPackageName)).getText().toString());
        assertEquals("2 KB", ((TextView) details.findViewById(R.id.apksize)).getText().toString());

        waitFor(() -> ((RecyclerView) details.findViewById(R.id.recycler)).getAdapter().getItemCount() == 3);
        RecyclerView timeline = laidOut(details, R.id.recycler);
        // Sessions are listed in time order: the 30-minute and 10-minute sessions, then the open
        // one, shown as In use with no duration.
        assertEquals("30m 0s", text(timeline, 0, R.id.usage_time));
        assertEquals("10m 0s", text(timeline, 1, R.id.usage_time));
        assertEquals("In use", text(timeline, 2, R.id.exit_time));
        assertEquals("", text(timeline, 2, R.id.usage_time));
        // A recycled row rebound for the session still in use shows no stale duration.
        RecyclerView.ViewHolder first = timeline.findViewHolderForAdapterPosition(0);
        ((RecyclerView.Adapter) timeline.getAdapter()).onBindViewHolder(first, 2);
        assertEquals("", ((TextView) first.itemView.findViewById(R.id.usage_time)).getText().toString());

        // A cancelled uninstall keeps the screen; a done one closes it and says so.
        details.findViewById(R.id.card_view_uninstall).performClick();
        Intent uninstall = shadowOf(details).getNextStartedActivity();
        // The uninstall screen's result decides what happens: cancelled keeps this screen, while
        // OK finishes it with isUninstalled set for the caller.
        shadowOf(details).receiveResult(uninstall, Activity.RESULT_CANCELED, null);
        assertFalse(details.isFinishing());
        shadowOf(details).receiveResult(uninstall, Activity.RESULT_OK, null);
        assertTrue(details.isFinishing());
        assertTrue(shadowOf(details).getResultIntent().getBooleanExtra("isUninstalled", false));

        // Back leaves the screen also with ads off.
        AppusageDetailsActivity again = Robolectric.buildActivity(AppusageDetailsActivity.class, opened).setup().get();
        // isActive_Flag is static, so it is restored in finally even if the back press throws.
        Zuppiter_PrefLoader.isActive_Flag = false;
        try {
            again.onBackPressed();
        } finally {
            Zuppiter_PrefLoader.isActive_Flag = true;
        }
        assertTrue(again.isFinishing());
    }
}
