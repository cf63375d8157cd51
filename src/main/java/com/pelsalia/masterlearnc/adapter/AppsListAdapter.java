package com.pelsalia.masterlearnc.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.pelsalia.masterlearnc.R;
import com.pelsalia.masterlearnc.bean.AppBean;

import java.util.ArrayList;

/*
Adapter class for displaying the related apps by name
 */
public class AppsListAdapter extends ArrayAdapter<AppBean> {

    public AppsListAdapter(Context context, ArrayList<AppBean> appBeen) {
        super(context, R.layout.list_item_text, appBeen);
    }
}
