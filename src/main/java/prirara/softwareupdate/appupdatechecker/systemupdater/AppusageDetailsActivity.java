/*
 * Shows details for one installed package: icon, label, version, APK size, install date, requested
 * permissions, and per-app usage figures with a timeline. onCreate takes the package from the
 * intent, or from a DataHolder that also carries a period offset. bindViews fills the header from
 * PackageManager, PermissionLoadTask builds the permission list off the main thread, and
 * AppUsagePresenter reports usage data back through the AppUsageContract.View methods.
 * getVersionname scrapes the Play Store page in the background while a progress HUD, shared in
 * progress_dialog with the ad code, blocks the screen. Back presses go through onBackPressed,
 * which keeps a countdown in Zuppiter_PrefLoader and may show an interstitial ad before finishing.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import prirara.softwareupdate.appupdatechecker.systemupdater.adapter.AppTimeLineAdapter;
import prirara.softwareupdate.appupdatechecker.systemupdater.adapter.PermissionsListAdapter;
import prirara.softwareupdate.appupdatechecker.systemupdater.appusage.AppData;
import prirara.softwareupdate.appupdatechecker.systemupdater.appusage.AppUsageContract;
import prirara.softwareupdate.appupdatechecker.systemupdater.appusage.AppUsagePresenter;
import prirara.softwareupdate.appupdatechecker.systemupdater.appusage.AppUtils;
import prirara.softwareupdate.appupdatechecker.systemupdater.appusage.DataHolder;
import prirara.softwareupdate.appupdatechecker.systemupdater.appusage.DataManager;
import prirara.softwareupdate.appupdatechecker.systemupdater.kprogresshud.KProgressHUD;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguageModel;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguagePrefs;

public class AppusageDetailsActivity extends AppCompatActivity implements AppUsageContract.View {

    public ImageView backIcon,appIconView;
    public TextView appNameText, versionText, installDateText, apkSizeText;
    public String pkg_name;
    public CardView uninstallCard, playCard, launchCard;
    public ScrollView scrollView;
    public PackageManager packageManager;
    public LanguagePrefs languagePrefs;
    public InterstitialAd interstitialAd;
    public KProgressHUD progress_dialog ;
    /**
     * Maps a permission group name to its group info below Android Q, so that each group is added
     * to permissionNames only once.
     */
    public Map permissionGroups = new HashMap();

    /**
     * Entries handed to PermissionsListAdapter: raw permission names on Android Q and above, group
     * names below it. refreshList fills it on a background thread, and
     * PermissionLoadTask.onPostExecute reads it on the main thread.
     */
    public List permissionNames = new ArrayList();
    public PackageInfo packageInfo = null;
    /**
     * getVersionname.doInBackground sets this to the scraped version text, or to "App not found"
     * when the page can't be fetched or has no matching entry.
     */
    public String latestVersion;
    //---Usage Data------------
    public TextView appUsageText, appTimeText,dateText, dataUsageText, packageNameText;

    /**
     * Created in loadUsageData before any data exists; getAppTimeline fills it when the presenter
     * answers.
     */
    public AppTimeLineAdapter timelineAdapter;
    public List<List<AppData>> timelineData = new ArrayList<>();


    public String launchType;
    /**
     * When present, its package name replaces the PackageName extra, and its offset selects the
     * usage period in loadUsageData.
     */
    public DataHolder dataHolder;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout direction follows LanguageModel.isRTL and is set only from Android O onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setLayoutDirection(LanguageModel.isRTL() ?
                    View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }
        languagePrefs = new LanguagePrefs(this);
        // The locale is applied before setContentView, so the inflated layout uses the chosen
        // language's strings.
        languagePrefs.setLocale(languagePrefs.getAppLocalizationCode(), this);

        setContentView(R.layout.appusagedetailsadapter);

        backIcon = findViewById(R.id.ivBack);
        backIcon.setOnClickListener(new BackClickListener());

        Intent intent = getIntent();
        this.pkg_name = intent.getStringExtra("PackageName");

        launchType = intent.getStringExtra("type");
        dataHolder = intent.getParcelableExtra("dataholder");

        // A DataHolder takes priority over the PackageName extra when both are given.
        if (dataHolder != null) {
            this.pkg_name = dataHolder.mPackageName;
        }

        // With no package name, no views are bound and nothing is loaded, which leaves the bare
        // layout on screen.
        if (pkg_name != null) {
            bindViews();
            // For com.android.vending, the Play lookup runs on com.google.android.gms instead, and
            // the return skips showing usesLayout and loading usage data.
            if(pkg_name.equalsIgnoreCase("com.android.vending")){
                new getVersionname().execute("com.google.android.gms");
                return;
            }
            new getVersionname().execute(pkg_name);
            findViewById(R.id.usesLayout).setVisibility(View.VISIBLE);
            loadUsageData();
        }
    }


    /**
     * Fills the header synchronously from PackageManager, starts the permission load and wires the
     * card clicks. Each getter returns null when the package is not found.
     */
    private void bindViews() {
        scrollView = findViewById(R.id.scrollView);
        listViewPerimssion = findViewById(R.id.listViewPerimssion);
        appIconView = findViewById(R.id.appImageIcon1);
        appNameText = findViewById(R.id.appName);
        versionText = findViewById(R.id.appCurrentVersion);
        installDateText = findViewById(R.id.installationDate);
        apkSizeText = findViewById(R.id.apksize);
        uninstallCard = findViewById(R.id.card_view_uninstall);
        playCard = findViewById(R.id.card_view_Play);
        launchCard = findViewById(R.id.card_view_launch);

        //-----Usage Data-----------------------
        appUsageText = findViewById(R.id.app_usage);
        appTimeText = findViewById(R.id.app_time);
        dataUsageText = findViewById(R.id.app_data_usage);
        dateText = findViewById(R.id.tvDate);

        // Stored in the field because refreshList needs it later, on the permission task's worker
        // thread.
        packageManager = this.getApplicationContext().getPackageManager();
        appIconView.setImageDrawable(getAppIcon(pkg_name));
        appNameText.setText(getAppLabel(pkg_name));
        versionText.setText(getVersionName(pkg_name));

        packageNameText = findViewById(R.id.tvPackageName);
        packageNameText.setText(pkg_name);

        installDateText.setText(getInstallDate(pkg_name));
        apkSizeText.setText(getApkSize(pkg_name));
        startPermissionLoad(pkg_name);

        playCard.setOnClickListener(new PlayStoreClickListener());

        uninstallCard.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_DELETE);
            intent.setData(Uri.parse("package:" + pkg_name));
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
            // Request code 75 must match the check in onActivityResult, which finishes this screen
            // with isUninstalled set once the uninstall went through.
            startActivityForResult(intent, 75);
        });

        launchCard.setOnClickListener(v -> {
            try {
                // An app with no launcher entry gives a null intent. The throw sends that case
                // into the empty catch, so the tap does nothing.
                Intent i = getPackageManager().getLaunchIntentForPackage(pkg_name);
                if (i == null) {
                    throw new PackageManager.NameNotFoundException();
                } else {
                    startActivity(i);
                    System.out.println("Button ready to lunch");
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        });


        CardView permissionLayout = findViewById(R.id.cardview_permissions);
        // Toggles the permission list. permissionsExpanded starts false, so the first tap makes
        // the list visible.
        permissionLayout.setOnClickListener(v -> {
            if (permissionsExpanded) {
                listViewPerimssion.setVisibility(View.GONE);
                permissionsExpanded = false;
            } else {
                listViewPerimssion.setVisibility(View.VISIBLE);
                permissionsExpanded = true;
            }
        });


    }

    /**
     * Formats the byte length of the package's publicSourceDir file with getFileSize. Returns null
     * when the package is not installed.
     */
    public final String getApkSize(String packageName) {
        try {
            ApplicationInfo app = getApplicationContext().getPackageManager().
                    getApplicationInfo(packageName, 0);
            File file = new File(app.publicSourceDir);
            return getFileSize(file.length());
        } catch (PackageManager.NameNotFoundException e) {

        }
        return null;
    }

    /**
     * Uses the last-modified time of the APK at sourceDir as the install date, formatted
     * day/month/year. Returns null when the package is not found.
     */
    public final String getInstallDate(String packageName) {
        try {
            ApplicationInfo app = getApplicationContext().getPackageManager().
                    getApplicationInfo(packageName, 0);
            File file = new File(app.sourceDir);
            Date lastModDate = new Date(file.lastModified());
            DateFormat formater = new SimpleDateFormat("dd/MM/yyyy");
            return formater.format(lastModDate);
        } catch (PackageManager.NameNotFoundException e) {

        }
        return null;
    }

    /**
     * Returns the package's icon, or null when PackageManager does not know the package.
     */
    public final Drawable getAppIcon(String pckgName) {
        Drawable icon = null;
        PackageManager manager = getApplicationContext().getPackageManager();
        try {
            ApplicationInfo appInfo = manager.getApplicationInfo(pckgName, PackageManager.GET_META_DATA);
            icon = manager.getApplicationIcon(appInfo);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return icon;
    }

    public boolean permissionsExpanded;

    /**
     * The work happens in PermissionLoadTask, which fills permissionNames off the main thread and
     * binds the list when it is done.
     */
    public final void startPermissionLoad(String packageName) {
        try {
            getApplicationContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_PERMISSIONS);
        } catch (Exception e) {
        }

        (new PermissionLoadTask()).execute();
    }

    /**
     * Returns the application label as plain text, or null when the package is not found.
     */
    public final String getAppLabel(String packageName) {
        String appLabel = null;
        PackageManager manager = getApplicationContext().getPackageManager();
        try {
            ApplicationInfo appInfo = manager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // The label is a CharSequence, possibly styled.
            appLabel = manager.getApplicationLabel(appInfo).toString();
            try {
                System.out.println("this is package name " + appLabel);
            } catch (Exception v) {
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appLabel;
    }

    public final String getVersionName(String packageName) {
        try {
            // Reads versionName through this activity's PackageManager, which lets
            // onActivityResult call it again after an update.
            return getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    /**
     * Picks a 1024-based unit from the size's base-1024 logarithm and formats the scaled value
     * with at most one decimal. For example, 1536 gives a logarithm of about 1.06, so group 1, and
     * 1536/1024 = 1.5 gives "1.5 KB". 500 gives group 0 and "500 BYTE". A size of zero or less
     * returns "0", since the logarithm has no value there.
     */
    public static String getFileSize(long size) {
        if (size <= 0) {
            return "0";
        }
        final String[] units = new String[]{"BYTE", "KB", "MB", "GB", "TB"}; // get the units
        int digitGroup = (int) (Math.log10(size) / Math.log10(1024)); // index of the unit to use
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroup)) + " " + units[digitGroup];
    }

    /**
     * Rebuilds permissionNames from the package's requested permissions and runs on
     * PermissionLoadTask's worker thread. Both collections are cleared first so that a repeated
     * call does not add duplicates.
     */
    public void refreshList(String packName) {
        this.permissionGroups.clear();
        this.permissionNames.clear();

        try {
            // Without GET_PERMISSIONS, requestedPermissions is not filled.
            this.packageInfo = this.packageManager.getPackageInfo(packName, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (this.packageInfo != null) {
            String[] permissions = this.packageInfo.requestedPermissions;
            if (permissions != null) {

                // When a permission, or its group, can't be resolved, NameNotFoundException skips
                // only that permission, and the loop goes on.
                for (String permission : permissions) {

                    try {


                        PermissionInfo pInfo = this.packageManager.getPermissionInfo(permission, PackageManager.GET_META_DATA);
                        // From Android Q each permission is listed by its own name; below Q,
                        // permissions are folded into their groups.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            this.permissionNames.add(pInfo.name);
                        } else {
                            PackageItemInfo groupInfo = this.packageManager.getPermissionGroupInfo(pInfo.group, PackageManager.GET_META_DATA);
                            // Keyed by group name, this adds each group once and skips any group
                            // whose loaded label contains a dot.
                            if (groupInfo != null && !this.permissionGroups.containsKey(pInfo.group) && !groupInfo.loadLabel(this.packageManager).toString().contains(".")) {
                                this.permissionGroups.put(pInfo.group, groupInfo);
                                this.permissionNames.add(pInfo.group);
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }

            }
        }
    }


    public ListView listViewPerimssion;

    /**
     * Sets the list's height to the sum of every row's natural height plus the dividers between
     * rows, so the whole list shows at full length. measure(0, 0) passes unspecified specs, so
     * each row reports its unconstrained height. Example: three 48px rows with a 2px divider give
     * 144 + 2 × 2 = 148.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        Adapter adapter = listView.getAdapter();
        if (adapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View listItem = adapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
            listView.setLayoutParams(params);
        }
    }

    /////////////////////// USAGE CODE ////////////////////
    public final void loadUsageData() {

        //Recyclerview
        timelineAdapter = new AppTimeLineAdapter(this);
        // The timeline is laid out in reverse order and anchored at its end. The adapter is
        // attached empty here, and getAppTimeline fills it later.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(timelineAdapter);

        // Without usage-access permission from DataManager, no presenter is created, and the
        // no-data message replaces the timeline.
        if (DataManager.getInstance().hasPermission(this)) {
            AppUsagePresenter presenter = new AppUsagePresenter(this);
            // A DataHolder's offset selects the period for both fetches and also indexes
            // R.array.duration for the date label, so it must be a valid index into that array.
            // Without a DataHolder, offset 0 is used and dateText keeps its layout text.
            if (dataHolder != null) {

                presenter.fetchAppTimeline(this, pkg_name, dataHolder.offset);
                presenter.fetchAppSpecificData(this, pkg_name, dataHolder.offset);

                String[] durationArray = getResources().getStringArray(R.array.duration);
                dateText.setText(durationArray[dataHolder.offset]);

                // Posting delays the scroll until after the pending layout pass, when the
                // RecyclerView can reach position 2.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.smoothScrollToPosition(2);
                    }
                });
            } else {
                presenter.fetchAppTimeline(this, pkg_name, 0);
                presenter.fetchAppSpecificData(this, pkg_name, 0);

            }
        } else {
            findViewById(R.id.timelineLL).setVisibility(View.GONE);
            findViewById(R.id.tvNodata).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows a non-cancellable spinner while the interstitial loads. It is kept in progress_dialog
     * so that each ad callback can dismiss it.
     */
    public void ad_dial() {
        progress_dialog = KProgressHUD.create(this)
                .setLabel(getResources().getString(R.string.ads_loading))
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }

    /**
     * Presenter callback for the chosen period. It shows the usage time formatted as minutes, the
     * launch count, and mobile plus Wi-Fi bytes added together before formatting.
     */
    @Override
    public void getAppSpecificData(AppData appData, int totalCount, int totalTime) {
        appUsageText.setText(AppUtils.formatMinutes(appData.mUsageTime));
        appTimeText.setText(appData.mCount + " Time");
        dataUsageText.setText(AppUtils.humanReadableByteCount(appData.mMobile + appData.mWifi));
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    /**
     * Presenter callback. A non-empty list goes to the adapter and shows the timeline, and on
     * Android Q and above it also hides dataRL. An empty list shows the no-data message.
     */
    @Override
    public void getAppTimeline(List<List<AppData>> dataLists) {
        if (dataLists.size() != 0) {
            timelineAdapter.updateData(dataLists);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                findViewById(R.id.dataRL).setVisibility(View.GONE);
            }
            findViewById(R.id.timelineLL).setVisibility(View.VISIBLE);
            findViewById(R.id.tvNodata).setVisibility(View.GONE);
        } else {
            findViewById(R.id.timelineLL).setVisibility(View.GONE);
            findViewById(R.id.tvNodata).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void noDataFetch() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request 75 marks the app as uninstalled and closes this screen.
        if (requestCode == 75 && resultCode == Activity.RESULT_OK) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("isUninstalled", true);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }

        // Request 76 rereads the installed version into versionText and returns isFromUpdate to
        // the caller without finishing this screen.
        if (requestCode == 76) {
            versionText.setText(getVersionName(pkg_name));

            Intent resultIntent = new Intent();
            resultIntent.putExtra("isFromUpdate", true);
            setResult(Activity.RESULT_OK, resultIntent);
        }
    }

    /**
     * Opens the package's store page through the market scheme. When no app handles that scheme,
     * it falls back to the web page.
     */
    public class PlayStoreClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + pkg_name)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + pkg_name)));
            }
        }
    }

    /**
     * The last parsed Play page, written on getVersionname's worker thread.
     */
    public Document playStoreDocument;

    /**
     * Looks up the package's Play Store web listing in the background. It shows the progress HUD
     * before the fetch and dismisses it afterwards.
     */
    public class getVersionname extends AsyncTask<String, Void, String> {
        public ArrayList<String> html = new ArrayList<>();
        public String packageName;

        public String gmsPackageName = "com.google.android.gms";


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progress_dialog = KProgressHUD.create(AppusageDetailsActivity.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(getResources().getString(R.string.please_wait))
                    .setDetailsLabel(getResources().getString(R.string.checking))
                    .setCancellable(false)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .show();
        }


        @Override
        public String doInBackground(String... params) {

            try {
                packageName = params[0];

                // Jsoup fetches and parses the page on the worker thread. Any network or parse
                // error reaches the catch below and becomes "App not found".
                playStoreDocument = Jsoup.connect("https://play.google.com/store/apps/details?id=" + packageName).get();

                Elements divElements = playStoreDocument.select("div");
                for (Element div : divElements) {
                    html.add(div.html());
                }


                // Looks for a div whose whole inner HTML equals "Current Version" and takes the
                // next div, in document order, as the value, with its span tags removed. When no
                // such div exists, the result is "App not found".
                int index = html.indexOf("Current Version");
                if (index < 0) {
                    latestVersion = "App not found";
                    return latestVersion;
                }
                latestVersion = html.get(index + 1);

                latestVersion = latestVersion.replace("</span>", "");
                latestVersion = latestVersion.replace("<span class=\"htlgb\">", "");

            } catch (Exception e) {
                latestVersion = "App not found";
            }

            return latestVersion;
        }

        @SuppressLint({"WrongConstant", "SetTextI18n", "UseCompatLoadingForDrawables"})
        @Override
        public void onPostExecute(String version) {
            super.onPostExecute(version);

            // progress_dialog holds the HUD set in onPreExecute, and it is dismissed whatever the
            // lookup returned.
            progress_dialog.dismiss();
            // The banner ad is shown only while Zuppiter_PrefLoader.isActive_Flag is set.
            if (Zuppiter_PrefLoader.isActive_Flag) {
                FrameLayout adContainerView = findViewById(R.id.ad_view_container);
                AdmobAllAds.showGoogleBannerAd(AppusageDetailsActivity.this, adContainerView);
            }

        }
    }


    /**
     * Sends the back arrow through onBackPressed, so it follows the same ad countdown as the
     * system back key.
     */
    public class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    /**
     * Loads an interstitial for the ad unit named by Zuppiter_PrefLoader and shows it as soon as
     * it loads. On dismissal, a failure to show or a failure to load, the code clears the ad,
     * dismisses any HUD and finishes, so the back press that started the load closes the screen
     * once the ad is done.
     */
    public void loadGoogleInterstitialAd() {

        InterstitialAd.load(this, Zuppiter_PrefLoader.LoadInterstitialString(this), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd loadedAd) {
                interstitialAd = loadedAd;
                if (interstitialAd != null) {
                    if ((progress_dialog != null)) {
                        progress_dialog.dismiss();
                        progress_dialog = null;
                    }

                    interstitialAd.show(AppusageDetailsActivity.this);
                }

                // Registered on the loaded ad. Dismissing the ad and failing to show it both end
                // in finish.
                loadedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {

                        interstitialAd = null;
                        if ((progress_dialog != null)) {
                            progress_dialog.dismiss();
                            progress_dialog = null;
                        }

                        finish();

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialAd = null;
                        if ((progress_dialog != null)) {
                            progress_dialog.dismiss();
                            progress_dialog = null;
                        }

                        finish();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }
                });

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                interstitialAd = null;
                if ((progress_dialog != null)) {
                    progress_dialog.dismiss();
                    progress_dialog = null;
                }

                finish();

            }
        });
    }

    /**
     * Replaces the default back handling. Without isActive_Flag it just finishes. With the flag,
     * when the stored countdown is a multiple of interFreq, the countdown is decremented and saved
     * and the ad path finishes later. Otherwise it is decremented, reset to interFreq on reaching
     * 0, saved, and the screen finishes at once. Example with interFreq 3 and a countdown of 3:
     * the first press shows an ad and saves 2, the next saves 1, the next resets to 3, so every
     * third press shows an ad.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        if (Zuppiter_PrefLoader.isActive_Flag) {

            try {


                int countdown = Zuppiter_PrefLoader.LoadInterFreqPlus(this);
                int interFreq = Zuppiter_PrefLoader.LoadInterFreq(this);


                if ((countdown % interFreq) == 0) {

                    countdown--;
                    Zuppiter_PrefLoader.SaveInterFreqPlusPref(countdown,this);

                    ad_dial();
                    loadGoogleInterstitialAd();

                } else {



                    countdown--;

                    if (countdown == 0) {

                        Zuppiter_PrefLoader.SaveInterFreqPlusPref(interFreq,this);
                    } else {

                        Zuppiter_PrefLoader.SaveInterFreqPlusPref(countdown,this);
                    }


                    finish();

                }

            }catch (Exception e){

            }
        } else {
            finish();
        }
    }

    /**
     * The toolbar home button goes through onBackPressed, so it counts toward the same ad
     * countdown.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * Builds the permission list off the main thread, then binds and sizes the list view on the
     * main thread. permissionNames carries the result between the two.
     */
    public class PermissionLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            refreshList(pkg_name);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            listViewPerimssion.setAdapter(new PermissionsListAdapter(AppusageDetailsActivity.this, permissionNames));
            // Sized after the adapter is set, because the height is measured from the adapter's
            // rows.
            setListViewHeightBasedOnChildren(listViewPerimssion);
        }
    }
}
