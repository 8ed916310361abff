// Stand-in for the IM SDK's client cn.jpush.im.android.api.JMessageClient: every call goes to the
// in-memory IM server replacement (model.ImServer), which init() hands the app to.
package cn.jpush.im.android.api;

import android.content.Context;

import java.io.File;
import java.util.List;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.ImServer;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {
    /** Gives the IM replacement the app, so that it can show notifications of arriving messages. */
    public static void init(Context context) {
        ImServer.init(context);
    }

    public static void register(String userName, String password, BasicCallback callback) {
        ImServer.register(userName, password, callback);
    }

    public static void login(String userName, String password, BasicCallback callback) {
        ImServer.login(userName, password, callback);
    }

    public static void logout() {
        ImServer.logout();
    }

    public static void getUserInfo(String userName, GetUserInfoCallback callback) {
        ImServer.getUserInfo(userName, callback);
    }

    /**
     * appKey is ignored in this stub and users are looked up by name only; the JMessage SDK uses
     * it to reach users of another app key.
     */
    public static void getUserInfo(String userName, String appKey, GetUserInfoCallback callback) {
        ImServer.getUserInfo(userName, callback);
    }

    /** Only the nickname field is kept. */
    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        ImServer.updateNickname(info, callback);
    }

    public static void updateUserAvatar(File avatar, BasicCallback callback) {
        ImServer.updateAvatar(avatar, callback);
    }

    public static List<Conversation> getConversationList() {
        return ImServer.conversations();
    }

    public static Conversation getSingleConversation(String userName, String appKey) {
        return ImServer.conversation(userName, appKey, false);
    }

    /**
     * Here too appKey is ignored, and the conversation is removed by user name alone.
     */
    public static boolean deleteSingleConversation(String userName, String appKey) {
        return ImServer.delete(userName);
    }

    public static void enterSingleConversation(String userName) {
        ImServer.enter(userName);
    }

    public static void exitConversation() {
        ImServer.exit();
    }

    public static void sendMessage(Message message) {
        ImServer.send(message);
    }

    public static void registerEventReceiver(Object receiver) {
        ImServer.addReceiver(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        ImServer.removeReceiver(receiver);
    }
}
