/*
 * Walks every installed package one at a time, fetches each package's store details page with
 * Jsoup, and records in the static updateList every package whose listed version text differs from
 * its installed version name. The scan is a chain of CheckVersion tasks: each task's onPostExecute
 * loads the next package's name, version and icon into the activity fields and starts the next
 * task, so only one page request runs at a time. The running task reads those shared fields. After
 * the last package, the screen shows its done state and, depending on a stored countdown, may show
 * an interstitial ad. It then opens InstalledAppActivity and finishes; the dismissed,
 * failed-to-load and failed-to-show ad paths all end the same way.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.scan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.skyfishjy.library.RippleBackground;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import prirara.softwareupdate.appupdatechecker.systemupdater.AdmobAllAds;
import prirara.softwareupdate.appupdatechecker.systemupdater.R;
import prirara.softwareupdate.appupdatechecker.systemupdater.Zuppiter_PrefLoader;
import prirara.softwareupdate.appupdatechecker.systemupdater.getApk.GetAPKInfo;
import prirara.softwareupdate.appupdatechecker.systemupdater.kprogresshud.KProgressHUD;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguageModel;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguagePrefs;

public class ScanAppActivity extends AppCompatActivity {

    /**
     * This list is static so that InstalledAppActivity can read the scan's result after this
     * activity finishes; onCreate replaces it with an empty list at the start of each scan.
     */
    public static List<String> updateList;
    public NumberProgressBar progressBar;
    public String appName, packageName, appVersion;
    public int appVersionCode;
    public GetAPKInfo apkInfo;
    public Drawable appIcon;
    public String latestVersion;
    public List<String> installedPackages;
    public RippleBackground rippleBackground;
    public TextView statusText, nameText, totalText;
    public ImageView iconView;
    /**
     * scanIndex starts at 1 because onCreate already loads package 0. It holds the index of the
     * next package to load and also serves as the progress bar value.
     */
    public int scanIndex = 1;
    public LanguagePrefs languagePrefs;
    public KProgressHUD progressDialog;
    public InterstitialAd interstitialAd;

    /**
     * Shows a non-cancellable spinner while the interstitial loads; each ad callback that closes
     * the screen dismisses the spinner and clears the field.
     */
    public void ad_dial() {
        progressDialog = KProgressHUD.create(ScanAppActivity.this)
                .setLabel(getResources().getString(R.string.ads_loading))
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }


    public void loadGoogleInterstitialAd() {
        // The ad unit id comes from stored preferences. Whether loading fails or the loaded ad is
        // dismissed or fails to show, the spinner is dismissed, the results screen opens and this
        // activity finishes.
        InterstitialAd.load(this, Zuppiter_PrefLoader.LoadInterstitialString(this), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                interstitialAd = null;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                // When loading fails, no ad is shown and the results open at once, so the user is
                // not left on the finished scan screen.
                startActivity(new Intent(ScanAppActivity.this, InstalledAppActivity.class));
                finish();
            }

            @Override
            public void onAdLoaded(InterstitialAd loadedAd) {
                interstitialAd = loadedAd;
                if (interstitialAd != null) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    interstitialAd.show(ScanAppActivity.this);
                }
                // Only dismissal and a show failure lead on to the results;
                // onAdShowedFullScreenContent does nothing, so the screen stays until the ad
                // closes.
                loadedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitialAd = null;
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        startActivity(new Intent(ScanAppActivity.this, InstalledAppActivity.class));
                        finish();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialAd = null;
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        startActivity(new Intent(ScanAppActivity.this, InstalledAppActivity.class));
                        finish();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }
                });
            }
        });
    }


    @Override
    @SuppressLint({"WrongConstant", "MissingSuperCall"})
    public void onBackPressed() {
        // Back is blocked while scanning by not calling super.
        Toast.makeText(this, getResources().getString(R.string.let_scanning_finish), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setLayoutDirection(LanguageModel.isRTL() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }
        languagePrefs = new LanguagePrefs(this);
        languagePrefs.setLocale(languagePrefs.getAppLocalizationCode(), this);
        setContentView(R.layout.activity_scanapp);

        // native ad
        if (Zuppiter_PrefLoader.isActive_Flag) {
            AdmobAllAds.NativeTemplateAds(this, "SMALL");
        }

        // The list is reset before any task runs, so packages from an earlier scan don't carry
        // into this one.
        updateList = new ArrayList<>();
        this.apkInfo = new GetAPKInfo(this);
        this.installedPackages = apkInfo.GetAllInstalledApkInfo();
        this.rippleBackground = findViewById(R.id.content);
        iconView = findViewById(R.id.centerImage);
        nameText = findViewById(R.id.tvname);
        statusText = findViewById(R.id.tvScan);
        progressBar = findViewById(R.id.number_progress_bar);
        totalText = findViewById(R.id.tvTotal);
        // The bar's maximum is the package count, and it is advanced by scanIndex in each task's
        // onPreExecute.
        progressBar.setMax(installedPackages.size());
        totalText.setText("(" + this.installedPackages.size() + ")");
        rippleBackground.startRippleAnimation();
        // The fields for package 0 are filled here before the first task starts, which requires
        // the installed list to hold at least one package.
        this.packageName = installedPackages.get(0);
        this.appIcon = this.apkInfo.getAppIconByPackageName(packageName);
        this.appName = this.apkInfo.GetAppName(packageName);
        this.appVersion = this.apkInfo.GetAppVersion(packageName);
        this.appVersionCode = this.apkInfo.GetAppVersionCode(packageName);

        try {
            // Starts the chain; every later task is started from onPostExecute, so only this one
            // call is made here.
            new CheckVersion().execute();
        } catch (Exception unused) {
        }

    }


    @SuppressLint("StaticFieldLeak")
    public class CheckVersion extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ScanAppActivity.this.iconView.setImageDrawable(ScanAppActivity.this.appIcon);
            ScanAppActivity.this.nameText.setText(ScanAppActivity.this.appName);
            ScanAppActivity.this.progressBar.setProgress(ScanAppActivity.this.scanIndex);
        }

        @Override
        public String doInBackground(String... strArr) {
            try {
                // The request waits at most 30 seconds. hl=en asks for the English page, so the
                // "Current Version" text search below can match.
                Element document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + ScanAppActivity.this.packageName + "&hl=en").timeout(30000).userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6").referrer("http://www.google.com").get();
                if (document != null) {
                    // Each sibling of an element whose own text contains "Current Version" is
                    // taken as the latest version; a package is added once, at its first
                    // differing sibling.
                    for (Element label : document.getElementsContainingOwnText("Current Version")) {
                        if (label.siblingElements() != null) {
                            for (Element sibling : label.siblingElements()) {
                                ScanAppActivity.this.latestVersion = sibling.text();
                                // The check is plain string inequality against the installed
                                // version name, so any difference in formatting also counts as an
                                // update; contains stops a package from being added twice when it
                                // has several siblings.
                                if (!ScanAppActivity.this.latestVersion.equals(ScanAppActivity.this.appVersion) && !ScanAppActivity.updateList.contains(ScanAppActivity.this.packageName)) {
                                    ScanAppActivity.updateList.add(ScanAppActivity.this.packageName);
                                }
                            }
                        }
                    }
                }
                return null;
            } catch (IOException unused) {
                return null;
            }
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPostExecute(String str) {
            // With three packages, onPostExecute loads index 1 and then index 2, and the check
            // fails once scanIndex reaches 3, so every package gets exactly one task.
            if (ScanAppActivity.this.scanIndex < ScanAppActivity.this.installedPackages.size()) {
                packageName = installedPackages.get(scanIndex);
                appName = apkInfo.GetAppName(packageName);
                appVersion = apkInfo.GetAppVersion(packageName);
                appVersionCode = apkInfo.GetAppVersionCode(packageName);
                appIcon = apkInfo.getAppIconByPackageName(packageName);

                try {
                    new CheckVersion().execute();

                } catch (Exception unused) {
                }
                // The increment comes after execute(), so the new task's onPreExecute still sees
                // the index of the package it is checking.
                ScanAppActivity.this.scanIndex = ScanAppActivity.this.scanIndex + 1;
                return;
            }
            // From here on, the scan is complete: the done icon replaces the app icon, and the
            // ripple and the app name are removed.
            ScanAppActivity.this.iconView.setImageResource(R.drawable.done);
            ScanAppActivity.this.statusText.setText(ScanAppActivity.this.getResources().getString(R.string.scan_complete));
            ScanAppActivity.this.rippleBackground.stopRippleAnimation();
            ScanAppActivity.this.nameText.setVisibility(View.GONE);


            if (Zuppiter_PrefLoader.isActive_Flag) {
                try {
                    // countdown is the stored counter and interFreq is the period; between them
                    // they decide whether this completion shows an interstitial.
                    int countdown = Zuppiter_PrefLoader.LoadInterFreqPlus(ScanAppActivity.this);
                    int interFreq = Zuppiter_PrefLoader.LoadInterFreq(ScanAppActivity.this);

                    // Example with period 3 and countdown 3: 3 % 3 == 0 shows an ad and saves 2;
                    // the next two completions save 1 and then 3 (since 1 - 1 == 0), so an ad
                    // appears on every third completed scan. A period of 0 throws
                    // ArithmeticException, and the catch below opens the results at once.
                    if (countdown % interFreq == 0) {
                        Zuppiter_PrefLoader.SaveInterFreqPlusPref(countdown - 1, ScanAppActivity.this);
                        // On the ad branch, the results screen is opened later by the ad callbacks
                        // rather than here.
                        ad_dial();
                        loadGoogleInterstitialAd();
                    } else {
                        int nextCountdown = countdown - 1;
                        if (nextCountdown == 0) {
                            Zuppiter_PrefLoader.SaveInterFreqPlusPref(interFreq, ScanAppActivity.this);
                        } else {
                            Zuppiter_PrefLoader.SaveInterFreqPlusPref(nextCountdown, ScanAppActivity.this);
                        }
                        startActivity(new Intent(ScanAppActivity.this, InstalledAppActivity.class));
                        finish();
                    }
                } catch (Exception e) {
                    // Any failure while reading or saving the counters skips the ad and opens the
                    // results directly.
                    startActivity(new Intent(ScanAppActivity.this, InstalledAppActivity.class));
                    finish();
                }
            } else {
                // With ads inactive, the results open as soon as the scan ends.
                startActivity(new Intent(ScanAppActivity.this, InstalledAppActivity.class));
                finish();
            }
        }

    }

}
