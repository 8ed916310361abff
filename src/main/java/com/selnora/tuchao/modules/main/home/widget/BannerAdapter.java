/*
 * Feeds a list of banner entries to an adapter-backed view, with one HomeCommonItem per entry
 * showing its image, title, title color and subtitle. setBanners swaps in a new list and asks the
 * view to redraw. Until a list is set, the adapter reports zero items.
 */
package com.selnora.tuchao.modules.main.home.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selnora.tuchao.storage.entity.BannerInfo;

import java.util.List;

public class BannerAdapter extends BaseAdapter{
    private Context context;
    private List<BannerInfo> banners = null;

    public BannerAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * A null list is ignored, so the banners already shown stay in place. The list is kept by
     * reference, and later changes to it show on the next redraw.
     */
    public void setBanners(List<BannerInfo> finallBanner) {
        if(finallBanner != null) {
            banners = finallBanner;
            notifyDataSetChanged();
        }
    }
    @Override
    public int getCount() {
        return banners == null ? 0 : banners.size();
    }

    @Override
    public Object getItem(int position) {
        return banners == null ? null : banners.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when one is given, on the assumption that any recycled view is a
     * HomeCommonItem. All four fields are rebound each time, so nothing from an earlier position
     * survives in a reused view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if(view == null) {
            view = new HomeCommonItem(context);
        }
        ((HomeCommonItem) view).setImage(banners.get(position).getImg());
        ((HomeCommonItem) view).setTitle(banners.get(position).getTitle());
        ((HomeCommonItem) view).setTitleColor(banners.get(position).getColor());
        ((HomeCommonItem) view).setSubTitle(banners.get(position).getSubTitle());
        return view;
    }
}
