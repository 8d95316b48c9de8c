/*
 * Lists the device's updated system apps, leaving out this app itself, in a single-column list
 * sorted by display name. onCreate applies the saved locale and layout direction, binds the views
 * and starts PackageLoadTask. onResume starts the task again when MainFirstActivity.isSystemUn is
 * set, then clears that flag. The task shows a spinner, builds the package list, PackInfo wrappers
 * and adapter on a background thread into static fields, then on the main thread attaches the
 * adapter, dismisses the spinner and may show a native ad. onDestroy dismisses any spinner still
 * showing.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.system;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import prirara.softwareupdate.appupdatechecker.systemupdater.AdmobAllAds;
import prirara.softwareupdate.appupdatechecker.systemupdater.MainFirstActivity;
import prirara.softwareupdate.appupdatechecker.systemupdater.R;
import prirara.softwareupdate.appupdatechecker.systemupdater.Zuppiter_PrefLoader;
import prirara.softwareupdate.appupdatechecker.systemupdater.adapter.SystemListAdapterApp;
import prirara.softwareupdate.appupdatechecker.systemupdater.kprogresshud.KProgressHUD;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguageModel;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguagePrefs;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.PackInfo;

public class SystemAppActivity extends Activity {
    /**
     * Static, so these are shared by every instance of the activity and replaced whole each time
     * PackageLoadTask runs.
     */
    public static SystemListAdapterApp adapter;
    public static ArrayList<PackInfo> packInfos;

    public static ArrayList<PackageInfo> packageList;
    public LinearLayout backLayout;
    public LanguagePrefs languagePrefs;
    public KProgressHUD progressHud;
    public RecyclerView recyclerView;
    public TextView noDataText;

    public TextView titleText;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The decor view's direction follows LanguageModel.isRTL() only on Android O and later;
        // older versions keep the default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setLayoutDirection(LanguageModel.isRTL() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }

        languagePrefs = new LanguagePrefs(this);
        // Runs before setContentView and getString, so any locale it sets is in effect when the
        // layout and title text are loaded.
        languagePrefs.setLocale(languagePrefs.getAppLocalizationCode(), this);
        setContentView(R.layout.activity_update_list);
        titleText = findViewById(R.id.tvTitle);
        backLayout = findViewById(R.id.lin_back);
        noDataText = findViewById(R.id.tvNo);
        titleText.setText(getResources().getString(R.string.system_apps));
        backLayout.setOnClickListener(new BackClickListener());
        recyclerView = findViewById(R.id.recycler_view);

        new PackageLoadTask().execute();
    }

    @Override
    public void onDestroy() {
        if (this.progressHud != null) {
            this.progressHud.dismiss();
            this.progressHud = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared after the reload starts, so a later resume does not scan again
        // unless the flag is set anew.
        if (MainFirstActivity.isSystemUn) {
            new PackageLoadTask().execute();
            MainFirstActivity.isSystemUn = false;
        }

    }

    public class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    public class PackageLoadTask extends AsyncTask<Void, String, Void> {

        @Override
        public Void doInBackground(Void... params) {
            // Reset on each run, so a reload replaces the old entries instead of adding
            // duplicates.
            packageList = new ArrayList<>();

            PackageManager pm = getPackageManager();
            // The set drops repeated package names; its iteration order is unspecified, which is
            // why the list is sorted afterwards.
            HashSet<String> packageSet = new HashSet<>(0);

            // Collect updated system apps (FLAG_UPDATED_SYSTEM_APP), excluding this app
            for (final ApplicationInfo appInfo : getPackageManager().getInstalledApplications(0)) {

                // A bitwise test: a preinstalled app that has received an update carries
                // FLAG_UPDATED_SYSTEM_APP and is kept, while one still at its factory version
                // lacks the flag and is skipped. The own package is compared without regard to
                // case.
                if (((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) > 0) && (!appInfo.packageName.equalsIgnoreCase(getPackageName()))) {
                    packageSet.add(appInfo.packageName);
                }
            }

            for (final String packageName : packageSet) {
                try {
                    // If a package disappears between listing and lookup, the exception is ignored
                    // and that app is simply absent from the list.
                    packageList.add(pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES));
                } catch (final PackageManager.NameNotFoundException ignored) {
                }
            }

            // Compares the apps' loaded labels through the PackageManager, so the list is ordered
            // by the name users see, not by package name.
            final PackageItemInfo.DisplayNameComparator displayNameComparator = new PackageItemInfo.DisplayNameComparator(pm);
            Collections.sort(packageList, new Comparator<PackageInfo>() {
                @Override
                public int compare(PackageInfo lhs, PackageInfo rhs) {
                    return displayNameComparator.compare(lhs.applicationInfo, rhs.applicationInfo);
                }
            });
            packInfos = new ArrayList<>();
            for (int k = 0; k < packageList.size(); k++) {

                PackInfo item = new PackInfo();
                item.setPackageInfo(packageList.get(k));
                packInfos.add(item);
            }

            // Built off the main thread; it is attached to the RecyclerView only in onPostExecute.
            adapter = new SystemListAdapterApp(SystemAppActivity.this, packInfos, pm);

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A span count of 1 makes the grid a single vertical column.
            recyclerView.setLayoutManager(new GridLayoutManager(SystemAppActivity.this, 1));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            // Null-checked because onDestroy may already have dismissed and cleared the spinner.
            if (progressHud != null) {
                progressHud.dismiss();
            }
            // The native ad is requested only while Zuppiter_PrefLoader.isActive_Flag is set.
            if (Zuppiter_PrefLoader.isActive_Flag) {
                AdmobAllAds.NativeTemplateAds(SystemAppActivity.this, "LARGE");
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Not cancellable, so the spinner stays up until onPostExecute or onDestroy dismisses
            // it; the background is dimmed by half.
            progressHud = KProgressHUD.create(SystemAppActivity.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel(SystemAppActivity.this.getResources().getString(R.string.please_wait)).setDetailsLabel(SystemAppActivity.this.getResources().getString(R.string.scanning)).setCancellable(false).setAnimationSpeed(2).setDimAmount(0.5f).show();
        }
    }
}
