/*
 * Lays out every adapter item in a left-to-right flow that wraps to a new row once the running
 * width exceeds the RecyclerView's width. Each new row starts below the tallest view of the row
 * before it. All items are created and laid out on every layout pass.
 */
package com.selnora.tuchao.modules.main.market.new_classify;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MyLayoutManager extends RecyclerView.LayoutManager {
    @Override public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        //移除当前的所有的view，重新将view加进来
        detachAndScrapAttachedViews(recycler);

        int width = getWidth();
        int height;
        int used = 0;
        int lines = 0;
        //当前行中最高的view的高度
        int lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++)
        {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);  //调用这个方法后，才能得到view具体的宽和高
            int w = getDecoratedMeasuredWidth(view);
            height = getDecoratedMeasuredHeight(view);
            // Used holds the current row's right edge. E.g. width 300 and item widths 120, 120,
            // 120: the third brings used to 360, which exceeds 300. That item goes to x 0–120 of a
            // new row, and lines grows by the previous row's tallest height.
            used += w;
            //一行放不下了，换行
            if (used > width)
            {
                // Line height is still 0 only when the very first view overflows. In that case its
                // own height is used as the row offset.
                if (lineHeight == 0)
                {
                    lineHeight = height;
                }
                used = w;   //新的一行重新开始计算
                lines += lineHeight;
                layoutDecorated(view, 0, lines, used, lines + height);
                lineHeight = height;
            }else
            {
                layoutDecorated(view, used - w, lines, used, lines + height);
                lineHeight = Math.max(lineHeight, height);
            }
        }
    }
}
