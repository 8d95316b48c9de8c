/*
 * A plain holder of one app's display data, set once through the constructor; every field is
 * public and can be changed later.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app as the uninstaller lists it.
 */
public class UnintallAppData {
    public String label;
    public Drawable icon;
    public String installDate;
    public String versionName;
    public String packageName;
    /**
     * The size in megabytes, kept as a double so that fractional sizes survive.
     */
    public double sizeMB;

    public UnintallAppData(String label, Drawable icon, String installDate, String versionName, String packageName, double sizeMB) {
        this.label = label;
        this.icon = icon;
        this.installDate = installDate;
        this.versionName = versionName;
        this.packageName = packageName;
        this.sizeMB = sizeMB;
    }
}
