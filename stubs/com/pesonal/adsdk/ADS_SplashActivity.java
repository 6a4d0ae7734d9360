// Stand-in for the ad SDK's splash base (com.pesonal.adsdk, not served by any registry): its
// start-up check asks the SDK server for updates, redirects and extra data; with no server here it
// answers as the server does when it has nothing to report.
package com.pesonal.adsdk;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.SplashCallback;

/**
 * Splash screen base whose start-up check reports success.
 */
public class ADS_SplashActivity extends AppCompatActivity {

    /** Runs the start-up check for this app version: nothing to report, so onSuccess(). */
    public void J(Activity activity, int versionCode, SplashCallback callback) {
        callback.onSuccess();
    }
}
