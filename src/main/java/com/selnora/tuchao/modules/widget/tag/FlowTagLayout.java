/*
 * Lays out tag views left to right, wrapping to a new row when the next tag would overflow the
 * width, and turns an adapter's items into clickable tags. Tags either only report clicks, allow
 * one selection, or allow several selections. setAdapter registers a DataSetObserver, and each
 * onChanged rebuilds every child through populateTags. populateTags also resets selectedStates and
 * seeds it from TagCheckProvider when the adapter implements it. Click handlers read tagCheckMode
 * and maxSelectNum at click time, while seeding uses the mode in force at the last rebuild.
 * Measuring and layout cast child params to MarginLayoutParams, so children must carry them.
 */
package com.selnora.tuchao.modules.widget.tag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 自动换行排列标签的容器
 */
public class FlowTagLayout extends ViewGroup {

    private static final String TAG = FlowTagLayout.class.getSimpleName();
    ListAdapter adapter;
    // 0: 仅点击, 1: 单选, 2: 多选
    private int tagCheckMode = 0;
    /**
     * Only multi-select clicks check this limit; the default leaves the count effectively
     * unbounded.
     */
    private int maxSelectNum = Integer.MAX_VALUE;

    /**
     * Keyed by adapter position; populateTags writes false for every current position before
     * seeding, and all loops read only positions below getCount().
     */
    private SparseBooleanArray selectedStates = new SparseBooleanArray();
    OnTagClickListener onTagClickListener;
    OnTagSelectListener onTagSelectListener;
    OnMaxSelectListener onMaxSelectListener;
    /**
     * Kept so setAdapter can unregister it from the previous adapter.
     */
    AdapterDataObserver adapterObserver;


    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is measured with the parent's own specs, then its margin-box width is added
        // to the current row until the next child would exceed widthSpace, which starts a new row;
        // e.g. widthSpace 300 and children 120, 120, 100 wide and 40 tall give rows of 240 and
        // 100, so width 240 and height 80.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpace = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpace = MeasureSpec.getSize(heightMeasureSpec);

        final int widthSpaceMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightSpaceMode = MeasureSpec.getMode(heightMeasureSpec);

        int realWidth = 0, realheight = 0;

        int lineWidth = 0;
        int lineHeight = 0;
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            int childRealWidth = childWidth + lp.leftMargin + lp.rightMargin;
            int childRealHeight = childHeight + lp.topMargin + lp.bottomMargin;

