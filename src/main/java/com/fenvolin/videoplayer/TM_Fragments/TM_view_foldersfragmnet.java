/*
 * Activity that lists the folders found in TM_MainActivity.folders in a vertical list backed by
 * FolderAdapter. onCreate loads a banner ad and shows the interstitial shared by the splash screen
 * when it is ready. It wires the back button to onBackPressed and attaches the adapter to a
 * TM_MyRecyclerView. The activity registers itself as an item-touch listener, but its touch
 * methods neither act nor intercept, so taps go to whatever FolderAdapter's items handle.
 */
package com.fenvolin.videoplayer.TM_Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fenvolin.videoplayer.R;
import com.fenvolin.videoplayer.TM_MainActivity;
import com.fenvolin.videoplayer.TM_Utils.TM_MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.FolderAdapter;
import unnamed.FolderItem;

public class TM_view_foldersfragmnet extends AppCompatActivity implements RecyclerView.OnItemTouchListener {

    private List<FolderItem> folders = new ArrayList<>();
    private FolderAdapter folderAdapter;
    private TM_MyRecyclerView folderRecyclerView;
    ImageView backButton;
    private Context context;
    /**
     * Marks the screen as live from the end of the ad and back-button setup in onCreate until
     * onPause.
     */
    private boolean active = false;
    AdView adView;

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean z) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_folder);
        adView=findViewById(R.id.gbanner_1);
        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Shown only when the shared interstitial exists and has loaded.
        if (com.fenvolin.videoplayer.TM_Splash_activity.interstitialAd!=null){
            if (com.fenvolin.videoplayer.TM_Splash_activity.interstitialAd.isLoaded()){
                com.fenvolin.videoplayer.TM_Splash_activity.interstitialAd.show();}
        }
        backButton=findViewById(R.id.backmain_view);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        this.active = true;
        this.folderRecyclerView = (TM_MyRecyclerView) findViewById(R.id.my_folder);
        this.context = this;
        // The shared folder list is used directly, not copied, so the adapter sees the same object
        // that TM_MainActivity holds.
        this.folders = TM_MainActivity.folders;
        this.folderAdapter = new FolderAdapter(this.context, this.folders);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Vertical is already LinearLayoutManager's default; setting it makes the orientation
        // explicit.
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.folderRecyclerView.setLayoutManager(linearLayoutManager);
        // Tells RecyclerView that adapter changes do not resize the view itself, so it can skip
        // relaying out the whole view.
        this.folderRecyclerView.setHasFixedSize(true);
        this.folderRecyclerView.setAdapter(this.folderAdapter);
        this.folderRecyclerView.setNestedScrollingEnabled(true);
        this.folderRecyclerView.addOnItemTouchListener(this);
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.active = false;
    }
}
