/*
 * Binds image items to grid cells and toggles their selection on tap, within a limit of maxSelect
 * minus reserved. Selected paths are kept in the static ImageBucketHelper.selectedPaths, which the
 * hosting screens also read. Each item's selected flag is switched together with adding or
 * removing its path there. After every change the listener, if one is set, gets the new list size.
 */
package ycw.base.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ycw.base.R;
import ycw.base.model.PageItem;
import ycw.base.ui.AdjImageView;

/**
 * 选择图库项目图片适配器
 */
public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    final String tag = getClass().getSimpleName();
    private List<PageItem> images;
    public Map<String, String> pathMap = new HashMap<>();
    private int maxSelect = 6;
    /**
     * Slots taken before this screen opened, from the constructor's maxCount; it lowers the number
     * of paths that can still be chosen.
     */
    private int reserved;

    public ImageGridAdapter(Context context, int maxCount) {
        this.context = context;
        this.reserved = maxCount;
        images = new ArrayList<>();
    }

    private SelectCountListener listener = null;

    public void setListener(SelectCountListener listener) {
        this.listener = listener;
    }

    public interface SelectCountListener {
        void onCountChanged(int selectCount);
    }

    public void setMaxSelect(int count) {
        this.maxSelect = count;
    }

    /**
     * Appends rather than replaces, so calling it twice shows the items twice.
     */
    public void addImages(List<PageItem> images) {
        this.images.addAll(images);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images != null ? images.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        private AdjImageView imageView;
        private ImageView selectedIcon;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_image_grid, null);
            holder.imageView = (AdjImageView) convertView.findViewById(R.id.image);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.isselected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The selected flag decides the mark on every bind, so a recycled cell never keeps the
        // state of the item it showed before.
        final PageItem item = images.get(position);
        holder.imageView.setTag(item.path);
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.imageView.setImage(R.drawable.bg_default_280x200);
        holder.imageView.setImage("file:///" + item.path);
        if (item.selected) {
            holder.selectedIcon.setImageResource(R.drawable.icon_data_select);
        } else {
            // Resource -1 serves as the unselected state of the mark.
            holder.selectedIcon.setImageResource(-1);
        }

        final ViewHolder holderR = holder;
        // A new listener is set on each bind, capturing this position's item and holder, so taps
        // act on the item currently shown in a recycled cell.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String path = images.get(position).path;
                // Below the limit a tap toggles freely; at or above it a tap can only deselect.
                // With maxSelect 6 and reserved 2 the limit is 4. With three paths chosen a fourth
                // can be added. With four chosen, tapping an unselected image shows the toast with
                // 4, while tapping a selected one removes it.
                if (ImageBucketHelper.selectedPaths.size() < maxSelect - reserved) {
                    item.selected = !item.selected;
                    if (item.selected) {
                        holderR.selectedIcon.setImageResource(R.drawable.icon_data_select);
                        ImageBucketHelper.selectedPaths.add(path);
                        if (listener != null) {
                            listener.onCountChanged(ImageBucketHelper.selectedPaths.size());
                        }
                    } else {
                        if (!item.selected) {
                            holderR.selectedIcon.setImageResource(-1);
                            ImageBucketHelper.selectedPaths.remove(path);
                            if (listener != null) {
                                listener.onCountChanged(ImageBucketHelper.selectedPaths.size());
                            }
                        }
                    }

                } else {
                    if (ImageBucketHelper.selectedPaths.size() >= maxSelect - reserved) {
                        if (item.selected) {
                            item.selected = !item.selected;
                            holderR.selectedIcon.setImageResource(-1);
                            ImageBucketHelper.selectedPaths.remove(path);
                            if (listener != null) {
                                listener.onCountChanged(ImageBucketHelper.selectedPaths.size());
                            }
                        } else {
                            Toast.makeText(context, "最多选择" + (maxSelect - reserved) + "张图片", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }

            }
        });

        return convertView;
    }
}
