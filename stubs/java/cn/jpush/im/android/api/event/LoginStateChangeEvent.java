// Stand-in for the IM SDK's cn.jpush.im.android.api.event.LoginStateChangeEvent (the replacement
// never logs a user out by itself, so it does not occur).
package cn.jpush.im.android.api.event;

public class LoginStateChangeEvent {
    public String getReason() {
        return null;
    }
}
