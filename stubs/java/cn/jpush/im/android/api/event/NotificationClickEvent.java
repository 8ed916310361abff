// Stand-in for the IM SDK's cn.jpush.im.android.api.event.NotificationClickEvent: the notification
// of a message was tapped (no notifications are shown here, so it does not occur).
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class NotificationClickEvent extends MessageBaseEvent {
    public NotificationClickEvent(Message message) {
        super(message);
    }
}
