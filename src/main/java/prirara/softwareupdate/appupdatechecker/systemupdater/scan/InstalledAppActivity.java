/*
 * Shows a list of apps in a RecyclerView. When MainFirstActivity.isScan is set, the list is the
 * packages that ScanAppActivity collected in its static updateList; otherwise it is every
 * installed package that GetAPKInfo returns. onCreate applies the stored layout direction and
 * locale before inflating the layout, adds a small native ad only when the ad flag is on, and then
 * binds the adapter. The hardware back button and the on-screen back layout both leave through
 * onBackPressed, which finishes with RESULT_OK.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.scan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import prirara.softwareupdate.appupdatechecker.systemupdater.AdmobAllAds;
import prirara.softwareupdate.appupdatechecker.systemupdater.MainFirstActivity;
import prirara.softwareupdate.appupdatechecker.systemupdater.R;
import prirara.softwareupdate.appupdatechecker.systemupdater.Zuppiter_PrefLoader;
import prirara.softwareupdate.appupdatechecker.systemupdater.adapter.ScanAdapter;
import prirara.softwareupdate.appupdatechecker.systemupdater.getApk.GetAPKInfo;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguageModel;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguagePrefs;

public class InstalledAppActivity extends Activity {

    public LinearLayout backLayout;
    public ScanAdapter scanAdapter;
    public TextView titleText;
    public RecyclerView recyclerView;
    public TextView noAppsText;
    public LanguagePrefs languagePrefs;

    @Override
    public void onBackPressed() {
        // The result is set before finish so that a caller that started this screen for a result
        // receives RESULT_OK.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @SuppressLint({"WrongConstant", "SetTextI18n"})   // rtl direction issue
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Must run before setContentView so the inflated layout picks up the direction.
            getWindow().getDecorView().setLayoutDirection(LanguageModel.isRTL() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }
        languagePrefs = new LanguagePrefs(this);
        // The saved locale is applied before setContentView so that strings in the inflated layout
        // use the chosen language.
        languagePrefs.setLocale(languagePrefs.getAppLocalizationCode(), this);
        setContentView(R.layout.activity_installedapp);

        // native ad
        if (Zuppiter_PrefLoader.isActive_Flag) {
            // The native ad is requested only while the shared active flag is set, after the
            // layout exists for it to fill.
            AdmobAllAds.NativeTemplateAds(this, "SMALL");
        }

        titleText = findViewById(R.id.tvTitle);
        backLayout = findViewById(R.id.lin_back);
        noAppsText = findViewById(R.id.tvNo);

        backLayout.setOnClickListener(new BackButtonListener());



        // updateList is a static list that ScanAppActivity re-creates on each onCreate, so this
        // branch shows the packages flagged by the most recent scan.
        if (MainFirstActivity.isScan) {
            scanAdapter = new ScanAdapter(InstalledAppActivity.this, ScanAppActivity.updateList);
        } else {
            // Without a scan, every installed package is listed, read fresh from GetAPKInfo.
            scanAdapter = new ScanAdapter(InstalledAppActivity.this, new GetAPKInfo(this).GetAllInstalledApkInfo());
        }
        recyclerView = findViewById(R.id.recycler_view_installed);
        recyclerView.setLayoutManager(new LinearLayoutManager(InstalledAppActivity.this));
        recyclerView.setAdapter(scanAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Routes the on-screen back layout through onBackPressed, so both exits set the same result.
     */
    public class BackButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    }
}
