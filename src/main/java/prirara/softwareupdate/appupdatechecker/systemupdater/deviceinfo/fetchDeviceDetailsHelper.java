/*
 * Collects device facts into a list of deviceDetailsTypeStructure groups. getAllDetails creates
 * each group through category(), which appends it to the result at once, and then fills it through
 * add(), which stores "Unknown" for a null value. Groups come out in a fixed order: Device, OS,
 * IDENTIFIERS, WideVine. The last group depends on opening a Widevine MediaDrm session.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.deviceinfo;

import android.content.Context;
import android.media.MediaDrm;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Gathers the device's details by category ("Device", "OS", "IDENTIFIERS", "WideVine") from
 * Build, the system properties, Settings and MediaDrm.
 */
public class fetchDeviceDetailsHelper {

    /** Widevine's DRM scheme. */
    private static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

    private final Context context;

    public fetchDeviceDetailsHelper(Context context) {
        this.context = context;
    }

    public List<deviceDetailsTypeStructure> getAllDetails() throws InterruptedException {
        List<deviceDetailsTypeStructure> all = new ArrayList<>();

        // category() appends the new group to all before any detail goes in, so the list order is
        // the order of these calls.
        deviceDetailsTypeStructure device = category("Device", all);
        add(device, "Model", Build.MODEL);
        add(device, "Manufacturer", Build.MANUFACTURER);
        add(device, "Brand", Build.BRAND);
        add(device, "Product", Build.PRODUCT);
        add(device, "Board", Build.BOARD);
        add(device, "Hardware", Build.HARDWARE);
        add(device, "Fingerprint", Build.FINGERPRINT);

        deviceDetailsTypeStructure os = category("OS", all);
        add(os, "Version", Build.VERSION.RELEASE);
        // SDK_INT is an int, so it is turned into a string to fit add's String parameter.
        add(os, "API Level", String.valueOf(Build.VERSION.SDK_INT));
        add(os, "Security Patch", Build.VERSION.SECURITY_PATCH);
        add(os, "Build", Build.DISPLAY);
        // Build.TIME is milliseconds since the epoch; Date.toString renders it in the default time
        // zone.
        add(os, "Build Date", new Date(Build.TIME).toString());
        add(os, "Kernel", System.getProperty("os.version"));
        add(os, "Java VM", System.getProperty("java.vm.version"));
        // ADB_ENABLED is read with a default of 0, so a missing setting counts as "No"; only the
        // value 1 gives "Yes".
        add(os, "USB Debugging", Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1 ? "Yes" : "No");

        deviceDetailsTypeStructure identifiers = category("IDENTIFIERS", all);
        add(identifiers, "Android ID", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        add(identifiers, "Build ID", Build.ID);

        deviceDetailsTypeStructure widevine = category("WideVine", all);
        // Any exception while opening the session or reading its properties adds a single "Not
        // Supported" row; rows added before the failure stay in the group.
        try {
            MediaDrm drm = new MediaDrm(WIDEVINE_UUID);
            add(widevine, "Vendor", drm.getPropertyString(MediaDrm.PROPERTY_VENDOR));
            add(widevine, "Version", drm.getPropertyString(MediaDrm.PROPERTY_VERSION));
            add(widevine, "Security Level", drm.getPropertyString("securityLevel"));
            add(widevine, "Version Algorithms", drm.getPropertyString(MediaDrm.PROPERTY_ALGORITHMS));
            drm.close();
        } catch (Exception e) {
            add(widevine, "Widevine DRM", "Not Supported");
        }
        return all;
    }

    /** A value the device does not report shows as "Unknown". */
    private static void add(deviceDetailsTypeStructure category, String name, String value) {
        category.addDetail(name, value == null ? "Unknown" : value);
    }

    /**
     * Creates, names and appends the group in one step, so callers only fill it.
     */
    private static deviceDetailsTypeStructure category(String name, List<deviceDetailsTypeStructure> all) {
        deviceDetailsTypeStructure category = new deviceDetailsTypeStructure();
        category.setCategory(name);
        all.add(category);
        return category;
    }
}
