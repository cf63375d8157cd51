/*
 * Collects static helpers that the app's screens call for dialogs, preference storage,
 * connectivity checks and in-app navigation. Bookmarks are kept as JSON strings in a private
 * preferences file named by StaticValues.favouriteKey. storeFavourites, removeFavourite,
 * retrieveAllFavourites and isFavourite all use the same keying and decode through
 * DisplayPage.getObject. Link handling runs from loadURLPage to loadGroupById to loadArticleById,
 * which turns a page into domain, group and article indexes, writes them into StaticValues and,
 * depending on StaticValues.AUTOLOAD, passes them to HomeFragment.autoLoad. Outside links go to
 * loadWebURL, which hands the URL to BlankWebview through DataHolder, or shows a retry dialog when
 * offline.
 */
package com.pelsalia.masterlearnc.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.google.firebase.database.FirebaseDatabase;
import com.pelsalia.masterlearnc.R;
import com.pelsalia.masterlearnc.activity.BlankWebview;
import com.pelsalia.masterlearnc.bean.DisplayPage;
import com.pelsalia.masterlearnc.fragments.HomeFragment;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

/**
 * Every method is static, and the only shared state is StaticValues and the preference files, so
 * callers need no instance.
 */
public class Util {
    static String TAG = "Util";

    /**
     * Creates the database handle on first use and caches it in StaticValues.firebaseDatabase.
     * Persistence is turned on only in that first branch because Firebase accepts
     * setPersistenceEnabled only before the instance is otherwise used, and later calls return the
     * cached handle without calling it again.
     */
    public static FirebaseDatabase getDatabase() {
        if (StaticValues.firebaseDatabase == null) {
            StaticValues.firebaseDatabase = FirebaseDatabase.getInstance();
            StaticValues.firebaseDatabase.setPersistenceEnabled(true);
        }
        return StaticValues.firebaseDatabase;
    }

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException.
     * Both buttons only dismiss the dialog and report nothing back, so the dialog can only inform
     * the user.
     */
    public static void messageShow(Context context, String message, boolean showCancelButton) {
        final Activity activity = (Activity) context;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        if (showCancelButton) {
            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.show();

    }

    /**
     * Applies a light sans-serif span over the whole text, e.g. "Hi" gets a span from 0 to 2. Null
     * input returns null rather than an empty spannable, so callers must handle null.
     */
    public static SpannableString changeFontOf(String string) {
        SpannableString spannable = null;
        if (string != null) {
            spannable = new SpannableString(string);
            spannable.setSpan(new TypefaceSpan("sans-serif-light"), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * The addresses array goes into EXTRA_EMAIL, which mail apps use as the recipient list.
     */
    public static void composeEmail(Context context, String[] addresses) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        // The resolveActivity check skips the launch when no app handles mailto, instead of
        // throwing ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }


    /**
     * Unlike composeEmail, this launch has no resolveActivity check, so on a device with no
     * handler for market: URIs, startActivity throws ActivityNotFoundException.
     */
    public static void openMoreApps(Context _context) {
        Intent market_Intent = new Intent(Intent.ACTION_VIEW);
        market_Intent.setData(Uri.parse("market://search?q=Example+Developer"));
        _context.startActivity(market_Intent);
    }

    /**
     * Shows a CustomDialogBox with the rate icon, the app name and the rate text, and a "RATE NOW"
     * label. dialogResponse is passed straight through to that dialog, and _context must be an
     * Activity for the cast.
     */
    public static void RateApp(Context _context, DialogResponse dialogResponse) {
        CustomDialogBox rateCustomDialogBox = new CustomDialogBox((Activity)_context,
                ContextCompat.getDrawable(_context, R.drawable.ic_nav_rate),
                _context.getResources().getString(R.string.app_name),
                _context.getResources().getString(R.string.rate_us_text),
                false, null, true,
                "RATE NOW", false, true, false, false, false, null , dialogResponse);
        rateCustomDialogBox.show();
    }

    /**
     * Works like messageShow, but the message is parsed as HTML, so tags render and entities are
     * decoded. From API 24 the fromHtml overload that takes flags is used in legacy mode. Older
     * versions only have the one-argument form.
     */
    public static void displayErrorMessage(Context context, String message) {
        final Activity activity = (Activity) context;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setMessage(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));

        } else {
            builder.setMessage(Html.fromHtml(message));

        }

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * read right after this call already sees the new value.
     */
    public static void storeIntIntoSharedPrefrence(Context context, String key, int val) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, val);
        Log.d(TAG, "Stored size : " + val);
        editor.apply();

    }

    /**
     * Saves the page's JSON in the favourites file. Page types below 4 are keyed by their current
     * ID as a string and higher types by title, so two such pages with the same title share one
     * entry and the later save overwrites the earlier one. commit writes synchronously, so the
     * entry is on disk when this returns.
     */
    public static void storeFavourites(Context context, DisplayPage displayPage) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(
                StaticValues.favouriteKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        String json = displayPage.getJSON();
        Log.d(TAG, "Storing bookmark : " + json);
        if (displayPage.getPageType() < 4) {
            editor.putString("" + displayPage.getCurrentID(), json);
        } else {
            editor.putString(displayPage.getTitle(), json);
        }
        editor.commit();
    }

    /**
     * Decodes each entry of the favourites file back into a DisplayPage. Every entry adds exactly
     * one element, whatever getObject returns for it. The order follows the map's iteration, not
     * the order in which bookmarks were saved.
     */
    public static ArrayList<DisplayPage> retrieveAllFavourites(Context context) {
        ArrayList<DisplayPage> displayPages = new ArrayList<DisplayPage>();

        SharedPreferences sharedpreferences = context.getSharedPreferences(
                StaticValues.favouriteKey, Context.MODE_PRIVATE);

        Map<String, ?> allEntries = sharedpreferences.getAll();
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            Log.d("map values", entry.getKey() + ": " + entry.getValue().toString());
            DisplayPage displayPage = new DisplayPage();
            if (entry.getValue().toString() != null) {
                displayPage = (DisplayPage) displayPage.getObject(entry.getValue().toString());
            }
            displayPages.add(displayPage);
        }
        return displayPages;
    }

