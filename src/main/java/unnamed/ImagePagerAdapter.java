/*
 * Gives a ViewPager one ImageView per path, loaded by Glide and scaled to fit. The pager asks for
 * a page when it needs one and hands it back to destroyItem when it drops it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Pages of Full_image_Activity: one full-size image per path.
 */
public class ImagePagerAdapter extends PagerAdapter {

    public Context context;
    public ArrayList<String> paths;

    public ImagePagerAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        // fitCenter keeps the whole image visible inside the page, with empty bands where the
        // aspect ratios differ.
        Glide.with(context).load(paths.get(position)).fitCenter().into(image);
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The returned view is itself the page's key, which is why isViewFromObject compares by
        // identity.
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the ImageView returned by instantiateItem for this position.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
