/*
 * Robolectric tests that drive the video player's screens against a fake media store whose video
 * rows and files sit under external storage. Each test adds videos with video(), opens a screen
 * with open(), and follows the activity that screen starts with next(), which passes the real
 * intent and its extras on. Between steps, idle() runs the main looper's queued work, so posted
 * adapters, dialogs and popups exist before the asserts look for them. The tests cover the folder
 * and all-videos lists, the storage permission, the main popup menu, the tile grid and its menu
 * dialogs, the player and its controller, and the scanner, loader and size and name helpers.
 */
package com.fenvolin.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.videoplayer.TM_Fragments.TM_Recycler_Videofragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.MediaScanner;
import unnamed.VideoController;
import unnamed.VideoItem;
import unnamed.VideoListAdapter;
import unnamed.VideoLoader;

@RunWith(RobolectricTestRunner.class)
public class VideoLibraryTest {
    /**
     * The application context, given to scanners, loaders and intents that need one.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Every video path in these tests is relative to this directory.
     */
    private final File ext = Environment.getExternalStorageDirectory();
    /**
     * Null until the first video() call registers the fake store, so a test that adds no video
     * runs without one. JUnit builds a new instance for each test, so each test starts with a
     * fresh store.
     */
    private MediaStoreFake store;

    /**
     * Every video gets a duration of 65_000 ms, which is 65 s and so shows as 01:05 on tiles and
     * in scanner rows. The file returned is the one under ext.
     */
    private File video(String path, String title, boolean real) throws IOException {
        if (store == null) store = MediaStoreFake.register();
        return store.addVideo(new File(ext, path), title, 65_000, real);
    }

    /**
     * Clicks and activity setup only post some of their work, so the asserts that follow need the
     * main looper run empty first.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the activity through create, start, resume and visible. The idle that follows
     * lets posted layout and adapter work finish before anything is asserted.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Takes the intent the activity last started, removing it from the shadow's queue, and opens
     * its target class with that same intent so the extras arrive. If nothing was started, or the
     * intent has no component, this throws a NullPointerException.
     */
    @SuppressWarnings("unchecked")
    private static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Joins a folder row's name and count with a space, for example "Movies 2 videos".
     */
    private static String row(RecyclerView list, int i) {
        return text(list.getChildAt(i), R.id.folder_name) + " " + text(list.getChildAt(i), R.id.folder_count);
    }

    /**
     * The extras key=folder, folder_path (an absolute path under ext) and folder_name make the
     * screen list the videos of that one folder.
     */
    private TM_Recycler_Videofragment grid(String folder) {
        return open(TM_Recycler_Videofragment.class, new Intent(app, TM_Recycler_Videofragment.class)
                .putExtra("key", "folder").putExtra("folder_path", new File(ext, folder).getPath())
                .putExtra("folder_name", folder));
    }

    private static RecyclerView tiles(Activity grid) {
        return grid.findViewById(R.id.recyclerview_is_videos);
    }

