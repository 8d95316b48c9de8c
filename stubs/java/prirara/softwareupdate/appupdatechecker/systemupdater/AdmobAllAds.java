// Stand-in for the app's Google Mobile Ads glue (the ads SDK is not served here): banners and
// native templates stay empty.
package prirara.softwareupdate.appupdatechecker.systemupdater;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Every method returns at once, ignoring its arguments, so no view is ever filled.
 */
public class AdmobAllAds {
    public static void NativeTemplateAds(Activity activity, String formFactor) {
    }

    public static void NativeLangTemplateAds(Activity activity, String formFactor) {
    }

    public static void showGoogleBannerAd(Activity activity, FrameLayout container) {
    }

    public static void showGoogleMediumBannerAd(Activity activity, FrameLayout container) {
    }
}
