/*
 * Robolectric tests of the app's side features: the two in-app web views and how their clients
 * route links online and offline, the main screen's rate, related-app, invite, like, contact and
 * more-apps actions, the no-connection retry dialog, and ad handling. Each test sets up state
 * through the shared base (launch, startToMain, setOnline, idleFor, nextStarted). It then checks
 * started intents, the latest shown dialog, shared preferences or the shadow web view. The static
 * helpers turn the repeated checks into one call each, and private fields with no getter are
 * reached through reflection.
 */
package com.pelsalia.masterlearnc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.pelsalia.masterlearnc.activity.ArticleActivity;
import com.pelsalia.masterlearnc.activity.ArticleListActivity;
import com.pelsalia.masterlearnc.activity.BlankWebview;
import com.pelsalia.masterlearnc.activity.GroupListActivity;
import com.pelsalia.masterlearnc.activity.MainActivity;
import com.pelsalia.masterlearnc.activity.SplashActivity;
import com.pelsalia.masterlearnc.activity.VisitUsWebview;
import com.pelsalia.masterlearnc.fragments.FavouriteFragment;
import com.pelsalia.masterlearnc.fragments.HomeFragment;
import com.pelsalia.masterlearnc.utils.DataHolder;
import com.pelsalia.masterlearnc.utils.StaticValues;
import com.pelsalia.masterlearnc.utils.Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11-18: in-app browser, visit us and license, rate us, related apps, invite and like,
 * contact us and more apps, the retry dialog, ads. */
public class ExtrasJobsTest extends AppTestBase {

    /**
     * SITE is on the tutorial host and OUTSIDE on another host; the routing tests rely on that
     * split, since a same-host link is left to the web view while OUTSIDE is loaded explicitly.
     */
    private static final String SITE = "https://tutorials.example/c/basics/hello-world";
    private static final String OUTSIDE = "https://www.example.org/c-standard";

