/*
 * These Robolectric tests follow the image screens from the home buttons. They go from the folder
 * list to a folder's grid and on to the full-screen pager and its share chooser, and also through
 * the status Photos and Videos tabs. Because Robolectric only records started activities, fromHome
 * and tap return the recorded intent, and open() builds the activity that intent names so that its
 * extras reach the screen. Image rows come from MediaStoreFake. Status files are created directly
 * in the statuses folder under external storage.
 */
package com.fenvolin.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.videoplayer.Activity.Full_image_Activity;
import com.fenvolin.videoplayer.Activity.Imagelist_Activity;
import com.fenvolin.videoplayer.Activity.Player_Activity;
import com.fenvolin.videoplayer.Activity.Second_Fragment;
import com.fenvolin.videoplayer.Activity.Third_Fragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.PhotosFragment;
import unnamed.SaverTabsFragment;
import unnamed.SecondContentFragment;

@RunWith(RobolectricTestRunner.class)
public class ImagesTest {

    /**
     * The fields are read per test instance, and each test has its own external storage, so these
     * paths point into the current test's storage.
     */
    private final File ext = Environment.getExternalStorageDirectory();
    private final File statuses = new File(ext, "WhatsApp/Media/.Statuses");

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the Fragment_Main_Activity button and opens the screen it starts. */
    private static Activity fromHome(int button, Class<?> expected) throws Exception {
        Activity home = Robolectric.buildActivity(Fragment_Main_Activity.class).setup().get();
        home.findViewById(button).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return open(next);
    }

    private static Intent tap(Activity activity, RecyclerView list, int pos) {
        // The row must already be laid out. Otherwise findViewHolderForAdapterPosition gives null
        // and the click fails.
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static TextView tabView(TabLayout tabs, int i) {
        // The tabs use custom views, so text and color are read from the TextView with id tab
        // inside each one.
        return (TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab);
    }

    private static SaverTabsFragment saver(Activity activity) {
        return (SaverTabsFragment) ((AppCompatActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
    }

    private static RecyclerView page(SaverTabsFragment saver, int i) {
        // Each page's root view is its RecyclerView, as VideosFragment's onCreateView returns the
        // grid itself.
        return (RecyclerView) ((SaverTabsFragment.TabsPagerAdapter) saver.viewPager.getAdapter())
                .fragments.get(i).getView();
    }

    @Test
    public void imagesFolderGridPagerAndShare() throws Exception {
        MediaStoreFake store = MediaStoreFake.register();
        // Two images in Camera and one in Shots give two folders. Camera is inserted first and so
        // is listed first.
        String a = store.addImage(new File(ext, "DCIM/Camera/a.jpg")).getPath();
        String b = store.addImage(new File(ext, "DCIM/Camera/b.jpg")).getPath();
        store.addImage(new File(ext, "Pictures/Shots/c.png"));

        Activity second = fromHome(R.id.images, Second_Fragment.class);
        RecyclerView folders = second.findViewById(R.id.image_folder_list);
        assertEquals(2, folders.getAdapter().getItemCount());
        TextView name = folders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_folder_name);
        TextView count = folders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_folder_count);
        assertEquals("Camera", name.getText().toString());
        // Only the leading digit is checked, because the count text carries more after the number.
        assertTrue(count.getText().toString().startsWith("2"));

        Intent toList = tap(second, folders, 0);
        assertEquals(Imagelist_Activity.class.getName(), toList.getComponent().getClassName());
        assertEquals("Camera", toList.getStringExtra("name"));
        // The folder's images travel as paths in insertion order, alongside the folder name.
        assertEquals(Arrays.asList(a, b), toList.getStringArrayListExtra("images"));

        Activity list = open(toList);
        assertEquals("Camera", ((TextView) list.findViewById(R.id.title)).getText().toString());
        RecyclerView grid = list.findViewById(R.id.single_image_list_view);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // Tapping the second tile passes the full list, index 1 and b's path.
        Intent toFull = tap(list, grid, 1);
        assertEquals(Full_image_Activity.class.getName(), toFull.getComponent().getClassName());
        assertEquals(Arrays.asList(a, b), toFull.getStringArrayListExtra("list"));
        assertEquals(1, toFull.getIntExtra("pos", -1));
        assertEquals(b, toFull.getStringExtra("path"));

        Full_image_Activity full = (Full_image_Activity) open(toFull);
        // The pager opens at the index passed in the intent.
        assertEquals(1, full.fullscreenPager.getCurrentItem());
        // Moving to page 0 before sharing shows that share uses the current page, a.jpg, not the
        // path extra, which is b.
        full.fullscreenPager.setCurrentItem(0);
        // The reset happens right before the share, so FileProvider resolves its roots against
        // this test's storage.
        MediaStoreFake.forgetFileProviderRoots();
        full.findViewById(R.id.share_img).performClick();
        Intent chooser = shadowOf(full).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent under EXTRA_INTENT. Its stream must be a content URI
        // from the app's FileProvider authority, not a file URI.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.fenvolin.videoplayer.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/DCIM/Camera/a.jpg"));
    }

    @Test
    public void statusTabsAndTaps() throws Exception {
        // Empty files are enough, since the status lists are chosen only by file name.
        statuses.mkdirs();
        new File(statuses, "p1.jpg").createNewFile();
        new File(statuses, "v1.mp4").createNewFile();
        new File(statuses, "v2.mp4").createNewFile();

        Activity third = fromHome(R.id.status, Third_Fragment.class);
        SaverTabsFragment saver = saver(third);
        TabLayout tabs = saver.tabLayout;
        // The selected tab's text uses tab_txt_press and the other tab's text is black.
        int pressed = third.getResources().getColor(R.color.tab_txt_press);
        int black = third.getResources().getColor(R.color.black);
        assertEquals("Photos", tabView(tabs, 0).getText().toString());
        assertEquals("Videos", tabView(tabs, 1).getText().toString());
        assertEquals(pressed, tabView(tabs, 0).getCurrentTextColor());
        assertEquals(black, tabView(tabs, 1).getCurrentTextColor());

        Intent photo = tap(third, page(saver, 0), 0);
        assertEquals(Full_image_Activity.class.getName(), photo.getComponent().getClassName());
        assertEquals(new File(statuses, "p1.jpg").getPath(), photo.getStringExtra("path"));

        // Selecting tab 1 moves the pager after an idle and swaps the two text colors.
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, saver.viewPager.getCurrentItem());
        assertEquals(black, tabView(tabs, 0).getCurrentTextColor());
        assertEquals(pressed, tabView(tabs, 1).getCurrentTextColor());

        // Tapping the second video passes both status videos, in path order, with position 1.
        Intent video = tap(third, page(saver, 1), 1);
        assertEquals(Player_Activity.class.getName(), video.getComponent().getClassName());
        assertEquals(Arrays.asList(new File(statuses, "v1.mp4").getPath(), new File(statuses, "v2.mp4").getPath()),
                video.getStringArrayListExtra("Video_play_list"));
        assertEquals(1, video.getIntExtra("pos_playlist", -1));
    }

