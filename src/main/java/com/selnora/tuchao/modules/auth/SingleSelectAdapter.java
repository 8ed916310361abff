/*
 * Lists strings with a check image beside the entry at selectedPosition. Rows are reused: a holder
 * is made once per inflated view and kept as its tag.
 */
package com.selnora.tuchao.modules.auth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnora.tuchao.R;

import java.util.List;

public class SingleSelectAdapter extends BaseAdapter {

    private Context context;

    private List<String> items;

    private int selectedPosition;

    public SingleSelectAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list and selection are set together; a position outside 0..size-1, such as -1, leaves
     * every row unchecked.
     */
    public void setItems(List<String> items, int selectedPosition) {
        this.items = items;
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a newly inflated view gets a holder; a recycled one already carries its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_single_select, null);
            ViewHolder holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.checkView = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        String item = (String) getItem(position);
        holder.titleView.setText(item);
        // Resource 0 clears the image, so a reused row that showed the check loses it; with
        // selectedPosition 2, only row 2 shows img_select.
        holder.checkView.setImageResource(position == selectedPosition ? R.drawable.img_select : 0);
        return convertView;
    }

    private class ViewHolder {
        TextView titleView;
        ImageView checkView;
    }

}
