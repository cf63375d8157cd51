/*
 * Shows the user's saved favourite pages in a list tab, with a banner ad that may appear below it.
 * onCreateView finds the views and attaches an adapter to favouriteDisplayPages. It then fills
 * that list from Util.retrieveAllFavourites and loads every page from the JSON stored under
 * StaticValues.mainKey into displayPages. The adapter holds the same list object that
 * loadFavourites clears and refills, so notifyDataSetChanged is enough to redraw it. Tapping a row
 * sets StaticValues.AUTOLOAD to 2 and hands the full page list and the chosen favourite to
 * Util.loadGroupById.
 */
package com.pelsalia.masterlearnc.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelsalia.masterlearnc.R;
import com.pelsalia.masterlearnc.adapter.FavouriteListAdapter;
import com.pelsalia.masterlearnc.bean.DisplayPage;
import com.pelsalia.masterlearnc.utils.DataHolder;
import com.pelsalia.masterlearnc.utils.NonScrollListView;
import com.pelsalia.masterlearnc.utils.StaticValues;
import com.pelsalia.masterlearnc.utils.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FavouriteFragment extends Fragment {
    String TAG = "FavouriteFragment";
    NonScrollListView favouriteList;
    FavouriteListAdapter favouriteListAdapter;

    AdView adView;
    ArrayList<DisplayPage> favouriteDisplayPages = new ArrayList<>();
    ArrayList<DisplayPage> displayPages = new ArrayList<>();


    TextView noFavouritesText;

    /**
     * Returns one shared instance kept in the static favouriteFragment field, creating it on the
     * first call; later calls get that same object rather than a fresh fragment.
     */
    public static FavouriteFragment getInstance() {
        if (favouriteFragment == null) {
            favouriteFragment = new FavouriteFragment();
        }
        return favouriteFragment;
    }

    static FavouriteFragment favouriteFragment;

    public static String brandName = null;

    public FavouriteFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_favourite, container, false);
        favouriteList = (NonScrollListView) view.findViewById(R.id.favourite_list);
        adView = (AdView) view.findViewById(R.id.adView);
        noFavouritesText = (TextView) view.findViewById(R.id.no_favourites_text);

        // Seeds the list with the cached pages from DataHolder so the adapter has data when it is
        // built; loadFavourites below clears this content and replaces it with the stored
        // favourites.
        favouriteDisplayPages.addAll((List<DisplayPage>) (DataHolder.get().getLargeData(DataHolder.DISPLAY_PAGES)));
        favouriteListAdapter = new FavouriteListAdapter(getActivity(), favouriteDisplayPages);
        favouriteList.setAdapter(favouriteListAdapter);
        loadNativeAd();

        // Must run after the adapter is set and the views are found, since it calls
        // notifyDataSetChanged on favouriteListAdapter and toggles the list and the empty-text
        // view.
        loadFavourites();

        getAllDisplayPages();


        favouriteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StaticValues.AUTOLOAD = 2;
                // The row position indexes favouriteDisplayPages because the adapter was built on
                // that same list; displayPages supplies the full page set for the lookup.
                Util.loadGroupById(getActivity(), displayPages, favouriteDisplayPages.get(position));

            }
        });

        return view;
    }

    /**
     * Parses the JSON string stored under StaticValues.mainKey into a List<DisplayPage> through a
     * Gson TypeToken, which keeps the generic element type that erasure would drop, then replaces
     * the contents of displayPages with it.
     */
    void getAllDisplayPages() {
        Gson gson = new Gson();
        String json = Util.retrieveStringFromSharedPref(getActivity(), StaticValues.mainKey);
        Type type = new TypeToken<List<DisplayPage>>() {
        }.getType();
        List<DisplayPage> dps = gson.fromJson(json, type);
        displayPages.clear();
        displayPages.addAll(dps);

    }

    /**
     * Reloads each time the tab becomes visible, so favourites added on other screens appear. The
     * pager can mark the tab visible before its view exists; onCreateView loads the list then.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible && getView() != null) {
            Log.d(TAG, "setUserVisibleHint");
            loadFavourites();
        }
    }

    /**
     * Rebuilds favouriteDisplayPages from storage and picks which view shows: with one or more
     * favourites the list is redrawn and shown and the empty text hidden; with zero the list is
     * hidden and the no-favourites text shown.
     */
    public void loadFavourites() {
        favouriteDisplayPages.clear();
        favouriteDisplayPages.addAll(Util.retrieveAllFavourites(getActivity()));
        if (favouriteDisplayPages.size() > 0) {
            favouriteListAdapter.notifyDataSetChanged();
            favouriteList.setVisibility(View.VISIBLE);
            noFavouritesText.setVisibility(View.GONE);
        } else {
            favouriteList.setVisibility(View.GONE);
            noFavouritesText.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Hides the banner first, then requests an ad only when the counter under AdsStopperKey is
     * strictly greater than native_ad_end_count and the device is online; e.g. a count of 5
     * against a limit of 5 loads nothing. The banner becomes visible only from onAdLoaded, and a
     * failed load keeps it hidden.
     */
    void loadNativeAd() {
        adView.setVisibility(View.GONE);
        if (Util.retrieveIntFromSharedPrefrence(getActivity(), StaticValues.AdsStopperKey) > getResources().getInteger(R.integer.native_ad_end_count)) {
            if (Util.isOnline(getActivity())) {
                AdRequest adRequestbot = new AdRequest.Builder().build();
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


}
