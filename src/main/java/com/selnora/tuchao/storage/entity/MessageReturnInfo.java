/*
 * Holds a list of MessageInfo that starts empty and has no setter. Its getter is named
 * getLstNotifications but returns lstMessages, the same mutable list.
 */
package com.selnora.tuchao.storage.entity;

import almedex.adjcommon.base.entity.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageReturnInfo {
    private static final String JSON_NODE_MESSAGES = "messages";

    private List<MessageInfo> lstMessages = new ArrayList<>();

    public List<MessageInfo> getLstNotifications() {
        return lstMessages;
    }
}
