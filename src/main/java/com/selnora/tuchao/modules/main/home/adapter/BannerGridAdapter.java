/*
 * Feeds a grid with one cell per BannerInfo, each showing the banner's image and title, with a
 * placeholder icon shown when the banner's URL is empty. setBanners copies the given list into the
 * adapter's own list and refreshes the grid. setGridStyle sets the column count and bordered mode
 * that getView and updateBackground read, but it does not refresh by itself, so it has to be
 * called before the grid lays out its cells. In bordered mode each cell gets a spacing drawable
 * chosen from its row and column, a 14sp title and a square image; otherwise cells get a white
 * background.
 */
package com.selnora.tuchao.modules.main.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.storage.entity.BannerInfo;
import com.selnora.tuchao.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import ycw.base.ui.AdjImageView;
import ycw.base.ui.AdjTextView;

public class BannerGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<BannerInfo> banners;
    /**
     * Defaults to 4. It must be positive in bordered mode, since updateBackground takes the
     * position modulo this value.
     */
    private int columns;
    private boolean bordered;

    public BannerGridAdapter(Context context) {
        this.columns = 4;
        this.context = context;
        inflater = LayoutInflater.from(context);
        banners = new ArrayList<>();
    }

    public void setGridStyle(int columns, boolean bordered) {
        this.columns = columns;
        this.bordered = bordered;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    /**
     * The entries are copied, so later changes to lstBanner are not seen until setBanners is
     * called again; a null lstBanner throws at addAll.
     */
    public void setBanners(List<BannerInfo> lstBanner) {
        banners.clear();
        banners.addAll(lstBanner);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int i) {
        return banners.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        View result = null;
        result = convertView;
        GridViewHolder holder = null;
        if (result == null) {
            result = inflater.inflate(R.layout.item_indextype_grid, null);
            holder = new GridViewHolder();
            holder.image = (AdjImageView) result.findViewById(R.id.index_grid_img);
            holder.title = (AdjTextView) result.findViewById(R.id.index_grid_text);
            holder.noImage = (ImageView) result.findViewById(R.id.index_grid_noimg);
        } else {
            holder = (GridViewHolder) result.getTag();
        }
        updateBackground(result, position);
        int pad = CommonUtils.getDimensionPx(context, R.dimen.medium);
        // Padding and background are set again on every call because a recycled cell may have been
        // drawn for a different position.
        result.setPadding(0, pad, 0, pad / 2);

        String urlImg = banners.get(position).getUrl();
        if (TextUtils.isEmpty(urlImg) || null == urlImg) {
            holder.noImage.setVisibility(View.VISIBLE);
        } else {
            holder.noImage.setVisibility(View.GONE);
        }
        holder.image.setImage(banners.get(position).getImg());
        holder.title.setText(banners.get(position).getTitle());
        if (bordered) {
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int size = CommonUtils.getDimensionPx(context, R.dimen.xlarge);
            CommonUtils.setViewSize(holder.image, size, size);
        }
        result.setTag(holder);
        return result;
    }


    /**
     * Only the first row is affected by count > columns. With 4 columns and 6 banners, positions 0
     * to 2 get right and bottom spacing, position 3 gets bottom spacing only, and positions 4 and
     * 5 get right spacing. With 4 banners, position 3 ends its row and gets no spacing, while 0 to
     * 2 get right spacing.
     */
    private void updateBackground(View v, int position) {
        if (bordered) {
            int count = getCount();
            if (count > columns && position + 1 < columns) {
                v.setBackgroundResource(R.drawable.bg_right_bottom_spacing);
            } else if (count > columns && position + 1 == columns) {
                v.setBackgroundResource(R.drawable.bg_bottom_spacing);
            } else if ((position + 1) % columns == 0) {
                v.setBackgroundResource(R.drawable.bg_no_spacing);
            } else {
                v.setBackgroundResource(R.drawable.bg_right_spacing);
            }
        } else {
            v.setBackgroundColor(Color.WHITE);
        }
    }

    class GridViewHolder {
        ImageView noImage;
        AdjImageView image;
        AdjTextView title;
    }
}
