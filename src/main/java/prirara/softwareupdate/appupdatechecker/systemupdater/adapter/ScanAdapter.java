/*
 * Lists package names in a RecyclerView. When a row is bound, it looks up each app's name,
 * version, icon, version code, and install and update dates through GetAPKInfo. Tapping a row's
 * card copies that row's details into public static fields and opens DisplayListActivity for a
 * result with request code 100, either directly or after a full-screen interstitial ad shown
 * behind a blocking progress dialog. The list itself is static, so constructing an adapter
 * replaces the list every instance reads. ad_dial, loadGoogleInterstitialAd and the ad callbacks
 * share the progressHud and mInterstitialAd fields.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.adapter;

import android.app.Activity;
import android.content.Intent;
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
import java.util.Date;
import java.util.List;

import prirara.softwareupdate.appupdatechecker.systemupdater.R;
import prirara.softwareupdate.appupdatechecker.systemupdater.Zuppiter_PrefLoader;
import prirara.softwareupdate.appupdatechecker.systemupdater.getApk.GetAPKInfo;
import prirara.softwareupdate.appupdatechecker.systemupdater.kprogresshud.KProgressHUD;
import prirara.softwareupdate.appupdatechecker.systemupdater.scan.DisplayListActivity;

public class ScanAdapter extends RecyclerView.Adapter<ScanAdapter.ViewHolder> {

    public Activity activity;
    /**
     * Static, so it is shared by all instances and overwritten by each constructor call;
     * getItemCount and binding read whichever list was set last.
     */
    public static List<String> stringList;
    public KProgressHUD progressHud;


    public ScanAdapter(Activity activity, List<String> stringList) {

        this.activity = activity;
        ScanAdapter.stringList = stringList;
    }

    public InterstitialAd mInterstitialAd;
    /**
     * These static fields hold the tapped row's details, since the Intent that opens
     * DisplayListActivity carries no extras. They keep the last tap's values until the next tap
     * overwrites them.
     */
    public static long updateDate;
    public static String AppName;
    public static String AppVersion;
    public static String AppPackage;
    public static Drawable AppLogo;
    public static Long installDate;
    public static int pos;
    /**
     * Written during binding, not on tap, so it holds the package of the most recently bound row,
     * which can differ from the tapped one.
     */
    public static String packageinfo;
    public static int AppVersionCode;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(activity).inflate(R.layout.app_list_item, parent, false);
        return new ViewHolder(v);
    }
    /**
     * Shows the non-cancellable loading dialog and keeps it in progressHud, where the ad callbacks
     * dismiss it.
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
    @Override
    public int getItemCount() {
        return stringList.size();
    }

    public void loadGoogleInterstitialAd() {

        // The load is asynchronous. Dismissal, failure to show and failure to load each close the
        // dialog if present and start DisplayListActivity with request code 100, so the host
        // activity's onActivityResult receives the result on every path.
        InterstitialAd.load(activity, Zuppiter_PrefLoader.LoadInterstitialString(activity), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                if (mInterstitialAd != null) {
                    if (progressHud != null) {
                        progressHud.dismiss();
                        // Nulling after dismissal makes the null checks in the other callbacks
                        // skip it.
                        progressHud = null;
                    }
                    mInterstitialAd.show(activity);
                }
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        mInterstitialAd = null;

                        if (progressHud != null) {
                            progressHud.dismiss();
                            progressHud = null;
                        }

                        Intent intent = new Intent(activity, DisplayListActivity.class);
                        activity.startActivityForResult(intent, 100);

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        mInterstitialAd = null;
                        if (progressHud != null) {
                            progressHud.dismiss();
                            progressHud = null;
                        }
                        Intent intent = new Intent(activity, DisplayListActivity.class);
                        activity.startActivityForResult(intent, 100);

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                mInterstitialAd = null;

                if (progressHud != null) {
                    progressHud.dismiss();
                    progressHud = null;
                }
                Intent intent = new Intent(activity, DisplayListActivity.class);
                activity.startActivityForResult(intent, 100);


            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {

        // A new GetAPKInfo is created for every bind, and six separate lookups run for the row on
        // the main thread as the list scrolls.
        GetAPKInfo getAPKInfo = new GetAPKInfo(activity);

        String packageName = stringList.get(i);
        packageinfo = packageName;
        String appName = getAPKInfo.GetAppName(packageName);
        String appVersion = getAPKInfo.GetAppVersion(packageName);
        Drawable appIcon = getAPKInfo.getAppIconByPackageName(packageName);
        int appVersionCode = getAPKInfo.GetAppVersionCode(packageName);
        long installedTime = getAPKInfo.GetAppInstallDate(packageName);
        long updatedTime = getAPKInfo.GetAppUpdateDate(packageName);

        holder.txt_currentversion.setText(appVersion);
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
        Date installedDate = new Date(installedTime);
        Date updatedDate = new Date(updatedTime);
        holder.txt_installdate.setText(formatter.format(installedDate) + "");
        holder.txt_updateversion.setText(formatter.format(updatedDate) + "");
        holder.tvName.setText(appName);
        holder.tvPackage.setText(packageName);
        holder.ivLogo.setImageDrawable(appIcon);
        // The values set below are captured from this bind, so a tap reports the row as it was
        // when last bound.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppName = appName;
                AppPackage = packageName;
                AppLogo = appIcon;
                AppVersion = appVersion;
                // pos is the position at bind time; if stringList changes without a rebind, it can
                // refer to a different entry.
                pos = i;
                installDate = installedTime;
                updateDate = updatedTime;
                AppVersionCode = appVersionCode;

                // With the flag false, a tap stores the row details and opens them with no ad.
                if (Zuppiter_PrefLoader.isActive_Flag) {
                    // If a preference read throws, or the frequency is 0 so the modulo throws
                    // ArithmeticException, the empty catch swallows it and the tap opens nothing.
                    try {
                        int adPlus = Zuppiter_PrefLoader.LoadInterFreqPlus(activity);
                        int adFrequency = Zuppiter_PrefLoader.LoadInterFreq(activity);
                        // With a frequency of 4 and a stored counter of 4, this tap shows an ad
                        // and saves 3. The next three taps save 2, then 1, then reset to 4 when
                        // the decrement reaches 0, all opening directly, so one tap in four shows
                        // an ad.
                        if (adPlus % adFrequency == 0) {
                            adPlus = adPlus - 1;
                            Zuppiter_PrefLoader.SaveInterFreqPlusPref(adPlus, activity);
                            // ad_dial must come before the load so the dialog exists when a load
                            // callback dismisses it.
                            ad_dial();
                            loadGoogleInterstitialAd();

                        } else {
                            adPlus = adPlus - 1;
                            if (adPlus == 0) {
                                Zuppiter_PrefLoader.SaveInterFreqPlusPref(adFrequency, activity);
                            } else {

                                Zuppiter_PrefLoader.SaveInterFreqPlusPref(adPlus, activity);
                            }
                            Intent intent = new Intent(activity, DisplayListActivity.class);
                            activity.startActivityForResult(intent, 100);

                        }
                    } catch (Exception ignored) {
                    }
                } else {
                    // The ad-free path uses the same request code 100, so the host's result
                    // handling sees one code either way.
                    activity.startActivityForResult(new Intent(activity, DisplayListActivity.class), 100);
                }




            }
        });

    }



    /**
     * Static nested holder; the row views are looked up once from app_list_item.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvPackage, txt_installdate, txt_currentversion, txt_updateversion;
        public ImageView ivLogo;
        public CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.card_view1);

            ivLogo = itemView.findViewById(R.id.ivLogo);
            tvName = itemView.findViewById(R.id.tvName);
            tvPackage = itemView.findViewById(R.id.tvPackage);
            txt_installdate = itemView.findViewById(R.id.txt_installdate);
            txt_currentversion = itemView.findViewById(R.id.txt_currentversion);
            txt_updateversion = itemView.findViewById(R.id.txt_updateversion);
        }
    }


}
