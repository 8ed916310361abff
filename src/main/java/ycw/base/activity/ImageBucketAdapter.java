/*
 * Lists image groups in a grid, one cell per group, showing the group's first image as a cover
 * along with its name and item count. Cells are recycled through a ViewHolder kept in the view
 * tag, so each bind resets every shown part of a reused cell: the placeholder image, the hidden
 * selection mark and both texts.
 */
package ycw.base.activity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ycw.base.R;
import ycw.base.model.PageGroup;
import ycw.base.ui.AdjImageView;

public class ImageBucketAdapter extends BaseAdapter {
    final String tag = getClass().getSimpleName();
    private Context context;
    /**
     * Held by reference, so entries the caller adds to the list before binding, such as a
     * prepended aggregate group, appear in the grid.
     */
    List<PageGroup> buckets;

    public ImageBucketAdapter(Activity context, List<PageGroup> pageGroup) {
        this.context = context;
        this.buckets = pageGroup;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid rather than an exception.
        return buckets != null ? buckets.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        private AdjImageView imageView;
        private ImageView selectedIcon;
        private TextView nameView;
        private TextView countView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image_bucket, null);
            holder.imageView = (AdjImageView) convertView.findViewById(R.id.image);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.isselected);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.countView = (TextView) convertView.findViewById(R.id.count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.imageView.setImage(R.drawable.bg_default_280x200);
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        PageGroup item = buckets.get(position);
        // The number shown is the group's count field, not the size of its items list; for a group
        // with count 12 the total_num string is formatted with "12".
        holder.countView.setText(context.getString(R.string.total_num, String.valueOf(item.count)));
        holder.nameView.setText(item.name);
        holder.selectedIcon.setVisibility(View.GONE);
        // An empty or missing items list clears the bitmap, so the cell does not keep a cover
        // bound earlier to a recycled view.
        if (item.items != null && item.items.size() > 0) {
            String path = item.items.get(0).path;
            holder.imageView.setTag(path);
            holder.imageView.setImage("file:///" + path);
        } else {
            holder.imageView.setImageBitmap(null);
        }
        return convertView;
    }
}
