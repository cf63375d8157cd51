/*
 * Builds the main screen from data that must already be in DataHolder: the page list is stored in
 * the static displayPages field for other screens to read, and the SettingsBean supplies the tab
 * titles. The deep-link extra is attached to the shared HomeFragment instance before the pager
 * adapter hands that instance out. The options menu either opens another screen or calls a Util
 * helper.
 */
package com.pelsalia.masterlearnc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.pelsalia.masterlearnc.R;
import com.pelsalia.masterlearnc.bean.DisplayPage;
import com.pelsalia.masterlearnc.bean.SettingsBean;
import com.pelsalia.masterlearnc.fragments.FavouriteFragment;
import com.pelsalia.masterlearnc.fragments.HomeFragment;
import com.pelsalia.masterlearnc.utils.DataHolder;
import com.pelsalia.masterlearnc.utils.StaticValues;
import com.pelsalia.masterlearnc.utils.Util;

import java.util.ArrayList;

/**
 * Main screen: the home and favourite tabs, titled from the SettingsBean, and the menu that opens
 * visit us, license, contact us and more apps.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static so that SearchActivity can read this list and pass it to Util.loadGroupById. onCreate
     * replaces the reference rather than filling it, so a holder of the old list keeps the old
     * contents.
     */
    public static ArrayList<DisplayPage> displayPages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Util.setFullScreen(this);

        // Unchecked casts: they rely on DataHolder storing an ArrayList of DisplayPage under
        // DISPLAY_PAGES and a SettingsBean under SETTINGS.
        displayPages = (ArrayList<DisplayPage>) DataHolder.get().getLargeData(DataHolder.DISPLAY_PAGES);
        final SettingsBean settingsBean = (SettingsBean) DataHolder.get().getLargeData(DataHolder.SETTINGS);

        // A deep link from SplashActivity goes on to HomeFragment, which opens the linked article.
        Bundle arguments = new Bundle();
        // getStringExtra returns null when the intent has no such extra, so a normal start passes
        // a null INTENTURI.
        arguments.putString("INTENTURI", getIntent().getStringExtra("INTENTURI"));
        // Set before setAdapter, so the instance the pager adds already carries the deep link.
        HomeFragment.getInstance().setArguments(arguments);

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // getCount fixes the positions at 0 and 1. Every position other than 0 gets the
                // favourite tab, and the same singleton instances are returned each time.
                return position == 0 ? HomeFragment.getInstance() : FavouriteFragment.getInstance();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // settingsBean is final so this anonymous adapter can capture it. The sample data
                // gives "LEARN" and "FAVOURITE".
                return position == 0 ? settingsBean.getHomeFragmentName() : settingsBean.getFavouriteFragmentName();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_visit_us:
            case R.id.action_license:
                // Both items open VisitUsWebview. The static flag, set just before the start, is
                // true only for the license item and tells that screen which page to show.
                StaticValues.isLicense = item.getItemId() == R.id.action_license;
                startActivity(new Intent(this, VisitUsWebview.class));
                return true;
            case R.id.action_contact_us:
                // The recipient list is a one-element array built from the contact_email string
                // resource.
                Util.composeEmail(this, new String[]{getResources().getString(R.string.contact_email)});
                return true;
            case R.id.action_more_apps:
                Util.openMoreApps(this);
                return true;
            default:
                // Ids not handled above go to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }
}
