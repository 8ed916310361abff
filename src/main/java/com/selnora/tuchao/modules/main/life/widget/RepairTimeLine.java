/*
 * Builds a vertical timeline of TaskTimeLineView rows from task flow entries. setViews sorts the
 * list in place by TaskFlowList's natural order, clears old rows and adds one row per entry in
 * reverse sorted order, so the last sorted entry sits on top. That top row is selected with its
 * upper line hidden, and the bottom row loses its lower line. A single entry uses a separate setup
 * with both lines and the second text hidden.
 */
package com.selnora.tuchao.modules.main.life.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.selnora.tuchao.storage.entity.TaskFlowList;

import java.util.Collections;
import java.util.List;

/**
 * 维修时间线
 */
public class RepairTimeLine extends LinearLayout{

    /**
     * The same list object passed to setViews, already sorted in place. Nothing in this class
     * reads it afterwards.
     */
    private List<TaskFlowList> taskFlows;

    public RepairTimeLine(Context context) {
        super(context);
        initView(context);
    }

    public RepairTimeLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RepairTimeLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setViews(List<TaskFlowList> taskFlowLists){
        // Sorting mutates the caller's list, and the elements must be Comparable. An empty list
        // simply ends with no rows.
        Collections.sort(taskFlowLists);

        taskFlows = taskFlowLists;
        removeAllViews();
        if(taskFlowLists.size() > 0) {
            if(taskFlowLists.size() == 1) {
                addView(createSingleItem(taskFlowLists.get(0)));
            } else {
                // With 3 entries, index 2 is added first as the selected top row, then 1, then 0
                // at the bottom.
                for(int i = taskFlowLists.size() - 1; i >= 0; i--) {
                    addView(createItem(i, taskFlowLists.size(), taskFlowLists.get(i)));
                }
            }
        }
        requestLayout();
    }

    /**
     * Used only when there is exactly one entry. The row is selected, its top line invisible, and
     * its bottom line and second text gone regardless of content.
     */
    public View createSingleItem(TaskFlowList taskFlowList) {
        TaskTimeLineView taskTimeLineView = new TaskTimeLineView(getContext());
        taskTimeLineView.setSelect(true);
        taskTimeLineView.setTv2Visable(View.GONE);
        taskTimeLineView.settvTopLineisable(View.INVISIBLE);
        taskTimeLineView.settvBottomVisable(View.GONE);

        taskTimeLineView.setTaskFlowList(taskFlowList);
        return taskTimeLineView;
    }

    public View createItem(int i, int size, TaskFlowList taskFlowList) {
        TaskTimeLineView taskTimeLineView = new TaskTimeLineView(getContext());
        // The highest index is the first row added, so it is the top of the timeline.
        if(i == size - 1){      //选中了
            taskTimeLineView.setSelect(true);
            taskTimeLineView.settvTopLineisable(View.INVISIBLE);
        } else {
            taskTimeLineView.setSelect(false);
        }
        // The first sorted element is shown last, so nothing sits below it.
        if(i == 0){
            taskTimeLineView.settvBottomVisable(View.GONE);
        }
        taskTimeLineView.setTaskFlowList(taskFlowList);

        // The second text shows only when commentToUser is non-empty.
        if(TextUtils.isEmpty(taskFlowList.commentToUser)) {
            taskTimeLineView.setTv2Visable(View.GONE);
        } else {
            taskTimeLineView.setTv2Visable(View.VISIBLE);
        }

        return taskTimeLineView;
    }

}
