/*
 * List adapter for popup menus, with two modes. setItems gives each row its own listener and is
 * used by the action sheet. setItemsWithSelection gives all rows one listener plus a highlighted
 * index and is used by the drop-down menu. getView stores a row's listener or position as its tag,
 * and the shared click handler reads that tag to route the click and then dismisses the popup.
 */
package com.selnora.tuchao.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnora.tuchao.R;

import java.util.List;

public class PopupMenuAdapter extends BaseAdapter {

    private Context context;
    private PopupWindow popupWindow;
    private List<String> items;
    private List<View.OnClickListener> itemListeners;
    /**
     * Used only when itemListeners is null; it receives the clicked view, whose tag is the row's
     * position.
     */
    private View.OnClickListener listener;
    /**
     * -1 highlights no row. The action-sheet mode never changes it, so all of its rows are black.
     */
    private int selectedIndex = -1;
    private int gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
    /**
     * Until setGravity is called, action-sheet rows are centered and menu rows are left-aligned;
     * the initial value of gravity is not used for either.
     */
    private boolean gravitySet;


    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rows bound in neither mode have no tag and ignore clicks. A tagged row dismisses the
            // popup after calling its listener, and also when no listener is set.
            if (v.getTag() != null) {
                if (itemListeners != null) {
                    ((View.OnClickListener) v.getTag()).onClick(v);
                } else if (listener != null) {
                    listener.onClick(v);
                }
                if (popupWindow != null) popupWindow.dismiss();
            }
        }
    };

    public PopupMenuAdapter(Context context, PopupWindow popupWindow) {
        this.context = context;
        this.popupWindow = popupWindow;
    }

    // 用在showActionSheet中
    public void setItems(List<String> items, List<View.OnClickListener> listeners) {
        // Lists of different sizes are rejected without notice, and the previous items stay shown.
        if (items == null || listeners == null || items.size() != listeners.size()) return;
        this.items = items;
        this.itemListeners = listeners;
        notifyDataSetChanged();
    }

    // 用在showPopupMenuWithGravity中
    public void setItemsWithSelection(List<String> items, View.OnClickListener listener, int index) {
        // A null listener is rejected as well, leaving the earlier state in place.
        if (items == null || listener == null) return;
        this.items = items;
        this.listener = listener;
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are not used; every row reports 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        View v = view;
        // Views are styled only when first created. Text, tag, gravity and color are reset on
        // every bind because a recycled row may have shown another item.
        if (view == null) {
            v = new TextView(context);
            v.setBackgroundResource(R.drawable.bg_bottom_line);
            v.setLayoutParams(new AbsListView.LayoutParams(-1, CommonUtils.getResInt(context, R.dimen.dialog_item_min_height)));
            ((TextView) v).setGravity(gravity);
            ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            ((TextView) v).setTextColor(context.getResources().getColor(R.color.adj_red));
            int padding = CommonUtils.getResInt(context, R.dimen.list_left_margin);
            v.setPadding(padding, 0, padding, 0);
            v.setOnClickListener(itemClickListener);
        }
        ((TextView) v).setText(items.get(i));
        if (itemListeners != null) {
            v.setTag(itemListeners.get(i));
            ((TextView) v).setGravity(gravitySet ? gravity : Gravity.CENTER);
        } else if (listener != null) {
            v.setTag(i);
            ((TextView) v).setGravity(gravitySet ? gravity : (Gravity.LEFT | Gravity.CENTER_VERTICAL));
        }
        // The selection color replaces the red set at creation, so rows show either the main color
        // or black.
        if (i == selectedIndex) {
            ((TextView) v).setTextColor(context.getResources().getColor(R.color.main));
        } else {
            ((TextView) v).setTextColor(Color.BLACK);
        }
        return v;
    }

    /**
     * 改变列表布局
     *
     * @param gravity Gravity枚举
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        this.gravitySet = true;
    }
}
