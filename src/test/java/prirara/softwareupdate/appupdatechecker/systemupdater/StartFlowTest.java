/*
 * These Robolectric tests cover the launch path: splash, then language, then permissions, then
 * home. They also cover the offline splash, a splash closed during its wait, and declined ad
 * consent. Before each test StandInServer starts again and goes into the static server field,
 * whose downloadCount lets tests count download reports. After each test the default locale is set
 * back to English, so a language choice cannot carry into the next test. The waitFor helpers here
 * are also used by other test classes.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguagePrefs;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * Reassigned before every test. Tests read per-package download counts through it.
     */
    static StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void resetLocale() {
        Locale.setDefault(Locale.ENGLISH);
    }

    /** Runs the main looper until the condition holds, giving background work real time. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, 15000);
    }

    /**
     * The condition is checked first, so one that already holds returns without idling. Each round
     * runs the main looper's due tasks without moving its clock, then sleeps 20 ms so other
     * threads can progress. Once the deadline passes, assertTrue fails with "timed out".
     */
    public static void waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private Intent launchSplash() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits until the splash has stored an inter-frequency of 3 before moving time on.
        waitFor(() -> Zuppiter_PrefLoader.LoadInterFreq(app()) == 3);
        // Moves the looper clock 6 seconds to get past the splash's wait. The caller gets null if
        // nothing was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchStoresAdConfigCountsDownloadOnceAndOpensLanguage() throws Exception {
        String pkg = app().getPackageName();
        // The count is taken as a baseline, so the assertions hold whatever the server recorded
        // before this test.
        int before = server.downloadCount(pkg);

        Intent next = launchSplash();
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Splash", next.getStringExtra("LangFrom"));
        assertEquals("inter-home-unit", Zuppiter_PrefLoader.LoadRewardedString(app()));
        // The count may arrive after navigation, so the test waits for exactly one more than the
        // baseline.
        waitFor(() -> server.downloadCount(pkg) == before + 1);

        // A later launch with a saved language and the permissions granted goes to the home
        // screen, and sends no second download count.
        new LanguagePrefs(app()).setFirstTimeDialog(false);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_PHONE_STATE);
        next = launchSplash();
        assertEquals(MainFirstActivity.class.getName(), next.getComponent().getClassName());
        // The half-second sleep gives any second report time to reach the server before the test
        // checks that the count is unchanged.
        Thread.sleep(500);
        assertEquals(before + 1, server.downloadCount(pkg));
    }

    @Test
    public void offlineSplashStaysAndSaysSo() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the splash.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(app().getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Closed, it stops retrying.
        splash.finish();
        // Two seconds let any retry already in flight finish. After that, ten more seconds must
        // add no toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int shown = ShadowToast.shownToastCount();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void closingTheSplashDuringItsWaitOpensNothing() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        splash.finish();
        // Seven seconds is longer than the six that launchSplash needs to see navigation, so a
        // null here means the closed splash dropped its pending start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void declinedConsentRoutesOnWithoutAds() {
        // The static consent flag is restored in finally so other tests keep ads allowed.
        AdsConsentManager.adsAllowed = false;
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(LanguageActivity.class.getName(),
                    shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            AdsConsentManager.adsAllowed = true;
        }
    }

    @Test
    public void choosingLanguageSavesItAndGoesToPermissions() {
        Intent intent = new Intent(app(), LanguageActivity.class).putExtra("LangFrom", "Splash");
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The first language starts out selected.
        assertTrue(activity.languageList.get(0).isSelected());

        // Row 3 is expected to be French, which the saved "fr" code confirms. Selecting it must
        // clear row 0, so only one language is selected at a time.
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.dataLayout).performClick();
        assertFalse(activity.languageList.get(0).isSelected());
        activity.findViewById(R.id.btndone).performClick();

        LanguagePrefs prefs = new LanguagePrefs(app());
        assertEquals("fr", prefs.getAppLocalizationCode());
        assertFalse(prefs.isFirstTimeDialog());
        assertEquals(PermissionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void languageFromHomeScreenReturnsThere() {
        // With no LangFrom extra, the screen treats the user as coming from home. Done must open
        // home and finish this screen.
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        activity.findViewById(R.id.btndone).performClick();
        assertEquals(MainFirstActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionScreenAsksConsentThenOpensHomeWhenGranted() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // The consent dialog is expected to be showing as soon as the activity is created.
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        ((Button) consent.findViewById(R.id.dial_yes)).performClick();
        assertEquals("approved", PreferenceManager.getDefaultSharedPreferences(app()).getString("str_approved", ""));

        activity.findViewById(R.id.lin_start).performClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // This clears the intent queue, so the null check after the denial sees only intents
        // started by that result.
        shadowOf(activity).getNextStartedActivity();
        assertEquals(5, asked.length);

        // Denied: the dialog that leads to the settings shows.
        activity.onRequestPermissionsResult(101, asked, new int[5]);
        assertTrue(activity.dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // new int[5] is all zeros, which equals PERMISSION_GRANTED, yet the earlier call showed
        // the denial dialog. The outcome follows the permission state the shadow app holds, which
        // is why the permissions are granted here before the same call opens home.
        shadowOf(app()).grantPermissions(asked);
        activity.onRequestPermissionsResult(101, asked, new int[5]);
        assertEquals(MainFirstActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
