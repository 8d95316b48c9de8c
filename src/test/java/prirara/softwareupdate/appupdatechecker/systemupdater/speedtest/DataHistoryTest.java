/*
 * Checks the data-use table. HomeActivity's datauses button opens DataHistoryActivity, which shows
 * Wi-Fi, mobile and total bytes for each period. Before the screens open, NetworkStatsManager is
 * published as a system service, and its querySummaryForDevice is shadowed so each figure follows
 * from the span of the query. The test taps the button, waits for the start intent and builds
 * DataHistoryActivity from it. It then compares the rows' cells with Formatter output for the
 * expected byte counts.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.speedtest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static prirara.softwareupdate.appupdatechecker.systemupdater.StartFlowTest.waitFor;

import android.app.Application;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.text.format.Formatter;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import prirara.softwareupdate.appupdatechecker.systemupdater.R;
import prirara.softwareupdate.appupdatechecker.systemupdater.Zuppiter_PrefLoader;

/**
 * The shadow is registered for the whole class, so every NetworkStatsManager call in these tests
 * runs ShadowNetworkStatsManager's code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DataHistoryTest.ShadowNetworkStatsManager.class)
public class DataHistoryTest {

    /** The device's statistics service, which Robolectric does not publish. */
    private static void publishNetworkStats(Context app) {
        // An Application's base context is a ContextImpl. Its shadow can register a service
        // object, which getSystemService then returns for NETWORK_STATS_SERVICE.
        ShadowContextImpl context = Shadow.extract(((Application) app).getBaseContext());
        context.setSystemService(Context.NETWORK_STATS_SERVICE, Shadow.newInstanceOf(NetworkStatsManager.class));
    }

    /** The device's figures: a period's bytes are its length in days times 1 MB over Wi-Fi, times 0.25 MB over mobile. */
    @Implements(NetworkStatsManager.class)
    public static class ShadowNetworkStatsManager {
        @Implementation
        protected NetworkStats.Bucket querySummaryForDevice(int networkType, String subscriberId, long startTime, long endTime) {
            // The span is rounded to whole days, with a floor of 1: 36 hours gives 1.5 and rounds
            // to 2, while 10 hours rounds to 0 and becomes 1.
            long days = Math.max(1, Math.round((endTime - startTime) / 86_400_000.0));
            NetworkStats.Bucket bucket = new NetworkStats.Bucket();
            // Wi-Fi gets 1,000,000 bytes a day; any other network type gets 250,000.
            long bytes = days * (networkType == ConnectivityManager.TYPE_WIFI ? 1_000_000 : 250_000);
            // Bucket exposes no setters, so the fields are set by reflection. Both byte counts are
            // even, so halving them into received and sent loses nothing, and rx + tx equals
            // bytes.
            ReflectionHelpers.setField(bucket, "mRxBytes", bytes / 2);
            ReflectionHelpers.setField(bucket, "mTxBytes", bytes / 2);
            return bucket;
        }
    }

    private HomeActivity home;

    @After
    public void stopLiveReadout() {
        // The readout thread is renamed to "stopped" rather than interrupted, which the method's
        // name presents as the way to end it.
        home.speedThread.setName("stopped");
    }

    /**
     * findViewById is scoped to the row, so the same id in other rows is never matched.
     */
    private static String cell(ViewGroup row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsWifiMobileAndTotalPerPeriod() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Zuppiter_PrefLoader.SaveInterFreqPref(3, app);
        // Published before any activity opens, so their getSystemService calls find the service.
        publishNetworkStats(app);
        // Reports the app as exempt from battery optimizations, as a device does once the user has
        // allowed it.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.datauses).performClick();
        // The click may start the activity after a delay, so waitFor polls until an intent is
        // recorded. Passing that intent to buildActivity gives DataHistoryActivity the same
        // extras.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        DataHistoryActivity history = Robolectric.buildActivity(DataHistoryActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        ViewGroup rows = history.findViewById(R.id.data);
        assertEquals(5, rows.getChildCount());
        // Row 2 covers one day: 1,000,000 Wi-Fi bytes, 250,000 mobile bytes, and their sum,
        // 1,250,000, as the total.
        ViewGroup yesterday = (ViewGroup) rows.getChildAt(2);
        assertEquals(history.getString(R.string.yesterday), cell(yesterday, R.id.id_date));
        assertEquals(Formatter.formatFileSize(history, 1_000_000), cell(yesterday, R.id.id_wifi));
        assertEquals(Formatter.formatFileSize(history, 250_000), cell(yesterday, R.id.id_mobile));
        assertEquals(Formatter.formatFileSize(history, 1_250_000), cell(yesterday, R.id.id_total));

        Calendar now = Calendar.getInstance();
        // Repeats the shadow's rounding for a span from midnight on the 1st to now. On the 10th at
        // 18:00 that is 9.75 days, which rounds to 10 and gives 10,000,000 Wi-Fi bytes. Early on
        // the 1st it rounds to 0, and the floor of 1 applies.
        long monthDays = Math.max(1, Math.round((now.getTimeInMillis() - firstOfMonth(now)) / 86_400_000.0));
        ViewGroup month = (ViewGroup) rows.getChildAt(4);
        assertEquals(history.getString(R.string.month), cell(month, R.id.id_date));
        assertEquals(Formatter.formatFileSize(history, monthDays * 1_000_000), cell(month, R.id.id_wifi));
    }

    private static long firstOfMonth(Calendar now) {
        // Works on a clone, so the caller's Calendar keeps its time.
        Calendar first = (Calendar) now.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        first.set(Calendar.HOUR_OF_DAY, 0);
        first.set(Calendar.MINUTE, 0);
        first.set(Calendar.SECOND, 0);
        first.set(Calendar.MILLISECOND, 0);
        return first.getTimeInMillis();
    }
}
