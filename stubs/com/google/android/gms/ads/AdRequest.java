// Stand-in for Google Mobile Ads' AdRequest (not served by any registry): a request that carries
// nothing, as no ad is ever fetched.
package com.google.android.gms.ads;

/**
 * An ad request; built by {@link Builder}.
 */
public class AdRequest {

    /** Builds an empty request. */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
