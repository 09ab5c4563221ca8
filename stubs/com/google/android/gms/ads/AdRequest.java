// Stand-in for com.google.android.gms.ads.AdRequest from Google Mobile Ads (play-services-ads).
// The real library is not served by the package registries here; only the builder MainActivity
// uses is kept.
package com.google.android.gms.ads;

/**
 * Empty ad request, made with {@link Builder}.
 */
public class AdRequest {

    private AdRequest() {
    }

    /** Builds an empty {@link AdRequest}. */
    public static class Builder {

        public AdRequest build() {
            // Always empty here; the library's builder also adds keywords, extras and other
            // targeting.
            return new AdRequest();
        }
    }
}
