/*
 * Shows one gallery's images in a two-column grid, with a banner ad loaded into banner_container.
 * The title comes from the "name" extra and the image paths from the "images" extra. setupViews
 * binds the views and adapter, and the back icon calls onBackPressed.
 */
package com.fenvolin.videoplayer.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.videoplayer.R;

import java.util.ArrayList;

import unnamed.AdManager;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.ImageGridAdapter;

public class Imagelist_Activity extends AppCompatActivity {

    public RecyclerView imageList;

    public ImageView back;
    public TextView tv_name;

    public ArrayList<String> images;
    public ImageGridAdapter imageListAdapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_imagelist_);

        AdManager adManager = AdManager.getInstance(this);
        adManager.loadBannerAd((ViewGroup) this.findViewById(R.id.banner_container), AdManager.PRIMARY_AD_ID, AdManager.SECONDARY_AD_ID);

        // Must run before the listener below, because setupViews is what assigns back.
        setupViews();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    private void setupViews() {

        String imgGallery = getIntent().getStringExtra("name");
        images = getIntent().getExtras().getStringArrayList("images");


        imageList = (RecyclerView) findViewById(R.id.single_image_list_view);

        back = (ImageView) findViewById(R.id.back_btn);

        tv_name = (TextView) findViewById(R.id.title);
        tv_name.setText(imgGallery);

        imageList.setLayoutManager(new GridLayoutManager(Imagelist_Activity.this, 2));
        // Without an "images" extra the grid gets no adapter and stays empty.
        if (images != null) {
            imageListAdapter = new ImageGridAdapter(this, images);
            imageList.setAdapter(imageListAdapter);
        }
    }
}
