/*
 * Draws a sticky group header over the top of a vertical RecyclerView and reports when the group
 * at the top changes. On each draw pass, onDrawOver finds the first visible row and reads its
 * group tag from the shared item list. It then has drawTitle inflate, measure, lay out and draw a
 * header view onto the canvas. When the next row belongs to another group and the current row's
 * bottom is above the header height, the canvas is shifted up so the header looks pushed out. The
 * last reported tag is kept in a static field shared by all instances, and a change of tag fires
 * the scroll callback.
 */
package com.selnora.tuchao.modules.main.market.new_classify;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.modules.main.market.new_classify.bean.RightBean;
import com.selnora.tuchao.modules.main.market.new_classify.callback.ScrollCallback;

import java.util.List;

public class CategoryTitleDecoration extends RecyclerView.ItemDecoration{

    /**
     * Must hold the same items in the same order as the adapter's data, because positions from the
     * layout manager index straight into it.
     */
    private List<RightBean> items;
    /**
     * Header height in pixels, 30dp scaled by screen density (e.g. 90px at density 3). It is the
     * push-up threshold and also the exact height used for headers with a fixed layout height.
     */
    private int titleHeight;
    private LayoutInflater inflater;
    /**
     * Static, so it is shared by every instance and outlives any one decoration. It starts at "0",
     * so a first group tagged "0" fires no callback.
     */
    public static String lastTag = "0";
    private ScrollCallback listener ;

    public void setListener(ScrollCallback listener) {
        this.listener = listener;
    }

    public CategoryTitleDecoration(Context context , List<RightBean> items){
        this.items = items;
        Paint textPaint = new Paint();
        titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,30,context.getResources().getDisplayMetrics());
        textPaint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,16,context.getResources().getDisplayMetrics()));
        textPaint.setAntiAlias(true);
        inflater = LayoutInflater.from(context);
    }

    public CategoryTitleDecoration setItems(List<RightBean> items) {
        this.items = items;
        return this;
    }

    @Override public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The cast requires the RecyclerView to use a LinearLayoutManager or a subclass of it.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

        // Stops when no row is visible (-1) or when the first visible row is the last item, since
        // the comparison below needs position + 1 to exist.
        if(firstVisiblePosition < 0 || items.size() <= firstVisiblePosition + 1) return;
        String tag = items.get(firstVisiblePosition).getTag();
        View child = parent.findViewHolderForLayoutPosition(firstVisiblePosition).itemView;
        boolean flag = false;
        // 与下一个item不是同一组时，当前item是组内最后一个view，标题可能需要被向上推
        if (!TextUtils.equals(items.get(firstVisiblePosition).getTag(),items.get(firstVisiblePosition + 1).getTag())) {
            tag = items.get(firstVisiblePosition).getTag();
            Log.d("i---->",""+(child.getHeight()+child.getTop()));
            // The child's top goes negative as it scrolls off. E.g. height 120 and top -100 give a
            // bottom of 20, which is below 90. The canvas then moves by 20 - 90 = -70px, leaving
            // only the header's bottom 20px above the next group.
            if (child.getHeight() + child.getTop() < titleHeight) {
                c.save();//save una copia dei dati correnti di Canvas
                flag = true;
                //向上推出效果
                c.translate(0, child.getHeight() + child.getTop() - titleHeight);

            }
        }
        // The header is drawn on the shifted canvas when a save was made. The restore below runs
        // only in that case, which keeps save and restore paired.
        drawTitle(parent, firstVisiblePosition, c);
        if (flag){
            c.restore();//重新加载之前保存的Canvas
        }

        // The callback fires only on a change of tag. The tag must parse as an integer or
        // Integer.valueOf throws, and the listener must already be set.
        if (!TextUtils.equals(tag, lastTag)) {
            lastTag = tag;
            listener.onSelectionChanged(Integer.valueOf(tag),false);
        }

    }

    /**
     * Inflates a fresh header view on each call and draws it without attaching it to the view
     * hierarchy.
     */
    private void drawTitle(RecyclerView parent, int firstPosition, Canvas c) {

        View layout = inflater.inflate(R.layout.item_title, parent, false);
        TextView tv = ((TextView) layout.findViewById(R.id.tv_title));
        tv.setText(items.get(firstPosition).getTitleName());

        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) layout.getLayoutParams();
        // Inflating with a parent and attachToRoot false normally yields params from the layout
        // XML. Otherwise MATCH_PARENT width by WRAP_CONTENT height is used.
        if (lp == null) {
            lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(lp);
        }
        layout.setLayoutParams(lp);
        //指定宽的MeasureSpec
        int widthSpec;
        //指定高的MeasureSpec
        int heightSpec;
        if (lp.width == RecyclerView.LayoutParams.MATCH_PARENT)
        {
            // A MATCH_PARENT width becomes the parent's inner width exactly, and WRAP_CONTENT is
            // capped by it. Any other width is taken as an exact pixel size.
            widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY);
        } else if (lp.width == RecyclerView.LayoutParams.WRAP_CONTENT)
        {
            widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.AT_MOST);
        } else
        {
            widthSpec = View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY);
        }
        if (lp.height == RecyclerView.LayoutParams.MATCH_PARENT)
        {
            heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom(), View.MeasureSpec.EXACTLY);
        } else if (lp.height == RecyclerView.LayoutParams.WRAP_CONTENT)
        {
            heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom(), View.MeasureSpec.AT_MOST);
        } else
        {
            // A fixed layout height is not used here; the header is always forced to titleHeight.
            heightSpec = View.MeasureSpec.makeMeasureSpec(titleHeight, View.MeasureSpec.EXACTLY);
        }
        layout.measure(widthSpec, heightSpec);
        // Places the header at the parent's top-left padding corner, so it covers the top of the
        // visible list area.
        layout.layout(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getPaddingLeft() + layout.getMeasuredWidth(), parent.getPaddingTop() + layout.getMeasuredHeight());
        layout.draw(c);

    }
}
