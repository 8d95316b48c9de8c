/*
 * Lists per-app usage rows: name, foreground time, launch count, mobile plus Wi-Fi data, and a bar
 * scaled to the largest usage time. The caller supplies the rows, the maximum and a sort order
 * through updateData. A tap copies the row into a DataHolder kept on the adapter. It then either
 * starts AppusageDetailsActivity at once, or first shows a loading spinner and an interstitial ad.
 * Each ad outcome also ends by starting that activity. Because dataHolder and progressDialog are
 * adapter fields, the ad callbacks read whatever the most recent tap stored.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.List;

import prirara.softwareupdate.appupdatechecker.systemupdater.AppusageDetailsActivity;
import prirara.softwareupdate.appupdatechecker.systemupdater.R;
import prirara.softwareupdate.appupdatechecker.systemupdater.Zuppiter_PrefLoader;
import prirara.softwareupdate.appupdatechecker.systemupdater.appusage.AppData;
import prirara.softwareupdate.appupdatechecker.systemupdater.appusage.AppUtils;
import prirara.softwareupdate.appupdatechecker.systemupdater.appusage.DataHolder;
import prirara.softwareupdate.appupdatechecker.systemupdater.kprogresshud.KProgressHUD;

public class AppUsagePageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The largest usage time among the rows, used as the 100% mark for every progress bar. A value
     * of zero or less sets every bar to 0.
     */
    public long maxUsageTime;
    public List<AppData> items;
    public DataHolder dataHolder;
    public Context context;
    /**
     * The last tapped row, its adapter position and the sort order it was bound with. The click
     * handler builds dataHolder from these.
     */
    public AppData selectedApp;
    public int selectedPosition;
    public int sortOrder;
    public int selectedOffset;
    public Activity activity;
    /**
     * Loading spinner shown while an interstitial loads. It is set to null after each dismissal,
     * so a later callback finds nothing left to dismiss.
     */
    public KProgressHUD progressDialog;
    public InterstitialAd interstitialAd;

    public AppUsagePageAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Shows a non-cancellable spinner over a half-dimmed screen and keeps it in progressDialog, so
     * the ad callbacks can dismiss it.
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

    /**
     * Returns null when position is at or past the list size, and onBindViewHolder then leaves the
     * row as it was.
     */
    public final AppData getItem(int position) {
        if (items.size() > position) {
            return items.get(position);
        }

        return null;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppData item = getItem(position);
        // On Android 10 (API 29) and later, the divider and the data section are hidden. On older
        // versions they keep the visibility set in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ((AppUsageViewHolder) holder).divider.setVisibility(View.GONE);
            ((AppUsageViewHolder) holder).dataLayout.setVisibility(View.GONE);
        }
        if (item != null) {
            ((AppUsageViewHolder) holder).appName.setText(item.mName);
            ((AppUsageViewHolder) holder).appUsage.setText(AppUtils.formatMinutes(item.mUsageTime));
            ((AppUsageViewHolder) holder).appTime.setText(item.mCount + " Time");

            ((AppUsageViewHolder) holder).appDataUsage.setVisibility(View.VISIBLE);
            ((AppUsageViewHolder) holder).appDataUsage.setText(AppUtils.humanReadableByteCount(item.mMobile + item.mWifi));

            // The bar shows a percent of the largest usage. A usage of 1800000 against a maximum
            // of 7200000 gives 1800000*100/7200000 = 25. Multiplying before dividing keeps integer
            // precision, and the long result is cast to int.
            if (maxUsageTime > 0) {
                ((AppUsageViewHolder) holder).progressBar.setProgress((int) (item.mUsageTime * 100 / maxUsageTime));
            } else {
                ((AppUsageViewHolder) holder).progressBar.setProgress(0);
            }

            ((AppUsageViewHolder) holder).appImage.setImageDrawable(AppUtils.getPackageIcon(context, item.mPackageName));
            ((AppUsageViewHolder) holder).bindClick(item, sortOrder);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new AppUsageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_appusage, viewGroup, false));
    }


    /**
     * Replaces the rows, the maximum and the sort order together, then redraws every row. The
     * adapter keeps the caller's list reference.
     */
    public void updateData(List<AppData> items, long maxUsageTime, int sortOrder) {
        this.items = items;
        this.maxUsageTime = maxUsageTime;
        this.sortOrder = sortOrder;
        notifyDataSetChanged();
    }

    public class AppUsageViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout parentLayout;
        public RelativeLayout dataLayout;
        public View divider;
        public TextView appName;
        public TextView appUsage;
        public TextView appTime;
        public TextView appDataUsage;
        public ProgressBar progressBar;
        public ImageView appImage;

        public AppUsageViewHolder(View view) {
            super(view);
            parentLayout = view.findViewById(R.id.parent);
            appName = view.findViewById(R.id.app_name);
            appUsage = view.findViewById(R.id.app_usage);
            appTime = view.findViewById(R.id.app_time);
            appDataUsage = view.findViewById(R.id.app_data_usage);
            appImage = view.findViewById(R.id.app_image);
            progressBar = view.findViewById(R.id.progressBar);
            divider = view.findViewById(R.id.vRL);
            dataLayout = view.findViewById(R.id.dataRL);

        }

        /**
         * offset is the adapter's sortOrder at bind time. On click it is stored as selectedOffset
         * and sent to the detail screen.
         */
        public void bindClick(final AppData appData, final int offset) {
            this.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUsagePageAdapter.this.selectedApp = appData;
                    // Read at click time, so the value reflects moves since binding. It can be
                    // NO_POSITION (-1) while the row is being removed.
                    AppUsagePageAdapter.this.selectedPosition = getAdapterPosition();
                    AppUsagePageAdapter.this.selectedOffset = offset;
                    // Snapshot of the tapped row plus its sort order and position. It is kept on
                    // the adapter so the ad callbacks can pass it to the detail screen.
                    dataHolder = new DataHolder(selectedApp.mName, selectedApp.mPackageName, selectedApp.mImage, selectedApp.mEventTime, selectedApp.mUsageTime, selectedApp.mEventType, selectedApp.mCount, selectedApp.mMobile, selectedApp.mUsageForegroundTime, selectedApp.mWifi, selectedOffset, selectedPosition);
                    dataHolder.setmPackageName(selectedApp.mPackageName);
                    dataHolder.setmName(selectedApp.mName);
                    dataHolder.setmImage(selectedApp.mImage);
                    dataHolder.setmEventTime(selectedApp.mEventTime);
                    dataHolder.setmUsageTime(selectedApp.mUsageTime);
                    dataHolder.setmEventType(selectedApp.mEventType);
                    dataHolder.setmCount(selectedApp.mCount);
                    dataHolder.setmMobile(selectedApp.mMobile);
                    dataHolder.setmUsageForegroundTime(selectedApp.mUsageForegroundTime);
                    dataHolder.setmWifi(selectedApp.mWifi);
                    dataHolder.setOffset(selectedOffset);
                    dataHolder.setRank(selectedPosition);
                    // When isActive_Flag is false, a click opens the details with no ad.
                    if (Zuppiter_PrefLoader.isActive_Flag) {
                        try {
                            // Both values are read from preferences through Zuppiter_PrefLoader on
                            // every tap.
                            int countdown = Zuppiter_PrefLoader.LoadInterFreqPlus(context);
                            int interFreq = Zuppiter_PrefLoader.LoadInterFreq(context);
                            // The counter counts down, and an ad is loaded when it is a multiple
                            // of the frequency. With a frequency of 3 and a counter of 3: click 1
                            // loads an ad (counter goes to 2), click 2 opens details (counter 1),
                            // click 3 opens details and resets the counter to 3. That is one ad
                            // every 3 clicks. A frequency of 0 throws ArithmeticException, and the
                            // catch below opens the details with no ad.
                            if (countdown % interFreq == 0) {
                                Zuppiter_PrefLoader.SaveInterFreqPlusPref(countdown - 1, context);
                                // The spinner goes up before the load starts. The detail screen is
                                // opened later by a load callback, not here.
                                ad_dial();
                                loadGoogleInterstitialAd();
                            } else if (countdown - 1 == 0) {
                                Zuppiter_PrefLoader.SaveInterFreqPlusPref(interFreq, context);
                                context.startActivity(new Intent(context, AppusageDetailsActivity.class).putExtra("dataholder", dataHolder).putExtra("type", "AppUses"));
                            } else {
                                Zuppiter_PrefLoader.SaveInterFreqPlusPref(countdown - 1, context);
                                context.startActivity(new Intent(context, AppusageDetailsActivity.class).putExtra("dataholder", dataHolder).putExtra("type", "AppUses"));
                            }
                        } catch (Exception e) {
                            context.startActivity(new Intent(context, AppusageDetailsActivity.class).putExtra("dataholder", dataHolder).putExtra("type", "AppUses"));
                        }
                    } else {
                        context.startActivity(new Intent(context, AppusageDetailsActivity.class).putExtra("dataholder", dataHolder).putExtra("type", "AppUses"));
                    }
                }
            });

        }
    }

    /**
     * Loads an interstitial with the ad unit id that Zuppiter_PrefLoader returns, and shows it as
     * soon as it arrives. On close, on a failure to show and on a failure to load, the code clears
     * the ad, dismisses the spinner and opens the detail screen with the current dataHolder.
     */
    public void loadGoogleInterstitialAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, Zuppiter_PrefLoader.LoadInterstitialString(activity), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                // The spinner is dismissed before show() so it does not stay over the ad.
                interstitialAd = ad;
                if (interstitialAd != null) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    interstitialAd.show(activity);
                }
                // Handles the ad's close and show failure, and both continue to the detail screen.
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitialAd = null;
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        context.startActivity(new Intent(context, AppusageDetailsActivity.class).putExtra("dataholder", dataHolder).putExtra("type", "AppUses"));
                    }


                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialAd = null;
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        context.startActivity(new Intent(context, AppusageDetailsActivity.class).putExtra("dataholder", dataHolder).putExtra("type", "AppUses"));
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
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                context.startActivity(new Intent(context, AppusageDetailsActivity.class).putExtra("dataholder", dataHolder).putExtra("type", "AppUses"));
            }
        });



    }
}
