package unnamed;

import android.content.Context;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Loads the videos that lie directly in one folder.
 */
public class VideoLoader {
    public Context context;

    public VideoLoader(Context context) {
        this.context = context;
    }

    /**
     * Returns only the videos whose file lies directly in folderPath, not in its subfolders.
     * folderPath is used as given in the pattern, so it should not end with a separator.
     */
    public ArrayList<VideoItem> loadVideos(String folderPath) {
        ArrayList<VideoItem> videos = new MediaScanner(context).query(MediaStore.Video.Media.DATA + " LIKE ?",
                new String[]{folderPath + "/%"});
        // LIKE also matches subfolders (and treats _ and % in the path as wildcards)
        for (Iterator<VideoItem> it = videos.iterator(); it.hasNext(); ) {
            // Both sides go through File, so trailing separators are dropped before the paths are
            // compared.
            if (!new File(it.next().path).getParent().equals(new File(folderPath).getPath())) {
                it.remove();
            }
        }
        return videos;
    }
}
