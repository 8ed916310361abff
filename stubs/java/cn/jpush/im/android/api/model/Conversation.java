// Stand-in for the IM SDK's cn.jpush.im.android.api.model.Conversation: the messages between the
// logged-in user and one other user, kept by the IM replacement (ImServer), and the count of
// received messages not yet read.
package cn.jpush.im.android.api.model;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageDirect;

public class Conversation {
    final UserInfo owner;
    final UserInfo target;
    private final String targetAppKey;
    /** Oldest first. */
    final List<Message> messages = new ArrayList<>();
    int unread;

    Conversation(UserInfo owner, UserInfo target, String targetAppKey) {
        this.owner = owner;
        this.target = target;
        this.targetAppKey = targetAppKey;
    }

    /** The conversation of the logged-in user with userName, made and listed when new; null when nobody is logged in. */
    public static Conversation createSingleConversation(String userName, String appKey) {
        return ImServer.conversation(userName, appKey, true);
    }

    public Message createSendTextMessage(String text) {
        return new Message(this, owner, MessageDirect.send, ContentType.text, new TextContent(text));
    }

    public Message createSendImageMessage(File image) throws FileNotFoundException {
        if (!image.exists()) {
            throw new FileNotFoundException(image.getPath());
        }
        return new Message(this, owner, MessageDirect.send, ContentType.image, new ImageContent(image));
    }

    public Message createSendVoiceMessage(File voice, int duration) throws FileNotFoundException {
        if (!voice.exists()) {
            throw new FileNotFoundException(voice.getPath());
        }
        return new Message(this, owner, MessageDirect.send, ContentType.voice, new VoiceContent(voice, duration));
    }

    public synchronized Message getLatestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** A new list, newest first, of up to limit messages after the offset newest ones. */
    public synchronized List<Message> getMessagesFromNewest(int offset, int limit) {
        List<Message> result = new ArrayList<>();
        for (int i = messages.size() - 1 - offset; i >= 0 && result.size() < limit; i--) {
            result.add(messages.get(i));
        }
        return result;
    }

    public synchronized int getUnReadMsgCnt() {
        return unread;
    }

    public synchronized void resetUnreadCount() {
        unread = 0;
    }

    public boolean updateMessageExtra(Message message, String key, boolean value) {
        message.getContent().getBooleanExtras().put(key, value);
        return true;
    }

    public synchronized boolean deleteMessage(int messageId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getId() == messageId) {
                messages.remove(i);
                return true;
            }
        }
        return false;
    }

    /** The other user. */
    public Object getTargetInfo() {
        return target;
    }

    public String getTargetAppKey() {
        return targetAppKey;
    }
}
