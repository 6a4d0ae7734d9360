/*
 * Shows the status videos as a two-column grid of thumbnails. Each time the view is created, the
 * list is rebuilt from PhotosFragment.statusFiles with the video extensions and stored in the
 * field that the adapter reads for its count, its tiles and its playlist. Tiles reuse
 * ImageGridAdapter.TileHolder. A tap sends the whole list and the tapped position to
 * Player_Activity under "Video_play_list" and "pos_playlist".
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvolin.videoplayer.Activity.Player_Activity;
import com.fenvolin.videoplayer.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The Videos tab of SaverTabsFragment: the WhatsApp status videos as a two-column grid of
 * thumbnails; a tap plays them in Player_Activity from that one.
 */
public class VideosFragment extends Fragment {

    /**
     * Holds full file paths in the order statusFiles returns. It is set in onCreateView before the
     * adapter exists and is null until then. When there is no status folder it is empty, and the
     * grid shows no tiles, as ImagesTest checks.
     */
    public ArrayList<String> videos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is reassigned on every view creation, so a tab whose view is rebuilt shows
        // files added since the last time.
        videos = PhotosFragment.statusFiles(".mp4", ".3gp", ".mkv", ".webm", ".avi", ".mov");
        RecyclerView grid = (RecyclerView) inflater.inflate(R.layout.status_grid, container, false);
        // A span count of 2 gives two tiles per row.
        grid.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        grid.setAdapter(new VideoTileAdapter());
        return grid;
    }

    /**
     * This adapter borrows the holder type of the image grid, so the status_video_tile layout must
     * hold the view that TileHolder binds as image.
     */
    class VideoTileAdapter extends RecyclerView.Adapter<ImageGridAdapter.TileHolder> {

        @NonNull
        @Override
        public ImageGridAdapter.TileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ImageGridAdapter.TileHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.status_video_tile, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final ImageGridAdapter.TileHolder holder, int position) {
            // Glide decodes a frame of the video file as its thumbnail.
            Glide.with(VideosFragment.this).load(new File(videos.get(position))).centerCrop().into(holder.image);
            // A listener is set on every bind because holders are recycled. It replaces the
            // listener of the tile's previous item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), Player_Activity.class);
                    // The player gets every status video, not just the tapped one. Tapping the
                    // second of v1.mp4 and v2.mp4 sends [v1, v2] with position 1.
                    intent.putStringArrayListExtra("Video_play_list", videos);
                    // The position is read when the tap happens, not captured at bind time, so it
                    // follows the tile's current place in the adapter.
                    intent.putExtra("pos_playlist", holder.getBindingAdapterPosition());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }
    }
}
