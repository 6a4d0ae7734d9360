package unnamed;

import android.net.Uri;

/**
 * A video row as the timeline reads it from MediaStore, before it is dated and grouped.
 */
public class RawVideoItem {
    public String title;
    /**
     * Held as a Uri, unlike the String path that MediaScanner gives each VideoItem.
     */
    public Uri path;
    public String date;
    public String bucket;
    public String duration;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPath(Uri path) {
        this.path = path;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        // Only title, path and duration appear here; date and bucket are left out.
        return title + " (" + path + ", " + duration + ")";
    }
}
