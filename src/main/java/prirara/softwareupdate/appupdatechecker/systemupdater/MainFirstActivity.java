/*
 * Home screen that sums up the installed apps and routes to every tool. onCreate counts the user
 * apps and the updated system apps through GetAPKInfo and shows each count with a horizontal
 * preview list. It then sets one click listener per tile, each starting the matching activity. The
 * static flags are state shared across activities, so they last as long as the process rather than
 * one screen.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import prirara.softwareupdate.appupdatechecker.systemupdater.adapter.ScanAdapter1;
import prirara.softwareupdate.appupdatechecker.systemupdater.adapter.SystemListAdapterApp1;
import prirara.softwareupdate.appupdatechecker.systemupdater.deviceinfo.DeviceInfoActivity;
import prirara.softwareupdate.appupdatechecker.systemupdater.getApk.GetAPKInfo;
import prirara.softwareupdate.appupdatechecker.systemupdater.installed.AppUpdaterActivity;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.PackInfo;
import prirara.softwareupdate.appupdatechecker.systemupdater.scan.ScanAppActivity;
import prirara.softwareupdate.appupdatechecker.systemupdater.speedtest.HomeActivity;
import prirara.softwareupdate.appupdatechecker.systemupdater.system.SystemAppActivity;

/**
 * The home screen: its tiles open every other screen.
 */
public class MainFirstActivity extends BaseActivity {

    /** Read by the scan screens: true while they show the result of a scan. */
    public static boolean isScan;
    /** Read by the scanned app's details: true for a system app. */
    public static boolean isSystem;
    /** True when an app list must reload on its next onResume. */
    public static boolean isSystemUn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counts and previews are built only here, once per creation of this screen.
        setContentView(R.layout.activity_mainfirst);

        // The user apps: their number and the first four icons.
        List<String> userApps = new GetAPKInfo(this).GetAllInstalledApkInfo();
        ((TextView) findViewById(R.id.tvTotalApp)).setText(String.valueOf(userApps.size()));
        RecyclerView userPreview = findViewById(R.id.recyclerView);
        // A horizontal layout that is not reversed makes each preview one row, read left to right.
        userPreview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        userPreview.setAdapter(new ScanAdapter1(this, userApps));

        // The updated system apps, the same way.
        ArrayList<PackInfo> systemApps = new GetAPKInfo(this).GetAllSystemApkInfo();
        ((TextView) findViewById(R.id.tvTotalSysApp)).setText(String.valueOf(systemApps.size()));
        RecyclerView systemPreview = findViewById(R.id.recycler_view);
        systemPreview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Unlike the user app preview, this adapter is also handed the package manager.
        systemPreview.setAdapter(new SystemListAdapterApp1(this, systemApps, getPackageManager()));

        findViewById(R.id.btnUpdateNow).setOnClickListener(v ->
                startActivity(new Intent(this, AppUpdaterActivity.class)));
        findViewById(R.id.btnSysUpdateNow).setOnClickListener(v ->
                startActivity(new Intent(this, SystemAppActivity.class)));
        findViewById(R.id.ScanTextView).setOnClickListener(v -> {
            // The flag is set before the scan screen starts, so that screen sees it from its first
            // lifecycle call; nothing in this class clears it.
            isScan = true;
            startActivity(new Intent(this, ScanAppActivity.class));
        });
        findViewById(R.id.riple_phoneinfo).setOnClickListener(v ->
                startActivity(new Intent(this, PhoneInfoActivity.class)));
        findViewById(R.id.riple_storageinfo).setOnClickListener(v ->
                startActivity(new Intent(this, StorageInfoActivity.class)));
        findViewById(R.id.riple_deviceinfo).setOnClickListener(v ->
                startActivity(new Intent(this, DeviceInfoActivity.class)));
        findViewById(R.id.riple_appusage).setOnClickListener(v ->
                startActivity(new Intent(this, AppUsageListPageActivity.class)));
        findViewById(R.id.riple_speedtest).setOnClickListener(v ->
                startActivity(new Intent(this, HomeActivity.class)));
        // The picker is opened here without a "LangFrom" extra, so saving a language comes back to
        // the home screen.
        findViewById(R.id.lin_select_language).setOnClickListener(v ->
                startActivity(new Intent(this, LanguageActivity.class)));
    }
}
