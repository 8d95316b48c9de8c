/*
 * Stores and reads ad unit identifiers and two interstitial frequency counters in the app's
 * private SharedPreferences file, which is named after the package. Each Save method writes one
 * value under a key constant, and the matching Load method reads it back under that same key.
 * Every Load call also refreshes the shared static adDataPreferences field. No call order is
 * needed, because a Load before any Save returns that key's default.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater;

import android.content.Context;
import android.content.SharedPreferences;

public class Zuppiter_PrefLoader {
    /**
     * Reassigned by each Load method to the package-named preferences; no Save method sets it, so
     * it stays null until the first Load.
     */
    public static SharedPreferences adDataPreferences;
    /**
     * These are preference keys, not ad ids; renaming one leaves values already stored under the
     * old key unread.
     */
    public static String APP_OPEN_ADS = "softwareupdater_appopen";
    public static String BANNER_ADS = "softwareupdater_banner";
    public static String INTERSTITIAL_ADS = "softwareupdater_inter";
    public static String NATIVE_ADS = "softwareupdater_native";
    public static String NATIVE_LANG_ADS = "softwareupdater_native_lang";
    public static String REWARDED_ADS = "softwareupdater_rewarded";
    public static String PRIVACY_POLICY = "https://sites.google.com/view/exampleapps/home";
    public static String SHARE_APP = "https://play.google.com/store/apps/developer?id=Example%20Developer&hl=en";
    /**
     * Keys for integer values; storing a string under either would make getInt throw
     * ClassCastException on load.
     */
    public static String INTER_FREQ = "softwareupdater_interfreq";
    public static String INTER_FREQ_PLUS = "softwareupdater_interfreqplus";


    /**
     * Mutable flags shared through static state, both starting true.
     */
    public static boolean isActive_Flag = true;
    public static boolean appopen = true;

    /// Load Local ad ids
    public static String LoadAppOpenString(Context context) {
        // Uses the same file name and MODE_PRIVATE as the Save methods, so reads see what they
        // wrote.
        adDataPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Returns an empty string when no id has been saved yet.
        return adDataPreferences.getString(APP_OPEN_ADS, "");
    }

    public static String LoadBannerString(Context context) {
        adDataPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return adDataPreferences.getString(BANNER_ADS, "");
    }

    public static int LoadInterFreqPlus(Context context) {
        adDataPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Falls back to 3 when nothing is stored, unlike LoadInterFreq, which falls back to 0.
        return adDataPreferences.getInt(INTER_FREQ_PLUS, 3);
    }

    public static int LoadInterFreq(Context context) {
        adDataPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Returns 0 before the first SaveInterFreqPref call.
        return adDataPreferences.getInt(INTER_FREQ, 0);
    }

    public static String LoadInterstitialString(Context context) {
        adDataPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return adDataPreferences.getString(INTERSTITIAL_ADS, "");
    }

    public static String LoadNativeLangString(Context context) {
        adDataPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return adDataPreferences.getString(NATIVE_LANG_ADS, "");
    }

    public static String LoadNativeString(Context context) {
        adDataPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return adDataPreferences.getString(NATIVE_ADS, "");
    }

    public static String LoadRewardedString(Context context) {
        adDataPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return adDataPreferences.getString(REWARDED_ADS, "");
    }

    public static void SaveAppOpenPref(String adMob_appopen, Context context) {
        SharedPreferences.Editor editAppOp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
        editAppOp.putString(APP_OPEN_ADS, adMob_appopen);
        // apply() updates the in-memory preferences at once, so a Load right after this in the
        // same process sees the new value, while the disk write runs in the background and reports
        // no failure.
        editAppOp.apply();
    }

    public static void SaveBannerPref(String adMob_banner, Context context) {
        SharedPreferences.Editor editSharePref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
        editSharePref.putString(BANNER_ADS, adMob_banner);
        editSharePref.apply();
    }

    public static void SaveInterFreqPlusPref(int interFreq, Context context) {
        SharedPreferences.Editor sharedPrefEditor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
        // Stored under the key that LoadInterFreqPlus reads; calling this where SaveInterFreqPref
        // was meant would swap the two counters.
        sharedPrefEditor.putInt(INTER_FREQ_PLUS, interFreq);
        sharedPrefEditor.apply();
    }

    public static void SaveInterFreqPref(int interFreq, Context context) {
        SharedPreferences.Editor sharedPrefEditor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
        sharedPrefEditor.putInt(INTER_FREQ, interFreq);
        sharedPrefEditor.apply();
    }

    public static void SaveInterstitialPref(String adMob_inter, Context context) {
        SharedPreferences.Editor editsharedPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
        editsharedPref.putString(INTERSTITIAL_ADS, adMob_inter);
        editsharedPref.apply();
    }

    public static void SaveNativeLangPref(String adMob_nativeLang, Context context) {
        SharedPreferences.Editor sharePref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
        sharePref.putString(NATIVE_LANG_ADS, adMob_nativeLang);
        sharePref.apply();
    }

    public static void SaveNativePref(String adMob_native, Context context) {
        SharedPreferences.Editor sharedPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
        sharedPref.putString(NATIVE_ADS, adMob_native);
        sharedPref.apply();
    }

    public static void SaveRewardedPref(String adMob_reward, Context context) {
        SharedPreferences.Editor editReward = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
        // Passing null to putString removes the key, after which LoadRewardedString returns its
        // empty default.
        editReward.putString(REWARDED_ADS, adMob_reward);
        editReward.apply();
    }

}
