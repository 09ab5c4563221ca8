// Stand-in for com.google.android.gms.ads.InterstitialAd from Google Mobile Ads (play-services-ads).
// The real library is not served by the package registries here, so this small class keeps the
// calls MainActivity makes. No ad service is rebuilt: no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Full-screen ad that never loads. isLoaded() is always false, so callers never reach show().
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /** Accepts the unit id; nothing uses it since no ad is requested. */
    public void setAdUnitId(String adUnitId) {
    }

    /** Accepts the request and does nothing: there is no ad service to ask. */
    public void loadAd(AdRequest adRequest) {
    }

    /** Accepts the listener; it is never called since no ad is ever requested. */
    public void setAdListener(AdListener adListener) {
    }

    /** Always false: no ad ever loads. */
    public boolean isLoaded() {
        // The library instead returns true once loadAd has fetched an ad.
        return false;
    }

    /** Does nothing; never reached because isLoaded() is false. */
    public void show() {
    }
}
