package com.fenvolin.videoplayer.TM_Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fenvolin.videoplayer.R;
import com.fenvolin.videoplayer.TM_MainActivity;
import com.fenvolin.videoplayer.TM_Utils.TM_MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CompatActivity;
import unnamed.ContextualMode;
import unnamed.ItemListView;
import unnamed.VideoAdapter;
import unnamed.VideoItem;
import unnamed.VideoLoader;

/**
 * Shows the video grid for either one folder or the whole library, chosen by the "key" extra of
 * the starting intent.
 */
public class TM_Recycler_Videofragment extends CompatActivity implements ItemListView.ItemTouchListener, ContextualMode.Callback {
    ImageView backButton;
    private VideoAdapter videoAdapter;
    public List<VideoItem> videos = new ArrayList();
    private TM_MyRecyclerView recyclerView;

    private Context context;
    private boolean active = false;
    private VideoLoader videoLoader;
    AdView adView;

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean z) {
    }

    @Override
    public boolean onInterceptTouchEvent(ItemListView recyclerView,MotionEvent e) {
        // Returning false leaves every touch to the list's own scrolling and the item views.
        return false;
    }

    @Override
    public void onTouchEvent(ItemListView recyclerView,MotionEvent e) {
    }

    @Override
    public boolean onCreateMode(ContextualMode actionMode,Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareMode(ContextualMode actionMode,Menu menu) {
        return false;
    }

    @Override
    public boolean onItemClicked(ContextualMode actionMode,MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyMode(ContextualMode actionMode) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.video_fragment_new);
        adView= findViewById(R.id.gbanner_saven);
        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The interstitial is shared with the splash screen and shown only once it has finished
        // loading, so opening this screen never waits on an ad.
        if (com.fenvolin.videoplayer.TM_Splash_activity.interstitialAd!=null)
        {
            if (com.fenvolin.videoplayer.TM_Splash_activity.interstitialAd.isLoaded()){
                com.fenvolin.videoplayer.TM_Splash_activity.interstitialAd.show();

            }
        }
        videoLoader=new VideoLoader(this);
        String type;

        // The intent must carry extras with a "key" string, or the lines below fail. Any value
        // other than "folder" falls through to the full library.
        Bundle bundle=getIntent().getExtras();
        type=bundle.getString("key");
        if (type.equals("folder")){
            String folderPath=bundle.getString("folder_path");
            String foldername=bundle.getString("folder_name");
            this.setTitle(foldername);
            // Only this path loads anything itself: it queries the videos under folder_path.
            videos=videoLoader.loadVideos(folderPath);
        }else {
            // This takes the same list object held by the main activity, not a copy, so the
            // adapter shows whatever that list holds.
            videos= TM_MainActivity.allVideos;
            this.setTitle("All Videos");
        }
        context=this;
        videoAdapter=new VideoAdapter(this,videos);
        this.recyclerView=(TM_MyRecyclerView) findViewById(R.id.recyclerview_is_videos);
        backButton=findViewById(R.id.backmain_my);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Two columns of tiles.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getApplicationContext(),2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(this.videoAdapter);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.addItemTouchListener(this);
        // This flag is set only at the end of onCreate and cleared in onPause, so after a resume
        // it stays false.
        this.active = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.active = false;
    }
}
