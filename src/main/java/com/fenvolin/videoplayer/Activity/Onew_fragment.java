/*
 * Builds a full-screen screen in onCreate: it loads a banner into banner_container, puts a new
 * OnewContentFragment into fragment_container and makes the drawer_btn image act as a back button.
 */
package com.fenvolin.videoplayer.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fenvolin.videoplayer.R;

import unnamed.AdManager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import unnamed.OnewContentFragment;

public class Onew_fragment extends AppCompatActivity {

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The full-screen flag is set before super.onCreate and setContentView, so the window is
        // already configured when content is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
               WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onew_fragment);

        // Initialize AdManager and load banner ad
        AdManager adManager = AdManager.getInstance(this);
        adManager.loadBannerAd((ViewGroup) findViewById(R.id.banner_container), 
            AdManager.PRIMARY_AD_ID, AdManager.SECONDARY_AD_ID);

        // Create the fragment for the content area
        OnewContentFragment contentFragment = new OnewContentFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in fragment_container, so when the activity is
        // re-created with a saved state, the restored fragment is swapped for this new instance.
        transaction.replace(R.id.fragment_container, contentFragment);
        transaction.commit();
        
        // Set up the back button
        ImageView backButton = findViewById(R.id.drawer_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // This goes through the overridden onBackPressed, which only defers to the
                // default, so the on-screen button and the system back key behave the same.
                onBackPressed();
            }
        });
    }
}
