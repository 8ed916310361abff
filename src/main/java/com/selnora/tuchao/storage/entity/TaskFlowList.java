package com.selnora.tuchao.storage.entity;

public class TaskFlowList implements Comparable{

	/**
	 * "commentToUser": "",
	 * "commentToWuye": "a", 备注
	 * "expectTime": 0, 预约时间
	 * "nowOperatorName": "管理员A", 现在处理人
	 * "operation": 2, 执行动作
	 * "operationTaskTime": 1503518017, 执行动作的时间
	 * "originalOperatorName": "管理员A", 之前的处理人
	 * "userName": "" 用户的名字
	 */
	public String commentToUser;

	public String commentToWuye;

	public long expectTime;

	public String nowOperatorName;

	public int operation;

	public long operationTaskTime;

	public String originalOperatorName;

	public String userName;

	/**
	 * operationTaskTime is in seconds, and appending "000" turns it into milliseconds. For
	 * example, 1503518017 becomes 1503518017000.
	 */
	public long getTimes() {
        return Long.parseLong(operationTaskTime + "000");
    }

	@Override
	public int compareTo(Object another) {
		// Orders by operationTaskTime, then by operation when the times are equal.
		return operationTaskTime==((TaskFlowList)another).operationTaskTime?
				operation-((TaskFlowList)another).operation:
				(int)(operationTaskTime-((TaskFlowList)another).operationTaskTime);
	}
}
