package com.selnora.tuchao.modules.main.mine.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnora.tuchao.storage.entity.Carprot;

import java.util.List;

/**
 * Class description: 车位网格适配器, one cell per carport showing its name.
 */
public class CarportAdapter extends BaseAdapter {

    private List<Carprot> carports;

    public CarportAdapter(List<Carprot> carports) {
        this.carports = carports;
    }

    @Override
    public int getCount() {
        return carports == null ? 0 : carports.size();
    }

    @Override
    public Object getItem(int position) {
        return carports.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView placeText = (TextView) convertView;
        if (placeText == null) {
            placeText = new TextView(parent.getContext());
            placeText.setGravity(Gravity.CENTER);
        }
        placeText.setText(carports.get(position).place);
        return placeText;
    }
}
