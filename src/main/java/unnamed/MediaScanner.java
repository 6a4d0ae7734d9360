/*
 * Queries MediaStore's external video table for a fixed set of columns and turns each row into a
 * VideoItem. Each item gets a formatted duration, a size in megabytes and a "WxH" resolution.
 * scanVideos takes every video, and scanFolders groups that same list by parent directory and
 * counts the videos in each. formatTime is shared with VideoController, which prints playback
 * times with it.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Reads the videos of the media store, and the folders that hold them.
 */
public class MediaScanner {
    /**
     * This projection is used by every query; toVideoItem looks each column up by name and throws
     * if one is absent from the cursor.
     */
    public static final String[] COLUMNS = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT};
    public Context context;

    public MediaScanner(Context context) {
        this.context = context;
    }

    public ArrayList<VideoItem> scanVideos() {
        // A null selection with null arguments matches every row of the video table.
        return query(null, null);
    }

    /**
     * Each folder holding videos, in path order, with its video count.
     */
    public ArrayList<FolderItem> scanFolders() {
        // Keyed by directory path. LinkedHashMap keeps insertion order, and that order is path
        // order because query sorts by the DATA column.
        LinkedHashMap<String, FolderItem> folders = new LinkedHashMap<>();
        for (VideoItem video : scanVideos()) {
            File dir = new File(video.path).getParentFile();
            FolderItem folder = folders.get(dir.getPath());
            if (folder == null) {
                folder = new FolderItem(dir.getName(), dir.getPath());
                folders.put(dir.getPath(), folder);
            }
            // A new FolderItem starts with count 0, so the first video found in its folder makes
            // the count 1.
            folder.count++;
        }
        return new ArrayList<>(folders.values());
    }

    /**
     * The videos that match the selection, sorted by path; a null cursor gives an empty list.
     */
    public ArrayList<VideoItem> query(String selection, String[] selectionArgs) {
        ArrayList<VideoItem> videos = new ArrayList<>();
        // The last argument is the sort order: rows come back ordered by file path.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, COLUMNS,
                selection, selectionArgs, MediaStore.Video.Media.DATA);
        if (cursor == null) {
            return videos;
        }
        while (cursor.moveToNext()) {
            videos.add(toVideoItem(cursor));
        }
        cursor.close();
        return videos;
    }

    public static VideoItem toVideoItem(Cursor cursor) {
        VideoItem video = new VideoItem();
        video.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
        video.name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
        video.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
        if (video.title == null || video.title.isEmpty()) {
            video.title = new File(video.path).getName();
        }
        video.duration = formatTime(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
        // Megabytes here are 1048576 bytes. bytes * 100 is computed in long before being divided
        // as a double, then rounded to whole hundredths and divided by 100.0.
        long bytes = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
        // two decimals at most: 1572864 bytes gives "1.5"
        video.size = String.valueOf(Math.round(bytes * 100 / 1048576.0) / 100.0);
        // A 1920 by 1080 video gives "1920x1080".
        video.resolution = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH)) + "x"
                + cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT));
        return video;
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from an hour on.
     */
    public static String formatTime(long millis) {
        // Milliseconds are cut down to whole seconds. For example, 3725000 ms is 3725 s, at least
        // 3600, so it prints "1:02:05". 65000 ms is 65 s and prints "01:05".
        long s = millis / 1000;
        if (s >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
