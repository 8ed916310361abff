/*
 * Keeps the JPush alias and tags in step with the session and routes incoming push messages.
 * updateAliasAndTags registers the current user's mobile as alias, or an empty alias when logged
 * out, together with a tag set built from session values, and retries on error codes.
 * setPushEnabled logs the IM helper in or out. handlePushMessage parses a JSON push and branches
 * on its type to refresh user data, fetch like and comment counts, log in again, or show a
 * notification.
 */
package com.selnora.tuchao.helper;

import almedex.adjcommon.base.entity.PushInfo;
import almedex.adjcommon.base.entity.UserInfo;
import almedex.adjcommon.error.ErrorCode;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.ImHelper;
import com.selnora.tuchao.api.UserSession;
import com.selnora.tuchao.storage.entity.MyMessageInfo;
import com.selnora.tuchao.utils.CommonUtils;

import java.util.HashSet;
import java.util.Set;

import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

/**
 * 推送管理类
 */
public class PushManager {
    /**
     * 当前登录用户
     *
     * @return
     */
    private static String currentMobile() {
        UserInfo user = UserSession.getUserInfo();
        // Null when no user is stored, which then becomes the JPush alias.
        return user == null ? null : user.getMobile();
    }

    /**
     * 推送的tags
     *
     * @param needCommunityId 是否需要区id
     * @return
     */
    private static Set<String> buildTags(boolean needCommunityId) {
        // Built fresh on each call, so tags a later call leaves out are dropped from the new set.
        Set<String> set = new HashSet<String>();
        long communityId = UserSession.getCacheTimestamp();
        // When the value is not positive the set stays empty.
        if (communityId > 0) {
            // Each non-empty set carries the app key string as a tag.
            set.add(CommonUtils.getResString(CommonUtils.getContext(), R.string.app_key));

            // 登录后更新区和用户推送信息
            if (needCommunityId  ) {
                UserInfo userInfo = UserSession.getUserInfo();
                // An authed user gets login, auth, their own community id and a gender tag; others
                // get login, the session value as community id and a gender tag.
                if (userInfo != null && userInfo.isAuthed()) { //区认证
                    set.add("login");
                    set.add("auth");
                    set.add("community_" + userInfo.getCommunity_id());
                    if (userInfo != null)
                    { set.add(userInfo.isMale() ? "M" : "F"); }
                } else { //未区认证
                    set.add("login");
                    set.add("community_" + communityId);
                    if (userInfo != null)
                    { set.add(userInfo.isMale() ? "M" : "F"); }
                }
            } else { // 此时还未登录
                // When logged out only the community tag is added, without login or gender.
                set.add("community_" + communityId);
             }
            //城市标签
            if(UserSession.getUpdateTime() > 0){
               String wholeName = String.valueOf(UserSession.getUpdateTime());
               set.add("city_"+wholeName);
            }
        }
        return set;
    }

    /**
     * 更新alias,set(tags)
     *
     * @param login 是否登录(false:清空别名,更新tags)
     */
    public static void updateAliasAndTags(boolean login) {
        // Allows at most three attempts in all.
        setAliasAndTagsWithRetry(3, login);
    }

    /**
     * 开启能登录消息推送
     *
     * @param enable
     */
    public static void setPushEnabled(boolean enable) {
        if (enable) {
            // Once the IM login succeeds, the unread count is passed on to AppCommand.
            ImHelper.login(new NotifyListener() {
                @Override
                public void onNotify(Object what, Object result) {
                    if (what == ErrorCode.NO_ERROR) {
                        AppCommand.updateOffset(false, ImHelper.getUnreadCount());
                    }
                }
            });
        } else {
            ImHelper.logout();
        }

    }

    // 请求推送别名异常时更新
    private static void setAliasAndTagsWithRetry(final int leftTimes, final boolean login) {
        // Each error reply retries with one fewer attempt; starting at 3, calls run with 3, 2 and
        // 1, then stop at 0.
        if (leftTimes <= 0) return;

        final int nextTime = leftTimes - 1;
        // A logout call sends an empty alias and the logged-out tag set.
        JPushInterface.setAliasAndTags(CommonUtils.getContext(), login ? currentMobile() : "",
                buildTags(login), new TagAliasCallback() {
                    @Override
                    public void gotResult(int code, String arg1, Set<String> arg2) {
                        if (code != 0) {
                            setAliasAndTagsWithRetry(nextTime, login);
                        }
                    }
                });
    }

    public static void handlePushMessage(Context context,String message) {
        if (message != null) {
            // The type string picks one branch; unknown types fall through to a plain
            // notification.
            PushInfo pushInfo = JsonUtils.fromJson(message, PushInfo.class);
            if ("ordercancel".equals(pushInfo.getType())) { //取消订单
                AppCommand.refreshUserInfo(context);
            } else if ("noticeMessage".equals(pushInfo.getType())) { // 新的消息
                // A new message first calls notifyPause, then fetches counts to build the
                // notification.
                AppCommand.notifyPause();
                notifyPraiseAndComment(context, pushInfo.getTitle());
            } else if ("user".equals(pushInfo.getType())) { // 用户认证
                 AppCommand.loginAndReport(context);
            } else { // 常规通知
                // A plain notification is shown only when both title and content are non-empty.
                if (!TextUtils.isEmpty(pushInfo.getTitle()) && !TextUtils.isEmpty(pushInfo.getContent())) {
                    NotificationHelper.getInstance(context).showPushNotification(context,pushInfo);
                }
                if (!CommonUtils.isLocationEnabled(context)) {
                }
            }
        }
    }

    /**
     * 云端点赞
     * @param context
     */
    public static void notifyPraiseAndComment(final Context context, final String title) {
        // Asks the server for like and comment counts and shows a message notification only when
        // at least one is non-zero.
        ApiRequests.getUnreadRepairNumber(context, new NotifyListener() {
            @Override
            public void onNotify(Object what, Object result) {
                if (what == ErrorCode.NO_ERROR) {
                    MyMessageInfo repair = JsonUtils.fromJson(result.toString(), MyMessageInfo.class);
                    if (repair != null) {
                        int praiseNum = repair.getPraiseNum();
                        int commentNum = repair.getCommentNum();
                        if (praiseNum != 0 || commentNum != 0) {
                            NotificationHelper.getInstance(context).showMessageNotification(context,title, commentNum, praiseNum);
                        }
                          }
                }
            }
        });
    }


}
