// Stand-in for the IM SDK's cn.jpush.im.android.api.enums.ContentType.
package cn.jpush.im.android.api.enums;

public enum ContentType {
    text, image, voice
}
