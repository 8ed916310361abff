/*
 * Opens the chat screen for the sender of a clicked IM notification. Each instance registers
 * itself with JMessageClient as it is built. On the main thread it ignores plain message events
 * and starts ChatActivity with the sender's user name and app key.
 */
package com.selnora.tuchao.modules.im;

import android.content.Intent;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageBaseEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Message;

import com.selnora.tuchao.modules.im.activity.ChatActivity;
import com.selnora.tuchao.utils.CommonUtils;

public class NotificationClickReceiver {
    public NotificationClickReceiver() {
        // Registration happens in the constructor, so an instance starts receiving events as soon
        // as it is created.
        JMessageClient.registerEventReceiver(this);
    }

    public void onEventMainThread(MessageBaseEvent event) {
        if (event instanceof MessageEvent) {

        } else if (event instanceof NotificationClickEvent) {
            Message message = event.getMessage();
            Intent intent = new Intent(CommonUtils.getContext(), ChatActivity.class);
            // NEW_TASK is needed because the activity is started from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The user name and app key together identify the conversation partner for
            // ChatActivity.
            intent.putExtra("username", message.getFromUser().getUserName());
            intent.putExtra("appkey", message.getFromAppKey());
            CommonUtils.getContext().startActivity(intent);
        }
    }
}
