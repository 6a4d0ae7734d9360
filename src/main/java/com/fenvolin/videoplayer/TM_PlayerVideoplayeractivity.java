/*
 * Plays a list of local video files that arrives in the intent as a serializable "list" plus a
 * starting "index". onCreate creates the MediaPlayer and an on-screen VideoController in
 * setupPlayer, but the player is prepared only in surfaceCreated; onPrepared then hides the
 * loading view and starts playback. The controller drives playback through the Listener methods
 * here (seek, pause, resume, next, previous, orientation, close), and each of these acts on the
 * shared mp field. The player is released when the surface is destroyed or close is called, and
 * onPause finishes the activity, so leaving this screen ends playback.
 */
package com.fenvolin.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.fenvolin.videoplayer.TM_Videoplayer.TM_Myvideo_resizesurfaceview;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.VideoController;
import unnamed.VideoItem;

public final class TM_PlayerVideoplayeractivity extends Activity implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, VideoController.Listener {

    MediaPlayer mp;
    TM_Myvideo_resizesurfaceview surfaceView;
    private List<VideoItem> playlist = new ArrayList<>();
    private int currentIndex;
    private VideoItem currentVideo;
    /**
     * speed starts at speeds[speedIndex], which is speeds[1], so its value is 1.
     */
    private static final int[] speeds = {0, 1, 2, 3, 4, 5};
    private int speedIndex = 1;
    private int speed = speeds[speedIndex];

    /**
     * Both stay zero until the player reports a video size, and while they are zero a
     * configuration change leaves the surface size alone.
     */
    private int videoWidth;
    private int videoHeight;

    //Controller
    private boolean completed;
    VideoController controls;
    private View loadingView;
    private View videoContainer;


    /**
     * Posted 3000 ms after a tap on the video container, so the controls hide on their own.
     */
    Runnable hideControls = new Runnable() {
        @Override
        public void run() {

            controls.hide();
        }
    };
//width identification
    public static int screenWidth(Context context) {
        // Returns the default display's current width in pixels, which swaps with its height when
        // the device rotates.
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();

        display.getMetrics(outMetrics);

        return outMetrics.widthPixels;

    }

    public static int screenHeight(Context context) {

        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();

        display.getMetrics(outMetrics);

        return outMetrics.heightPixels;

    }
    /**
     * Must run after every change to currentIndex so that currentVideo matches the index.
     */
    private void updateCurrentVideo(){
        currentVideo = playlist.get(currentIndex);
    }
    private void releasePlayer() {
        // After release, mp is set to null so that the null checks in the Listener methods return
        // 0 or false instead of touching a released player.
        if (mp != null) {
            mp.reset();
            mp.release();
            mp = null;
        }
    }
    /**
     * Needs currentVideo to be set first, since the title and file path come from it. It only sets
     * the data source; prepareAsync waits for the surface in surfaceCreated.
     */
    private void setupPlayer() {
        mp = new MediaPlayer();
        mp.setOnVideoSizeChangedListener(this);

        //Controllers
        controls = new VideoController.Builder(this, this)
                .setVideoTitle(currentVideo.getTitle())
                .setVideoView(surfaceView)
                .setNextPrevEnabled(true)
                .setPlayPauseEnabled(true)
                .setSeekEnabled(true)
                .setBackIcon(R.drawable.ic_chevron_left_black_24dp)
                .setPlayIcon(R.drawable.ic_play_arrow_black_24dp)
                .setPauseIcon(R.drawable.ic_pause_black_24dp)
                .setFullscreenIcon(R.drawable.ic_fullscreen_black_24dp)
                .setExitFullscreenIcon(R.drawable.ic_fullscreen_black_24dp)
                .attachTo((FrameLayout) findViewById(R.id.fm_videoSurfaceContainer));
        try {

            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);


            // The path is turned into a file URI, so the playlist entries are expected to be local
            // file paths.
            mp.setDataSource(this, Uri.fromFile(new File(currentVideo.getPath())));
            mp.setOnPreparedListener(this);
            mp.setOnCompletionListener(this);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Read by the controller through isCompleted, and cleared again in onPrepared and resume.
        completed = true;

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
//update the surface size
        if (videoWidth > 0 && videoHeight > 0) {
            surfaceView.fitToScreen(screenWidth(this), screenHeight(this),
                    surfaceView.getWidth(), surfaceView.getHeight());
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e(TM_MainActivity.class.getSimpleName(), "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player);

        // Keeps the display awake for as long as this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        surfaceView =  findViewById(R.id.Rsize_videoSurface);

        videoContainer = findViewById(R.id.view_video_container);
        videoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controls.show();

                // Clears every pending callback on the controller's shared static handler, not
                // just hideControls, so repeated taps restart the 3000 ms countdown instead of
                // queuing several hides.
                VideoController.handler.removeCallbacksAndMessages(null);
                VideoController.handler.postDelayed(hideControls, 3000);
            }
        });

