/*
 * Shows one web page in a WebView. The page address is read from DataHolder under its URL key, so
 * a caller must store it before starting this screen. onCreate applies the saved text zoom,
 * enables JavaScript and file access, and installs two clients. The chrome client writes load
 * progress into url_text. MyWebViewClient filters link clicks and copies each finished page's
 * title to the activity title. Back presses step through the WebView history, while the up arrow
 * closes the screen at once with a custom exit animation.
 */
package com.pelsalia.masterlearnc.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableWebView;
import com.pelsalia.masterlearnc.R;
import com.pelsalia.masterlearnc.utils.DataHolder;
import com.pelsalia.masterlearnc.utils.Util;

public class BlankWebview extends AppCompatActivity {


    Toolbar toolbar;


    ObservableWebView webView;

    String TAG = "BlankWebview";

    String url = "";

    TextView urlTextview;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank_webview);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        // The cast assumes the DataHolder entry is a String; the same field is read later by the
        // progress callback.
        url = (String) DataHolder.get().getLargeData(DataHolder.URL);

        Log.d(TAG,"Loading : " + url);
        urlTextview  = (TextView)findViewById(R.id.url_text);

        webView = (ObservableWebView) findViewById(R.id.BlankWebEngine);
        Log.d(TAG,"Obtained url : " + url);
        // 100 is the WebView's default zoom, so the setting is changed only for other values; a
        // stored 120, for example, renders text at 120 percent.
        if(Util.retrieveIntTextSizeFromSharedPrefrence(this, "TextSize") != 100)
            webView.getSettings().setTextZoom(Util.retrieveIntTextSizeFromSharedPrefrence(this, "TextSize"));

        Util.setFullScreen(this);

        webView.setScrollBarStyle(ScrollView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setWebViewClient(new MyWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Below 99 the label reads, e.g., "Loading... 45 %" above the address; from 99 on
                // only the address remains.
                if(newProgress < 99)
                    urlTextview.setText("Loading... " + newProgress + " %\n" + url);
                else
                    urlTextview.setText(url);
            }
        });
        webView.loadUrl(url);

        Log.d(TAG," Scroll : " + Util.retrieveIntFromSharedPrefrence(this,"Scroll"));

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                goBack();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history inside the WebView and closes the activity only when
        // none is left, unlike the up arrow, which closes directly.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Inner class so it can reach the activity's webView and setTitle. Both
     * shouldOverrideUrlLoading overloads apply the same rule, one for the request-based callback
     * on Lollipop and later, one for older platforms. Links containing the tutorials host string
     * are left to the WebView. Any other link is loaded only when the device is online; otherwise
     * a retry dialog appears.
     */
    public class MyWebViewClient extends WebViewClient {
        Context context;
        MyWebViewClient(Context context){
            this.context = context;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.d("Inside URL", "is " + request.getUrl());

            if(request.getUrl().toString().contains("tutorials.example"))
                return false;
            else {
                if(Util.isOnline(context))
                    webView.loadUrl(request.getUrl().toString());
                else
                    Util.showRetryInternetConnectionDialog(context);
                // Returning true tells the WebView the navigation was handled here, so it does not
                // load the link itself as well.
                return true;
            }
        }

        @Deprecated
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("Inside URL", "is " + url);

            if(url.contains("tutorials.example"))
                return false;
            else {
                if(Util.isOnline(context))
                    webView.loadUrl(url);
                else
                    Util.showRetryInternetConnectionDialog(context);
                return true;
            }
        }

        @Override
        public void onReceivedHttpError (WebView view, WebResourceRequest request, WebResourceResponse errorResponse){
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }



        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.v("", "Webview onPageStarted URL: " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("Finish", "title"+ view.getTitle());
            // The page title replaces the activity title each time a page finishes.
            setTitle(view.getTitle());
        }
    }

    public void goBack()
    {
        // overridePendingTransition must come right after finish so the custom animations replace
        // the default exit transition.
        finish();
        overridePendingTransition(R.anim.flow_out_entrance,R.anim.flow_out_exit);
    }
}
