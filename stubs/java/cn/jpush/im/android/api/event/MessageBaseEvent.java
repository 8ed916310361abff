// Stand-in for the IM SDK's cn.jpush.im.android.api.event.MessageBaseEvent.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public abstract class MessageBaseEvent {
    private final Message message;

    protected MessageBaseEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