    /** Opens the menu of a tile and picks an item, as a tap on it does. */
    private static Dialog menu(Activity grid, int tile, int item) {
        // Tapping the tile's menu view shows a popup, which the shadow keeps as the latest one.
        tiles(grid).getChildAt(tile).findViewById(R.id.menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        popup.getMenu().performIdentifierAction(item, 0);
        idle();
        // Returns the latest dialog shown. If the menu item shows none, as share does, this can be
        // an older dialog or null.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void folderButtonListsVideoFoldersAndOpensOne() throws Exception {
        video("Movies/a.mp4", "A", false);
        video("Movies/b.mp4", "B", false);
        video("Clips/c.mp4", "C", false);
        Activity home = open(Fragment_Main_Activity.class, null);
        home.findViewById(R.id.folder).performClick();
        Activity folders = next(home);
        RecyclerView list = folders.findViewById(R.id.folder_list);
        // Clips comes first although it was added last, so rows are not in insertion order, and a
        // count of 1 takes the singular "video".
        assertEquals("Clips 1 video", row(list, 0));
        assertEquals("Movies 2 videos", row(list, 1));
        list.getChildAt(1).performClick();
        Activity grid = next(folders);
        assertEquals("Movies", grid.getTitle().toString());
        assertEquals(2, tiles(grid).getAdapter().getItemCount());
    }

    @Test
    public void mainScansThenOpensAllVideosAndTheFolders() throws Exception {
        video("Movies/b.mp4", "B", false);
        video("Movies/A.mp4", "A", false);
        video("Clips/c.mp4", "C", false);
        // With the permission granted, the main screen scans instead of asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Runs AsyncTask work inline on the calling thread, so the scan has finished when open()
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity main = open(TM_MainActivity.class, null);
        main.findViewById(R.id.btn_videos).performClick();
        Activity all = next(main);
        assertEquals("All Videos", all.getTitle().toString());
        RecyclerView list = tiles(all);
        assertEquals(3, list.getAdapter().getItemCount());
        // A.mp4 was added after b.mp4 but shows first.
        assertEquals("A", text(list.getChildAt(0), R.id.title));
        main.findViewById(R.id.btn_folders).performClick();
        RecyclerView folders = next(main).findViewById(R.id.my_folder);
        assertEquals("Clips 1 video", row(folders, 0));
        assertEquals("Movies 2 videos", row(folders, 1));
    }

    @Test
    public void mainWithoutPermissionAsksAndADenialToasts() {
        TM_MainActivity main = open(TM_MainActivity.class, null);
        // No permission was granted in this test, so opening the screen requests it.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // Replies to request code 1 with a denial, as the system would after the user refuses.
        main.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied to read your External storage", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps the overflow button, then looks in the newest window, which is the popup just shown,
     * for its ListView and clicks the row whose menu item id matches. It returns the next started
     * intent, which is null if no row matched or nothing was started.
     */
    private static Intent more(Activity main, int item) {
        main.findViewById(R.id.iv_more).performClick();
        idle();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView list = findList(windows.get(windows.size() - 1));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == item) list.performItemClick(null, i, i);
        }
        idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Depth-first search that returns the first ListView found, or null if there is none. The loop
     * condition also checks that the view is a ViewGroup, so a leaf view returns null.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }

