// Stand-in for the IM SDK's cn.jpush.im.android.api.model.Message: one message of a conversation
// of the IM replacement (ImServer).
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.api.BasicCallback;

public class Message {
    private static int lastId;

    private final int id;
    final Conversation conversation;
    private final UserInfo fromUser;
    private final MessageDirect direct;
    private final ContentType contentType;
    private final MessageContent content;
    private final long createTime = System.currentTimeMillis();
    BasicCallback sendCompleteCallback;

    Message(Conversation conversation, UserInfo fromUser, MessageDirect direct, ContentType contentType, MessageContent content) {
        synchronized (Message.class) {
            id = ++lastId;
        }
        this.conversation = conversation;
        this.fromUser = fromUser;
        this.direct = direct;
        this.contentType = contentType;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public MessageContent getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public MessageDirect getDirect() {
        return direct;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    /** Both sides of a conversation use the app key of its target. */
    public String getFromAppKey() {
        return conversation.getTargetAppKey();
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        sendCompleteCallback = callback;
    }
}
