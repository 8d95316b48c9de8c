/*
 * Wraps one PackageInfo behind a getter and setter; the field stays null until setPackageInfo is
 * called.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.model;

import android.content.pm.PackageInfo;

/**
 * One row of the app lists: the app's PackageInfo.
 */
public class PackInfo {

    private PackageInfo packageInfo;

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }
}
