// Stand-in for the IM SDK's cn.jpush.im.android.api.content.MessageContent: the body of a message,
// with its boolean extras (e.g. "read").
package cn.jpush.im.android.api.content;

import java.util.HashMap;
import java.util.Map;

public abstract class MessageContent {
    private final Map<String, Boolean> booleanExtras = new HashMap<>();

    public Map<String, Boolean> getBooleanExtras() {
        return booleanExtras;
    }
}
