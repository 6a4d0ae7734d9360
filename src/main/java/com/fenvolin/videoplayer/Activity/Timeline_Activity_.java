/*
 * Builds a timeline of device videos. loadVideos reads each row of the external video MediaStore
 * into rawVideos. onCreate keeps only the entries whose file still exists, as VideoItem2, sorts
 * them newest first by file modification time and groups them by their formatted date string into
 * videosByMonth. The ordered map and its key set go to MonthAdapter for a vertical RecyclerView.
 * rawVideos must exist before loadVideos runs, and sorting must come before grouping because
 * LinkedHashMap keeps insertion order, which becomes the display order.
 */
package com.fenvolin.videoplayer.Activity;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.videoplayer.R;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.MonthAdapter;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.VideoItem2;
import unnamed.RawVideoItem;

public class Timeline_Activity_ extends AppCompatActivity {
    public ArrayList<RawVideoItem> rawVideos;
    public ImageView backButton;

    public DateFormat dateFormat;
    public ProgressDialog progressDialog;

    /**
     * Maps each position in the sorted videos list to that video's formatted date; it is rebuilt
     * in onCreate after the sort.
     */
    public LinkedHashMap<Integer, String> dateByIndex = new LinkedHashMap<>();

    /**
     * Keys are the full formatted date strings, down to hour and minute, so only videos modified
     * within the same minute share a group; key order follows the sorted list.
     */
    public LinkedHashMap<String, List<VideoItem2>> videosByMonth = new LinkedHashMap<>();

    public RecyclerView recyclerView;

    public ArrayList<VideoItem2> videos = new ArrayList<>();

    /**
     * Creates the list the first time a date is seen; otherwise it appends only when contains
     * reports the item absent, so the same VideoItem2 is not added twice.
     */
    public final void addVideoToMonth(String date, HashMap<String, List<VideoItem2>> hashMap, VideoItem2 videoFile) {
        List<VideoItem2> videos = hashMap.get(date);
        if (videos == null) {
            videos = new ArrayList<>();
            videos.add(videoFile);
            hashMap.put(date, videos);
        } else if (!videos.contains(videoFile)) {
            videos.add(videoFile);
        }
    }

    public void loadVideos() {
        Cursor cursor = getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null);

        // A null cursor, or one with no rows, leaves rawVideos unchanged and only logs it.
        if (cursor == null || !cursor.moveToFirst()) {
            Log.e("--list", "timeLineList : " + rawVideos.toString());
        } else {
            do {
                String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                String bucket = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                String duration = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                String date = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_MODIFIED));
                RawVideoItem video = new RawVideoItem();
                video.setTitle(title);
                video.setPath(Uri.parse(path));
                video.setDate(date);
                video.setBucket(bucket);
                // A null duration becomes "00:00"; a non-numeric one would make Long.valueOf throw
                // NumberFormatException.
                video.setDuration(duration == null ? "00:00" : formatDuration(Long.valueOf(duration)));
                this.rawVideos.add(video);
            } while (cursor.moveToNext());
            Log.e("--list", "timeLineList : " + rawVideos.toString());
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Works in milliseconds: 3725000 gives 1 hour, 62 % 60 = 2 minutes and 5000 / 1000 = 5
     * seconds, so "01:02:05"; 125000 has no hours and yields "02:05".
     */
    public String formatDuration(long duration) {
        int hours = ((int) duration) / 3600000;
        int minutes = ((int) duration) / 60000 % 60;
        int seconds = ((int) duration) % 60000 / 1000;
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%02d:%02d", minutes, seconds);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView (R.layout.activity_timeline__);
        this.backButton = (ImageView) findViewById(R.id.back_btn);
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setTitle("Loading..");
        this.progressDialog.setCancelable(false);
        this.recyclerView = (RecyclerView) findViewById(R.id.timeline_Rview);
        // This pattern sets both the displayed date and the grouping key in videosByMonth, so
        // changing it changes how the videos are grouped.
        this.dateFormat = new SimpleDateFormat("dd MMM yyyy, hh : mm a");
        // Created before loadVideos, which adds to this list directly.
        this.rawVideos = new ArrayList<>();

        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        loadVideos();
        // i stays 0 through the first loop and is used only later as the index for dateByIndex.
        int i = 0;
        for (RawVideoItem rawVideo : this.rawVideos) {
            // String.valueOf on the stored Uri gives back the path string. Rows whose file no
            // longer exists are dropped, and each kept item's date comes from the file's own
            // lastModified, not from the cursor's DATE_MODIFIED.
            File file = new File(String.valueOf(rawVideo.path));
            if (file.exists()) {
                VideoItem2 item = new VideoItem2();
                item.date = this.dateFormat.format(new Date(file.lastModified()));
                item.title = rawVideo.title;
                item.path = String.valueOf(rawVideo.path);
                item.bucket = rawVideo.bucket;
                item.duration = rawVideo.duration;
                this.videos.add(item);
            }
        }
        // Newest files first
        Collections.sort(this.videos, new Comparator<VideoItem2>() {
            public int compare(VideoItem2 file, VideoItem2 file2) {
                int i;
                // The time difference is reduced to 1, 0 or -1 and then inverted, so a newer file
                // sorts first: times 200 and 100 give i = 1 and a return of -1.
                if (new File(file.path).lastModified() - new File(file2.path).lastModified() > 0) {
                    i = 1;
                } else if (new File(file.path).lastModified() - new File(file2.path).lastModified() == 0) {
                    i = 0;
                } else {
                    i = -1;
                }
                if (i > 0) {
                    return -1;
                }
                if (i == 0) {
                    return 0;
                }
                return 1;
            }
        });
        this.dateByIndex = new LinkedHashMap<>();
        while (i < this.videos.size()) {
            this.dateByIndex.put(i, this.videos.get(i).date);
            i++;
        }
        this.videosByMonth = new LinkedHashMap<>();
        for (Map.Entry<Integer, String> next : this.dateByIndex.entrySet()) {
            int index = next.getKey();
            String date = next.getValue();
            // containsKey decides between appending through addVideoToMonth and starting a new
            // one-item list for that date.
            if (this.videosByMonth.containsKey(date)) {
                addVideoToMonth(date, this.videosByMonth, this.videos.get(index));
            } else {
                ArrayList<VideoItem2> group = new ArrayList<>();
                group.add(this.videos.get(index));
                this.videosByMonth.put(date, group);
            }
        }
        Set<String> keySet = this.videosByMonth.keySet();
        Log.e("--list", "timeLineList : " + this.rawVideos);
        Log.e("--list", "dateList : " + this.dateByIndex);
        Log.e("--list", "monthList : " + this.videosByMonth);
        this.recyclerView.setAdapter(new MonthAdapter(this, this.videosByMonth, keySet));
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }
}
