/*
 * Builds the home tab: a list of top-level pages, a list of related apps parsed from a string
 * resource, a banner ad, and search, invite, Facebook and rate-us buttons. Pages form a
 * three-level tree over MainActivity.displayPages, linked by currentID and parentID (domain,
 * group, article). The static lists domainDisplayPages, groupDisplayPages and articleDisplayPages
 * each hold one level. onCreateView must fill domainDisplayPages before loadGroups runs, and
 * loadGroups must fill groupDisplayPages before either article loader, because each static method
 * indexes the list filled by the step before. The chosen lists reach the next activity through
 * DataHolder, while titles and positions go as intent extras.
 */
package com.pelsalia.masterlearnc.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelsalia.masterlearnc.R;
import com.pelsalia.masterlearnc.activity.ArticleActivity;
import com.pelsalia.masterlearnc.activity.ArticleListActivity;
import com.pelsalia.masterlearnc.activity.GroupListActivity;
import com.pelsalia.masterlearnc.activity.MainActivity;
import com.pelsalia.masterlearnc.activity.SearchActivity;
import com.pelsalia.masterlearnc.adapter.AppsListAdapter;
import com.pelsalia.masterlearnc.adapter.DomainGridAdapter;
import com.pelsalia.masterlearnc.bean.AppBean;
import com.pelsalia.masterlearnc.bean.DisplayPage;
import com.pelsalia.masterlearnc.bean.SettingsBean;
import com.pelsalia.masterlearnc.utils.DataHolder;
import com.pelsalia.masterlearnc.utils.DialogResponse;
import com.pelsalia.masterlearnc.utils.NonScrollListView;
import com.pelsalia.masterlearnc.utils.StaticValues;
import com.pelsalia.masterlearnc.utils.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class HomeFragment extends Fragment implements DialogResponse {

    /**
     * Backing field for getInstance, so one instance is reused across calls.
     */
    static HomeFragment homeFragment;
    ScrollView mainScrollView;
    /**
     * Request code used when the static loadGroups starts GroupListActivity; onActivityResult acts
     * on it only when StaticValues.AUTOLOAD is 5.
     */
    public static final int ACTION_LINK_MOVE = 2000;
    public final int ACTION_SEARCH_MOVE = 1000;
    public final int REQUEST_INVITE = 3000;
    Uri intentUri;
    LinearLayout inviteImage, rateUsImage, facebookLikeImage, searchLayout;
    public static String FACEBOOK_URL = "https://www.facebook.com/example.learning.page";
    public static String FACEBOOK_PAGE_ID = "example.learning.page";
    static String TAG = "HomeFragment";
    NonScrollListView domainList, appsList;
    LinearLayout appsListLayout;
    DialogResponse dialogResponse = null;
    /**
     * These lists are static so the static navigation methods can read them. They are shared by
     * every instance and keep their contents between view creations, which is why each loader
     * clears its list before refilling it.
     */
    static ArrayList<DisplayPage> domainDisplayPages = new ArrayList<>();
    static ArrayList<DisplayPage> groupDisplayPages = new ArrayList<>();
    static ArrayList<DisplayPage> articleDisplayPages = new ArrayList<>();
    SettingsBean settingsBean;
    DomainGridAdapter domainGridAdapter;
    ArrayList<DisplayPage> favouriteDisplayPages = new ArrayList<>();
    AppsListAdapter appsListAdapter;
    ArrayList<AppBean> appBeen = new ArrayList<>();

    AdView adView;
    public static HomeFragment getInstance() {
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        Log.d(TAG, "getInstance : " + homeFragment);

        return homeFragment;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Kept so the rate-us click listener can pass this fragment to Util.RateApp as the
        // callback, which answers through processFinish.
        dialogResponse = this;

        // Settings come from the process-wide DataHolder cache and are passed on to the domain
        // adapter and to SearchActivity.
        settingsBean = (SettingsBean) DataHolder.get().getLargeData(DataHolder.SETTINGS);
        Log.d(TAG, " display pages size : " + MainActivity.displayPages.size());


        // A missing argument bundle or a missing INTENTURI key makes this line throw; the
        // exception is logged and intentUri stays null, so no link is opened.
        try {
            intentUri = Uri.parse(getArguments().getString("INTENTURI"));

        } catch (Exception e) {
            Log.e(TAG, "INTENT URI Exception : " + e.toString());
        }
        domainList = (NonScrollListView) view.findViewById(R.id.domain_grid);
        appsListLayout= (LinearLayout) view.findViewById(R.id.apps_list_layout);
        appsList = (NonScrollListView) view.findViewById(R.id.apps_list);
        adView=(AdView)view.findViewById(R.id.adView);
        mainScrollView = (ScrollView) view.findViewById(R.id.main_scroll_view);
        inviteImage = (LinearLayout) view.findViewById(R.id.invite_layout);
        rateUsImage = (LinearLayout) view.findViewById(R.id.rate_us_layout);
        facebookLikeImage = (LinearLayout) view.findViewById(R.id.facebook_like_layout);
        searchLayout = (LinearLayout) view.findViewById(R.id.search_layout);
        appsListLayout.setVisibility(View.VISIBLE);


        // Keeps only pages with pageType 1, in their source order; the list is cleared first
        // because, being static, it would otherwise gain duplicates each time the view is rebuilt.
        domainDisplayPages.clear();
        for (int i = 0; i < MainActivity.displayPages.size(); i++) {
            if (MainActivity.displayPages.get(i).getPageType() == 1) {
                domainDisplayPages.add(MainActivity.displayPages.get(i));
            }
        }
        for (int i = 0; i < domainDisplayPages.size(); i++) {
            Log.d(TAG, "Domain Title : " + domainDisplayPages.get(i).getTitle() + " : Order no : " + domainDisplayPages.get(i).getOrderNo());
        }

        // The adapter gets both the top-level subset and the full page list.
        domainGridAdapter = new DomainGridAdapter(getActivity(), domainDisplayPages, MainActivity.displayPages, settingsBean);
        domainList.setAdapter(domainGridAdapter);

        // Opens the article named by an incoming link. The link, with the append_url text removed,
        // must equal a page's requestURL; the article's parentID then finds the group, and the
        // group's parentID finds the domain. Each scan keeps the last match, and a level with no
        // match stays a blank DisplayPage.
        if (intentUri != null) {
            Log.d(TAG, "intentUri not null");

            DisplayPage articleDisplayPage = new DisplayPage();
            for (int i = 0; i < MainActivity.displayPages.size(); i++) {
                if (MainActivity.displayPages.get(i).getRequestURL() != null && MainActivity.displayPages.get(i).getRequestURL().equals(intentUri.toString().replaceAll(getContext().getResources().getString(R.string.append_url), ""))) {
                    articleDisplayPage = MainActivity.displayPages.get(i);
                }
            }

            DisplayPage groupDisplayPage = new DisplayPage();
            for (int i = 0; i < MainActivity.displayPages.size(); i++) {
                if (MainActivity.displayPages.get(i).getCurrentID() != null && MainActivity.displayPages.get(i).getCurrentID().equals(articleDisplayPage.getParentID())) {
                    groupDisplayPage = MainActivity.displayPages.get(i);
                }
            }

            DisplayPage domainDisplayPage = new DisplayPage();
            for (int i = 0; i < MainActivity.displayPages.size(); i++) {
                if (MainActivity.displayPages.get(i).getCurrentID() != null && MainActivity.displayPages.get(i).getCurrentID().equals(groupDisplayPage.getParentID())) {
                    domainDisplayPage = MainActivity.displayPages.get(i);
                }
            }


            Log.d(TAG, "tempDisplayPages.size() inside : " + groupDisplayPages.size());

            // Collects the linked article's siblings, meaning all pages under the same group in
            // source order; ArticleActivity pages through this list.
            articleDisplayPages.clear();
            for (int i = 0; i < MainActivity.displayPages.size(); i++) {
                if (MainActivity.displayPages.get(i).getParentID() != null && MainActivity.displayPages.get(i).getParentID().equals(articleDisplayPage.getParentID())) {
                    articleDisplayPages.add(MainActivity.displayPages.get(i));
                }
            }

            // Collects all groups that share the linked group's parent, so a later
            // loadArticleListActivity or loadArticleActivity call indexes the groups of the right
            // domain.
            groupDisplayPages.clear();
            for (int i = 0; i < MainActivity.displayPages.size(); i++) {
                if (MainActivity.displayPages.get(i).getParentID() != null && MainActivity.displayPages.get(i).getParentID().equals(groupDisplayPage.getParentID())) {
                    groupDisplayPages.add(MainActivity.displayPages.get(i));
                }
            }


            DataHolder.get().setLargeData(DataHolder.ARTICLE_DISPLAY_PAGES, articleDisplayPages);


            Intent intent = new Intent(getActivity(), ArticleActivity.class);
            intent.putExtra("TITLE", groupDisplayPage.getTitle());
            // indexOf finds the article's place among its siblings by equals, and gives -1 if the
            // article is not in that list.
            intent.putExtra("ARTICLE_POSITION", articleDisplayPages.indexOf(articleDisplayPage));
            startActivity(intent);
            // The link is handled once: a later onCreateView of this fragment must not open it again.
            getArguments().remove("INTENTURI");
            intentUri = null;


        }

        domainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes domainDisplayPages, the list the grid adapter was built
                // on.
                loadGroups(getActivity(), position);

            }
        });


        appsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes appBeen; loadAppList replaces that field with the same
                // parsed list it hands to the adapter, so rows and entries stay in step.
                loadAppInPlayStore(getActivity(),appBeen.get(position).getAppUrl());
            }
        });


        Log.d(TAG, "StaticValues.AUTOLOAD : " + StaticValues.AUTOLOAD);
        // Any positive AUTOLOAD, such as the 2 set before Util.loadGroupById, replays the saved
        // domain, group and article positions; autoLoad then resets the flag to 0.
        if (StaticValues.AUTOLOAD > 0) {
            autoLoad(getActivity(), StaticValues.domainPosition, StaticValues.groupPosition, StaticValues.articlePosition);
        }
        loadNativeAd();
        loadAppList();

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("SETTINGS", settingsBean);
                // The result comes back under ACTION_SEARCH_MOVE, which onActivityResult passes
                // over.
                startActivityForResult(intent, ACTION_SEARCH_MOVE);

            }
        });

        inviteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeFragment.this.onInviteClicked();
            }
        });

        facebookLikeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isOnline(getActivity())) {
                    Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                    String facebookUrl = getFacebookPageURL(getActivity());
                    facebookIntent.setData(Uri.parse(facebookUrl));
                    startActivity(facebookIntent);
                } else {
                    Util.showRetryInternetConnectionDialog(getActivity());
                }

            }
        });

        rateUsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.RateApp(getActivity(), dialogResponse);

            }
        });

        return view;
    }

    private void onInviteClicked() {
        Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.invitation_title))
                .setMessage(getString(R.string.invitation_message))
                .setDeepLink(Uri.parse(getString(R.string.invitation_deep_link)))
                .build();
        startActivityForResult(intent, REQUEST_INVITE);
    }

    /**
     * Picks a URI for the Facebook page. If the Facebook app package is installed, a version code
     * at or above the threshold gets the facewebmodal form wrapping FACEBOOK_URL, and a lower one
     * gets the page-id form. When the package is not found, the plain web URL is returned.
     */
    public String getFacebookPageURL(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else { //older versions of fb app
                return "fb://page/" + FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL; //normal web url
        }
    }

    /**
     * Parses the related_apps_json string resource with Gson into a list of AppBean and builds a
     * new adapter on that list; the apps section is shown only when the list has at least one
     * entry.
     */
    void loadAppList() {
        appBeen.clear();
        String appbeen = getResources().getString(R.string.related_apps_json);
        Log.d(TAG, "appbeen : " + appbeen);
        Type type = new TypeToken<ArrayList<AppBean>>() {
        }.getType();
        appBeen = new Gson().fromJson(appbeen, type);
        Log.d(TAG, "Appbeen size : " + appBeen.size());
        appsListAdapter = new AppsListAdapter(getActivity(), appBeen);
        appsList.setAdapter(appsListAdapter);
        appsListAdapter.notifyDataSetChanged();
        // The size checks keep these debug logs from indexing past a list with fewer than two
        // entries.
        if (appBeen.size() > 0) Log.d(TAG, "Json 1 : "+appBeen.get(0).getJSON());
        if (appBeen.size() > 1) Log.d(TAG, "Json 2 : "+appBeen.get(1).getJSON());


        if(appBeen.size()>0)
        {
            appsListLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            appsListLayout.setVisibility(View.GONE);
        }


    }



    /**
     * Uses the same gating as the favourites tab: the banner is hidden first, and an ad is loaded
     * only when the AdsStopperKey count is above native_ad_end_count and the device is online.
     * This request also registers the devices named by test_device_1 and test_device_2 as test
     * devices.
     */
    void loadNativeAd(){
        adView.setVisibility(View.GONE);
        if (Util.retrieveIntFromSharedPrefrence(getActivity(), StaticValues.AdsStopperKey) > getResources().getInteger(R.integer.native_ad_end_count)) {
            if (Util.isOnline(getActivity())) {
                AdRequest adRequestbot = new AdRequest.Builder().
                        addTestDevice(getResources().getString(R.string.test_device_1)).
                        addTestDevice(getResources().getString(R.string.test_device_2)).build();
                adView.loadAd(adRequestbot);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        adView.setVisibility(View.GONE);
                        super.onAdFailedToLoad(errorCode);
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
     * Replays a navigation path. loadGroups rebuilds groupDisplayPages from domainPosition and
     * starts GroupListActivity; then the article list and the article itself are started for
     * groupPosition at articlePosition, each on top of the last. domainDisplayPages must already
     * be filled, and AUTOLOAD is cleared to 0 so the replay runs once.
     */
    public static void autoLoad(Context context, int domainPosition, int groupPosition, int articlePosition) {
        Log.d(TAG, "Autoloading : domain : " + domainPosition + " : group : " + groupPosition + " : article : " + articlePosition);
        loadGroups((Activity) context, domainPosition);

        loadArticleListActivity(context, groupPosition, articlePosition);
        loadArticleActivity(context, groupPosition, articlePosition);
        StaticValues.AUTOLOAD = 0;

    }

    /**
     * Collects pages whose parentID equals the chosen domain's currentID and stores them in
     * DataHolder under GROUP_DISPLAY_PAGES for GroupListActivity, along with the domain title and
     * an icon. position must be a valid index into domainDisplayPages.
     */
    public static void loadGroups(Activity context, int position) {
        groupDisplayPages.clear();
        for (int i = 0; i < MainActivity.displayPages.size(); i++) {
            if (MainActivity.displayPages.get(i).getParentID() != null && MainActivity.displayPages.get(i).getParentID().equals(domainDisplayPages.get(position).getCurrentID())) {
                groupDisplayPages.add(MainActivity.displayPages.get(i));

            }
        }

        Log.d(TAG, "tempDisplayPages.size() inside : " + groupDisplayPages.size());
        DataHolder.get().setLargeData(DataHolder.GROUP_DISPLAY_PAGES, groupDisplayPages);
        Intent intent = new Intent(context, GroupListActivity.class);
        intent.putExtra("GROUP_TITLE", domainDisplayPages.get(position).getTitle());

        // Chooses the icon by domain position: positions 0 to 4 each map to a fixed drawable, and
        // any other position sends 0; e.g. position 3 gives R.drawable.reserved and position 7
        // gives 0.
        int imageId = 0;
        switch (position) {
            case 0:
                imageId = R.drawable.ic_list_1;
                break;
            case 1:
                imageId = R.drawable.aliases;
                break;
            case 2:
                imageId = R.drawable.ic_main_list;
                break;
            case 3:
                imageId = R.drawable.reserved;
                break;
            case 4:
                imageId = R.drawable.ic_nav_srch;
                break;
            default:
                break;
        }

        intent.putExtra("IMAGE", imageId);
        // Started from the activity rather than the fragment, with ACTION_LINK_MOVE as the request
        // code.
        context.startActivityForResult(intent, ACTION_LINK_MOVE);
    }

    /**
     * Opens the first article (position 0) of the group at groupPosition, using this fragment's
     * activity.
     */
    public void loadArticleActivity(int groupPosition) {
        loadArticleActivity(getActivity(), groupPosition, 0);
    }

    /**
     * Builds a store URI by appending appUrl to the rate_us_uri_prefix resource; when offline, a
     * retry dialog is shown instead.
     */
    void loadAppInPlayStore(Context context,String appUrl)
    {
        if (Util.isOnline(context)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getResources().getString(R.string.rate_us_uri_prefix) + appUrl));
            startActivity(intent);
        } else {
            Util.showRetryInternetConnectionDialog(context);
        }

    }

    /**
     * Fills articleDisplayPages with the children of the group at groupPosition in
     * groupDisplayPages and publishes them under ARTICLE_DISPLAY_PAGES. It then opens
     * ArticleListActivity with the group title and the article position to show.
     */
    static void loadArticleListActivity(Context context, int groupPosition, int articlePosition) {
        articleDisplayPages.clear();
        for (int i = 0; i < MainActivity.displayPages.size(); i++) {
            if (MainActivity.displayPages.get(i).getParentID() != null && MainActivity.displayPages.get(i).getParentID().equals(groupDisplayPages.get(groupPosition).getCurrentID())) {
                articleDisplayPages.add(MainActivity.displayPages.get(i));
            }
        }
        Log.d(TAG, "articlePosition : sent to articleactivity : " + articlePosition);

        DataHolder.get().setLargeData(DataHolder.ARTICLE_DISPLAY_PAGES, articleDisplayPages);
        Intent intent = new Intent(context, ArticleListActivity.class);
        intent.putExtra("ARTICLE_POSITION", articlePosition);
        intent.putExtra("ARTICLE_TITLE", groupDisplayPages.get(groupPosition).getTitle());
        context.startActivity(intent);
    }

    /**
     * Uses the same child lookup as loadArticleListActivity but opens ArticleActivity with a TITLE
     * extra. Both write the same static list and DataHolder key, so the last call decides what the
     * article screens read.
     */
    static void loadArticleActivity(Context context, int groupPosition, int articlePosition) {
        articleDisplayPages.clear();
        for (int i = 0; i < MainActivity.displayPages.size(); i++) {
            if (MainActivity.displayPages.get(i).getParentID() != null && MainActivity.displayPages.get(i).getParentID().equals(groupDisplayPages.get(groupPosition).getCurrentID())) {
                articleDisplayPages.add(MainActivity.displayPages.get(i));
            }
        }
        Log.d(TAG, "articlePosition : sent to articleactivity : " + articlePosition);

        DataHolder.get().setLargeData(DataHolder.ARTICLE_DISPLAY_PAGES, articleDisplayPages);
        Intent intent = new Intent(context, ArticleActivity.class);
        intent.putExtra("ARTICLE_POSITION", articlePosition);
        intent.putExtra("TITLE", groupDisplayPages.get(groupPosition).getTitle());
        context.startActivity(intent);
    }


    /**
     * Only results that carry a data intent are handled. Invite and search results are passed
     * over, and a GroupListActivity result replays autoLoad from the saved StaticValues positions
     * when AUTOLOAD is 5.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult");

        if (data != null) {
            switch (requestCode) {
                case REQUEST_INVITE:
                    break;
                case ACTION_SEARCH_MOVE:
                    break;

                case ACTION_LINK_MOVE:
                    if (StaticValues.AUTOLOAD == 5) {
                        autoLoad(getActivity(), StaticValues.domainPosition, StaticValues.groupPosition, StaticValues.articlePosition);
                    }
                    break;
            }
        }
    }

    /**
     * Receives the answer from Util.RateApp's dialog. On a positive answer with isRateUs, it
     * records rateUsKey as true and then opens the store page built from rate_us_uri_prefix and
     * app_link. With isBookmark, it sets AUTOLOAD to 2 and opens the favourite at position through
     * Util.loadGroupById. A negative answer does nothing.
     */
    @Override
    public void processFinish(boolean response, boolean isRateUs, boolean isBookmark, boolean isExit, String responseString, int position) {
        if (response) {
            if (isRateUs) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getResources().getString(R.string.rate_us_uri_prefix) + getResources().getString(R.string.app_link)));

                Util.storeBooleanInSharedPref(getContext(), StaticValues.rateUsKey, true);
                startActivity(intent);
            }
            else if (isBookmark) {
                StaticValues.AUTOLOAD = 2;
                Log.d(TAG, "favouriteDisplayPages.get(position) : " + favouriteDisplayPages.get(position).getJSON());
                Util.loadGroupById(getActivity(), MainActivity.displayPages, favouriteDisplayPages.get(position));

            }
        }


    }
}
