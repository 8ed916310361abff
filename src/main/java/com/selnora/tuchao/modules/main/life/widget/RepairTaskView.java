/*
 * Displays one repair task as a card with its time, area tag, content, first image and a status
 * line, and reports taps on the card to a RepairClickListener. The click handler passes on the
 * task most recently given to setTask, so a tap before setTask delivers null.
 */
package com.selnora.tuchao.modules.main.life.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.storage.entity.Task;

import ycw.base.ui.AdjImageView;
import ycw.base.ui.HtmlTextView;

public class RepairTaskView extends LinearLayout {

    private Task task;
    private TextView timeText;
    private TextView tagText;
    private TextView contentText;
    private AdjImageView repairImage;
    private HtmlTextView statusText;
    private RepairClickListener listener;

    public RepairTaskView(Context context) {
        super(context);
        initView(context);
    }

    public RepairTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RepairTaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_repair, this);
        timeText = (TextView) contentView.findViewById(R.id.tv_time);
        tagText = (TextView) contentView.findViewById(R.id.tv_tag);
        contentText = (TextView) contentView.findViewById(R.id.tv_content);
        repairImage = (AdjImageView) contentView.findViewById(R.id.iv_repair);
        statusText = (HtmlTextView) contentView.findViewById(R.id.tv_state);
        // The inflated root is this view itself, so the whole card is clickable. The listener is
        // read at click time, so it may be set after construction.
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRepairClick(task);
                }
            }
        });
    }

    public void setTask(Task task) {
        this.task = task;
        // task must be non-null. The task writes its own status into statusText.
        task.setStatus(getContext(), statusText);
        tagText.setText(task.getArea());
        timeText.setText("报修时间: " + task.getTimes());
        // Shows the first image in the list, or the default repair drawable when the list is null
        // or empty, so a reused card never keeps an old image.
        if (task.getImages() != null && task.getImages().size() > 0) {
            repairImage.setImage(task.getImages().get(0));
        } else {
            repairImage.setImage(R.drawable.img_default_repair);
        }
        contentText.setText(task.taskContent);
    }

    public void setmRepairWidgetListener(RepairClickListener listener) {
        this.listener = listener;
    }

    public interface RepairClickListener {
        void onRepairClick(Task task);
    }
}
