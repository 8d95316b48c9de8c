/*
 * Every per-package getter calls getApplicationInfo first, so an unknown name raises
 * NameNotFoundException, which the getter catches and answers with its default.
 * GetAllInstalledApkInfo gathers package names of non-system launcher activities.
 * GetAllSystemApkInfo gathers updated system apps, leaving out this app, sorts them by label and
 * wraps each in a PackInfo. All lookups go through the Context passed to the constructor.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.getApk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import prirara.softwareupdate.appupdatechecker.systemupdater.R;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.PackInfo;

/**
 * Looks up installed-app data through PackageManager. Each lookup returns "", 0 or a placeholder
 * icon when the package is not found. It also builds the list of system apps that have received
 * updates.
 */
public class GetAPKInfo {

    public Context context;

    public GetAPKInfo(Context context) {
        this.context = context;
    }

    /**
     * Queries launcher activities and keeps their packages unless they carry FLAG_SYSTEM. The
     * result is a plain list, so a package with two launcher activities appears twice.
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

    /**
     * Tests the FLAG_SYSTEM bit. A preinstalled app that has received an update keeps this bit, so
     * it also counts as a system package here.
     */
    public  boolean isSystemPackage(ResolveInfo resolveInfo) {
        return ((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }


    /**
     * Returns PackageInfo.versionName as it is, which may be null. An unknown package returns "".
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
     * Returns the int versionCode, or 0 when the package is not found.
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
     * lastUpdateTime is in milliseconds since the epoch; 0 means the package was not found.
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
     * firstInstallTime is in milliseconds since the epoch; 0 means the package was not found.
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

    /**
     * Uses the label PackageManager resolves for the ApplicationInfo, or "" if the package is
     * missing.
     */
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

    /**
     * Falls back to the ic_wait drawable when the package is not installed, so callers get a
     * drawable for missing packages instead of an exception.
     */
    public Drawable getAppIconByPackageName(String applicationPackageName) {
        Drawable icon;
        PackageManager packageManager = context.getPackageManager();

        try {
            icon = packageManager.getApplicationIcon(applicationPackageName);
        } catch (PackageManager.NameNotFoundException e) {
            icon=  ContextCompat.getDrawable(context, R.drawable.ic_wait);
        }

        return icon;
    }

    @SuppressLint("WrongConstant")
    public ArrayList<PackInfo> GetAllSystemApkInfo(){

        List<PackageInfo> packageList = new ArrayList<>();



        ArrayList<PackInfo> packInfos = new ArrayList<>();
        final PackageManager packageManager = this.context.getPackageManager();
        // The set collapses repeated package names before the per-package lookups.
        Set<String> packageSet = new HashSet<String>(0);
        List<ApplicationInfo> installedPackages = packageManager.getInstalledApplications(0);

        for (ApplicationInfo installedPackage : installedPackages) {
            // Check if the package is an updated system application
            if ((installedPackage.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) > 0) {
                // Add the package name to the set of updated system apps, skipping this app
                if (!installedPackage.packageName.equalsIgnoreCase(context.getPackageName())){
                    packageSet.add(installedPackage.packageName);
                }

            }
        }

        // Populate the list of PackageInfo objects for the installed packages
        for (String packageName : packageSet) {
            // A package uninstalled between the two passes throws NameNotFoundException and is
            // dropped from the result.
            try {
                packageList.add(packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES));
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        // Sort the list of packages by application label
        final PackageItemInfo.DisplayNameComparator displayNameComparator = new PackageItemInfo.DisplayNameComparator(packageManager);
        // Sorts by the label that DisplayNameComparator resolves for each ApplicationInfo,
        // replacing the set's hash order.
        Collections.sort(packageList, new Comparator<PackageInfo>() {
            @Override
            public int compare(PackageInfo lhs, PackageInfo rhs) {
                return displayNameComparator.compare(lhs.applicationInfo, rhs.applicationInfo);
            }
        });

        // Wraps each sorted PackageInfo in a PackInfo, keeping the label order.
        for (int i=0;i<packageList.size();i++){
            PackInfo packInfo = new PackInfo();
            packInfo.setPackageInfo(packageList.get(i));
            packInfos.add(packInfo);
        }

        return packInfos;
    }
}
