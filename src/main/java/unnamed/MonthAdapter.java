/*
 * Flattens a map of date key to videos into one row list, each key followed by its videos, and
 * shows keys as heading rows and videos as thumbnail rows. The keys set decides which groups
 * appear and in what order. A tap on a video looks up its group by the video's date, builds that
 * group's path list and starts Player_Activity at the video's index in it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvolin.videoplayer.Activity.Player_Activity;
import com.fenvolin.videoplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * The timeline list: a heading per date key, then that date's videos. A tap on a video plays its
 * group in Player_Activity from that video.
 */
public class MonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The row type comes from the row object's class: String rows are headings, and all other rows
     * are videos.
     */
    public static final int HEADING = 0, VIDEO = 1;

    public Context context;
    public LinkedHashMap<String, List<VideoItem2>> groups;
    /** Headings (String) and videos (VideoItem2) in display order. */
    public List<Object> rows = new ArrayList<>();

    public MonthAdapter(Context context, LinkedHashMap<String, List<VideoItem2>> groups, Set<String> keys) {
        this.context = context;
        this.groups = groups;
        // Every key needs an entry in groups, because its whole list is appended right after the
        // heading.
        for (String key : keys) {
            rows.add(key);
            rows.addAll(groups.get(key));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // This holds as long as headings are the only String objects in rows.
        return rows.get(position) instanceof String ? HEADING : VIDEO;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == HEADING) {
            // These are anonymous subclasses because RecyclerView.ViewHolder is abstract. Binding
            // looks child views up by id on each call instead of caching them.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_month_heading, parent, false)) {
            };
        }
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_timeline_video, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (getItemViewType(position) == HEADING) {
            ((TextView) view.findViewById(R.id.month_title)).setText((String) rows.get(position));
            return;
        }
        final VideoItem2 video = (VideoItem2) rows.get(position);
        ((TextView) view.findViewById(R.id.video_title)).setText(video.title);
        ((TextView) view.findViewById(R.id.video_duration)).setText(video.duration);
        Glide.with(context).load(new File(video.path)).into((ImageView) view.findViewById(R.id.video_thumb));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group is found by video.date, so that field must equal the key under which
                // the video was grouped.
                List<VideoItem2> group = groups.get(video.date);
                ArrayList<String> paths = new ArrayList<>();
                for (VideoItem2 item : group) {
                    paths.add(item.path);
                }
                Intent intent = new Intent(context, Player_Activity.class);
                intent.putStringArrayListExtra("Video_play_list", paths);
                // This is the video's index within its own group, not its row position, which
                // counts the headings above it.
                intent.putExtra("pos_playlist", group.indexOf(video));
                context.startActivity(intent);
            }
        });
    }
}
