/*
 * Represents one work order in a list, with public fields that are read directly and helpers that
 * turn its codes into display text. setStatus writes a colored status label into an HtmlTextView,
 * getArea maps the repair-area code to a label, and getTimes formats the creation time.
 */
package com.selnora.tuchao.storage.entity;

import android.content.Context;

import com.selnora.tuchao.R;
import com.selnora.tuchao.utils.TimeUtils;

import java.util.List;

import ycw.base.ui.HtmlTextView;

public class Task {
    public long taskId;
    public long expectTime;
    public long createTime;
    public List<String> images;
    public String taskContent;
    public int status;
    public String title;
    public String repairArea;

    public Long communityId;
    public Long steward_id;



    public List<String> getImages() {
        return images;
    }

    public int flag;
    public int repairType;
    /*
     * 1待处理 2处理中 3已处理待付款 4已处理待评价 5已评价 6暂缓工单 7已取消
     */
    public void setStatus(Context context, HtmlTextView orderId) {
        if (status == 1) {
            orderId.appendColored(context, "待处理", R.color.open_door_success)
                    .display();
        } else if (status == 2) {
            orderId.appendColored(context, "处理中", R.color.open_door_success)
                    .display();
        } else if (status == 3) {
            orderId.appendColored(context, "已处理 | ", R.color.color_333333)
                    .appendIfNotEmpty(context, "待付款", R.color.orderCount)
                    .display();
        } else if (status == 4) {
            orderId.appendColored(context, "已处理 | ", R.color.color_333333)
                    .appendIfNotEmpty(context, "待评价", R.color.open_door_success)
                    .display();
        } else if (status == 5) {
            orderId.appendColored(context, "已评价", R.color.color_333333)
                    .display();
        } else if (status == 6) {
            // 暂缓工单
            orderId.appendColored(context, "暂缓工单", R.color.color_333333)
                    .display();
        } else if (status == 7) {
            orderId.appendColored(context, "已取消", R.color.color_333333)
                    .display();
        }
    }

    /**
     * "1" gives 公共 and "0" gives 户内. Null or any other code gives the empty string.
     */
    public String getArea() {
        String area = "";
        if ("1".equals(repairArea)) {
            area = "公共";
        } else if ("0".equals(repairArea)) {
            area = "户内";
        }
        return area;
    }

    /**
     * A createTime of 0 shows "/" instead of going through TimeUtils.formatDateTime.
     */
    public String getTimes() {
        return createTime == 0 ? "/" : TimeUtils.formatDateTime(createTime);
    }
}
