/*
 * Lists the child groups of one section and opens the articles of the tapped group. Group pages
 * arrive through DataHolder, while the title and icon come through intent extras. A tap filters
 * the global MainActivity.displayPages down to pages whose parent ID equals that group's ID,
 * stores them in DataHolder and starts ArticleListActivity for a result. If that activity returns
 * while StaticValues.AUTOLOAD is 5, this screen also finishes with RESULT_OK, passing the return
 * further up. The banner ad becomes visible only after it loads.
 */
package com.pelsalia.masterlearnc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pelsalia.masterlearnc.R;
import com.pelsalia.masterlearnc.adapter.GroupListAdapter;
import com.pelsalia.masterlearnc.bean.DisplayPage;
import com.pelsalia.masterlearnc.utils.DataHolder;
import com.pelsalia.masterlearnc.utils.NonScrollListView;
import com.pelsalia.masterlearnc.utils.StaticValues;
import com.pelsalia.masterlearnc.utils.Util;

import java.util.ArrayList;
import java.util.Collection;

public class GroupListActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView groupTitle;
    NonScrollListView groupList;
    /**
     * Filled once in onCreate from DataHolder; adapter positions index into this list.
     */
    ArrayList<DisplayPage> groupDisplayPages = new ArrayList<>();
    /**
     * Reused for every tap: it is cleared and refilled in loadArticleActivity before being handed
     * to DataHolder.
     */
    ArrayList<DisplayPage> articleDisplayPages = new ArrayList<>();
    GroupListAdapter groupListAdapter;

    /**
     * Request code for ArticleListActivity; onActivityResult does not compare against it.
     */
    public final int ACTION_LINK_MOVE = 2000;

    String TAG = "GroupListActivity";

    AdView adView;


    ImageView groupIcon;

    int groupIconId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        Intent intent = getIntent();
        String title = intent.getStringExtra("GROUP_TITLE");
        // The cast assumes the caller stored a collection of DisplayPage under GROUP_DISPLAY_PAGES
        // before starting this activity.
        groupDisplayPages.addAll((Collection<? extends DisplayPage>) DataHolder.get().getLargeData(DataHolder.GROUP_DISPLAY_PAGES));

        groupIconId = intent.getIntExtra("IMAGE", 0);


        groupTitle = (TextView) findViewById(R.id.group_title);
        groupList = (NonScrollListView) findViewById(R.id.group_list);
        adView = (AdView) findViewById(R.id.adView);

        groupIcon = (ImageView) findViewById(R.id.group_icon);

        Util.setFullScreen(this);

        // A missing IMAGE extra gives 0, in which case the icon set in the layout is kept.
        if(groupIconId != 0)
            groupIcon.setImageResource(groupIconId);


        groupTitle.setText(title);
        groupListAdapter = new GroupListAdapter(this,groupDisplayPages);
        groupList.setAdapter(groupListAdapter);

        groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                loadArticleActivity(position);
            }
        });

        loadAd();
    }


    /**
     * The banner starts hidden. It stays hidden unless the stored AdsStopperKey counter exceeds
     * native_ad_end_count and the device is online. It becomes visible only from onAdLoaded and is
     * hidden again on failure.
     */
    void loadAd(){
        adView.setVisibility(View.GONE);
        if(Util.retrieveIntFromSharedPrefrence(this,StaticValues.AdsStopperKey) > getResources().getInteger(R.integer.native_ad_end_count)) {
            if (Util.isOnline(GroupListActivity.this)) {
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(getResources().getString(R.string.test_device_1))
                        .addTestDevice(getResources().getString(R.string.test_device_2))
                        .build();
                adView.loadAd(adRequest);

                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        adView.setVisibility(View.GONE);
                        super.onAdFailedToLoad(i);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Log.d(TAG, "Adding View  : " + adView);
                        adView.setVisibility(View.VISIBLE);
                    }
                });

            } else
                adView.setVisibility(View.GONE);
        }
    }



    /**
     * The single-argument form starts the article list at position 0.
     */
    public void loadArticleActivity(int position) {
        loadArticleActivity(position,0);
    }

    public void loadArticleActivity(int position,int articlePosition) {

        articleDisplayPages.clear();
        for (int i = 0; i < MainActivity.displayPages.size(); i++) {
            // The null check skips top-level pages that have no parent. If the tapped group's
            // current ID is "7", every page with parent ID "7" is collected, in the order of
            // MainActivity.displayPages.
            if (MainActivity.displayPages.get(i).getParentID() != null && MainActivity.displayPages.get(i).getParentID().equals(groupDisplayPages.get(position).getCurrentID())) {
                articleDisplayPages.add(MainActivity.displayPages.get(i));
            }
        }

        Log.d(TAG, "articlePosition : sent to articleactivity : " + articlePosition);

        DataHolder.get().setLargeData(DataHolder.ARTICLE_DISPLAY_PAGES, articleDisplayPages);


        Intent intent = new Intent(this, ArticleListActivity.class);
        intent.putExtra("ARTICLE_POSITION", articlePosition);
        intent.putExtra("ARTICLE_TITLE", groupDisplayPages.get(position).getTitle());
        startActivityForResult(intent,ACTION_LINK_MOVE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult : " + resultCode);

        Log.d(TAG, "#BACK Group List Activity");
        // Every returning result reaches this check; resultCode and data are only logged. With
        // AUTOLOAD at 5, the intent that started this screen is returned as its result, so the
        // caller's own onActivityResult can react in turn.
        if (StaticValues.AUTOLOAD == 5) {
            Log.d(TAG, "#BACK Group List Activity Auto Load");
            setResult(RESULT_OK, getIntent());
            finish();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // Closes with no custom animation; super is still called afterwards.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
