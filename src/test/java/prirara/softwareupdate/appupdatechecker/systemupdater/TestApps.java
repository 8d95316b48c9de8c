/*
 * Registers apps with Robolectric's ShadowPackageManager, so code under test finds them through
 * the ordinary PackageManager as if they were installed on a device. install fills a PackageInfo
 * and its ApplicationInfo, creates a 2048-byte file in the app's cache directory to serve as the
 * APK, and points the source paths at that file. installLauncherApp calls install with no flags.
 * It then registers a Main activity that answers ACTION_MAIN with CATEGORY_LAUNCHER, so launcher
 * queries list the app.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Installs apps in Robolectric's package manager, as a device would have them. */
final class TestApps {

    static PackageInfo install(String packageName, String label, String versionName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = versionName;
        // Version code, install and update times and permissions are the same for every app, so
        // tests cannot tell apps apart by them.
        info.versionCode = 7;
        info.firstInstallTime = 1_600_000_000_000L;
        info.lastUpdateTime = 1_700_000_000_000L;
        info.requestedPermissions = new String[]{"android.permission.CAMERA", "android.permission.INTERNET"};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // Flags pass straight through; for example, ApplicationInfo.FLAG_SYSTEM makes a system
        // app, and installLauncherApp's 0 makes a user app.
        info.applicationInfo.flags = flags;
        // Its APK, as a device keeps it.
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), packageName + ".apk");
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            // setLength grows or truncates the file to exactly 2048 bytes. Installing the same
            // package again reuses the same file.
            file.setLength(2048);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        // Registration comes last, so the package manager gets a fully filled PackageInfo.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info;
    }

    /** A user app with a launcher activity. */
    static PackageInfo installLauncherApp(String packageName, String label, String versionName) {
        PackageInfo info = install(packageName, label, versionName, 0);
        // The activity's name is derived from the package: "com.example" gives "com.example.Main".
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The activity is registered before its filter is added, and the filter is attached to
        // that activity.
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        return info;
    }

    /**
     * All members are static helpers, so the class is never instantiated.
     */
    private TestApps() {
    }
}
