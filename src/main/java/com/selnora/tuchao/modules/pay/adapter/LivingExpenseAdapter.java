/*
 * Shows one LivingExpenseView per room entry and passes each view the selection listener, so row
 * events reach whoever supplied that listener.
 */
package com.selnora.tuchao.modules.pay.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selnora.tuchao.modules.pay.view.LivingExpenseView;
import com.selnora.tuchao.storage.entity.record.LivingExpenseLocalBean;

import java.util.List;

public class LivingExpenseAdapter extends BaseAdapter {
    private List<LivingExpenseLocalBean> items;
    private LivingExpenseView.RecordSelectListener listener;

    public LivingExpenseAdapter(List<LivingExpenseLocalBean> data, LivingExpenseView.RecordSelectListener l) {
        items = data;
        listener = l;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built on every call and convertView is ignored, so each row is bound from
        // scratch.
        LivingExpenseView view = new LivingExpenseView(parent.getContext());
        view.bind(items.get(position), listener);
        return view;
    }
}
