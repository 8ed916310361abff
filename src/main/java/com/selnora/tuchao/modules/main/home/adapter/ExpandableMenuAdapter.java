/*
 * Lists text menu entries, each with an optional arrow, and tracks which entry the user picked.
 * setItemsWithState stores the entries, optional per-entry arrow flags and a starting position.
 * That starting position becomes both the entry drawn with selected text and the entry with the
 * selected background color. A click on an entry's text reads the position stored in its tag,
 * moves only the background highlight to that entry, tells the listener and redraws; the selected
 * text state stays on the initial position.
 */
package com.selnora.tuchao.modules.main.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnora.tuchao.R;

import java.util.List;

public class ExpandableMenuAdapter extends BaseAdapter {
    private Context context;

    private List<String> items;
    private List<Boolean> checked;
    private int initialPosition;
    private int selectedPosition;
    /**
     * normalColor and selectedColor hold color resource ids, not color values, because getView
     * resolves them through getResources. Both start as the same resource, so no highlight shows
     * until setColors is called.
     */
    private int normalColor;
    private int selectedColor;
    private OnMenuItemSelectListener listener;

    public ExpandableMenuAdapter(Context context) {
        this.context = context;
        this.initialPosition = -1;
        this.selectedPosition = -1;
        this.normalColor = R.color.common_bg;
        this.selectedColor = R.color.common_bg;
    }

    /**
     * 设置项目
     *
     * @param items           项目
     * @param initialPosition 初始选中项
     */
    public void setItems(List<String> items, int initialPosition) {
        setItemsWithState(items, null, initialPosition);
    }

    /**
     * The lists are kept by reference, not copied. A position of -1, or any value outside the
     * list, leaves no entry selected.
     */
    public void setItemsWithState(List<String> items, List<Boolean> checked, int initialPosition) {
        this.items = items;
        this.checked = checked;
        this.initialPosition = initialPosition;
        this.selectedPosition = initialPosition;
        notifyDataSetChanged();
    }

    public void setColors(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // init
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_expandable_menu, null);
            MenuViewHolder holder = new MenuViewHolder();
            holder.text = (TextView) v.findViewById(R.id.tv);
            holder.arrow = (ImageView) v.findViewById(R.id.iv_arrow);
            // The listener is attached once, when the row is created; the position it acts on
            // comes from the tag that is set again on every bind.
            holder.text.setOnClickListener(clickHandler);
            v.setTag(holder);
        }
        // bind model
        MenuViewHolder holder = (MenuViewHolder) v.getTag();
        String item = (String) getItem(position);
        // An arrow shows only when checked has a true entry at this position; a null or shorter
        // list hides it.
        boolean showArrow = checked != null && checked.size() > position && checked.get(position);
        // bind view
        holder.text.setText(item);
        holder.text.setSelected(position == initialPosition);
        holder.text.setTag(position);
        if (showArrow) {
            holder.arrow.setVisibility(View.VISIBLE);
        } else {
            holder.arrow.setVisibility(View.GONE);
        }
        int color = selectedPosition == position ? selectedColor : normalColor;
        v.setBackgroundColor(context.getResources().getColor(color));
        return v;
    }

    public void setOnItemSelectListener(OnMenuItemSelectListener listener) {
        this.listener = listener;
    }

    private View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            if (tag != null && tag instanceof Integer) {
                int position = (Integer) view.getTag();
                selectedPosition = position;
                if (listener != null) {
                    listener.onSelected(position);
                }
                notifyDataSetChanged();
            }
        }
    };

    public interface OnMenuItemSelectListener {
        void onSelected(int position);
    }

    private class MenuViewHolder {
        TextView text;
        ImageView arrow;
    }
}
