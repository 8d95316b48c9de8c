/*
 * Runs the speed test home screen: onCreate binds the views, starts a GetSpeedTestHostsHandler,
 * and starts a poller thread that reads received and sent byte counts about once a second and
 * posts formatted rates to the UI. The start button calls mainrun, which passes this activity to a
 * SpeedTestRunner on its own thread. Both history buttons share a persisted countdown that decides
 * whether an interstitial is shown first. When an ad is loaded, pendingAction records which screen
 * to open once the ad closes or fails. The poller loop ends when onDestroy renames speedThread.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.speedtest;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.jtv7.rippleswitchlib.RippleSwitch;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import prirara.softwareupdate.appupdatechecker.systemupdater.AdmobAllAds;
import prirara.softwareupdate.appupdatechecker.systemupdater.R;
import prirara.softwareupdate.appupdatechecker.systemupdater.Zuppiter_PrefLoader;
import prirara.softwareupdate.appupdatechecker.systemupdater.kprogresshud.KProgressHUD;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguageModel;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguagePrefs;

public class HomeActivity extends AppCompatActivity implements RippleSwitch.OnCheckedChangeListener {

    public ImageView backImage;
    public Button historyButton;

    /**
     * Assigned a freshly started handler in onCreate and in every onResume; mainrun creates one
     * only if this is still null.
     */
    public GetSpeedTestHostsHandler hostsHandler = null;
    public TextView hostText, locationText, pingText, connectionTypeText, headerText, unitText, downloadText, uploadText, hostLabel, pingLabel, locationLabel,
            headerLabel2, headerLabel3;
    /**
     * Built in onCreate with the patterns "#.##" and "#.###", which drop trailing zeros, so 2.5
     * prints as "2.5" rather than "2.50".
     */
    public DecimalFormat twoDecimalFormat, threeDecimalFormat;
    public HashSet<String> skippedHosts;
    public RippleSwitch unitSwitch;
    public ImageView speedImage;
    
    public Button startButton;
    public static int currentPosition, lastPosition;

    public InterstitialAd interstitialAd;
    public LanguagePrefs languagePrefs;
    public KProgressHUD progressDialog;
    public TextView downloadSpeedText, uploadSpeedText, infoText;
    /**
     * The thread running DataPollerTask; its name doubles as the stop signal, since the loop only
     * continues while the name is "showSpeed".
     */
    public Thread speedThread;
    /**
     * 1 means open NetCheakHistory after the ad and 2 means open DataHistoryActivity; any other
     * value, such as the initial 0, opens nothing from the ad callbacks.
     */
    public int pendingAction = 0;


    /**
     * Shows a spinner that cannot be cancelled while an interstitial loads; every load or show
     * callback in loadGoogleInterstitialAd dismisses it and sets the field back to null, so a
     * non-null value means the spinner is up.
     */
    public void ad_dial() {
        progressDialog = KProgressHUD.create(this)
                .setLabel(getResources().getString(R.string.ads_loading))
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }


    /**
     * Polls traffic on speedThread until that thread is renamed, calling getData roughly once per
     * second.
     */
    public final class DataPollerTask implements Runnable {

        public void run() {
            // Object.wait needs the monitor of the object it is called on, so the loop runs inside
            // synchronized (this); without it wait would throw IllegalMonitorStateException.
            synchronized (this) {

                // The name is checked before each poll, so after onDestroy renames the thread, at
                // most one more wait of up to a second passes before the loop exits.
                while (speedThread.getName().equals("showSpeed")) {

                    getData();

                    // An interruption is swallowed and the loop keeps going, so interrupting the
                    // thread does not stop polling; only the rename does.
                    try {
                        this.wait(1000);
                    } catch (InterruptedException ex) {

                    }
                }
            }
        }
    }

    /**
     * Runs on the poller thread: it reads the connection status and a list whose index 0 is passed
     * on as received and index 1 as sent, then hands both to showSpeed behind the status check.
     */
    public void getData() {

        String status = NetworkUtilHome.getConnectivityStatusString(getApplicationContext());

        final List<Long> datalst = RetrieveDataHome.findData();

        final Long rx = datalst.get(0);

        final Long tx = datalst.get(1);

        if (status != "no_connection") {
            showSpeed(rx, tx);
        }

    }


    /**
     * Loads an interstitial with the unit id from Zuppiter_PrefLoader and shows it as soon as it
     * arrives. Navigation is deferred to the terminal callbacks, dismissal, failure to show or
     * failure to load, each of which clears the ad, removes the spinner and opens the screen
     * chosen by pendingAction.
     */
    public void loadGoogleInterstitialAd() {

        InterstitialAd.load(this, Zuppiter_PrefLoader.LoadInterstitialString(HomeActivity.this), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        // The spinner is dismissed before show so it does not stay on screen
                        // behind the full-screen ad.
                        if (interstitialAd != null) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            interstitialAd.show(HomeActivity.this);
                        }
                        // The callback is attached to the ad just shown; only its dismiss and fail
                        // paths open the next screen, while onAdShowedFullScreenContent does
                        // nothing.
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd = null;

                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                }
                                if (pendingAction == 1) {
                                    Intent intent = new Intent(HomeActivity.this, NetCheakHistory.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } else if (pendingAction == 2) {
                                    Intent intent = new Intent(HomeActivity.this, DataHistoryActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError error) {
                                // Called when fullscreen content failed to show.
                                interstitialAd = null;

                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                }
                                if (pendingAction == 1) {
                                    Intent intent = new Intent(HomeActivity.this, NetCheakHistory.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } else if (pendingAction == 2) {
                                    Intent intent = new Intent(HomeActivity.this, DataHistoryActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {

                            }
                        });
                    }

                    // With no ad to show, this path still opens the pending screen, so the click
                    // is not lost when loading fails.
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        interstitialAd = null;

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        if (pendingAction == 1) {
                            Intent intent = new Intent(HomeActivity.this, NetCheakHistory.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else if (pendingAction == 2) {
                            Intent intent = new Intent(HomeActivity.this, DataHistoryActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }
                });

    }


    /**
     * Disables the start button first, so a second tap cannot start another runner while this one
     * is being set up. It starts a hosts handler only if none exists, then launches
     * SpeedTestRunner on a new thread with this activity as its argument.
     */
    public void mainrun() {

        startButton.setEnabled(false);

        if (hostsHandler == null) {
            hostsHandler = new GetSpeedTestHostsHandler();
            hostsHandler.start();
        }

        Thread speedTestThread = new Thread(new SpeedTestRunner(HomeActivity.this));
        speedTestThread.start();


    }


    /**
     * Finishes directly without calling the super method; the annotation only silences the lint
     * check for that missing call.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Reads unitSwitch.isChecked() rather than the parameter. Checked selects MB/s labels and the
     * megabyte image; unchecked selects Mbps. Either way, both speed readouts are reset to 0 in
     * the new unit.
     */
    @Override
    public void onCheckChanged(boolean checked) {

        if (unitSwitch.isChecked()) {
            unitText.setText(getString(R.string.megabyte_per_second));
            downloadText.setText("0 MB/s");
            uploadText.setText("0 MB/s");
            speedImage.setImageResource(R.drawable.megabyteps);
        } else {
            unitText.setText(getString(R.string.megabit_per_second));
            downloadText.setText("0 Mbps");
            uploadText.setText("0 Mbps");
            speedImage.setImageResource(R.drawable.megabitps);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout direction call is made only on API 26 (Build.VERSION_CODES.O) and above;
        // older devices keep the default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setLayoutDirection(
                    LanguageModel.isRTL() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }
        languagePrefs = new LanguagePrefs(this);

        // The locale is applied before setContentView, so strings inflated from the layout use the
        // saved language.
        languagePrefs.setLocale(languagePrefs.getAppLocalizationCode(), this);

        setContentView(R.layout.activity_home);


        // The banner is loaded only when the flag is on; otherwise the container is left empty.
        if (Zuppiter_PrefLoader.isActive_Flag) {
            FrameLayout adContainer = findViewById(R.id.ad_view_container);
            AdmobAllAds.showGoogleBannerAd(HomeActivity.this, adContainer);
        }

        startButton = findViewById(R.id.startButton);
        historyButton = findViewById(R.id.checkHistoryButton);

        speedImage = findViewById(R.id.imageView);

        twoDecimalFormat = new DecimalFormat("#.##");
        threeDecimalFormat = new DecimalFormat("#.###");

        skippedHosts = new HashSet<String>();

        // This starts a handler directly, so one already exists before mainrun is first called;
        // onResume starts another right after.
        hostsHandler = new GetSpeedTestHostsHandler();
        hostsHandler.start();

        hostText = findViewById(R.id.host);
        locationText = findViewById(R.id.location);
        pingText = findViewById(R.id.pingTextView);
        connectionTypeText = findViewById(R.id.type);
        headerText = findViewById(R.id.heder);
        unitText = findViewById(R.id.datametartype);
        downloadText = findViewById(R.id.downloadTextView);
        uploadText = findViewById(R.id.uploadTextView);

        hostLabel = findViewById(R.id.fhost);
        pingLabel = findViewById(R.id.fping);
        locationLabel = findViewById(R.id.flocation);
        headerLabel2 = findViewById(R.id.textView2);
        headerLabel3 = findViewById(R.id.textView3);


        backImage = findViewById(R.id.ivBack);

        backImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        unitSwitch = findViewById(R.id.rippleSwitch);
        unitSwitch.setOnCheckedChangeListener(this);

        historyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // pendingAction is set before any ad work, so the ad callbacks know to open
                // NetCheakHistory.
                pendingAction = 1;
                if (Zuppiter_PrefLoader.isActive_Flag) {
                    try {
                        // Both values come from preferences. When the stored countdown divides
                        // evenly by interFreq, an ad is loaded; otherwise the countdown steps down
                        // and the screen opens at once. With interFreq 3 and countdown 3: an ad
                        // shows and 2 is saved; the next click saves 1 and navigates; the next
                        // reaches 0, resets to 3 and navigates; the next shows an ad again.
                        int countdown = Zuppiter_PrefLoader.LoadInterFreqPlus(HomeActivity.this);
                        int interFreq = Zuppiter_PrefLoader.LoadInterFreq(HomeActivity.this);

                        if (countdown % interFreq == 0) {

                            countdown = countdown - 1;

                            Zuppiter_PrefLoader.SaveInterFreqPlusPref(countdown, HomeActivity.this);

                            // When an ad is loaded, this handler does not navigate itself;
                            // loadGoogleInterstitialAd opens the screen from its callbacks.
                            ad_dial();

                            loadGoogleInterstitialAd();

                        } else {

                            --countdown;

                            // Resetting at 0 to interFreq means the next click satisfies countdown
                            // % interFreq == 0, so the cycle repeats.
                            if (countdown == 0) {

                                countdown = interFreq;

                                Zuppiter_PrefLoader.SaveInterFreqPlusPref(countdown, HomeActivity.this);

                            } else {

                                Zuppiter_PrefLoader.SaveInterFreqPlusPref(countdown, HomeActivity.this);

                            }


                            Intent intent = new Intent(HomeActivity.this, NetCheakHistory.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    } catch (Exception ignored) {


                    }
                } else {
                    startActivity(new Intent(HomeActivity.this, NetCheakHistory.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }

        });

        ConnectivityManager connManager = null;
        connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
        // With no active network, the connection type text keeps its value from the layout; a
        // network that is neither Wi-Fi nor mobile shows the off string.
        if (activeNetwork != null) {

            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                connectionTypeText.setText(getString(R.string.wifi));
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                connectionTypeText.setText(getString(R.string.mobile));
            } else {
                connectionTypeText.setText(getString(R.string.off));
            }
        }


        // The label changes to the running text before mainrun disables the button.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startButton.setText(getString(R.string.running));
                mainrun();

            }
        });


        Button dataUsesBtn = findViewById(R.id.datauses);
        dataUsesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same countdown scheme as the history button, but pendingAction 2 routes the ad
                // callbacks to DataHistoryActivity.
                pendingAction = 2;
                if (Zuppiter_PrefLoader.isActive_Flag) {
                    try {
                        int countdown = Zuppiter_PrefLoader.LoadInterFreqPlus(HomeActivity.this);
                        int interFreq = Zuppiter_PrefLoader.LoadInterFreq(HomeActivity.this);

                        if (countdown % interFreq == 0) {

                            --countdown;
                            Zuppiter_PrefLoader.SaveInterFreqPlusPref(countdown, HomeActivity.this);

                            ad_dial();

                            loadGoogleInterstitialAd();

                        } else {

                            --countdown;

                            if (countdown == 0) {
                                countdown = interFreq;
                                Zuppiter_PrefLoader.SaveInterFreqPlusPref(countdown, HomeActivity.this);

                            } else {
                                Zuppiter_PrefLoader.SaveInterFreqPlusPref(countdown, HomeActivity.this);
                            }

                            Intent intent = new Intent(HomeActivity.this, DataHistoryActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    } catch (Exception ignored) {

                    }
                } else {
                    startActivity(new Intent(HomeActivity.this, DataHistoryActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }

            }
        });

        downloadSpeedText = findViewById(R.id.download);
        uploadSpeedText = findViewById(R.id.upload);
        infoText = findViewById(R.id.textViewInfo);


        // The name must be set before start, because DataPollerTask checks it on its first pass
        // and would exit at once under any other name.
        speedThread = new Thread(new HomeActivity.DataPollerTask());
        speedThread.setName("showSpeed");
        speedThread.start();
    

        Intent intent = new Intent();
        String packageName = getPackageName();
        PowerManager pManager = (PowerManager) getSystemService(POWER_SERVICE);
        // If the app is not yet exempt from battery optimizations, the system request screen is
        // opened for this package, on every onCreate until the exemption is granted.
        if (!pManager.isIgnoringBatteryOptimizations(packageName)) {
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + packageName));
            startActivity(intent);
        }

    }


    /**
     * Maps a rate to a position with piecewise linear segments that meet at their edges: 1 gives
     * 30, 10 gives 90, 30 gives 150, 50 gives 180 and 100 gives 240. For example, 20 gives (20 -
     * 10) * 3 + 90 = 120. The int cast truncates, so 40 gives (int) 15.0 + 150 = 165. Any rate
     * above 100 leaves position at 0.
     */
    public int getPositionByRate(final double rate) {
        int position = 0;

        if (rate <= 1) {
            position = (int) ((rate * 30));
        } else if (rate <= 10) {

            position = (int) ((rate * 6)) + 30;

        } else if (rate <= 30) {

            double newrate = rate - 10;
            position = (int) ((newrate * 3)) + 90;

        } else if (rate <= 50) {

            double newrate = rate - 30;
            position = (int) ((newrate * 1.5)) + 150;

        } else if (rate <= 100) {

            double newrate = rate - 50;
            position = (int) ((newrate * 1.2)) + 180;
        }

        return position;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code with an OK result shows the confirmation toast; all other results
        // are passed to super and ignored here.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            Toast.makeText(this, getString(R.string.draw_over_other_app_permission_enable), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new handler is created and started on each resume, replacing the reference set in
        // onCreate or on an earlier resume.
        hostsHandler = new GetSpeedTestHostsHandler();
        hostsHandler.start();

    }

    @Override
    protected void onDestroy() {
        // The new name ends DataPollerTask's loop after its current wait.
        speedThread.setName("stopped");
        super.onDestroy();
    }

    /**
     * Builds a result dialog that copies the ping, download, upload, server and location texts as
     * they currently appear on screen. The readouts are not recomputed, and the time and date are
     * stamped when the dialog opens.
     */
    public void sharing() {
        //my final sharing View
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this, R.style.CustomDialog);

        @SuppressLint("InflateParams") View dialogView = getLayoutInflater().inflate(R.layout.share_activity, null);

        //initialization of sharing component
        final TextView rPingTextView = dialogView.findViewById(R.id.rping);
        final TextView rDownloadTextView = dialogView.findViewById(R.id.rdownload);
        final TextView rUploadTextView = dialogView.findViewById(R.id.rupload);
        final TextView timeTextView = dialogView.findViewById(R.id.timeview);
        final TextView dateTextView = dialogView.findViewById(R.id.dateview);
        final Button sharedonebtn = dialogView.findViewById(R.id.btndone);

        // The pattern "hh:mm:ss a" gives 12-hour time with an AM/PM marker, for example 03:07:09
        // PM, in the device's default locale.
        DateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.getDefault());

        String time = timeFormat.format(new Date());
        timeTextView.setText(time);

        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String date = dateFormat.format(new Date());
        dateTextView.setText(date);

        //host and local...
        final TextView rHosting = dialogView.findViewById(R.id.thostingname);
        final TextView rLocation = dialogView.findViewById(R.id.tlocationname);

        rPingTextView.setText(pingText.getText().toString());
        rDownloadTextView.setText(downloadText.getText().toString());
        rUploadTextView.setText(uploadText.getText().toString());

        rHosting.setText(getString(R.string.server) + " : " + hostText.getText().toString());
        rLocation.setText(getString(R.string.location) + " : " + locationText.getText().toString());

        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();

        // Touching outside the dialog does not close it, so the done button is the way out.
        alertDialog.setCanceledOnTouchOutside(false);

        sharedonebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog.show();


    }

    /**
     * Values are treated as bytes per second despite the parameter names. Below 128 the value is
     * shown as whole B/s; below 1048576 it is divided by 1024 for KB/s; otherwise it is divided by
     * 1048576 for MB/s. For example, 2048 becomes "2 KB/s" and 1572864 becomes "1.5 MB/s".
     */
    public void showSpeed(long receivedKbps, long sendKbps) {


        final List<String> arr = NetworkUtilHome.getConnectivityInfo(getApplicationContext());

        String info = "";

        // Index 0 selects the network kind. Wi-Fi shows index 2 after a fixed label, mobile shows
        // index 1 as it is, and any other value leaves info empty, which clears the info text.
        if (arr.get(0).equals("wifi_enabled")) {

            info = "WIFI strength " + arr.get(2);

        } else if (arr.get(0).equals("mobile_enabled")) {

            info = arr.get(1);
        }

        final String info1 = info;

        DecimalFormat df = new DecimalFormat("#.##");

        String receive = "";

        String send = "";

        if (receivedKbps < 128) {

            receive = "" + (int) receivedKbps + " B/s";
        } else if (receivedKbps >= 128 && receivedKbps < 1048576) {

            receive = "" + df.format(receivedKbps / 1024.0) + " KB/s";
        } else {
            receive = "" + df.format((receivedKbps / 1048576.0)) + " MB/s";
        }


        if (sendKbps < 128) {

            send = "" + (int) sendKbps + " B/s";
        } else if (sendKbps >= 128 && sendKbps < 1048576) {

            send = "" + df.format(sendKbps / 1024.0) + " KB/s";
        } else {

            send = "" + df.format((sendKbps / 1048576.0)) + " MB/s";
        }

        final String downstr = receive;
        final String sendstr = send;

        // showSpeed is called from the poller thread, so the view updates are posted to the UI
        // thread; the final copies above are what the anonymous Runnable captures.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                downloadSpeedText.setText(downstr);
                uploadSpeedText.setText(sendstr);
                infoText.setText(info1);
            }
        });


    }

}
