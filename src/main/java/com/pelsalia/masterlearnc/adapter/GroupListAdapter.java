/*
 * Shows group pages as numbered lesson rows, one per list entry. getView inflates a row or reuses
 * a recycled one through the ViewHolder kept in its tag. It sets the title and a lesson counter,
 * and always hides the description. The context must be an Activity because of the cast in the
 * constructor.
 */
package com.pelsalia.masterlearnc.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsalia.masterlearnc.R;
import com.pelsalia.masterlearnc.bean.DisplayPage;

import java.util.ArrayList;

/*
Adapter class for displaying Group Names
 */
public class GroupListAdapter extends BaseAdapter {
    ArrayList<DisplayPage> displayPages = new ArrayList<DisplayPage>();
    String TAG = GroupListAdapter.class.getSimpleName();
    LayoutInflater inflater;


    public GroupListAdapter(Context context, ArrayList<DisplayPage> displayPages) {
        // A non-Activity context throws ClassCastException on this cast.
        inflater = ((Activity) context).getLayoutInflater();
        this.displayPages = displayPages;

    }

    @Override
    public int getCount() {
        return displayPages.size();
    }

    @Override
    public Object getItem(int position) {
        return displayPages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the ID, so IDs shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {

          /*   initializing view from xml */

            convertView = inflater.inflate(R.layout.group_list_item, parent, false);

            viewHolder = new ViewHolder();

            /*  initializing views of custom view from xml */
            viewHolder.groupName = (TextView) convertView.findViewById(R.id.group_title);
            viewHolder.serialNumber = (TextView) convertView.findViewById(R.id.serial_number);
            viewHolder.groupDescription = (TextView) convertView.findViewById(R.id.group_description);
            viewHolder.groupIcon = (ImageView) convertView.findViewById(R.id.group_icon);

            /* setting convertView with initialised viewHolder */
            convertView.setTag(viewHolder);

        } else {

            /* obtaining viewHolder for convertView */
            viewHolder = (ViewHolder) convertView.getTag();

        }

        // A null list entry skips all binding, so a recycled row keeps the text it showed before.
        if (getItem(position) != null) {

            DisplayPage displayPage = (DisplayPage) getItem(position);
            viewHolder.groupName.setText(displayPage.getTitle());

            // The counter is one-based: position 0 in a list of 12 shows "Lesson 1/12", and the
            // last row shows "Lesson 12/12".
            viewHolder.serialNumber.setText("Lesson " + (position + 1) + "/" + getCount());

            /* description is always hidden */
            viewHolder.groupDescription.setVisibility(View.GONE);
        }


        return convertView;
    }

    /* Custom view components  */
    public class ViewHolder {
        /**
         * Holder fields are filled only when a row is first inflated and are read back from the
         * tag afterwards.
         */
        TextView groupName;
        TextView serialNumber;
        TextView groupDescription;
        ImageView groupIcon;
    }
}
