/*
 * Lists favourite pages, each with a subtitle naming its group and, when found, that group's
 * domain. The constructor reads the full page list as JSON from shared preferences under
 * StaticValues.mainKey and parses it with Gson. getView then searches that list twice by ID: from
 * the favourite's parentID to its group page, then from the group's parentID to its domain page.
 * The context must be an Activity because of the cast in the constructor.
 */
package com.pelsalia.masterlearnc.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelsalia.masterlearnc.R;
import com.pelsalia.masterlearnc.bean.DisplayPage;
import com.pelsalia.masterlearnc.utils.StaticValues;
import com.pelsalia.masterlearnc.utils.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FavouriteListAdapter extends BaseAdapter {
    ArrayList<DisplayPage> favouriteDisplayPages = new ArrayList<DisplayPage>();
    ArrayList<DisplayPage> displayPages = new ArrayList<DisplayPage>();
    String TAG = FavouriteListAdapter.class.getSimpleName();
    LayoutInflater inflater;

    public FavouriteListAdapter(Context context, ArrayList<DisplayPage> favouriteDisplayPages) {
        // Casting the context means a non-Activity context throws ClassCastException here.
        inflater = ((Activity) context).getLayoutInflater();
        this.favouriteDisplayPages = favouriteDisplayPages;

        Gson gson = new Gson();
        String json = Util.retrieveStringFromSharedPref(context, StaticValues.mainKey);
        Type type = new TypeToken<List<DisplayPage>>() {
        }.getType();
        // Gson returns null for null JSON, and addAll(null) throws NullPointerException, so the
        // preference must already hold the page list.
        List<DisplayPage> dps = gson.fromJson(json, type);
        // Clearing first leaves displayPages holding only the parsed pages.
        displayPages.clear();
        displayPages.addAll(dps);

    }

    @Override
    public int getCount() {
        return favouriteDisplayPages.size();
    }

    @Override
    public Object getItem(int position) {
        return favouriteDisplayPages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The holder stored in the row's tag spares repeated findViewById calls when a row is
        // recycled.
        ViewHolder viewHolder;

        if (convertView == null) {

          /*   initializing view from xml */

            convertView = inflater.inflate(R.layout.favourite_list_adapter_layout, parent, false);

            viewHolder = new ViewHolder();

            /*  initializing views of custom view from xml */
            viewHolder.articleTitle = (TextView) convertView.findViewById(R.id.article_title);
            viewHolder.groupTitle = (TextView) convertView.findViewById(R.id.group_title);

            /* setting convertView with initialised viewHolder */
            convertView.setTag(viewHolder);

        } else {
            /* obtaining viewHolder for convertView */
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DisplayPage groupDisplayPage = null;

        // The loop has no break, so when several pages share the matching currentID the last one
        // wins. A null parentID never matches.
        for (int i = 0; i < displayPages.size(); i++) {

            if (favouriteDisplayPages.get(position).getParentID() != null && favouriteDisplayPages.get(position).getParentID().equals(displayPages.get(i).getCurrentID())) {
                groupDisplayPage = displayPages.get(i);
            }
        }


        // The title is set for every row, whether or not a group is found.
        viewHolder.articleTitle.setText(favouriteDisplayPages.get(position).getTitle());

        if (groupDisplayPage != null) {

            String groupTitle = groupDisplayPage.getTitle();

            DisplayPage domainDisplayPage = null;


            // The domain is the page whose currentID equals the group's parentID; pages with a
            // null currentID are skipped.
            for (int i = 0; i < displayPages.size(); i++) {

                if (displayPages.get(i).getCurrentID() != null && displayPages.get(i).getCurrentID().equals(groupDisplayPage.getParentID())) {
                    domainDisplayPage = displayPages.get(i);
                }
            }

            if (domainDisplayPage != null) {
                // A group titled "Loops" under a domain titled "Basics" gives "Basics - Loops";
                // with no domain found the subtitle is just "Loops".
                groupTitle = domainDisplayPage.getTitle() + " - " + groupTitle;
            }

            viewHolder.groupTitle.setText(groupTitle);
            // Visibility is set on both branches because a recycled row may arrive with the
            // subtitle hidden or shown from its last use.
            viewHolder.groupTitle.setVisibility(View.VISIBLE);
        } else {
            viewHolder.groupTitle.setVisibility(View.GONE);
        }

        return convertView;
    }

    /* Custom view components  */
    public class ViewHolder {
        /**
         * Both views are looked up once, when a row is first inflated.
         */
        TextView articleTitle;
        TextView groupTitle;
    }
}
