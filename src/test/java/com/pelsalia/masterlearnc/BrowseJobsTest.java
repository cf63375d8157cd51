/*
 * Starts the app to the main screen, then taps rows, clicks buttons and passes menu items and
 * links as a user would. It reads the outcome from the views, from the shadows Robolectric keeps
 * and from the static StaticValues fields. The helpers at the top turn a list row, icon, web view
 * or toolbar item into a value a test can compare. openArticle and
 * openedThroughGroupAndArticleList walk the domain, group and article screens. Each screen is
 * launched from the intent the previous one started, and titles, ids and counts come from the
 * sample data loaded by the first sync.
 */
package com.pelsalia.masterlearnc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsalia.masterlearnc.activity.ArticleActivity;
import com.pelsalia.masterlearnc.activity.ArticleListActivity;
import com.pelsalia.masterlearnc.activity.BlankWebview;
import com.pelsalia.masterlearnc.activity.GroupListActivity;
import com.pelsalia.masterlearnc.activity.MainActivity;
import com.pelsalia.masterlearnc.activity.SearchActivity;
import com.pelsalia.masterlearnc.activity.SplashActivity;
import com.pelsalia.masterlearnc.bean.DisplayPage;
import com.pelsalia.masterlearnc.utils.DataHolder;
import com.pelsalia.masterlearnc.utils.StaticValues;
import com.pelsalia.masterlearnc.utils.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5-10: main screen, browse, read, links in an article, favourites, search. */
public class BrowseJobsTest extends AppTestBase {

