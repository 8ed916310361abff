/*
 * Shows a list of image strings as rows, one inflated repair_img_view per string, each row holding
 * an AdjImageView. A holder stored in the row's tag caches the image view, so recycled rows skip
 * the lookup. setImages only swaps the list reference, so the caller must call
 * notifyDataSetChanged to redraw.
 */
package com.selnora.tuchao.modules.main.life.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selnora.tuchao.R;

import java.util.List;

import ycw.base.ui.AdjImageView;

public class ImageListAdapter extends BaseAdapter {
    private List<String> images;

    public ImageListAdapter(List<String> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never calls getView before images are
        // set.
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.repair_img_view, null);
            holder = new ImageViewHolder();
            holder.imageView = (AdjImageView) convertView.findViewById(R.id.iv);
            convertView.setTag(holder);
        }

        // The holder is read back from the tag for new and recycled rows alike, so both take the
        // same binding step below.
        holder = (ImageViewHolder) convertView.getTag();
        holder.imageView.setImage(images.get(position));
        return convertView;
    }

    /**
     * Doesn't notify the list view; rows keep showing the old images until the caller triggers a
     * refresh.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    class ImageViewHolder {
        AdjImageView imageView;
    }
}
