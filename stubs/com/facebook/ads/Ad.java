// Stand-in for com.facebook.ads.Ad from the Facebook Audience Network SDK. The real library is not
// served by the package registries here; MainActivity only names this type in listener callbacks.
package com.facebook.ads;

/**
 * An ad, as passed to the listener callbacks.
 */
public interface Ad {
}