    /**
     * Builds a fresh row from the adapter instead of reading a laid-out child, so any position
     * works even if it is off screen. A textId of 0 means the row itself is the TextView, as with
     * the list_item_text rows of the app and article lists.
     */
    static String rowText(ListView list, int position, int textId) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) (textId == 0 ? row : row.findViewById(textId))).getText().toString();
    }

    /**
     * performItemClick runs the list's OnItemClickListener with that row, using the position as
     * the id. idle then runs posted work so any activity the click starts is recorded.
     */
    static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /**
     * Gives the resource id the drawable was created from, so icons compare as plain ints.
     */
    static int iconOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * The HTML last passed to loadDataWithBaseURL; each move to another article replaces it.
     */
    static String shownPage(ArticleActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.page_content)).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Found on the toolbar's menu, the one the activity inflated.
     */
    static MenuItem favouriteItem(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_favourite);
    }

    /** The group list, article list and article that were opened, in that order; the article is launched. */
    static ArticleActivity openedThroughGroupAndArticleList(String group, int article) {
        // The most recently started comes first.
        Intent intent = nextStarted(ArticleActivity.class);
        // The default of -1 makes a missing extra fail the comparison instead of matching position
        // 0.
        assertEquals(article, intent.getIntExtra("ARTICLE_POSITION", -1));
        // Next comes the article list, which must carry the group's title.
        assertEquals(group, nextStarted(ArticleListActivity.class).getStringExtra("ARTICLE_TITLE"));
        nextStarted(GroupListActivity.class);
        // Null here proves the app started exactly these three screens.
        assertNull(nextStarted());
        return launch(intent);
    }

    /** From the main screen: the article at the given rows of the domain, group and article lists. */
    static ArticleActivity openArticle(MainActivity main, int domain, int group, int article) {
        // Each tap starts one screen, and launch creates it before the next tap, the way a user
        // moves forward.
        tap((ListView) main.findViewById(R.id.domain_grid), domain);
        GroupListActivity groups = launch(nextStarted(GroupListActivity.class));
        tap((ListView) groups.findViewById(R.id.group_list), group);
        ArticleListActivity articles = launch(nextStarted(ArticleListActivity.class));
        tap((ListView) articles.findViewById(R.id.article_list), article);
        return launch(nextStarted(ArticleActivity.class));
    }

    /**
     * Checks the tab titles, the three domain rows with their icons in order, the related-app
     * rows, and that the four main-screen shortcuts have click listeners.
     */
    @Test
    public void mainScreenShowsTabsDomainsAppsAndEntries() {
        MainActivity main = startToMain();
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        assertEquals("LEARN", pager.getAdapter().getPageTitle(0));
        assertEquals("FAVOURITE", pager.getAdapter().getPageTitle(1));

        ListView domains = (ListView) main.findViewById(R.id.domain_grid);
        // The sample data has three domains; rows 0 and 2 are "Basics" and "Files".
        assertEquals(3, domains.getAdapter().getCount());
        assertEquals("Basics", rowText(domains, 0, R.id.domain_name));
        assertEquals("Files", rowText(domains, 2, R.id.domain_name));
        int[] icons = {R.drawable.ic_list_1, R.drawable.aliases, R.drawable.ic_main_list};
        for (int i = 0; i < icons.length; i++) {
            assertEquals(icons[i], iconOf((ImageView) domains.getAdapter().getView(i, null, domains).findViewById(R.id.domain_image)));
        }
        ListView apps = (ListView) main.findViewById(R.id.apps_list);
        assertEquals("Learn Java", rowText(apps, 0, 0));
        assertEquals("Learn Python", rowText(apps, 1, 0));
        // Only checks that a listener is attached; it does not check what each one does.
        for (int id : new int[]{R.id.search_layout, R.id.invite_layout, R.id.rate_us_layout, R.id.facebook_like_layout}) {
            assertTrue(main.findViewById(id).hasOnClickListeners());
        }
    }

    @Test
    public void browseDomainGroupAndArticle() {
        MainActivity main = startToMain();
        tap((ListView) main.findViewById(R.id.domain_grid), 0);
        GroupListActivity groups = launch(nextStarted(GroupListActivity.class));
        // The group screen repeats the tapped domain's name and icon.
        assertEquals("Basics", ((TextView) groups.findViewById(R.id.group_title)).getText().toString());
        assertEquals(R.drawable.ic_list_1, iconOf((ImageView) groups.findViewById(R.id.group_icon)));
        ListView groupList = (ListView) groups.findViewById(R.id.group_list);
        assertEquals("Lesson 1/2", rowText(groupList, 0, R.id.serial_number));
        assertEquals("Getting Started", rowText(groupList, 0, R.id.group_title));
        assertEquals("Variables and Types", rowText(groupList, 1, R.id.group_title));

        tap(groupList, 0);
        ArticleListActivity articles = launch(nextStarted(ArticleListActivity.class));
        ListView articleList = (ListView) articles.findViewById(R.id.article_list);
        // Group 0 of domain 0 has three articles, and row 1 is the one whose page starts with
        // "Compiling".
        assertEquals(3, articleList.getAdapter().getCount());
        assertEquals("Hello World", rowText(articleList, 0, 0));
        assertEquals("The main Function", rowText(articleList, 2, 0));

        tap(articleList, 1);
        assertTrue(shownPage(launch(nextStarted(ArticleActivity.class))).contains("<h1>Compiling</h1>"));
    }

    @Test
    public void readArticleMoveAlongTheGroupAndToggleFavourite() {
        // Stored before the article opens, because the web view's text zoom must come out as 130.
        Util.storeIntIntoSharedPrefrence(app(), "TextSize", 130);
        ArticleActivity article = openArticle(startToMain(), 0, 0, 0);
        WebView webView = (WebView) article.findViewById(R.id.page_content);
        assertEquals(130, webView.getSettings().getTextZoom());
        assertTrue(shownPage(article).contains("<h1>Hello World</h1>"));
        assertFalse(shownPage(article).contains("Sponsored"));

        View next = article.findViewById(R.id.next_article_button);
        View previous = article.findViewById(R.id.previous_article_button);
        // Article 0 is the first of three, so previous starts hidden. Two next clicks reach index
        // 2, where next hides, and one previous click returns to Compiling.
        assertEquals(View.GONE, previous.getVisibility());
        next.performClick();
        assertTrue(shownPage(article).contains("<h1>Compiling</h1>"));
        assertEquals(View.VISIBLE, previous.getVisibility());
        next.performClick();
        assertTrue(shownPage(article).contains("<h1>The main Function</h1>"));
        assertEquals(View.GONE, next.getVisibility());
        previous.performClick();
        assertTrue(shownPage(article).contains("<h1>Compiling</h1>"));

        // Toggling twice checks both ways: the stored favourite for id 102 and the toolbar icon
        // each flip and then flip back.
        MenuItem favourite = favouriteItem(article);
        assertEquals(R.drawable.ic_unfavourite, shadowOf(favourite.getIcon()).getCreatedFromResId());
        article.onOptionsItemSelected(favourite);
        assertTrue(Util.isFavourite(article, 102L));
        assertEquals(R.drawable.ic_favourite, shadowOf(favourite.getIcon()).getCreatedFromResId());
        article.onOptionsItemSelected(favourite);
        assertFalse(Util.isFavourite(article, 102L));
        assertEquals(R.drawable.ic_unfavourite, shadowOf(favourite.getIcon()).getCreatedFromResId());
    }

    @Test
    public void menuIconsFollowTheEndsOfTheGroup() {
        // Opens index 2, the last of three, where both the toolbar's next item and the next button
        // are off.
        ArticleActivity article = openArticle(startToMain(), 0, 0, 2);
        Toolbar toolbar = (Toolbar) article.findViewById(R.id.toolbar);
        assertFalse(toolbar.getMenu().findItem(R.id.action_next).isEnabled());
        assertTrue(toolbar.getMenu().findItem(R.id.action_previous).isEnabled());
        assertEquals(View.GONE, article.findViewById(R.id.next_article_button).getVisibility());

        // Two clicks move the index 2 → 1 → 0. At the first article, previous is disabled and
        // shows its disabled icon.
        article.findViewById(R.id.previous_article_button).performClick();
        article.findViewById(R.id.previous_article_button).performClick();
        assertTrue(toolbar.getMenu().findItem(R.id.action_next).isEnabled());
        assertFalse(toolbar.getMenu().findItem(R.id.action_previous).isEnabled());
        assertEquals(R.drawable.menu_navigation_previous_item_disabled,
                shadowOf(toolbar.getMenu().findItem(R.id.action_previous).getIcon()).getCreatedFromResId());
    }

    /**
     * Calls the web view client's shouldOverrideUrlLoading directly with a minimal GET request
     * from the main frame with a gesture, standing in for a tap on a link. It returns true when
     * the app handles the URL itself.
     */
    static boolean followLink(ArticleActivity article, final String url) {
        WebView webView = (WebView) article.findViewById(R.id.page_content);
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        });
    }

    @Test
    public void linksInAnArticleOpenThePageOrTheBrowser() {
        // Domain 1, group 0, article 0 is the "Addresses" page.
        ArticleActivity article = openArticle(startToMain(), 1, 0, 0);
        assertTrue(shownPage(article).contains("<h1>Addresses</h1>"));

        // A link to a tutorial page is handled inside the app. It opens that article through its
        // group and article lists, here Hello World at position 0 of "Getting Started".
        assertTrue(followLink(article, "https://tutorials.example/c/basics/hello-world"));
        assertTrue(shownPage(openedThroughGroupAndArticleList("Getting Started", 0)).contains("<h1>Hello World</h1>"));

        // Any other address starts BlankWebview. The URL travels through DataHolder under URL, not
        // in the intent.
        assertTrue(followLink(article, "https://www.example.org/c-standard"));
        nextStarted(BlankWebview.class);
        assertEquals("https://www.example.org/c-standard", DataHolder.get().getLargeData(DataHolder.URL));

        // With no network, following a link starts no screen and shows a dialog with a try-again
        // view.
        setOnline(false);
        followLink(article, "https://www.example.org/other");
        assertNull(nextStarted());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tryagain) != null);
    }

    @Test
    public void favouritesTabListsBookmarksAndOpensThem() {
        MainActivity main = startToMain();
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        // Before any bookmark exists, the favourites tab shows the empty-list text.
        pager.setCurrentItem(1);
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_favourites_text).getVisibility());

        ArticleActivity article = openArticle(main, 0, 0, 1);
        article.onOptionsItemSelected(favouriteItem(article));
        // Switching to tab 0 and back makes the tab show the bookmark just made.
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        idle();
        ListView favourites = (ListView) main.findViewById(R.id.favourite_list);
        assertEquals(View.VISIBLE, favourites.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.no_favourites_text).getVisibility());
        assertEquals("Compiling", rowText(favourites, 0, R.id.article_title));
        // The second line joins the domain and group names with " - ".
        assertEquals("Basics - Getting Started", rowText(favourites, 0, R.id.group_title));

        // Tapping a favourite opens it by the same path as a link: through the group and article
        // lists, at article position 1.
        tap(favourites, 0);
        assertTrue(shownPage(openedThroughGroupAndArticleList("Getting Started", 1)).contains("<h1>Compiling</h1>"));
    }

    /**
     * Selects the favourites tab after create but before start, resume and the first layout; the
     * empty-list text must still appear.
     */
    @Test
    public void favouritesTabChosenBeforeTheFirstLayoutShowsItsList() {
        launch(SplashActivity.class);
        // Only create runs here, so the tab can be changed before the rest of the lifecycle.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, nextStarted(MainActivity.class)).create();
        ((ViewPager) controller.get().findViewById(R.id.view_pager)).setCurrentItem(1);
        controller.start().postCreate(null).resume().visible();
        idle();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.no_favourites_text).getVisibility());
    }

    @Test
    public void searchListsMatchesAndOpensTheTappedPage() {
        // The search shortcut must start SearchActivity with a SETTINGS extra.
        MainActivity main = startToMain();
        main.findViewById(R.id.search_layout).performClick();
        Intent intent = nextStarted(SearchActivity.class);
        assertTrue(intent.hasExtra("SETTINGS"));
        SearchActivity search = launch(intent);

        ((EditText) search.findViewById(R.id.search_text)).setText("Pointer");
        ListView results = (ListView) search.findViewById(R.id.search_list);
        assertEquals(2, results.getAdapter().getCount());
        assertEquals("Pointer Basics", rowText(results, 0, R.id.article_title));
        assertEquals("Pointer Arithmetic", rowText(results, 1, R.id.article_title));

        // Tapping result 1 finishes the search screen and opens "Pointer Arithmetic" as article 1
        // of the "Pointer Basics" group.
        tap(results, 1);
        assertTrue(search.isFinishing());
        assertTrue(shownPage(openedThroughGroupAndArticleList("Pointer Basics", 1)).contains("<h1>Pointer Arithmetic</h1>"));
    }

    /**
     * Pages of type below 4 are stored under their id ("101"), and the type-4 page under its title
     * ("Extra"). isFavourite still finds id 500, so the lookup works by id whatever the key.
     */
    @Test
    public void favouriteKeyIsTheIdBelowTypeFourElseTheTitle() {
        DisplayPage article = new DisplayPage();
        article.setCurrentID(101L);
        article.setPageType(3);
        DisplayPage other = new DisplayPage();
        other.setCurrentID(500L);
        other.setPageType(4);
        other.setTitle("Extra");
        Util.storeFavourites(app(), article);
        Util.storeFavourites(app(), other);
        Map<String, ?> stored = app().getSharedPreferences(StaticValues.favouriteKey, 0).getAll();
        assertEquals(2, stored.size());
        assertTrue(stored.containsKey("101"));
        assertTrue(stored.containsKey("Extra"));
        assertTrue(Util.isFavourite(app(), 500L));
        assertFalse(Util.isFavourite(app(), 102L));

        Util.removeFavourite(app(), other);
        assertFalse(Util.isFavourite(app(), 500L));
        Util.removeFavourite(app(), article);
        // Removing both entries leaves the store empty.
        assertTrue(Util.retrieveAllFavourites(app()).isEmpty());
    }

    /**
     * Pages 14, 11, 5 and 0 of the sample list set the three static positions. The null checks
     * show these calls start no screen.
     */
    @Test
    public void loadGroupByIdFindsThePositionsForArticleGroupAndOtherTypes() {
        MainActivity main = startToMain();
        List<DisplayPage> pages = MainActivity.displayPages;
        Util.loadGroupById(main, MainActivity.displayPages, pages.get(14));
        assertEquals(2, StaticValues.domainPosition);
        assertEquals(0, StaticValues.groupPosition);
        assertEquals(0, StaticValues.articlePosition);
        Util.loadGroupById(main, MainActivity.displayPages, pages.get(11));
        assertEquals(0, StaticValues.domainPosition);
        assertEquals(1, StaticValues.groupPosition);
        assertEquals(1, StaticValues.articlePosition);
        assertNull(nextStarted());

        Util.loadGroupById(main, MainActivity.displayPages, pages.get(5));
        assertEquals(1, StaticValues.domainPosition);
        assertEquals(0, StaticValues.groupPosition);
        assertEquals(0, StaticValues.articlePosition);

        // articlePosition is set to 2 first, to show that page 0 resets it to 0 and sets the
        // domain to 1.
        StaticValues.articlePosition = 2;
        Util.loadGroupById(main, MainActivity.displayPages, pages.get(0));
        assertEquals(1, StaticValues.domainPosition);
        assertEquals(0, StaticValues.articlePosition);
        assertNull(nextStarted());
    }
}
