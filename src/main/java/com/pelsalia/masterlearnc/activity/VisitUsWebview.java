/*
 * Shows one web page, the license page or the visit-us page depending on StaticValues.isLicense,
 * in a full-screen web view under a toolbar. onCreate sets up the view, a progress label fed by
 * the Chrome client, optional toolbar hiding on scroll, and MyWebViewClient, which takes over
 * every link the page opens. Store, microsoft and mail links go to an outside app and other links
 * load in the same view, while taps made offline only show a retry dialog. Back walks the view's
 * history before closing the screen.
 */
package com.pelsalia.masterlearnc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ObservableWebView;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.pelsalia.masterlearnc.R;
import com.pelsalia.masterlearnc.utils.StaticValues;
import com.pelsalia.masterlearnc.utils.Util;

public class VisitUsWebview extends AppCompatActivity {
    Toolbar toolbar;
    String TAG = "VisitUsWebview";
    TextView loadingTextview;
    ObservableWebView webView;
    /**
     * Chosen once in onCreate and never changed afterwards.
     */
    String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_us_webview);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        // A shared static flag read once here; it picks which of the two pages this screen opens.
        if (StaticValues.isLicense)
            url = getResources().getString(R.string.license_url);
        else
            url = getResources().getString(R.string.visit_us_url);

        Log.d(TAG, "Loading url : " + url);

        /**
         * Including progress text view.
         */
        loadingTextview = (TextView) findViewById(R.id.loading_text);


        webView = (ObservableWebView) findViewById(R.id.webview);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);

        // Text zoom is a percentage taken from the TextSize preference.
        webView.getSettings().setTextZoom(Util.retrieveIntTextSizeFromSharedPrefrence(this, "TextSize"));
        Util.setFullScreen(this);
        webView.setWebChromeClient(new WebChromeClient() {
                                       @Override
                                       public void onProgressChanged(WebView view, int newProgress) {
                                           super.onProgressChanged(view, newProgress);

                                           // The label hides from 95% on, so it disappears a
                                           // little before the page reports 100.
                                           if (newProgress < 95) {

                                               loadingTextview.setVisibility(View.VISIBLE);
                                               loadingTextview.setText("Loading... " + newProgress + " % ");
                                           } else {
                                               loadingTextview.setVisibility(View.GONE);
                                           }
                                       }
                                   }

        );

        Log.d(TAG, " Scroll : " + Util.retrieveIntFromSharedPrefrence(this, "Scroll"));
        // Toolbar auto-hide is on only when the Scroll preference is exactly 1; any other value
        // leaves the toolbar fixed.
        if (Util.retrieveIntFromSharedPrefrence(this, "Scroll") == 1) {

            webView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
                @Override
                public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                }

                @Override
                public void onDownMotionEvent() {
                }

                @Override
                public void onUpOrCancelMotionEvent(ScrollState scrollState) {
                    // UP hides the toolbar and DOWN shows it again; any other state leaves it as
                    // it is.
                    if (scrollState == ScrollState.UP) {
                        getSupportActionBar().hide();
                    } else if (scrollState == ScrollState.DOWN) {
                        getSupportActionBar().show();
                    }
                }
            });
        }

        webView.setWebViewClient(new MyWebViewClient(this));

        webView.loadUrl(url);
    }

    /**
     * Routes every navigation by hand: both overrides apply the same rules and always consume the
     * URL.
     */
    public class MyWebViewClient extends WebViewClient {
        Context context;

        MyWebViewClient(Context context) {
            this.context = context;
        }

        /**
         * WebView calls this request-based variant on newer versions; the string variant below
         * keeps the same rules for older ones.
         */
        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.d("Inside URL", "is " + request.getUrl());

            // When offline nothing loads and the retry dialog appears; the tapped link is dropped.
            if (Util.isOnline(context)) {
                // Matching is by substring anywhere in the URL, so any address that contains one
                // of these words opens outside the view.
                if (request.getUrl().toString().contains("play.google") || request.getUrl().toString().contains("microsoft")
                        || request.getUrl().toString().contains("mailto:")) {

                    // Open store, microsoft and mail links outside the webview
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(request.getUrl().toString()));
                    startActivity(i);
                    Log.d("URL contains", "google or microsoft or mailto");

                } else {
                    webView.loadUrl(request.getUrl().toString());
                }
            } else {
                Util.showRetryInternetConnectionDialog(context);
            }
            // Returning true in every branch tells WebView not to load the URL itself; the loadUrl
            // call above does it instead.
            return true;
        }

        @Override
        @Deprecated
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("Insidee URL", "is " + url);

            if (Util.isOnline(context)) {
                if (url.contains("play.google") || url.contains("microsoft") || url.contains("mailto:")) {

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                    Log.d("URL contains", "google or microsoft or mailto");

                } else {
                    webView.loadUrl(url);
                }
            } else {
                Util.showRetryInternetConnectionDialog(context);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // When url starts loading
            Log.v("", "Webview onPageStarted URL: " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // when url finish loading
            Log.d("Finish", "title" + view.getTitle());
        }
    }

    @Override
    public void onBackPressed() {

        // Back steps through the view's own history first and only closes the screen when there is
        // none left.
        if (webView.canGoBack()) {
            webView.goBack();

        } else {
            finish();

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean default_option = false;
        int id = item.getItemId();

        switch (id) {

            case android.R.id.home:
                goBack();
                default_option = true;
                break;
            default:
                default_option = super.onOptionsItemSelected(item);
                break;
        }

        return default_option;

    }

    /**
     * Used by the toolbar's home arrow; unlike the Back key it closes the screen even when the
     * view has history, and it plays the custom exit animation.
     */
    public void goBack() {

        finish();
        overridePendingTransition(R.anim.flow_out_entrance, R.anim.flow_out_exit);
    }
}
