// Stand-in for Google Mobile Ads' AdListener (not served by any registry): the ad callbacks, none
// of which is ever called, as no ad loads.
package com.google.android.gms.ads;

/**
 * Ad events, with empty defaults.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
