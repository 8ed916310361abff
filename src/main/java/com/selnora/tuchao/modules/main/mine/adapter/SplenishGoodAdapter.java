/*
 * Lists goods to be restocked in a ListView, one row per order entry, showing the goods name and a
 * quantity. The list is replaced as a whole through setOrders, which refreshes the view. getView
 * reuses rows through a holder stored in the row's tag.
 */
package com.selnora.tuchao.modules.main.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.storage.entity.OrderBriefInfo;

import java.util.List;

/**
 * Class description: 补货商品列表适配器
 */
public class SplenishGoodAdapter extends BaseAdapter {

    private List<OrderBriefInfo> orders;
    private Context context;

    public SplenishGoodAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Returns 0 until setOrders has been called, so getItem is not reached on a null list.
        return (orders == null) ? 0 : orders.size();
    }

    /**
     * Replaces the whole list, with no append. The reference is stored as given.
     */
    public void setOrders(List<OrderBriefInfo> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SplenishGoodViewHolder holder;
        // Inflates the row and finds its two text views only when no recycled row is available.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_splenish_good, null);
            holder = new SplenishGoodViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.quantityText = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        }
        holder = (SplenishGoodViewHolder) convertView.getTag();
        OrderBriefInfo order = (OrderBriefInfo) getItem(position);
        // Each entry must carry goods info, because the name is read from getGoodInfo(). The
        // quantity gets a "×" prefix, so 2 shows as ×2.
        holder.nameText.setText(order.getGoodInfo().getName());
        holder.quantityText.setText("×" + order.getQuantity());
        return convertView;
    }

    private class SplenishGoodViewHolder {
        TextView nameText;
        TextView quantityText;
    }
}
