/*
 * Shows a list of strings as reused SimpleSelectItem rows and marks at most one of them as
 * selected. setData swaps the backing list and setSelectedPosition changes the marked row; each
 * asks for a redraw so that getView re-evaluates every visible row.
 */
package com.selnora.tuchao.modules.auth.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selnora.tuchao.modules.widget.SimpleSelectItem;

import java.util.List;

public class StringListAdapter extends BaseAdapter {
    private static final String TAG = StringListAdapter.class.getSimpleName();

    private Context context;
    private List<String> items;
    /**
     * No position equals -1, so no row is marked until setSelectedPosition is called.
     */
    private int selectedPos = -1;

    public StringListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> list) {
        items = list;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int pos) {
        selectedPos = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View result;
        if (view == null) {
            result = new SimpleSelectItem(context);
        } else {
            result = view;
        }

        String info = items.get(position);

        SimpleSelectItem selectItem = (SimpleSelectItem) result;
        selectItem.setItem(info);
        // Recycled rows are reset here as well, so a row that was marked before is cleared when it
        // now shows a different position.
        selectItem.setImageSelected(selectedPos == position);
        return result;
    }
}
