/*
 * Shows a menu of eight device-information rows and opens the matching detail screen when one is
 * tapped, sometimes putting a full-screen Admob interstitial in front of it. Each row listener
 * stores its target in selectedIndex. It then either starts the screen at once, or shows a loading
 * spinner and calls loadGoogleInterstitialAd. The ad callbacks read selectedIndex later and start
 * that same screen once the ad closes, fails to show or fails to load. Whether an ad is tried
 * depends on a countdown kept through Zuppiter_PrefLoader and compared with a stored interval, and
 * all ad work is skipped while Zuppiter_PrefLoader.isActive_Flag is false.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.deviceinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import prirara.softwareupdate.appupdatechecker.systemupdater.AdmobAllAds;
import prirara.softwareupdate.appupdatechecker.systemupdater.R;
import prirara.softwareupdate.appupdatechecker.systemupdater.Zuppiter_PrefLoader;
import prirara.softwareupdate.appupdatechecker.systemupdater.kprogresshud.KProgressHUD;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguageModel;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguagePrefs;

/**
 * Lint treats every use of this activity as needing API level 31 (S) or higher.
 */
@RequiresApi(api = Build.VERSION_CODES.S)
public class DeviceInfoActivity extends AppCompatActivity {
    /**
     * Set to this activity in onCreate and passed to Zuppiter_PrefLoader.LoadInterFreqPlus by the
     * row listeners. It is null until onCreate has run.
     */
    public Activity activity;
    public ImageView backButton;
    /**
     * Clickable rows looked up in onCreate. Each gets a listener that maps it to one selectedIndex
     * value, from 1 for display to 8 for sensors.
     */
    public LinearLayout dashboardLayout, hardwareLayout, systemLayout, batteryLayout, networkLayout, cameraLayout,
            sensorsLayout, displayLayout;
    public Context appContext;
    /**
     * Loading spinner created by ad_dial. Each ad outcome dismisses it and sets this back to null,
     * so null here means no spinner is on screen.
     */
    public KProgressHUD progressHud;
    /**
     * Interstitial handed back by the load callback. It is cleared to null when the ad is
     * dismissed, fails to show or fails to load.
     */
    public InterstitialAd interstitialAd;
    /**
     * Target of the latest tap: 1 display, 2 dashboard, 3 hardware, 4 system, 5 battery, 6
     * network, 7 camera, 8 sensors. The ad callbacks read it only after loading finishes, so a
     * later tap before then changes which screen opens. Any other value, including the initial 0,
     * opens nothing.
     */
    public int selectedIndex;
    /**
     * Created in onCreate and used there to apply the saved app language before the layout is
     * inflated.
     */
    public LanguagePrefs languagePrefs;


    /**
     * Shows a dimmed spinner, marked not cancellable and labelled with the ads_loading string,
     * while an interstitial loads. Because the user cannot dismiss it, every callback in
     * loadGoogleInterstitialAd must dismiss it or the screen stays covered.
     */
    public void ad_dial() {

        // Kept in progressHud so the asynchronous ad callbacks can find and dismiss this same
        // dialog.
        progressHud = KProgressHUD.create(this)
                .setLabel(getResources().getString(R.string.ads_loading))
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }

