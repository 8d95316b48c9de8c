/*
 * Robolectric tests that drive the installed-app list, the updated-system-app list and the per-app
 * details screen, checking counts, sort order, row text, the status line and the details buttons.
 * Apps are installed through TestApps before a screen is built. The list screens fill their
 * RecyclerView after background work, so tests poll with waitFor, and laidOut must run before any
 * row is read. laidOut, text and follow are public static because the usage and device-info tests
 * reuse them. When a test builds the details screen with no intent, it sets the static
 * MyApplication.packageInfo first, since that is where the screen finds its app.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prirara.softwareupdate.appupdatechecker.systemupdater.StartFlowTest.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import prirara.softwareupdate.appupdatechecker.systemupdater.installed.AppUpdaterActivity;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.MyApplication;
import prirara.softwareupdate.appupdatechecker.systemupdater.system.SystemAppActivity;
import prirara.softwareupdate.appupdatechecker.systemupdater.system.SystemAppDetailsActivity;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppListsTest {

    @Before
    public void setUp() throws Exception {
        // StandInServer is started before each test, and the details screen's status checks run
        // while it is up.
        StandInServer.start();
        // The pref is saved before any screen is built, so every test starts with the same
        // SaveInterFreqPref value of 3.
        Zuppiter_PrefLoader.SaveInterFreqPref(3, RuntimeEnvironment.getApplication());
    }

    public static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // A RecyclerView creates no view holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null. A height of 4000 pixels leaves room for
        // every row the tests read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    public static String text(RecyclerView list, int row, int id) {
        // Throws NullPointerException when the row has no holder, for example when laidOut was not
        // called after the adapter was set.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /** Opens the screen the last tap started. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so a second follow on the same
        // screen sees the next start, not this one.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The new screen is built from the captured intent so its extras reach it as in a real
        // start, and setup takes it through create, start and resume.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void homeTileCountsUserAppsAndListsThemByName() throws Exception {
        TestApps.installLauncherApp("com.example.notes", "Notes", "1.0");
        TestApps.installLauncherApp("com.example.camera", "Camera", "3.1");
        MainFirstActivity home = Robolectric.buildActivity(MainFirstActivity.class).setup().get();
        // The two apps and this app itself.
        assertEquals("3", ((TextView) home.findViewById(R.id.tvTotalApp)).getText().toString());
        // The home list has one row per counted app, matching the tile's 3.
        assertEquals(3, laidOut(home, R.id.recyclerView).getAdapter().getItemCount());

        home.findViewById(R.id.btnUpdateNow).performClick();
        AppUpdaterActivity apps = follow(home, AppUpdaterActivity.class);
        // The list is filled after background work, so the adapter is still null right after the
        // screen starts.
        waitFor(() -> ((RecyclerView) apps.findViewById(R.id.recycler_view)).getAdapter() != null);
        RecyclerView list = laidOut(apps, R.id.recycler_view);
        // Rows are sorted by name: Camera, Notes, then Software Update, which is this app's own
        // label.
        assertEquals("Camera", text(list, 0, R.id.app_name));
        assertEquals("Notes", text(list, 1, R.id.app_name));
        assertEquals("com.example.notes", text(list, 1, R.id.package_name));
        assertEquals("1.0", text(list, 1, R.id.txt_currentversion));

        // This app's own row carries the manifest's version and opens its details.
        assertEquals("Software Update", text(list, 2, R.id.app_name));
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitFor(() -> shadowOf(apps).peekNextStartedActivity() != null);
        SystemAppDetailsActivity details = follow(apps, SystemAppDetailsActivity.class);
        assertEquals("Current Version : 1.0", ((TextView) details.findViewById(R.id.title)).getText().toString());
        // The status starts as the checking text and is replaced when the check ends, so it is
        // polled.
        waitFor(() -> ((TextView) details.findViewById(R.id.download1)).getText().toString().equals("App is Unpublished"));
    }

    @Test
    public void homeTileListsUpdatedSystemAppsAndRowOpensDetails() throws Exception {
        TestApps.install("com.example.clock", "Clock", "1.5", ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
        TestApps.install("com.example.plain", "Plain", "1.0", ApplicationInfo.FLAG_SYSTEM);
        MainFirstActivity home = Robolectric.buildActivity(MainFirstActivity.class).setup().get();
        // Only Clock counts, because Plain has FLAG_SYSTEM without FLAG_UPDATED_SYSTEM_APP.
        assertEquals("1", ((TextView) home.findViewById(R.id.tvTotalSysApp)).getText().toString());

        home.findViewById(R.id.btnSysUpdateNow).performClick();
        SystemAppActivity apps = follow(home, SystemAppActivity.class);
        waitFor(() -> ((RecyclerView) apps.findViewById(R.id.recycler_view)).getAdapter() != null);
        RecyclerView list = laidOut(apps, R.id.recycler_view);
        // The list applies the same filter as the tile, so Plain is absent.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Clock", text(list, 0, R.id.app_name));

        // The first tap goes through the ad path; no ad is served, so it opens the details.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The start follows the ad path rather than happening inside performClick, so it is
        // polled.
        waitFor(() -> shadowOf(apps).peekNextStartedActivity() != null);
        SystemAppDetailsActivity details = follow(apps, SystemAppDetailsActivity.class);
        assertEquals("com.example.clock", ((TextView) details.findViewById(R.id.tvPackageName)).getText().toString());
        waitFor(() -> ((TextView) details.findViewById(R.id.download1)).getText().toString().equals("App is Up to date"));
    }

    @Test
    public void listRowOfAnAppRemovedAfterListingStillBinds() throws Exception {
        TestApps.install("com.example.clock", "Clock", "1.5", ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
        SystemAppActivity apps = Robolectric.buildActivity(SystemAppActivity.class).setup().get();
        waitFor(() -> ((RecyclerView) apps.findViewById(R.id.recycler_view)).getAdapter() != null);
        // The package is deleted after the list is built and row 0 is then forced to rebind, which
        // shows that binding does not need the package to still be installed.
        shadowOf(apps.getPackageManager()).deletePackage("com.example.clock");
        ((RecyclerView) apps.findViewById(R.id.recycler_view)).getAdapter().notifyItemChanged(0);
        assertEquals("Clock", text(laidOut(apps, R.id.recycler_view), 0, R.id.app_name));
    }

    @Test
    public void screensClosedWhileLoadingFinishTheirWorkQuietly() {
        // The background work is held until both screens are gone.
        List<Runnable> held = new ArrayList<>();
        // AsyncTask work is added to this list instead of running, so nothing finishes before both
        // screens are destroyed.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        // The details screen reads its app from this static field, since it is built without an
        // intent.
        MyApplication.packageInfo = TestApps.installLauncherApp("com.example.notes", "App", "1.0");
        ActivityController<AppUpdaterActivity> apps = Robolectric.buildActivity(AppUpdaterActivity.class).setup();
        ActivityController<SystemAppDetailsActivity> details = Robolectric.buildActivity(SystemAppDetailsActivity.class).setup();
        apps.pause().stop().destroy();
        details.pause().stop().destroy();
        // Running the held work and then idling the main looper delivers the results to screens
        // that are already destroyed. The test passes only if that throws nothing and the results
        // are still applied.
        held.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((RecyclerView) apps.get().findViewById(R.id.recycler_view)).getAdapter());
        assertEquals("Update Available", text(details.get(), R.id.download1));
    }

    @Test
    public void detailsOfAnAppWithNoVersionNameOrLauncher() throws Exception {
        // install, unlike installLauncherApp, gives the app no launcher entry, and the version
        // name passed here is null.
        MyApplication.packageInfo = TestApps.install("com.example.service", "Service", null, 0);
        SystemAppDetailsActivity details = Robolectric.buildActivity(SystemAppDetailsActivity.class).setup().get();
        // The details screen shows a dialog while it checks; waiting until it closes lets the
        // check finish before a button is clicked.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        details.findViewById(R.id.check_view3).performClick();
        // With nothing to launch, the launch button starts no screen.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    private SystemAppDetailsActivity details(String packageName, String installedVersion) throws Exception {
        MyApplication.packageInfo = TestApps.installLauncherApp(packageName, "App", installedVersion);
        SystemAppDetailsActivity details = Robolectric.buildActivity(SystemAppDetailsActivity.class).setup().get();
        TextView status = details.findViewById(R.id.download1);
        // The status holds R.string.checking until the check ends, so any other text means a
        // result has arrived.
        waitFor(() -> !status.getText().toString().equals(details.getString(R.string.checking)));
        return details;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void updateCheckReportsEachStoreState() throws Exception {
        // Installed 1.0 with 2.0 reported as newest gives the update text and the new-version
        // line.
        SystemAppDetailsActivity details = details("com.example.notes", "1.0");
        assertEquals("Update Available", text(details, R.id.download1));
        assertEquals("( New Version : 2.0 )", text(details, R.id.download4));

        details = details("com.example.unknown", "1.0");
        // A package the store check does not know is shown as unpublished.
        assertEquals("App is Unpublished", text(details, R.id.download1));

        details = details("com.example.maps", "4.0");
        // This case shows Check Update, while the title still shows the installed version 4.0.
        assertEquals("Check Update", text(details, R.id.download1));
        assertEquals("Current Version : 4.0", text(details, R.id.title));
    }

    @Test
    public void detailControlsOpenStoreLaunchAndUninstall() throws Exception {
        SystemAppDetailsActivity details = details("com.example.camera", "3.1");
        assertEquals("App is Up to date", text(details, R.id.download1));

        details.findViewById(R.id.check_view2).performClick();
        // Each click's intent is taken before the next click, so each assertion sees only its own
        // start.
        Intent store = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=com.example.camera"));

        details.findViewById(R.id.check_view3).performClick();
        // The launch intent is identified by its package.
        assertEquals("com.example.camera", shadowOf(details).getNextStartedActivity().getPackage());

        details.findViewById(R.id.check_view4).performClick();
        Intent uninstall = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.camera", uninstall.getDataString());
    }
}
