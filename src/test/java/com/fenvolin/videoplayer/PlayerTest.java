/*
 * Drives Player_Activity through its own buttons, dialogs and menus under Robolectric and checks
 * the player, views, window and files that result. Each test calls start, which copies the
 * classpath resource sample.mp4 into the Movies folder as clip0.mp4, clip1.mp4 and so on and
 * launches the screen with those paths. The controller and activity it returns are kept in ctl and
 * a, which every later step reads. Time moves only when a test advances the paused main looper
 * through idle, and ready also sleeps briefly in real time so the player's loading threads can
 * reach the ready state. DeviceEqualizer replaces the framework equalizer for the whole class, so
 * band ranges and levels read back as on a device.
 */
package com.fenvolin.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fenvolin.videoplayer.Activity.Player_Activity;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Optional;

import unnamed.EqualizerData;
import unnamed.bw;
import unnamed.vv;

/** Player_Activity's jobs, run from its screen on copies of the 12 s sample video. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerTest.DeviceEqualizer.class)
public class PlayerTest {

    /** An Equalizer as on a device: levels -1500..1500 mB, flat until set. */
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {
        /**
         * Answers the equalizer's default-parameter query. The id is the first int of the buffer
         * in native byte order, and setting that order on a duplicate leaves the caller's buffer
         * unchanged. The level range comes back as two shorts, -1500 then 1500, and a band level
         * as 0. Any other id falls through to Robolectric's own answer.
         */
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            int id = parameter.duplicate().order(ByteOrder.nativeOrder()).getInt(0);
            if (id == Equalizer.PARAM_LEVEL_RANGE) return Optional.of(ByteBuffer.wrap(AudioEffect.concatArrays(
                    AudioEffect.shortToByteArray((short) -1500), AudioEffect.shortToByteArray((short) 1500))));
            if (id == Equalizer.PARAM_BAND_LEVEL) return Optional.of(ByteBuffer.wrap(AudioEffect.shortToByteArray((short) 0)));
            return super.getDefaultParameter(parameter);
        }
    }

    /**
     * Controller of the screen from the latest start call; tests drive pause, stop and destroy
     * through it.
     */
    private ActivityController<Player_Activity> ctl;
    /**
     * The screen under test. Each start replaces it, so after a second start every check concerns
     * the new screen.
     */
    private Player_Activity a;

    /** Plays n copies of the sample (clip0.mp4 ...) from index pos. */
    private Player_Activity start(int n, int pos) throws Exception {
        // For example, start(2, 1) writes clip0.mp4 and clip1.mp4 and opens the screen on
        // clip1.mp4, the index passed as pos_playlist.
        ArrayList<String> paths = new ArrayList<>();
        File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
        dir.mkdirs();
        for (int i = 0; i < n; i++) {
            File f = new File(dir, "clip" + i + ".mp4");
            try (InputStream in = getClass().getResourceAsStream("/sample.mp4")) {
                // REPLACE_EXISTING lets a test call start a second time, as the equalizer and
                // orientation tests do, over the copies already there.
                Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            paths.add(f.getPath());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Player_Activity.class)
                .putStringArrayListExtra("Video_play_list", paths).putExtra("pos_playlist", pos);
        // setup takes the screen through create, start and resume and makes it visible, so its
        // views and player exist when start returns.
        ctl = Robolectric.buildActivity(Player_Activity.class, intent).setup();
        return a = ctl.get();
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task falling due, so
        // idle(0) runs only what is already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Waits until the current player reached state 3 (its callback has then run); its loading
     * threads take real time too, most on the first playback in a JVM.
     */
    private void ready() throws InterruptedException {
        // Each round moves looper time by 10 ms and gives real threads 1 ms. The wait ends after
        // at most 5000 rounds, 50 s of looper time, and the assertion below turns a timeout into a
        // clear failure.
        for (int i = 0; i < 5000 && a.player.getPlaybackState() != Player.STATE_READY; i++) {
            idle(10);
            Thread.sleep(1);
        }
        assertEquals(Player.STATE_READY, a.player.getPlaybackState());
    }

    private static int icon(ImageView v) {
        // The resource id Robolectric recorded when the drawable was made, which tells a test
        // which icon a button shows.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static Dialog click(View v) {
        // idle(0) runs the work the click posted, so a dialog it shows is already up. The latest
        // dialog is returned even if this click opened none, in which case it may be an earlier
        // one.
        v.performClick();
        idle(0);
        return ShadowDialog.getLatestDialog();
    }

    /** More -> sleep timer: the dialog it opens. */
    private Dialog timerDialog() {
        // The inner click opens the More dialog, and the outer one clicks the timer entry inside
        // it, so the result is the dialog that entry opens.
        return click(click(a.moreButton).findViewById(R.id.timer));
    }

    @Test
    public void playsWithTimesAndSeekBar() throws Exception {
        start(1, 0);
        ready();
        assertFalse(a.loadingDialog.isShowing());
        assertEquals("clip0.mp4", a.titleText.getText().toString());
        // The 12 s sample gives a total of 00:12 in mm:ss, and the bar's maximum is the duration
        // in ms.
        assertEquals("00:12", a.totalTimeText.getText().toString());
        assertEquals(a.player.getDuration(), a.seekBar.getMax());
        // Thirty steps of 100 ms move the looper 3 s and let the screen's progress updates run.
        // The check asks only for 2000 ms, which allows for playback starting partway through.
        for (int i = 0; i < 30; i++) idle(100);
        int progress = a.seekBar.getProgress();
        assertTrue(progress >= 2000);
        // The current time shows the whole seconds of the bar's progress; for example, progress
        // 2500 gives 00:02.
        assertEquals(String.format("00:%02d", progress / 1000), a.currentTimeText.getText().toString());
        a.seekBar.setProgress(6000);
        // setProgress from code does not end a drag, so the listener is read from SeekBar's
        // private field and onStopTrackingTouch is called by hand. The screen then seeks to the
        // bar's 6000.
        SeekBar.OnSeekBarChangeListener l = ReflectionHelpers.getField(a.seekBar, "mOnSeekBarChangeListener");
        l.onStopTrackingTouch(a.seekBar);
        assertEquals(6000, a.player.getCurrentPosition());
    }

    @Test
    public void playPauseIconFollows() throws Exception {
        start(1, 0);
        ready();
        // The sample plays once ready, so the first tap pauses and shows playbtn, and the second
        // resumes and shows pausebtn.
        a.playButton.performClick();
        assertFalse(a.player.getPlayWhenReady());
        assertEquals(R.drawable.playbtn, icon(a.playButton));
        a.playButton.performClick();
        assertTrue(a.player.isPlaying());
        assertEquals(R.drawable.pausebtn, icon(a.playButton));
    }

    @Test
    public void back10AndForward10() throws Exception {
        start(1, 0);
        ready();
        // Pausing keeps the position still between each seek and its check: 1000 + 10000 = 11000,
        // then 11500 - 10000 = 1500.
        a.pausePlayer();
        a.player.seekTo(1000);
        a.forward10Button.performClick();
        assertEquals(11000, a.player.getCurrentPosition());
        a.player.seekTo(11500);
        a.back10Button.performClick();
        assertEquals(1500, a.player.getCurrentPosition());
    }

    @Test
    public void nextAndPreviousStopAtTheEnds() throws Exception {
        start(2, 0);
        ExoPlayer first = a.player;
        // At index 0, previous must leave even the player object unchanged, and next at the last
        // index does the same. Between the ends, both buttons move playlistPosition and the media
        // item index together.
        a.previousButton.performClick();
        assertSame(first, a.player);
        a.nextButton.performClick();
        assertEquals(1, a.playlistPosition);
        assertEquals(1, a.player.getCurrentMediaItemIndex());
        assertEquals("clip1.mp4", a.titleText.getText().toString());
        // The second clip is made ready before next is tried at the end of the list.
        ready();
        ExoPlayer second = a.player;
        a.nextButton.performClick();
        assertSame(second, a.player);
        a.previousButton.performClick();
        assertEquals(0, a.playlistPosition);
        assertEquals(0, a.player.getCurrentMediaItemIndex());
    }

    @Test
    public void playlistStripPlaysTheTappedVideo() throws Exception {
        start(3, 0);
        // The list button shows the playlist strip. idle(100) then lets the RecyclerView lay out,
        // so the row for position 2 exists.
        a.listButton.performClick();
        assertEquals(View.VISIBLE, a.mediaTempLayout.getVisibility());
        idle(100);
        View item = a.playlistView.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("clip2.mp4", ((TextView) item.findViewById(R.id.playlist_name)).getText().toString());
        // Tapping that row moves both the screen's position and the player's media item to 2.
        item.performClick();
        assertEquals(2, a.playlistPosition);
        assertEquals(2, a.player.getCurrentMediaItemIndex());
        ready();
    }

    @Test
    public void speedMenuSetsPlaybackSpeed() throws Exception {
        start(1, 0);
        ready();
        // Titles and speeds share an index, in the order the speed menu lists them. The loop
        // visits 1, 2, 3 and 4 before 0, so 1x is checked after another speed was in force and
        // cannot be a leftover default.
        String[] titles = {"1x", "2x", "1.5x", "1.25x", "0.75x"};
        float[] speeds = {1f, 2f, 1.5f, 1.25f, 0.75f};
        for (int i : new int[] {1, 2, 3, 4, 0}) {
            a.speedButton.performClick();
            // The speed button opens a popup whose content is a ListView of MenuItems;
            // performItemClick picks entry i as a tap would.
            ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            assertEquals(titles[i], ((MenuItem) list.getAdapter().getItem(i)).getTitle().toString());
            list.performItemClick(null, i, i);
            assertEquals(speeds[i], a.player.getPlaybackParameters().speed, 0f);
        }
    }

    @Test
    public void repeatToggleKeepsItsModeForTheNextPlayer() throws Exception {
        start(2, 0);
        // A new screen starts in repeat-one. The toggle switches to repeat-all with ic_repiet, and
        // after next the player still reports repeat-all, so the mode is carried over.
        assertEquals(Player.REPEAT_MODE_ONE, a.player.getRepeatMode());
        a.shuffleButton.performClick();
        assertEquals(R.drawable.ic_repiet, icon(a.shuffleButton));
        assertEquals(Player.REPEAT_MODE_ALL, a.player.getRepeatMode());
        a.nextButton.performClick();
        assertEquals(Player.REPEAT_MODE_ALL, a.player.getRepeatMode());
        a.shuffleButton.performClick();
        assertEquals(R.drawable.ic_one, icon(a.shuffleButton));
        assertEquals(Player.REPEAT_MODE_ONE, a.player.getRepeatMode());
    }

    @Test
    public void lockHidesBarsAndBlocksBack() throws Exception {
        start(1, 0);
        // Locking makes both bars INVISIBLE, not GONE, and shows only the unlock button. While
        // locked, back must not finish the screen.
        a.medialockButton.performClick();
        assertEquals(View.INVISIBLE, a.topLayout.getVisibility());
        assertEquals(View.INVISIBLE, a.bottomLayout.getVisibility());
        assertEquals(View.VISIBLE, a.lockButton.getVisibility());
        a.onBackPressed();
        assertFalse(a.isFinishing());
        // Unlocking restores the top bar and hides the unlock button again, after which back
        // finishes as usual.
        a.lockButton.performClick();
        assertEquals(View.VISIBLE, a.topLayout.getVisibility());
        assertEquals(View.INVISIBLE, a.lockButton.getVisibility());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void rotateFlipsOrientationAndIcon() throws Exception {
        start(1, 0);
        // The screen asks for portrait on start. Each tap alternates between landscape with
        // ic_landscap and portrait with ic_screenlock.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        a.rotateButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(R.drawable.ic_landscap, icon(a.rotateButton));
        a.rotateButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertEquals(R.drawable.ic_screenlock, icon(a.rotateButton));
    }

    @Test
    public void fullscreenToggleSizesThePlayer() throws Exception {
        start(1, 0);
        // The first tap sizes the player view to the display's full width and height in pixels.
        // The second returns it to parent width and a fixed 500 px height, with the medium_screen
        // icon.
        a.fullscreenButton.performClick();
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) a.playerView.getLayoutParams();
        assertEquals(a.getResources().getDisplayMetrics().widthPixels, p.width);
        assertEquals(a.getResources().getDisplayMetrics().heightPixels, p.height);
        assertEquals(R.drawable.ic_bigscreen, icon(a.fullscreenButton));
        a.fullscreenButton.performClick();
        p = (FrameLayout.LayoutParams) a.playerView.getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, p.width);
        assertEquals(500, p.height);
        assertEquals(R.drawable.medium_screen, icon(a.fullscreenButton));
    }

    @Test
    public void tapHidesAndShowsControls() throws Exception {
        start(1, 0);
        // Opening the playlist strip first shows that a tap on the video hides it along with the
        // controls, and that the next tap brings back only the controls.
        a.listButton.performClick();
        a.clickLayout.performClick();
        assertEquals(View.GONE, a.mediaLayout.getVisibility());
        assertEquals(View.GONE, a.mediaTempLayout.getVisibility());
        a.clickLayout.performClick();
        assertEquals(View.VISIBLE, a.mediaLayout.getVisibility());
        assertEquals(View.GONE, a.mediaTempLayout.getVisibility());
    }

    @Test
    public void brightnessSliderSetsWindowBrightness() throws Exception {
        start(1, 0);
        // The brightness dialog starts at 100. Moving its bar to 40 sets the window's
        // screenBrightness to 40 / 100 = 0.4 and the label to 40.
        Dialog d = click(a.brightnessButton);
        assertEquals("100", text(d, R.id.bright_count));
        ((SeekBar) d.findViewById(R.id.seek_volume)).setProgress(40);
        assertEquals(0.4f, a.getWindow().getAttributes().screenBrightness, 1e-6f);
        assertEquals("40", text(d, R.id.bright_count));
        // Opening the dialog again shows 40, so the value is kept between openings.
        assertEquals("40", text(click(a.brightnessButton), R.id.bright_count));
    }

    @Test
    public void volumeSliderSetsMusicVolume() throws Exception {
        start(1, 0);
        // The volume bar's progress is the music stream's volume itself: progress 3 gives volume 3
        // and the label 3.
        Dialog d = click(a.volumeButton);
        ((SeekBar) d.findViewById(R.id.seek_volume)).setProgress(3);
        AudioManager am = (AudioManager) a.getSystemService(AudioManager.class);
        assertEquals(3, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("3", text(d, R.id.count));
    }

    @Test
    public void shareSendsTheCurrentVideo() throws Exception {
        // Starting at index 1 makes clip1.mp4 current, so the shared path tells the current item
        // apart from the first.
        start(2, 1);
        MediaStoreFake.forgetFileProviderRoots();
        // More opens a dialog, and clicking its share entry makes the screen start a chooser
        // wrapping the send intent.
        click(click(a.moreButton).findViewById(R.id.share_video));
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under the app's provider authority rather than a file path,
        // and it ends with the shared file's name.
        assertEquals("content", uri.getScheme());
        assertEquals("com.fenvolin.videoplayer.provider", uri.getAuthority());
        assertTrue(uri.getPath(), uri.getPath().endsWith("/clip1.mp4"));
    }

    @Test
    public void sleepTimer() throws Exception {
        start(1, 0);
        ready();
        // While paused, the timer entry opens a notice with no timer bar, which OK dismisses.
        // After resuming, the same entry opens the real timer dialog.
        a.pausePlayer();
        Dialog notice = timerDialog();
        assertNull(notice.findViewById(R.id.seek_timer));
        notice.findViewById(R.id.ok_btn).performClick();
        assertFalse(notice.isShowing());
        a.resumePlayer();
        Dialog d = timerDialog();
        ((SeekBar) d.findViewById(R.id.seek_timer)).setProgress(1);
        // A bar value of 1 reads as one minute. OK starts the countdown, shown after idle(0) as
        // 01:00 in mm:ss.
        assertEquals("Stop Playing After: 1 minute(s)", text(d, R.id.timer_txt));
        d.findViewById(R.id.ok_btnn).performClick();
        idle(0);
        assertEquals("01:00", text(d, R.id.count_timer));
        // A second start while a timer runs is refused with a toast, and disable clears the
        // screen's sleepTimer field.
        Dialog again = timerDialog();
        again.findViewById(R.id.ok_btnn).performClick();
        assertEquals("Your timer is already started, first disable", ShadowToast.getTextOfLatestToast());
        again.findViewById(R.id.disable_btn).performClick();
        assertNull(a.sleepTimer);
        d = timerDialog();
        ((SeekBar) d.findViewById(R.id.seek_timer)).setProgress(1);
        d.findViewById(R.id.ok_btnn).performClick();
        // After a fresh one-minute timer, 61 s of looper time passes its end: the player is back
        // to idle and the screen is finishing.
        idle(61_000);
        assertEquals(Player.STATE_IDLE, a.player.getPlaybackState());
        assertTrue(a.isFinishing());
    }

    @Test
    public void equalizerSetsBandsAndKeepsThem() throws Exception {
        start(1, 0);
        ready();
        // The equalizer button shows a DialogFragment tagged eq; idle(0) lets the fragment
        // transaction run before it is looked up.
        a.equalizerButton.performClick();
        idle(0);
        DialogFragment eq = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("eq");
        assertTrue(eq.getDialog().isShowing());
        // The fragment receives the player's audio session id as its session argument.
        assertEquals(a.player.getAudioSessionId(), eq.requireArguments().getInt("session"));
        SeekBar band0 = firstSeekBar(eq.getView());
        // The first SeekBar in the fragment is band 0. The expected 500 fits a bar whose progress
        // is the level less the -1500 minimum: 2000 - 1500 = 500.
        band0.setProgress(2000);
        assertEquals(500, vv.equalizer.getBandLevel((short) 0));
        // Pausing and stopping the screen leaves the levels as Gson JSON under the equalizer key
        // in the default shared preferences, read back here as EqualizerData.
        ctl.pause().stop();
        String json = PreferenceManager.getDefaultSharedPreferences(a).getString("equalizer", null);
        assertEquals(500, new Gson().fromJson(json, EqualizerData.class).b[0]);
        // bw.g and bw.d are set to null before a second start, and the new screen's bw.g still
        // reports 500 for band 0.
        bw.g = null;
        bw.d = null;
        start(1, 0);
        assertEquals(500, bw.g.b()[0]);
    }

    private static SeekBar firstSeekBar(View v) {
        // Searches depth first in child order and returns the first SeekBar met, or null when
        // there is none. For a view that is not a ViewGroup, the loop condition fails at once.
        if (v instanceof SeekBar) return (SeekBar) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            SeekBar s = firstSeekBar(((ViewGroup) v).getChildAt(i));
            if (s != null) return s;
        }
        return null;
    }

    @Test
    public void pictureInPictureHidesBars() throws Exception {
        start(1, 0);
        // The PiP button puts the screen into picture-in-picture mode. The mode-change callback is
        // then called by hand: true hides both bars with GONE, and false makes them visible again.
        a.pipButton.performClick();
        assertTrue(a.isInPictureInPictureMode());
        a.onPictureInPictureModeChanged(true, new Configuration());
        assertEquals(View.GONE, a.topLayout.getVisibility());
        assertEquals(View.GONE, a.bottomLayout.getVisibility());
        a.onPictureInPictureModeChanged(false, new Configuration());
        assertEquals(View.VISIBLE, a.topLayout.getVisibility());
        assertEquals(View.VISIBLE, a.bottomLayout.getVisibility());
    }

    @Test
    public void screenshotWritesJpeg() throws Exception {
        start(1, 0);
        // A device's hardware renderer gives the TextureView its SurfaceTexture; Robolectric has none.
        ((TextureView) a.playerView.getVideoSurfaceView()).setSurfaceTexture(new SurfaceTexture(0));
        // The first tap must leave exactly one file in ScreenShots under external storage.
        a.cameraButton.performClick();
        File[] shots = new File(Environment.getExternalStorageDirectory(), "ScreenShots").listFiles();
        assertEquals(1, shots.length);
        // A second tap straight after, in the same second, still returns and saves another file.
        a.cameraButton.performClick();
        assertEquals(2, shots[0].getParentFile().listFiles().length);
        // The name must start with screenshot and end in .jpg, and the file must begin with the
        // JPEG start marker 0xFF 0xD8. Each byte is masked with 0xFF because Java bytes are signed
        // and 0xFF would otherwise read as -1.
        assertTrue(shots[0].getName().matches("screenshot.+\\.jpg"));
        byte[] head = Files.readAllBytes(shots[0].toPath());
        assertEquals(0xFFD8, (head[0] & 0xFF) << 8 | head[1] & 0xFF);
        // The toast names the saved path under /sdcard/ScreenShots.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("File exported to /sdcard/ScreenShots/screenshot"));
    }

    @Test
    public void leavingStopsTheProgressLoopTheTimerAndThePlayer() throws Exception {
        start(1, 0);
        ready();
        // A one-minute timer is started before leaving, so the check after 61 s, that no timer
        // finish toast appeared, shows that leaving cancels it.
        Dialog d = timerDialog();
        ((SeekBar) d.findViewById(R.id.seek_timer)).setProgress(1);
        d.findViewById(R.id.ok_btnn).performClick();
        a.backButton.performClick();
        // Back is tapped and the lifecycle is run through to destroy, after which no
        // progressUpdater may remain on the screen's handler.
        ctl.pause().stop().destroy();
        assertFalse(a.handler.hasCallbacks(a.progressUpdater));
        idle(61_000);
        assertFalse("timer finish".equals(ShadowToast.getTextOfLatestToast()));
        // A second screen is made ready and then destroyed, and its player must end in the idle
        // state.
        start(1, 0);
        ready();
        ctl.pause().stop().destroy();
        assertEquals(Player.STATE_IDLE, a.player.getPlaybackState());
    }

    @Test
    public void withoutAPlaylistNextPreviousAndShareDoNothing() {
        // Built without an intent, the screen has no playlist, so next, previous and share must do
        // nothing and start no activity.
        a = Robolectric.buildActivity(Player_Activity.class).setup().get();
        a.nextButton.performClick();
        a.previousButton.performClick();
        click(click(a.moreButton).findViewById(R.id.share_video));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void formatTimeRule() {
        // The activity is only constructed, never created, so formatTime works without the
        // lifecycle. Times under an hour are mm:ss, and from 3,600,000 ms they are hh:mm:ss.
        // Seconds are truncated, so 59,999 ms is 00:59, and 3,725,000 ms is 1 h 2 min 5 s,
        // 01:02:05.
        Player_Activity p = Robolectric.buildActivity(Player_Activity.class).get();
        assertEquals("00:00", p.formatTime(0));
        assertEquals("00:59", p.formatTime(59_999));
        assertEquals("02:05", p.formatTime(125_000));
        assertEquals("59:59", p.formatTime(3_599_999));
        assertEquals("01:00:00", p.formatTime(3_600_000));
        assertEquals("01:02:05", p.formatTime(3_725_000));
    }

    @Test
    public void seekButtonsClampToZeroAndDuration() throws Exception {
        start(1, 0);
        ready();
        // The seek buttons clamp: 4000 - 10000 stops at 0, and 9000 + 10000 stops at the 12 s
        // duration.
        a.pausePlayer();
        a.player.seekTo(4000);
        a.back10Button.performClick();
        assertEquals(0, a.player.getCurrentPosition());
        a.player.seekTo(9000);
        a.forward10Button.performClick();
        assertEquals(a.player.getDuration(), a.player.getCurrentPosition(), 1); // ExoPlayer stops 1 ms short
    }

    @Test
    public void sleepTimerArithmetic() throws Exception {
        start(1, 0);
        ready();
        Dialog d = timerDialog();
        ((SeekBar) d.findViewById(R.id.seek_timer)).setProgress(90);
        d.findViewById(R.id.ok_btnn).performClick();
        idle(0);
        // Ninety minutes shows as 90:00, minutes and seconds with no hour part, where formatTime
        // would give 01:30:00 for the same time. One second later it reads 89:59.
        assertEquals("90:00", text(d, R.id.count_timer));
        idle(1000);
        assertEquals("89:59", text(d, R.id.count_timer));
        d.findViewById(R.id.disable_btn).performClick();
        d = timerDialog();
        ((SeekBar) d.findViewById(R.id.seek_timer)).setProgress(2);
        d.findViewById(R.id.ok_btnn).performClick();
        idle(0);
        assertEquals("02:00", text(d, R.id.count_timer));
        // A two-minute timer has not fired at 119,900 ms and has fired by 120,100 ms, counted from
        // OK.
        idle(119_900);
        assertFalse(a.isFinishing());
        idle(200);
        assertTrue(a.isFinishing());
    }

    @Test
    public void orientationLockOutlivesTheScreen() throws Exception {
        // Rotating to landscape on one screen and then starting a fresh one must open the new one
        // in landscape with the landscape icon, so the choice is kept beyond the screen.
        start(1, 0).rotateButton.performClick();
        start(1, 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(R.drawable.ic_landscap, icon(a.rotateButton));
    }
}
