/*
 * Lists the current network state as rows in the cardList ListView, filled once in onCreate after
 * direction and locale are applied. Rows are appended in a fixed order: the connection type from
 * ConnectivityManager, then SSID, link speed and RSSI only while Wi-Fi is associated. Next comes
 * one row per non-loopback address of every network interface, and finally the operator name from
 * TelephonyManager. Each row is built by add as "label : value".
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.deviceinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import prirara.softwareupdate.appupdatechecker.systemupdater.R;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguageModel;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguagePrefs;

/**
 * Connection type, Wi-Fi details, IP addresses and operator, as rows of "label : value".
 */
public class NetworkInfoActivity extends AppCompatActivity {
    public LanguagePrefs languagePrefs;
    public ArrayList<String> infoList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setLayoutDirection(LanguageModel.isRTL() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }
        // The locale is set before setContentView and the getString calls, so they resolve under
        // whatever locale setLocale applies.
        languagePrefs = new LanguagePrefs(this);
        languagePrefs.setLocale(languagePrefs.getAppLocalizationCode(), this);
        setContentView(R.layout.activity_networkinfo);
        findViewById(R.id.ivBack).setOnClickListener(v -> onBackPressed());

        // getActiveNetworkInfo returns null when no network is active; that case shows the off
        // string instead of a type name.
        NetworkInfo network = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        add(R.string.connection_type, network == null ? getString(R.string.off) : network.getTypeName());
        WifiInfo wifi = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        // A network id of -1 means no configured Wi-Fi network is connected, so the three Wi-Fi
        // rows are left out entirely.
        if (wifi != null && wifi.getNetworkId() != -1) {
            add(R.string.ssid, wifi.getSSID());
            // WifiInfo gives link speed in Mbps and RSSI in dBm, so 72 and -55 become "72 Mbps"
            // and "-55 dBm".
            add(R.string.link_speed, wifi.getLinkSpeed() + " Mbps");
            add(R.string.signal_strength, wifi.getRssi() + " dBm");
        }
        // If enumerating interfaces throws, the address rows added so far stay, and the operator
        // row is still added after the catch.
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces can return null; an empty list stands in, so the loop then adds
            // no address rows.
            for (NetworkInterface networkInterface : interfaces == null ? new ArrayList<NetworkInterface>() : Collections.list(interfaces)) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // Only loopback addresses are skipped, so each interface's IPv4 and IPv6
                    // addresses are all listed, each tagged with the interface name in
                    // parentheses.
                    if (!address.isLoopbackAddress()) {
                        add(R.string.ip_address, address.getHostAddress() + " (" + networkInterface.getName() + ")");
                    }
                }
            }
        } catch (SocketException e) {
            // No interfaces to list.
        }
        // The operator row is always added, whatever the Wi-Fi and interface steps produced.
        add(R.string.operator_name, ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName());
        ((ListView) findViewById(R.id.cardList)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, infoList));
    }

    private void add(int label, Object value) {
        infoList.add(getString(label) + " : " + value);
    }
}