    /**
     * Identifies the retry dialog by its tryagain view, since ShadowDialog only gives the most
     * recently created dialog; if no dialog was ever created, getLatestDialog gives null and this
     * fails.
     */
    static void assertRetryDialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.tryagain) != null);
    }

    /**
     * Consumes the next started intent, so successive calls check activity starts in order; if
     * nothing was started, the null intent fails the check.
     */
    static void assertViewStarted(String uri) {
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    static WebView webViewOf(Activity activity, int id) {
        return (WebView) activity.findViewById(id);
    }

    /**
     * Calls the String overload of shouldOverrideUrlLoading, deprecated since API 24, on the
     * client the activity installed; true means the client took the URL instead of letting the web
     * view load it.
     */
    @SuppressWarnings("deprecation")
    static boolean route(WebView webView, String url) {
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    @Test
    public void blankWebviewLoadsShowsProgressTitleAndWalksBack() {
        // BlankWebview takes the page to open from DataHolder under URL, so it must be stored
        // before launch.
        DataHolder.get().setLargeData(DataHolder.URL, SITE);
        BlankWebview browser = launch(BlankWebview.class);
        WebView webView = webViewOf(browser, R.id.BlankWebEngine);
        assertEquals(SITE, shadowOf(webView).getLastLoadedUrl());

        TextView urlText = (TextView) browser.findViewById(R.id.url_text);
        // Progress below 100 puts the percentage and a line break before the URL, e.g. 40 gives
        // "Loading... 40 %" above SITE; at 100 only the URL remains.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals("Loading... 40 %\n" + SITE, urlText.getText().toString());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(SITE, urlText.getText().toString());

        // The shadow web view has no title of its own, so onPageFinished gets a web view whose
        // getTitle is overridden; the activity copies that title into its own.
        shadowOf(webView).getWebViewClient().onPageFinished(new WebView(browser) {
            @Override
            public String getTitle() {
                return "Hello World";
            }
        }, SITE);
        assertEquals("Hello World", browser.getTitle().toString());

        // An off-host link is claimed by the client (true) and loaded explicitly, which the shadow
        // records as the last loaded URL.
        assertTrue(route(webView, OUTSIDE));
        assertEquals(OUTSIDE, shadowOf(webView).getLastLoadedUrl());
        // The history the web view keeps of the two pages.
        shadowOf(webView).pushEntryToHistory(SITE);
        shadowOf(webView).pushEntryToHistory(OUTSIDE);
        // With two history entries, the first back press calls goBack once and keeps the activity;
        // the second press finishes it instead of going back again.
        browser.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(browser.isFinishing());
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void blankWebviewClientRoutesLinks() {
        DataHolder.get().setLargeData(DataHolder.URL, SITE);
        WebView webView = webViewOf(launch(BlankWebview.class), R.id.BlankWebEngine);
        // A same-host link returns false, leaving the web view to load it itself, so the shadow's
        // last loaded URL stays SITE.
        assertFalse(route(webView, "https://tutorials.example/c/files/open"));
        assertEquals(SITE, shadowOf(webView).getLastLoadedUrl());
        // Offline, even an off-host link is claimed but not loaded, and the retry dialog is shown
        // instead.
        setOnline(false);
        assertTrue(route(webView, OUTSIDE));
        assertEquals(SITE, shadowOf(webView).getLastLoadedUrl());
        assertRetryDialogShown();
    }

    @Test
    public void menuOpensVisitUsAndLicense() {
        // Both menu items open VisitUsWebview; each launch from the captured intent must load its
        // own URL resource.
        MainActivity main = startToMain();
        shadowOf(main).clickMenuItem(R.id.action_visit_us);
        VisitUsWebview visitUs = launch(nextStarted(VisitUsWebview.class));
        assertEquals(main.getString(R.string.visit_us_url), shadowOf(webViewOf(visitUs, R.id.webview)).getLastLoadedUrl());

        shadowOf(main).clickMenuItem(R.id.action_license);
        VisitUsWebview license = launch(nextStarted(VisitUsWebview.class));
        assertEquals(main.getString(R.string.license_url), shadowOf(webViewOf(license, R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void visitUsClientOpensStoreMicrosoftAndMailOutside() {
        WebView webView = webViewOf(launch(VisitUsWebview.class), R.id.webview);
        // Play Store, Microsoft store and mailto links leave the app as ACTION_VIEW intents
        // carrying the exact URL.
        for (String url : new String[]{"https://play.google.com/store/apps", "https://www.microsoft.com/store", "mailto:team@tutorials.example"}) {
            assertTrue(route(webView, url));
            assertViewStarted(url);
        }
        // Any other URL is loaded in this web view and no intent is started, unlike BlankWebview,
        // which returns false for links on its own host.
        assertTrue(route(webView, OUTSIDE));
        assertNull(nextStarted());
        assertEquals(OUTSIDE, shadowOf(webView).getLastLoadedUrl());

        // Offline, the client still claims the URL, but the loaded page stays OUTSIDE and the
        // retry dialog is shown.
        setOnline(false);
        assertTrue(route(webView, "https://tutorials.example/about"));
        assertEquals(OUTSIDE, shadowOf(webView).getLastLoadedUrl());
        assertRetryDialogShown();
    }

    /**
     * Reads the private mCallbacks field declared on the web view's runtime class; null means the
     * activity registered no scroll callbacks. getDeclaredField throws if that concrete class does
     * not declare the field itself.
     */
    static ObservableScrollViewCallbacks scrollCallbacks(VisitUsWebview activity) throws Exception {
        Field field = webViewOf(activity, R.id.webview).getClass().getDeclaredField("mCallbacks");
        field.setAccessible(true);
        return (ObservableScrollViewCallbacks) field.get(webViewOf(activity, R.id.webview));
    }

    @Test
    public void toolbarFollowsScrollOnlyWhenScrollIsOne() throws Exception {
        // Without a stored Scroll value, no scroll callbacks are set.
        assertNull(scrollCallbacks(launch(VisitUsWebview.class)));

        // With Scroll set to 1, an UP gesture end hides the action bar and a DOWN one shows it
        // again.
        Util.storeIntIntoSharedPrefrence(app(), "Scroll", 1);
        VisitUsWebview visitUs = launch(VisitUsWebview.class);
        scrollCallbacks(visitUs).onUpOrCancelMotionEvent(ScrollState.UP);
        assertFalse(visitUs.getSupportActionBar().isShowing());
        scrollCallbacks(visitUs).onUpOrCancelMotionEvent(ScrollState.DOWN);
        assertTrue(visitUs.getSupportActionBar().isShowing());
    }

    @Test
    public void rateUsDialogStoresTheKeyAndOpensTheStore() {
        MainActivity main = startToMain();
        // The rate-us dialog uses a generic layout: its title is the app name, its body the rate
        // text, and its ok button reads RATE NOW.
        main.findViewById(R.id.rate_us_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.app_name), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(main.getString(R.string.rate_us_text), ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
        Button rateNow = (Button) dialog.findViewById(R.id.ok_button);
        assertEquals("RATE NOW", rateNow.getText().toString());

        // Clicking stores rateUsKey as true, opens the store page built from the URI prefix plus
        // the app link, and dismisses the dialog.
        rateNow.performClick();
        assertTrue(Util.retrieveBooleanInSharedPref(main, StaticValues.rateUsKey, false));
        assertViewStarted(main.getString(R.string.rate_us_uri_prefix) + main.getString(R.string.app_link));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void relatedAppOpensItsStorePageOrTheRetryDialog() {
        MainActivity main = startToMain();
        ListView apps = (ListView) main.findViewById(R.id.apps_list);
        // Row 1 opens its package's store page through the same URI prefix the rate-us link uses.
        BrowseJobsTest.tap(apps, 1);
        assertViewStarted(main.getString(R.string.rate_us_uri_prefix) + "com.example.learnpython");

        // Offline, a tap starts nothing and shows the retry dialog.
        setOnline(false);
        BrowseJobsTest.tap(apps, 0);
        assertNull(nextStarted());
        assertRetryDialogShown();
    }

    @Test
    public void inviteStartsTheInvitationForResultAndLikeOpensTheFacebookPage() {
        MainActivity main = startToMain();
        main.findViewById(R.id.invite_layout).performClick();
        // The invitation is started for a result; support-library fragments pack their index into
        // the upper 16 bits of the request code, so the mask keeps the code the app passed, 3000.
        org.robolectric.shadows.ShadowActivity.IntentForResult invite = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(3000, invite.requestCode & 0xffff);
        assertEquals(main.getString(R.string.invitation_title), invite.intent.getCharSequenceExtra(AppInviteInvitation.EXTRA_TITLE).toString());
        assertEquals(main.getString(R.string.invitation_message), invite.intent.getCharSequenceExtra(AppInviteInvitation.EXTRA_MESSAGE).toString());
        assertEquals(Uri.parse(main.getString(R.string.invitation_deep_link)), invite.intent.getParcelableExtra(AppInviteInvitation.EXTRA_DEEP_LINK));
        // The same start is also queued as a plain started activity; taking it here lets the next
        // assertViewStarted see the Facebook intent.
        nextStarted();

        // Facebook is not installed here, so the like action opens the plain page URL.
        main.findViewById(R.id.facebook_like_layout).performClick();
        assertViewStarted(HomeFragment.FACEBOOK_URL);
        setOnline(false);
        main.findViewById(R.id.facebook_like_layout).performClick();
        assertNull(nextStarted());
        assertRetryDialogShown();
    }

    /**
     * Registers the package under a fixed name; installing again replaces the earlier entry, so
     * successive calls change the version code getFacebookPageURL sees.
     */
    static void installFacebook(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.facebook.katana";
        info.versionCode = versionCode;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    @Test
    public void facebookLinkFollowsTheInstalledVersion() {
        // The link form follows the installed Facebook version: none gives the plain URL, 3002849
        // gives the page-id form, and 3002850 gives the facewebmodal form wrapping the plain URL.
        // This pins the switch between those two consecutive codes.
        HomeFragment home = HomeFragment.getInstance();
        assertEquals(HomeFragment.FACEBOOK_URL, home.getFacebookPageURL(app()));
        installFacebook(3002849);
        assertEquals("fb://page/" + HomeFragment.FACEBOOK_PAGE_ID, home.getFacebookPageURL(app()));
        installFacebook(3002850);
        assertEquals("fb://facewebmodal/f?href=" + HomeFragment.FACEBOOK_URL, home.getFacebookPageURL(app()));
    }

    @Test
    public void contactUsMailsWhenAMailAppIsThereAndMoreAppsSearchesTheStore() throws Exception {
        MainActivity main = startToMain();
        // With no activity resolving ACTION_SENDTO for mailto, contact us starts nothing.
        shadowOf(main).clickMenuItem(R.id.action_contact_us);
        assertNull(nextStarted());

        // A component whose filter matches SENDTO, the mailto scheme and the default category lets
        // the intent resolve; the mail then carries a bare mailto: URI and the contact address in
        // EXTRA_EMAIL.
        android.content.ComponentName mail = new android.content.ComponentName("com.example.mail", "com.example.mail.Compose");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addDataScheme("mailto");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(mail, filter);
        shadowOf(main).clickMenuItem(R.id.action_contact_us);
        Intent email = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:", email.getDataString());
        assertArrayEquals(new String[]{main.getString(R.string.contact_email)}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // More apps opens a store search whose query is the developer name, with its space encoded
        // as a plus.
        shadowOf(main).clickMenuItem(R.id.action_more_apps);
        assertViewStarted("market://search?q=Example+Developer");
    }

    @Test
    public void retryDialogOpensSettingsOrComesBackAfterTryAgain() {
        MainActivity main = startToMain();
        setOnline(false);
        Util.showRetryInternetConnectionDialog(main);
        Dialog first = ShadowDialog.getLatestDialog();
        // Open settings dismisses the dialog and starts system settings for a result with request
        // code 1.
        first.findViewById(R.id.open_settings).performClick();
        assertFalse(first.isShowing());
        org.robolectric.shadows.ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_SETTINGS, settings.intent.getAction());
        assertEquals(1, settings.requestCode);

        Util.showRetryInternetConnectionDialog(main);
        Dialog second = ShadowDialog.getLatestDialog();
        // Try again while still offline dismisses the dialog and checks again after a delay. At
        // 2000 ms the latest dialog is still the dismissed one; by 2500 ms a new retry dialog is
        // shown.
        second.findViewById(R.id.tryagain).performClick();
        assertFalse(second.isShowing());
        idleFor(2000);
        assertEquals(second, ShadowDialog.getLatestDialog());
        idleFor(500);
        assertNotSame(second, ShadowDialog.getLatestDialog());
        assertRetryDialogShown();

        // Back online, try again closes it for good.
        setOnline(true);
        // This is the dialog from that second check; with the connection back, its try again
        // leaves no new dialog after the same 2500 ms.
        Dialog third = ShadowDialog.getLatestDialog();
        third.findViewById(R.id.tryagain).performClick();
        idleFor(2500);
        assertEquals(third, ShadowDialog.getLatestDialog());
        assertFalse(third.isShowing());
    }

    @Test
    public void adsNeverFillAndNavigationGoesOn() {
        // The ad-stopper counter is preset before start-up, and AdView.loadAd only ever reports
        // ERROR_CODE_NO_FILL; each banner must end GONE.
        Util.storeIntIntoSharedPrefrence(app(), StaticValues.AdsStopperKey, 10);
        MainActivity main = startToMain();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Paging to the favourites tab and idling creates that tab's view and runs the posted
        // ad-failure callbacks.
        idle();
        assertEquals(View.GONE, HomeFragment.getInstance().getView().findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, FavouriteFragment.getInstance().getView().findViewById(R.id.adView).getVisibility());

        // Walks from domain to group to article list to article, checking on each screen that the
        // banner is GONE and that the tap still starts the next screen.
        BrowseJobsTest.tap((ListView) main.findViewById(R.id.domain_grid), 0);
        GroupListActivity groups = launch(nextStarted(GroupListActivity.class));
        assertEquals(View.GONE, groups.findViewById(R.id.adView).getVisibility());
        BrowseJobsTest.tap((ListView) groups.findViewById(R.id.group_list), 0);
        ArticleListActivity articles = launch(nextStarted(ArticleListActivity.class));
        assertEquals(View.GONE, articles.findViewById(R.id.adView).getVisibility());
        BrowseJobsTest.tap((ListView) articles.findViewById(R.id.article_list), 0);
        ArticleActivity article = launch(nextStarted(ArticleActivity.class));
        assertEquals(View.GONE, article.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void interstitialThatLoadsAfterTheDownloadIsNotShown() throws Exception {
        Util.storeIntIntoSharedPrefrence(app(), StaticValues.AdsStopperKey, 10);
        SplashActivity splash = launch(SplashActivity.class);
        nextStarted(MainActivity.class);

        // Reaches SplashActivity's private interstitialAd and the listener stored in that ad's
        // private adListener field.
        Field adField = SplashActivity.class.getDeclaredField("interstitialAd");
        adField.setAccessible(true);
        Field listenerField = InterstitialAd.class.getDeclaredField("adListener");
        listenerField.setAccessible(true);
        AdListener listener = (AdListener) listenerField.get(adField.get(splash));
        final boolean[] shown = {false};
        // Swaps in an ad whose show only records the call. Firing the saved listener's onAdLoaded
        // after MainActivity has already started must not reach show on the ad now held in that
        // field.
        adField.set(splash, new InterstitialAd(splash) {
            @Override
            public void show() {
                shown[0] = true;
            }
        });
        listener.onAdLoaded();
        assertFalse(shown[0]);
    }
}
