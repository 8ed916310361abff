/*
 * Wraps the JMessage IM client in static helpers that sign the current app user in, keep their IM
 * nickname and avatar current, and send and manage one-to-one conversations. Every account call
 * uses the mobile number from AppSettings as the IM user name and a hash of that number as the
 * password, so register, login and the send-retry paths all derive the same credentials through
 * encryptPassword. Each send first resolves a conversation through getOrCreateConversation,
 * attaches a completion callback, then hands the message to the client. Results reach the caller
 * later through a NotifyListener as NO_ERROR, NET_IO or FILE_NOT_FOUND.
 */
package com.selnora.tuchao.api;

import almedex.adjcommon.error.ErrorCode;
import almedex.adjcommon.base.entity.UserInfo;

import android.app.Activity;
import android.text.TextUtils;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.selnora.tuchao.modules.im.NotificationClickReceiver;
import com.selnora.tuchao.utils.CommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import ycw.base.callback.NotifyListener;

/**
 * All methods are static and delegate to JMessageClient, so callers use the class without creating
 * an instance.
 */
public class ImHelper {


    private static NotificationClickReceiver imListener = new NotificationClickReceiver();

    /**
     * Registers the activity with JMessageClient as an event receiver; pair each call with
     * unregisterEventReceiver for the same activity.
     */
    public static void registerEventReceiver(Activity activity) {
        JMessageClient.registerEventReceiver(activity);
    }

    public static void unregisterEventReceiver(Activity activity) {
        JMessageClient.unRegisterEventReceiver(activity);
    }

