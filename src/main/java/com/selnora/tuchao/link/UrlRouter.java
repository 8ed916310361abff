/*
 * Routes links opened inside the app. openUrlFull reads the scheme before the first colon.
 * App-scheme links become an action name (the URL host) plus query parameters, which routeAction
 * dispatches to a screen or command. http/https links go to the in-app or external browser, and
 * alipays links are handed to the system as intents. parseQuery builds the parameter map,
 * putCommunityId fills in a missing community id, and isOwnHost and openLink decide where web
 * pages open. appendTitle and extractTitle are static helpers that add a plain-text title
 * parameter to app links.
 */
package com.selnora.tuchao.link;

import almedex.adjcommon.base.entity.UserInfo;
import almedex.adjcommon.error.ErrorCode;
import almedex.adjcommon.utils.scan.ScanActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.UserSession;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.update.UpdateManager;
import com.selnora.tuchao.modules.auth.activity.AuthActivity;
import com.selnora.tuchao.modules.auth.activity.AuthInvitationCheckActivity;
import com.selnora.tuchao.modules.auth.activity.HouseActivity;
import com.selnora.tuchao.modules.auth.activity.HouseAuthMsgActivity;
import com.selnora.tuchao.modules.auth.activity.LoginActivity;
import com.selnora.tuchao.modules.h5.ExplorerActivity;
import com.selnora.tuchao.modules.im.activity.ChatActivity;
import com.selnora.tuchao.modules.main.MainActivity;
import com.selnora.tuchao.modules.main.home.activity.GoodDetailActivity;
import com.selnora.tuchao.modules.main.home.activity.MapActivity;
import com.selnora.tuchao.modules.main.home.activity.NearbyShopsActivity;
import com.selnora.tuchao.modules.main.home.activity.ShopDetailActivity;
import com.selnora.tuchao.modules.main.home.activity.ShopListActivity;
import com.selnora.tuchao.modules.main.home.activity.ToHomeServiceActivity;
import com.selnora.tuchao.modules.main.life.activity.MyMessageActivity;
import com.selnora.tuchao.modules.main.life.activity.NoticeActivity;
import com.selnora.tuchao.modules.main.life.activity.NoticeDetailActivity;
import com.selnora.tuchao.modules.main.life.activity.PostActivity;
import com.selnora.tuchao.modules.main.life.activity.RepairActivity;
import com.selnora.tuchao.modules.main.life.activity.RepairAreaActivity;
import com.selnora.tuchao.modules.main.life.activity.RepairDetailActivity;
import com.selnora.tuchao.modules.main.life.activity.TopicActivity;
import com.selnora.tuchao.modules.main.market.activity.MarketMainActivity;
import com.selnora.tuchao.modules.main.market.activity.MarketShopDetailActivity;
import com.selnora.tuchao.modules.main.market.activity.MarketSubjectActivity;
import com.selnora.tuchao.modules.main.message.MessageActivity;
import com.selnora.tuchao.modules.main.mine.activity.CodeExchangeActivity;
import com.selnora.tuchao.modules.main.mine.activity.FeedbackActivity;
import com.selnora.tuchao.modules.main.mine.activity.HongbaoActivity;
import com.selnora.tuchao.modules.main.mine.activity.MyCoinActivity;
import com.selnora.tuchao.modules.main.mine.activity.MyConsumeCodeActivity;
import com.selnora.tuchao.modules.main.mine.activity.MyDiscountCodeActivity;
import com.selnora.tuchao.modules.main.mine.activity.MyOrderActivity;
import com.selnora.tuchao.modules.main.mine.activity.OrderDetailActivity;
import com.selnora.tuchao.modules.pay.activity.LivingExpensesActivity;
import com.selnora.tuchao.storage.AppStorage;
import com.selnora.tuchao.utils.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ycw.base.callback.NotifyListener;
import ycw.base.log.Logs;
import ycw.base.util.JsonUtils;

/**
 * url 路由规则处理
 */
public class UrlRouter {

    /**
     * Single shared router, created on the first getInstance call.
     */
    private static UrlRouter instance;

    public static UrlRouter getInstance() {
        if (instance == null) {
            instance = new UrlRouter();
        }
        return instance;
    }

    private UrlRouter() {
    }

