/*
 * Plays a list of video file paths passed in the launching intent through an ExoPlayer shown in a
 * PlayerView. The player's built-in controller is turned off, and the activity's own buttons, seek
 * bar and dialogs drive playback instead. onCreate runs a fixed order: it loads equalizer values
 * from shared preferences, reads the intent and views, builds a player for playlistPosition in
 * preparePlayer, then applies the saved orientation. The click listeners share the one player
 * field and playlistPosition, and switching videos releases the current player and builds a new
 * one. Once playback is ready, a Handler loop refreshes the time text and seek bar about once a
 * second until onDestroy removes it, and onStop writes equalizer values back.
 */
package com.fenvolin.videoplayer.Activity;

import android.app.PictureInPictureParams;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Rational;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.TextureView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.fenvolin.videoplayer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import unnamed.EqualizerData;
import unnamed.OrientationLock;
import unnamed.PlaylistAdapter;
import unnamed.PlaylistItemListener;
import unnamed.bw;
import unnamed.vv;
import unnamed.xv;

public class Player_Activity extends AppCompatActivity {

    /**
     * Root, top-bar and bottom-bar containers; the top and bottom bars are hidden together by the
     * screen lock and in picture-in-picture mode.
     */
    public RelativeLayout mainLayout, topLayout, bottomLayout;
    public ImageView  lockButton;
    public ImageView playButton, moreButton;
    public ImageView equalizerButton, volumeButton;
    public ImageView previousButton, shuffleButton, listButton, pipButton, brightnessButton, rotateButton;

    public ImageView nextButton, medialockButton, cameraButton;
    public ImageView back10Button, forward10Button,backButton;
    public ImageView fullscreenButton;

    /**
     * The player is replaced, not reused, each time preparePlayer runs, so no listener should keep
     * a reference to an older instance.
     */
    public ExoPlayer player;
    public PlayerView playerView;
    public ProgressDialog loadingDialog;
    /**
     * Playback position in milliseconds, written by the progress loop and by the seek bar on
     * release.
     */
    public long currentPosition;
    /**
     * Media duration in milliseconds, read once the player reports STATE_READY; it also becomes
     * the seek bar maximum.
     */
    public long duration;
    public Boolean isFullscreen = false;

    public OrientationLock orientationLock;

    /**
     * Handler created on the thread that builds the activity, which runs the progress loop on the
     * UI thread so it may touch views directly.
     */
    public Handler handler = new Handler();

    public TextView timerText;
    public LinearLayout topRightLayout;
    public RecyclerView playlistView;
    public PlaylistAdapter playlistAdapter;
    /**
     * True while the screen is locked; when set, toggleControls has hidden both bars and
     * onBackPressed ignores the back key.
     */
    public Boolean screenLocked = false;
    public SeekBar seekBar, brightnessSeekBar;
    public TextView titleText, currentTimeText, totalTimeText;
    public AudioManager audioManager;
    public TextView speedButton;
    public Boolean controlsVisibleDefault = true;
    public int pendingCount = 0;
    public Boolean pendingFlag = false;
    public Boolean repeatAll = false;
    public PictureInPictureParams.Builder pipParamsBuilder;
    public TextView brightnessValueText;
    public View mediaLayout;
    public LinearLayout clickLayout;
    public RelativeLayout mediaTempLayout, bottom1Layout, bottom2Layout, bottom3Layout;
    public CountDownTimer sleepTimer;
    public int brightnessValue;
    /**
     * Set once the brightness slider has moved; until then the brightness dialog opens at 100
     * instead of the last chosen value.
     */
    public boolean brightnessChanged = false;
    public float screenBrightness;
    /**
     * Added to the slider level before it becomes the window brightness; at 0 the level passes
     * through unchanged.
     */
    public float brightnessOffset =0;
    public float defaultBrightness = 0.5f;
    /**
     * Index into playlist of the video being played; the two seek steps are in milliseconds, so
     * 10000 is ten seconds.
     */
    public int playlistPosition, seekBackMillis = 10000, seekForwardMillis = 10000;
    /**
     * Tracks whether the media layout is shown, flipped by taps on the click layout.
     */
    public Boolean controlsVisible = true;
    public String currentTitle = "";

    /**
     * File paths of the videos, replaced in initViewsAndIntent by the intent extra or an empty
     * list.
     */
    public ArrayList<String> playlist = new ArrayList<>();

    /**
     * Sets the gravity of the dialog's window and returns that window so callers can chain more
     * window settings; getWindow is valid here because the dialog has already been created.
     */
    public static Window setDialogGravity(AlertDialog dialog, int gravity) {
        dialog.getWindow().setGravity(gravity);
        return dialog.getWindow();
    }

