/*
 * Draws one step of a task's timeline: a dot, lines above and below it, a colored status sentence,
 * an optional comment and a formatted time. The owner supplies the step's data through
 * setTaskFlowList. The setters choose the dot style and whether the top line, bottom line and
 * comment show.
 */
package com.selnora.tuchao.modules.main.life.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.storage.entity.TaskFlowList;
import com.selnora.tuchao.utils.TimeUtils;

import ycw.base.ui.HtmlTextView;

public class TaskTimeLineView extends LinearLayout{
	
	private View topLine;
	private View dot;
	private View bottomLine;
	private HtmlTextView statusText;
	private TextView commentText;
	private TextView timeText;

	public TaskTimeLineView(Context context) {
		super(context);
		initView(context);
	}
	
	public TaskTimeLineView(Context context,AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public TaskTimeLineView(Context context,AttributeSet attrs,int i) {
		super(context, attrs,i);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(getContext()).inflate(R.layout.view_time_line, this);
		topLine=findViewById(R.id.tvTopLine);
		dot=findViewById(R.id.tvDot);
		bottomLine = findViewById(R.id.tvBottom);
        statusText = (HtmlTextView) findViewById(R.id.tv_1);
		commentText = (TextView) findViewById(R.id.tv_2);
		timeText = (TextView) findViewById(R.id.tv_3);
	}
	
	/**
	 * A selected step uses the first point drawable and any other step uses the second.
	 */
	public void setSelect(boolean isSelect){
		if(isSelect){
			dot.setBackground(this.getResources().getDrawable(
					R.drawable.icon_approach_point1));
		}else{
			dot.setBackground(this.getResources().getDrawable(
					R.drawable.icon_approach_point2));
		}
	}
	
	/**
	 * Each visibility setter takes a View constant such as VISIBLE or GONE and applies it
	 * unchanged.
	 */
	public void setTv2Visable(int isVisable){
		commentText.setVisibility(isVisable);
	}
	
	public void settvTopLineisable(int isVisable){
		topLine.setVisibility(isVisable);
	}
	
	public void settvBottomVisable(int isVisable){
		bottomLine.setVisibility(isVisable);
	}
	
	public void setTaskFlowList(TaskFlowList taskFlowListInfo){
        // Operation codes 1 to 7 each choose fixed status text. Codes 2, 3, 4, 6 and 7 insert
        // nowOperatorName in brackets. Code 3 adds two more segments, the middle one in a separate
        // color. Any other code leaves statusText as it was.
        if (taskFlowListInfo.operation == 1) {
            statusText.appendColored(getContext(), "创建工单", R.color.color_666666).display();
        }
        else if(taskFlowListInfo.operation == 2){
            statusText.appendColored(getContext(), "已安排管家【" + taskFlowListInfo.nowOperatorName + "】处理", R.color.color_666666).display();
        }
        else if(taskFlowListInfo.operation == 3){
            statusText.appendColored(getContext(), "【" + taskFlowListInfo.nowOperatorName + "】管家处理完成,请及时", R.color.color_666666)
                    .appendIfNotEmpty(getContext(), "支付相关费用", R.color.addr_label_color_1)
                    .appendIfNotEmpty(getContext(), "及评价", R.color.color_666666).display();
        }
        else if(taskFlowListInfo.operation == 4){
            statusText.appendColored(getContext(), "【" + taskFlowListInfo.nowOperatorName + "】管家处理完成,请及时评价", R.color.color_666666).display();
        }
        else if(taskFlowListInfo.operation == 5){
            statusText.appendColored(getContext(), "工单完成", R.color.color_666666).display();
        }
        else if(taskFlowListInfo.operation == 6){
            statusText.appendColored(getContext(), "【" + taskFlowListInfo.nowOperatorName + "】已取消", R.color.color_666666).display();
        }
        else if(taskFlowListInfo.operation == 7){
            statusText.appendColored(getContext(), "【" + taskFlowListInfo.nowOperatorName + "】已暂缓工单", R.color.color_666666).display();
        }
		// An empty or null comment writes an empty string, so a previous step's comment does not
		// remain.
		if(TextUtils.isEmpty(taskFlowListInfo.commentToUser)){
			commentText.setText("");
		}else{
			commentText.setText(taskFlowListInfo.commentToUser);
		}
		// The raw times value goes to TimeUtils.formatSmartTime, and this view does no parsing of
		// its own.
		timeText.setText(TimeUtils.formatSmartTime(taskFlowListInfo.getTimes()));
	}
}
