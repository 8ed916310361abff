/*
 * Holds the Task items from dataList plus the totalCount value read alongside them.
 */
package com.selnora.tuchao.storage.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskList {
	@SerializedName(value = "totalCount")
	public int totalCount;

	@SerializedName(value = "dataList")
	public  List<Task> dataList;

}
