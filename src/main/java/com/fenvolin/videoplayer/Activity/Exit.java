/*
 * Exit confirmation screen. It shows full screen, loads a native ad into native_container, and
 * lists promoted apps from AdManager in a horizontal RecyclerView. Yes closes every activity in
 * the task through finishAffinity. No opens Start_Screen_Activity and finishes this screen.
 */
package com.fenvolin.videoplayer.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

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

public class Exit extends AppCompatActivity {

    public RecyclerView exit;

    public Exit() {
    }

    public TextView Yes,No;

    /**
     * Filled once in onCreate with one entry per promoted app, then handed to SkipAdapter.
     */
    public ArrayList<SkipItem> skipItems =new ArrayList<>();

    @SuppressLint({"MissingInflatedId"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exit);

        AdManager adManager = AdManager.getInstance(this);
        adManager.loadNativeAd((ViewGroup) this.findViewById(R.id.native_container), AdManager.PRIMARY_AD_ID, AdManager.SECONDARY_AD_ID);

        exit = (RecyclerView)findViewById(R.id.recyclerExit);
        List<MoreAppData> moreApps = AdManager.getInstance(Exit.this).getMoreApps();
        // Each promoted app becomes one SkipItem holding its title, its icon and a store page link
        // built from its package id.
        for (int i = 0; i < moreApps.size(); i++) {
            // Logs the id, icon, title and package id of each entry at error level.
            Log.e("splash_more_data", "onCreate: "+moreApps.get(i).getId()+"    "+moreApps.get(i).getIcon()+"    "+moreApps.get(i).getTitle()+"    "+moreApps.get(i).getPackageId() );
            SkipItem skipItem = new SkipItem();
            skipItem.setTitle(moreApps.get(i).getTitle());
            skipItem.setIcon(moreApps.get(i).getIcon());
            skipItem.setLink("https://play.google.com/store/apps/details?id=" + moreApps.get(i).getPackageId());
            skipItems.add(skipItem);
        }
        // Items scroll horizontally in normal order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(Exit.this, LinearLayoutManager.HORIZONTAL, false);
        exit.setLayoutManager(layoutManager);
        SkipAdapter skipAdapter = new SkipAdapter(skipItems,this);
        exit.setAdapter(skipAdapter);

        Yes=(TextView)findViewById(R.id.yes);
        Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes this activity and all activities below it in the same task.
                finishAffinity();
            }
        });

        No=(TextView)findViewById(R.id.no);
        No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent a = new Intent(Exit.this, Start_Screen_Activity.class);
                startActivity(a);
                // Finishing here keeps Back on the start screen from returning to this exit
                // prompt.
                finish();
            }
        });

    }

}
