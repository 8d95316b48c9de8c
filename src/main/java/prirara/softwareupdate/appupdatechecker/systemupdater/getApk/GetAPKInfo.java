package prirara.softwareupdate.appupdatechecker.systemupdater.getApk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import prirara.softwareupdate.appupdatechecker.systemupdater.R;

/**
 * Looks up installed-app data through PackageManager. Each lookup returns "", 0 or a placeholder
 * icon when the package is not found.
 */
public class GetAPKInfo {

    public Context context;

    public GetAPKInfo(Context context) {
        this.context = context;
    }

    /**
     * Lists the packages that own a launcher activity, excluding any flagged FLAG_SYSTEM. There is
     * no deduplication, so an app with two launcher activities appears twice.
     */
    @SuppressLint("WrongConstant")
    public List<String> GetAllInstalledApkInfo() {

        List<String> packageList = new ArrayList<>();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        List<ResolveInfo> pkgAppsList = context.getPackageManager().queryIntentActivities( mainIntent, 0);
        for (ResolveInfo resolveInfo : pkgAppsList) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (!isSystemPackage(resolveInfo)) {

                packageList.add( activityInfo.applicationInfo.packageName);

            }
        }
        return  packageList;
    }

    public  boolean isSystemPackage(ResolveInfo resolveInfo) {
        return ((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }


    /**
     * Returns "" when the package is not installed.
     */
    public String GetAppVersion( String packageName){

        String ret = "";
        PackageManager pm = context.getPackageManager();

        try {
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            if (ai != null) {
                ret = pm.getPackageInfo(packageName,0).versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return ret;
    }

    /**
     * Reads the int versionCode field, and returns 0 when the package is not installed.
     */
    public int GetAppVersionCode( String packageName){

        int ret = 0;
        PackageManager pm = context.getPackageManager();

        try {
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            if (ai != null) {
                ret = pm.getPackageInfo(packageName,0).versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return ret;
    }

    /**
     * Returns milliseconds since the epoch, or 0 when the package is not installed.
     */
    public long GetAppUpdateDate( String packageName){

        long ret = 0;
        PackageManager pm = context.getPackageManager();

        try {
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            if (ai != null) {
                ret = pm.getPackageInfo(packageName,0).lastUpdateTime;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return ret;
    }


    /**
     * Returns milliseconds since the epoch, or 0 when the package is not installed.
     */
    public long GetAppInstallDate( String packageName){

        long ret = 0;
        PackageManager pm = context.getPackageManager();

        try {
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            if (ai != null) {
                ret = pm.getPackageInfo(packageName,0).firstInstallTime;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return ret;
    }

    public String GetAppName( String packageName){

        String ret = "";
        PackageManager pm = context.getPackageManager();

        try {
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            if (ai != null) {
                ret = pm.getApplicationLabel(ai).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return ret;
    }

    public Drawable getAppIconByPackageName(String applicationPackageName) {
        Drawable icon;
        PackageManager packageManager = context.getPackageManager();

        try {
            icon = packageManager.getApplicationIcon(applicationPackageName);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gets the ic_wait drawable, so the method does not return after a
            // failed lookup without an icon.
            icon=  ContextCompat.getDrawable(context, R.drawable.ic_wait);
        }

        return icon;
    }
}
