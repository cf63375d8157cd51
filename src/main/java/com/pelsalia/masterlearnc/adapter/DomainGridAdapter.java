/*
 * Builds one grid cell per domain page, with the count taken from the domain page list. getView
 * inflates a cell or reuses a recycled one, then writes the page title into it. It sets the
 * settings icon first and lets positions 0 to 4 replace it with a fixed drawable. getItem and
 * getItemId return null and 0, so callers get nothing per item from the adapter. The color list is
 * filled once, in the constructor.
 */
package com.pelsalia.masterlearnc.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsalia.masterlearnc.R;
import com.pelsalia.masterlearnc.bean.DisplayPage;
import com.pelsalia.masterlearnc.bean.SettingsBean;

import java.util.ArrayList;

/*
  Class for displaying domain grid
 */
public class DomainGridAdapter extends BaseAdapter {
    private Context mContext;
    ArrayList<DisplayPage> domainDisplayPages;
    ArrayList<DisplayPage> displayPages;
    /**
     * Starts empty and is filled by addColors with 13 entries in fixed order, grid_1_bg at index 0
     * up to grid_13_bg at index 12.
     */
    ArrayList<Integer> colors = new ArrayList<>();
    SettingsBean settingsBean;


    public DomainGridAdapter(Context c, ArrayList<DisplayPage> domainDisplayPages, ArrayList<DisplayPage> displayPages, SettingsBean settingsBean) {
        mContext = c;
        this.domainDisplayPages = domainDisplayPages;
        this.displayPages = displayPages;
        this.settingsBean = settingsBean;
        // Runs in the constructor so the color list is complete before any cell is built.
        addColors(c);
    }

    public int getCount() {
        return domainDisplayPages.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    // builds the grid cell for each domain, with a fixed icon for the first positions
    public View getView(int position, View convertView, ViewGroup parent) {


        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View grid;

        // A recycled cell already holds its views, so only a null convertView triggers inflation;
        // inflating with a null parent means the layout's root layout params are not applied.
        if (convertView == null) {
            grid = inflater.inflate(R.layout.domain_grid_adapter_layout, null);
        } else {
            grid = convertView;
        }


        TextView domainName = (TextView) grid.findViewById(R.id.domain_name);
        TextView groupCount = (TextView) grid.findViewById(R.id.group_count);

        ImageView domainIcon = (ImageView) grid.findViewById(R.id.domain_image);

        // position must be below domainDisplayPages.size(), which getCount reports, or get throws
        // IndexOutOfBoundsException.
        domainName.setText(domainDisplayPages.get(position).getTitle());

        // With null settings and a position of 5 or more, no icon is set here, so a recycled cell
        // keeps the icon it showed before.
        if (settingsBean != null) {
            domainIcon.setImageResource(settingsBean.getDomainGridIcon());
        }
        // The settings icon must be set before these branches so they can override it: position 3
        // ends with the reserved drawable, while position 7 keeps the settings icon.
        if (position == 0) {
            domainIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_list_1));
        } else if (position == 1) {
            domainIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.aliases));
        } else if (position == 2) {
            domainIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_main_list));
        } else if (position == 3) {
            domainIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.reserved));
        } else if (position == 4) {

            domainIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_nav_srch));
        }
        return grid;
    }


    /**
     * Resolves each color resource against the given context into a packed ARGB int.
     */
    private void addColors(Context c) {
        colors.add(ContextCompat.getColor(c, R.color.grid_1_bg));
        colors.add(ContextCompat.getColor(c, R.color.grid_2_bg));
        colors.add(ContextCompat.getColor(c, R.color.grid_3_bg));
        colors.add(ContextCompat.getColor(c, R.color.grid_4_bg));
        colors.add(ContextCompat.getColor(c, R.color.grid_5_bg));
        colors.add(ContextCompat.getColor(c, R.color.grid_6_bg));
        colors.add(ContextCompat.getColor(c, R.color.grid_7_bg));
        colors.add(ContextCompat.getColor(c, R.color.grid_8_bg));
        colors.add(ContextCompat.getColor(c, R.color.grid_9_bg));
        colors.add(ContextCompat.getColor(c, R.color.grid_10_bg));
        colors.add(ContextCompat.getColor(c, R.color.grid_11_bg));
        colors.add(ContextCompat.getColor(c, R.color.grid_12_bg));
        colors.add(ContextCompat.getColor(c, R.color.grid_13_bg));
    }
}
