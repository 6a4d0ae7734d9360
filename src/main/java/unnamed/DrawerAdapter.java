/*
 * Fills each row of a drawer list with one DrawerItem's icon and name. getView reuses the row the
 * list hands back when there is one, or inflates the layout given to the constructor, then binds
 * the item at that position into it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.videoplayer.R;

/**
 * The rows of MainActivity's drawer list, each inflated from the given row layout.
 */
public class DrawerAdapter extends ArrayAdapter<DrawerItem> {
    public int rowLayout;

    public DrawerAdapter(Context context, int rowLayout, DrawerItem[] items) {
        super(context, rowLayout, items);
        this.rowLayout = rowLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent is passed only for layout params; with attachToRoot false the list adds the
        // row itself.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
        DrawerItem item = getItem(position);
        ((ImageView) row.findViewById(R.id.drawer_icon)).setImageResource(item.icon);
        ((TextView) row.findViewById(R.id.drawer_name)).setText(item.name);
        return row;
    }
}
