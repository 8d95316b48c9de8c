/*
 * Lists installed packages held as PackInfo, showing icon, label, package name, version and
 * install and update dates looked up through PackageManager. Tapping a card stores that package in
 * MyApplication.packageInfo and opens SystemAppDetailsActivity. When
 * Zuppiter_PrefLoader.isActive_Flag is set, a stored counter decides whether an interstitial ad
 * comes first. In that case ad_dial shows a blocking HUD and loadGoogleInterstitialAd loads the
 * ad. Load failure, show failure and dismissal each clear the HUD held in progressDialog and open
 * the details screen.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import prirara.softwareupdate.appupdatechecker.systemupdater.R;
import prirara.softwareupdate.appupdatechecker.systemupdater.Zuppiter_PrefLoader;
import prirara.softwareupdate.appupdatechecker.systemupdater.kprogresshud.KProgressHUD;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.MyApplication;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.PackInfo;
import prirara.softwareupdate.appupdatechecker.systemupdater.system.SystemAppDetailsActivity;

public class SystemListAdapterApp extends RecyclerView.Adapter<SystemListAdapterApp.MyViewHolder> {

    public Activity activity;
    /**
     * Raw List, filled from the ArrayList<PackInfo> given to the constructor. getItem returns
     * Object, and onBindViewHolder casts it back.
     */
    public List items;
    public PackageManager packageManager;

    public InterstitialAd interstitialAd;
    public KProgressHUD progressDialog;
    /**
     * Each bind overwrites this, so it holds the last row bound, not the one tapped. The click
     * handler uses its own captured itemPackage instead.
     */
    public PackInfo currentItem;
    public SystemListAdapterApp(

            Activity activity,
            ArrayList<PackInfo> items,
            PackageManager packageManager

    ) {
        this.activity = activity;
        this.items = items;
        this.packageManager = packageManager;
    }


    /**
     * The HUD cannot be cancelled by the user. Keeping it in progressDialog lets each ad callback
     * dismiss it.
     */
    public void ad_dial() {
        progressDialog = KProgressHUD.create(activity)
                .setLabel(activity.getResources().getString(R.string.ads_loading))
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }

    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return new MyViewHolder( LayoutInflater
                .from(viewGroup.getContext())
                .inflate(
                        R.layout.backup_cell,
                        viewGroup,
                        false
                ));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void loadGoogleInterstitialAd() {
        // The ad unit string comes from Zuppiter_PrefLoader. A successful load shows the ad at
        // once rather than keeping it for later.
        InterstitialAd.load(
                activity,
                Zuppiter_PrefLoader.LoadInterstitialString(activity),
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd loadedInterstitialAd) {

                        interstitialAd = loadedInterstitialAd;

                        if (interstitialAd != null) {
                            // The HUD is closed before show so it does not remain over the ad. It
                            // is then nulled so the later callbacks skip dismissing it again.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }

                            interstitialAd.show(activity);
                        }

                        // The three full-screen callbacks below apply to the ad just shown, and
                        // each except onAdShowedFullScreenContent ends by opening the details
                        // screen.
                        loadedInterstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // After the user closes the ad, the reference is dropped
                                        // and details open. The HUD check covers a dialog that is
                                        // still showing.
                                        interstitialAd = null;
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                            progressDialog = null;
                                        }

                                        activity.startActivity(new Intent(activity, SystemAppDetailsActivity.class));
                                    }


                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // If the ad cannot be shown, the user still reaches
                                        // details, following the same steps as dismissal.
                                        interstitialAd = null;
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                            progressDialog = null;
                                        }

                                        activity.startActivity(new Intent(activity, SystemAppDetailsActivity.class));
                                    }


                                    @Override
                                    public void onAdShowedFullScreenContent() {

                                    }


                                });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // A failed load also ends in the details screen, so a tap that chose the
                        // ad path never stalls behind the HUD.
                        interstitialAd = null;
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }

                        activity.startActivity(new Intent(activity, SystemAppDetailsActivity.class));
                    }
                });
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        // Each bind reads the row's PackInfo and takes its PackageInfo for every displayed field.
        currentItem = (PackInfo) getItem(i);

        PackageInfo itemPackage = currentItem.getPackageInfo();
        // The icon and label come from PackageManager using the stored applicationInfo.
        Drawable itemDrawable = packageManager.getApplicationIcon(itemPackage.applicationInfo);
        String itemName = packageManager.getApplicationLabel(itemPackage.applicationInfo).toString();
        long installTime;
        try {
            // The package is looked up again for its dates. If it was uninstalled after the list
            // was built, the dates the list holds are shown.
            installTime = packageManager.getPackageInfo(itemPackage.applicationInfo.packageName, 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            installTime = itemPackage.firstInstallTime;
        }
        // Same live lookup with fallback as for install time, here for the last update time.
        long lastUpdateTime;
        try {
            lastUpdateTime = packageManager.getPackageInfo(itemPackage.applicationInfo.packageName, 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            lastUpdateTime = itemPackage.lastUpdateTime;
        }
        String itemPackageName = itemPackage.applicationInfo.packageName;
        myViewHolder.packageNameView.setText(itemPackageName);
        String itemPackageVersionName = itemPackage.versionName;
        myViewHolder.versionView.setText(itemPackageVersionName);
        myViewHolder.appIconView.setImageDrawable(itemDrawable);
        myViewHolder.appNameView.setText(itemName);
        // A new formatter is built on each bind, with day, abbreviated month and four-digit year
        // in the default locale and time zone.
        DateFormat myDateFormat = new SimpleDateFormat("dd MMM yyyy");
        Date itemInstallTime = new Date(installTime);
        Date itemUpdateTime = new Date(lastUpdateTime);


        myViewHolder.installDateView.setText("" + myDateFormat.format(itemInstallTime));
        myViewHolder.updateDateView.setText("" + myDateFormat.format(itemUpdateTime));
        // The plain tag holds the package name, and a second tag under the check_view id holds the
        // string "check".
        myViewHolder.checkView.setTag(itemPackage.applicationInfo.packageName);
        myViewHolder.checkView.setTag(R.id.check_view, "check");


        // A new listener is set on each bind. It captures this row's itemPackage, so a recycled
        // card acts on the package it currently shows.
        myViewHolder.checkView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The package is stored before any branch, so it is already set whether details
                // open at once or after the ad callbacks.
                MyApplication.packageInfo = itemPackage;

                // When the flag is off, taps open the details with no ad.
                if (Zuppiter_PrefLoader.isActive_Flag) {
                    try {
                        // countdown is a stored counter. With a gap of 3 and the counter
                        // at 3, 3 % 3 == 0 shows an ad and saves 2. The next taps save 1, then
                        // reset to 3, each opening details directly, so every third tap shows an
                        // ad. A gap of 0 throws ArithmeticException, which the empty catch
                        // absorbs, so that tap does nothing.
                        int countdown = Zuppiter_PrefLoader.LoadInterFreqPlus(activity);

                        int interFreq = Zuppiter_PrefLoader.LoadInterFreq(activity);
                        // Show an interstitial every interFreq clicks; otherwise count down
                        if (countdown % interFreq == 0) {
                            Zuppiter_PrefLoader.SaveInterFreqPlusPref(countdown - 1, activity);
                            // The HUD goes up before the load starts. The details screen then
                            // opens only from one of the load or show callbacks, not here.
                            ad_dial();
                            loadGoogleInterstitialAd();

                        } else {
                            // Resetting to interFreq instead of saving 0 keeps the counter between
                            // 1 and interFreq. A saved 0 would make the next tap's 0 % interFreq
                            // == 0 show an ad, one tap early.
                            if (countdown - 1 == 0) {
                                Zuppiter_PrefLoader.SaveInterFreqPlusPref(interFreq, activity);
                            } else {
                                Zuppiter_PrefLoader.SaveInterFreqPlusPref(countdown - 1, activity);
                            }

                            // On taps without an ad, details open straight away.
                            activity.startActivity(new Intent(activity, SystemAppDetailsActivity.class));
                        }
                    } catch (Exception e) {

                    }

                } else {
                    // With the flag off, the counter is neither read nor changed.
                    activity.startActivity(new Intent(activity, SystemAppDetailsActivity.class));
                }

            }
        });
    }

    /**
     * Child views are looked up once per inflated card, so binding only sets their contents.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView appNameView;
        public ImageView appIconView;

        public TextView installDateView;
        public TextView versionView;
        public TextView updateDateView;
        public CardView checkView;

        public TextView packageNameView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            appNameView = itemView.findViewById(R.id.app_name);
            appIconView = itemView.findViewById(R.id.app_icon);

            checkView = itemView.findViewById(R.id.check_view);


            installDateView = itemView.findViewById(R.id.txt_installdate);
            versionView = itemView.findViewById(R.id.txt_currentversion);
            updateDateView = itemView.findViewById(R.id.txt_updateversion);
            packageNameView = itemView.findViewById(R.id.package_name);
        }
    }
}
