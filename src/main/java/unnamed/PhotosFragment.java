package unnamed;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.videoplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * The Photos tab of SaverTabsFragment: the WhatsApp status images in a two-column grid.
 */
public class PhotosFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root of this layout is the RecyclerView itself.
        RecyclerView grid = (RecyclerView) inflater.inflate(R.layout.status_grid, container, false);
        grid.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        grid.setAdapter(new ImageGridAdapter(requireActivity(),
                statusFiles(".jpg", ".jpeg", ".png", ".gif", ".webp")));
        return grid;
    }

    /**
     * Paths of the files in WhatsApp/Media/.Statuses of external storage whose names end with one
     * of the extensions, sorted by path; empty when the folder is missing or unreadable.
     */
    public static ArrayList<String> statusFiles(String... extensions) {
        ArrayList<String> paths = new ArrayList<>();
        // listFiles gives null when the folder is missing or unreadable.
        File[] files = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses").listFiles();
        if (files == null) {
            return paths;
        }
        // File order is path order.
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            for (String extension : extensions) {
                // isFile skips directories whose names happen to end with an image extension.
                if (file.isFile() && name.endsWith(extension)) {
                    paths.add(file.getPath());
                    // Stops at the first matching extension, so each file is added at most once.
                    break;
                }
            }
        }
        return paths;
    }
}
