/*
 * Reads every image in MediaStore's external image table, groups the paths by parent directory and
 * lists one row per directory with its bucket name and image count. names and images are parallel
 * lists filled by loadFolders before the adapter is set: index i of each describes the same
 * folder, and the inner adapter reads both directly. A tap sends that folder's name and path list
 * to Imagelist_Activity.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.videoplayer.Activity.Imagelist_Activity;
import com.fenvolin.videoplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The Gallery tab: the folders holding images (from MediaStore.Images) with their image counts;
 * a tap opens that folder's images in Imagelist_Activity.
 */
public class SecondContentFragment extends Fragment {

    /**
     * Each entry is the bucket display name of the first image seen in that directory, at the same
     * index as its paths in images.
     */
    public final ArrayList<String> names = new ArrayList<>();
    /**
     * Each folder's image paths, in the order the cursor returned them.
     */
    public final ArrayList<ArrayList<String>> images = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.image_folders_fragment, container, false);
        loadFolders();
        RecyclerView list = root.findViewById(R.id.image_folder_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(new FolderRowAdapter());
        return root;
    }

    /** Groups the image paths by their directory, in first-seen order. */
    private void loadFolders() {
        // Both lists are cleared first because onCreateView can run again on the same fragment,
        // and refilling them without clearing would list every folder twice.
        names.clear();
        images.clear();
        String[] projection = {MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
        Cursor cursor = requireContext().getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        if (cursor == null) {
            return;
        }
        // Maps each directory path to its index in names and images. Keying by path rather than
        // bucket name keeps two directories with the same name apart.
        LinkedHashMap<String, Integer> indexOfDir = new LinkedHashMap<>();
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            String dir = new File(path).getParent();
            Integer index = indexOfDir.get(dir);
            if (index == null) {
                // The new index is the list size before adding, which keeps the map and both lists
                // aligned: the first directory gets 0, the second 1.
                index = names.size();
                indexOfDir.put(dir, index);
                names.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)));
                images.add(new ArrayList<String>());
            }
            images.get(index).add(path);
        }
        cursor.close();
    }

    /**
     * Declared as an inner class so it can read the fragment's lists and call its getActivity and
     * startActivity.
     */
    class FolderRowAdapter extends RecyclerView.Adapter<FolderRowAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_folder_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final Holder holder, int position) {
            holder.name.setText(names.get(position));
            // The label always reads "images", including for a folder with a single image.
            holder.count.setText(images.get(position).size() + " images");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, matching the row the holder shows
                    // at that moment.
                    int pos = holder.getBindingAdapterPosition();
                    Intent intent = new Intent(getActivity(), Imagelist_Activity.class);
                    intent.putExtra("name", names.get(pos));
                    intent.putStringArrayListExtra("images", images.get(pos));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return names.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView name, count;

            Holder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.image_folder_name);
                count = itemView.findViewById(R.id.image_folder_count);
            }
        }
    }
}
