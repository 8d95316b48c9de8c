/*
 * Builds the live connection readout by taking the state string from NetworkUtil, then asking
 * either the Wi-Fi or the telephony system service for the network's name and, for Wi-Fi, its
 * signal strength.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.speedtest;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The connection state for the speed-test screen's live readout.
 */
public class NetworkUtilHome {

    /** "wifi_enabled", "mobile_enabled" or "no_connection". */
    public static String getConnectivityStatusString(Context context) {
        return NetworkUtil.getConnectivityStatusString(context);
    }

    /**
     * [0] the state as getConnectivityStatusString gives it, [1] the network's name (Wi-Fi SSID or
     * mobile operator), [2] for Wi-Fi its signal level out of 4.
     */
    @SuppressWarnings("deprecation")
    public static List<String> getConnectivityInfo(Context context) {
        List<String> info = new ArrayList<>();
        String status = getConnectivityStatusString(context);
        info.add(status);
        if ("wifi_enabled".equals(status)) {
            WifiInfo wifi = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            info.add(wifi.getSSID());
            // With 5 levels calculateSignalLevel returns 0 to 4, so the text runs from "0/4" to
            // "4/4".
            info.add(WifiManager.calculateSignalLevel(wifi.getRssi(), 5) + "/4");
        } else {
            // Every state other than Wi-Fi takes this branch, including no_connection, so the name
            // is whatever the telephony service reports and may be empty.
            info.add(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName());
            info.add("");
        }
        return info;
    }
}
