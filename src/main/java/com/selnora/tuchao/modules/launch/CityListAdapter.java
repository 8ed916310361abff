/*
 * Turns a list of CityInfo records into rows showing the city name, with a header on the first row
 * of each group. A row's group key is the first character of its city's prefix name.
 * getSectionForPosition computes that key, getPositionForSection finds the first row with it, and
 * getView shows the header only where the two agree. If rows sharing a prefix are not adjacent,
 * only the first run gets a header.
 */
package com.selnora.tuchao.modules.launch;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.storage.entity.CityInfo;
import com.selnora.tuchao.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表Adapter
 */
public class CityListAdapter extends BaseAdapter implements SectionIndexer {

    private List<CityInfo> cities;
    private Context context;

    public CityListAdapter(Context context) {
        this.context = context;
        cities = new ArrayList<>();
    }

    /**
     * Keeps the given list itself, not a copy, so later addCities calls append into the caller's
     * list.
     */
    public void setCities(List<CityInfo> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    public void addCities(List<CityInfo> cities) {
        if (cities != null) {
            this.cities.addAll(cities);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_city_and_state);
            viewHolder.sectionView = (TextView) convertView.findViewById(R.id.tv_section);
            viewHolder.dividerView = convertView.findViewById(R.id.city_divice);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CityInfo cityInfo = (CityInfo) getItem(position);
        int section = getSectionForPosition(position);
        // Example: prefixes A, A, B give keys 65, 65, 66. Row 1 maps back to row 0 and hides its
        // header, while row 2 maps to itself and shows B.
        if (position == getPositionForSection(section)) {
            // Visibility is set in both branches because a recycled row keeps whatever its
            // previous row showed. The text colour below is set in both branches for the same
            // reason.
            viewHolder.sectionView.setVisibility(View.VISIBLE);
            viewHolder.dividerView.setVisibility(View.VISIBLE);
            viewHolder.sectionView.setText(cityInfo.getPrefixName());
        } else {
            viewHolder.sectionView.setVisibility(View.GONE);
            viewHolder.dividerView.setVisibility(View.GONE);
        }

        if (!cityInfo.hasOpened()) {
            viewHolder.nameView.setText(cityInfo.getName() + CommonUtils.getResString(context, R.string.at_once_open));
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.third_normal_text));
        } else {
            viewHolder.nameView.setText(cityInfo.getName());
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.top_bar_title));
        }
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int section) {
        // Returns the first row whose prefix starts with the given character code. The scan gives
        // up with -1 at the first empty prefix, so rows below such a city are never found, and -1
        // matches no row in getView.
        for (int i = 0; i < getCount(); i++) {
            String prefixName = cities.get(i).getPrefixName();

            if (TextUtils.isEmpty(prefixName))
                return -1;

            char firstChar = prefixName.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Rows with a null or empty prefix get key 0 and never show a header, since the scan above
        // stops at their own empty prefix or earlier.
        String prefixName = cities.get(position).getPrefixName();
        if (TextUtils.isEmpty(prefixName))
            return 0;
        return prefixName.charAt(0);
    }

    class ViewHolder {
        TextView nameView, sectionView;
        View dividerView;
    }

}
