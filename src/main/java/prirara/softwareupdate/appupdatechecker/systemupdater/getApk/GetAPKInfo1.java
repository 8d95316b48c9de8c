package prirara.softwareupdate.appupdatechecker.systemupdater.getApk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import prirara.softwareupdate.appupdatechecker.systemupdater.model.PackInfo;

/**
 * Builds the list of system apps that have received updates.
 */
public class GetAPKInfo1 {
    public Context context;

    public GetAPKInfo1(Context context) {
        this.context = context;
    }


    /**
     * Keeps only packages with FLAG_UPDATED_SYSTEM_APP set, leaves out this app itself, and sorts
     * by label. The set collapses duplicate package names.
     */
    @SuppressLint("WrongConstant")
    public ArrayList<PackInfo> GetAllSystemApkInfo(){

        List<PackageInfo> packageList = new ArrayList<>();



        List<PackInfo> packInfos = new ArrayList<>();
        final Intent filter = new Intent(Intent.ACTION_MAIN,null);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        final PackageManager packageManager = this.context.getPackageManager();
        Set<String> packageSet = new HashSet<String>(0);
        List<ApplicationInfo> installedPackages = this.context.getPackageManager().getInstalledApplications(0);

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
            try {
                // A package removed between the listing and this lookup is dropped from the
                // result.
                packageList.add(packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES));
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        // Sort the list of packages by application label
        final PackageItemInfo.DisplayNameComparator displayNameComparator = new PackageItemInfo.DisplayNameComparator(packageManager);
        // DisplayNameComparator compares the application labels resolved through this
        // PackageManager.
        Collections.sort(packageList, new Comparator<PackageInfo>() {
            @Override
            public int compare(PackageInfo lhs, PackageInfo rhs) {
                return displayNameComparator.compare(lhs.applicationInfo, rhs.applicationInfo);
            }
        });

        for (int i=0;i<packageList.size();i++){
            PackInfo packInfo = new PackInfo();
            packInfo.setPackageInfo(packageList.get(i));
            packInfos.add(packInfo);
        }

        // This cast holds because packInfos was created as an ArrayList.
        return  (ArrayList<PackInfo>) packInfos;
    }
}
