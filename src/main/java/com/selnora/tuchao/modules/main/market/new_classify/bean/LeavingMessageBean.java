/*
 * Holds a list of message tag strings; the setter stores the given list itself, not a copy.
 */
package com.selnora.tuchao.modules.main.market.new_classify.bean;

import java.util.List;

public class LeavingMessageBean {
	private List<String>messageTagList;

	public List<String> getMessageTagList() {
		return messageTagList;
	}

	public void setMessageTagList(List<String> MessageTagList) {
		this.messageTagList = MessageTagList;
	}
}
