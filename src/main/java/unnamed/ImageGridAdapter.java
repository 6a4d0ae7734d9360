/*
 * Loads each path in the list into a grid tile with Glide. A tap sends the whole path list, the
 * tapped position and that image's path to Full_image_Activity, so it can open at that image and
 * page through the rest. The list is the caller's own, held without copying.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvolin.videoplayer.Activity.Full_image_Activity;
import com.fenvolin.videoplayer.R;

import java.util.ArrayList;

/**
 * Grid of image tiles over a list of file paths; a tap opens Full_image_Activity at that image.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.TileHolder> {

    public Activity activity;
    public ArrayList<String> paths;

    public ImageGridAdapter(Activity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @NonNull
    @Override
    public TileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TileHolder(LayoutInflater.from(activity).inflate(R.layout.image_tile, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final TileHolder holder, int position) {
        // centerCrop scales the image to cover the whole tile and trims what overflows, so tiles
        // stay uniform whatever the image's aspect ratio.
        Glide.with(activity).load(paths.get(position)).centerCrop().into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not captured at bind time, so it
                // reflects any moves since the holder was bound.
                int pos = holder.getBindingAdapterPosition();
                Intent intent = new Intent(activity, Full_image_Activity.class);
                // The receiving activity reads the list by "list", the index by "pos" and the path
                // by "path". Index pos of the list is always the same path as "path".
                intent.putStringArrayListExtra("list", paths);
                intent.putExtra("pos", pos);
                intent.putExtra("path", paths.get(pos));
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public static class TileHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public TileHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.tile_image);
        }
    }
}
