/*
 * Binds each path to a row showing the file name and a Glide thumbnail of the file. Taps are
 * reported to a PlaylistItemListener by position, so what a tap does is up to whoever supplies the
 * listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvolin.videoplayer.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The player's playlist strip: a thumbnail and the file name for each video path; a tap hands the
 * position to the listener.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.ItemHolder> {
    public Context context;
    public ArrayList<String> paths;
    public PlaylistItemListener listener;

    public PlaylistAdapter(Context context, ArrayList<String> paths, PlaylistItemListener listener) {
        this.context = context;
        this.paths = paths;
        this.listener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.playlist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        File file = new File(paths.get(position));
        // The name is the last segment of the path, with its extension included.
        holder.name.setText(file.getName());
        // centerCrop fills the thumbnail view and trims what overflows.
        Glide.with(context).load(file).centerCrop().into(holder.thumbnail);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            // position is captured at bind time; if rows shift without a rebind, the listener
            // receives the index the row had when it was bound.
            public void onClick(View view) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView name;

        public ItemHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.playlist_thumb);
            name = view.findViewById(R.id.playlist_name);
        }
    }
}