    @Test
    public void mainMorePopupRatesShowsMoreAppsAndShares() {
        Activity main = open(TM_MainActivity.class, null);
        Intent rate = more(main, R.id.rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.fenvolin.videoplayer", rate.getDataString());
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Apps&hl=en",
                more(main, R.id.more).getDataString());
        Intent chooser = more(main, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the end of the shared text is checked, so it must finish with the app's store id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.fenvolin.videoplayer"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void gridShowsTwoColumnTilesAndATapPlaysThatVideo() throws Exception {
        video("Movies/a.mp4", "Alpha", true);
        File b = video("Movies/b.mp4", "Beta", false);
        Activity grid = grid("Movies");
        RecyclerView list = tiles(grid);
        // The grid layout manager puts two tiles in each row.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        View tile = list.getChildAt(0);
        assertEquals("Alpha", text(tile, R.id.title));
        // 65_000 ms from video() formats as 01:05.
        assertEquals("Duration: 01:05", text(tile, R.id.duration_btn));
        assertEquals("0.09MB", text(tile, R.id.size));
        assertEquals("Resolution: 160x120", text(tile, R.id.resolution));
        list.getChildAt(1).performClick();
        Intent play = shadowOf(grid).getNextStartedActivity();
        assertEquals(TM_PlayerVideoplayeractivity.class.getName(), play.getComponent().getClassName());
        // The second tile was tapped, so index 1 is sent. The list extra carries every video of
        // the folder, and item 1 of it is b.
        assertEquals(1, play.getIntExtra("index", -1));
        assertEquals(b.getPath(), ((List<VideoItem>) play.getSerializableExtra("list")).get(1).getPath());
    }

    @Test
    public void tileMenuDeleteRemovesTheFileAndItsTile() throws Exception {
        File a = video("Movies/a.mp4", "Alpha", false);
        video("Movies/b.mp4", "Beta", false);
        Activity grid = grid("Movies");
        // The delete item opens a confirmation dialog, and the file is removed only once its
        // delete button is pressed.
        menu(grid, 0, R.id.delete).findViewById(R.id.delete_btn).performClick();
        idle();
        assertFalse(a.exists());
        // The deleted tile is gone, and Beta now comes first.
        assertEquals(1, tiles(grid).getChildCount());
        assertEquals("Beta", text(tiles(grid).getChildAt(0), R.id.title));
    }

    @Test
    public void tileMenuPropertiesShowNameDateSizeAndPath() throws Exception {
        File a = video("Movies/a.mp4", "Alpha", false);
        Dialog d = menu(grid("Movies"), 0, R.id.property);
        assertEquals("a.mp4", text(d, R.id.file_txt));
        // The dialog shows the file's last-modified time in dd-MM-yyyy form in the default time
        // zone, so the expected value is computed the same way.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date(a.lastModified())), text(d, R.id.date_txt));
        // This file's size reads 0.0B in the dialog.
        assertEquals("0.0B", text(d, R.id.file_size_txt));
        assertEquals(a.getAbsolutePath(), text(d, R.id.location_txt));
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Opens rename on the first tile and submits a new name. The field starts with the base name,
     * "a" for a.mp4, without the extension. The field is returned so the caller can check its
     * error.
     */
    private static EditText rename(Activity grid, String name) {
        Dialog d = menu(grid, 0, R.id.rename);
        EditText field = d.findViewById(R.id.rename_txt);
        assertEquals("a", field.getText().toString());
        field.setText(name);
        d.findViewById(R.id.submit_btn).performClick();
        return field;
    }

    @Test
    public void tileMenuRenameKeepsTheExtensionAndRefusesEmptyOrTakenNames() throws Exception {
        File a = video("Movies/a.mp4", "Alpha", false);
        video("Movies/b.mp4", "Beta", false);
        Activity grid = grid("Movies");
        // An empty name sets an error on the field and renames nothing.
        assertEquals("Please Enter Name", rename(grid, "").getError().toString());
        rename(grid, "b");
        // b.mp4 already exists, so the rename is refused with a toast and a.mp4 is kept.
        assertTrue(ShadowToast.showedToast("File already exists..."));
        assertTrue(a.exists());
        rename(grid, "clip");
        assertFalse(a.exists());
        // The typed name gets the old extension back, so clip becomes clip.mp4, and the grid
        // screen finishes after a successful rename.
        assertTrue(new File(ext, "Movies/clip.mp4").exists());
        assertTrue(grid.isFinishing());
        video("Bare/a", "NoDot", false);
        rename(grid("Bare"), "b");
        // A file with no dot keeps a bare name, so a becomes b and not b plus some extension.
        assertTrue(new File(ext, "Bare/b").exists());
    }

    @Test
    public void tileMenuShareSendsAFileProviderUri() throws Exception {
        video("Movies/a.mp4", "Alpha", false);
        Activity grid = grid("Movies");
        MediaStoreFake.forgetFileProviderRoots();
        menu(grid, 0, R.id.share);
        Intent chooser = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, and the file travels as its EXTRA_STREAM.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.fenvolin.videoplayer.provider", uri.getAuthority());
        // The URI comes from the app's file provider authority, not a file: URI, and its path
        // still ends with the file's relative path.
        assertTrue(uri.getPath().endsWith("/Movies/a.mp4"));
    }

    private TM_PlayerVideoplayeractivity player(String... names) throws Exception {
        ArrayList<VideoItem> list = new ArrayList<>();
        for (String name : names) {
            VideoItem v = new VideoItem();
            v.path = video("Movies/" + name, name, true).getPath();
            v.title = name;
            list.add(v);
            // ShadowMediaPlayer accepts a data source only if media info was registered for it.
            // Here that is 12_000 ms long with no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(new File(v.path))),
                    new ShadowMediaPlayer.MediaInfo(12_000, 0));
        }
        TM_PlayerVideoplayeractivity p = open(TM_PlayerVideoplayeractivity.class,
                new Intent(app, TM_PlayerVideoplayeractivity.class).putExtra("list", list).putExtra("index", 0));
        // Robolectric never creates the surface by itself, so each holder callback is called by
        // hand. The player starts preparing only once the surface exists.
        for (SurfaceHolder.Callback c : shadowOf(p.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(p.surfaceView.getHolder());
        }
        idle();
        return p;
    }

    @Test
    public void playerPreparesOnTheSurfacePlaysAndTakesTheVideoProportions() throws Exception {
        TM_PlayerVideoplayeractivity p = player("a.mp4");
        assertTrue(p.mp.isPlaying());
        assertEquals(View.GONE, p.findViewById(R.id.loading).getVisibility());
        // The shadow's getVideoWidth() and getVideoHeight() read these fields, so they are set
        // before the size callback is called.
        ReflectionHelpers.setField(shadowOf(p.mp), "videoWidth", 160);
        ReflectionHelpers.setField(shadowOf(p.mp), "videoHeight", 120);
        p.onVideoSizeChanged(p.mp, 160, 120);
        ViewGroup.LayoutParams lp = p.surfaceView.getLayoutParams();
        assertEquals(p.findViewById(R.id.view_video_container).getWidth(), lp.width);
        // 160 by 120 is 4:3, about 1.333, and the surface fills the container's width at that
        // ratio.
        assertEquals(160f / 120f, (float) lp.width / lp.height, 0.01f);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeFitsAWideVideoOfLowResolutionToTheScreenWidth() throws Exception {
        TM_PlayerVideoplayeractivity p = player("a.mp4");
        ReflectionHelpers.setField(shadowOf(p.mp), "videoWidth", 160);
        // 160 by 40 is a ratio of 4, so in landscape the surface takes the full screen width and a
        // quarter of it as height.
        ReflectionHelpers.setField(shadowOf(p.mp), "videoHeight", 40);
        p.onVideoSizeChanged(p.mp, 160, 40);
        ViewGroup.LayoutParams lp = p.surfaceView.getLayoutParams();
        assertEquals(p.getResources().getDisplayMetrics().widthPixels, lp.width);
        assertEquals(4f, (float) lp.width / lp.height, 0.05f);
    }

    @Test
    public void controllerPausesResumesSeeksGoesFullscreenAndBack() throws Exception {
        TM_PlayerVideoplayeractivity p = player("a.mp4");
        VideoController c = p.controls;
        c.playPauseButton.performClick();
        assertFalse(p.mp.isPlaying());
        c.playPauseButton.performClick();
        assertTrue(p.mp.isPlaying());
        // Calls the listener as a user drag would, with fromUser true and a position in
        // milliseconds.
        shadowOf(c.seekBar).getOnSeekBarChangeListener().onProgressChanged(c.seekBar, 4_000, true);
        idle();
        // A user move of the seek bar to 4_000 seeks the player to that same position.
        assertEquals(4_000, p.mp.getCurrentPosition());
        c.fullscreenButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, p.getRequestedOrientation());
        // The back control is found inside the controller's root view, and pressing it finishes
        // the activity.
        c.root.findViewById(R.id.ctrl_back).performClick();
        assertTrue(p.isFinishing());
    }

    @Test
    public void controllerNextAndPreviousStopAtTheEnds() throws Exception {
        TM_PlayerVideoplayeractivity p = player("a.mp4", "b.mp4");
        View root = p.controls.root;
        root.findViewById(R.id.ctrl_previous).performClick();
        // At index 0, previous only shows a toast and stays on the first video.
        assertEquals("this is the first tempVideo", ShadowToast.getTextOfLatestToast());
        root.findViewById(R.id.ctrl_next).performClick();
        assertEquals("b.mp4", p.controls.titleText.getText().toString());
        // Next loads b.mp4 into the same MediaPlayer as a new data source and starts it.
        assertEquals(DataSource.toDataSource(p, Uri.fromFile(new File(ext, "Movies/b.mp4"))),
                shadowOf(p.mp).getDataSource());
        assertTrue(p.mp.isPlaying());
        root.findViewById(R.id.ctrl_next).performClick();
        // At the last index, next only shows a toast.
        assertEquals("this is the last tempVideo", ShadowToast.getTextOfLatestToast());
        root.findViewById(R.id.ctrl_previous).performClick();
        assertEquals("a.mp4", p.controls.titleText.getText().toString());
    }

    @Test
    public void scannerFormatsRowsAndLoaderKeepsOnlyTheFoldersOwnVideos() throws Exception {
        // All three calls return empty lists before any video is added.
        assertTrue(new MediaScanner(app).scanVideos().isEmpty());
        assertTrue(new MediaScanner(app).scanFolders().isEmpty());
        assertTrue(new VideoLoader(app).loadVideos(ext.getPath()).isEmpty());
        video("Movies/one.mp4", "One", false);
        // An empty title here and a null title on the next line both show as the file name.
        video("Movies/sub/two.mp4", "", false);
        video("Mo_ies/three.mp4", null, false);
        // 1572864 bytes is 1.5 × 1048576, so it shows as 1.5. 3725000 ms is 3725 s, which is 1 h 2
        // min 5 s and shows as 1:02:05.
        store.db.execSQL("UPDATE video SET _size = 1572864, duration = 3725000 WHERE title = 'One'");
        List<VideoItem> all = new MediaScanner(app).scanVideos();
        // The rows come in ascending path order. Mo_ies comes first because '_' sorts before 'v',
        // and Movies/one.mp4 comes before Movies/sub/two.mp4.
        assertEquals("three.mp4", all.get(0).title);
        VideoItem one = all.get(1);
        assertEquals("One 1:02:05 1.5 160x120", one.title + " " + one.duration + " " + one.size + " " + one.resolution);
        assertEquals("two.mp4 01:05", all.get(2).title + " " + all.get(2).duration);
        // Only one.mp4 is returned for Movies, because two.mp4 is in a subfolder and not in the
        // folder itself.
        assertEquals(List.of(one.path), paths(new VideoLoader(app).loadVideos(new File(ext, "Movies").getPath())));
        // In a SQL LIKE pattern '_' matches any single character, so this also checks that the
        // Movies videos are not returned for Mo_ies.
        assertEquals(List.of(all.get(0).path), paths(new VideoLoader(app).loadVideos(new File(ext, "Mo_ies").getPath())));
    }

    private static List<String> paths(List<VideoItem> videos) {
        List<String> paths = new ArrayList<>();
        for (VideoItem v : videos) paths.add(v.path);
        return paths;
    }

    @Test
    public void fileSizeAndNameRulesOfPropertiesAndRename() throws Exception {
        // A directory has no size to show, so it reads Unknown.
        assertEquals("Unknown", VideoListAdapter.formatFileSize(ext));
        File f = new File(ext, "size.bin");
        String[] expected = {"512.0B", "1.5KB", "3.0MB"};
        // 1536 is 1.5 × 1024 and shows as 1.5KB. 3 × 1048576 shows as 3.0MB. The same file is
        // resized in place for each case.
        long[] sizes = {512, 1536, 3 * 1048576};
        for (int i = 0; i < sizes.length; i++) {
            try (RandomAccessFile file = new RandomAccessFile(f, "rw")) {
                file.setLength(sizes[i]);
            }
            assertEquals(expected[i], VideoListAdapter.formatFileSize(f));
        }
        // Only the last extension is removed. A name with no dot comes back unchanged.
        assertEquals("a.b", VideoListAdapter.stripExtension("a.b.mp4"));
        assertEquals("clip", VideoListAdapter.stripExtension("clip"));
    }
}
