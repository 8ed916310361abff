// Stand-in for the IM SDK's cn.jpush.im.android.api.enums.MessageDirect: sent or received.
package cn.jpush.im.android.api.enums;

public enum MessageDirect {
    send, receive
}
