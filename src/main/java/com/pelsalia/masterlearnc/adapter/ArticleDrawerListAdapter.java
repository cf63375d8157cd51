/*
 * Shows each DrawerBean as one text row of list_item_text, whose text is the bean's toString, the
 * article title.
 */
package com.pelsalia.masterlearnc.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.pelsalia.masterlearnc.R;
import com.pelsalia.masterlearnc.bean.DrawerBean;

import java.util.ArrayList;

/*
Adapter class for displaying article titles
 */
public class ArticleDrawerListAdapter extends ArrayAdapter<DrawerBean> {

    public ArticleDrawerListAdapter(Context context, ArrayList<DrawerBean> drawerBeen) {
        super(context, R.layout.list_item_text, drawerBeen);
    }
}
