/*
 * Robolectric tests of start-up: the intro slides and the settings they store, and the hop from
 * intro to splash to main, with a deep link carried as INTENTURI. They also cover the splash's
 * sync of pages from the database file named by the firebase.database system property. The splash
 * chooses between cached pages and a new sync by the age of the stored sync date. Results are
 * checked through shared preferences, the page list DataHolder hands to the next screen, started
 * intents and toasts. Tests that change the database property or the default locale rely on the
 * @After method to restore them.
 */
package com.pelsalia.masterlearnc;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelsalia.masterlearnc.activity.ArticleActivity;
import com.pelsalia.masterlearnc.activity.IntroActivity;
import com.pelsalia.masterlearnc.activity.MainActivity;
import com.pelsalia.masterlearnc.activity.SplashActivity;
import com.pelsalia.masterlearnc.bean.DisplayPage;
import com.pelsalia.masterlearnc.fragments.HomeFragment;
import com.pelsalia.masterlearnc.fragments.IntroFragment;
import com.pelsalia.masterlearnc.utils.DataHolder;
import com.pelsalia.masterlearnc.utils.StaticValues;
import com.pelsalia.masterlearnc.utils.Util;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-4: first start, later start and deep link, content sync, start from cache. */
public class StartJobsTest extends AppTestBase {

    /**
     * Captured once when the class loads, before any test changes it, so restoreDatabase can put
     * the property back after each test, alongside the default locale.
     */
    private static final String DATABASE = System.getProperty("firebase.database");

    private static final Locale LOCALE = Locale.getDefault();

    @After
    public void restoreDatabase() {
        System.setProperty("firebase.database", DATABASE);
        Locale.setDefault(LOCALE);
    }

    /**
     * Decodes the JSON list stored under mainKey; the TypeToken keeps the element type that
     * erasure would otherwise hide from Gson.
     */
    private static List<DisplayPage> cachedPages() {
        return new Gson().fromJson(Util.retrieveStringFromSharedPref(app(), StaticValues.mainKey),
                new TypeToken<List<DisplayPage>>() {
                }.getType());
    }

