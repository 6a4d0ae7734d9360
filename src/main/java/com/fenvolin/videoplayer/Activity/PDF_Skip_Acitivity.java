/*
 * Shows a full-screen list of other apps. onCreate loads a native ad, turns each MoreAppData from
 * AdManager into a SkipItem with a store link, and shows the items in a horizontal RecyclerView
 * through SkipAdapter. It also preloads an interstitial. The skip button shows an interstitial
 * and, once the ad closes, opens Start_Screen_Activity and finishes this screen, while the system
 * back key simply finishes.
 */
package com.fenvolin.videoplayer.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.videoplayer.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdManager;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.MoreAppData;
import unnamed.SkipAdapter;
import unnamed.SkipItem;

public class PDF_Skip_Acitivity extends AppCompatActivity {
    public LinearLayout skipButton;
    public RecyclerView skipList;

    /**
     * This list is filled only in onCreate, with one entry per MoreAppData; an empty list from
     * getMoreApps leaves the horizontal row empty.
     */
    public ArrayList<SkipItem> skipItems = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // Calls finish() without calling super, so back closes this screen with no interstitial,
        // unlike the skip button.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_skip_screen);

        // Initialize AdManager and load native ad
        AdManager adManager = AdManager.getInstance(this);
        adManager.loadNativeAd((ViewGroup) findViewById(R.id.native_container),
                AdManager.PRIMARY_AD_ID, AdManager.SECONDARY_AD_ID);

        skipButton = (LinearLayout) findViewById(R.id.skip);
        skipList = (RecyclerView) findViewById(R.id.recyclerSkip);

        List<MoreAppData> dataAll = AdManager.getInstance(this).getMoreApps();
        for (int i = 0; i < dataAll.size(); i++) {
            Log.e("splash_more_data", "onCreate: "+ dataAll.get(i).getId()+"    "
                    +  dataAll.get(i).getIcon()+"    "
                    +  dataAll.get(i).getTitle()+"    "
                    +  dataAll.get(i).getPackageId());
            SkipItem newItem = new SkipItem();
            newItem.setTitle( dataAll.get(i).getTitle());
            newItem.setIcon(dataAll.get(i).getIcon());
            // The link is a fixed store-details prefix followed by the package id, so each item
            // points at that app's own listing.
            newItem.setLink("https://play.google.com/store/apps/details?id="+ dataAll.get(i).getPackageId());
            skipItems.add(newItem);

        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        skipList.setLayoutManager(linearLayoutManager);

        SkipAdapter skipAdapter = new SkipAdapter(skipItems, this);
        skipList.setAdapter(skipAdapter);

        // The interstitial is loaded here so it happens before the skip button's
        // showInterstitialAd call, which passes different id constants (SKIP_SCREEN_AD_ID,
        // SKIP_AD_ID) from this load.
        AdManager.getInstance(this).loadInterstitialAd (this, AdManager.INTERSTITIAL_ID, AdManager.INTERSTITIAL_FALLBACK_ID);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance(PDF_Skip_Acitivity.this).showInterstitialAd(PDF_Skip_Acitivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onAdClosed() {
                        // Navigation waits for onAdClosed, and finish() removes this screen so
                        // that back from the start screen does not return here.
                        Intent intent = new Intent(PDF_Skip_Acitivity.this, Start_Screen_Activity.class);
                        startActivity(intent);
                        finish();
                    }
                }, AdManager.SKIP_SCREEN_AD_ID, AdManager.SKIP_AD_ID);
            }
        });

    }
}
