/*
 * Shows a grid of image URLs, each cell loading a 300 by 300 thumbnail variant built by appending
 * a query suffix to the original URL. setImageUrls replaces the list and refreshes; a null list
 * gives an empty grid.
 */
package com.selnora.tuchao.modules.main.life.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selnora.tuchao.R;

import java.util.List;

import ycw.base.ui.AdjImageView;

public class GridImageAdapter extends BaseAdapter {
    private final String logTag = getClass().getSimpleName();

    private Context context;
    private List<String> imageUrls;

    public GridImageAdapter(Context context) {
        this.context = context;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_image, null);
            ViewHolder holder = new ViewHolder();
            holder.imageView = (AdjImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        String url = (String) getItem(position);
        // The default square is set before the URL, so the cell starts from the placeholder
        // instead of the recycled cell's image.
        holder.imageView.setImage(R.drawable.bg_default_square);
        holder.imageView.setImage(buildThumbnailUrl(url));
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return convertView;
    }

    /**
     * Appends the fixed suffix with width and height 300, joined by & when the URL already has a
     * query and by ? otherwise; e.g. a.jpg becomes a.jpg?imageView2/1/w/300/h/300 and a.jpg?v=2
     * becomes a.jpg?v=2&imageView2/1/w/300/h/300. Null or empty URLs come back unchanged.
     */
    private String buildThumbnailUrl(String url){
        // The logged width and height are the same fixed 300 used in the suffix, not measured from
        // the view.
        Log.d(logTag, "原始url=" + url + ";控件宽=" + 300 + ";控件高=" + 300);

        if(!TextUtils.isEmpty(url)){
            if(url.contains("?")){
                url = url + "&" + String.format("imageView2/1/w/%d/h/%d", 300, 300);
            }else {
                url = url + "?" + String.format("imageView2/1/w/%d/h/%d", 300, 300);
            }
            Log.d(logTag, "请求=" + url);
        }

        return url;
    }

    private class ViewHolder {
        AdjImageView imageView;
    }
}
