// Stand-in for Google Mobile Ads' InterstitialAd (not served by any registry): it never loads, so
// isLoaded() answers false and the callers' guards skip show().
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad that never loads; its unit id and listener go unused.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    /** Nothing loads. */
    public void loadAd(AdRequest request) {
    }

    /**
     * This stub always returns false; in Google Mobile Ads it turns true once loadAd has fetched
     * an ad.
     */
    public boolean isLoaded() {
        return false;
    }

    /** Nothing to show, as nothing loads. */
    public void show() {
    }
}
