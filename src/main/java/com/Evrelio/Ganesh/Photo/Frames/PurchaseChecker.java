/*
 * Answers whether ads were removed by reading the boolean isAdsremoved from the private removeads
 * preferences, which is false when the flag is unset.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import android.content.Context;

/**
 * Reads the ad-removal purchase flag. Nothing in the app sets it, so this answers false.
 */
public class PurchaseChecker {

    public static boolean isPurchased(Context context) {
        return context.getSharedPreferences("removeads", Context.MODE_PRIVATE).getBoolean("isAdsremoved", false);
    }
}
