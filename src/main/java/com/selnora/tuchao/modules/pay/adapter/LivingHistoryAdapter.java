/*
 * Shows the bill history as one row per year group. Each row holds its own nested NoScrollListView
 * of that group's bills, driven by BillDetailAdapter.
 */
package com.selnora.tuchao.modules.pay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.storage.entity.record.LivingHistroyBean;

import java.util.List;

import ycw.base.ui.NoScrollListView;

public class LivingHistoryAdapter extends BaseAdapter {
    private List<LivingHistroyBean> mHistroyBeanList;

    public LivingHistoryAdapter(List<LivingHistroyBean> list) {
        mHistroyBeanList = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return mHistroyBeanList == null ? 0 : mHistroyBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mHistroyBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation and holder lookup happen only for a new row. Recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);

            HistoryViewHolder holder = new HistoryViewHolder();
            holder.recordList = (NoScrollListView) convertView.findViewById(R.id.record_listview);
            holder.yearText = (TextView) convertView.findViewById(R.id.name);

            convertView.setTag(holder);
        }
        HistoryViewHolder tag = (HistoryViewHolder) convertView.getTag();

        // A year of "0" is shown as 未知年份. Any other value gets the 年 suffix, so "2018" is shown as
        // "2018年".
        tag.yearText.setText(mHistroyBeanList.get(position).getYear().equals("0") ? "未知年份" : mHistroyBeanList.get(position).getYear() + "年");

        // A new bill adapter is set on each bind, so a recycled row shows the bills of its new
        // position.
        BillDetailAdapter billAdapter = new BillDetailAdapter(mHistroyBeanList.get(position).getBillList());
        tag.recordList.setAdapter(billAdapter);
        return convertView;
    }

    class HistoryViewHolder {
        NoScrollListView recordList;
        TextView yearText;
    }
}
