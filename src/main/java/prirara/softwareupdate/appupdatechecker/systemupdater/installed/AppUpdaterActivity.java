/*
 * Lists the user-installed apps that have a launcher entry. onCreate applies layout direction and
 * locale, then starts LoadPackagesTask. The task shows a progress HUD, builds a label-sorted
 * package list and adapter off the main thread, then attaches the adapter to the RecyclerView and
 * dismisses the HUD. The list, wrappers and adapter live in static fields, so each load replaces
 * what any earlier instance built. onResume runs the task again when MainFirstActivity.isSystemUn
 * is set, then clears that flag.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.installed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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
import java.util.List;
import java.util.Set;

import prirara.softwareupdate.appupdatechecker.systemupdater.AdmobAllAds;
import prirara.softwareupdate.appupdatechecker.systemupdater.MainFirstActivity;
import prirara.softwareupdate.appupdatechecker.systemupdater.R;
import prirara.softwareupdate.appupdatechecker.systemupdater.Zuppiter_PrefLoader;
import prirara.softwareupdate.appupdatechecker.systemupdater.adapter.ListAdapterApp;
import prirara.softwareupdate.appupdatechecker.systemupdater.kprogresshud.KProgressHUD;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguageModel;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguagePrefs;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.PackInfo;

public class AppUpdaterActivity extends Activity {

    /**
     * Static, so the last load's list is shared by every instance until the next load reassigns
     * it.
     */
    public static ArrayList<PackInfo> packInfos;
    public RecyclerView recyclerView;
    public static ArrayList<PackageInfo> packageList;
    public KProgressHUD progressHud;
    public static ListAdapterApp adapter;

    public LinearLayout backLayout;

    public TextView titleView;
    public TextView emptyMessageView;
    public LanguagePrefs languagePrefs;

    public class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    }

    /**
     * Raw AsyncTask: doInBackground forwards to loadPackages on a worker thread, and onPostExecute
     * forwards to showResults on the main thread.
     */
    public class LoadPackagesTask extends AsyncTask {


        /**
         * The set removes repeats before the lookups, so a package with several launcher
         * activities is listed once. Packages that disappear before getPackageInfo are skipped.
         */
        public Void loadPackages(Void... voidArr) {
            packageList = new ArrayList();
            PackageManager packageManager = getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            List<ResolveInfo> launcherActivities = packageManager.queryIntentActivities(intent, 0);
            Set<String> packageNames = new HashSet<String>(0);
            for (ResolveInfo resolveInfo : launcherActivities) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                if (isSystemPackage(resolveInfo)) {
                    continue;
                }
                packageNames.add(activityInfo.applicationInfo.packageName);
            }
            for (String packageName : packageNames) {
                try {
                    packageList.add(packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA));
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
            // Orders the packages by their resolved labels, the same way GetAPKInfo orders system
            // apps.
            final PackageItemInfo.DisplayNameComparator displayNameComparator = new PackageItemInfo.DisplayNameComparator(packageManager);
            Collections.sort(packageList, new Comparator<PackageInfo>() {
                @Override
                public int compare(PackageInfo packageInfo, PackageInfo packageInfo2) {
                    return displayNameComparator.compare(packageInfo.applicationInfo, packageInfo2.applicationInfo);
                }
            });

            packInfos = new ArrayList<>();

            for (int i=0;i<packageList.size();i++){
                PackInfo packInfo = new PackInfo();
                packInfo.setPackageInfo(packageList.get(i));
                packInfos.add(packInfo);
            }

            // The adapter is built on the worker thread and only attached to the RecyclerView in
            // showResults.
            adapter = new ListAdapterApp(AppUpdaterActivity.this,packInfos,packageManager);

            return null;
        }

        public void showResults(Void voidR) {
            super.onPostExecute(voidR);
            // A GridLayoutManager with a span of 1 lays the rows out as a single column.
            recyclerView.setLayoutManager(
                    new GridLayoutManager(AppUpdaterActivity.this, 1));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            // onDestroy has already dismissed and cleared the HUD when the screen is gone.
            if (progressHud != null) {
                progressHud.dismiss();
            }
            // The native ad is requested only when the shared active flag is set.
            if (Zuppiter_PrefLoader.isActive_Flag) {
                AdmobAllAds.NativeTemplateAds(AppUpdaterActivity.this, "LARGE");
            }
        }



        @Override
        public Object doInBackground(Object[] objArr) {
            return loadPackages((Void[]) objArr);
        }


        @Override
        public void onPostExecute(Object obj) {
            showResults((Void) obj);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The HUD cannot be cancelled, so the screen stays blocked until showResults or
            // onDestroy dismisses it.
            progressHud = KProgressHUD.create(AppUpdaterActivity.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(getResources().getString(R.string.please_wait))
                    .setDetailsLabel(getResources().getString(R.string.scanning))
                    .setCancellable(false)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .show();
        }
    }

    public final boolean isSystemPackage(ResolveInfo resolveInfo) {
        return (resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setLayoutDirection(LanguageModel.isRTL() ? View.LAYOUT_DIRECTION_RTL: View.LAYOUT_DIRECTION_LTR);
        }
        languagePrefs = new LanguagePrefs(this);
        languagePrefs.setLocale(languagePrefs.getAppLocalizationCode(),this);

        setContentView(R.layout.activity_update_list);
        titleView = findViewById(R.id.tvTitle);
        backLayout = findViewById(R.id.lin_back);
        emptyMessageView = findViewById(R.id.tvNo);
        recyclerView = findViewById(R.id.recycler_view);

        new LoadPackagesTask().execute(new Void[0]);

        backLayout.setOnClickListener(new BackClickListener());

    }

    @Override
    public void onDestroy() {

        // Dismisses the HUD before super.onDestroy, so it does not stay up after the activity
        // window is torn down.
        if (this.progressHud != null) {
            this.progressHud.dismiss();
            this.progressHud = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar home button goes through the same back handling as the system back key.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after the reload starts, so one set of the flag triggers one reload.
        if (MainFirstActivity.isSystemUn) {
            new LoadPackagesTask().execute(new Void[0]);
            MainFirstActivity.isSystemUn = false;
        }
    }
}
