// Stand-in for Google Mobile Ads' InitializationStatus (not served here): carries nothing.
package com.google.android.gms.ads.initialization;

/**
 * An empty class here; in the SDK it is an interface with getAdapterStatusMap.
 */
public class InitializationStatus {
}
