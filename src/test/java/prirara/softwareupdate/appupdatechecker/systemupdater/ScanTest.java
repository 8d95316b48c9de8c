/*
 * These Robolectric tests cover the update scan and the screens that follow it. setUp starts
 * StandInServer, installs three launcher apps and registers two permissions with the shadow
 * package manager. scanFromHome goes from home to ScanAppActivity, waits for the scan to start its
 * next screen, checks the static updateList, and returns the InstalledAppActivity that was
 * started. The other tests read results through updateList, so the order of rows and taps is taken
 * from it and is not hard-coded.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prirara.softwareupdate.appupdatechecker.systemupdater.AppListsTest.follow;
import static prirara.softwareupdate.appupdatechecker.systemupdater.AppListsTest.laidOut;
import static prirara.softwareupdate.appupdatechecker.systemupdater.AppListsTest.text;
import static prirara.softwareupdate.appupdatechecker.systemupdater.StartFlowTest.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;
import android.text.SpannedString;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

import prirara.softwareupdate.appupdatechecker.systemupdater.getApk.GetAPKInfo;
import prirara.softwareupdate.appupdatechecker.systemupdater.scan.DisplayListActivity;
import prirara.softwareupdate.appupdatechecker.systemupdater.scan.InstalledAppActivity;
import prirara.softwareupdate.appupdatechecker.systemupdater.scan.ScanAppActivity;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // Stores 3 as the inter-frequency preference before any screen reads it.
        Zuppiter_PrefLoader.SaveInterFreqPref(3, RuntimeEnvironment.getApplication());
        // Store 2.0 and 1.5: updates; store 3.1: up to date; this app itself: no store page.
        TestApps.installLauncherApp("com.example.notes", "Notes", "1.0");
        TestApps.installLauncherApp("com.example.clock", "Clock", "1.0");
        TestApps.installLauncherApp("com.example.camera", "Camera", "3.1");
        // PermissionInfo entries are registered so the package manager can resolve these names.
        // The details test expects CAMERA as the first permission row.
        for (String name : new String[]{"android.permission.CAMERA", "android.permission.INTERNET"}) {
            PermissionInfo permission = new PermissionInfo();
            permission.name = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionInfo(permission);
        }
    }

    private InstalledAppActivity scanFromHome() throws Exception {
        MainFirstActivity home = Robolectric.buildActivity(MainFirstActivity.class).setup().get();
        home.findViewById(R.id.ScanTextView).performClick();
        // The click must set the static isScan flag before the scan screen opens.
        assertTrue(MainFirstActivity.isScan);
        ScanAppActivity scan = follow(home, ScanAppActivity.class);
        // "(4)" counts the three apps installed in setUp plus the app under test.
        assertEquals("(4)", ((TextView) scan.findViewById(R.id.tvTotal)).getText().toString());
        // A back press while the scan runs must show a toast instead of leaving. The toast text is
        // checked straight after.
        scan.onBackPressed();
        assertEquals(scan.getString(R.string.let_scanning_finish), ShadowToast.getTextOfLatestToast());

        // The scan is done once it starts its next activity. Only then are the status text and
        // updateList final.
        waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null);
        assertEquals(scan.getString(R.string.scan_complete), ((TextView) scan.findViewById(R.id.tvScan)).getText().toString());
        // A set is compared because the order is not fixed. The size check catches a duplicate
        // entry that the set would hide.
        assertEquals(new HashSet<>(Arrays.asList("com.example.notes", "com.example.clock")), new HashSet<>(ScanAppActivity.updateList));
        assertEquals(2, ScanAppActivity.updateList.size());
        return follow(scan, InstalledAppActivity.class);
    }

    @Test
    public void withAdsOffTheFinishedScanOpensItsResults() throws Exception {
        // The static flag is restored in finally so the ads-off state cannot leak into later
        // tests, even when the scan fails.
        Zuppiter_PrefLoader.isActive_Flag = false;
        try {
            scanFromHome();
        } finally {
            Zuppiter_PrefLoader.isActive_Flag = true;
        }
    }

    @Test
    public void appNameReadsAStyledLabel() {
        // The app is installed with an empty label, then reinstalled with a SpannedString label.
        // GetAppName must turn that non-String CharSequence into the plain text "Styled".
        PackageInfo styled = TestApps.install("com.example.styled", "", "1.0", 0);
        styled.applicationInfo.nonLocalizedLabel = new SpannedString("Styled");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(styled);
        assertEquals("Styled", new GetAPKInfo(RuntimeEnvironment.getApplication()).GetAppName("com.example.styled"));
    }

    @Test
    public void scanFindsTheOutdatedAppsAndListsThem() throws Exception {
        InstalledAppActivity results = scanFromHome();
        RecyclerView list = laidOut(results, R.id.recycler_view_installed);
        assertEquals(2, list.getAdapter().getItemCount());
        // Rows follow updateList order, so row i shows updateList entry i.
        assertEquals(ScanAppActivity.updateList.get(0), text(list, 0, R.id.tvPackage));
        assertEquals(ScanAppActivity.updateList.get(1), text(list, 1, R.id.tvPackage));
    }

    @Test
    public void scannedAppDetailsShowPermissionsAndUninstallReturnsToTheList() throws Exception {
        InstalledAppActivity results = scanFromHome();
        RecyclerView list = laidOut(results, R.id.recycler_view_installed);
        // The tapped and remaining package names are saved before the click, because the checks
        // after uninstall need both.
        String tapped = ScanAppActivity.updateList.get(0);
        String other = ScanAppActivity.updateList.get(1);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tap is handled asynchronously, so the test waits for the details activity to be
        // started before following it.
        waitFor(() -> shadowOf(results).peekNextStartedActivity() != null);
        DisplayListActivity details = follow(results, DisplayListActivity.class);
        assertEquals(tapped, ((TextView) details.findViewById(R.id.tvPackage)).getText().toString());
        // tvCurrent shows the installed version, 1.0 for both outdated apps.
        assertEquals("1.0", ((TextView) details.findViewById(R.id.tvCurrent)).getText().toString());

        ListView permissions = details.findViewById(R.id.listViewPerimssion);
        // The permission list gets its adapter later, so the test waits for it before tapping the
        // card to expand it.
        waitFor(() -> permissions.getAdapter() != null);
        details.findViewById(R.id.cardview_permissions).performClick();
        assertEquals(View.VISIBLE, permissions.getVisibility());
        assertEquals("android.permission.CAMERA", permissions.getAdapter().getItem(0));

        details.findViewById(R.id.card_view_launch).performClick();
        // getNextStartedActivity removes each intent it returns, so each card's click is checked
        // against its own intent. Launch targets the package, and the store link's data ends with
        // "id=" plus the package.
        assertEquals(tapped, shadowOf(details).getNextStartedActivity().getPackage());
        details.findViewById(R.id.card_view_Play).performClick();
        assertTrue(shadowOf(details).getNextStartedActivity().getDataString().endsWith("id=" + tapped));

        details.findViewById(R.id.card_view_uninstall).performClick();
        Intent uninstall = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        // Returning RESULT_OK for the uninstall intent must reopen InstalledAppActivity with the
        // tapped app gone, leaving one row that shows the other package.
        shadowOf(details).receiveResult(uninstall, Activity.RESULT_OK, null);
        InstalledAppActivity again = follow(details, InstalledAppActivity.class);
        RecyclerView remaining = laidOut(again, R.id.recycler_view_installed);
        assertEquals(1, remaining.getAdapter().getItemCount());
        assertEquals(other, text(remaining, 0, R.id.tvPackage));
    }
}
