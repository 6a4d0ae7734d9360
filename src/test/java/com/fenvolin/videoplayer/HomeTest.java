/*
 * These Robolectric tests cover MainActivity's tab bar, its drawer button and drawer list, the
 * permission result, the timeline screen and ColorGradient. main() builds MainActivity and runs
 * the queued main-looper work before any assertion. frames() supplies the draws the drawer
 * animation needs. The timeline test fills MediaStoreFake with files whose modification times it
 * sets, then reads the rendered rows and the intent a tap starts.
 */
package com.fenvolin.videoplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolin.videoplayer.Activity.MainActivity;
import com.fenvolin.videoplayer.Activity.Player_Activity;
import com.fenvolin.videoplayer.Activity.Timeline_Activity_;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import unnamed.ColorGradient;

/** MainActivity's tabs and drawer, the timeline, and the rules under them. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * setup() takes the activity through create, start, resume and visible. The idle afterwards
     * lets work posted during setup, such as tab and pager wiring, finish before tests inspect the
     * views.
     */
    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /**
     * This runs every task queued on the main looper so far. Without it, state changes posted by
     * clicks would not be visible to the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The tests compare color filters with assertEquals, so the expected filter must use the same
     * SRC_IN mode that the tab icons get.
     */
    private static PorterDuffColorFilter tint(int color) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    @Test
    public void tabsShowTheirNamesAndIconsAndTintTheSelectedOne() {
        MainActivity main = main();
        TabLayout tabs = main.tabLayout;
        String[] names = {"Folder", "Gallery", "Status"};
        int[] icons = {R.drawable.folderr, R.drawable.galleryy, R.drawable.statuss};
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], tabs.getTabAt(i).getText().toString());
            assertEquals(icons[i], shadowOf(tabs.getTabAt(i).getIcon()).getCreatedFromResId());
        }
        // The selected tab's icon is tinted black and the other icons white. Clicking tab 1 moves
        // the pager and swaps the tints of tabs 0 and 1.
        assertEquals(tint(Color.BLACK), tabs.getTabAt(0).getIcon().getColorFilter());
        tabs.getTabAt(1).view.performClick();
        idle();
        assertEquals(1, main.viewPager.getCurrentItem());
        assertEquals(tint(Color.BLACK), tabs.getTabAt(1).getIcon().getColorFilter());
        assertEquals(tint(Color.WHITE), tabs.getTabAt(0).getIcon().getColorFilter());
    }

    /** One second of frames: the drawer slides as it is drawn, which Robolectric does not do itself. */
    private static void frames(MainActivity main) {
        // Only the act of drawing matters here, so a 1x1 bitmap is enough as the target.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // 20 steps of 50 ms each give 1000 ms of clock time, with a full draw after each step so
        // the drawer can advance its slide.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            main.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void drawerButtonOpensAndClosesTheDrawer() {
        MainActivity main = main();
        View button = main.findViewById(R.id.drawer_btn);
        // The same button toggles the drawer: the first click opens it and the second closes it.
        button.performClick();
        frames(main);
        assertTrue(main.drawerLayout.isDrawerOpen(Gravity.START));
        button.performClick();
        frames(main);
        assertFalse(main.drawerLayout.isDrawerOpen(Gravity.START));
    }

    @Test
    public void drawerItemsSwitchTabsAndOpenTheTimeline() {
        MainActivity main = main();
        ListView list = main.drawerList;
        // The first three drawer rows map to tab indexes 0 to 2. The fourth row starts the
        // timeline instead of switching tabs.
        String[] names = {"Videos", "Images", "WhatsApp Status", "Timeline Videos"};
        for (int i = 0; i < 4; i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.drawer_name);
            assertEquals(names[i], name.getText().toString());
        }
        // The order 2, 1, 0 makes each click land on a page other than the current one. Starting
        // at 0 would pass even if the click did nothing.
        for (int i : new int[]{2, 1, 0}) {
            list.performItemClick(list.getChildAt(i), i, i);
            assertEquals(i, main.viewPager.getCurrentItem());
        }
        list.performItemClick(list.getChildAt(3), 3, 3);
        // Robolectric records a started intent instead of launching it, and this hands back the
        // most recent one.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Timeline_Activity_.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void deniedPermissionResultFinishes() {
        MainActivity main = main();
        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // A granted result leaves the activity running. The same request with PERMISSION_DENIED
        // must finish it.
        main.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(main.isFinishing());
        main.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(main.isFinishing());
    }

    @Test
    @Config(qualifiers = "h900dp")
    public void timelineGroupsByDateNewestFirstAndPlaysTheGroup() throws Exception {
        MediaStoreFake store = MediaStoreFake.register();
        File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
        File early = store.addVideo(new File(dir, "early.mp4"), "early", 5000, false);
        File later = store.addVideo(new File(dir, "later.mp4"), "later", 65000, false);
        File newest = store.addVideo(new File(dir, "newest.mp4"), "newest", 3725000, false);
        // gone.mp4 keeps its MediaStore row but loses its file. It is absent from the expected
        // rows, so the timeline must skip rows whose file does not exist.
        store.addVideo(new File(dir, "gone.mp4"), "gone", 1000, false).delete();
        long t = 1704880800000L; // 10:00:00 UTC, so +30 s stays in that minute in any zone
        early.setLastModified(t);
        later.setLastModified(t + 30_000);
        // newest is dated 60 days after the others, so it gets its own header and sorts first.
        newest.setLastModified(t + 60L * 24 * 3600_000);

        Timeline_Activity_ timeline = Robolectric.buildActivity(Timeline_Activity_.class).setup().get();
        idle();
        // The cursor the timeline queried must already be closed once loading has finished.
        assertTrue(store.lastCursor.isClosed());
        // The pattern has minute precision. early and later, 30 s apart in the same minute, fall
        // under one shared header.
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy, hh : mm a");
        List<String> rows = new ArrayList<>();
        ViewGroup list = timeline.recyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows are either headers, identified by the month_title id, or video rows, whose
            // title view is read.
            rows.add(row.getId() == R.id.month_title ? ((TextView) row).getText().toString()
                    : ((TextView) row.findViewById(R.id.video_title)).getText().toString());
        }
        // The expected order is the newest header, newest, the shared header, then later before
        // early. So groups and the videos inside a group both run newest first.
        assertEquals(Arrays.asList(format.format(new Date(newest.lastModified())), "newest",
                format.format(new Date(t)), "later", "early"), rows);
        TextView duration = list.getChildAt(1).findViewById(R.id.video_duration);
        // Child 1 is newest, with 3725000 ms: 3725 s is 1 h, 2 min and 5 s, shown as "01:02:05".
        assertEquals("01:02:05", duration.getText().toString());

        // Child 4 is early. The playlist is only its group, [later, early], with early at index 1.
        list.getChildAt(4).performClick();
        Intent intent = shadowOf(timeline).getNextStartedActivity();
        assertEquals(Player_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Arrays.asList(later.getPath(), early.getPath()),
                intent.getStringArrayListExtra("Video_play_list"));
        assertEquals(1, intent.getIntExtra("pos_playlist", -1));
    }

    @Test
    public void formatDurationShowsHoursOnlyWhenThereAreAny() {
        // No setup is done, since formatDuration needs no lifecycle state.
        Timeline_Activity_ timeline = Robolectric.buildActivity(Timeline_Activity_.class).get();
        assertEquals("01:02:05", timeline.formatDuration(3725000));
        assertEquals("01:00:00", timeline.formatDuration(3600000));
        // 3599999 ms truncates to 3599 s, which is 59 min 59 s. That is under an hour, so no hours
        // field is shown.
        assertEquals("59:59", timeline.formatDuration(3599999));
        assertEquals("01:05", timeline.formatDuration(65000));
        // 999 ms truncates to 0 s, which gives "00:00".
        assertEquals("00:00", timeline.formatDuration(999));
    }

    @Test
    public void colorGradientInterpolatesPositionsAndEachChannel() {
        ColorGradient from = new ColorGradient(new float[]{0f, 0.5f}, new int[]{0xFF000000, 0x00FF0080});
        ColorGradient to = new ColorGradient(new float[]{1f, 1f}, new int[]{0xFFFFFFFF, 0x80000000});
        ColorGradient result = new ColorGradient(new float[2], new int[2]);
        // At t = 0.25, positions go 0 to 1 giving 0.25, and 0.5 to 1 giving 0.625.
        result.interpolate(from, to, 0.25f);
        assertArrayEquals(new float[]{0.25f, 0.625f}, result.positions, 1e-6f);
        // Each ARGB channel is interpolated and rounded to the nearest value. For the first color,
        // red 0x00 to 0xFF gives 63.75, which rounds to 0x40. For the second, alpha 0x00 to 0x80
        // gives 32 (0x20), red 0xFF to 0x00 gives 191.25, which rounds to 0xBF, and blue 0x80 to
        // 0x00 gives 96 (0x60).
        assertArrayEquals(new int[]{0xFF404040, 0x20BF0060}, result.colors);
        try {
            // Gradients with different lengths must raise IllegalArgumentException. The
            // AssertionError is not caught by that catch, so the test fails if nothing is thrown.
            result.interpolate(from, new ColorGradient(new float[1], new int[1]), 0.5f);
            throw new AssertionError("lengths differ");
        } catch (IllegalArgumentException expected) {
        }
    }
}
