/*
 * Feeds a list of community records to a list view and turns each record into a reused
 * SimpleSelectItem row that shows the record's name and a flag derived from it. setData replaces
 * the backing list and appendData extends it in place; each then asks for a redraw.
 */
package com.selnora.tuchao.modules.auth.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selnora.tuchao.modules.widget.SimpleSelectItem;
import com.selnora.tuchao.storage.entity.CommunityDetailInfo;

import java.util.List;

public class CommunityAdapter extends BaseAdapter {
    private static final String TAG = StringListAdapter.class.getSimpleName();

    private Context context;
    private List<CommunityDetailInfo> items;
    private int selectedPos = -1;

    public CommunityAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CommunityDetailInfo> list) {
        items = list;
        notifyDataSetChanged();
    }

    /**
     * The new records are added to the same list object that was passed to setData. If setData has
     * not supplied a list yet, they are dropped, but a redraw is still requested.
     */
    public void appendData(List<CommunityDetailInfo> list) {
        if (items != null) {
            items.addAll(list);
        }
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

        CommunityDetailInfo info = items.get(position);

        SimpleSelectItem selectItem = (SimpleSelectItem) result;

        selectItem.setItem(info.getName());
        // The row receives true when getSunshineFlag() is above zero, so a flag of 1 gives true,
        // and 0 or a negative value gives false.
        selectItem.setTag(info.getSunshineFlag() > 0);
        return result;
    }
}
