/*
 * Home screen that scans the device for videos and folders on a background thread and stores the
 * results in static lists that other screens read. Its two buttons open a video list or a folder
 * list, and a small popup menu offers rating, more apps and sharing. On API 23 and above, scanning
 * waits until storage permission is granted, either right away in onCreate or later in
 * onRequestPermissionsResult under request code 1. It also shows the interstitial loaded by the
 * splash screen, if that ad is ready, and loads a banner.
 */
package com.fenvolin.videoplayer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fenvolin.videoplayer.TM_Fragments.TM_Recycler_Videofragment;
import com.fenvolin.videoplayer.TM_Fragments.TM_view_foldersfragmnet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.FolderItem;
import unnamed.MediaScanner;
import unnamed.VideoItem;

public class TM_MainActivity extends AppCompatActivity {
    ImageView backButton;
    ImageView moreButton;
    AdView bannerAd;
    /**
     * Shared with other screens through static access. The task assigns whole new lists to these
     * fields rather than filling them in place, so a caller that kept the old list reference keeps
     * seeing the old contents.
     */
    public static List<FolderItem> folders = new ArrayList<>();
    public static List<VideoItem> videos = new ArrayList<>();
    private RelativeLayout videosButton, foldersButton;
    /**
     * True from the end of onCreate until onPause.
     */
    private boolean active = false;
    /**
     * Runs the scan off the main thread and writes its results straight into the static fields, so
     * readers see them only after doInBackground finishes.
     */
    private class LoadMediaTask extends AsyncTask<Boolean, Void, Void>{
        @Override
        protected Void doInBackground(Boolean... params) {
            MediaScanner scanner = new MediaScanner(TM_MainActivity.this);
            try {
                // If scanVideos throws, videos keeps whatever list it held before, which is the
                // empty initial list on first launch.
                videos = scanner.scanVideos();
            } catch (Exception e) { }
            // Folders are scanned even when the video scan failed.
            folders = scanner.scanFolders();
            try {
                // Only lists with three or more items are sorted, so a list of one or two keeps
                // its scan order.
                if (videos.size() > 2)
                    Collections.sort(videos, new Comparator<VideoItem>() {
                        @Override
                        public int compare(VideoItem filmeUm, VideoItem filmeDois) {
                            String name1 = filmeUm.getName();
                            String name2 = filmeDois.getName();

                            // Case-insensitive order by name, so "apple" sorts before "Banana"
                            // even though 'B' has a lower code than 'a'.
                            return name1.compareToIgnoreCase(name2);
                        }
                    });
            } catch (NullPointerException e) { }
            return null;
        }
    }
    /**
     * An AsyncTask instance can execute only once, so each call builds a new task, and repeated
     * calls can run scans at the same time.
     */
    private void loadMedia(boolean refresh){
        try {
            LoadMediaTask task = new LoadMediaTask();
            task.execute(refresh);

        } catch (NullPointerException e) {

        }
    }
    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_ss);
        foldersButton=(RelativeLayout) findViewById(R.id.btn_folders);
        videosButton=(RelativeLayout) findViewById(R.id.btn_videos);
        backButton=(ImageView) findViewById(R.id.backmain);
        //show the interstitial if it is ready
        if(TM_Splash_activity.interstitialAd !=null&&TM_Splash_activity.interstitialAd.isLoaded())
        {
            TM_Splash_activity.interstitialAd.show();
        }
         //load the banner ad
        bannerAd=(AdView)findViewById(R.id.gbanner_2);
        AdRequest request= new AdRequest.Builder().build();
        bannerAd.loadAd(request);
        moreButton=(ImageView) findViewById(R.id.iv_more);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the more button; each item launches an outside screen,
                // and unknown items are still reported as handled.
                PopupMenu popupMenu = new PopupMenu(TM_MainActivity.this, moreButton);
                popupMenu.getMenuInflater().inflate(R.menu.menu_main, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        switch(item.getItemId()){
                            case R.id.rate:
                                // Opens the store listing for this app's own package.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplication().getPackageName())));

                                return true;
                            case R.id.more:
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Apps&hl=en")));
                                return true;
                            case R.id.share:
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setType("text/plain");
                                // The shared text includes this app's package name, so it stays
                                // correct if the package changes.
                                String shareBody = " Create By : https://play.google.com/store/apps/details?id="+TM_MainActivity.this.getPackageName();
                                String shareSub = "Subject/Title";
                                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                startActivity(Intent.createChooser(sharingIntent, "Choose sharing method"));
                                return true;

                            default:
                                return true;
                        }
                    }
                });
                popupMenu.show();
            }
        });

    //onbackPressed
backButton.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        onBackPressed();
    }
});
        videosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "key" extra tells the started screen which content to show: "videos_lis"
                // here, and "folder" for the folders button.
                Intent videos=new Intent(TM_MainActivity.this,TM_Recycler_Videofragment.class);
                videos.putExtra("key","videos_lis");
                startActivity(videos);
            }
        });
        foldersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent folder =new Intent(TM_MainActivity.this,TM_view_foldersfragmnet.class);
                folder.putExtra("key","folder");
                startActivity(folder);
            }
        });
        active = true;
        // Stays true on API levels below 23, where storage access is granted at install time and
        // no runtime request is needed.
        boolean hasPermission = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ) {

                // Request code 1 must match the case in onRequestPermissionsResult, which starts
                // the scan once the user grants access.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                hasPermission = false;
            }
        }

        if (hasPermission) {
            loadMedia(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    @Override
    public void onDestroy(){
        super.onDestroy();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings)
            return true;

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause(){
        super.onPause();
        active = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode){
            case 1: //storage permission
                // An empty grantResults array, as when the request is cancelled, takes the denied
                // branch and only shows the toast.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    loadMedia(true);
                }
                else {
                    Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
