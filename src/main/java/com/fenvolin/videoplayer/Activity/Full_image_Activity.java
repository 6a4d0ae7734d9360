/*
 * Full-screen image pager. The list of image paths and the starting position come from the
 * launching intent, and ImagePagerAdapter shows them starting at that position. The back icon
 * returns to the previous screen. The share icon sends whichever image is on screen to other apps
 * through a FileProvider content URI.
 */
package com.fenvolin.videoplayer.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.fenvolin.videoplayer.R;

import java.io.File;
import java.util.ArrayList;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.ImagePagerAdapter;

public class Full_image_Activity extends AppCompatActivity {


    public ViewPager fullscreenPager;
    public String Currentpath;

    public ArrayList<String> imageList;
    public int Currentpos;

    public ImageView back, share;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image_);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Overwritten by the "list" extra a few lines below.
        imageList = new ArrayList<>();
        imageList.clear();

        Intent intent = getIntent();
        Currentpos = intent.getIntExtra("pos", 0);
        Currentpath = intent.getStringExtra("path");

        // Replaces the empty list with the paths passed under "list"; page indices follow this
        // list's order.
        imageList = getIntent().getExtras().getStringArrayList("list");

        back = (ImageView) findViewById(R.id.back_btn);
        share = (ImageView) findViewById(R.id.share_img);



        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        fullscreenPager = (ViewPager) findViewById(R.id.fullscreenpager);
        fullscreenPager.setAdapter(new ImagePagerAdapter(Full_image_Activity.this, imageList));
        // Opens on the page at the "pos" extra, or the first page when none is given.
        fullscreenPager.setCurrentItem(Currentpos);


       share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Looked up at click time, so the shared image follows the user's swipes.
                String imagePath = imageList.get(fullscreenPager.getCurrentItem());

                Log.e("fulimg_pos", "" + imagePath);


                File imageFile = new File(imagePath);

                // The authority is the package name plus ".provider", which must match a
                // FileProvider declared for this app.
                Uri contentUri = FileProvider.getUriForFile(Full_image_Activity.this, getApplicationContext().getPackageName() + ".provider", imageFile);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                // Lets the receiving app read the content URI without needing storage permission
                // itself.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, "Share Image!"));
            }
        });


    }

}