    /**
     * One tick of the progress loop: it copies the player position into the current time text and
     * the seek bar, then schedules itself again one second later.
     */
    class ProgressUpdateRunnable implements Runnable {
        ProgressUpdateRunnable() {
        }

        public void run() {
            try {
                // The seek bar maximum is the duration in milliseconds, so the raw position can be
                // used as progress without scaling.
                currentPosition = player.getCurrentPosition();

                currentTimeText.setText(formatTime(currentPosition));

                seekBar.setProgress((int) currentPosition);

                // Re-posting from inside run keeps the loop going; onDestroy stops it by removing
                // this same Runnable from the handler.
                if (handler != null) {
                    handler.postDelayed(this, 1000);
                }
            } catch (IllegalStateException e) {
                // A player that has been released can throw here; the exception is printed and,
                // because the re-post is skipped, the loop ends.
                e.printStackTrace();
            }
        }
    }

    /**
     * A single shared instance, so removeCallbacks in onDestroy can find and cancel the pending
     * tick.
     */
    public Runnable progressUpdater = new ProgressUpdateRunnable();


    /**
     * The playlist extra may be absent, which leaves playlist empty. The start index defaults to 0
     * when the extra is missing.
     */
    private void initViewsAndIntent() {
        // Must run before initViews and preparePlayer, because both read playlist and playerView
        // and initOrientation reads orientationLock.
        orientationLock = new OrientationLock(this);
        Intent intent = getIntent();
        playlist = intent.getStringArrayListExtra("Video_play_list");
        if (playlist == null) playlist = new ArrayList<>();
        playlistPosition = intent.getIntExtra("pos_playlist", 0);
        Log.e("--player","Video_play_list"+playlist);
        Log.e("--player","pos_playlist"+playlistPosition);
        playerView = findViewById(R.id.idExoPlayerVIew);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Flips between a fixed 500-pixel-high player and one sized to the full display metrics,
     * centred in either case, and swaps the fullscreen icon to match.
     */
    public void toggleFullscreen() {
        if (isFullscreen) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 500);
            params.gravity = Gravity.CENTER;
            playerView.setLayoutParams(params);
            fullscreenButton.setImageResource(R.drawable.medium_screen);
            isFullscreen = false;
        } else {
            // The width and height come from the default display metrics when this runs, so the
            // size reflects the current orientation.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels);
            params.gravity = Gravity.CENTER;
            playerView.setLayoutParams(params);
            fullscreenButton.setImageResource(R.drawable.ic_bigscreen);
            isFullscreen = true;
        }
    }



    /**
     * Finds every control and attaches its listener; it depends on initViewsAndIntent having
     * filled playlist first, since the adapter is built from it.
     */
    public final void initViews() {
        mainLayout = findViewById(R.id.main);
        lockButton = findViewById(R.id.lock_lockscreen);
        topRightLayout = findViewById(R.id.top_right_llay);
        topLayout = findViewById(R.id.top_Rlay);
        bottomLayout = findViewById(R.id.bottom_Rlay);
        bottom1Layout = findViewById(R.id.bottom1_Rlay);
        bottom2Layout = findViewById(R.id.bottom2_Rlay);
        bottom3Layout = findViewById(R.id.bottom3_Rlay);
        seekBar = findViewById(R.id.seekbar);
        titleText = findViewById(R.id.title);
        speedButton = findViewById(R.id.speed_btn);
        currentTimeText = findViewById(R.id.current_txt);
        totalTimeText = findViewById(R.id.total_txt);
        listButton = findViewById(R.id.list_btn);
        cameraButton = findViewById(R.id.camera_btn);
        brightnessButton = findViewById(R.id.brightness_btn);
        moreButton = findViewById(R.id.more_btn);
        pipButton = findViewById(R.id.pipscreen_btn);
        shuffleButton = findViewById(R.id.shuffle_btn);
        rotateButton = findViewById(R.id.rotate_screen_btn);
        medialockButton = findViewById(R.id.medialock_btn);
        equalizerButton = findViewById(R.id.equalizer_btn);
        volumeButton = findViewById(R.id.volume_btn);
        playButton = findViewById(R.id.btn_play);
        previousButton = findViewById(R.id.previous_btn);
        nextButton = findViewById(R.id.next_btn);
        back10Button = findViewById(R.id.back_10_btn);
        forward10Button = findViewById(R.id.forward_10_btn);
        fullscreenButton = findViewById(R.id.fullscreen_btn);
        mediaLayout = findViewById(R.id.media_layout);
        clickLayout = findViewById(R.id.click);
        timerText = findViewById(R.id.timer_text);
        mediaTempLayout = findViewById(R.id.media_temp);
        playlistView = findViewById(R.id.recycle_view_list);

        // Horizontal strip with reverseLayout set to true, so the first item is laid out at the
        // end of the strip.
        playlistView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, true));
        clickLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Hiding also hides the playlist strip (mediaTempLayout), but showing brings back
                // only the media layout; the strip comes back only through the list button.
                if (controlsVisible) {
                    mediaLayout.setVisibility(View.GONE);
                    mediaTempLayout.setVisibility(View.GONE);
                    controlsVisible = false;
                } else {
                    mediaLayout.setVisibility(View.VISIBLE);
                    controlsVisible = true;
                }
            }
        });
        // With no playlist extra, the adapter gets an empty list and the strip stays empty.
        if (playlist != null) {
            // Choosing an item releases the current player and builds a new one at that index, the
            // same path the previous and next buttons use.
            playlistAdapter = new PlaylistAdapter(this, playlist, new PlaylistItemListener() {
                public void onItemClick(int position) {
                    playlistPosition = position;
                    stopPlayer();
                    preparePlayer();
                    Log.e("videoplaylist",position+"");
                }
            });
            playlistView.setAdapter(playlistAdapter);
        }
        // The lock icon is visible only while the screen is locked, so tapping it is how the user
        // unlocks.
        lockButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                toggleControls();
            }
        });
        cameraButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                takeScreenshot();
            }
        });

        rotateButton.setOnClickListener(new RotateScreenClickListener());
        medialockButton.setOnClickListener(new LockClickListener());
        fullscreenButton.setOnClickListener(new FullscreenClickListener());
        brightnessButton.setOnClickListener(new BrightnessClickListener());
        pipButton.setOnClickListener(new PipClickListener());
        speedButton.setOnClickListener(new SpeedClickListener());
        playButton.setOnClickListener(new PlayPauseClickListener());
        equalizerButton.setOnClickListener(new EqualizerClickListener());
        volumeButton.setOnClickListener(new VolumeClickListener());
        forward10Button.setOnClickListener(new Forward10ClickListener());
        back10Button.setOnClickListener(new Back10ClickListener());
        listButton.setOnClickListener(new ListClickListener());
        nextButton.setOnClickListener(new NextClickListener());
        previousButton.setOnClickListener(new PreviousClickListener());
        shuffleButton.setOnClickListener(new ShuffleClickListener());
        moreButton.setOnClickListener(new MoreClickListener());

    }

    /**
     * Flips the requested orientation and stores the new state in orientationLock, so
     * updateOrientation can restore it on the next launch.
     */
    public class RotateScreenClickListener implements OnClickListener {
        public RotateScreenClickListener() {
        }

        public void onClick(View view) {
            if (!orientationLock.isLandscape()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                rotateButton.setImageResource(R.drawable.ic_landscap);
                orientationLock.setLandscape(true);
            } else if (orientationLock.isLandscape()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                rotateButton.setImageResource(R.drawable.ic_screenlock);
                orientationLock.setLandscape(false);
            }
        }
    }
    /**
     * Applies the stored orientation without changing it, and sets the rotate icon to match; it
     * needs rotateButton, so it runs after initViews.
     */
    public final void updateOrientation() {
        if (!orientationLock.isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            rotateButton.setImageResource(R.drawable.ic_screenlock);
            return;
        }
        if (orientationLock.isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            rotateButton.setImageResource(R.drawable.ic_landscap);
        }
    }
    public final void initOrientation() {
        updateOrientation();
    }

    /**
     * Locks or unlocks the screen through toggleControls, the same toggle the lock icon uses.
     */
    public class LockClickListener implements OnClickListener {
        public LockClickListener() {
        }

        public void onClick(View view) {
            toggleControls();
        }
    }

    public class FullscreenClickListener implements OnClickListener {
        public FullscreenClickListener() {
        }

        public void onClick(View view) {
            toggleFullscreen();
        }
    }

    public class BrightnessClickListener implements View.OnClickListener {
        public BrightnessClickListener() {
        }

        /**
         * Builds the brightness dialog each time it is opened; the slider starts at the last
         * chosen value, or at 100 if the brightness has not been changed yet.
         */
        public void onClick(View view) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Player_Activity.this);
            View inflate = LayoutInflater.from(Player_Activity.this).inflate(R.layout.bright_ness, null);
            final ImageView close = (ImageView) inflate.findViewById(R.id.close_btn);
            SeekBar seekbar = (SeekBar) inflate.findViewById(R.id.seek_volume);
            seekbar.setKeyProgressIncrement(1);
            final TextView textView = (TextView) inflate.findViewById(R.id.bright_count);
            builder.setView(inflate);
            final AlertDialog alertDialog = builder.create();
            if (VERSION.SDK_INT >= VERSION_CODES.Q) {
                setDialogGravity(alertDialog, 50).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            alertDialog.show();
            // The text and slider are set after show; the slider listener is attached only
            // afterwards, so this setProgress does not change the window brightness.
            textView.setText("" + (brightnessChanged ? brightnessValue : 100));
            seekbar.setProgress(brightnessChanged ? brightnessValue : 100);
            try {
                seekbar.setOnSeekBarChangeListener(new BrightnessSeekBarListener(textView));
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Enters picture-in-picture with an aspect ratio taken from the player view's current width
     * and height; any failure is caught and printed.
     */
    public class PipClickListener implements OnClickListener {
        public PipClickListener() {
        }

        public void onClick(View view) {
            // pipParamsBuilder is created in onCreate only on Android O and above, and this guard
            // requires Q, so the builder exists whenever it is used here.
            if(VERSION.SDK_INT >= VERSION_CODES.Q) {
                try {
                    pipParamsBuilder.setAspectRatio(new Rational(playerView.getWidth(), playerView.getHeight())).build();
                    enterPictureInPictureMode(pipParamsBuilder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(Player_Activity.this, "", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows the speed popup; the menu item ids are not in speed order, for example speed_2 gives
     * 2x and speed_3 gives 1.5x.
     */
    public class SpeedClickListener implements OnClickListener {
        public SpeedClickListener() {
        }

        public void onClick(View view) {
            PopupMenu popupMenu = new PopupMenu(Player_Activity.this, view);
            popupMenu.getMenuInflater().inflate(R.menu.speed_menu, popupMenu.getMenu());
            PopupWindow window = new PopupWindow(Player_Activity.this);
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // A speed is passed as a single PlaybackParameters value; any item with an id
                    // not listed here leaves the speed as it is.
                    switch (item.getItemId()) {
                        case R.id.speed_1:
                            player.setPlaybackParameters(new PlaybackParameters(1.0f));
                            break;
                        case R.id.speed_2:
                            player.setPlaybackParameters(new PlaybackParameters(2.0f));
                            break;
                        case R.id.speed_3:
                            player.setPlaybackParameters(new PlaybackParameters(1.5f));
                            break;
                        case R.id.speed_4:
                            player.setPlaybackParameters(new PlaybackParameters(1.25f));
                            break;
                        case R.id.speed_5:
                            player.setPlaybackParameters(new PlaybackParameters(0.75f));
                            break;
                    }
                    return true;
                }
            });
            window.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupMenu.show();
        }
    }

    /**
     * Toggles play and pause according to whether the player is playing right now, and swaps the
     * icon to show the action the next tap will take.
     */
    public class PlayPauseClickListener implements OnClickListener {
        public PlayPauseClickListener() {
        }

        public void onClick(View view) {
            if (player.isPlaying()) {
                pausePlayer();
                playButton.setImageResource(R.drawable.playbtn);
            } else {
                resumePlayer();
                playButton.setImageResource(R.drawable.pausebtn);
            }
        }
    }

    /**
     * Opens the equalizer only once the player has an audio session id above 0, which
     * openEqualizer checks again; failures are caught and printed.
     */
    public class EqualizerClickListener implements OnClickListener {
        public EqualizerClickListener() {
        }

        public void onClick(View view) {
            if (player.getAudioSessionId() > 0) {
                try {
                    openEqualizer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class VolumeClickListener implements OnClickListener {
        public VolumeClickListener() {
        }

        /**
         * Builds the volume dialog each time it is opened; its slider works in the music stream's
         * own volume steps, not in percent.
         */
        public void onClick(View view) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Player_Activity.this);
            View inflate = LayoutInflater.from(Player_Activity.this).inflate(R.layout.volume_file, null);
            final ImageView close = (ImageView) inflate.findViewById(R.id.close_btn);
            SeekBar seekBar = (SeekBar) inflate.findViewById(R.id.seek_volume);
            final TextView count = (TextView) inflate.findViewById(R.id.count);
            builder.setView(inflate);
            final AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
            try {
                try {
                    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    count.setText("" + streamVolume);
                    seekBar.setProgress(streamVolume);
                    // The max is set after the first setProgress, so progress is set once more in
                    // case the first value was clamped to the slider's earlier maximum.
                    seekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                    seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    // From here, moving the slider sets the music stream volume at once, with no
                    // flags, so no system volume panel is shown.
                    seekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(count));
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                } catch (Exception ignored) {
                }
            } catch (Exception ignoredOuter) {
            }
        }
    }

    public class ShuffleClickListener implements OnClickListener {
        public ShuffleClickListener() {
        }

        /**
         * Toggles between repeating all and repeating one. The flag is kept so that preparePlayer
         * applies the same mode to a newly built player.
         */
        public void onClick(View view) {
            if (!repeatAll) {
                shuffleButton.setImageResource(R.drawable.ic_repiet);
                player.setRepeatMode(Player.REPEAT_MODE_ALL);
                repeatAll = true;
            } else {
                shuffleButton.setImageResource(R.drawable.ic_one);
                player.setRepeatMode(Player.REPEAT_MODE_ONE);
                repeatAll = false;
            }
        }
    }

    /**
     * Seeks back by seekBackMillis, clamped at the start; for example, at 4000 ms, 4000 - 10000 is
     * below 0, so it seeks to 0.
     */
    public class Back10ClickListener implements OnClickListener {
        public Back10ClickListener() {
        }

        public void onClick(View view) {
            int position = (int) player.getCurrentPosition();
            if (position - seekBackMillis >= 0) {
                player.seekTo(position - seekBackMillis);
            } else {
                player.seekTo(0);
            }
        }
    }

    /**
     * Seeks forward by seekForwardMillis, clamped at the duration; for example, at 55000 ms with a
     * 60000 ms video it seeks to 60000.
     */
    public class Forward10ClickListener implements OnClickListener {
        public Forward10ClickListener() {
        }

        public void onClick(View view) {
            int position = (int) player.getCurrentPosition();
            if (position + seekForwardMillis <= player.getDuration()) {
                player.seekTo(position + seekForwardMillis);
            } else {
                player.seekTo(player.getDuration());
            }
        }
    }

    /**
     * Steps back one playlist entry and rebuilds the player; at index 0 the click does nothing.
     */
    public class PreviousClickListener implements OnClickListener {
        public PreviousClickListener() {
        }

        public void onClick(View view) {
            if (playlistPosition > 0) {
                playlistPosition--;
                stopPlayer();
                preparePlayer();
            }
        }
    }

    /**
     * Steps forward one entry and rebuilds the player; with 3 entries at index 2, 3 - 1 > 2 is
     * false, so the last entry stays put and an empty list never advances.
     */
    public class NextClickListener implements OnClickListener {
        public NextClickListener() {
        }

        public void onClick(View view) {
            Log.e("click_next","size "+playlist.size());
            Log.e("click_next","click_video_pos "+playlistPosition);
            if (playlist.size() - 1 > playlistPosition) {
                playlistPosition++;
                stopPlayer();
                preparePlayer();
            }
        }
    }

    public class ListClickListener implements OnClickListener {
        public ListClickListener() {
        }

        public void onClick(View view) {
            mediaTempLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens a small menu dialog at the top right, 400 pixels wide and 60 pixels down, with the
     * sleep timer and share entries.
     */
    public class MoreClickListener implements OnClickListener {
        public MoreClickListener() {
        }

        public void onClick(View view) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Player_Activity.this);
            View inflate = LayoutInflater.from(Player_Activity.this).inflate(R.layout.navigationbox, null);
            RelativeLayout timer =  (RelativeLayout) inflate.findViewById(R.id.timer);
            RelativeLayout shareLayout = (RelativeLayout) inflate.findViewById(R.id.share_video);
            builder.setView(inflate);
            AlertDialog create = builder.create();
            // Width and y are applied after show by copying the window's own attributes first, so
            // changing these two fields keeps the rest.
            WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
            setDialogGravity(create, Gravity.TOP | Gravity.RIGHT).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            create.show();
            attributes.copyFrom(create.getWindow().getAttributes());
            attributes.width = 400;
            attributes.y = 60;
            create.getWindow().setAttributes(attributes);
            try {
                // The menu dialog is handed to the timer listener, which dismisses it before
                // showing its own dialog.
                timer.setOnClickListener(new SleepTimerClickListener(create));
            } catch (Exception e) {
                e.printStackTrace();
            }
            shareLayout.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    if (player != null && !playlist.isEmpty()) {

                        // The path is looked up by the player's current item index, so it assumes
                        // that preparePlayer added the items in playlist order.
                        File videoFile = new File(playlist.get(player.getCurrentMediaItemIndex()));

                        // The file is shared through a FileProvider content URI under the package
                        // name plus ".provider", and the intent grants read permission to the app
                        // that receives it.
                        Uri videoUri = FileProvider.getUriForFile(Player_Activity.this, getApplicationContext().getPackageName() + ".provider", videoFile);

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("video/mp4");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "Video Title");
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(shareIntent, "Share Video!"));
                    }
                }
            });
        }
    }

    /**
     * Opens the sleep timer setup when a video is playing; when playback is paused, it shows only
     * a notice dialog with an OK button.
     */
    public class  SleepTimerClickListener implements View.OnClickListener {
        /**
         * Kept so that the separate StartSleepTimerClickListener and SleepCountDownTimer classes
         * can reach the activity and its fields.
         */
        public final Player_Activity playerActivity = Player_Activity.this;
        public AlertDialog dialog;
        public SleepTimerClickListener(AlertDialog alertDialog) {
            dialog = alertDialog;
        }
        public void onClick(View view) {
            dialog.dismiss();
            if (!player.isPlaying()) {

                AlertDialog.Builder builder = new AlertDialog.Builder(Player_Activity.this);
                View inflate = LayoutInflater.from(Player_Activity.this).inflate(R.layout.sleeptimerbox, null);
                RelativeLayout okbtn = (RelativeLayout) inflate.findViewById(R.id.ok_btn);
                builder.setView(inflate);
                AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                okbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(Player_Activity.this);
                View inflate = LayoutInflater.from(Player_Activity.this).inflate(R.layout.sleepstartbox, null);
                TextView timertxt = (TextView) inflate.findViewById(R.id.timer_txt);
                builder.setView(inflate);
                AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                final SeekBar seek = (SeekBar) inflate.findViewById(R.id.seek_timer);
                final TextView countView = (TextView) inflate.findViewById(R.id.count_timer);
                TextView cancelbtn =  (TextView) inflate.findViewById(R.id.cancel);
                cancelbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                // Disabling cancels the running timer and clears sleepTimer, which is the field
                // StartSleepTimerClickListener checks before it will start a new one.
                TextView diablebtn = (TextView) inflate.findViewById(R.id.disable_btn);
                diablebtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sleepTimer != null) {
                            sleepTimer.cancel();
                            sleepTimer = null;
                            timerText.setVisibility(View.GONE);
                            alertDialog.dismiss();
                        } else {
                            Toast.makeText(Player_Activity.this, "Set Timer First", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // The slider, count view and dialog are passed along so the start listener can
                // read the minutes and the timer can write its countdown.
                TextView okbtn = (TextView) inflate.findViewById(R.id.ok_btnn);
                okbtn.setOnClickListener(new StartSleepTimerClickListener(SleepTimerClickListener.this, seek, countView, alertDialog));
                seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // The slider progress is a number of whole minutes, the same value the
                        // start listener multiplies out to milliseconds.
                        timertxt.setText("Stop Playing After: " + progress + " minute(s)");
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }
                });
            }
        }
    }
    /**
     * Maps slider progress to window brightness as progress / 100, so 50 gives 0.5 and 100 gives
     * 1.0, and remembers the value for the next time the dialog opens.
     */
    public class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        public BrightnessSeekBarListener(TextView textView) {
            brightnessValueText = textView;
        }

        /**
         * Keeps the slider and its label in activity fields, so they stay reachable after the
         * dialog has closed.
         */
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            brightnessValue = progress;
            brightnessSeekBar = seekBar;
            brightnessValueText.setText("" + progress);
            float level = brightnessSeekBar.getProgress() / 100.0f;

            setScreenBrightness(level);
            brightnessChanged = true;
        }
    }


    public class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        public final TextView volumeText;

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        public VolumeSeekBarListener(TextView textView) {
            volumeText = textView;
        }

        /**
         * Writes the slider value straight to the music stream volume and echoes it in the dialog
         * label.
         */
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            volumeText.setText("" + progress);
        }
    }

    /**
     * Hides the top and bottom bars while in picture-in-picture mode and shows them again when it
     * leaves.
     */
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, configuration);
        int visibility = isInPictureInPictureMode ? View.GONE : View.VISIBLE;
        topLayout.setVisibility(visibility);
        bottomLayout.setVisibility(visibility);
    }

    /**
     * Equalizer values are saved each time the activity stops, so values changed in the equalizer
     * survive a restart.
     */
    public void onStop() {
        super.onStop();
        saveEqualizerSettings();
    }

    /**
     * Called when playback reaches STATE_READY. The seek bar maximum is the duration in milliseconds
     * cast to int, so seek bar units are milliseconds.
     */
    public void startProgressUpdates() {
        Log.e("Exo", "exo_curent_postion " + duration);
        currentTimeText.setText(formatTime(currentPosition));
        totalTimeText.setText(formatTime(duration));
        seekBar.setMax((int) duration);
        // The first tick runs one second after playback becomes ready; from then on
        // ProgressUpdateRunnable re-posts itself.
        handler.postDelayed(progressUpdater, 1000);
        seekBar.setOnSeekBarChangeListener(new ProgressSeekBarListener());
    }

    /**
     * Seeks only when the user lets go of the thumb; dragging alone changes nothing until then.
     */
    public class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public ProgressSeekBarListener() {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            // Progress is in milliseconds, because the max is the duration, so it can be passed to
            // seekTo as it is.
            currentPosition = seekBar.getProgress();
            player.seekTo(currentPosition);
        }
    }

    /**
     * Builds a new player for playlistPosition; callers release the old one through stopPlayer
     * first, and any exception is logged, not thrown.
     */
    public void preparePlayer() {
        try {
            player = new ExoPlayer.Builder(this).build();
            // Queue the selected video and the ones after it first, then the ones before it
            for (int i=playlistPosition;i<playlist.size() ; i++){
                player.addMediaItem(i, MediaItem.fromUri(playlist.get(i)));
            }
            // The second loop inserts the entries before the selected one at indices 0 to
            // playlistPosition - 1, ahead of those already added.
            for (int i=0;i< playlistPosition ; i++){
                player.addMediaItem(i, MediaItem.fromUri(playlist.get(i)));
            }
            // Re-applies the repeat mode chosen with the shuffle button to the new player; a fresh
            // activity starts in repeat-one mode.
            if (!repeatAll){
                player.setRepeatMode(Player.REPEAT_MODE_ONE);
            }else {
                player.setRepeatMode(Player.REPEAT_MODE_ALL);
            }
            playerView.setPlayer(player);
            // The title is the file name part of the selected path; an empty playlist throws here,
            // and the catch below logs it.
            titleText.setText(new File(playlist.get(playlistPosition)).getName());
            player.prepare();
            player.setPlayWhenReady(true);

            player.play();
            Log.e("exo","duration : "+ player.getDuration());
            Log.e("exo","position : " + player.getCurrentPosition());

            // The stock controller is turned off so that only the activity's own controls drive
            // playback.
            playerView.setUseController(false);
            Log.e("exoplayer", "Error : ");
            if (player != null && player.getPlayWhenReady()) {
                player.addListener(new Player.Listener() {
                    @Override
                    public void onPlayerStateChanged(boolean isPlaying, int playbackState) {
                        // Timing is read and the progress loop is started only once ready.
                        if (playbackState == Player.STATE_READY) {
                            // Duration and position are read only at STATE_READY, because the
                            // player may not know them before that.
                            currentPosition = player.getCurrentPosition();
                            duration = player.getDuration();
                            Log.e("realDurationMillis", "" + duration);
                            startProgressUpdates();
                        }
                    }
                });
            }
        } catch (Exception e) {
            Log.e("TAG", "Error : " + e.getMessage()+e);
        }

    }


    public void onResume() {
        super.onResume();
    }

    /**
     * However the screen ends, the progress loop and the sleep timer stop and the player is
     * released.
     */
    public void onDestroy() {
        // Removing progressUpdater stops the loop before the player is released, so no later tick
        // reads a released player.
        super.onDestroy();
        handler.removeCallbacks(progressUpdater);
        if (sleepTimer != null) {
            sleepTimer.cancel();
        }
        stopPlayer();
    }



    /**
     * While the screen is locked the back key is swallowed; otherwise the player is released
     * before the activity closes.
     */
    public void onBackPressed() {
        if (!screenLocked ) {
            Log.e("lock","false");
            player.release();
            super.onBackPressed();

        } else {
            Log.e("lock","true");


        }
    }

    /**
     * Stores the requested level and sets the window brightness to brightnessOffset plus that
     * level; the change applies to this window only.
     */
    public void setScreenBrightness(float brightness) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        screenBrightness = brightness;

        layoutParams.screenBrightness = brightnessOffset + brightness;
        getWindow().setAttributes(layoutParams);
    }







    /**
     * Requests a full-screen window before setContentView, then runs the set-up steps in an order
     * where each step needs the fields the one before it set.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_player_);


        {
            // The picture-in-picture builder exists only on Android O and above; the PiP button
            // also checks for Q before using it.
            if (VERSION.SDK_INT >= VERSION_CODES.O)
                try {
                    pipParamsBuilder = new PictureInPictureParams.Builder();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            // The loading dialog is shown before the player is built and closed right after if
            // play-when-ready is set.
            loadingDialog = new ProgressDialog(Player_Activity.this);
            loadingDialog.show();

            // Equalizer values are loaded before the player exists; openEqualizer later attaches
            // them to the player's audio session.
            loadEqualizerSettings();
            initViewsAndIntent();
            initViews();
            preparePlayer();
            initOrientation();

            // preparePlayer sets play-when-ready to true, so the dialog closes here unless
            // building the player failed before that point.
            if (player.getPlayWhenReady()) {
                loadingDialog.dismiss();
            }
            // A stored timer text is shown only when it differs from "timer_txt", a value that
            // means no text was saved.
            if (orientationLock.isTimerSet()) {
                if (!orientationLock.getTimerText().equals("timer_txt")) {
                    timerText.setText(orientationLock.getTimerText());
                }
            }

        }
    }



    /**
     * Locking hides both bars and shows only the lock icon; unlocking does the reverse, and
     * screenLocked records which state is current.
     */
    public void toggleControls() {
        if (!screenLocked) {
            topLayout.setVisibility(View.INVISIBLE);
            bottomLayout.setVisibility(View.INVISIBLE);
            lockButton.setVisibility(View.VISIBLE);
            screenLocked = true;

        } else {
            topLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            lockButton.setVisibility(View.INVISIBLE);
            screenLocked = false;

        }
    }





    /**
     * Reads the equalizer JSON from default shared preferences, with "{}" when nothing is saved,
     * and passes its four values to a new xv and to static fields of bw.
     */
    public final void loadEqualizerSettings() {
        EqualizerData data = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(this).getString("equalizer", "{}"), EqualizerData.class);
        xv settings = new xv();
        settings.e(data.a);
        settings.g(data.b);
        settings.h(data.c);
        settings.i(data.d);
        // The two flags on bw are set to true on every load, whatever the stored values are.
        bw.a = true;
        bw.b = true;
        bw.f = data.a;
        bw.d = data.b;
        bw.e = data.c;
        bw.c = data.d;
        bw.g = settings;


    }


    /**
     * Writes back the four values read from bw.g as JSON under the same "equalizer" key that
     * loadEqualizerSettings reads; nothing is saved while bw.g is null.
     */
    public final void saveEqualizerSettings() {
        if (bw.g != null) {
            EqualizerData data = new EqualizerData();
            data.a = bw.g.a();
            data.b = bw.g.b();
            data.c = bw.g.c();
            data.d = bw.g.d();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            preferences.edit().putString("equalizer", new Gson().toJson(data)).apply();
        }
    }

    /**
     * Pauses by clearing play-when-ready, so the player keeps its position and buffer.
     */
    public void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }


    public void resumePlayer() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Releases the player but leaves the field pointing at the released instance; preparePlayer
     * replaces it with a new player.
     */
    public void stopPlayer() {
        if (player != null) {
            player.release();
        }
    }


    /**
     * Formats milliseconds as mm:ss, or hh:mm:ss once a full hour is reached; for example, 65000
     * gives "01:05" and 3725000 gives "01:02:05".
     */
    public String formatTime(long milliseconds) {
        // Cast to int, so the result is exact only while the value fits in an int.
        int ms = (int) milliseconds;
        int hours = ms / 3600000;
        int minutes = (ms / 60000) % 60;
        int seconds = (ms % 60000) / 1000;

        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }
    }

    public void openEqualizer() {
        final int audioSessionId = player.getAudioSessionId();
        // The equalizer needs a valid audio session, so nothing opens until the player has one
        // above 0.
        if (audioSessionId > 0) {
            vv.I()
                    .e(audioSessionId)
                    .h(R.string.equilizer)
                    .g(ContextCompat.getColor(this, R.color.primaryColor))
                    .f(ContextCompat.getColor(this, R.color.textColor))
                    .a(ContextCompat.getColor(this, R.color.playingCardColor))
                    .c(ContextCompat.getColor(this, R.color.primaryDarkColor))
                    .d(ContextCompat.getColor(this, R.color.secondaryColor))
                    .b()
                    .p(getSupportFragmentManager(), "eq");
        }

    }

    /**
     * Saves the current video frame as a JPEG at quality 90 in a ScreenShots folder on external
     * storage and shows a toast with the path.
     */
    public void takeScreenshot() {
        Bitmap bmp;
        Date now = new Date();

        // The frame is read from the player's video surface view, which this cast requires to be a
        // TextureView.
        bmp = ((TextureView) playerView.getVideoSurfaceView()).getBitmap();
        File sdcard = Environment.getExternalStorageDirectory();
        File folder = new File(sdcard.getAbsolutePath() + "/ScreenShots");
        folder.mkdirs();
        // The file name uses Date.toString, so two shots within the same second get the same name;
        // the loop below builds a new name until no file has it.
        File savedPhoto = new File(folder, "screenshot" + now + ".jpg");
        while (savedPhoto.exists()) {
            now = new Date();
            savedPhoto = new File(folder, "screenshot" + now + ".jpg");
        }
        // Nothing is written when the folder is not writable; the stream is closed by
        // try-with-resources even if compress fails.
        if (!savedPhoto.exists() && folder.canWrite()) {
            try (FileOutputStream out = new FileOutputStream(savedPhoto, true)) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                Toast.makeText(this, "File exported to /sdcard/ScreenShots/screenshot" + now + ".jpg", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }



}
