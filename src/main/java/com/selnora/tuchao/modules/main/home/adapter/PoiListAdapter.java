/*
 * Feeds a list view with points of interest: map search results arrive as PoiItem lists, are
 * converted one by one into PoiItemInfo, and are kept in an owned list that setPoiItems replaces
 * and addPoiItems extends. Each row shows the name, the address and an optional distance, and the
 * first row is marked as the current place unless distances are hidden. Tapping a row hands its
 * PoiItemInfo to the registered NotifyListener. Rows are recycled through a tagged holder, so
 * getView rewrites the text, visibility, click listener and divider margin on every bind.
 */
package com.selnora.tuchao.modules.main.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.selnora.tuchao.R;
import com.selnora.tuchao.storage.entity.PoiItemInfo;
import com.selnora.tuchao.utils.PoiItemConverter;

import java.util.ArrayList;
import java.util.List;

import almedex.adjcommon.utils.PriceFormatter;
import ycw.base.callback.NotifyListener;
import ycw.base.ui.HtmlTextView;

/**
 * 地址列表适配器
 */
public class PoiListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Created empty in the constructor and afterwards only cleared or appended to, never
     * reassigned.
     */
    private List<PoiItemInfo> items;
    private NotifyListener listener;
    private boolean hideDistance;

    public PoiListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * A null argument is ignored and leaves the current rows in place; an empty list clears them.
     */
    public void setPoiItems(List<PoiItem> items) {
        if (items != null) {
            this.items.clear();
            for (PoiItem poiItem : items) {
                this.items.add(PoiItemConverter.toPoiItemInfo(poiItem));
            }
            notifyDataSetChanged();
        }
    }

    public void addPoiItems(List<PoiItem> items) {
        if (items != null) {
            for (PoiItem poiItem : items) {
                this.items.add(PoiItemConverter.toPoiItemInfo(poiItem));
            }
            notifyDataSetChanged();
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Read only in getView, so the change shows when rows are next bound; hiding distances also
     * drops the [当前] marker from the first row.
     */
    public void setHideDistance(boolean hideDistance) {
        this.hideDistance = hideDistance;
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PoiViewHolder holder;
        if (convertView == null) {
            holder = new PoiViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_poi, null);
            holder.title = (HtmlTextView) convertView.findViewById(R.id.tv_title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
            holder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.bottomLine = (TextView) convertView.findViewById(R.id.bottom_line);
            // The layout's original divider indent is saved once per inflated view, so a recycled
            // view last used as the final row can get its indent back.
            holder.bottomLineLeftMargin = ((ViewGroup.MarginLayoutParams) holder.bottomLine.getLayoutParams()).leftMargin;
            convertView.setTag(holder);
        } else {
            holder = (PoiViewHolder) convertView.getTag();
        }
        if (position == 0 && !hideDistance) {
            holder.title.appendColored(context, "[当前]", R.color.main)
                    .appendIfNotEmpty(context, items.get(position).getName(), R.color.normal_text)
                    .display();
        } else {
            holder.title.appendColored(context, items.get(position).getName(), R.color.normal_text)
                    .display();
        }

        holder.subtitle.setText(items.get(position).getAddress());
        if (!hideDistance) {
            holder.distance.setVisibility(View.VISIBLE);
            String distance;
            // Above 1000 the value is divided by 1000 and formatted, so 1500 becomes
            // PriceFormatter.format(1.5f) followed by 公里; 1000 itself and below are printed as the
            // raw value with an m suffix.
            if (items.get(position).getDistance() > 1000) {
                distance = PriceFormatter.format(items.get(position).getDistance() / 1000f) + "公里";
            } else {
                distance = items.get(position).getDistance() + "m";
            }
            holder.distance.setText(distance);
            holder.distance.setVisibility(View.VISIBLE);
        } else {
            holder.distance.setVisibility(View.GONE);
        }

        // A new listener is set on every bind because it captures this row's position; the size
        // check skips the callback if the list shrank after the row was bound.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && items != null && items.size() > position) {
                    listener.onNotify(items.get(position), "");
                }
            }
        });

        // the last item's bottom line spans the full width
        if (position == getCount() - 1) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.bottomLine.getLayoutParams();
            lp.leftMargin = 0;
            holder.bottomLine.setLayoutParams(lp);
        } else {
            // Other rows restore the saved indent, undoing a zero margin left from an earlier use
            // as the last row.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.bottomLine.getLayoutParams();
            lp.leftMargin = holder.bottomLineLeftMargin;
            holder.bottomLine.setLayoutParams(lp);
        }


        return convertView;
    }

    public void setNotifyListener(NotifyListener listener) {
        this.listener = listener;
    }

    class PoiViewHolder {
        HtmlTextView title;
        TextView subtitle;
        TextView distance;
        TextView bottomLine;
        int bottomLineLeftMargin;
    }

}
