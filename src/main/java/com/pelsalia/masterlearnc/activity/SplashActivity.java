/*
 * Shows the splash screen while it gets the list of study pages ready, then hands off to
 * MainActivity. onCreate starts loading an interstitial ad, reads the HTML page template from
 * assets, bumps a launch counter and calls loadApp. loadApp either restores the pages from a Gson
 * cache in shared preferences and waits on a timer, or signs in to Firebase anonymously and
 * downloads them. Downloaded pages are wrapped in the template, sorted by order number, published
 * to DataHolder and written back to the cache with today's date. The adLoad and appLoad flags, set
 * by the ad callbacks and the load paths, decide whether the ad is shown and whether the timer or
 * the ad's close starts MainActivity.
 */
package com.pelsalia.masterlearnc.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.appinvite.FirebaseAppInvite;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelsalia.masterlearnc.R;
import com.pelsalia.masterlearnc.bean.DisplayPage;
import com.pelsalia.masterlearnc.bean.SettingsBean;
import com.pelsalia.masterlearnc.utils.DataHolder;
import com.pelsalia.masterlearnc.utils.StaticValues;
import com.pelsalia.masterlearnc.utils.Util;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SplashActivity extends AppCompatActivity {

    /**
     * Created in loadFireBaseData and dismissed on both database outcomes, success or cancel.
     */
    ProgressDialog progressDialog;
    /**
     * Filled by either getSharedPreferencesData or loadData; setSharedPreferencesData serializes
     * this same list, so it must be filled before caching.
     */
    public ArrayList<DisplayPage> displayPages = new ArrayList<>();

    /**
     * Delay in milliseconds before timeHandler leaves the splash on the cached path; the Firebase
     * path does not wait for it.
     */
    int SPLASH_TIME_OUT = 4000;

    String TAG = "SplashActivity";

    private InterstitialAd interstitialAd;
    SettingsBean settingsBean;

    boolean login = false;

    /**
     * Link passed in through the INTENTURI extra; loadIntent forwards it to MainActivity, and it
     * stays null when the extra is absent.
     */
    Uri intentUri;
    Intent intent;
    private FirebaseAuth.AuthStateListener mAuthListener;
    String jsonData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.test_device_1))
                .addTestDevice(getResources().getString(R.string.test_device_2))
                .build();

        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                // Read by timeHandler: when true and the launch threshold is passed, the timer
                // leaves navigation to onAdClosed.
                adLoad = true;

                // Ads only appear once the stored launch counter exceeds the configured count;
                // e.g. with a count of 3, the first three launches never show one.
                if (Util.retrieveIntFromSharedPrefrence(getApplicationContext(), StaticValues.AdsStopperKey)
                        > (getResources().getInteger(R.integer.interstitial_ad_end_count))) {

                    // appLoad is true once timeHandler has already gone to MainActivity, or when
                    // the pages are downloaded, so an ad that loads late is not shown over it.
                    if (!appLoad)
                        interstitialAd.show();
                } else {
                    Log.d(TAG, "onAdLoaded : interstitial ad is hidden");
                }
                Log.i("Ads", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // With this false, timeHandler starts MainActivity itself instead of waiting for
                // an ad to close.
                adLoad = false;
                Log.i("Ads", "onAdFailedToLoad");
            }

            @Override
            public void onAdOpened() {
                Log.i("Ads", "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                Log.i("Ads", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                // This is the only route to MainActivity once the ad has been shown, because
                // timeHandler skips navigation in that case.
                loadMainActivity();
                Log.i("Ads", "onAdClosed");
            }
        });

        // Must run before loadApp: loadData fills each page into webHolder, and readFileContent
        // needs the static assetManager set here.
        loadWebHolder();

        /**
         * Count how many times app has been loaded
         */
        Util.storeIntIntoSharedPrefrence(this, StaticValues.AdsStopperKey,
                (Util.retrieveIntFromSharedPrefrence(this, StaticValues.AdsStopperKey) + 1));

        // The stored count drives the ad threshold checked in onAdLoaded and timeHandler.
        Log.d(TAG, "LoADINg app for : " + Util.retrieveIntFromSharedPrefrence(this, StaticValues.AdsStopperKey) + " th time");

        /**
         * Retrive Content from Calling activity
         */
        try {
            // A missing extras bundle or INTENTURI key throws here; the catch leaves intentUri
            // null, so MainActivity is started without a link.
            intentUri = Uri.parse(getIntent().getExtras().getString("INTENTURI"));
        } catch (Exception e) {
            Log.e(TAG, "INTENT URI Exception : " + e.toString());
        }

        // Default settings are stored in DataHolder on every launch, before any page data is
        // loaded.
        settingsBean = new SettingsBean(false, false, false,
                true, false, getResources().getString(R.string.tab_1_header),
                "PROGRESS", "BOARD", "FAVOURITE",
                R.drawable.ic_main_grid, false, "ANON");

        DataHolder.get().setLargeData(DataHolder.SETTINGS, settingsBean);

        Log.d(TAG, "is online : " + Util.isOnline(this));
        loadApp();

        // The dynamic-link lookup runs alongside loading and only logs the link; nothing waits for
        // it and navigation does not depend on it.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData data) {
                        if (data == null) {
                            Log.d(TAG, "getInvitation: no data");
                            return;
                        }

                        // Get the deep link
                        Uri deepLink = data.getLink();

                        // Extract invite
                        FirebaseAppInvite invite = FirebaseAppInvite.getInvitation(data);
                        if (invite != null) {
                            invite.getInvitationId();
                        }

                        Log.d(TAG, "deepLink:" + deepLink);
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.w(TAG, "getDynamicLink:onFailure", e);
                    }
                });
    }

    /**
     * adLoad records whether an interstitial is ready; appLoad records that this activity has
     * committed to starting MainActivity without showing the ad.
     */
    private boolean adLoad = false;
    private boolean appLoad = false;

    void loadApp() {

        Log.d(TAG, "loadApp");
        /**
         *   Clean old node
         */

        if (Util.isSharedPreferenceKeyExists(this, StaticValues.oldMainKey)) {
            Util.removeSharedPrference(this, StaticValues.oldMainKey);
        }

        // The cache is used when it exists and is at most sync_date_difference days old, or when
        // it exists and the device is offline. With no cache the Firebase path runs even offline,
        // where sign-in fails and shows the retry dialog. E.g. with a limit of 7, a 9-day-old
        // cache is refreshed when online but still used when offline.
        if (isSharedPreferencesData() && ((getSyncDateDifference() <=
                getResources().getInteger(R.integer.sync_date_difference)) || !Util.isOnline(this))) {
            Log.d(TAG, "Loading app from shared pref");
            /**
             * Retriving from shared preferences
             */
            getSharedPreferencesData();
            // The pages are already in memory; the timer only gives the ad time to load and show.
            timeHandler();
        } else {
            // This path goes to MainActivity once the data is in, so the interstitial is not shown.
            appLoad = true;
            // Sign-in must finish first, because loadFireBaseData is only called from its success
            // branch.
            processFireBaseLogin();
        }
    }

    private FirebaseAuth firebaseAuth;

    public void processFireBaseLogin() {

        Log.d(TAG, "processFireBaseLogin");

        firebaseAuth = FirebaseAuth.getInstance();

        Log.d(TAG, "firebaseAuth : " + firebaseAuth);

        // The completion listener does the real work; the listeners below only log or show
        // messages, so on failure the retry dialog, the toast and, when online, an error message
        // can all appear.
        Task<AuthResult> task = firebaseAuth.signInAnonymously();

        task.addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {

                if (task.isSuccessful()) {

                    loadFireBaseData();
                    // Set once the read has been started, not once the data has arrived.
                    login = true;

                } else {
                    Log.w(TAG, "signInAnonymously:failure", task.getException());
                    Util.showRetryInternetConnectionDialog(SplashActivity.this);
                    Toast.makeText(SplashActivity.this, "Some error occurred while syncing. Please make sure that you are online ",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        task.addOnSuccessListener(this, new OnSuccessListener<AuthResult>() {
            @Override
            public void onSuccess(AuthResult authResult) {

            }
        });
        // Both failure listeners run on a failure; this one is not bound to the activity's
        // lifecycle, while the one below is.
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.w(TAG, "signInAnonymously:failure" + e.toString());
                if (Util.isOnline(SplashActivity.this))
                    Util.displayErrorMessage(SplashActivity.this, "Firebase is not working");
            }
        });

        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.w(TAG, "signInAnonymously:failure" + e.toString());
                if (Util.isOnline(SplashActivity.this))
                    Util.displayErrorMessage(SplashActivity.this, "Firebase is not working");

            }
        });
    }

    /**
     * Whole days since the stored sync date. The date parses as midnight local time, and the
     * division truncates, so 36 hours after that midnight gives 129,600,000 / 86,400,000 = 1 day.
     * A missing or unparsable date gives 0, which counts as fresh.
     */
    public int getSyncDateDifference() {

        String lastSynced = Util.retrieveStringFromSharedPref(this, StaticValues.SyncedDate);
        DateFormat format = new SimpleDateFormat("dd-MM-yyyy",
                Locale.ENGLISH);

        int diffInDays = 0;

        try {

            Log.d(TAG, "lastSynced : " + lastSynced);
            Date dt1 = format.parse(lastSynced);
            Date dt2 = new Date();

            diffInDays = (int) ((dt2.getTime() - dt1.getTime())
                    / (1000 * 60 * 60 * 24));

            Log.d(TAG, "diffInDays : " + diffInDays);
        } catch (Exception e) {
            diffInDays = 0;
        }

        return diffInDays;
    }

    /**
     * Node the page records are read from; built in loadFireBaseData.
     */
    DatabaseReference mainReference;

    /**
     * Reads the node once: onDataChange builds the pages, rewrites the cache and starts MainActivity.
     */
    public void loadFireBaseData() {

        Log.d(TAG, "loadFireBaseData");
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Downloading Content");
        progressDialog.setCancelable(false);

        /**
         * Display First Uses Message
         */
        Log.d(TAG, "loadFireBaseData : firststart : " +
                Util.retrieveBooleanInSharedPref(getApplicationContext(), StaticValues.firstStartKey, true));
        // The flag defaults to true, so only the first download shows the first-start message; it
        // is cleared before the download starts, so an interrupted first download shows the sync
        // message on the next launch.
        if (Util.retrieveBooleanInSharedPref(getApplicationContext(), StaticValues.firstStartKey, true)) {

            progressDialog.setMessage("Please make sure that your device is online when app is " +
                    "loaded for the first time. Do not Interrupt!");
        } else {
            progressDialog.setMessage("Syncing data with server. Do not Interrupt!");

        }

        Util.storeBooleanInSharedPref(getApplicationContext(),
                StaticValues.firstStartKey, false);
        progressDialog.show();

        // The node path comes from three string resources; each child of that node is one page
        // record for loadData.
        mainReference = Util.getDatabase()
                .getReference()
                .child(getResources().getString(R.string.child_1)).
                        child(getResources().getString(R.string.child_2)).
                        child(getResources().getString(R.string.child_3));
        Log.d(TAG, "mainReference : " + mainReference.getKey());
        // A single read: later changes on the server are not delivered to this screen.
        mainReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                Log.w("JSONx", "Data :" + dataSnapshot.toString());
                // The order matters: loadData builds and wraps the pages, setSharedPreferencesData
                // caches that wrapped list, and only then is MainActivity started.
                loadData(dataSnapshot);
                setSharedPreferencesData();
                progressDialog.dismiss();
                loadMainActivity();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a database error the dialog closes but no activity is started, so the splash
                // stays open.
                Log.e(TAG, "onCancelled : database error : " + databaseError);
                Toast.makeText(SplashActivity.this, "Error occurred while logging in. Please check your internet connection and try again",
                        Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });

        Log.d(TAG, "Auto sync enabled");
    }

    public boolean isSharedPreferencesData() {

        // Any stored string counts, even an empty one; its age is checked separately through
        // getSyncDateDifference.
        return !(Util.retrieveStringFromSharedPref(this, StaticValues.mainKey) == null);
    }

    public void getSharedPreferencesData() {

        Gson gson = new Gson();
        String json = Util.retrieveStringFromSharedPref(this, StaticValues.mainKey);

        Type type = new TypeToken<List<DisplayPage>>() {
        }.getType();

        // Gson returns null for a null string, which the check below handles by leaving the list
        // empty.
        List<DisplayPage> dps = gson.fromJson(json, type);
        displayPages.clear();
        if (dps != null)
            displayPages.addAll(dps);

        Log.d(TAG, "getSharedPreferencesData size : " + displayPages.size());

        // Ascending by order number; Integer.compare avoids the overflow that subtracting the two
        // numbers could give.
        Collections.sort(displayPages, new Comparator<DisplayPage>() {
            public int compare(DisplayPage o1, DisplayPage o2) {

                return Integer.compare(o1.getOrderNo(), o2.getOrderNo());
            }
        });

        DataHolder.get().setLargeData(DataHolder.DISPLAY_PAGES, displayPages);
    }

    /**
     * Stores the current displayPages, whose content is already wrapped in the HTML template, so
     * the cached path never needs webHolder. The date uses the same dd-MM-yyyy pattern that
     * getSyncDateDifference parses.
     */
    public void setSharedPreferencesData() {

        Gson gson = new Gson();
        String json = gson.toJson(displayPages);

        Date cDate = new Date();
        String fDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(cDate);
        Util.storeStringInSharedPref(this, StaticValues.SyncedDate, fDate);

        Util.storeStringInSharedPref(this, StaticValues.mainKey, json);
    }

    public void loadMainActivity() {

        Intent i = new Intent(this, MainActivity.class);
        loadIntent(i);

    }

    public String webHolder;
    /**
     * Static so readFileContent can open assets; it is set in loadWebHolder, which has to run
     * first.
     */
    static AssetManager assetManager;

    void loadWebHolder() {

        assetManager = getAssets();
        try {
            String[] files = assetManager.list("Files");
            for (int i = 0; i < files.length; i++) {

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // On a read failure readFileContent returns "NO", which has no placeholders, so
            // loadData would set each page's content to that text.
            webHolder = readFileContent("AMS/datapage.html");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds displayPages from each child of the snapshot. A null snapshot keeps the current
     * list but still sorts and publishes it.
     */
    public void loadData(DataSnapshot dataSnapshot) {

        if (dataSnapshot != null) {
            displayPages.clear();
            for (DataSnapshot data : dataSnapshot.getChildren()) {
                if (data.getValue() != null) {
                    DisplayPage displayPage = data.getValue(DisplayPage.class);
                    if (displayPage != null) {
                        // Pages lacking a title or content are still added, but unwrapped and with
                        // their raw title.
                        if ((displayPage.getTitle() != null) && (displayPage.getPageContent() != null)) {

                            String title = displayPage.getTitle();
                            // e.g. "Loops&nbsp;&amp;&nbsp;Arrays" becomes "Loops and Arrays".
                            title = title.replaceAll("&nbsp;", " ");
                            // "&amp;" becomes the word "and", not "&".
                            title = title.replaceAll("&amp;", "and");
                            title = title.replaceAll("&#39;", "'");

                            Log.d(TAG, "After replacement : title : " + title);
                            // String.replace swaps every occurrence of the marker; the title goes
                            // in before the content, so a "#TITLE#" inside the page content is
                            // left as is.
                            String webData = webHolder.replace("#TITLE#", title);
                            webData = webData.replace("#CONTENT#", displayPage.getPageContent());

                            displayPage.setPageContent(webData);
                            displayPage.setTitle(title);

                        }
                        displayPages.add(displayPage);
                    }
                }
            }
        }
        Collections.sort(displayPages, new Comparator<DisplayPage>() {
            public int compare(DisplayPage o1, DisplayPage o2) {

                return Integer.compare(o1.getOrderNo(), o2.getOrderNo());
            }
        });

        Log.d(TAG, "loadData : displayPages size : " + displayPages.size());

        if (displayPages != null) {
            DataHolder.get().setLargeData(DataHolder.DISPLAY_PAGES, displayPages);

        }

    }

    /**
     * Posts one delayed run on the current (main) thread after SPLASH_TIME_OUT.
     */
    public void timeHandler() {

        new Handler().postDelayed(new Runnable() {

            /*
             * Showing splash screen with a timer.
             */

            @Override
            public void run() {
                // Back has already left the splash screen.
                if (isFinishing()) return;

                Log.d(TAG, "signInAnonymously:success");

                // If an ad loaded and the threshold has passed, onAdLoaded has already shown it,
                // so this does nothing and onAdClosed starts MainActivity. Otherwise appLoad is
                // set so that an ad loading later is not shown over MainActivity.
                if (adLoad) {
                    if (Util.retrieveIntFromSharedPrefrence(getApplicationContext(), StaticValues.AdsStopperKey)
                            > (getResources().getInteger(R.integer.interstitial_ad_end_count))) {
                    } else {
                        appLoad = true;
                        loadMainActivity();
                    }
                } else {
                    appLoad = true;
                    loadMainActivity();
                }
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * Reads the asset in one call, using available() as its size, and decodes it with the platform
     * default charset. An I/O error returns "NO" instead of throwing, so the catch in
     * loadWebHolder is not reached for read errors.
     */
    public String readFileContent(String fileName) throws IOException {
        try {
            InputStream input = assetManager.open(fileName);

            int size = input.available();

            byte[] buffer = new byte[size];

            input.read(buffer);
            input.close();

            return new String(buffer);

        } catch (IOException e) {

            e.printStackTrace();
            return "NO";
        }
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    /**
     * CLEAR_TOP reuses an existing MainActivity in the task and closes the activities above it;
     * finish() removes the splash so Back does not return to it.
     */
    public void loadIntent(Intent i) {

        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (intentUri != null) {
            Log.d(TAG, "intentUri not null");
            i.putExtra("INTENTURI", intentUri.toString());
        }
        startActivity(i);
        finish();
    }

}
