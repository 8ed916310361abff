/*
 * Builds a two-list popup in code, binds one ExpandableMenuAdapter per list, and wires their
 * select callbacks so the left pick decides what the right list shows. The map's keys and values
 * are copied into parallel lists, so display order follows the map's iteration order. A one-slot
 * array carries the last left pick into the right list's callback, which reports both indexes.
 */
package com.selnora.tuchao.utils.filter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selnora.tuchao.R;
import com.selnora.tuchao.modules.main.home.adapter.ExpandableMenuAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Two-column filter menu shown under an anchor: the left column lists the map's keys, the right
 * one the sub-items of the picked key. Picking a key without sub-items, or a sub-item, closes the
 * popup and reports the indexes.
 */
public class FilterPopup {

    public static PopupWindow show(Activity activity, View anchor, Map<String, List<String>> items,
                                   int leftIndex, int rightIndex, final FilterSelectListener listener) {
        // Keys and values are copied in the same iteration order, so index i in keys lines up with
        // index i in subs; an ordered map such as LinkedHashMap keeps the display order stable.
        final List<String> keys = new ArrayList<>(items.keySet());
        final List<List<String>> subs = new ArrayList<>(items.values());
        List<Boolean> hasSubs = new ArrayList<>();
        for (List<String> sub : subs) {
            // A null or empty list marks a key as a leaf that closes the popup when picked.
            hasSubs.add(sub != null && sub.size() > 0);
        }

        LinearLayout content = new LinearLayout(activity);
        ListView leftList = new ListView(activity);
        final ListView rightList = new ListView(activity);
        // Width 0 with weight 1 on both lists splits the row evenly between them.
        content.addView(leftList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        content.addView(rightList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        // The last argument makes the popup focusable, so it takes touches and key presses ahead
        // of the activity.
        final PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.common_bg)));
        popup.setOutsideTouchable(true);

        final ExpandableMenuAdapter leftAdapter = new ExpandableMenuAdapter(activity);
        final ExpandableMenuAdapter rightAdapter = new ExpandableMenuAdapter(activity);
        leftList.setAdapter(leftAdapter);
        rightList.setAdapter(rightAdapter);
        leftAdapter.setItemsWithState(keys, hasSubs, leftIndex);
        // An array lets the anonymous listeners change the value; it starts at leftIndex, so a
        // right pick made before any left pick reports the initial key.
        final int[] picked = {leftIndex};
        // The right list shows only for a valid starting key that has sub-items; leftIndex -1 or
        // out of range hides it.
        if (leftIndex >= 0 && leftIndex < subs.size() && hasSubs.get(leftIndex)) {
            rightAdapter.setItems(subs.get(leftIndex), rightIndex);
        } else {
            rightList.setVisibility(View.GONE);
        }

        leftAdapter.setOnItemSelectListener(new ExpandableMenuAdapter.OnMenuItemSelectListener() {
            @Override
            public void onSelected(int position) {
                picked[0] = position;
                List<String> sub = subs.get(position);
                // Same leaf test as hasSubs, read from subs at pick time.
                if (sub == null || sub.size() == 0) {
                    popup.dismiss();
                    // -1 as the right index tells the listener no sub-item applies; the popup is
                    // dismissed before the callback runs.
                    listener.onSelected(position, -1);
                } else {
                    rightList.setVisibility(View.VISIBLE);
                    // Picking a new key resets the right selection to -1.
                    rightAdapter.setItems(sub, -1);
                }
            }
        });
        rightAdapter.setOnItemSelectListener(new ExpandableMenuAdapter.OnMenuItemSelectListener() {
            @Override
            public void onSelected(int position) {
                popup.dismiss();
                // Reports picked[0] with the sub-item, so left 2 then right 1 gives onSelected(2,
                // 1).
                listener.onSelected(picked[0], position);
            }
        });
        popup.showAsDropDown(anchor);
        return popup;
    }
}
