// Stand-in for the app's ad-consent glue over Google's User Messaging Platform (not served here):
// no consent form is shown; gathering ends at once, posted to the main thread, and ads may be
// requested (the ad stand-ins serve none) unless a test has set adsAllowed to false, as a user who
// declines consent would.
package prirara.softwareupdate.appupdatechecker.systemupdater;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.ump.FormError;

/**
 * One lazily made instance ignores its Context, and gatherConsent calls the listener with a null
 * error on a later main-looper turn, never inside the call itself.
 */
public class AdsConsentManager {
    private static AdsConsentManager instance;
    static boolean adsAllowed = true;

    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(FormError error);
    }

    public static synchronized AdsConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdsConsentManager();
        }
        return instance;
    }

    public void gatherConsent(Activity activity, OnConsentGatheringCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.consentGatheringComplete(null));
    }

    public boolean canRequestAds() {
        return adsAllowed;
    }

    public boolean isPrivacyOptionsRequired() {
        return false;
    }
}
