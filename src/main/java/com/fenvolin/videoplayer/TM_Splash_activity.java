/*
 * Shows a splash layout, starts loading an interstitial ad into a static field, and after 5000 ms
 * opens Start_Screen_Activity and finishes itself. TM_MainActivity later shows that ad if it has
 * loaded. After each close, the ad listener reloads the ad with the same request, so a later show
 * has fresh content.
 */
package com.fenvolin.videoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.fenvolin.videoplayer.Activity.Start_Screen_Activity;

import androidx.appcompat.app.AppCompatActivity;

public class TM_Splash_activity extends AppCompatActivity {

    /**
     * Static so another activity can show the ad after this one has finished.
     */
    public static InterstitialAd interstitialAd;
    private final Handler handler = new Handler();

    private void loadInterstitialAd(){
        final AdRequest request= new AdRequest.Builder().build();
        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.full_google));
        interstitialAd.loadAd(request);
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded(){

            }
            //load the ads again when it will close
            @Override
            public void onAdClosed() {
                // The same request object is reused for every reload.
                interstitialAd.loadAd(request);
            }
        });

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_activity);
        //calling Loading Method
        loadInterstitialAd();
        //start new activty
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent myIntent = new Intent(TM_Splash_activity.this, Start_Screen_Activity.class);
                TM_Splash_activity.this.startActivity(myIntent);
                // Finishing the splash screen means the back button does not return to it.
                TM_Splash_activity.this.finish();

            }
        }, 5000);

    }

    // Leaving the splash before the 5 seconds end cancels the start of the next screen.
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
