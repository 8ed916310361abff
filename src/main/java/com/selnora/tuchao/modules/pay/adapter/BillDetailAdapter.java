/*
 * Lists a group's bills, one row per bill, showing the bill's description and its amount prefixed
 * with "¥". The adapter keeps the list reference it was given.
 */
package com.selnora.tuchao.modules.pay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.storage.entity.record.DataListBean;

import java.util.List;

public class BillDetailAdapter extends BaseAdapter {
    private List<DataListBean> mBeanList;

    public BillDetailAdapter(List<DataListBean> list) {
        mBeanList = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return mBeanList == null ? 0 : mBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout is inflated and the holder wired only for a new row. A recycled row reuses
        // the holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_detail, parent, false);

            BillDetailViewHolder holder = new BillDetailViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.priceText = (TextView) convertView.findViewById(R.id.price);

            convertView.setTag(holder);
        }
        BillDetailViewHolder tag = (BillDetailViewHolder) convertView.getTag();

        tag.nameText.setText(mBeanList.get(position).getBillDescribing());
        tag.priceText.setText("¥"+mBeanList.get(position).getAcount());

        return convertView;
    }

    class BillDetailViewHolder {
        public TextView nameText;
        public TextView priceText;
    }
}
