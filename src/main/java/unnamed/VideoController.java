/*
 * Inflates player controls and wires each button, the seek bar and the fullscreen switch to a
 * Listener that the player implements. The controller keeps no playback state and asks the
 * listener for it on every refresh. Builder collects the title, the enabled flags and the icon
 * ids, and attachTo must come last because inflate reads those values only once, while wiring the
 * views. While shown, a Runnable refreshes the times, the seek bar and the icons every second on
 * the shared main-thread handler, until hide() removes it.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvolin.videoplayer.R;

/**
 * The on-screen controls of TM_PlayerVideoplayeractivity: back, title, previous / play-pause /
 * next, a seek bar between the current and total times, and a fullscreen switch. Everything they
 * do goes through the player's Listener.
 */
public class VideoController {
    /**
     * Main-thread handler of the controls: the progress refresh runs on it, and the player posts
     * its auto-hide on it.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set by Builder before inflate runs; every click and every refresh goes through it.
     */
    public Listener listener;
    public View root;
    public TextView titleText, currentTimeText, totalTimeText;
    public ImageView playPauseButton, fullscreenButton;
    public SeekBar seekBar;
    public String title;
    /**
     * Read only in inflate. Changing them afterwards does not show or hide any view.
     */
    public boolean nextPrevEnabled, playPauseEnabled, seekEnabled;
    /**
     * Drawable resource ids. backIcon is applied once in inflate, and the other icons are chosen
     * again on every refresh.
     */
    public int backIcon, playIcon, pauseIcon, fullscreenIcon, exitFullscreenIcon;

