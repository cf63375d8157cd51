/*
 * Reruns the filter over MainActivity.displayPages after every edit of the search box. The adapter
 * wraps the same searchDisplayPages object that search clears and refills, so notifyDataSetChanged
 * is all it takes to redraw. Because the list is MainActivity's static field, the results depend
 * on MainActivity having loaded it first.
 */
package com.pelsalia.masterlearnc.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.pelsalia.masterlearnc.R;
import com.pelsalia.masterlearnc.adapter.FavouriteListAdapter;
import com.pelsalia.masterlearnc.bean.DisplayPage;
import com.pelsalia.masterlearnc.utils.StaticValues;
import com.pelsalia.masterlearnc.utils.Util;

import java.util.ArrayList;

/**
 * Lists the groups and articles whose title contains the typed text. A tap opens the page through
 * its group list and article list, and this screen closes.
 */
public class SearchActivity extends AppCompatActivity {

    /**
     * The adapter holds this exact object, so it must be cleared and refilled in place, never
     * reassigned.
     */
    ArrayList<DisplayPage> searchDisplayPages = new ArrayList<>();
    FavouriteListAdapter searchListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        Util.setFullScreen(this);

        ListView searchList = (ListView) findViewById(R.id.search_list);
        // Created before any text is typed, so the list starts empty.
        searchListAdapter = new FavouriteListAdapter(this, searchDisplayPages);
        searchList.setAdapter(searchListAdapter);
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // AUTOLOAD 3 opens the page and finishes this screen.
                StaticValues.AUTOLOAD = 3;
                // position indexes searchDisplayPages because the adapter wraps that list. The
                // full page list goes along so loadGroupById can place the tapped page among all
                // pages.
                Util.loadGroupById(SearchActivity.this, MainActivity.displayPages, searchDisplayPages.get(position));
            }
        });

        ((EditText) findViewById(R.id.search_text)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The query is trimmed and lowercased, and search lowercases each title, so case
                // is ignored. For example, " Pointer " becomes "pointer" and matches both "Pointer
                // Basics" and "Pointer Arithmetic".
                search(s.toString().trim().toLowerCase());
            }
        });
    }

    /**
     * Groups (type 2) and articles (type 3) are the pages Util.loadGroupById opens.
     */
    void search(String text) {
        // Clearing first means each edit starts with no results. Text that is empty after trimming
        // leaves the list empty instead of listing every page.
        searchDisplayPages.clear();
        if (text.length() > 0) {
            for (DisplayPage displayPage : MainActivity.displayPages) {
                // The null check comes before toLowerCase so an untitled page is skipped instead
                // of throwing. Pages of any other type never match.
                if ((displayPage.getPageType() == 2 || displayPage.getPageType() == 3) && displayPage.getTitle() != null
                        && displayPage.getTitle().toLowerCase().contains(text)) {
                    searchDisplayPages.add(displayPage);
                }
            }
        }
        // Runs on every path, so emptying the box also empties the list on screen.
        searchListAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow set in onCreate only closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
