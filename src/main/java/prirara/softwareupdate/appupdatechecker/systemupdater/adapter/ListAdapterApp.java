/*
 * Shows installed packages in a RecyclerView, each row with icon, label, package name, version
 * name, and install and last-update dates. Tapping a row's card opens SystemAppDetailsActivity.
 * Each tap stores the chosen PackageInfo in MyApplication.packageInfo, then either navigates at
 * once or shows a blocking progress dialog and loads a full-screen interstitial ad, navigating
 * only from the ad callbacks. The progressHud and interstitialAd fields are shared between
 * ad_dial, loadGoogleInterstitialAd and those callbacks, so ad_dial has to run before the load for
 * the dialog to exist when a callback dismisses it.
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

public class ListAdapterApp extends RecyclerView.Adapter<ListAdapterApp.MyViewHolder> {

    public Activity activity;
    /**
     * Raw list of PackInfo objects; onBindViewHolder casts each element to PackInfo, so any other
     * element type throws ClassCastException when its row is bound.
     */
    public List items;
    public PackageManager packageManager;
    /**
     * Overwritten on every bind, so it holds the most recently bound row, not the tapped one; the
     * click handler uses its own captured PackageInfo instead.
     */
    public PackInfo packInfo;
    /**
     * Set when an ad loads and set back to null once it is dismissed, fails to show or fails to
     * load.
     */
    public InterstitialAd interstitialAd;
    public KProgressHUD progressHud;

    public ListAdapterApp(Activity activity, ArrayList<PackInfo> items, PackageManager packageManager) {
        this.activity = activity;
        this.items = items;
        this.packageManager = packageManager;
    }
    /**
     * Shows a non-cancellable spinning dialog with the ads-loading label over a half-dimmed
     * screen, and keeps it in progressHud so the ad callbacks can find and dismiss it.
     */
    public void ad_dial() {

        progressHud = KProgressHUD.create(activity)
                .setLabel(activity.getResources().getString(R.string.ads_loading))
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

    }

    /**
     * Returns the raw element, so callers must cast it to PackInfo.
     */
    public Object getItem(int position) {

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so these ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    public void loadGoogleInterstitialAd() {

        // The load is asynchronous, so this method returns at once and all navigation happens in
        // the callbacks below. Dismissal, failure to show and failure to load each close the
        // dialog if it is still present and open SystemAppDetailsActivity, so the user reaches the
        // details screen whether or not an ad appears.
        InterstitialAd.load(activity, Zuppiter_PrefLoader.LoadInterstitialString(activity), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                // The dialog is dismissed before show() so it does not remain on screen around the
                // ad.
                if (interstitialAd != null) {
                    if (progressHud != null) {
                        progressHud.dismiss();
                        // Nulling the field after dismissal makes the null checks in the later
                        // callbacks skip a second dismissal.
                        progressHud = null;
                    }
                    interstitialAd.show(activity);
                }
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitialAd = null;

                        if (progressHud != null) {
                            progressHud.dismiss();
                            progressHud = null;
                        }

                        // On this path, navigation happens only once the user closes the ad.
                        activity.startActivity(new Intent(activity, SystemAppDetailsActivity.class));

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialAd = null;
                        if (progressHud != null) {
                            progressHud.dismiss();
                            progressHud = null;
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
                interstitialAd = null;

                if (progressHud != null) {
                    progressHud.dismiss();
                    progressHud = null;
                }
                activity.startActivity(new Intent(activity, SystemAppDetailsActivity.class));


            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.backup_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        packInfo = (PackInfo) getItem(position);
        PackageInfo info = packInfo.getPackageInfo();
        // Icon and label come from the package manager at bind time, not from data stored in the
        // list.
        Drawable icon = packageManager.getApplicationIcon(info.applicationInfo);

        String name = packageManager.getApplicationLabel(info.applicationInfo).toString();

        long installedTime = 0;
        // If the package was uninstalled after the list was built, the lookup fails and the
        // dates the list holds are shown.
        try {
            // Install and update times are re-read on every bind, so they reflect any update made
            // after the list was built.
            installedTime = packageManager.getPackageInfo(info.applicationInfo.packageName, 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            installedTime = info.firstInstallTime;
        }

        long updatedTime = 0;
        try {
            updatedTime = packageManager.getPackageInfo(info.applicationInfo.packageName, 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            updatedTime = info.lastUpdateTime;
        }
        String packageName = info.applicationInfo.packageName;
        holder.packageName.setText(packageName);

        String version = info.versionName;
        holder.currentVersion.setText(version);

        holder.appIcon.setImageDrawable(icon);
        holder.appName.setText(name);
        // The pattern gives a two-digit day, an abbreviated month name in the default locale and a
        // four-digit year.
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
        Date installedDate = new Date(installedTime);
        Date updatedDate = new Date(updatedTime);
        holder.installDate.setText(formatter.format(installedDate) + "");
        holder.updateVersion.setText(formatter.format(updatedDate) + "");
        // setTag(Object) and setTag(int, Object) use separate slots, so the card carries both the
        // package name and the "check" marker.
        holder.checkView.setTag(info.applicationInfo.packageName);
        holder.checkView.setTag(R.id.check_view, "check");
        holder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection travels through this static field; the Intents started below carry
                // no extras.
                MyApplication.packageInfo = info;

                // With the flag false, a tap records the selection and opens it with no ad.
                if (Zuppiter_PrefLoader.isActive_Flag) {
                    // If a preference read throws, or the frequency is 0 so the modulo throws
                    // ArithmeticException, the empty catch swallows it and the tap opens nothing.
                    try {
                        int adPlus = Zuppiter_PrefLoader.LoadInterFreqPlus(activity);
                        int adFrequency = Zuppiter_PrefLoader.LoadInterFreq(activity);
                        // With a frequency of 3 and a stored counter of 3, this tap sees 3 % 3 ==
                        // 0, saves 2 and shows an ad. The next tap saves 1 and the one after
                        // resets to 3, both opening directly, so one tap in three shows an ad.
                        if (adPlus % adFrequency == 0) {
                            adPlus = adPlus - 1;
                            Zuppiter_PrefLoader.SaveInterFreqPlusPref(adPlus, activity);
                            // ad_dial must come before the load so progressHud exists when a load
                            // callback dismisses it.
                            ad_dial();
                            loadGoogleInterstitialAd();

                        } else {
                            adPlus = adPlus - 1;
                            // When the decrement reaches zero, the counter restarts at the
                            // frequency instead of being stored as 0.
                            if (adPlus == 0) {
                                Zuppiter_PrefLoader.SaveInterFreqPlusPref(adFrequency, activity);
                            } else {

                                Zuppiter_PrefLoader.SaveInterFreqPlusPref(adPlus, activity);
                            }
                            activity.startActivity(new Intent(activity, SystemAppDetailsActivity.class));

                        }
                    } catch (Exception ignored) {
                    }
                } else {
                    activity.startActivity(new Intent(activity, SystemAppDetailsActivity.class));
                }


            }
        });

    }

    /**
     * An inner (non-static) holder, so each holder keeps a reference to its adapter; the row views
     * are looked up once here from backup_cell.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CardView checkView;
        public ImageView appIcon;
        public TextView appName, installDate, currentVersion, updateVersion, packageName;


        public MyViewHolder(View itemView) {
            super(itemView);
            appName = itemView.findViewById(R.id.app_name);
            appIcon = itemView.findViewById(R.id.app_icon);
            checkView = itemView.findViewById(R.id.check_view);
            installDate = itemView.findViewById(R.id.txt_installdate);
            currentVersion = itemView.findViewById(R.id.txt_currentversion);
            // updateVersion receives the last-update date in onBindViewHolder, not a version
            // string.
            updateVersion = itemView.findViewById(R.id.txt_updateversion);
            packageName = itemView.findViewById(R.id.package_name);


        }
    }


}