    /**
     * 注册IM,并登录
     *
     * @param listener
     */
    public static void registerAndLogin(final NotifyListener listener) {
        // Both register and the follow-up login read the same stored user, so the name and derived
        // password match across the two calls.
        final UserInfo userInfo = AppSettings.getUserInfo();
        JMessageClient.register(userInfo.getMobile(), encryptPassword(userInfo.getMobile()), new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                // Any nonzero register code, including a failure for a name that already exists,
                // is reported as NET_IO and no login is attempted.
                if (responseCode == 0) {
                    // Registration alone does not sign in, so a second login call is chained
                    // inside the success callback; the listener is told only after login finishes.
                    JMessageClient.login(userInfo.getMobile(), encryptPassword(userInfo.getMobile()), new BasicCallback() {
                        @Override
                        public void gotResult(int responseCode, String responseMessage) {
                            if (responseCode == 0) {
                                listener.onNotify(ErrorCode.NO_ERROR, responseMessage);
                            } else {
                                listener.onNotify(ErrorCode.NET_IO, responseMessage);
                            }
                        }
                    });
                } else {
                    listener.onNotify(ErrorCode.NET_IO, responseMessage);
                }
            }
        });
    }

    /**
     * 登录IM
     *
     * @param listener
     */
    public static void login(final NotifyListener listener) {
        final UserInfo userInfo = AppSettings.getUserInfo();
        // For a stored mobile m, the login pair is (m, md5(m + fixed suffix)), the same pair
        // registerAndLogin uses.
        JMessageClient.login(userInfo.getMobile(), encryptPassword(userInfo.getMobile()), new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                if (responseCode == 0) {//登录成功
                    listener.onNotify(ErrorCode.NO_ERROR, responseMessage);
                    // The nickname sync starts only after the listener has been told of success,
                    // and runs in the background with no result reported.
                    syncNickname();
                } else if (responseCode == 801003) {//未注册
                    // Code 801003, marked above as not registered, falls through to
                    // registerAndLogin, which reuses the same listener, so the caller still gets
                    // one notification.
                    registerAndLogin(listener);
                } else {
                    listener.onNotify(ErrorCode.NET_IO, responseMessage);
                }
            }
        });
    }

    /**
     * 修改昵称
     */
    public static void syncNickname() {
        final UserInfo userInfo = AppSettings.getUserInfo();
        // The IM profile is fetched first so the nickname can be set on the returned object and
        // then pushed back with updateMyInfo.
        JMessageClient.getUserInfo(userInfo.getMobile(), new GetUserInfoCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, cn.jpush.im.android.api.model.UserInfo jpushUserInfo) {
                if (responseCode == 0) {
                    // A null real name becomes an empty string, so the nickname is cleared rather
                    // than left unchanged.
                    jpushUserInfo.setNickname(userInfo.getRealName() != null ? userInfo.getRealName() : "");
                    // Only the nickname field is updated, and a null callback means the outcome is
                    // not reported.
                    JMessageClient.updateMyInfo(cn.jpush.im.android.api.model.UserInfo.Field.nickname, jpushUserInfo, null);
                }
            }
        });
    }

    /**
     * 更新用户头像
     *
     * @param file
     */
    public static void updateAvatar(String file) {
        // An empty path or a file that does not exist is silently ignored; no listener exists to
        // report it.
        if (!TextUtils.isEmpty(file)) {
            File avatarFile = new File(file);
            if (avatarFile.exists()) {
                JMessageClient.updateUserAvatar(avatarFile, null);
            }
        }
    }

    /**
     * 获取所有会话列表
     *
     * @return
     */
    public static List<Conversation> getConversationList() {
        return JMessageClient.getConversationList();
    }

    /**
     * 退出登录
     */
    public static void logout() {
        JMessageClient.logout();
    }

    /**
     * 进入会话
     *
     * @param userName
     */
    public static void enterConversation(String userName) {
        JMessageClient.enterSingleConversation(userName);
    }

    /**
     * 退出会话
     */
    public static void exitConversation() {
        JMessageClient.exitConversation();
    }

    /**
     * On success the listener receives the IM UserInfo object itself, while on failure it receives
     * the description string, so the payload type depends on the code.
     */
    public static void getUserInfo(String userName, String appKey, final NotifyListener listener) {
        JMessageClient.getUserInfo(userName, appKey, new GetUserInfoCallback() {
            @Override
            public void gotResult(int code, String desc, cn.jpush.im.android.api.model.UserInfo info) {
                if (code == 0) {
                    listener.onNotify(ErrorCode.NO_ERROR, info);
                } else {
                    listener.onNotify(ErrorCode.NET_IO, desc);
                }
            }
        });
    }

    /**
     * 发送文本消息
     *
     * @param tryLogin
     * @param userName
     * @param appKey
     * @param text
     * @param listener
     */
    public static void sendTextMessage(final boolean tryLogin, final String userName, final String appKey, final String text, final NotifyListener listener) {
        // An empty userName yields no conversation, and the method then returns without sending.
        Conversation conversation = getOrCreateConversation(userName, appKey);
        if (conversation == null) {
            return;
        }
        Message message = conversation.createSendTextMessage(text);
        message.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                if (responseCode == 0) {
                    listener.onNotify(ErrorCode.NO_ERROR, responseMessage);
                } else if (responseCode == 871300) {
                    // For code 871300, tryLogin allows one fresh login with the stored credentials
                    // before the message is sent again.
                    if (tryLogin) {
                        JMessageClient.login(AppSettings.getUserInfo().getMobile(), encryptPassword(AppSettings.getUserInfo().getMobile()), new BasicCallback() {
                            @Override
                            public void gotResult(int responseCode, String responseMessage) {
                                if (responseCode == 0) {
                                    // The retry passes false, so a second 871300 is reported as
                                    // NET_IO instead of looping through login again.
                                    sendTextMessage(false, userName, appKey, text, listener);
                                } else {
                                    listener.onNotify(ErrorCode.NET_IO, responseMessage);
                                }
                            }
                        });
                    } else {
                        listener.onNotify(ErrorCode.NET_IO, responseMessage);
                    }
                } else {
                    listener.onNotify(ErrorCode.NET_IO, responseMessage);
                }
            }
        });
        // The callback must be attached before sendMessage, because the result arrives through it
        // asynchronously.
        JMessageClient.sendMessage(message);
    }


    /**
     * A missing file is reported as FILE_NOT_FOUND at once, without resolving a conversation.
     */
    public static void sendImageMessage(final boolean tryLogin, final String userName, final String appKey, String imageFile, final NotifyListener listener) {
        File file = new File(imageFile);
        if (file.exists()) {
            sendImageFile(tryLogin, userName, appKey, file, listener);
        } else {
            listener.onNotify(ErrorCode.FILE_NOT_FOUND, null);
        }
    }

    /**
     * 发送图片消息
     *
     * @param tryLogin
     * @param userName
     * @param appKey
     * @param imageFile
     * @param listener
     */
    public static void sendImageFile(final boolean tryLogin, final String userName, final String appKey, final File imageFile, final NotifyListener listener) {
        // The image path mirrors sendTextMessage, including the single retry after code 871300.
        Conversation conversation = getOrCreateConversation(userName, appKey);
        if (conversation == null) {
            return;
        }
        try {
            // createSendImageMessage can throw FileNotFoundException even after the caller's
            // existence check, and that case is handled in the catch below.
            Message message = conversation.createSendImageMessage(imageFile);
            message.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {
                    if (responseCode == 0) {
                        listener.onNotify(ErrorCode.NO_ERROR, responseMessage);
                    } else if (responseCode == 871300) {
                        if (tryLogin) {
                            JMessageClient.login(AppSettings.getUserInfo().getMobile(), encryptPassword(AppSettings.getUserInfo().getMobile()), new BasicCallback() {
                                @Override
                                public void gotResult(int responseCode, String responseMessage) {
                                    if (responseCode == 0) {
                                        sendImageFile(false, userName, appKey, imageFile, listener);
                                    } else {
                                        listener.onNotify(ErrorCode.NET_IO, responseMessage);
                                    }
                                }
                            });
                        } else {
                            listener.onNotify(ErrorCode.NET_IO, responseMessage);
                        }
                    } else {
                        listener.onNotify(ErrorCode.NET_IO, responseMessage);
                    }
                }
            });
            JMessageClient.sendMessage(message);
        } catch (FileNotFoundException e) {
            // A missing file is reported through the listener, so a caller gets a result both for
            // a successful send and for this failure.
            e.printStackTrace();
            listener.onNotify(ErrorCode.FILE_NOT_FOUND, null);
        }
    }

    /**
     * 发送声音消息
     *
     * @param tryLogin
     * @param userName
     * @param appKey
     * @param voicePath
     * @param duration
     */
    public static void sendVoiceMessage(final boolean tryLogin, final String userName, final String appKey, final String voicePath, final int duration, final NotifyListener listener) {
        // An empty path and a nonexistent file both end in the single FILE_NOT_FOUND notification
        // at the bottom.
        if (!TextUtils.isEmpty(voicePath)) {
            File file = new File(voicePath);
            if (file.exists()) {
                sendVoiceFile(tryLogin, userName, appKey, file, duration, listener);
                return;
            }
        }
        // Reached only when no send was started, because a successful hand-off returns early.
        listener.onNotify(ErrorCode.FILE_NOT_FOUND, null);
    }

    /**
     * 发送声音消息
     *
     * @param tryLogin
     * @param userName
     * @param appKey
     * @param voiceFile
     * @param duration
     * @param listener
     */
    private static void sendVoiceFile(final boolean tryLogin, final String userName, final String appKey, final File voiceFile, final int duration, final NotifyListener listener) {
        Conversation conversation = getOrCreateConversation(userName, appKey);
        if (conversation == null) {
            return;
        }
        try {
            // The duration is passed to the client unchanged, and the retry reuses the same file
            // and duration.
            Message message = conversation.createSendVoiceMessage(voiceFile, duration);
            message.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {
                    if (responseCode == 0) {
                        listener.onNotify(ErrorCode.NO_ERROR, responseMessage);
                    } else if (responseCode == 871300) {
                        if (tryLogin) {
                            JMessageClient.login(AppSettings.getUserInfo().getMobile(), encryptPassword(AppSettings.getUserInfo().getMobile()), new BasicCallback() {
                                @Override
                                public void gotResult(int responseCode, String responseMessage) {
                                    if (responseCode == 0) {
                                        sendVoiceFile(false, userName, appKey, voiceFile, duration, listener);
                                    } else {
                                        listener.onNotify(ErrorCode.NET_IO, responseMessage);
                                    }
                                }
                            });
                        } else {
                            listener.onNotify(ErrorCode.NET_IO, responseMessage);
                        }
                    } else {
                        listener.onNotify(ErrorCode.NET_IO, responseMessage);
                    }
                }
            });
            JMessageClient.sendMessage(message);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            listener.onNotify(ErrorCode.FILE_NOT_FOUND, null);
        }
    }

    /**
     * 获取会话，没有则创建
     *
     * @param userName
     * @param appKey
     * @return
     */
    public static Conversation getOrCreateConversation(String userName, String appKey) {
        // An empty name returns null, and every caller here checks for null before it uses the
        // result.
        if (TextUtils.isEmpty(userName)) {
            return null;
        }
        // The appKey is passed through with the name, so the same name under another appKey is
        // looked up as a separate conversation.
        Conversation conversation = JMessageClient.getSingleConversation(userName, appKey);
        if (conversation == null) {
            // Only creates the conversation when the lookup finds none, so repeated calls for one
            // peer reuse one conversation.
            conversation = Conversation.createSingleConversation(userName, appKey);
        }
        return conversation;
    }

    /**
     * 获取与userName会话的最新一条消息
     *
     * @param userName
     * @param appKey
     * @return
     */
    public static Message getLatestMessage(String userName, String appKey) {
        // May create an empty conversation just to read its latest message.
        Conversation conversation = getOrCreateConversation(userName, appKey);
        return conversation.getLatestMessage();
    }


    /**
     * 获取未读消息总数
     *
     * @return
     */
    public static int getUnreadCount() {
        // Sums unread counts across all local conversations; three conversations with 2, 0 and 5
        // unread give 7, and a null list gives 0.
        int count = 0;
        List<Conversation> conversations = ImHelper.getConversationList();
        if (conversations != null) {
            for (Conversation conversation : conversations) {
                count += conversation.getUnReadMsgCnt();
            }
        }
        return count;
    }

    /**
     * 删除会话
     *
     * @param userName
     * @param appKey
     */
    public static void deleteConversation(String userName, String appKey) {
        // Removes the one-to-one conversation for this name and appKey through the client.
        JMessageClient.deleteSingleConversation(userName, appKey);
    }

    /**
     * 标识一条消息已读
     *
     * @param userName
     * @param appKey
     * @param msg
     */
    public static void markMessageRead(String userName, String appKey, Message msg) {
        // Resolving the conversation may create one when none exists yet for this peer.
        Conversation conversation = getOrCreateConversation(userName, appKey);
        if (conversation == null) {
            return;
        }
        // 标记已读
        conversation.updateMessageExtra(msg, "read", true);
    }

    /**
     * 删除一条消息
     *
     * @param userName
     * @param appKey
     * @param msg
     */
    public static boolean deleteMessage(String userName, String appKey, Message msg) {
        Conversation conversation = getOrCreateConversation(userName, appKey);
        if (conversation == null) {
            return false;
        }
        // Deletes by message id within the resolved conversation and returns the client's boolean
        // result, while an empty userName returns false before any lookup.
        return conversation.deleteMessage(msg.getId());
    }


    /**
     * 由给定的值加固定后缀生成IM登录密码
     *
     * @param password
     * @return
     */
    private static String encryptPassword(String password) {
        // The result is deterministic: the same input always gives the same hash, which is why
        // register and login can each recompute the password on their own.
        return CommonUtils.md5(password + "acmehome");
    }


}