    /**
     * Chooses between in-app navigation and an outside page. When the lowercased URL contains
     * base_url, every occurrence of base_url is removed; e.g. base_url followed by "c/loops" gives
     * "c/loops". That path is matched against each page's getRequestURL. The loop never breaks, so
     * the last match wins. With no match, a blank DisplayPage goes on to loadGroupById.
     */
    public static void loadURLPage(Context context, String url, ArrayList<DisplayPage> displayPages) {
        if (url.toLowerCase().contains(context.getResources().getString(R.string.base_url))) {
            String requestUrl = url.replace(context.getResources().getString(R.string.base_url), "");
            Log.d(TAG, "#BACK Url in overriding : " + requestUrl);
            DisplayPage displayPage = new DisplayPage();
            for (int i = 0; i < displayPages.size(); i++) {
                if (displayPages.get(i).getRequestURL().equals(requestUrl)) {
                    displayPage = displayPages.get(i);
                }
            }
            Log.d(TAG, "#BACK Url in overriding " + displayPage.getTitle());
            loadGroupById(context, displayPages, displayPage);
        } else {//other website url
            Util.loadWebURL(context, url);
        }
    }

    /**
     * The Intent carries no extras; the URL reaches the web view screen only through the
     * DataHolder entry under DataHolder.URL. When offline, nothing is launched and the retry
     * dialog appears instead.
     */
    public static void loadWebURL(Context context, String url) {
        if (isOnline(context)) {
            DataHolder.get().setLargeData(DataHolder.URL, url);
            //Redirect to webview page within app
            Intent intent = new Intent(context, BlankWebview.class);
            context.startActivity(intent);
        } else {
            showRetryInternetConnectionDialog(context);
        }
    }

