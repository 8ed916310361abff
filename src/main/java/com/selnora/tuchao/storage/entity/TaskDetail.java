/*
 * Holds one work order's full detail in public fields. Like Task, it maps the status code to a
 * drawable and a text label and the repair-area code to a label.
 */
package com.selnora.tuchao.storage.entity;

import com.selnora.tuchao.R;

import java.util.List;

public class TaskDetail {
	public Long taskId;
	
	public Long expectTime;
	public Long createTime;
	public String taskContent;
	public String serviceComment;
	public List<String>images;
	public List<TaskFlowList>taskFlowList;
	public String repairArea;

	public double totalPrice;
	public int serviceStar;
	public int status;
	public String stewardPhone;
	/**
	 * Codes 1 to 7 each pick a drawable, and any other code yields 0, which is not a valid
	 * resource id. For the same codes, getStatus yields the empty string.
	 */
	public int getStatusId(){
		return status==1?R.drawable.icon_big_dcl
				:status==2?R.drawable.icon_big_clz
				:status==3?R.drawable.icon_big_dzf
				:status==4?R.drawable.icon_big_dpj
				:status==5?R.drawable.icon_big_ypj
				:status==6?R.drawable.icon_big_zhgd
				:status==7?R.drawable.icon_big_qxgd:0;
	}
	public String getStatus(){
		return status==1?"待处理"
				:status==2?"处理中"
				:status==3?"已处理,待付款"
				:status==4?"已处理,待评价"
				:status==5?"已评价"
				:status==6?"暂缓工单"
				:status==7?"已取消":"";
	}
	public String getArea(){
		String area = "";
		if("1".equals(repairArea)){
			area = "公共";
		}else if("0".equals(repairArea)){
			area = "户内";
		}
		return area;
	}
	public List<String>getImages(){
		return images;
	}
}
