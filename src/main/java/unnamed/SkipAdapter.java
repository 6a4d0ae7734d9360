/*
 * Shows each SkipItem's title and an icon that Glide loads from the item's icon string. A tap
 * opens the item's link with an ACTION_VIEW intent, and the system chooses which app handles it.
 * The constructor keeps the list and activity it is given.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvolin.videoplayer.R;

import java.util.ArrayList;

/**
 * The more-apps row of the skip and exit screens: icon and title of each app; a tap opens its link.
 */
public class SkipAdapter extends RecyclerView.Adapter<SkipAdapter.Holder> {
    public ArrayList<SkipItem> items;
    public Activity activity;

    public SkipAdapter(ArrayList<SkipItem> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_skip, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final SkipItem item = items.get(position);
        holder.title.setText(item.getTitle());
        // The icon string goes to Glide unchanged, so any form Glide can load from a string works
        // here.
        Glide.with(activity).load(item.getIcon()).into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uri.parse does not validate the link. If no installed app can handle the
                // resulting intent, startActivity throws ActivityNotFoundException.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;

        public Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.skip_icon);
            title = view.findViewById(R.id.skip_title);
        }
    }
}