    /**
     * Resolves a bookmarked page to its group. A type 3 page is the article, its group is the last
     * page whose current ID equals the article's parent ID, and position -1 tells loadArticleById
     * to find the article index itself. A type 2 page is the group, with a null article and
     * position 0. Any other type keeps both as blank DisplayPage objects with position 0.
     */
    public static void loadGroupById(Context context, ArrayList<DisplayPage> displayPages, DisplayPage searchDisplayPage) {
        DisplayPage articleDisplayPage = new DisplayPage();
        DisplayPage groupDisplayPage = new DisplayPage();
        int position = 0;
        if (searchDisplayPage.getPageType() == 3) {//if bookmark is article
            articleDisplayPage = searchDisplayPage;
            position = -1;
            Log.d(TAG, "loadGroupById : articleDisplayPage : " + articleDisplayPage.getJSON());
            for (int i = 0; i < displayPages.size(); i++) {
                Log.d(TAG, "displayPages.get(i).getCurrentID() : " + displayPages.get(i).getCurrentID());
                if (displayPages.get(i).getCurrentID()!=null && displayPages.get(i).getCurrentID().equals(searchDisplayPage.getParentID())) {//get group data
                    groupDisplayPage = displayPages.get(i);
                }
            }
        } else if (searchDisplayPage.getPageType() == 2) {//if bookmark is group
            articleDisplayPage = null;
            groupDisplayPage = searchDisplayPage;
        }
        Log.d(TAG, "loadGroupById : " + groupDisplayPage.getJSON());

        loadArticleById(context, displayPages, groupDisplayPage, articleDisplayPage, position);
    }

