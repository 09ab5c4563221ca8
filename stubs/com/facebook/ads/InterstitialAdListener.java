// Stand-in for com.facebook.ads.InterstitialAdListener from the Facebook Audience Network SDK. The
// real library is not served by the package registries here; MainActivity implements this
// interface.
package com.facebook.ads;

/**
 * Callbacks of a full-screen ad.
 */
public interface InterstitialAdListener {

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onError(Ad ad, AdError adError);

    void onLoggingImpression(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