    /**
     * Formats the date the given number of days back as dd-MM-yyyy with English digits, e.g. 10
     * subtracts 864,000,000 ms; the long constant keeps the product out of int overflow.
     */
    private static String daysAgo(int days) {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    /** A cache of one domain, under the given sync date (null: none). */
    private static void storeCache(String syncDate) {
        DisplayPage page = new DisplayPage();
        page.setCurrentID(900L);
        page.setPageType(1);
        page.setTitle("Cached Domain");
        List<DisplayPage> pages = new ArrayList<>();
        pages.add(page);
        Util.storeStringInSharedPref(app(), StaticValues.mainKey, new Gson().toJson(pages));
        // Null leaves SyncedDate unset, the case missingSyncDateCountsAsFresh checks.
        if (syncDate != null) {
            Util.storeStringInSharedPref(app(), StaticValues.SyncedDate, syncDate);
        }
    }

    private static String firstTitle() {
        // Reads the list the splash handed to MainActivity through DataHolder, showing whether the
        // cache or a sync supplied the pages.
        return ((List<DisplayPage>) DataHolder.get().getLargeData(DataHolder.DISPLAY_PAGES)).get(0).getTitle();
    }

    @Test
    public void firstStartShowsSevenSlidesAndDoneStoresTheSettings() {
        IntroActivity intro = launch(IntroActivity.class);
        assertEquals(7, intro.getSlides().size());
        // Visiting every slide creates each fragment's view, which sets the static spinner and
        // switch fields used below.
        for (int i = 0; i < 7; i++) {
            intro.getPager().setCurrentItem(i);
            idle();
        }
        IntroFragment.textSizeSpinner.setSelection(5);
        IntroFragment.fullscreenSwitch.setChecked(true);
        intro.findViewById(com.github.paolorotolo.appintro.R.id.done).performClick();
        idle();

        // The stored text size is the value at the chosen spinner index of the textSize array, not
        // the index itself.
        assertEquals(app().getResources().getIntArray(R.array.textSize)[5], Util.retrieveIntFromSharedPrefrence(app(), "TextSize"));
        assertEquals(1, Util.retrieveIntFromSharedPrefrence(app(), "Fullscreen"));
        nextStarted(SplashActivity.class);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void fullscreenSwitchOffStoresZero() {
        IntroActivity intro = launch(IntroActivity.class);
        intro.getPager().setCurrentItem(6);
        idle();
        IntroFragment.fullscreenSwitch.setChecked(false);
        // Calls onDonePressed directly instead of clicking done; with the switch off, Fullscreen
        // is stored as 0.
        intro.onDonePressed();
        assertEquals(0, Util.retrieveIntFromSharedPrefrence(app(), "Fullscreen"));
    }

    @Test
    public void laterStartGoesStraightToSplash() {
        // A false firstStartKey skips the slides: the intro forwards to the splash at once, with
        // no INTENTURI when no link opened it.
        Util.storeBooleanInSharedPref(app(), StaticValues.firstStartKey, false);
        IntroActivity intro = launch(IntroActivity.class);
        assertNull(nextStarted(SplashActivity.class).getStringExtra("INTENTURI"));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void deepLinkTravelsToHomeWhichOpensTheLinkedArticle() {
        Util.storeBooleanInSharedPref(app(), StaticValues.firstStartKey, false);
        String url = app().getString(R.string.append_url) + "basics/compiling";
        // The link travels as the INTENTURI extra from intro to splash to main; launching each
        // captured intent replays that chain.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(app(), IntroActivity.class));
        Intent splash = nextStarted(SplashActivity.class);
        assertEquals(url, splash.getStringExtra("INTENTURI"));
        launch(splash);
        Intent main = nextStarted(MainActivity.class);
        assertEquals(url, main.getStringExtra("INTENTURI"));
        MainActivity mainActivity = launch(main);

        // Home opens the linked article on its own, titled Getting Started, and the article web
        // view receives HTML holding the Compiling heading.
        Intent article = nextStarted(ArticleActivity.class);
        assertEquals("Getting Started", article.getStringExtra("TITLE"));
        ArticleActivity activity = launch(article);
        String shown = shadowOf((WebView) activity.findViewById(R.id.page_content)).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains("<h1>Compiling</h1>"));

        // The home tab's view made again does not open the link again.
        FragmentManager fragments = mainActivity.getSupportFragmentManager();
        // Detaching and attaching recreates the home fragment's view; no second article start may
        // follow.
        fragments.beginTransaction().detach(HomeFragment.getInstance()).commitNow();
        fragments.beginTransaction().attach(HomeFragment.getInstance()).commitNow();
        assertNull(nextStarted());
    }

    @Test
    public void syncReadsWrapsCleansSortsAndCachesThePages() {
        // A locale whose dates have other digits: the sync date is still read back as a date.
        Locale.setDefault(Locale.forLanguageTag("ar"));
        // The splash syncs and starts main. The cache then holds 15 pages in non-decreasing
        // orderNo, with content wrapped as an HTML document that carries the title.
        launch(SplashActivity.class);
        nextStarted(MainActivity.class);

        List<DisplayPage> pages = cachedPages();
        assertEquals(15, pages.size());
        for (int i = 1; i < pages.size(); i++) {
            assertTrue(pages.get(i - 1).getOrderNo() <= pages.get(i).getOrderNo());
        }
        assertEquals("Basics", pages.get(0).getTitle());
        DisplayPage hello = pages.get(7);
        assertEquals("Hello World", hello.getTitle());
        assertTrue(hello.getPageContent().contains("<title>Hello World</title>"));
        assertTrue(hello.getPageContent().contains("Every C program starts in"));
        assertEquals("Integers and Floats", pages.get(10).getTitle());
        assertEquals("C's char Type", pages.get(11).getTitle());
        // A sync records today's date, clears the first-start flag and counts the splash launch in
        // AdsStopperKey; the second launch raises that count from 1 to 2.
        assertEquals(daysAgo(0), Util.retrieveStringFromSharedPref(app(), StaticValues.SyncedDate));
        assertFalse(Util.retrieveBooleanInSharedPref(app(), StaticValues.firstStartKey, true));
        assertEquals(1, Util.retrieveIntFromSharedPrefrence(app(), StaticValues.AdsStopperKey));

        launch(SplashActivity.class);
        assertEquals(2, Util.retrieveIntFromSharedPrefrence(app(), StaticValues.AdsStopperKey));
    }

    @Test
    public void freshCacheOpensMainAfterTheSplashDelay() {
        // A cache synced a day ago counts as fresh: no sync runs, main starts between 3000 and
        // 4000 ms, and the cached domain comes first.
        storeCache(daysAgo(1));
        launch(SplashActivity.class);
        idleFor(3000);
        assertNull(nextStarted());
        idleFor(1000);
        nextStarted(MainActivity.class);
        assertEquals("Cached Domain", firstTitle());
    }

    @Test
    public void staleCacheSyncsOnlineAndIsUsedOffline() {
        // A ten-day-old cache is stale; offline the splash still falls back to it, while online it
        // syncs and replaces it with the 15 database pages.
        storeCache(daysAgo(10));
        setOnline(false);
        launch(SplashActivity.class);
        idleFor(4000);
        nextStarted(MainActivity.class);
        assertEquals("Cached Domain", firstTitle());

        setOnline(true);
        launch(SplashActivity.class);
        nextStarted(MainActivity.class);
        assertEquals("Basics", firstTitle());
        assertEquals(15, cachedPages().size());
    }

    @Test
    public void missingSyncDateCountsAsFresh() {
        // Without a sync date the difference is 0, so the cache is used. The method reads the
        // stored date on each call, so setting it to three days ago later yields 3 on the same
        // activity.
        storeCache(null);
        SplashActivity splash = launch(SplashActivity.class);
        assertEquals(0, splash.getSyncDateDifference());
        idleFor(4000);
        nextStarted(MainActivity.class);
        assertEquals("Cached Domain", firstTitle());

        Util.storeStringInSharedPref(app(), StaticValues.SyncedDate, daysAgo(3));
        assertEquals(3, splash.getSyncDateDifference());
    }

    @Test
    public void pageWithoutContentIsKeptUnwrapped() throws Exception {
        // A two-page database: a has orderNo 2, a title with an entity and no content; b has
        // orderNo 1 and content. Sorting puts b first, b's content comes back exactly as stored,
        // and a's title keeps its entity text.
        File db = File.createTempFile("database", ".json");
        db.deleteOnExit();
        Files.write(db.toPath(), ("{\"apps\":{\"masterlearnc\":{\"pages\":{"
                + "\"a\":{\"currentID\":1,\"pageType\":1,\"orderNo\":2,\"title\":\"A&amp;B\"},"
                + "\"b\":{\"currentID\":2,\"pageType\":3,\"orderNo\":1,\"pageContent\":\"<p>x</p>\"}}}}}").getBytes("UTF-8"));
        System.setProperty("firebase.database", db.getPath());
        launch(SplashActivity.class);
        nextStarted(MainActivity.class);

        List<DisplayPage> pages = cachedPages();
        assertEquals("<p>x</p>", pages.get(0).getPageContent());
        assertEquals("A&amp;B", pages.get(1).getTitle());
    }

    @Test
    public void unreadableDatabaseShowsTheErrorAndStays() {
        // With the database file missing, the splash stays put: nothing starts within 5000 ms, the
        // login error toast shows and no page list is cached.
        System.setProperty("firebase.database", "/nonexistent/database.json");
        launch(SplashActivity.class);
        idleFor(5000);
        assertNull(nextStarted());
        assertEquals("Error occurred while logging in. Please check your internet connection and try again",
                ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).contains(StaticValues.mainKey));
    }
}