    /**
     * Turns a group, plus an article when present, into three list indexes. It scans displayPages
     * four times: for the group's parent domain, for the group's children (the articles), for
     * pages sharing the group's parent (the sibling groups), and for all type 1 pages (the
     * domains). Each index is where a matching current ID sits in its filtered list, and the last
     * match wins.
     */
    private static void loadArticleById(Context context, ArrayList<DisplayPage> displayPages,
                                        DisplayPage groupDisplayPage, DisplayPage articleDisplayPage, int position) {
        ArrayList<DisplayPage> articleDisplayPages = new ArrayList<DisplayPage>();
        ArrayList<DisplayPage> groupDisplayPages = new ArrayList<DisplayPage>();
        ArrayList<DisplayPage> domainDisplayPages = new ArrayList<DisplayPage>();

        final Activity activity = (Activity) context;

        Log.d(TAG, "loadArticleById : Group getId : " + groupDisplayPage.getId());
        Log.d(TAG, "loadArticleById : Group getTitle : " + groupDisplayPage.getTitle());
        Log.d(TAG, "loadArticleById : Group getParentID : " + groupDisplayPage.getParentID());

        DisplayPage domainDisplayPage = new DisplayPage();
        for (int i = 0; i < displayPages.size(); i++) {//Find the parent domain of the group
            if (displayPages.get(i).getCurrentID()!=null && displayPages.get(i).getCurrentID().equals(groupDisplayPage.getParentID())) {
                domainDisplayPage = displayPages.get(i);
            }
        }
        Log.d(TAG, "loadArticleById : Domain title : " + domainDisplayPage.getTitle());

        articleDisplayPages.clear();
        for (int i = 0; i < displayPages.size(); i++) {
            if (displayPages.get(i).getParentID()!=null && displayPages.get(i).getParentID().equals(groupDisplayPage.getCurrentID())) {
                articleDisplayPages.add(displayPages.get(i));
            }
        }
        Log.d(TAG, "loadArticleById : articleDisplayPages size : " + articleDisplayPages.size());

        groupDisplayPages.clear();
        for (int i = 0; i < displayPages.size(); i++) {
            if (displayPages.get(i).getParentID()!=null && displayPages.get(i).getParentID().equals(groupDisplayPage.getParentID())) {
                groupDisplayPages.add(displayPages.get(i));
            }
        }
        Log.d(TAG, "loadArticleById : groupDisplayPages size : " + groupDisplayPages.size());

        domainDisplayPages.clear();
        for (int i = 0; i < displayPages.size(); i++) {
            if (displayPages.get(i).getPageType() == 1) {
                domainDisplayPages.add(displayPages.get(i));
            }
        }
        Log.d(TAG, "loadArticleById : domainDisplayPages size : " + domainDisplayPages.size());

        //Now set values
        if (position == -1) {
            for (int i = 0; i < articleDisplayPages.size(); i++) {
                if (articleDisplayPages.get(i).getCurrentID().equals(articleDisplayPage.getCurrentID())) {
                    StaticValues.articlePosition = i;
                }
            }
        } else {
            StaticValues.articlePosition = position;
        }
        Log.d(TAG, "loadArticleById : articlePosition : " + StaticValues.articlePosition);

        // groupPosition and domainPosition also keep their earlier values when nothing matches,
        // because only a match assigns them.
        for (int i = 0; i < groupDisplayPages.size(); i++) {
            if (groupDisplayPages.get(i).getCurrentID().equals(groupDisplayPage.getCurrentID())) {
                StaticValues.groupPosition = i;
            }
        }
        Log.d(TAG, "loadArticleById : groupPosition : " + StaticValues.groupPosition);

        for (int i = 0; i < domainDisplayPages.size(); i++) {
            if (domainDisplayPages.get(i).getCurrentID().equals(domainDisplayPage.getCurrentID())) {
                StaticValues.domainPosition = i;
            }
        }
        Log.d(TAG, "loadArticleById : domainPosition : " + StaticValues.domainPosition);
        Log.d(TAG, "loadArticleById : AUTOLOAD : " + StaticValues.AUTOLOAD);
        // AUTOLOAD chooses the follow-up. 2 resets it to 0 before loading, so a later call only
        // stores indexes. 3 loads and then finishes the calling Activity. 5 loads and leaves the
        // flag set. Any other value stores the indexes and stops.
        if (StaticValues.AUTOLOAD == 2) {
            StaticValues.AUTOLOAD = 0;
            HomeFragment.autoLoad(context, StaticValues.domainPosition, StaticValues.groupPosition, StaticValues.articlePosition);
            Log.d(TAG, "Loading favs");
        } else if (StaticValues.AUTOLOAD == 3) {
            HomeFragment.autoLoad(context, StaticValues.domainPosition, StaticValues.groupPosition, StaticValues.articlePosition);
            activity.finish();
        } else if (StaticValues.AUTOLOAD == 5) {
            HomeFragment.autoLoad(context, StaticValues.domainPosition, StaticValues.groupPosition, StaticValues.articlePosition);
            Log.d(TAG, "Loading done");
        }
    }

