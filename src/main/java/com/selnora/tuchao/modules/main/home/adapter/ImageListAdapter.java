/*
 * Shows a vertical list of images, one per URL, each an AdjImageView built with the adapter's
 * imageType. setUrls keeps the given list by reference and refreshes the list. getView reuses the
 * recycled view and only swaps its image, so a cell's width follows the list and its height
 * follows the image through adjustViewBounds.
 */
package com.selnora.tuchao.modules.main.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import ycw.base.ui.AdjImageView;

/**
 * 固定宽度, 根据图片的尺寸调整图片高度
 */
public class ImageListAdapter extends BaseAdapter {
    private Context context;
    private List<String> urls;
    private int imageType;

    public ImageListAdapter(Context context, int imageType) {
        this.context = context;
        this.imageType = imageType;
    }

    /**
     * A null list shows no rows.
     */
    public void setUrls(List<String> urls) {
        this.urls = urls;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return urls == null ? 0 : urls.size();
    }

    @Override
    public Object getItem(int i) {
        return urls.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = new AdjImageView(context, imageType);
            // AbsListView.LayoutParams is used because the view is a direct child of the list.
            v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            ((AdjImageView) v).setScaleType(ImageView.ScaleType.FIT_XY);
            ((AdjImageView) v).setAdjustViewBounds(true);
        }
        ((AdjImageView) v).setImage((String) getItem(position));
        return v;
    }
}
