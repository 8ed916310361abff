// Stand-in for the IM SDK's cn.jpush.im.android.api.event.MessageEvent: a message has arrived.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class MessageEvent extends MessageBaseEvent {
    public MessageEvent(Message message) {
        super(message);
    }
}
