// Stand-in for com.google.android.gms.ads.AdListener from Google Mobile Ads (play-services-ads).
// The real library is not served by the package registries here; MainActivity subclasses this and
// calls the super methods, so they exist as no-ops.
package com.google.android.gms.ads;

/**
 * Ad event callbacks with no-op defaults, meant to be overridden.
 */
public class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
