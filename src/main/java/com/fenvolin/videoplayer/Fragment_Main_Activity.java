/*
 * Home menu with three buttons. Each button asks AdManager for an interstitial ad and passes a
 * callback whose onAdClosed starts the target activity: Onew_fragment, Second_Fragment or
 * Third_Fragment. Navigation therefore happens only when AdManager calls onAdClosed. A native ad
 * is loaded into native_container, and the drawer_btn image acts as a back button.
 */
package com.fenvolin.videoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvolin.videoplayer.Activity.Onew_fragment;
import com.fenvolin.videoplayer.Activity.Second_Fragment;
import com.fenvolin.videoplayer.Activity.Third_Fragment;

import unnamed.AdManager;
import androidx.appcompat.app.AppCompatActivity;

public class Fragment_Main_Activity extends AppCompatActivity {

    public LinearLayout folderButton, imagesButton, statusButton;

    @Override
    public void onBackPressed() {
        // Only delegates to the default back handling.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_main);

        AdManager adManager = AdManager.getInstance(this);
        adManager.loadNativeAd((ViewGroup) this.findViewById(R.id.native_container), AdManager.PRIMARY_AD_ID, AdManager.SECONDARY_AD_ID);

        // The view with id drawer_btn is wired as a back button on this screen.
        ImageView backButton = (ImageView) findViewById(R.id.drawer_btn);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Folder button -- Direct to Onew_fragment
        folderButton = findViewById(R.id.folder);
        folderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Intent is created inside onAdClosed, so no activity starts unless AdManager
                // invokes that callback.
                AdManager.getInstance(Fragment_Main_Activity.this)
                        .showInterstitialAd(Fragment_Main_Activity.this,
                                new AdManager.AdCallback() {
                                    @Override
                                    public void onAdClosed() {
                                        Intent intent = new Intent(Fragment_Main_Activity.this, Onew_fragment.class);
                                        startActivity(intent);
                                    }
                                }, AdManager.folderAdUnitId, AdManager.fallbackAdUnitId);
            }
        });


        // Images button -- Direct to Second_Fragment
        imagesButton = findViewById(R.id.images);
        imagesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the images ad unit with the shared fallback unit.
                AdManager.getInstance(Fragment_Main_Activity.this)
                        .showInterstitialAd(Fragment_Main_Activity.this,
                                new AdManager.AdCallback() {
                                    @Override
                                    public void onAdClosed() {
                                        Intent intent = new Intent(Fragment_Main_Activity.this, Second_Fragment.class);
                                        startActivity(intent);
                                    }
                                }, AdManager.imagesAdUnitId, AdManager.fallbackAdUnitId);
            }
        });

        // Status button -- Direct to Third_Fragment
        statusButton = findViewById(R.id.status);
        statusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the same ad unit pair as the folder button.
                AdManager.getInstance(Fragment_Main_Activity.this)
                        .showInterstitialAd(Fragment_Main_Activity.this,
                                new AdManager.AdCallback() {
                                    @Override
                                    public void onAdClosed() {
                                        Intent intent = new Intent(Fragment_Main_Activity.this, Third_Fragment.class);
                                        startActivity(intent);
                                    }
                                }, AdManager.folderAdUnitId, AdManager.fallbackAdUnitId);
            }
        });
    }
}