    /**
     * App scheme read once from a string resource when the class loads; openUrlFull compares the
     * text before the first colon to it exactly, so case matters.
     */
    private static final String scheme = CommonUtils.getResString(CommonUtils.getContext(), R.string.tuchao_url);

    /**
     * 打开Url
     *
     * @param context
     * @param ip      url 全称
     * @return
     */
    public boolean openUrl(Context context, String ip, String title) {
        // Passes jumpcontrol as false, so openLink always keeps web pages in the in-app browser.
        return openUrlFull(context, ip, title, true, false, null);
    }

    public boolean route(Context context, String ip, String title) {
        return openUrl(context, ip, title);
    }

    /**
     * The flag becomes jumpcontrol: true lets pages outside the own domain open in the external
     * browser.
     */
    public boolean openUrlWithFlag(Context context, String ip, String title, boolean flag) {
        return openUrlFull(context, ip, title, true, flag, null);
    }


    /**
     * @param context
     * @param ip
     * @param allowWeb       是否处理 http/https 链接
     * @param jumpcontrol    跳转控制
     * @param finishListener url处理完成监听
     * @return 是否已处理
     */
    public boolean openUrlFull(Context context, String ip, String title, boolean allowWeb, boolean jumpcontrol, final NotifyListener finishListener) {
        // Empty or null links are reported as not handled, without a toast.
        if (TextUtils.isEmpty(ip)) {
            return false;
        }
        // Checked before any parsing, so app-scheme links are refused offline too, not only web
        // pages.
        if (!CommonUtils.isNetworkConnected()) {
            CommonUtils.showToastRes(context, R.string.please_connect_and_retry);
            return false;/*网络未连接，不允许点击网页链接*/
        }

        Logs.verbose("AdjUrlManager", ip);
        boolean handled = false;
        // A link with no colon matches no branch and returns false.
        int index = ip.indexOf(":");
        if (index >= 0) {
            String newucheme = ip.substring(0, index);
            Log.d("lenghuourl", "初始url=" + ip);
            Log.d("lenghuourl", "scheme=" + newucheme);
            if (scheme.equals(newucheme)) {
                Log.d("lenghuourl", "tuchao开头");
                String newIP = "http" + ip.substring(scheme.length(), ip.length());
                try {
                    URL url = new URL(newIP);
                    String action = url.getHost();
                    Map<String, String> params;
                    String query = url.getQuery();
                    // An empty map rather than null, because routeAction copies and adds to it.
                    if (query == null || query.isEmpty()) {
                        params = new HashMap<>();
                    } else {
                        params = parseQuery(query);
                    }
                    // Any routing call that throws NumberFormatException is caught here and only
                    // printed.
                    routeAction(context, action, params, title, finishListener);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Set after the try, so an app-scheme link counts as handled even when it failed
                // to parse.
                handled = true;
            } else if (allowWeb && ("http".equals(newucheme) || "https".equals(newucheme))) {
                // http/https 开头的网页链接
                Log.d("lenghuourl", "http或者https开头");
                // Express-list pages on the own host open only after tokenLogin reports NO_ERROR
                // and the returned login data is saved. The link opens later in the callback,
                // after this method has returned true. If login fails, nothing opens. The URL is
                // built before the call from the device id and the current community name.
                if (ip.contains("ExpressList/index") && isOwnHost(ip)) {
                    final String expressUrl = ip + "?token=" + UserSession.getDeviceId() + "&area=" + UserSession.getCommunityReturnInfo().getCommunityInfo().getName();
                    ApiRequests.tokenLogin(context, new NotifyListener() {
                        @Override
                        public void onNotify(Object ret, Object data) {
                            if (ret == ErrorCode.NO_ERROR) {
                                UserInfo userInfo = JsonUtils.fromJson(data.toString(), UserInfo.class);
                                AppCommand.saveLoginData(userInfo.getToken(), userInfo);
                                openLink(context, expressUrl, jumpcontrol);
                            }
                        }
                    });
                } else {
                    // Steward pages on the own host get the current community id and session id
                    // appended before opening.
                    if (ip.contains("/steward") && isOwnHost(ip)) {
                        String tempurl = ip + "?community_id=" + UserSession.getCommunityReturnInfo().getCommunityInfo().getId() + "&token=" + UserSession.getSessionId();
                        ip = tempurl;
                    }
                    openLink(context, ip, jumpcontrol);
                }
                handled = true;
            } else if ("alipays".equals(newucheme)) {
                Log.d("lenghuourl", "alipays开头");
                try {
                    Intent intent;
                    intent = Intent.parseUri(ip,
                            Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        }
        return handled;
    }

    /**
     * 自家域名和本地地址用自己的webview处理，其他可用系统浏览器
     *
     * @param context
     * @param ip
     * @param openInExternal 当链接不属于自家域名时，是否用外部浏览器打开
     */
    private boolean isOwnHost(String ip) {
        try {
            URL url = new URL(ip);
            String host = url.getHost();
            if (host == null) {
                return false;
            }
            host = host.toLowerCase();
            return host.equals("homeapp.example") || host.endsWith(".homeapp.example")
                    || ("http".equals(url.getProtocol()) && "localhost".equals(host));
        } catch (MalformedURLException e) {
            return false;
        }
    }

    private void openLink(Context context, String ip, boolean openInExternal) {
        boolean isAlmedex = ip.contains("homeapp.example") || ip.startsWith("http://localhost");
        if (openInExternal && !isAlmedex) {
            AppCommand.openUrlInExternal(context, ip);
        } else {
            Log.d("lenghuourl", "没有homeapp");
            AppCommand.openUrlInApp(context, ip, "");
        }
    }

    private void routeAction(Context context, String action, Map<String, String> map, String title,
                             final NotifyListener finishListener) {
        // Built once, before the switch, from its own copy of the map. Cases that add to map
        // afterwards build a new UrlParams so the added keys are passed on.
        final UrlParams pams = new UrlParams(map);
        // This value feeds only putCommunityId, which ignores it unless it is above zero.
        final long communityID = UserSession.getCacheTimestamp();
        Log.d("lenghuourl", "type=" + action + "...map=" + map + "...from=" + title + "...ip=" + pams);
        switch (action) {
            case "auth":// 跳转到认证
                // The return skips the finishListener call at the end of the method. An
                // already-authed user gets nothing opened.
                if (!UserSession.isGuideShown()) { // 首次，引导登录
                    ActivityLauncher.startActivity(context, LoginActivity.class);
                    return;
                } else { // 登录了直接进入认证页
                    if (!UserSession.getUserInfo().isAuthed()) {
                        ActivityLauncher.startActivity(context, AuthActivity.class);
                    }
                }
                break;
            case "coupon":// 优惠码
                ActivityLauncher.startActivityWithExtras(context, MyDiscountCodeActivity.class, pams);
                break;
            case "orders":// 订单
                ActivityLauncher.startActivityWithExtras(context, MyOrderActivity.class, pams);
                break;
            case "order":// 订单详情
                ActivityLauncher.startActivityWithExtras(context, OrderDetailActivity.class, pams);
                break;
            case "tohome_service": // 送上门
                // Adds the community id if missing and marks the list with to_home "true" before
                // copying the map.
                putCommunityId(map, communityID);
                map.put("to_home", String.valueOf(true));
                ActivityLauncher.startActivityWithExtras(context, NearbyShopsActivity.class, new UrlParams(map));
                break;
            case "partners":
                // group_id is dropped from the map before the copy, so the shop list never
                // receives it.
                if (map.containsKey("group_id")) {
                    map.remove("group_id");//手动去掉了部分条件
                }
                putCommunityId(map, communityID);
                ActivityLauncher.startActivityWithExtras(context, ShopListActivity.class, new UrlParams(map));
                break;
            case "food": // 订餐
                putCommunityId(map, communityID);
                ActivityLauncher.startActivityWithExtras(context, NearbyShopsActivity.class, new UrlParams(map));
                break;
            case "partner": // 订餐店铺
                ActivityLauncher.startActivityWithExtras(context, ShopDetailActivity.class, pams);
                break;
            case "shopcart":// 购物车，跳转到我的订单
                ActivityLauncher.startActivityWithExtras(context, MyOrderActivity.class, pams);
                break;
            case "package":// 快递首页
                ActivityLauncher.startActivityWithExtras(context, PostActivity.class, pams);
                break;
            case "login":
                // Clears the saved login before opening the login screen.
                AppStorage.getInstance().saveLogin(null, null);// 清数据
                ActivityLauncher.startActivityWithExtras(context, LoginActivity.class, pams);// 登陆
                break;
            case "repairlist":// 报修列表
                ActivityLauncher.startActivityWithExtras(context, RepairActivity.class, pams);
                break;
            case "coin":// 美油
                ActivityLauncher.startActivityWithExtras(context, MyCoinActivity.class, pams);
                break;
            case "consumecode":// 消费码
                ActivityLauncher.startActivityWithExtras(context, MyConsumeCodeActivity.class, pams);
                break;
            case "message":// 消息
                ActivityLauncher.startActivityWithExtras(context, MessageActivity.class, pams);
                break;
            case "publishRepair"://跳转报修发布
                Log.d("tiaozhuanfabu", "跳转到报修发布界面");
                // If isNightMode is false, a message is shown and the house screen opens instead.
                // Otherwise a type of "1" opens the area screen with isPublic 1, and any other or
                // missing type gives 0. Query values are strings, hence the comparison with "1".
                if (!UserSession.isNightMode()) {
                    Log.d("tiaozhuanfabu", "该用户没有房屋");
                    CommonUtils.openUrl(context, "您需要添加房屋信息后才能使用该服务");
                    ActivityLauncher.startActivity(context, HouseActivity.class);
                } else {
                    if ("1".equals(pams.get("type"))) {
                        Log.d("tiaozhuanfabu", "公共报修");
                        Intent intent = new Intent(context, RepairAreaActivity.class);
                        intent.putExtra("isPublic", 1);
                        context.startActivity(intent);
                    } else {
                        Log.d("tiaozhuanfabu", "户内报修");
                        Intent intent = new Intent(context, RepairAreaActivity.class);
                        intent.putExtra("isPublic", 0);
                        context.startActivity(intent);
                    }

                }
                break;
            case "tohome":// 送上门
                putCommunityId(map, communityID);
                ActivityLauncher.startActivityWithExtras(context, ToHomeServiceActivity.class, new UrlParams(map));
                break;
            case "hongbao":// 红包
                ActivityLauncher.startActivityWithExtras(context, HongbaoActivity.class, pams);
                break;
            case "hongbaocode":// 兑换码
                ActivityLauncher.startActivityWithExtras(context, CodeExchangeActivity.class, pams);
                break;
            case "feedback": // 反馈
                ActivityLauncher.startActivityWithExtras(context, FeedbackActivity.class, pams);
                break;
            case "map":
                ActivityLauncher.startActivityWithExtras(context, MapActivity.class, pams);
                break;
            case "wxlogin":
                // The callback's second parameter shadows pams. Success is judged by the result
                // text containing both "mobile" and "id". On success, login data is saved and the
                // calling page reloads its current URL, which assumes the context is an
                // ExplorerActivity. Otherwise the result text itself is shown.
                CommonUtils.showWxLoginDialog(context, new NotifyListener() {
                    @Override
                    public void onNotify(Object ret, Object pams) {
                        if (pams.toString().contains("mobile") && pams.toString().contains("id")) {
                            UserInfo userInfo = JsonUtils.fromJson(pams.toString(), UserInfo.class);
                            AppCommand.saveLoginData(userInfo.getToken(), userInfo);
                            CommonUtils.openUrl(context, CommonUtils.getResString(context, R.string.wx_loginsuccess));
                            String url = ((ExplorerActivity) (context)).getUrl();
                            if (!TextUtils.isEmpty(url)) {
                                ((ExplorerActivity) (context)).loadUrl(url);
                            }
                        } else {
                            CommonUtils.openUrl(context, pams.toString());
                        }

                    }
                });
                break;
            case "umclick":
                // Event name and label come straight from the query; either may be null if absent.
                AnalyticsHelper.reportEventWithValue(context, (String) pams.get("event"), (String) pams.get("label"));
                break;
            case "h5":// 内嵌网页
                try {
                    // parseQuery does not decode values, so a nested link arrives percent-encoded
                    // and is decoded here. It is then fed back through openUrlWithFlag with flag
                    // false, so it may be an app-scheme link or a web page, which stays in the
                    // app.
                    String sourceUrl = (String) pams.get("url");
                    if (!TextUtils.isEmpty(sourceUrl)) {
                        String url = URLDecoder.decode(sourceUrl, "utf-8");
                        getInstance().openUrlWithFlag(context, url, "", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "update":
                UpdateManager.getInstance().checkForUpdate(context, true);
                break;
            case "home": // 底部Tab
                // If the main screen exists and is not finishing, it switches to the tab named by
                // "tab". A missing or non-numeric tab throws inside the try and leaves the default
                // 1. Otherwise the main screen is started with the parameters.
                Activity mFirstActivity = ActivityLauncher.getActivity(MainActivity.class);
                if (mFirstActivity != null && !mFirstActivity.isFinishing()) { // 已存在
                    ActivityLauncher.killActivity(mFirstActivity);
                    int specificTab = 1;
                    try {
                        specificTab = Integer.parseInt(map.get("tab"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ((MainActivity) mFirstActivity).refreshTabFragment(specificTab);
                } else {
                    ActivityLauncher.startActivityWithExtras(context, MainActivity.class, pams);
                }
                break;
            case "notice":// 通知详情
                ActivityLauncher.startActivityWithExtras(context, NoticeDetailActivity.class, pams);
                break;
            case "notices":// 通知列表
                // Both the "repairlist" type and any other type open the repair list; only
                // "repairdetail" opens the detail screen.
                if ("repairdetail".equals(pams.get("type"))) {
                    pams.put("id", map.get("id"));//仍将id传给报修详情
                    ActivityLauncher.startActivityWithExtras(context, RepairDetailActivity.class, pams);
                } else if ("repairlist".equals(pams.get("type"))) {
                    ActivityLauncher.startActivityWithExtras(context, RepairActivity.class, pams);
                } else {
                    ActivityLauncher.startActivityWithExtras(context, RepairActivity.class, pams);
                }
                break;
            case "noticemsg":// 消息提示
                ActivityLauncher.startActivityWithExtras(context, MyMessageActivity.class, pams);
                break;
            case "scan":// 跳转二维码扫描
                ActivityLauncher.startActivity(context, ScanActivity.class);
                break;
            case "partnerChannel":
                // Opens no screen. It stores the channel under the numeric id. A missing or
                // non-numeric id is caught and nothing is saved, and an empty channel is also not
                // saved.
                String id = (String) pams.get("id");//商户id或者商品的编号
                String channel = (String) pams.get("channel");
                try {
                    long partnerId = Long.parseLong(id);
                    if (!TextUtils.isEmpty(channel)) {
                        AppCommand.saveCacheValue(partnerId, channel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "secondhand":
                // secondhand, taxi and mynotices ignore the query and pass fixed extras.
                ActivityLauncher.startActivityWithExtras(context, NoticeActivity.class,
                        new UrlParams().put("isMine", false).put("type", "secondhand"));
                break;
            case "taxi":
                ActivityLauncher.startActivityWithExtras(context, NoticeActivity.class,
                        new UrlParams().put("isMine", false).put("type", "taxi"));
                break;
            case "mynotices":
                ActivityLauncher.startActivityWithExtras(context, NoticeActivity.class,
                        new UrlParams().put("isMine", true));
                break;
            case "topic":// 话题
                ActivityLauncher.startActivityWithExtras(context, TopicActivity.class, pams);
                break;
            case "team": // 拼团
                // The caller's title is added as "from"; map was changed after pams was built, so
                // a fresh copy is passed.
                map.put("from", title);
                ActivityLauncher.startActivityWithExtras(context, GoodDetailActivity.class, new UrlParams(map));
                break;
            case "VMHome":// 商城
                ActivityLauncher.startActivity(context, MarketMainActivity.class);
                break;
            case "VMActivity": // 商城专题
                // Only id is forwarded; if it is absent, put skips the null and no extra is
                // passed.
                ActivityLauncher.startActivityWithExtras(context, MarketSubjectActivity.class, new UrlParams().put("id", map.get("id")));
                break;
            case "VMGoodsDetail":
                ActivityLauncher.startActivityWithExtras(context, MarketShopDetailActivity.class, new UrlParams().put("itemId", map.get("itemId")));
                break;
            case "authcode":// 授权信息填写
                ActivityLauncher.startActivityWithExtras(context, AuthInvitationCheckActivity.class, pams);
                break;
            case "homeinfo":// 房屋信息填写
                ActivityLauncher.startActivityWithExtras(context, HouseActivity.class, pams);
                break;
            case "chat":// 进入聊天
                ActivityLauncher.startActivityWithExtras(context, ChatActivity.class, pams);
                break;
            case "audit":// 审核界面
                ActivityLauncher.startActivityWithExtras(context, HouseAuthMsgActivity.class, pams);
                break;
            case "billlist":// 缴费界面
                ActivityLauncher.startActivityWithExtras(context, LivingExpensesActivity.class, pams);
                break;
            // Web-page plug-in actions open nothing here; they reach the caller only through
            // finishListener below.
            case "share":// 网页插件的动作，交给 finishListener
            case "comment":
            case "menu":
            case "contact":
            case "remind":
            case "showcart":
            case "addtocart":
            case "weixinpay":
            case "alipay":
            case "close":
                break;
            default:
                // Any action not listed shows an update-needed toast, but still reaches
                // finishListener.
                CommonUtils.showToast("Hi~业主，这个功能要更新下才能用哦~");
                break;
        }
        // Called for every action except the auth early return. It receives the action name and
        // pams, which do not include keys added to map after pams was built.
        if (finishListener != null) {
            finishListener.onNotify(action, pams);
        }
    }

    /**
     * 参数中没有社区ID时，补上当前社区ID
     *
     * @param map
     * @param communityID
     */
    private void putCommunityId(Map<String, String> map, long communityID) {
        // An existing community_id is kept. With communityID 0 or negative, nothing is added.
        if (!map.containsKey("community_id") && communityID > 0) {
            map.put("community_id", String.valueOf(communityID));
        }
    }

    private Map<String, String> parseQuery(String query) {
        Map<String, String> map = new HashMap<>();
        if (query != null) {
            // Each pair is split on "=" and kept only if it yields exactly two parts: "a=1=2" and
            // "flag" are dropped, and "a=" is dropped because split removes trailing empty
            // strings. Values stay percent-encoded, and a repeated key keeps its last value.
            String[] params = query.split("&");
            if (params != null) {
                for (String param : params) {
                    String[] keyAndValue = param.split("=");
                    if (keyAndValue != null && keyAndValue.length == 2 && keyAndValue[0] != null && keyAndValue[1] != null) {
                        String key = keyAndValue[0];
                        String value = keyAndValue[1];
                        map.put(key, value);
                    }
                }
            }
        }
        return map;
    }

    /**
     * 给跳到webView 添加参数 title
     *
     * @param ip ip指向app webView
     */
    public static String appendTitle(String ip, String title) {
        // Null or empty inputs become "". The whole link is URL-decoded first, so the returned
        // string is decoded even when no title is added.
        if (TextUtils.isEmpty(ip)) {
            ip = "";
        }
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        try {
            ip = URLDecoder.decode(ip, "utf-8");
            // Only links containing the fixed "homeapp:" marker get a title. If a title parameter
            // already follows "?" or "&", the link is left as is. Otherwise the title is appended
            // with "&" if a query exists, else with "?". Example: "x?y=1" with title "T" gives
            // "x?y=1&title=T". The title is not encoded.
            if (ip.contains("homeapp:")) {
                Pattern pattern = Pattern.compile("[?|&]title=(.*?)(&|$)");
                Matcher matcher = pattern.matcher(ip);
                if (!matcher.find()) {
                    if (ip.contains("?")) {
                        title = extractTitle(title);
                        ip += "&title=" + title;
                    } else {
                        title = extractTitle(title);
                        ip += "?title=" + title;
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * 提取HTML标题的文本
     */
    public static String extractTitle(String title) {
        // The whole title must be a single tag pair for the inner text to be returned. "<b>Hi</b>"
        // gives "Hi", "<p><b>Hi</b></p>" gives "<b>Hi</b>", and "<b>Hi</b> more" is returned
        // unchanged. The closing tag name need not match the opening one, and the input must not
        // be null.
        String regExp = "<([a-zA-Z]+)[^<>]*>(.*?)</([a-zA-Z]+)>";
        Pattern pattern;
        Matcher matcher;
        pattern = Pattern.compile(regExp);
        matcher = pattern.matcher(title);
        if (matcher.matches()) {
            title = matcher.group(2);
        }
        return title;
    }

}