    @Test
    public void statusWithoutFolderShowsEmptyGrids() throws Exception {
        // No status files are created here, so both grids must show zero items.
        SaverTabsFragment saver = saver(fromHome(R.id.status, Third_Fragment.class));
        assertEquals(0, page(saver, 0).getAdapter().getItemCount());
        assertEquals(0, page(saver, 1).getAdapter().getItemCount());
    }

    /** Status files are chosen by extension (any case), directories skipped, sorted by path. */
    @Test
    public void statusFilesPickByExtension() throws Exception {
        // dir.jpg is a directory with an image extension, so it must be skipped.
        new File(statuses, "dir.jpg").mkdirs();
        for (String n : new String[] {"b.PNG", "a.jpg", "c.mp4", "d.txt", "e.jpgx"}) {
            new File(statuses, n).createNewFile();
        }
        // b.PNG matches despite its case, e.jpgx does not match because the extension must end the
        // name, and d.txt is left out. Sorting by path puts a.jpg before b.PNG.
        List<String> images = PhotosFragment.statusFiles(".jpg", ".png");
        assertEquals(Arrays.asList(new File(statuses, "a.jpg").getPath(), new File(statuses, "b.PNG").getPath()), images);
        assertEquals(Arrays.asList(new File(statuses, "c.mp4").getPath()), PhotosFragment.statusFiles(".mp4"));
    }

    /** Folders are grouped by directory (not by bucket name), in first-seen order, each with its own images. */
    @Test
    public void imageFoldersGroupByDirectoryInFirstSeenOrder() throws Exception {
        MediaStoreFake store = MediaStoreFake.register();
        // x2 is added last but joins the Shots group seen first. The two Camera folders sit in
        // different directories and stay separate entries with the same name.
        String x1 = store.addImage(new File(ext, "Pictures/Shots/x1.png")).getPath();
        String y1 = store.addImage(new File(ext, "DCIM/Camera/y1.jpg")).getPath();
        String z1 = store.addImage(new File(ext, "Other/Camera/z1.jpg")).getPath();
        String x2 = store.addImage(new File(ext, "Pictures/Shots/x2.png")).getPath();
        Second_Fragment second = Robolectric.buildActivity(Second_Fragment.class).setup().get();
        SecondContentFragment f = (SecondContentFragment) second.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        assertEquals(Arrays.asList("Shots", "Camera", "Camera"), f.names);
        assertEquals(Arrays.asList(new ArrayList<>(Arrays.asList(x1, x2)), Arrays.asList(y1), Arrays.asList(z1)),
                f.images);
    }
}
