/*
 * Lists the titles of an article's pages, taken from the collection held in DataHolder, and opens
 * ArticleActivity at the tapped position. Before launching, it puts its own list back in
 * DataHolder so the next screen reads these pages. When the child screen returns with the shared
 * AUTOLOAD flag at 5, this screen also finishes with RESULT_OK, passing the return back up the
 * chain. The banner ad is requested only when a stored counter exceeds a resource threshold and
 * the device is online.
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
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pelsalia.masterlearnc.R;
import com.pelsalia.masterlearnc.adapter.ArticleDrawerListAdapter;
import com.pelsalia.masterlearnc.bean.DisplayPage;
import com.pelsalia.masterlearnc.bean.DrawerBean;
import com.pelsalia.masterlearnc.utils.DataHolder;
import com.pelsalia.masterlearnc.utils.NonScrollListView;
import com.pelsalia.masterlearnc.utils.StaticValues;
import com.pelsalia.masterlearnc.utils.Util;

import java.util.ArrayList;
import java.util.Collection;

public class ArticleListActivity extends AppCompatActivity {
    public final int ACTION_LINK_MOVE = 2000;
    String TAG ="ArticleListActivity";
    ArrayList<DisplayPage> articleDisplayPages = new ArrayList<>();
    ArrayList<DrawerBean> drawerBeen =new ArrayList<>();
    AdView adView;
    NonScrollListView articleList;
    ArticleDrawerListAdapter articleDrawerListAdapter;
    TextView articleTitle;
    Toolbar toolbar;
    /**
     * Read from the intent but not used by the code that follows.
     */
    int articlePosition=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_list);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        Intent intent =getIntent();
        String title= intent.getStringExtra("ARTICLE_TITLE");
        articlePosition=intent.getIntExtra("ARTICLE_POSITION",0);
        // The caller must have stored the pages under ARTICLE_DISPLAY_PAGES before starting this
        // activity.
        articleDisplayPages.addAll((Collection<DisplayPage>) DataHolder.get().getLargeData(DataHolder.ARTICLE_DISPLAY_PAGES));

        articleTitle =(TextView)findViewById(R.id.article_title);
        articleList =(NonScrollListView)findViewById(R.id.article_list);
        adView = (AdView) findViewById(R.id.adView);
        Util.setFullScreen(this);

        articleTitle.setText(title);
        loadDrawerList(articleDisplayPages);


        // loadDrawerList has already replaced drawerBeen and set an adapter. This builds a second
        // adapter over that same new list.
        articleDrawerListAdapter = new ArticleDrawerListAdapter(this, drawerBeen);
        articleList.setAdapter(articleDrawerListAdapter);

        articleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Re-stores this screen's list under the key that ArticleActivity reads, in case
                // another screen replaced it meanwhile. The tapped index i is passed as the
                // starting position.
                DataHolder.get().setLargeData(DataHolder.ARTICLE_DISPLAY_PAGES,articleDisplayPages);
                Intent intent = new Intent(ArticleListActivity.this, ArticleActivity.class);
                intent.putExtra("ARTICLE_POSITION",i);
                startActivityForResult(intent,ACTION_LINK_MOVE);
            }
        });

        loadAd();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG,"onActivityResult : "+resultCode);
        Log.d(TAG,"#BACK Article List Activity");


        if(StaticValues.AUTOLOAD==5){
            Log.d(TAG,"#BACK Article List Activity Auto Load");
            setResult(RESULT_OK,getIntent());
            finish();
        }
    }
    void loadAd() {
        adView.setVisibility(View.GONE);

            // Ads appear only once the stored counter is strictly greater than the configured end
            // count. If the count were 3, a stored 3 would skip the request and a stored 4 would
            // make it. Otherwise the view just stays hidden from the line above.
            if (Util.retrieveIntFromSharedPrefrence(this, StaticValues.AdsStopperKey) > getResources().getInteger(R.integer.native_ad_end_count)) {
                if (Util.isOnline(this)) {
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice(getResources().getString(R.string.test_device_1))
                            .addTestDevice(getResources().getString(R.string.test_device_2))
                            .build();
                    adView.loadAd(adRequest);
                    // The banner is shown only on a successful load, and a failed load hides it
                    // again.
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
                } else {
                    adView.setVisibility(View.GONE);
                }
            }

    }
    /**
     * Replaces drawerBeen with one DrawerBean per page, titled from the page and kept in list
     * order. List row i therefore matches page i of the list passed in.
     */
    void loadDrawerList(ArrayList<DisplayPage> tempDisplays){
        drawerBeen = new ArrayList<>();

        for (int i=0;i<tempDisplays.size();i++) {
            DrawerBean drawerBean = new DrawerBean();
            drawerBean.setDrawerName(tempDisplays.get(i).getTitle());
            Log.d(TAG,"After replacement : title : " + tempDisplays.get(i).getTitle());
            drawerBeen.add(drawerBean);
        }

        articleDrawerListAdapter =new ArticleDrawerListAdapter(this,drawerBeen);
        articleList.setAdapter(articleDrawerListAdapter);
        articleDrawerListAdapter.notifyDataSetChanged();
        Log.d(TAG,"loadDrawerList : drawerBeen.size() : "+drawerBeen.size());
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        switch (id) {
            // Up navigation simply closes this screen, without setting a result.
            case android.R.id.home:
                finish();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }
}
