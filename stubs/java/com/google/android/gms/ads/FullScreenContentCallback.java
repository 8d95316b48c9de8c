// Stand-in for Google Mobile Ads' FullScreenContentCallback (not served here).
package com.google.android.gms.ads;

public class FullScreenContentCallback {
    /**
     * The SDK's callback also has onAdClicked and onAdImpression; this one does not.
     */
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
