// Stand-in for the IM SDK's cn.jpush.im.android.api.event.NotificationClickEvent: the notification
// of an arrived message was tapped (ImServer shows them once JMessageClient.init has run).
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class NotificationClickEvent extends MessageBaseEvent {
    public NotificationClickEvent(Message message) {
        super(message);
    }
}
