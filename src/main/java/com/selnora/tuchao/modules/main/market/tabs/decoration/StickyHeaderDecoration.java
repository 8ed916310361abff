/*
 * Draws a sticky group title over the top of a RecyclerView laid out by a LinearLayoutManager.
 * Each pass draws the first visible row's title as a header. When another group starts within the
 * next three rows, the header is pushed upward with that row. When the row's group key differs
 * from the static currentGroup, the key is stored and passed to the listener as an int.
 */
package com.selnora.tuchao.modules.main.market.tabs.decoration;

import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnora.tuchao.R;

import java.util.List;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private List<StickyItem> items;
    private int headerHeight;
    /**
     * This field is static, so every instance shares one value; setCurrentGroup lets other code
     * match it so that no callback fires.
     */
    public static String currentGroup = "0";
    private LayoutInflater inflater;
    private TabSelectListener listener;

    public static void setCurrentGroup(String groupKey) {
        currentGroup = groupKey;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        LinearLayoutManager manager = (LinearLayoutManager) parent.getLayoutManager();
        int position = manager.findFirstVisibleItemPosition();
        // Needs four items starting at the first visible row, because the group check reads
        // position+1 through position+3. For example, with 10 items, position 7 returns early.
        if (items == null || position < 0 || items.size() <= position + 3) return;
        String groupKey = items.get(position).getGroupKey();
        View childInContact = parent.findViewHolderForLayoutPosition(position).itemView;
        // Compares the row with each of the next three rows; with fewer rows after it nothing is
        // drawn.
        boolean isSameGroup = TextUtils.equals(items.get(position).getGroupKey(),
                items.get(position + 1).getGroupKey())
                && TextUtils.equals(items.get(position).getGroupKey(),
                items.get(position + 2).getGroupKey())
                && TextUtils.equals(items.get(position).getGroupKey(),
                items.get(position + 3).getGroupKey());
        boolean needMove = false;
        // the header is pushed up only when one of the next rows starts another group
        if (!isSameGroup) {
            groupKey = items.get(position).getGroupKey();
            int bottom = childInContact.getHeight() + childInContact.getTop();
            if (childInContact.getHeight() + childInContact.getTop() < headerHeight) {
                c.save();
                needMove = true;
                // Shifts the header by the row's bottom minus headerHeight. Example: top -30,
                // height 100, headerHeight 80 gives a bottom of 70 and a shift of -10. With no top
                // padding, an 80-pixel header then ends at 70, exactly the row's bottom.
                int dis = childInContact.getHeight() - headerHeight;
                c.translate(0, childInContact.getTop() + dis);
            }
        }

        drawHeader(parent, position, c);
        // Restores only when save ran above, which keeps save and restore paired so the shift does
        // not carry into later drawing.
        if(needMove){
            c.restore();
        }

        if(!TextUtils.equals(groupKey, currentGroup)){
            currentGroup = groupKey;
            // The key must be a numeric string, or Integer.valueOf throws NumberFormatException.
            // The false argument marks the change as scroll-driven rather than a click.
            int world = Integer.valueOf(currentGroup);
            if (listener != null) {
                listener.onTabSelected(world, false);

            }
        }
    }

    private void drawHeader(RecyclerView parent, int position, Canvas c) {

        // Inflates a fresh header on every draw. Since it is never attached to a window, it has to
        // be measured and laid out by hand before draw can paint it.
        View headerView = inflater.inflate(R.layout.item_title, parent,false);
        TextView textView = (TextView) headerView.findViewById(R.id.tv_title);
        textView.setText(items.get(position).getTitle());
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) headerView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerView.setLayoutParams(layoutParams);
        }
        headerView.setLayoutParams(layoutParams);
        int headerWidthSpec;
        if (layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            headerWidthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() -
                    parent.getPaddingRight(), View.MeasureSpec.EXACTLY);
        } else if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            headerWidthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() -
                    parent.getPaddingRight(), View.MeasureSpec.AT_MOST);
        } else {
            headerWidthSpec = View.MeasureSpec.makeMeasureSpec(layoutParams.width,
                    View.MeasureSpec.EXACTLY);
        }

        int headerHeightSpec;
        if (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            headerHeightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight() -
                    parent.getPaddingTop() - parent.getPaddingBottom(), View.MeasureSpec.EXACTLY);
        } else if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            headerHeightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight() -
                    parent.getPaddingTop() - parent.getPaddingBottom(), View.MeasureSpec.AT_MOST);
        } else {
            // A fixed height set in the layout is ignored; the header is measured at exactly
            // headerHeight instead.
            headerHeightSpec = View.MeasureSpec.makeMeasureSpec(headerHeight,
                    View.MeasureSpec.EXACTLY);
        }
        headerView.measure(headerWidthSpec, headerHeightSpec);

        // Positions the header at the parent's top-left padding corner; any push-up offset comes
        // from the caller's canvas translation.
        headerView.layout(parent.getPaddingLeft(), parent.getPaddingTop(),
                parent.getPaddingLeft() + headerView.getMeasuredWidth(),
                parent.getPaddingTop() + headerView.getMeasuredHeight());
        headerView.draw(c);
    }
}
