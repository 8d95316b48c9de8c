/*
 * Runs the launch screen: it gathers ad consent, starts the Mobile Ads SDK, and once online
 * fetches ad unit ids from a config endpoint and starts a 6-second timer. When the timer fires it
 * shows the interstitial if one has loaded by then, and otherwise routes straight on to the
 * language picker, the main screen or the permission screen. The interstitialAd field is shared
 * between the load callback, which sets it, and the timer, which reads it. Consent, SDK start-up
 * and the network requests all report back through callbacks, so the order of events depends on
 * their timing. The adsInit flag keeps the SDK start-up and the navigation timer from running
 * twice.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.FormError;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguageModel;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguagePrefs;

public class SplashActivity extends Activity {

    /**
     * Key in the package-named preferences file; it becomes true the first time the online timer
     * fires.
     */
    static String INSTALL_PREF = "install_pref_za_softwareupdate";
    /**
     * Holds the "success" value of the last config reply; only 1 lets the data array be stored.
     */
    private int configSuccess = 0;
    /**
     * Set by the load callback and cleared on dismissal, on a failure to show or on a failure to
     * load; when the timer fires, non-null means show the ad instead of routing.
     */
    InterstitialAd interstitialAd;
    SharedPreferences preferences;
    private Context appContext;
    /**
     * onCreate and the consent callback can both call initAds, so this flag lets only one of them
     * start the SDK and the timer.
     */
    private final AtomicBoolean adsInit = new AtomicBoolean(false);
    private AdsConsentManager consentManager;

    /**
     * Masks the size bits out of screenLayout and accepts only the large and xlarge size classes.
     */
    private boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * Needs an active network that is both available and connected; any other state shows a toast
     * and returns false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.
                CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo()
                .isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            String str_no_internet = getResources().getString(R.string.no_internet_connection);
            Toast.makeText(this, str_no_internet, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Applies the language code to the default locale and to this activity's resources, then
     * always leaves the splash through the same permission check routeToNextScreen uses, so
     * calling it navigates away. For example, a stored code of "fr" sets a French locale and then
     * opens the main or permission screen.
     */
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);

        Locale.setDefault(myLocale);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.setLocale(myLocale);
        res.updateConfiguration(conf, dm);

        // API 33 and above check media-image and phone-state permissions; older versions check the
        // storage pair. The main screen opens only when both are granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (
                    checkPermission(Manifest.permission.READ_MEDIA_IMAGES)
                            && checkPermission(Manifest.permission.READ_PHONE_STATE)
            ) {
                Intent in = new Intent(appContext, MainFirstActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                finish();
            } else {
                startActivity(new Intent(appContext, PermissionActivity.class));
                finish();
            }
        } else {
            if (
                    checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            && checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
            ) {
                Intent in = new Intent(appContext, MainFirstActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                finish();
            } else {
                startActivity(new Intent(appContext, PermissionActivity.class));
                finish();
            }
        }

    }

    /**
     * Assigned in onCreate and read again by routeToNextScreen for the first-time flag and
     * language code.
     */
    LanguagePrefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout direction follows LanguageModel.isRTL and is only set on API 26 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setLayoutDirection((LanguageModel.isRTL()) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }


        prefs = new LanguagePrefs(this);
        prefs.setLocale(prefs.getAppLocalizationCode(), this);

        if (isTablet(getApplicationContext())) {
            setContentView(R.layout.splashactivity);
        } else {
            setContentView(R.layout.splashactivity);
        }
        appContext = this;

        Zuppiter_PrefLoader.appopen = false;

        consentManager = AdsConsentManager.getInstance(getApplicationContext());
        // Consent is gathered asynchronously, and onConsentGathered receives the outcome later.
        consentManager.gatherConsent(this, error -> onConsentGathered(error));

        // If consent from an earlier session already allows ads, the SDK starts now; the later
        // callback then finds adsInit set and does nothing more.
        if (consentManager.canRequestAds()) {

            initAds();
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    /**
     * Without consent the splash routes on at once; no timer or ad request runs.
     */
    private void onConsentGathered(final FormError error) {
        if (consentManager.canRequestAds()) {
            initAds();
        } else {
            // Without consent no ad is requested, and the splash routes on at once.
            routeToNextScreen();
        }

        // Rebuilds the options menu so that it can reflect the need for a privacy-options entry.
        if (consentManager.isPrivacyOptionsRequired()) {
            invalidateOptionsMenu();
        }
    }

    private void initAds() {
        // getAndSet returns the previous value, so only the first call gets past this check.
        if (adsInit.getAndSet(true)) {
            return;
        }

        // The timer is scheduled only after the SDK reports that initialization is complete.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
                scheduleNavigation();
            }
        });
    }

    // Retries every 2 seconds while offline and open; when online, fetches the ad config and moves on after 6 seconds.
    private void scheduleNavigation() {
        // isOnline shows a toast each time it returns false, so while offline a toast appears
        // every 2 seconds until the splash is closed.
        if (isOnline()) {
            // The config fetch and the 6000 ms timer start together, so an interstitial shows only
            // if the config reply and the ad load both finish within those 6 seconds.
            new AdConfigFetchTask().execute();
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The user has left the splash: nothing is shown or opened.
                    if (isFinishing()) {
                        return;
                    }
                    // On the first launch the stored flag is false, so the method returns false
                    // and the download count is sent. On every later launch it returns true and no
                    // count is sent.
                    if (!consumeFirstLaunchFlag()) {
                        new DownloadCountTask().execute();
                    }

                    if (interstitialAd != null) {
                        // From here, routing is left to the FullScreenContentCallback, which runs
                        // when the ad is dismissed or fails to show.
                        interstitialAd.show(SplashActivity.this);
                    } else {
                        routeToNextScreen();

                    }
                }
            }, 6000);
        } else {
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The retries end once the user has closed the splash.
                    if (!isFinishing()) {
                        scheduleNavigation();
                    }
                }
            }, 2000);
        }
    }

    /**
     * Returns true only for PERMISSION_GRANTED.
     */
    public boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Loads an ad asynchronously. On success it stores the ad and attaches callbacks that clear it
     * and route on. On failure the field stays null, so the timer routes directly.
     */
    public void loadGoogleInterstitialAd() {

        // The ad unit id comes from Zuppiter_PrefLoader.LoadRewardedString, read after
        // loadAdConfig has stored the config values.
        InterstitialAd.load(appContext, Zuppiter_PrefLoader.LoadRewardedString(appContext), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd mInterstitialAd) {
                interstitialAd = mInterstitialAd;

                interstitialAd.setFullScreenContentCallback(
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd = null;
                                routeToNextScreen();

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                                routeToNextScreen();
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
            }
        });
    }

    // Returns whether the app was opened before, and marks it as opened.
    private boolean consumeFirstLaunchFlag() {
        // Uses a preferences file named after the package, separate from the default preferences
        // used in onCreate.
        SharedPreferences sp = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE);
        boolean appOpenedAtLeastOnce = sp.getBoolean(INSTALL_PREF, false);
        if (!appOpenedAtLeastOnce) {
            // apply updates the in-memory value at once and writes to disk in the background.
            sp.edit().putBoolean(INSTALL_PREF, true).apply();
        }
        return appOpenedAtLeastOnce;
    }

    private void routeToNextScreen() {
        // Checked in this order: the first-time language dialog, then "en", which goes straight to
        // the permission check, then any other code, which goes through setLocale. setLocale
        // applies the locale first and then makes the same check.
        if (prefs.isFirstTimeDialog()) {
            Intent in = new Intent(appContext, LanguageActivity.class);
            in.putExtra("LangFrom", "Splash");
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in);
            finish();

        } else if (prefs.getAppLocalizationCode().equals("en")) {

            // On API 33+ this branch, like setLocale, requires images and phone state.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (
                        checkPermission(Manifest.permission.READ_MEDIA_IMAGES)
                                && checkPermission(Manifest.permission.READ_PHONE_STATE)
                ) {
                    Intent in = new Intent(appContext, MainFirstActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                    finish();
                } else {
                    startActivity(new Intent(appContext, PermissionActivity.class));
                    finish();
                }
            } else {
                if (
                        checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                && checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                ) {
                    Intent in = new Intent(appContext, MainFirstActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                    finish();
                } else {
                    startActivity(new Intent(appContext, PermissionActivity.class));
                    finish();
                }
            }
        } else {
            // For a non-English code, setLocale both applies the locale and does the navigation.
            setLocale(prefs.getAppLocalizationCode());
        }
    }

    public void sendDownloadCount() {
        // Each call creates its own queue, and both listeners stop it.
        RequestQueue queue = Volley.newRequestQueue(appContext);
        queue.add(new StringRequest(Request.Method.POST, "http://download-stats.example/lifestyle_adservice/updatedownloadcount.php", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // One request per queue: its threads stop once the reply is in.
                queue.stop();
                try {
                    // The reply is parsed and then discarded; a parse error is ignored.
                    new JSONObject(response);
                } catch (JSONException e1) {
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
            }
        }) {
            @Override
            protected Map getParams() {
                // Sent as the form field "packagename", whereas the config request uses
                // "package_name".
                Map params = new HashMap();
                params.put("packagename", appContext.getPackageName());
                return params;
            }
        });

    }

    /**
     * doInBackground only enqueues the request. Volley does the network work on its own threads
     * and calls the listeners on the main thread.
     */
    private class DownloadCountTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            sendDownloadCount();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

    /**
     * As with DownloadCountTask, the background step only enqueues the config request.
     */
    private class AdConfigFetchTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            loadAdConfig(getApplicationContext());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Posts the package name and reads a reply with "success" and a "data" array. Ad ids from that
     * array are stored through Zuppiter_PrefLoader, and then the interstitial load starts.
     */
    public void loadAdConfig(Context context) {
        RequestQueue queue = Volley.newRequestQueue(context);
        StringRequest sr = new StringRequest(Request.Method.POST, "https://ads-config.example/android_data/getadcode.php", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                queue.stop();
                JSONObject jobj;
                try {
                    jobj = new JSONObject(response);
                    // A malformed reply returns here, before loadGoogleInterstitialAd, so no
                    // interstitial is loaded on that launch. A network error also loads none,
                    // because the error listener only stops the queue.
                    configSuccess = jobj.getInt("success");
                } catch (JSONException e) {
                    return;
                }
                // Any value other than 1 skips storing, but the interstitial load below still
                // runs.
                if (configSuccess == 1) {
                    try {
                        JSONArray dataArray = jobj.getJSONArray("data");
                        // Every element writes to the same preferences, so the last element wins.
                        // With two elements, the second element's ids are the ones kept.
                        for (int i = 0; i < dataArray.length(); i++) {
                            // An element that is not an object gives null here. The exception that
                            // follows is caught by the empty handler below, which ends the loop
                            // and keeps whatever earlier elements stored.
                            JSONObject obj = dataArray.optJSONObject(i);
                            String str_banner_id = obj.optString("banner");
                            String str_inter_id = obj.optString("inter");
                            String str_native_id = obj.optString("native");
                            String str_appopen_id = obj.optString("appopen");
                            String str_rewarded_id = obj.optString("inter_home");
                            String str_nativelang_id = obj.optString("native_language");
                            // optInt gives 0 when "interfreq" is absent or not a number.
                            int interFreq = obj.optInt("interfreq");


                            Zuppiter_PrefLoader.SaveBannerPref(str_banner_id, SplashActivity.this);
                            Zuppiter_PrefLoader.SaveInterstitialPref(str_inter_id, SplashActivity.this);
                            Zuppiter_PrefLoader.SaveNativePref(str_native_id, SplashActivity.this);
                            Zuppiter_PrefLoader.SaveNativeLangPref(str_nativelang_id, SplashActivity.this);
                            Zuppiter_PrefLoader.SaveAppOpenPref(str_appopen_id, SplashActivity.this);
                            Zuppiter_PrefLoader.SaveRewardedPref(str_rewarded_id, SplashActivity.this);

                            Zuppiter_PrefLoader.SaveInterFreqPref(interFreq, SplashActivity.this);

                            // -1 is stored each time an entry is saved, whatever the reply holds.
                            Zuppiter_PrefLoader.SaveInterFreqPlusPref(-1, SplashActivity.this);

                        }
                    } catch (Exception e) {
                    }
                }

                // Runs after any reply that parses with a "success" field, whether that value was
                // 1 or not.
                loadGoogleInterstitialAd();

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
            }
        }) {
            @Override
            protected Map getParams() {
                Map params = new HashMap();
                // The config endpoint receives the package name under the key "package_name".
                params.put("package_name", appContext.getPackageName());
                return params;
            }
        };
        queue.add(sr);
    }
}
