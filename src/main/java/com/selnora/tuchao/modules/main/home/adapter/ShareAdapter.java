/*
 * Supplies the share options: two WeChat targets, or three with a QR code entry when withQr is
 * set, taking each row's icon and label from parallel arrays chosen by that flag.
 */
package com.selnora.tuchao.modules.main.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selnora.tuchao.R;

import ycw.base.ui.AdjImageView;
import ycw.base.ui.AdjTextView;

/**
 * 分享Adapter
 */

public class ShareAdapter extends BaseAdapter {
    /**
     * Each icon array must match its name array in length and order, since getView indexes both
     * with the same position.
     */
    private int[] icons = {R.drawable.btn_wechat, R.drawable.btn_wechat_moment};
    private int[] iconsWithQr = {R.drawable.btn_wechat, R.drawable.btn_wechat_moment, R.drawable.twocode};
    private String[] names = {"微信好友", "朋友圈"};
    private String[] namesWithQr = {"微信好友", "朋友圈", "二维码"};
    private Context context;
    private boolean withQr = false;

    public ShareAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return withQr ? iconsWithQr.length : icons.length;
    }

    /**
     * Read only by getCount and getView, so it applies to the next layout pass rather than to rows
     * already shown.
     */
    public void setWithQr(boolean withQr) {
        this.withQr = withQr;
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no data object; getItemId returns the position, so callers tell options apart
        // by position: 0 friend, 1 moments, 2 QR code when present.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_share, null);
            holder = new ShareViewHolder();
            holder.icon = (AdjImageView) convertView.findViewById(R.id.iv_share);
            holder.name = (AdjTextView) convertView.findViewById(R.id.tv_share_name);
            convertView.setTag(holder);
        } else {
            holder = (ShareViewHolder) convertView.getTag();
        }
        if (withQr) {
            holder.icon.setBackgroundResource(iconsWithQr[position]);
            holder.name.setText(namesWithQr[position]);
        } else {
            holder.icon.setBackgroundResource(icons[position]);
            holder.name.setText(names[position]);
        }
        return convertView;
    }


    class ShareViewHolder {
        AdjImageView icon;
        AdjTextView name;
    }
}
