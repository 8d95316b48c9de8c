/*
 * Shows details for one installed app, reading its name, package, icon, version and dates from
 * ScanAdapter's static fields, and offers launch, store, uninstall and a collapsible permission
 * list. onCreate binds the views and sets packageManager, and only then starts the background
 * permission scan that reads it. For non-system apps it also starts a Play Store page lookup.
 * Uninstall reports back through onActivityResult, which goes back to InstalledAppActivity. A back
 * press may first show an interstitial ad, and in that case the ad callbacks finish the activity.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.scan;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import prirara.softwareupdate.appupdatechecker.systemupdater.AdmobAllAds;
import prirara.softwareupdate.appupdatechecker.systemupdater.MainFirstActivity;
import prirara.softwareupdate.appupdatechecker.systemupdater.R;
import prirara.softwareupdate.appupdatechecker.systemupdater.Zuppiter_PrefLoader;
import prirara.softwareupdate.appupdatechecker.systemupdater.adapter.PermissionsListAdapter;
import prirara.softwareupdate.appupdatechecker.systemupdater.adapter.ScanAdapter;
import prirara.softwareupdate.appupdatechecker.systemupdater.kprogresshud.KProgressHUD;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguageModel;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguagePrefs;

public class DisplayListActivity extends AppCompatActivity {
    public Context context;
    public LanguagePrefs languagePrefs;
    public ImageView backImage, logoImage;
    public TextView nameText, packageText, currentVersionText, updateText, secondaryNameText, updateVersionText, installDateText;
    public CardView launchCard, playCard, uninstallCard;
    /**
     * Same code is passed with the uninstall intent and checked in onActivityResult to match its
     * result.
     */
    public int requestCode = 1;
    public String appPackage, currentVersion, appVersion;

    /**
     * On API 26 and up the layout direction follows LanguageModel.isRTL. The saved locale is
     * applied before setContentView inflates the layout.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setLayoutDirection(
                    LanguageModel.isRTL() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR
            );
        }
        this.languagePrefs = new LanguagePrefs(this);
        this.languagePrefs.setLocale(this.languagePrefs.getAppLocalizationCode(), this);
        setContentView(R.layout.activity_displayappscan);
        context = this;

        // Banner and native ads load only while isActive_Flag is on. The same flag gates the
        // interstitial in onBackPressed.
        if (Zuppiter_PrefLoader.isActive_Flag) {
            AdmobAllAds.showGoogleBannerAd(this, findViewById(R.id.ad_view_container));
            AdmobAllAds.NativeTemplateAds(this, "SMALL");
        }

        // App Info
        appVersion = ScanAdapter.AppVersion;
        backImage = findViewById(R.id.ivBack);
        logoImage = findViewById(R.id.ivLogo);
        nameText = findViewById(R.id.tvName);
        secondaryNameText = findViewById(R.id.tvName2);
        packageText = findViewById(R.id.tvPackage);
        currentVersionText = findViewById(R.id.tvCurrent);
        updateText = findViewById(R.id.tvUpdate);
        launchCard = findViewById(R.id.card_view_launch);
        playCard = findViewById(R.id.card_view_Play);
        uninstallCard = findViewById(R.id.card_view_uninstall);

        //for permission
        listViewPerimssion = findViewById(R.id.listViewPerimssion);

        //Dates
        installDateText = findViewById(R.id.txt_installdate);
        updateVersionText = findViewById(R.id.txt_updateversion);

        // Must be assigned before loadPermissions, because refreshList calls this.packageManager
        // on the worker thread.
        packageManager = getApplicationContext().getPackageManager();

        loadPermissions(ScanAdapter.AppPackage);

        // System apps cannot be opened in the store or uninstalled
        if (MainFirstActivity.isSystem) {
            playCard.setVisibility(View.GONE);
            uninstallCard.setVisibility(View.GONE);
        } else {
            // Any exception thrown while starting the lookup task is swallowed, and the screen
            // still fills in.
            try {
                new CheckerVersion().execute();
            } catch (Exception unused) {
            }
        }

        // The pattern uses the default locale. installDate and updateDate are taken as epoch
        // milliseconds.
        SimpleDateFormat timeFormat = new SimpleDateFormat("dd MMM yyyy");
        Date installDateTime = new Date(ScanAdapter.installDate);
        Date updateDateTime = new Date(ScanAdapter.updateDate);
        installDateText.setText(timeFormat.format(installDateTime) + "");
        updateVersionText.setText(timeFormat.format(updateDateTime) + "");
        updateText.setText(ScanAdapter.AppVersionCode + "");
        // Every value shown comes from ScanAdapter's static fields, so they must hold the chosen
        // app before this activity starts.
        logoImage.setImageDrawable(ScanAdapter.AppLogo);
        nameText.setText(ScanAdapter.AppName);
        secondaryNameText.setText(ScanAdapter.AppName);
        packageText.setText(ScanAdapter.AppPackage);
        currentVersionText.setText(appVersion);

        // appPackage feeds the store URL in CheckerVersion and the uninstall intent.
        appPackage = ScanAdapter.AppPackage;

        backImage.setOnClickListener(new BackButtonListener());
        launchCard.setOnClickListener(new LaunchClickListener());
        playCard.setOnClickListener(new PlayStoreClickListener());
        uninstallCard.setOnClickListener(new UninstallClickListener());

        // Toggle the permission list
        CardView permissionCard = findViewById(R.id.cardview_permissions);
        // permissionsVisible starts false, so the first tap makes the list visible, and each later
        // tap flips both the flag and the visibility.
        permissionCard.setOnClickListener(view -> {
            if (permissionsVisible) {
                listViewPerimssion.setVisibility(View.GONE);
                permissionsVisible = false;
            } else {
                listViewPerimssion.setVisibility(View.VISIBLE);
                permissionsVisible = true;
            }
        });
    }

    public class BackButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    /**
     * Fetches the app's public Play Store page with jsoup while a modal progress dialog is shown.
     * The dialog is opened in onPreExecute and closed in onPostExecute, both on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class CheckerVersion extends AsyncTask<String, String, String> {
        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(DisplayListActivity.this, getResources().getString(R.string.please_wait), getResources().getString(R.string.checking));
        }

        @Override
        public String doInBackground(String... strArr) {
            try {
                // The request waits up to 30000 ms. An IOException, a timeout included, is caught
                // and leaves currentVersion as it was.
                Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + appPackage + "&hl=en").timeout(30000).userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6").referrer("http://www.google.com").get();
                if (document != null) {
                    // Each element whose own text holds "Current Version" has all its siblings'
                    // texts assigned in turn. The last sibling of the last match is the value that
                    // remains.
                    for (Element parent : document.getElementsContainingOwnText("Current Version")) {
                        if (parent.siblingElements() != null) {
                            for (Element text : parent.siblingElements()) {
                                currentVersion = text.text();
                            }
                        }
                    }
                }
            } catch (IOException ignored) {
            }
            // The task result is always null; the fetched value travels only through the
            // currentVersion field.
            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(String str) {
            super.onPostExecute(str);
            progressDialog.dismiss();
        }
    }

    public class LaunchClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                // getLaunchIntentForPackage gives null when the package has no launcher entry.
                // That case is thrown and caught at once, so the tap does nothing.
                Intent in = getPackageManager().getLaunchIntentForPackage(ScanAdapter.AppPackage);
                if (in != null) {
                    startActivity(in);
                    System.out.println("Button ready to lunch");
                } else {
                    throw new PackageManager.NameNotFoundException();
                }
            } catch (PackageManager.NameNotFoundException unused) {
            }
        }
    }

    public class PlayStoreClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            String packageName = ScanAdapter.AppPackage;
            try {
                // The market: URI opens a store app. If no activity handles it,
                // ActivityNotFoundException is caught and the web page URL is opened instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException unused) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        }
    }

    public class UninstallClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
            intent.setData(Uri.parse("package:" + appPackage));
            // EXTRA_RETURN_RESULT makes the uninstaller report its outcome, which arrives in
            // onActivityResult under requestCode.
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
            startActivityForResult(intent, requestCode);
        }
    }

    @SuppressLint({"WrongConstant"})
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode) {
            // RESULT_OK means the uninstall went through.
            if (resultCode == RESULT_OK) {
                // In scan mode the entry at ScanAdapter.pos is also removed from
                // ScanAppActivity.updateList.
                if (MainFirstActivity.isScan) {
                    ScanAppActivity.updateList.remove(ScanAdapter.pos);
                }
                Intent intent = new Intent(this, InstalledAppActivity.class);
                // Activities above an existing InstalledAppActivity are closed.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // plusCount is a saved countdown: an ad is shown when it is a multiple of freq; otherwise
        // it is decremented and reset to freq at zero. With freq 3 and plusCount 3, the first
        // press saves 2 and shows an ad. The second saves 1 and finishes, and the third resets to
        // 3 and finishes, so presses one, four and seven show ads.
        if (Zuppiter_PrefLoader.isActive_Flag) {
            try {
                int plusCount = Zuppiter_PrefLoader.LoadInterFreqPlus(this);
                int freq = Zuppiter_PrefLoader.LoadInterFreq(this);
                if (plusCount % freq == 0) {
                    plusCount--;
                    Zuppiter_PrefLoader.SaveInterFreqPlusPref(plusCount, this);
                    // This path does not call finish here; the activity is finished later by the
                    // callbacks in loadGoogleInterstitialAd.
                    ad_dial();
                    loadGoogleInterstitialAd();
                } else {
                    plusCount -= 1;
                    if (plusCount == 0) {
                        Zuppiter_PrefLoader.SaveInterFreqPlusPref(freq, this);
                    } else {
                        Zuppiter_PrefLoader.SaveInterFreqPlusPref(plusCount, this);
                    }
                    finish();
                }
            } catch (Exception ignored) {
            }
        } else {
            finish();
        }
    }

    // Loading Ad
    public KProgressHUD progressHud;

    /**
     * Shows a dimmed spinner that can't be cancelled while the interstitial loads. It is kept in
     * progressHud so each ad callback can dismiss it and set it to null.
     */
    public void ad_dial() {
        progressHud = KProgressHUD.create(DisplayListActivity.this)
                .setLabel(getResources().getString(R.string.ads_loading))
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }

    /**
     * Holds the loaded interstitial until it is dismissed or fails to show; each of those
     * callbacks sets it back to null.
     */
    public InterstitialAd interstitialAd;

    /**
     * Loads an interstitial with the unit id read from Zuppiter_PrefLoader. A load failure, a show
     * failure or dismissal of the ad each dismisses progressHud and then calls finish, which ends
     * the back press.
     */
    public void loadGoogleInterstitialAd() {
        InterstitialAd.load(this, Zuppiter_PrefLoader.LoadInterstitialString(this), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAdd) {
                        interstitialAd = interstitialAdd;
                        if (interstitialAd != null) {
                            if (progressHud != null) {
                                progressHud.dismiss();
                                progressHud = null;
                            }

                            interstitialAd.show(DisplayListActivity.this);
                        }
                        interstitialAdd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd = null;
                                if (progressHud != null) {
                                    progressHud.dismiss();
                                    progressHud = null;
                                }

                                finish();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                                if (progressHud != null) {
                                    progressHud.dismiss();
                                    progressHud = null;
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

                        if (progressHud != null) {
                            progressHud.dismiss();
                            progressHud = null;
                        }

                        finish();
                    }
                });
    }


    //for permission
    public boolean permissionsVisible;

        public ListView listViewPerimssion;
        public PackageManager packageManager;
        /**
         * Maps a permission group name to its info. Below API 29 it keeps one list entry per
         * group.
         */
        public Map permissionGroups = new HashMap();
        /**
         * Rows for PermissionsListAdapter: permission names on API 29 and up, group names below.
         * It is filled on the worker thread and read in onPostExecute.
         */
        public List permissionList = new ArrayList();
        /**
         * Stays null until getPackageInfo succeeds. A failed lookup keeps any earlier value.
         */
        public PackageInfo packageInfo = null;
        public List unusedItems = new ArrayList();


   /**
    * Starts RefreshPermissionsTask, which builds permissionList off the main thread.
    */
   private void loadPermissions(String packageName) {
            try {
                getApplicationContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_PERMISSIONS);
            } catch (Exception unused) {
            }
            new RefreshPermissionsTask().execute();
        }

        /**
         * Runs refreshList on a worker thread, then binds the adapter and sizes the list on the
         * main thread once permissionList is complete.
         */
        public class RefreshPermissionsTask extends AsyncTask<Void, Void, Void> {

            @Override
            public Void doInBackground(Void... voidArr) {
                refreshList(ScanAdapter.AppPackage);
                return null;
            }

            @Override
            public void onPostExecute(Void voidR) {
                super.onPostExecute(voidR);
                listViewPerimssion.setAdapter(new PermissionsListAdapter(DisplayListActivity.this, permissionList));
                setListViewHeightBasedOnChildren(listViewPerimssion);
            }
        }
        public void refreshList(String packageName) {
            // Both collections are cleared first so a repeated call does not add the same rows
            // twice.
            permissionGroups.clear();
            permissionList.clear();
            try {
                this.packageInfo = this.packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            } catch (PackageManager.NameNotFoundException unused) {
            }
            if (this.packageInfo != null) {
                String[] requestedPermissions = this.packageInfo.requestedPermissions;
                if (requestedPermissions != null) {
                    for (String permission : requestedPermissions) {
                        try {
                            // A permission or group unknown to the package manager throws
                            // NameNotFoundException. It is skipped without stopping the loop.
                            PermissionInfo permissionInfo = this.packageManager.getPermissionInfo(permission, PackageManager.GET_META_DATA);
                            // From API 29 each requested permission is listed by its own name
                            // without grouping; earlier versions list group names instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                this.permissionList.add(permissionInfo.name);
                            } else {
                                PermissionGroupInfo permissionGroupInfo = this.packageManager.getPermissionGroupInfo(permissionInfo.group, PackageManager.GET_META_DATA);
                                // A group is added only if its info exists, it is not already in
                                // permissionGroups, and its label has no dot, which leaves out
                                // labels shaped like dotted names.
                                if (permissionGroupInfo != null && !this.permissionGroups.containsKey(permissionInfo.group) && !permissionGroupInfo.loadLabel(this.packageManager).toString().contains(".")) {
                                    this.permissionGroups.put(permissionInfo.group, permissionGroupInfo);
                                    this.permissionList.add(permissionInfo.group);
                                }
                            }
                        } catch (PackageManager.NameNotFoundException unused2) {
                        }
                    }
                }
            }
        }

        /**
         * Sets the ListView's height to the sum of all its rows. Each row is built through getView
         * and measured with measure(0, 0), an unspecified spec. The divider height is then added
         * once between each pair of rows, so three 40 px rows with a 2 px divider give 120 + 2 × 2
         * = 124 px.
         */
        public void setListViewHeightBasedOnChildren(ListView listView) {
            Adapter adapter = listView.getAdapter();
            if (adapter != null) {
                int totalHeight = 0;
                for (int position = 0; position < adapter.getCount(); position++) {
                    View view = adapter.getView(position, null, listView);
                    view.measure(0, 0);
                    totalHeight += view.getMeasuredHeight();
                }
                ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
                layoutParams.height = (listView.getDividerHeight() * (adapter.getCount() - 1)) + totalHeight;
                listView.setLayoutParams(layoutParams);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }
    }
