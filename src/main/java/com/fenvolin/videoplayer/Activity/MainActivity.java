/*
 * Main screen with a navigation drawer and three swipeable tabs; onCreate builds the drawer and
 * then the tabs. Drawer taps go to selectDrawerItem, which switches the pager page, opens another
 * activity, or fires a store or share intent. Tab icons are tinted black when selected and white
 * when unselected. onRequestPermissionsResult handles two request codes: 1 closes the screen on
 * refusal, and 1234 clears app data and recreates the activity while storage access is still
 * missing.
 */
package com.fenvolin.videoplayer.Activity;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenvolin.videoplayer.R;

import java.util.ArrayList;
import java.util.Objects;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.DrawerAdapter;
import unnamed.DrawerItem;
import unnamed.OnewContentFragment;
import unnamed.SecondContentFragment;
import unnamed.SaverTabsFragment;

public class MainActivity extends AppCompatActivity {

    /**
     * The permissions checked one by one by hasMissingPermissions.
     */
    public static final String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public int selectedTabPosition;

    public static boolean permissionsRequested = false;

    public ArrayList<Fragment> fragments;
    public TabPagerAdapter pagerAdapter;

    public ListView drawerList;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        setupDrawer();
        setupTabs();

    }

    private void setupTabs() {

        // The order here fixes the tab indices 0 to 2, which selectDrawerItem also uses.
        fragments = new ArrayList<>();

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);

        fragments.add(new OnewContentFragment());
        fragments.add(new SecondContentFragment());
        fragments.add(new SaverTabsFragment());

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), getApplicationContext(), fragments);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // A limit of 3 keeps all three pages alive, so switching tabs does not rebuild their
        // fragments.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        // Tabs exist only after setupWithViewPager creates one per adapter page, so indices 0 to 2
        // depend on the three fragments added above.
        tabLayout.getTabAt(0).setIcon(R.drawable.folderr);
        tabLayout.getTabAt(1).setIcon(R.drawable.galleryy);
        tabLayout.getTabAt(2).setIcon(R.drawable.statuss);

        tabLayout.getTabAt(0).setText("Folder");
        tabLayout.getTabAt(1).setText("Gallery");
        tabLayout.getTabAt(2).setText("Status");

        selectedTabPosition = tabLayout.getSelectedTabPosition();
        // Only the tab selected at setup is tinted here; the other icons keep their drawable
        // colours until they are first unselected.
        tabLayout.getTabAt(selectedTabPosition).getIcon().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabLayout.getTabAt(tab.getPosition()).getIcon().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tabLayout.getTabAt(tab.getPosition()).getIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 1: only the first result is checked, and an empty array (a cancelled
            // request) counts as denied.
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("Activity", "Granted!");
                } else {
                    Log.d("Activity", "Denied!");
                    // The activity closes when the permission is refused or the request is
                    // cancelled.
                    finish();

                }
                return;
            }
            case 1234: {
                // Acts only when results came back and at least one storage permission is still
                // not granted.
                if (permissions.length > 0) {
                    if (hasMissingPermissions()) {
                        ActivityManager mngr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                        // Erases the app's stored user data. requireNonNull throws if the activity
                        // service is unavailable.
                        Objects.requireNonNull(mngr).clearApplicationUserData();
                        recreate();
                    }
                }
            }
        }
    }


    /**
     * Positions 0 to 2 switch the pager tab, 3 opens Timeline_Activity_, 4 opens this app's store
     * page through a market URI, and 5 shares a text link to it; any other value does nothing.
     */
    public void selectDrawerItem(int i) {
        switch (i) {
            case 0:
                viewPager.setCurrentItem(0);
                drawerLayout.closeDrawers();
                break;
            case 1:
                viewPager.setCurrentItem(1);
                drawerLayout.closeDrawers();
                break;
            case 2:
                viewPager.setCurrentItem(2);
                drawerLayout.closeDrawers();
                break;
            case 3:

                startActivity(new Intent(MainActivity.this, Timeline_Activity_.class));
                drawerLayout.closeDrawers();
                break;
            case 4:
                // This case does not close the drawer itself; DrawerItemClickListener closes it
                // after this method returns.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                break;
            case 5:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "Video PLayer Install app: https://play.google.com/store/apps/details?id=" + getPackageName());
                intent.setType("text/plain");
                startActivity(intent);
        }
    }

    public void createDrawerToggle() {
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    }

    public void setupDrawer() {
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.left_drawer);

        // The drawer lists four items, so taps arrive as positions 0 to 3.
        DrawerAdapter adapter = new DrawerAdapter(this, R.layout.list_view_item_row, new DrawerItem[]{
                new DrawerItem(R.drawable.folder_1, "Videos"),
                new DrawerItem(R.drawable.img_1, "Images"),
                new DrawerItem(R.drawable.status_1, "WhatsApp Status"),
                new DrawerItem(R.drawable.videotimeline_1, "Timeline Videos"),
        });

        drawerList.setAdapter(adapter);
        drawerList.setOnItemClickListener(new DrawerItemClickListener());
        // Set the drawer toggle as the DrawerListener
        drawerLayout = findViewById(R.id.drawer_layout);
        createDrawerToggle();
        // Registering the toggle lets it follow the drawer's open and close events.
        drawerLayout.setDrawerListener(drawerToggle);

        ImageView drawer_btn = (ImageView) findViewById(R.id.drawer_btn);
        drawer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button toggles the start-side drawer: it opens when closed and closes when
                // open.
                if (!drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.openDrawer(Gravity.START);
                } else {
                    drawerLayout.closeDrawer(Gravity.START);
                }
            }
        });
    }

    /**
     * Pages come straight from the fixed fragment list: position i returns fragment i, and the
     * count is the list size.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {
        public Context pager_adapter_context;
        public ArrayList<Fragment> pager_adapter_fragments;

        public TabPagerAdapter(FragmentManager fm, Context c, ArrayList<Fragment> fragments) {
            super(fm);
            pager_adapter_context = c;
            pager_adapter_fragments = fragments;

        }

        @Override
        public Fragment getItem(int position) {
            return pager_adapter_fragments.get(position);
        }

        @Override
        public int getCount() {
            return pager_adapter_fragments.size();
        }

    }

    /**
     * An inner class so it can reach selectDrawerItem and drawerLayout of the enclosing activity.
     */
    public class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectDrawerItem(position);
            // Close the drawer
            drawerLayout.closeDrawers();
        }
    }

    /**
     * Returns true as soon as any storage permission is not granted, and false only when all are
     * granted.
     */
    public final boolean hasMissingPermissions() {
        for (String permission : storagePermissions) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), permission)
                    != PackageManager.PERMISSION_GRANTED)
                return true;
        }
        return false;
    }

}
