/*
 * Shows one row per FolderItem with its name and video count. A tap starts
 * TM_Recycler_Videofragment with the key "folder" and the folder's path and name as extras, so the
 * target knows which folder to list. The constructor keeps the list it is given rather than a
 * copy, so later changes to that list show up only after the adapter is notified.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.videoplayer.R;
import com.fenvolin.videoplayer.TM_Fragments.TM_Recycler_Videofragment;

import java.util.List;

/**
 * A row per video folder (name and video count); a tap opens that folder's videos.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
    public Context context;
    public List<FolderItem> folders;

    public FolderAdapter(Context context, List<FolderItem> folders) {
        this.context = context;
        this.folders = folders;
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderViewHolder(LayoutInflater.from(context).inflate(R.layout.folder_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        final FolderItem folder = folders.get(position);
        holder.nameText.setText(folder.name);
        // Only a count of exactly 1 is singular: 1 gives "1 video", while 0 and 2 give "0 videos"
        // and "2 videos".
        holder.countText.setText(folder.count + (folder.count == 1 ? " video" : " videos"));
        // Each bind sets a new listener, so a recycled holder opens the folder it now shows and
        // not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras name the folder by path, which the target needs to find its videos,
                // and by name, for display.
                Intent intent = new Intent(context, TM_Recycler_Videofragment.class);
                intent.putExtra("key", "folder");
                intent.putExtra("folder_path", folder.path);
                intent.putExtra("folder_name", folder.name);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, countText;

        public FolderViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.folder_name);
            countText = (TextView) itemView.findViewById(R.id.folder_count);
        }
    }
}