    // Loads an Admob interstitial ad, shows it, then opens the selected screen
    public void loadGoogleInterstitialAd() {

        // A plain request with no extra targeting. The ad unit id comes from
        // Zuppiter_PrefLoader.LoadInterstitialString. The result arrives later on one of the two
        // callbacks below, not as a return value, so the caller must not navigate itself.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(DeviceInfoActivity.this, Zuppiter_PrefLoader.LoadInterstitialString(DeviceInfoActivity.this), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        DeviceInfoActivity.this.interstitialAd = ad;
                        if (ad != null) {
                            if (progressHud != null) {
                                progressHud.dismiss();
                                progressHud = null;
                            }
                            interstitialAd.show(DeviceInfoActivity.this);
                        }


                        // Navigation waits for this callback. The chosen screen opens only once
                        // the ad closes or cannot be displayed, so the user sees the ad before the
                        // detail screen.
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Dropping the used ad means the next eligible tap loads a fresh
                                // one through loadGoogleInterstitialAd.
                                interstitialAd = null;
                                // The spinner was normally dismissed in onAdLoaded already. The
                                // null check turns this second dismissal into a no-op in that
                                // case.
                                if (progressHud != null) {
                                    progressHud.dismiss();
                                    progressHud = null;
                                }

                                // Maps selectedIndex to its screen, the same table the row
                                // listeners use. For example, a tap on the battery row left 5, so
                                // BatteryInfoActivity opens. CLEAR_TOP makes an existing instance
                                // of that screen in the task come forward by clearing the
                                // activities above it.
                                if (selectedIndex == 1) {
                                    Intent intent = new Intent(DeviceInfoActivity.this, DisplayInfoActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } else if (selectedIndex == 2) {
                                    Intent intent = new Intent(DeviceInfoActivity.this, DashBoardInfoActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } else if (selectedIndex == 3) {
                                    Intent intent = new Intent(DeviceInfoActivity.this, HardwareInfoActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } else if (selectedIndex == 4) {
                                    Intent intent = new Intent(DeviceInfoActivity.this, SystemInfoActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } else if (selectedIndex == 5) {
                                    Intent intent = new Intent(DeviceInfoActivity.this, BatteryInfoActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } else if (selectedIndex == 6) {
                                    Intent intent = new Intent(DeviceInfoActivity.this, NetworkInfoActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } else if (selectedIndex == 7) {
                                    Intent intent = new Intent(DeviceInfoActivity.this, CameraInfoActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } else if (selectedIndex == 8) {
                                    Intent intent = new Intent(DeviceInfoActivity.this, SensorsInfoActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Showing failed, so the same cleanup and the same selectedIndex
                                // table run as on dismissal. The user still reaches the chosen
                                // screen, just without an ad.
                                interstitialAd = null;
                                if (progressHud != null) {
                                    progressHud.dismiss();
                                    progressHud = null;
                                }

                                if (selectedIndex == 1) {
                                    Intent intent = new Intent(DeviceInfoActivity.this, DisplayInfoActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } else if (selectedIndex == 2) {
                                    Intent intent = new Intent(DeviceInfoActivity.this, DashBoardInfoActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } else if (selectedIndex == 3) {
                                    Intent intent = new Intent(DeviceInfoActivity.this, HardwareInfoActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } else if (selectedIndex == 4) {
                                    Intent intent = new Intent(DeviceInfoActivity.this, SystemInfoActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } else if (selectedIndex == 5) {
                                    Intent intent = new Intent(DeviceInfoActivity.this, BatteryInfoActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } else if (selectedIndex == 6) {
                                    Intent intent = new Intent(DeviceInfoActivity.this, NetworkInfoActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } else if (selectedIndex == 7) {
                                    Intent intent = new Intent(DeviceInfoActivity.this, CameraInfoActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } else if (selectedIndex == 8) {
                                    Intent intent = new Intent(DeviceInfoActivity.this, SensorsInfoActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            }

                            // Nothing is needed when the ad appears, since the spinner was
                            // dismissed before show was called.
                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });


                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Load failure: no ad is shown, the spinner is closed so the screen is
                        // usable again, and the chosen screen opens directly. Without this branch
                        // the non-cancellable spinner would stay up with nothing to close it.
                        super.onAdFailedToLoad(loadAdError);
                        interstitialAd = null;
                        if (progressHud != null) {
                            progressHud.dismiss();
                            progressHud = null;
                        }
                        // Same index table as the show callbacks. With selectedIndex 8 this opens
                        // SensorsInfoActivity.
                        if (selectedIndex == 1) {
                            Intent intent = new Intent(DeviceInfoActivity.this, DisplayInfoActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else if (selectedIndex == 2) {
                            Intent intent = new Intent(DeviceInfoActivity.this, DashBoardInfoActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else if (selectedIndex == 3) {
                            Intent intent = new Intent(DeviceInfoActivity.this, HardwareInfoActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else if (selectedIndex == 4) {
                            Intent intent = new Intent(DeviceInfoActivity.this, SystemInfoActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else if (selectedIndex == 5) {
                            Intent intent = new Intent(DeviceInfoActivity.this, BatteryInfoActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else if (selectedIndex == 6) {
                            Intent intent = new Intent(DeviceInfoActivity.this, NetworkInfoActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else if (selectedIndex == 7) {
                            Intent intent = new Intent(DeviceInfoActivity.this, CameraInfoActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else if (selectedIndex == 8) {
                            Intent intent = new Intent(DeviceInfoActivity.this, SensorsInfoActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }

                    }
                });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout direction is set on the window decor before any content is attached, so every
        // view inflated below inherits right-to-left or left-to-right from LanguageModel.isRTL().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setLayoutDirection(LanguageModel.isRTL() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }
        // The stored language code is applied before setContentView, so whatever configuration
        // change setLocale makes is already in place when the layout and its strings are inflated.
        languagePrefs = new LanguagePrefs(this);
        languagePrefs.setLocale(languagePrefs.getAppLocalizationCode(),this);
        setContentView(R.layout.activity_deviceinfo);
        // The row listeners read this field, so it has to be set here, before any of them are
        // attached or tapped.
        activity = DeviceInfoActivity.this;
        appContext = getApplicationContext();

        // The native template ad is requested only while ads are active. Any exception from
        // AdmobAllAds is swallowed so the rest of the screen still gets set up.
        if (Zuppiter_PrefLoader.isActive_Flag) {
        try {
	            AdmobAllAds.NativeTemplateAds(DeviceInfoActivity.this, "LARGE");
	            } catch (Exception e) {
	        }
        }

        backButton = findViewById(R.id.ivBack);

        // The arrow calls the same onBackPressed as the hardware back action, so both close the
        // menu identically.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // Each row is looked up by id in activity_deviceinfo. A missing id would make the matching
        // setOnClickListener call below throw a NullPointerException.
        dashboardLayout = findViewById(R.id.lin_dashboard);
        hardwareLayout = findViewById(R.id.lin_hardware);
        systemLayout = findViewById(R.id.lin_system);
        batteryLayout = findViewById(R.id.lin_battery);
        networkLayout = findViewById(R.id.lin_network);
        cameraLayout = findViewById(R.id.lin_camera);
        sensorsLayout = findViewById(R.id.lin_sensors);
        displayLayout = findViewById(R.id.lin_display);

        // Display row, index 1. The seven listeners after it repeat this exact flow and differ
        // only in their index and target screen.
        displayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recorded before any ad work, because the interstitial callbacks read it later to
                // decide which screen to open.
                selectedIndex = 1;
                // While isActive_Flag is false a tap opens the screen with no ad.
                if (Zuppiter_PrefLoader.isActive_Flag) {
                    try {
                        // inter_frq_plus is a countdown stored between taps, and inter_frq is the
                        // stored interval. An ad is tried only when the countdown is a multiple of
                        // the interval.
                        int inter_frq_plus = Zuppiter_PrefLoader.LoadInterFreqPlus(activity);
                        int inter_frq = Zuppiter_PrefLoader.LoadInterFreq(DeviceInfoActivity.this);
                        // Example with inter_frq 3 and the countdown at 3: 3%3 is 0, so 2 is saved
                        // and an ad is tried. On the next tap 2%3 is 2, so 1 is saved and the
                        // screen opens. On the next, 1%3 is 1, the countdown reaches 0 and is
                        // reset to 3. The fourth tap tries an ad again, so one tap in three shows
                        // one. A zero interval makes the modulo throw ArithmeticException, which
                        // the catch absorbs, and nothing opens.
                        if (inter_frq_plus%inter_frq == 0) {
                            // The countdown is decremented before saving. Navigation is left to
                            // the ad callbacks here instead of starting the screen directly.
                            Zuppiter_PrefLoader.SaveInterFreqPlusPref(--inter_frq_plus, DeviceInfoActivity.this);
                            ad_dial();
                            loadGoogleInterstitialAd();
                        } else {
                            inter_frq_plus--;
                            // Reaching zero resets the countdown to the full interval instead of
                            // saving 0, which starts the next cycle.
                            if (inter_frq_plus == 0) {
                                Zuppiter_PrefLoader.SaveInterFreqPlusPref(inter_frq, DeviceInfoActivity.this);
                            } else {
                                Zuppiter_PrefLoader.SaveInterFreqPlusPref(inter_frq_plus, DeviceInfoActivity.this);
                            }
                            // No ad on this tap, so the display screen opens directly after the
                            // countdown is saved.
                            Intent display = new Intent(DeviceInfoActivity.this, DisplayInfoActivity.class);
                            display.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(display);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // Ads inactive: the screen opens directly and the stored countdown is left
                    // untouched.
                    startActivity(new Intent(DeviceInfoActivity.this, DisplayInfoActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }
        });

        // Dashboard row, index 2, ending at DashBoardInfoActivity through the same countdown,
        // spinner and ad flow as the display row.
        dashboardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedIndex = 2;
                if (Zuppiter_PrefLoader.isActive_Flag) {
                    try {
                        int inter_frq_plus = Zuppiter_PrefLoader.LoadInterFreqPlus(activity);
                        int inter_frq = Zuppiter_PrefLoader.LoadInterFreq(DeviceInfoActivity.this);
                        // The countdown is read from and saved to the same Zuppiter_PrefLoader
                        // values by all eight rows, so taps on different rows advance one shared
                        // cycle.
                        if (inter_frq_plus%inter_frq == 0) {
                            Zuppiter_PrefLoader.SaveInterFreqPlusPref(--inter_frq_plus, DeviceInfoActivity.this);
                            ad_dial();
                            loadGoogleInterstitialAd();
                        } else {
                            inter_frq_plus--;
                            if (inter_frq_plus == 0) {
                                Zuppiter_PrefLoader.SaveInterFreqPlusPref(inter_frq, DeviceInfoActivity.this);
                            } else {
                                Zuppiter_PrefLoader.SaveInterFreqPlusPref(inter_frq_plus, DeviceInfoActivity.this);
                            }
                            Intent display = new Intent(DeviceInfoActivity.this, DashBoardInfoActivity.class);
                            display.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(display);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    startActivity(new Intent(DeviceInfoActivity.this, DashBoardInfoActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }
        });

        // Hardware row, index 3, ending at HardwareInfoActivity.
        hardwareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedIndex = 3;
                if (Zuppiter_PrefLoader.isActive_Flag) {
                    try {
                        int inter_frq_plus = Zuppiter_PrefLoader.LoadInterFreqPlus(activity);
                        int inter_frq = Zuppiter_PrefLoader.LoadInterFreq(DeviceInfoActivity.this);
                        // As with every row, an ad tap only shows the spinner and starts loading.
                        // HardwareInfoActivity is then opened by whichever ad callback fires.
                        if (inter_frq_plus%inter_frq == 0) {
                            Zuppiter_PrefLoader.SaveInterFreqPlusPref(--inter_frq_plus, DeviceInfoActivity.this);
                            ad_dial();
                            loadGoogleInterstitialAd();
                        } else {
                            inter_frq_plus--;
                            if (inter_frq_plus == 0) {
                                Zuppiter_PrefLoader.SaveInterFreqPlusPref(inter_frq, DeviceInfoActivity.this);
                            } else {
                                Zuppiter_PrefLoader.SaveInterFreqPlusPref(inter_frq_plus, DeviceInfoActivity.this);
                            }
                            Intent hardware = new Intent(DeviceInfoActivity.this, HardwareInfoActivity.class);
                            hardware.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(hardware);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    startActivity(new Intent(DeviceInfoActivity.this, HardwareInfoActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }
        });

        // System row, index 4, ending at SystemInfoActivity.
        systemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedIndex = 4;
                if (Zuppiter_PrefLoader.isActive_Flag) {
                    try {
                        int inter_frq_plus = Zuppiter_PrefLoader.LoadInterFreqPlus(activity);
                        int inter_frq = Zuppiter_PrefLoader.LoadInterFreq(DeviceInfoActivity.this);
                        if (inter_frq_plus%inter_frq == 0) {
                            Zuppiter_PrefLoader.SaveInterFreqPlusPref(--inter_frq_plus, DeviceInfoActivity.this);
                            ad_dial();
                            loadGoogleInterstitialAd();
                        } else {
                            inter_frq_plus--;
                            // Reset to the full interval on reaching zero, exactly as in the
                            // display row.
                            if (inter_frq_plus == 0) {
                                Zuppiter_PrefLoader.SaveInterFreqPlusPref(inter_frq, DeviceInfoActivity.this);
                            } else {
                                Zuppiter_PrefLoader.SaveInterFreqPlusPref(inter_frq_plus, DeviceInfoActivity.this);
                            }
                            Intent system = new Intent(DeviceInfoActivity.this, SystemInfoActivity.class);
                            system.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(system);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    startActivity(new Intent(DeviceInfoActivity.this, SystemInfoActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }
        });

        // Battery row, index 5, ending at BatteryInfoActivity.
        batteryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedIndex = 5;
                if (Zuppiter_PrefLoader.isActive_Flag) {
                    try {
                        int inter_frq_plus = Zuppiter_PrefLoader.LoadInterFreqPlus(activity);
                        int inter_frq = Zuppiter_PrefLoader.LoadInterFreq(DeviceInfoActivity.this);
                        if (inter_frq_plus%inter_frq == 0) {
                            Zuppiter_PrefLoader.SaveInterFreqPlusPref(--inter_frq_plus, DeviceInfoActivity.this);
                            ad_dial();
                            loadGoogleInterstitialAd();
                        } else {
                            inter_frq_plus--;
                            if (inter_frq_plus == 0) {
                                Zuppiter_PrefLoader.SaveInterFreqPlusPref(inter_frq, DeviceInfoActivity.this);
                            } else {
                                Zuppiter_PrefLoader.SaveInterFreqPlusPref(inter_frq_plus, DeviceInfoActivity.this);
                            }
                            Intent battery = new Intent(DeviceInfoActivity.this, BatteryInfoActivity.class);
                            battery.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(battery);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    startActivity(new Intent(DeviceInfoActivity.this, BatteryInfoActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }
        });

        // Network row, index 6, ending at NetworkInfoActivity.
        networkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedIndex = 6;
                if (Zuppiter_PrefLoader.isActive_Flag) {
                    try {
                        int inter_frq_plus = Zuppiter_PrefLoader.LoadInterFreqPlus(activity);
                        int inter_frq = Zuppiter_PrefLoader.LoadInterFreq(DeviceInfoActivity.this);
                        if (inter_frq_plus%inter_frq == 0) {
                            Zuppiter_PrefLoader.SaveInterFreqPlusPref(--inter_frq_plus, DeviceInfoActivity.this);
                            ad_dial();
                            loadGoogleInterstitialAd();
                        } else {
                            inter_frq_plus--;
                            if (inter_frq_plus == 0) {
                                Zuppiter_PrefLoader.SaveInterFreqPlusPref(inter_frq, DeviceInfoActivity.this);
                            } else {
                                Zuppiter_PrefLoader.SaveInterFreqPlusPref(inter_frq_plus, DeviceInfoActivity.this);
                            }
                            Intent network = new Intent(DeviceInfoActivity.this, NetworkInfoActivity.class);
                            network.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(network);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    startActivity(new Intent(DeviceInfoActivity.this, NetworkInfoActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }
        });

        // Camera row, index 7, ending at CameraInfoActivity.
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedIndex = 7;
                if (Zuppiter_PrefLoader.isActive_Flag) {
                    try {
                        int inter_frq_plus = Zuppiter_PrefLoader.LoadInterFreqPlus(activity);
                        int inter_frq = Zuppiter_PrefLoader.LoadInterFreq(DeviceInfoActivity.this);
                        if (inter_frq_plus%inter_frq == 0) {
                            Zuppiter_PrefLoader.SaveInterFreqPlusPref(--inter_frq_plus, DeviceInfoActivity.this);
                            ad_dial();
                            loadGoogleInterstitialAd();
                        } else {
                            inter_frq_plus--;
                            if (inter_frq_plus == 0) {
                                Zuppiter_PrefLoader.SaveInterFreqPlusPref(inter_frq, DeviceInfoActivity.this);
                            } else {
                                Zuppiter_PrefLoader.SaveInterFreqPlusPref(inter_frq_plus, DeviceInfoActivity.this);
                            }
                            Intent camera = new Intent(DeviceInfoActivity.this, CameraInfoActivity.class);
                            camera.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(camera);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    startActivity(new Intent(DeviceInfoActivity.this, CameraInfoActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }
        });

        // Sensors row, index 8, the highest value the callbacks recognise, ending at
        // SensorsInfoActivity.
        sensorsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedIndex = 8;
                if (Zuppiter_PrefLoader.isActive_Flag) {
                    try {
                        int inter_frq_plus = Zuppiter_PrefLoader.LoadInterFreqPlus(activity);
                        int inter_frq = Zuppiter_PrefLoader.LoadInterFreq(DeviceInfoActivity.this);
                        // Same modulo test as the other rows, so the zero-interval exception is
                        // absorbed by the catch here too and the tap opens nothing.
                        if (inter_frq_plus%inter_frq == 0) {
                            Zuppiter_PrefLoader.SaveInterFreqPlusPref(--inter_frq_plus, DeviceInfoActivity.this);
                            ad_dial();
                            loadGoogleInterstitialAd();
                        } else {
                            inter_frq_plus--;
                            if (inter_frq_plus == 0) {
                                Zuppiter_PrefLoader.SaveInterFreqPlusPref(inter_frq, DeviceInfoActivity.this);
                            } else {
                                Zuppiter_PrefLoader.SaveInterFreqPlusPref(inter_frq_plus, DeviceInfoActivity.this);
                            }
                            Intent sensor = new Intent(DeviceInfoActivity.this, SensorsInfoActivity.class);
                            sensor.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Like the other rows, any exception inside the try, such as from the
                            // preference calls, ends the tap with no navigation and no spinner
                            // shown.
                            startActivity(sensor);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    startActivity(new Intent(DeviceInfoActivity.this, SensorsInfoActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }
        });

    }
}