    /**
     * Decodes stored bookmarks one by one and stops at the first whose current ID equals id, so
     * the cost grows with the number of bookmarks. A null from getObject, or a page without an ID,
     * is skipped rather than matched.
     */
    public static boolean isFavourite(Context context, Long id) {
        boolean check = false;

        SharedPreferences sharedpreferences = context.getSharedPreferences(
                StaticValues.favouriteKey, Context.MODE_PRIVATE);

        Map<String, ?> allEntries = sharedpreferences.getAll();
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            Log.d("map values ", entry.getKey() + ": " + entry.getValue().toString());
            DisplayPage displayPage = new DisplayPage();
            if (entry.getValue().toString() == null) {
                continue;
            }
            displayPage = (DisplayPage) displayPage.getObject(entry.getValue().toString());
            if (displayPage != null && displayPage.getCurrentID() != null && displayPage.getCurrentID().equals(id)) {
                check = true;
                break;
            }
        }
        return check;
    }

    /**
     * Returns the stored int or, when the key is missing, the entry at index 3 of the textSize
     * integer-array resource, so that array needs at least four entries. The editor opened here
     * has no pending changes.
     */
    public static int retrieveIntTextSizeFromSharedPrefrence(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        int val = prefs.getInt(key, (context.getResources().getIntArray(R.array.textSize))[3]);
        editor.commit();
        Log.d(TAG, "Retrived size : " + val);
        return val;
    }

    /**
     * Reads with 0 as the default, so callers such as setFullScreen cannot tell a missing key from
     * a stored 0.
     */
    public static int retrieveIntFromSharedPrefrence(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        int val = prefs.getInt(key, 0);
        editor.commit();
        Log.d(TAG, "Retrived size : " + val);
        return val;
    }

    /**
     * Uses the same keys as storeFavourites: the ID string for page types below 4, the title
     * otherwise. A page whose type or title changed since it was saved will not be found, and the
     * remove then does nothing.
     */
    public static void removeFavourite(Context context, DisplayPage displayPage) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(
                StaticValues.favouriteKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        if (displayPage.getPageType() < 4) {
            editor.remove(displayPage.getCurrentID() + "");
        } else {
            editor.remove(displayPage.getTitle());
        }
        editor.commit();
    }

    /**
     * Returns a long in [123456712, 234567892), since nextDouble lies in [0,1); e.g. 0.5 gives
     * 123456712 + 55555590 = 179012302. Values are random, not unique, so two calls can collide.
     */
    public static Long getRandomId() {
        long limit = 123456712;
        long limit2 = 234567892;
        Random random = new Random();
        return limit + (long) (random.nextDouble() * (limit2 - limit));
    }

    /**
     * Returns true only when an active network exists and is fully connected. A network that is
     * still connecting gives false, unlike isConnectedToInternet.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    //Shows a dialog offering to open settings or to retry the connection
    public static void showRetryInternetConnectionDialog(Context context) {
        // The context must be an Activity, for both the layout inflater and
        // startActivityForResult.
        final Activity activity = (Activity) context;
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
        View dialoglayout = activity.getLayoutInflater().inflate(R.layout.internet_layout, null);
        builder.setView(dialoglayout);
        // builder.show() displays the dialog and returns it. The button listeners are attached
        // afterward because they need this dialog reference.
        final android.support.v7.app.AlertDialog dialog = builder.show();
        Button openSettings = (Button) dialoglayout.findViewById(R.id.open_settings);
        Button tryAgain = (Button) dialoglayout.findViewById(R.id.tryagain);
        // The back button can close the dialog, but a touch outside it cannot.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        openSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                dialog.cancel();
                // Request code 1 marks the return from system Settings in the Activity's
                // onActivityResult.
                activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 1);
            }
        });
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                dialog.cancel();
                // After 2500 ms the dialog comes back only if the device is still offline.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The activity itself is passed, so the new dialog behaves the same way.
                        // The cycle repeats until a connection appears or the user leaves through
                        // Settings or the back button.
                        if (!isOnline(activity))
                            showRetryInternetConnectionDialog(activity);
                    }
                }, 2500);
            }
        });
        dialog.show();
    }

    /**
     * Looser than isOnline: a network that is still connecting also counts, so this can return
     * true before data can flow.
     */
    public static boolean isConnectedToInternet(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }


    public static void storeBooleanInSharedPref(Context context, String key, boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes synchronously, and its success result is ignored here.
        prefs.edit().putBoolean(key, value).commit();
    }

    public static boolean retrieveBooleanInSharedPref(Context context, String key, boolean defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(key, defaultValue);
    }

    public static void storeStringInSharedPref(Context context, String key, String value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString(key, value).commit();
    }

    /**
     * contains reports a key whatever type its value has, so a key saved by any of the store
     * methods here counts.
     */
    public static boolean isSharedPreferenceKeyExists(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.contains(key);
    }

    public static void removeSharedPrference(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.commit();
    }

    public static String retrieveStringFromSharedPref(Context context, String key) {
        // Returns null when the key is missing. A key that holds a value of another type makes
        // getString throw ClassCastException.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    public static void setFullScreen(Activity activity) {
        // Fullscreen is on only when the stored int under "Fullscreen" equals 1. Any other value,
        // including the default 0 for a missing key, takes the non-fullscreen branch. Each branch
        // clears the opposite flag before adding its own, so the two flags are never both set.
        if(Util.retrieveIntFromSharedPrefrence(activity, "Fullscreen")==1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }
}