            if (lineWidth + childRealWidth > widthSpace) {
                realWidth = Math.max(realWidth, lineWidth);
                realheight += lineHeight;
                lineWidth = childRealWidth;
                lineHeight = childRealHeight;
            } else {
                lineWidth += childRealWidth;
                lineHeight = Math.max(lineHeight, childRealHeight);
            }
            // A row is only closed when a later child overflows, so the last child's row is folded
            // into the totals here; with no children both totals stay 0.
            if (i == childCount - 1) {
                realWidth = Math.max(lineWidth, realWidth);
                realheight += lineHeight;
            }

        }

        // EXACTLY takes the spec size; AT_MOST and UNSPECIFIED report the content size computed
        // above.
        setMeasuredDimension(
                widthSpaceMode == MeasureSpec.EXACTLY ? widthSpace : realWidth,
                heightSpaceMode == MeasureSpec.EXACTLY ? heightSpace : realheight
        );
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // 得到布局的最大宽度，并初始化正个布局的子view在viewgroup的上下左右的坐标
        int width = getWidth();
        // Running x offset, row top and tallest height in the current row, all in margin-box
        // units.
        int curWidth = 0;
        int curHeight = 0;
        int lineHeight = 0;
        int childCount = getChildCount();
        /*
        遍历摆放每一个子控件
         */
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // GONE children take no space here, so they neither advance the row nor trigger a
            // wrap.
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            /*
            获取子控件的宽高以及设置的Margin,计算当前view有效的宽度与高度
             */
            int childW = child.getMeasuredWidth();
            int childH = child.getMeasuredHeight();

            ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            int realWidth = lp.leftMargin + childW + lp.rightMargin;
            int realhegith = lp.topMargin + childH + lp.bottomMargin;


            // Wrapping uses getWidth(), so a child that would pass the right edge moves to x 0 on
            // a row placed below the tallest child of the row just finished.
            if (curWidth + realWidth > width) {
                curWidth = 0;
                curHeight += lineHeight;
                lineHeight = 0;
            }
            // Updated after a possible reset so a new row starts with this child's height.
            lineHeight = Math.max(lineHeight, realhegith);

            //布置子控件
            child.layout(
                    curWidth + lp.leftMargin,
                    curHeight + lp.topMargin,
                    curWidth + lp.leftMargin + childW,
                    curHeight + lp.topMargin + childH
            );
            curWidth += realWidth;
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // XML children get MarginLayoutParams, which keeps the casts in onMeasure and onLayout
        // valid.
        return new ViewGroup.MarginLayoutParams(getContext(), attrs);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * 填充标签数据
     */
    private void populateTags() {
        // Rebuilds every tag from scratch on each data change, so any previous selection is
        // discarded.
        removeAllViews();


        // Guarantees that single-select seeding marks at most one tag: the first position whose
        // isTagChecked is true.
        boolean hasOne = false;
        for (int i = 0; i < adapter.getCount(); i++) {
            selectedStates.put(i, false);
            // Passing null as the recycled view makes the adapter create a fresh view for each
            // position.
            final View tagView = adapter.getView(i, null, this);
            addView(tagView, new MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ));

            if (adapter instanceof TagCheckProvider) {
                boolean checked = ((TagCheckProvider) adapter).isTagChecked(i);


                //给定为单选模式的时候，且窗口要选中一个
                if (tagCheckMode == 1) {
                    if (checked && !hasOne) {
                        hasOne = true;
                        selectedStates.put(i, true);
                        tagView.setSelected(true);
                    }
                } else if (tagCheckMode == 2) {
                    if (checked) {
                        selectedStates.put(i, true);
                        tagView.setSelected(true);
                    }
                }

            }

            //不断的为每一个view添加点击事件
            final int position = i;
            // position is captured as a final copy because the loop variable can't be used inside
            // the listener.
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Click-only mode forwards the click and never touches selectedStates.
                    if (tagCheckMode == 0) {
                        if (null != onTagClickListener) {
                            onTagClickListener.onTagClick(
                                    FlowTagLayout.this, tagView, position);
                        }
                    } else if (tagCheckMode == 1) {
                        // Clicking the already selected tag in single mode deselects it and
                        // reports an empty list.
                        if (selectedStates.get(position)) {
                            selectedStates.put(position, false);
                            tagView.setSelected(false);
                            if (onTagSelectListener != null)
                                onTagSelectListener.onTagSelect(
                                        FlowTagLayout.this, new ArrayList<Integer>());
                        } else {
                            //复位已经选择的标签
                            //note:刚开始selectstate都是false，
                            for (int i = 0; i < adapter.getCount(); i++) {
                                // Child index equals adapter position because children were added
                                // in adapter order, so this clears every tag before the clicked
                                // one is selected.
                                selectedStates.put(i, false);
                                FlowTagLayout.this.getChildAt(i)
                                        .setSelected(false);
                            }
                            //处理标签选中的逻辑
                            selectedStates.put(position, true);
                            tagView.setSelected(true);
                            if (onTagSelectListener != null)
                                onTagSelectListener.onTagSelect(
                                        FlowTagLayout.this, Arrays.asList(position));
                        }


                    } else if (tagCheckMode == 2) {
                        // Deselecting in multi mode is never blocked by the limit.
                        if (selectedStates.get(position)) {
                            selectedStates.put(position, false);
                            tagView.setSelected(false);
                        } else {

                            //先去判断已经选中的标签是否已经大于最大选中数量
                            int selectNum = 0;
                            // Counts the current selections to compare against maxSelectNum before
                            // adding one more.
                            for (int i = 0; i < adapter.getCount(); i++) {
                                if (selectedStates.get(i))
                                    selectNum++;
                            }

                            // For example, with maxSelectNum 2 and positions 0 and 3 selected,
                            // clicking 5 counts 2, calls onMaxReached(2) and returns without
                            // changing state or calling onTagSelect.
                            if (selectNum >= maxSelectNum) {
                                if (onMaxSelectListener != null)
                                    onMaxSelectListener.onMaxReached(maxSelectNum);
                                return;
                            }

                            selectedStates.put(position, true);
                            tagView.setSelected(true);

                        }

                        // Reports every selected position in ascending order after either toggle.
                        if (onTagSelectListener != null) {
                            List<Integer> selectedList = new ArrayList<Integer>();
                            for (int i = 0; i < adapter.getCount(); i++) {
                                if (selectedStates.get(i))
                                    selectedList.add(i);
                            }

                            onTagSelectListener.onTagSelect(FlowTagLayout.this, selectedList);
                        }
                    }
                }
            });

        }
    }


    public void setOnTagClickListener(OnTagClickListener h) {
        onTagClickListener = h;
    }

    public void setOnTagSelectListener(
            OnTagSelectListener h
    ) {
        this.onTagSelectListener = h;
    }

    public void setOnMaxinumTagListener(
            OnMaxSelectListener h
    ) {
        this.onMaxSelectListener = h;
    }

    public void setAdapter(ListAdapter adapter) {

        // Unregistering stops the old adapter's data changes from rebuilding this layout.
        if (this.adapter != null && null != adapterObserver) {
            this.adapter.unregisterDataSetObserver(adapterObserver);
        }
        // No tags are built here; they appear only when the new adapter signals onChanged, for
        // example through notifyDataSetChanged.
        removeAllViews();

        this.adapter = adapter;


        if (null != this.adapter) {
            adapterObserver = new AdapterDataObserver();
            this.adapter.registerDataSetObserver(adapterObserver);
        }
    }

    public int getTagCheckMode() {
        return tagCheckMode;
    }

    public void setTagCheckedMode(int tagCheckMode) {
        // Values other than 0, 1 and 2 match no click branch, so tag clicks then do nothing.
        this.tagCheckMode = tagCheckMode;
    }

    public void setMaxSelectTagNum(int maxNum) {
        this.maxSelectNum = maxNum;
    }


    /**
     * Only onChanged rebuilds the tags; onInvalidated leaves the current children in place.
     */
    class AdapterDataObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            super.onChanged();
            populateTags();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    }
}
