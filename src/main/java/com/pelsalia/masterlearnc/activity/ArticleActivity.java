/*
 * Shows one article at a time from a list handed over through DataHolder. Each page's HTML is
 * rendered in a WebView, and the reader steps forward and back with buttons, toolbar menu items
 * and slide animations. onCreate sorts the pages by order number, configures the WebView and loads
 * the position given in the intent. loadWebPage sets the shared clickedPosition and renders the
 * page, and the visibility and icon helpers read that index afterwards. Links inside an article
 * are split: internal ones finish this screen or jump to a matching page, and external ones open
 * BlankWebview when the device is online. The menu reference and favourite item exist only after
 * onCreateOptionsMenu runs, so helpers that touch the menu need that call to have happened first.
 */
package com.pelsalia.masterlearnc.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelsalia.masterlearnc.R;
import com.pelsalia.masterlearnc.bean.DisplayPage;
import com.pelsalia.masterlearnc.bean.SettingsBean;
import com.pelsalia.masterlearnc.utils.DataHolder;
import com.pelsalia.masterlearnc.utils.NonScrollWebview;
import com.pelsalia.masterlearnc.utils.StaticValues;
import com.pelsalia.masterlearnc.utils.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ArticleActivity extends AppCompatActivity {

    /**
     * Same value that ArticleListActivity uses as the request code when it launches this screen.
     */
    public final int ACTION_LINK_MOVE = 2000;
    Toolbar toolbar;
    RelativeLayout buttonLayout;
    ScrollView mainScrollView;
    Button nextArticleButton, previousArticleButton;
    AdView adView;
    TextView textView;
    String title;
    NonScrollWebview webView;
    TextView loadingText;
    MenuItem favouriteMenu;
    Menu menu;
    /**
     * Full page list parsed from shared-preference JSON in onCreate; used only to resolve internal
     * links to a page.
     */
    ArrayList<DisplayPage> displayPages = new ArrayList<>();
    /**
     * Pages of the current article, sorted by order number in onCreate; clickedPosition indexes
     * this list.
     */
    ArrayList<DisplayPage> articleDisplayPages = new ArrayList<>();
    String TAG = "ArticleActivity";
    /**
     * Index of the page on screen. Every navigation, visibility and favourite check reads it.
     */
    int clickedPosition = 0;
    SettingsBean settingsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display awake while this activity is in front, so a long read does not blank
        // the screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_article);

        // The caller must have stored the page collection under ARTICLE_DISPLAY_PAGES before
        // starting this activity. The elements are copied into this activity's own list, so the
        // sort below reorders only this list.
        articleDisplayPages.addAll((Collection<DisplayPage>) DataHolder.get().getLargeData(DataHolder.ARTICLE_DISPLAY_PAGES));
        settingsBean = (SettingsBean) DataHolder.get().getLargeData(DataHolder.SETTINGS);
        // Defaults to the first page when no position extra is present.
        clickedPosition = getIntent().getIntExtra("ARTICLE_POSITION",0);
        title=getIntent().getStringExtra("TITLE");

        Log.d(TAG, "clickedPosition : " + clickedPosition);

        nextArticleButton = (Button) findViewById(R.id.next_article_button);
        previousArticleButton = (Button) findViewById(R.id.previous_article_button);
        adView = (AdView) findViewById(R.id.adView);
        mainScrollView = (ScrollView) findViewById(R.id.main_scrollview);
        webView = (NonScrollWebview) findViewById(R.id.page_content);
        loadingText = (TextView) findViewById(R.id.loading_text);
        buttonLayout = (RelativeLayout) findViewById(R.id.button_layout);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        textView = (TextView) toolbar.findViewById(R.id.title);


        // Sorts ascending by order number. The incoming position and all later navigation
        // therefore index pages in order-number order, whatever order the caller held them in.
        Collections.sort(articleDisplayPages, new Comparator<DisplayPage>() {
            @Override
            public int compare(DisplayPage o1, DisplayPage o2) {
                return Integer.compare(o1.getOrderNo(), o2.getOrderNo());
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);



        // Starts the reader at the top of the scroll container.
        mainScrollView.fullScroll(ScrollView.FOCUS_UP);

        // 100 is the WebView default text zoom, so a stored size is applied only when it differs
        // from that. For example, a stored 130 renders the text at 130%.
        if (Util.retrieveIntTextSizeFromSharedPrefrence(this, "TextSize") != 100) {
            webView.getSettings().setTextZoom(Util.retrieveIntTextSizeFromSharedPrefrence(this, "TextSize"));
        }

        Util.setFullScreen(this);

        Gson gson = new Gson();
        String json = Util.retrieveStringFromSharedPref(this, StaticValues.mainKey);
        Type type = new TypeToken<List<DisplayPage>>() {
        }.getType();
        // Holds every page, not just this article's pages, so an internal link can be matched
        // against any request URL.
        displayPages = gson.fromJson(json, type);

        webView.setWebViewClient(new WebViewClient() {
            // Callback for the older String-URL form. Any link containing the base URL sets the
            // AUTOLOAD flag to 5, records the URL, returns result code 100 and finishes, handing
            // control back to the previous screen. Other links go to Util.loadWebURL. Returning
            // true stops the WebView from navigating itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {


                if(url.toLowerCase().contains(getResources().getString(R.string.base_url))){

                    StaticValues.AUTOLOAD=5;
                    StaticValues.activeURL=url;
                    Intent returnIntent = new Intent();
                    setResult(100, returnIntent);
                    Log.d(TAG,"#BACK Article Activity");
                    finish();


                }else{
                    Util.loadWebURL(getApplicationContext(), url);
                }
                return true;


            }
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                // Internal links open the matching page; external ones open in a separate web view
                if(request.getUrl().toString().toLowerCase().contains(getResources().getString(R.string.base_url))){
                    // Strips the base URL so the remainder can be compared with each page's
                    // request URL.
                    String url =request.getUrl().toString().replace(getResources().getString(R.string.base_url),"");

                    Log.d(TAG,"Url in overriding : "+url);
                    DisplayPage displayPage =new DisplayPage();
                    // Scans every page and keeps the last match. If nothing matches, the freshly
                    // constructed empty DisplayPage is what gets passed on.
                    for(int i=0;i<displayPages.size();i++){
                        if(displayPages.get(i).getRequestURL().equals(url)){
                            displayPage=displayPages.get(i);
                        }
                    }
                    // Sets AUTOLOAD to 5 before handing off, the same value ArticleListActivity
                    // checks when this screen returns.
                    StaticValues.AUTOLOAD=5;
                    Util.loadGroupById(ArticleActivity.this,displayPages,displayPage);
                }else{
                    if (Util.isOnline(ArticleActivity.this)) {
                        // BlankWebview reads the target URL from DataHolder rather than from an
                        // intent extra.
                        DataHolder.get().setLargeData(DataHolder.URL,request.getUrl().toString());
                        Intent intent =new Intent(ArticleActivity.this,BlankWebview.class);
                        startActivity(intent);

                    } else {
                        Util.showRetryInternetConnectionDialog(ArticleActivity.this);
                    }

                }
                return true;
            }

            // Scrolls to the top again after rendering, because the content height changes once
            // the page has finished loading.
            @Override
            public void onPageFinished(WebView view, String url) {
                mainScrollView.fullScroll(ScrollView.FOCUS_UP);
            }


        });

        loadingText.setVisibility(View.GONE);
        webView.setWebChromeClient(new WebChromeClient() {
            // Progress runs from 0 to 100. The loading text shows for any value below 100 and
            // hides once loading completes.
            @Override
            public void onProgressChanged(WebView view, int progress) {

                super.onProgressChanged(view, progress);
                if (progress < 100) {
                    loadingText.setVisibility(View.VISIBLE);
                } else {
                    loadingText.setVisibility(View.GONE);
                }
            }
        });


        Log.d(TAG, "tempDisplayPages.size() : " + articleDisplayPages.size());

        // Loads the starting page. The favourite icon is not set yet here, because the menu has
        // not been created; onCreateOptionsMenu sets it later.
        loadWebPage(clickedPosition);
        setNextButtonVisibility();
        setPreviousButtonVisibility();


        // moveRight already refreshes button visibility when it loads a page. The repeated calls
        // matter when it only clamps at the last page. enableMenuIcons needs the menu created by
        // onCreateOptionsMenu.
        nextArticleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveRight();
                setNextButtonVisibility();
                setPreviousButtonVisibility();
                enableMenuIcons();

            }
        });
        previousArticleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveLeft();
                setPreviousButtonVisibility();
                setNextButtonVisibility();
                enableMenuIcons();
            }
        });

        loadNativeAd();
    }
    /**
     * Hides both arrow items, then sets their enabled state and icon from clickedPosition. With
     * five pages, next is enabled for positions 0 to 3 and disabled at 4, and previous is enabled
     * for every position above 0. Precondition: menu must already be assigned by
     * onCreateOptionsMenu.
     */
    public void enableMenuIcons(){
        MenuItem previousItem = menu.findItem(R.id.action_previous);
        MenuItem nextItem = menu.findItem(R.id.action_next);

        previousItem.setVisible(false);
        nextItem.setVisible(false);

        Log.d(TAG,"enableMenuIcons : clickedPosition : "+clickedPosition);

            if(clickedPosition>=0 && clickedPosition<articleDisplayPages.size()-1){
                nextItem.setEnabled(true);
                nextItem.setIcon(R.drawable.menu_navigation_next_item_enabled);
            }else{
                nextItem.setEnabled(false);
                nextItem.setIcon(R.drawable.menu_navigation_next_item_disabled);
            }
            if(clickedPosition>0){
                previousItem.setEnabled(true);
                previousItem.setIcon(R.drawable.menu_navigation_previous_item_enabled);
            }else{
                previousItem.setEnabled(false);
                previousItem.setIcon(R.drawable.menu_navigation_previous_item_disabled);
            }


    }

    /**
     * Does nothing at position 0. Otherwise it loads the preceding page and slides it in from the
     * left.
     */
    public void moveLeft() {
        if (clickedPosition >= 1) {
            loadWebPage(clickedPosition - 1);
            animateLeft(webView);
        }
    }
    /**
     * A position at or past the last index is pulled back to the last index without loading
     * anything. Otherwise it loads the following page.
     */
    public void moveRight() {

        if(clickedPosition>=articleDisplayPages.size()-1){
            clickedPosition=articleDisplayPages.size()-1;
        }else{
            loadWebPage(clickedPosition + 1);
            animateRight(webView);
        }

    }

    /**
     * Slides the view in from one full width to the left over 200 ms. Fill-after keeps it at its
     * end position when the animation stops.
     */
    private void animateLeft(WebView viewToHide) {

        TranslateAnimation animate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1f, // fromXDelta
                Animation.RELATIVE_TO_SELF, 0.0f, // toXDelta
                Animation.RELATIVE_TO_SELF, 0.0f, // fromYDelta
                Animation.RELATIVE_TO_SELF, 0.0f); // toYDelta
        animate.setDuration(200);
        animate.setFillEnabled(true);
        animate.setFillAfter(true);
        viewToHide.startAnimation(animate);
    }

    /**
     * Mirror of animateLeft: enters from one full width to the right, over a shorter 150 ms.
     */
    private void animateRight(WebView viewToHide) {
        TranslateAnimation animate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1f, // fromXDelta
                Animation.RELATIVE_TO_SELF, 0.0f, // toXDelta
                Animation.RELATIVE_TO_SELF, 0.0f, // fromYDelta
                Animation.RELATIVE_TO_SELF, 0.0f); // toYDelta
        animate.setDuration(150);
        animate.setFillEnabled(true);
        animate.setFillAfter(true);
        viewToHide.startAnimation(animate);
    }

    /**
     * The banner stays hidden unless a load succeeds. The listener shows it only in onAdLoaded,
     * and a failure or offline state leaves it gone. The listener is attached just after loadAd is
     * called.
     */
    void loadNativeAd() {

        adView.setVisibility(View.GONE);
        if (Util.isOnline(this)){

                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(getResources().getString(R.string.test_device_1))
                        .addTestDevice(getResources().getString(R.string.test_device_2))
                        .build();
                adView.loadAd(adRequest);
                adView.setAdListener(new AdListener(){

                    @Override
                    public void onAdFailedToLoad(int i) {
                        adView.setVisibility(View.GONE);
                        super.onAdFailedToLoad(i);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Log.d(TAG, "Adding View  : "+ adView);
                        adView.setVisibility(View.VISIBLE);
                    }
                });

        }else{
            adView.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the next button only when a page exists after the current one. With five pages it is
     * visible for positions 0 to 3.
     */
    void setNextButtonVisibility(){
        //Check for the next button visibility

            if (clickedPosition < articleDisplayPages.size() - 1) {
                nextArticleButton.setVisibility(View.VISIBLE);

            } else {
                nextArticleButton.setVisibility(View.GONE);
            }

    }
    void setPreviousButtonVisibility(){
        //Check for the previous button visibility
            if (clickedPosition > 0) {
                previousArticleButton.setVisibility(View.VISIBLE);
            } else {
                previousArticleButton.setVisibility(View.GONE);
            }

    }

    /**
     * Sets clickedPosition before anything else, so the visibility checks and favourite icon
     * reflect the page being loaded. The position must be a valid index into articleDisplayPages.
     */
    void loadWebPage(int position){
        this.clickedPosition=position;
        setNextButtonVisibility();
        setPreviousButtonVisibility();

        DisplayPage displayPage =articleDisplayPages.get(position);

        mainScrollView.fullScroll(ScrollView.FOCUS_UP);
        // Removes every regex match of the configured replace text before rendering. The asset
        // base URL lets relative paths in the HTML resolve against the app's bundled AMS assets.
        webView.loadDataWithBaseURL("file:///android_asset/AMS/",displayPage.getPageContent().replaceAll(getResources().getString(R.string.webview_replace_text),""),"text/html","UTF-8",null);
        setFavouriteIcon(displayPage);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps the menu so that enableMenuIcons can reach the arrow items later. Until this runs,
        // menu and favouriteMenu are null.
        this.menu=menu;
        getMenuInflater().inflate(R.menu.menu_article, menu);
        favouriteMenu = menu.findItem(R.id.action_favourite);
        // The first point at which the favourite item exists, so the icon for the page loaded in
        // onCreate is set here.
        setFavouriteIcon(articleDisplayPages.get(clickedPosition));

        enableMenuIcons();

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_previous:
                // Decrements clickedPosition before calling moveLeft, which loads the page one
                // below the already decremented value.
                clickedPosition--;
                moveLeft();

                return true;
            case R.id.action_next:
                moveRight();
                return true;
            // Toggles favourite state for the current page by its current ID, switching the icon
            // and showing a toast. The break then falls through to the superclass call at the end.
            case R.id.action_favourite:

                Log.d(TAG,"item.getIcon() : "+item.getIcon());
                if (!Util.isFavourite(this, articleDisplayPages.get(clickedPosition).getCurrentID())) {
                    item.setIcon(ContextCompat.getDrawable(this,R.drawable.ic_favourite));
                    Toast.makeText(getApplicationContext(), "Added to Favourite", Toast.LENGTH_SHORT).show();
                    Util.storeFavourites(this, articleDisplayPages.get(clickedPosition));
                } else {
                    item.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_unfavourite));
                    Toast.makeText(getApplicationContext(), "Removed from Favourites", Toast.LENGTH_SHORT).show();
                    Util.removeFavourite(this, articleDisplayPages.get(clickedPosition));
                }

                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Skips quietly while favouriteMenu is still null, that is, before onCreateOptionsMenu has
     * run.
     */
    void setFavouriteIcon(DisplayPage displayPage) {

        if (favouriteMenu != null) {
            if (Util.isFavourite(this, displayPage.getCurrentID())) {
                favouriteMenu.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_favourite));
            } else {
                favouriteMenu.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_unfavourite));
            }
        }
    }
}
