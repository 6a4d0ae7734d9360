/*
 * Shows a two-page pager with Photos and Videos fragments, under a TabLayout whose tabs use
 * inflated custom views. The selected tab gets a highlighted view and the others get a plain one.
 * onCreateView wires this up in order: pager adapter, localized titles, tab binding, initial
 * custom views, then the selection listener. Ads are resumed and paused through AdHelper as the
 * fragment resumes and pauses.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenvolin.videoplayer.R;

import java.util.ArrayList;
import java.util.List;

public class SaverTabsFragment extends Fragment {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Holds the localized tab labels, indexed by tab position. Every custom tab view reads its
     * text from here, so the array must be filled before any of those views is built.
     */
    public  String[] tabTitles;


    public final void setupViewPager(ViewPager viewPager) {
        // Uses the child fragment manager because the pages live inside this fragment.
        TabsPagerAdapter adapter = new TabsPagerAdapter(getChildFragmentManager());
        // These page titles become the tabs' default text when setupWithViewPager runs. The custom
        // views set later show tabTitles instead.
        adapter.addFragment(new PhotosFragment(), "Photos");
        adapter.addFragment(new VideosFragment(), "Videos");


        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists. addFragment appends to both, so index i in
     * each list refers to the same page.
     */
    public static class TabsPagerAdapter extends FragmentPagerAdapter {

        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.saver_frangment, container, false);

        viewPager = (ViewPager) root.findViewById(R.id.viewpager2);
        setupViewPager(viewPager);

        // Filled after the adapter exists but before the tab loop, because createUnselectedTabView
        // indexes into it. It has two entries, matching the two pages added.
        tabTitles= new String[2];
        tabTitles[0]=getResources().getString(R.string.photos);
        tabTitles[1]=getResources().getString(R.string.n_videos);


        tabLayout = (TabLayout) root.findViewById(R.id.tablayout2);
        // Creates one tab per adapter page, so the loop below sees two tabs.
        tabLayout.setupWithViewPager(viewPager);

        // Iterate over all tabs and set the custom view
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Every tab starts with the plain look; selectFirstTab then restyles tab 0.
            tab.setCustomView(createUnselectedTabView(i));
        }
        selectFirstTab();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Keeps the pager in step with a tapped tab, then rebuilds that tab's view in the
                // highlighted style. Clearing the view to null first detaches the old custom view
                // before the new one is set.
                viewPager.setCurrentItem(tab.getPosition());
                // get the selected tab
                TabLayout.Tab selectedTab = tabLayout.getTabAt(tab.getPosition());

                // clear the current custom view
                selectedTab.setCustomView(null);

                // now set the custom view
                selectedTab.setCustomView(createSelectedTabView(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                // Gives the tab being left its plain style back, using the same clear-then-set
                // sequence as on selection.
                TabLayout.Tab unselectedTab = tabLayout.getTabAt(tab.getPosition());
                unselectedTab.setCustomView(null);
                unselectedTab.setCustomView(createUnselectedTabView(tab.getPosition()));

            }
        });


        return root;
    }



    /**
     * Inflates a fresh n_custom_tab view on each call, with the pressed text color and main_bg
     * background. position must be 0 or 1, since tabTitles has two entries.
     */
    public View createSelectedTabView(int position) {

        View v = LayoutInflater.from(getActivity()).inflate(R.layout.n_custom_tab, null);

        TextView tab = (TextView) v.findViewById(R.id.tab);
        // set the tab title
        tab.setText(tabTitles[position]);

        // selected style
        tab.setTextColor(getResources().getColor(R.color.tab_txt_press));
        tab.setBackgroundResource(R.drawable.main_bg);

        return v;
    }

    /**
     * Plain-style counterpart of createSelectedTabView: black text on a gray_box background.
     */
    public View createUnselectedTabView(int position) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.n_custom_tab, null);
        TextView tab = (TextView) v.findViewById(R.id.tab);
        // set the tab title
        tab.setText(tabTitles[position]);

        tab.setTextColor(getResources().getColor(R.color.black));
        tab.setBackgroundResource(R.drawable.gray_box);

        return v;
    }


    /**
     * Builds the same view as createSelectedTabView(0) and puts it on tab 0. The selection
     * listener is added only after this runs, so this is what makes the first tab look selected at
     * start.
     */
    public final void selectFirstTab() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.n_custom_tab, null);
        TextView tab = (TextView) v.findViewById(R.id.tab);
        // set the tab title
        tab.setText(tabTitles[0]);


        tab.setTextColor(getResources().getColor(R.color.tab_txt_press));
        tab.setBackgroundResource(R.drawable.main_bg);

        TabLayout.Tab firstTab = tabLayout.getTabAt(0);
        firstTab.setCustomView(null);
        firstTab.setCustomView(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ads follow the fragment's visibility: resumed here and paused in onPause.
        AdHelper.resume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        AdHelper.pause(getActivity());
    }


}
