/*
 * End-to-end tests of the speed-test screen, HomeActivity, reached from MainFirstActivity's
 * speed-test tile. Before each test, StandInServer is started and the active network is reported
 * as connected Wi-Fi. Each test taps views, then uses waitFor to poll until background work shows
 * on screen. It then checks the texts, the result dialog, the MyDatabaseHelper rows or the
 * recorded activity starts. follow and laidOut come from AppListsTest and waitFor from
 * StartFlowTest. One test checks HttpDownloadTest.rate's unit arithmetic directly.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.speedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prirara.softwareupdate.appupdatechecker.systemupdater.AppListsTest.follow;
import static prirara.softwareupdate.appupdatechecker.systemupdater.AppListsTest.laidOut;
import static prirara.softwareupdate.appupdatechecker.systemupdater.StartFlowTest.waitFor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import prirara.softwareupdate.appupdatechecker.systemupdater.AppListsTest;
import prirara.softwareupdate.appupdatechecker.systemupdater.MainFirstActivity;
import prirara.softwareupdate.appupdatechecker.systemupdater.R;
import prirara.softwareupdate.appupdatechecker.systemupdater.Zuppiter_PrefLoader;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestTest {
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test measures against a fresh StandInServer.start()
        // call.
        StandInServer.start();
        Context app = RuntimeEnvironment.getApplication();
        Zuppiter_PrefLoader.SaveInterFreqPref(3, app);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments are the detailed state, type TYPE_WIFI, subtype 0, available, and state. The
        // screen therefore sees a connected Wi-Fi network, and the live-readout test expects the
        // wifi label.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void stopLiveReadout() {
        // Null when a test built HomeActivity directly instead of going through openFromHome.
        if (home != null) {
            home.speedThread.setName("stopped");
        }
    }

    /**
     * Taps the speed-test tile on MainFirstActivity and builds the activity that the tap started.
     */
    private HomeActivity openFromHome() {
        MainFirstActivity main = Robolectric.buildActivity(MainFirstActivity.class).setup().get();
        main.findViewById(R.id.riple_speedtest).performClick();
        home = follow(main, HomeActivity.class);
        return home;
    }

    private static String text(HomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the number before the first space: "12.5 Mbps" gives 12.5. A reading that does not
     * start with a number throws NumberFormatException and fails the test.
     */
    private static double number(String reading) {
        return Double.parseDouble(reading.split(" ")[0]);
    }

    @Test
    public void startMeasuresTheNearestServerShowsTheResultAndSavesIt() throws Exception {
        HomeActivity home = openFromHome();
        home.findViewById(R.id.startButton).performClick();
        // Right after the tap, the button reads running. The test then waits up to 60000 ms for
        // restart_test, which marks the end of the run.
        assertEquals(home.getString(R.string.running), text(home, R.id.startButton));
        waitFor(() -> text(home, R.id.startButton).equals(home.getString(R.string.restart_test)), 60000);

        assertEquals("Stand-in speed server", text(home, R.id.host));
        assertEquals("Germany", text(home, R.id.location));
        // The reading is passed as the failure message, so a failing check shows the text it saw.
        assertTrue(text(home, R.id.pingTextView), number(text(home, R.id.pingTextView)) > 0);
        assertTrue(text(home, R.id.downloadTextView), number(text(home, R.id.downloadTextView)) > 0);
        assertTrue(text(home, R.id.uploadTextView), number(text(home, R.id.uploadTextView)) > 0);

        // The latest dialog is the result dialog. Its figures must equal those on the screen.
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals(text(home, R.id.downloadTextView), ((TextView) result.findViewById(R.id.rdownload)).getText().toString());
        assertEquals(text(home, R.id.uploadTextView), ((TextView) result.findViewById(R.id.rupload)).getText().toString());

        // Exactly one row is saved. Column 2 holds the network label and column 3 the ping text as
        // shown.
        android.database.Cursor saved = new MyDatabaseHelper(home).readAllData();
        assertEquals(1, saved.getCount());
        saved.moveToFirst();
        assertEquals(home.getString(R.string.wifi), saved.getString(2));
        assertEquals(text(home, R.id.pingTextView), saved.getString(3));
    }

    @Test
    public void withEveryServerSkippedTheTestReportsAProblem() throws Exception {
        HomeActivity home = openFromHome();
        // The server list must finish loading before it can be read. Element 5 of each server's
        // entry is what skippedHosts holds, so every server is skipped and starting the test leads
        // to there_was_a_problem.
        waitFor(() -> home.hostsHandler.isFinished());
        for (List<String> server : home.hostsHandler.getMapValue().values()) {
            home.skippedHosts.add(server.get(5));
        }
        home.findViewById(R.id.startButton).performClick();
        waitFor(() -> text(home, R.id.heder).equals(home.getString(R.string.there_was_a_problem)));
    }

    @Test
    public void closingTheScreenStopsTheLiveReadout() throws Exception {
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        // The lifecycle runs in order up to destroy. join waits up to 3000 ms for speedThread to
        // end, and isAlive then shows whether destroying the screen ended it.
        screen.pause().stop().destroy();
        screen.get().speedThread.join(3000);
        assertFalse(screen.get().speedThread.isAlive());
    }

    @Test
    public void withAdsOffHistoryAndDataUseOpenAtOnce() {
        HomeActivity home = openFromHome();
        // Clears any activity start already recorded on home, so the next getNextStartedActivity
        // returns the one the click causes.
        shadowOf(home).getNextStartedActivity();
        // isActive_Flag is static and shared by all tests. The finally block restores true even
        // when an assertion fails.
        Zuppiter_PrefLoader.isActive_Flag = false;
        try {
            home.findViewById(R.id.checkHistoryButton).performClick();
            assertEquals(NetCheakHistory.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            home.findViewById(R.id.datauses).performClick();
            assertEquals(DataHistoryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        } finally {
            Zuppiter_PrefLoader.isActive_Flag = true;
        }
    }

    @Test
    public void liveReadoutShowsTrafficAndWifiStrength() throws Exception {
        HomeActivity home = openFromHome();
        assertEquals(home.getString(R.string.wifi), text(home, R.id.type));
        // The Wi-Fi strength text arrives after some delay, so it is polled for. The traffic texts
        // only need to be rates, ending in "/s".
        waitFor(() -> text(home, R.id.textViewInfo).startsWith("WIFI strength "));
        assertTrue(text(home, R.id.download), text(home, R.id.download).endsWith("/s"));
        assertTrue(text(home, R.id.upload), text(home, R.id.upload).endsWith("/s"));
    }

    @Test
    public void unitSwitchTogglesMegabitsAndMegabytes() {
        HomeActivity home = openFromHome();
        // Each tap toggles the unit. Before any test has run, the first tap shows "0 MB/s" and the
        // second switches back to "0 Mbps".
        home.findViewById(R.id.rippleSwitch).performClick();
        assertEquals(home.getString(R.string.megabyte_per_second), text(home, R.id.datametartype));
        assertEquals("0 MB/s", text(home, R.id.downloadTextView));
        home.findViewById(R.id.rippleSwitch).performClick();
        assertEquals("0 Mbps", text(home, R.id.uploadTextView));
    }

    @Test
    public void historyListsSavedResultsAndResetClearsThem() throws Exception {
        HomeActivity home = openFromHome();
        // The row is inserted directly: time, network type, ping, download, upload.
        new MyDatabaseHelper(home).addResult("10:15 AM", "Wi-Fi", "1.5 ms", "120.4 Mbps", "80.2 Mbps");
        shadowOf(home).getNextStartedActivity();
        home.findViewById(R.id.checkHistoryButton).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        NetCheakHistory history = follow(home, NetCheakHistory.class);
        RecyclerView rows = laidOut(history, R.id.recyclerView);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("120.4 Mbps", AppListsTest.text(rows, 0, R.id.m_download));

        assertNotNull(history.getSupportActionBar());
        // The setting menu item asks for confirmation. The positive button clears the table, and
        // idling the main looper runs the work it posted. The history screen then starts
        // HomeActivity, and a freshly built NetCheakHistory lists no rows.
        shadowOf(history).clickMenuItem(R.id.setting);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, new MyDatabaseHelper(history).readAllData().getCount());
        assertEquals(HomeActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
        NetCheakHistory empty = Robolectric.buildActivity(NetCheakHistory.class).setup().get();
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void ratesAreMegabitsPerSecond() {
        // The second argument behaves as nanoseconds. 1,000,000 bytes in 1 s is 8,000,000 bits, or
        // 8 Mbps; 250,000 bytes in 0.5 s is 4 Mbps. A zero duration gives 0 rather than infinity
        // or NaN.
        assertEquals(8.0, HttpDownloadTest.rate(1_000_000, 1_000_000_000L), 1e-9);
        assertEquals(4.0, HttpDownloadTest.rate(250_000, 500_000_000L), 1e-9);
        assertEquals(0.0, HttpDownloadTest.rate(1_000, 0), 0);
    }
}
