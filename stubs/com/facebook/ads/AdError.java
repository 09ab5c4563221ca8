// Stand-in for com.facebook.ads.AdError from the Facebook Audience Network SDK. The real library is
// not served by the package registries here; MainActivity only names this type in onError.
package com.facebook.ads;

/**
 * An ad error, as passed to {@link InterstitialAdListener#onError}.
 */
public class AdError {
}
