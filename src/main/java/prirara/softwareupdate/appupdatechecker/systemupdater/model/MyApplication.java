/*
 * Its static packageInfo carries one selected app between screens for as long as the process
 * lives.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.model;

import android.app.Application;
import android.content.pm.PackageInfo;

/**
 * The application. It holds the app that the lists hand to the details screen.
 */
public class MyApplication extends Application {

    public static PackageInfo packageInfo;
}