    /**
     * Refreshes the controls, then again every second while they are shown.
     */
    public final Runnable progress = new Runnable() {
        @Override
        public void run() {
            // Any pending copy is removed first, so a new start while one is still queued leaves a
            // single loop running rather than two.
            handler.removeCallbacks(this);
            refresh();
            // The loop ends itself once the controls are no longer visible, after one last
            // refresh.
            if (root.getVisibility() == View.VISIBLE) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Positions and durations are in milliseconds, the unit the seek bar and formatTime use.
     * getBufferPercentage is read as 0..100 because refresh scales the duration by it and divides
     * by 100.
     */
    public interface Listener {
        int getBufferPercentage();

        void seekTo(int position);

        int getCurrentPosition();

        int getDuration();

        boolean isPlaying();

        boolean isCompleted();

        void pause();

        void playPrevious();

        void playNext();

        void resume();

        boolean isLandscape();

        void toggleOrientation();

        void close();
    }

    public static class Builder {
        public final Activity activity;
        /**
         * Created together with the builder, filled in by its setters and returned by attachTo.
         */
        public final VideoController controller = new VideoController();

        public Builder(Activity activity, Listener listener) {
            this.activity = activity;
            controller.listener = listener;
        }

        public Builder setVideoTitle(String title) {
            controller.title = title;
            return this;
        }

        /**
         * The surface the controls lie over; they need nothing of it, as the player handles its
         * touches itself.
         */
        public Builder setVideoView(View videoView) {
            return this;
        }

        public Builder setNextPrevEnabled(boolean enabled) {
            controller.nextPrevEnabled = enabled;
            return this;
        }

        public Builder setPlayPauseEnabled(boolean enabled) {
            controller.playPauseEnabled = enabled;
            return this;
        }

        public Builder setSeekEnabled(boolean enabled) {
            controller.seekEnabled = enabled;
            return this;
        }

        public Builder setBackIcon(int icon) {
            controller.backIcon = icon;
            return this;
        }

        public Builder setPlayIcon(int icon) {
            controller.playIcon = icon;
            return this;
        }

        public Builder setPauseIcon(int icon) {
            controller.pauseIcon = icon;
            return this;
        }

        public Builder setFullscreenIcon(int icon) {
            controller.fullscreenIcon = icon;
            return this;
        }

        public Builder setExitFullscreenIcon(int icon) {
            controller.exitFullscreenIcon = icon;
            return this;
        }

        /**
         * Inflates the controls, hidden until the first show(), into the frame.
         */
        public VideoController attachTo(FrameLayout frame) {
            // The frame is passed to inflate only for layout params. The view is then added
            // explicitly, after inflate has already set root.
            controller.inflate(LayoutInflater.from(activity).inflate(R.layout.video_controller, frame, false));
            frame.addView(controller.root);
            return controller;
        }
    }

    private void inflate(View view) {
        root = view;
        titleText = (TextView) view.findViewById(R.id.ctrl_title);
        // The title is applied once here; later changes have to go through setmVideoTitle.
        titleText.setText(title);
        currentTimeText = (TextView) view.findViewById(R.id.ctrl_time_current);
        totalTimeText = (TextView) view.findViewById(R.id.ctrl_time_total);
        ImageView back = (ImageView) view.findViewById(R.id.ctrl_back);
        back.setImageResource(backIcon);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.close();
            }
        });
        View previous = view.findViewById(R.id.ctrl_previous);
        View next = view.findViewById(R.id.ctrl_next);
        // Previous and next are shown or hidden together. GONE means they take no space in the
        // layout.
        previous.setVisibility(nextPrevEnabled ? View.VISIBLE : View.GONE);
        next.setVisibility(nextPrevEnabled ? View.VISIBLE : View.GONE);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.playPrevious();
                // Refreshing right after the action updates the icon and times at once, instead of
                // up to a second later, or never if the loop is not running.
                refresh();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.playNext();
                refresh();
            }
        });
        playPauseButton = (ImageView) view.findViewById(R.id.ctrl_play_pause);
        playPauseButton.setVisibility(playPauseEnabled ? View.VISIBLE : View.GONE);
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button reads the current playing state on each tap, so the same button
                // pauses or resumes.
                if (listener.isPlaying()) {
                    listener.pause();
                } else {
                    listener.resume();
                }
                refresh();
            }
        });
        seekBar = (SeekBar) view.findViewById(R.id.ctrl_seek);
        seekBar.setVisibility(seekEnabled ? View.VISIBLE : View.GONE);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int position, boolean fromUser) {
                // Only the user's drags seek. refresh's setProgress also triggers this callback,
                // with fromUser false, so the refresh loop does not seek the player.
                if (fromUser) {
                    listener.seekTo(position);
                    // The time text follows the thumb immediately; the next refresh reads the
                    // player's own position again.
                    currentTimeText.setText(MediaScanner.formatTime(position));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        fullscreenButton = (ImageView) view.findViewById(R.id.ctrl_fullscreen);
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.toggleOrientation();
                refresh();
            }
        });
    }

    /**
     * Brings the controls up to date with the player.
     */
    public void refresh() {
        // Stays 0 when getDuration throws, so the bar's maximum becomes 0 and the total reads
        // "00:00".
        int duration = 0;
        try {
            duration = listener.getDuration();
        } catch (IllegalStateException e) {
            // MediaPlayer has no duration before it is prepared
        }
        int position = listener.getCurrentPosition();
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        // The buffered span in milliseconds: a duration of 200000 with 50 percent buffered gives
        // 100000.
        seekBar.setSecondaryProgress(duration * listener.getBufferPercentage() / 100);
        currentTimeText.setText(MediaScanner.formatTime(position));
        totalTimeText.setText(MediaScanner.formatTime(duration));
        // Once playback has completed, the play icon shows even if isPlaying still reports true.
        playPauseButton.setImageResource(listener.isPlaying() && !listener.isCompleted() ? pauseIcon : playIcon);
        // Landscape shows the exit-fullscreen icon, and any other orientation shows the enter
        // icon.
        fullscreenButton.setImageResource(listener.isLandscape() ? exitFullscreenIcon : fullscreenIcon);
    }

    public void show() {
        root.setVisibility(View.VISIBLE);
        // started on the view's own queue: the player clears `handler` right after each show()
        root.post(progress);
    }

    public void hide() {
        root.setVisibility(View.GONE);
        // This clears only the handler's queue. A run still waiting from root.post runs once,
        // refreshes, finds the view GONE and does not post again.
        handler.removeCallbacks(progress);
    }

    public void toggle() {
        // The root's visibility is the only state that decides between hide and show.
        if (root.getVisibility() == View.VISIBLE) {
            hide();
        } else {
            show();
        }
    }

    /**
     * Changes only the visible text; the title field keeps the value set by the Builder.
     */
    public void setmVideoTitle(String title) {
        titleText.setText(title);
    }
}
