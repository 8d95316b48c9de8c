/*
 * Reports the active network either as an int code or as a status string, with
 * getConnectivityStatusString built on getConnectionType.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.speedtest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

  public static int TYPE_WIFI = 1;
  public static int TYPE_MOBILE = 2;
  public static int TYPE_NOT_CONNECTED = 0;

  public static int getConnectionType(Context context) {
    // Because the result starts at TYPE_NOT_CONNECTED, an active network that is neither Wi-Fi nor
    // mobile, such as Ethernet, is also reported as 0.
    int result = TYPE_NOT_CONNECTED;
    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

    if (activeNetwork != null) {
      if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
        result = TYPE_WIFI;
      } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
        result = TYPE_MOBILE;
      }
    }
    else
      {
      result = TYPE_NOT_CONNECTED;
      }

    return result;
  }

  public static String getConnectivityStatusString(Context context) {
    String status = "";
    int conn = NetworkUtil.getConnectionType(context);

    // Maps 1, 2 and 0 to fixed key strings; with no active network the result is "no_connection",
    // not null.
    if (conn == NetworkUtil.TYPE_WIFI) {
      status = "wifi_enabled";
      return status;
    } else if (conn == NetworkUtil.TYPE_MOBILE) {
      status = "mobile_enabled";
      return status;
    } else if (conn == NetworkUtil.TYPE_NOT_CONNECTED) {
      status = "no_connection";
      return status;
    }
    return null;
  }
}
