/*
 * Adapts a list of goods for an AdapterView, showing at most the first three, each as a row with
 * an icon, a name and an orange price. setData and setCompactMode store new state and call
 * notifyDataSetChanged so the attached view redraws. getView recycles rows through a ViewHolder
 * kept in each row's tag.
 */
package com.selnora.tuchao.modules.main.home.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.storage.entity.GoodInfo;
import com.selnora.tuchao.storage.entity.ShopBriefInfo;

import java.util.List;

import almedex.adjcommon.utils.PriceFormatter;
import ycw.base.ui.AdjImageView;
import ycw.base.ui.HtmlTextView;

public class GoodListAdapter extends BaseAdapter {
    private List<GoodInfo> goods;
    private boolean compactMode;
    private ShopBriefInfo shop;

    private Context context;

    public GoodListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself, not a copy, and triggers a redraw.
     */
    public void setData(List<GoodInfo> goods, ShopBriefInfo shop) {
        this.goods = goods;
        this.shop = shop;
        notifyDataSetChanged();
    }

    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives 0, and the size is capped at 3: for example, 2 goods give 2, while 7
        // goods give 3.
        int count;
        if(goods == null) {
            count = 0;
        } else if(goods.size() <= 3) {
            count = goods.size();
        } else {
            count = 3;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The row is inflated without a parent, so the layout root's layout_ attributes have
            // nothing to apply against.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_listview, null);
            holder = new ViewHolder();
            holder.icon = (AdjImageView) convertView.findViewById(R.id.iv_goodicon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_goodname);
            holder.priceView = (HtmlTextView) convertView.findViewById(R.id.tv_goodprice);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder in the tag, so its child views are not
            // searched again.
            holder = (ViewHolder) convertView.getTag();
        }

        // The name and icon are set on every call, so a recycled row drops the previous good's
        // values.
        GoodInfo good = goods.get(position);
        holder.nameView.setText(good.getName());
        holder.priceView.appendPrice(context, PriceFormatter.format(good.getCurPrice()), R.color.orange).display();
        holder.icon.setImage(good.getIconUrl());
        return convertView;
    }

    private class ViewHolder {
        AdjImageView icon;
        TextView nameView;
        HtmlTextView priceView;
    }
}
