/*
 * Builds a vertical RecyclerView with a FolderAdapter over MediaScanner's folder list. The folders
 * are scanned again each time the fragment's view is created.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.videoplayer.R;

/**
 * The Folder tab: the folders that hold videos, in a vertical list.
 */
public class OnewContentFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_folders, container, false);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.folder_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The media-store scan runs right here, on the main thread, during view creation.
        list.setAdapter(new FolderAdapter(getContext(), new MediaScanner(getContext()).scanFolders()));
        return view;
    }
}
