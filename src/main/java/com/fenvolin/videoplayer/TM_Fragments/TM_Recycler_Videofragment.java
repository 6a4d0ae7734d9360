/*
 * Activity that shows a two-column grid of videos, taken either from a folder path passed in the
 * launching intent or from the list held in TM_MainActivity.videos. onCreate loads a banner ad and
 * shows the splash screen's shared interstitial if one is loaded. It then picks the list from the
 * "key" extra and hands it to VideoListAdapter, passing itself as the VideoActionListener. The
 * adapter reports taps back through onVideoClick, which starts the player with the whole list and
 * the tapped index. Deletions come back through onDeleteVideo, which removes the file and the list
 * entry and then refreshes the grid.
 */
package com.fenvolin.videoplayer.TM_Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.view.ActionMode;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fenvolin.videoplayer.R;
import com.fenvolin.videoplayer.TM_MainActivity;
import com.fenvolin.videoplayer.TM_PlayerVideoplayeractivity;
import com.fenvolin.videoplayer.TM_Utils.TM_MyRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.VideoActionListener;
import unnamed.VideoItem;
import unnamed.VideoListAdapter;
import unnamed.VideoLoader;

public class TM_Recycler_Videofragment extends AppCompatActivity implements RecyclerView.OnItemTouchListener, ActionMode.Callback, VideoActionListener {
    ImageView backButton;
    private VideoListAdapter videoAdapter;
    public List<VideoItem> videos = new ArrayList<>();
    private TM_MyRecyclerView recyclerView;

    private Context context;
    /**
     * Set true at the end of onCreate and false in onPause.
     */
    private boolean active = false;
    private VideoLoader videoLoader;
    AdView adView;

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean z) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView,MotionEvent e) {
        // Returning false never claims the gesture, so touches reach the grid items and the
        // adapter's own listeners unchanged.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView,MotionEvent e) {
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode,Menu menu) {
        // Returning false here cancels the start of any ActionMode that uses this callback.
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode,Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode,MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_fragment_new);
        adView= findViewById(R.id.gbanner_saven);
        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The interstitial is a static shared with TM_Splash_activity, so it is shown only when it
        // exists and has finished loading.
        if (com.fenvolin.videoplayer.TM_Splash_activity.interstitialAd!=null)
        {
            if (com.fenvolin.videoplayer.TM_Splash_activity.interstitialAd.isLoaded()){
                com.fenvolin.videoplayer.TM_Splash_activity.interstitialAd.show();

            }
        }
        videoLoader=new VideoLoader(this);
        String type;

        Bundle bundle=getIntent().getExtras();
        type=bundle.getString("key");
        // Any "key" value other than "folder" falls through to the shared all-videos list.
        if (type.equals("folder")){
            String folderPath=bundle.getString("folder_path");
            String foldername=bundle.getString("folder_name");
            this.setTitle(foldername);
            videos=videoLoader.loadVideos(folderPath);
        }else {
            // This assigns the reference without copying, so later removals in onDeleteVideo
            // change TM_MainActivity.videos itself.
            videos= TM_MainActivity.videos;
            this.setTitle("All Videos");
        }
        context=this;
        // The cast requires the chosen list to be an ArrayList at runtime, otherwise it throws
        // ClassCastException.
        videoAdapter=new VideoListAdapter(this,false,(ArrayList<VideoItem>) videos,this);
        this.recyclerView=(TM_MyRecyclerView) findViewById(R.id.recyclerview_is_videos);
        backButton=findViewById(R.id.backmain_my);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Two columns give the grid layout.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getApplicationContext(),2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(this.videoAdapter);
        recyclerView.setNestedScrollingEnabled(true);
        // The registered listener does nothing, so this registration leaves scrolling and taps as
        // they are.
        recyclerView.addOnItemTouchListener(this);
        this.active = true;
    }

    @Override
    public void onVideoClick(int position) {
        Intent intent = new Intent(this, TM_PlayerVideoplayeractivity.class);
        // The whole list goes into the intent so the player can move between videos, starting from
        // "index".
        intent.putExtra("list", (ArrayList<VideoItem>) videos);
        intent.putExtra("index", position);
        startActivity(intent);
    }

    @Override
    public void onDeleteVideo(int position) {
        // The path has to be read before the removal below, because remove shifts every later item
        // down one position. The list entry is removed whether or not File.delete succeeds.
        new File(videos.get(position).getPath()).delete();
        videos.remove(position);
        // This redraws every item rather than animating the one that was removed.
        videoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.active = false;
    }
}