        loadingView = findViewById(R.id.loading);

        surfaceView.getHolder().addCallback(TM_PlayerVideoplayeractivity.this);

        Bundle extra = getIntent().getExtras();

        // Expects the "list" and "index" extras to be present, and the cast to List<VideoItem> is
        // unchecked.
        playlist = (List<VideoItem>) extra.getSerializable("list");
        currentIndex = extra.getInt("index");


        // Throws IndexOutOfBoundsException if index is outside the playlist.
        currentVideo = playlist.get(currentIndex);
        Log.e("videssize","size is "+playlist.size());

        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                controls.toggle();
               // Returning false lets the touch go on to the view's normal touch handling after
               // the controls are toggled.
               return false;
            }
        });

                // Runs last, because setupPlayer reads currentVideo, which is assigned just above.
                setupPlayer();
    }

    @Override
    public void onPause(){
        super.onPause();
        // Finishing on pause means playback does not survive leaving the screen; the surface is
        // then destroyed, which releases the player.
        finish();
    }


    public void onPrepared(MediaPlayer mediaplayer) {

        // Swaps the loading indicator for the video surface once the media is ready.
        loadingView.setVisibility(View.GONE);
        surfaceView.setVisibility(View.VISIBLE);

        mp.start();
        completed = false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

        // Reads the size from the player rather than from the width and height arguments; the
        // values are stored for onConfigurationChanged.
        videoHeight = mp.getVideoHeight();
        videoWidth = mp.getVideoWidth();
        if (videoHeight > 0 && videoWidth > 0) {
            // Fits the surface inside the container, using the video's own size as the proportions
            // to keep.
            surfaceView.fitToScreen(videoContainer.getWidth(), videoContainer.getHeight(),
                    this.mp.getVideoWidth(), this.mp.getVideoHeight());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {


    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        try {
            // Preparation starts only once a surface exists, so the first frame has somewhere to
            // draw.
            mp.setDisplay(surfaceholder);

            mp.prepareAsync();
        } catch (Exception e) {
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        // After this, mp is null and the Listener methods fall back to their defaults.
        releasePlayer();
    }



    @Override
    public int getBufferPercentage() {
        // Always reports 0.
        return 0;
    }

    @Override
    public void seekTo(int i) {
        if (mp != null)
            mp.seekTo(i);
    }


    @Override
    public int getCurrentPosition() {
        if (mp != null)
            return mp.getCurrentPosition();
        else return 0;
    }


    @Override
    public int getDuration() {
        if (mp != null)
            return mp.getDuration();
        else return 0;
    }


    @Override
    public boolean isPlaying() {
        if (mp != null)
            return mp.isPlaying();
        else return false;
    }


    @Override
    public boolean isCompleted() {
        return completed;
    }


    @Override
    public void pause() {
        if (mp != null)
            mp.pause();
    }

    @Override
    public void playPrevious() {


        // At index 0 a toast is shown and playback is not changed.
        if (currentIndex - 1 >= 0) {
            currentIndex--;
            updateCurrentVideo();

            try {
                // The player is stopped and reset before the new data source is set. prepare() is
                // synchronous, so the calling thread waits until the new file is ready before
                // start() runs.
                mp.stop();
                mp.reset();
                mp.setDataSource(this, Uri.fromFile(new File(currentVideo.getPath())));
                controls.setmVideoTitle(currentVideo.getTitle());
                mp.prepare();
                mp.start();

            } catch (IOException e) {
                e.printStackTrace();

            }
        } else
            Toast.makeText(this, "this is the first tempVideo", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void playNext() {

        // Mirrors playPrevious: at the last index, 4 of 5 for example, a toast is shown instead of
        // moving on.
        if (currentIndex + 1 < this.playlist.size()) {
            currentIndex++;
            updateCurrentVideo();

            try {
                mp.stop();
                mp.reset();
                mp.setDataSource(this, Uri.fromFile(new File(currentVideo.getPath())));
                controls.setmVideoTitle(currentVideo.getTitle());
                mp.prepare();
                mp.start();

            } catch (IOException e) {
                e.printStackTrace();

            }

        } else
            Toast.makeText(this, "this is the last tempVideo", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void resume() {
        if (mp != null) {
            mp.start();
            // Clears the completion flag so isCompleted reports false once playback restarts after
            // reaching the end.
            completed = false;
        }
    }

    @Override
    public boolean isLandscape() {
        // Checks the requested orientation, not the device's actual one, so it reports false until
        // landscape has been requested here. The first toggle therefore always asks for landscape.
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    @Override
    public void toggleOrientation() {
        setRequestedOrientation(isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void close() {
        // Releases the player before finishing, so no playback continues while the activity
        // closes.
        releasePlayer();
        finish();
    }

}
