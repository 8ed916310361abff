/*
 * Builds and sends the app's server requests. Each public method packs its arguments into a
 * RequestParams, OffsetParams, PageParams, a posted entity or an anonymous MapEntity. It names the
 * remote method with an APPKOPInfo, sometimes with a version string such as "1.0.1", and passes
 * both to NetUtils.sendRequest along with the caller's NotifyListener, returning the BaseAsyncTask
 * so results arrive only through the listener. Most methods go through executeRequestWithDefaults,
 * which fixes the last sendRequest flag to true; executeRequest lets the caller choose it, and
 * loginUser, refreshToken and uploadQiniuFile call NetUtils directly. Several values come from
 * shared app state rather than arguments: AppSettings, AppCommand (JNI key, pending device flag,
 * black-box fields, community id, cart JSON) and LocationHelper. payByAlipay does not use NetUtils
 * at all; it runs the Alipay PayTask inside its own BaseAsyncTask.
 */
package com.selnora.tuchao.api;

import almedex.adjcommon.base.BaseAsyncTask;
import almedex.adjcommon.base.OffsetParams;
import almedex.adjcommon.base.PageParams;
import almedex.adjcommon.base.RequestParams;
import almedex.adjcommon.base.entity.PostLoginInfo;
import almedex.adjcommon.base.entity.PostUpdateInfo;
import almedex.adjcommon.base.entity.type.AdjBoolean;
import almedex.adjcommon.base.model.MapEntity;
import almedex.adjcommon.error.ErrorCode;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.selnora.tuchao.AppConfig;
import com.selnora.tuchao.location.LocationHelper;
import com.selnora.tuchao.storage.entity.APPKOPInfo;
import com.selnora.tuchao.storage.entity.ExpectAuthTimeInfo;
import com.selnora.tuchao.storage.entity.Mobile7Info;
import com.selnora.tuchao.storage.entity.OrderBriefInfo;
import com.selnora.tuchao.storage.entity.PoiItemInfo;
import com.selnora.tuchao.storage.entity.RepairInfo;
import com.selnora.tuchao.storage.entity.TelNumberInfo;
import com.selnora.tuchao.storage.entity.post.PostAddAddressInfo;
import com.selnora.tuchao.storage.entity.post.PostAuthUserInfo;
import com.selnora.tuchao.storage.entity.post.PostBillInfo;
import com.selnora.tuchao.storage.entity.post.PostBillListInfo;
import com.selnora.tuchao.storage.entity.post.PostBillUFSHListInfo;
import com.selnora.tuchao.storage.entity.post.PostCheckPrice;
import com.selnora.tuchao.storage.entity.post.PostCheckScore;
import com.selnora.tuchao.storage.entity.post.PostCommentInfo;
import com.selnora.tuchao.storage.entity.post.PostEtGuardInfo;
import com.selnora.tuchao.storage.entity.post.PostOrderInfo;
import com.selnora.tuchao.storage.entity.post.PostRegisterInfo;
import com.selnora.tuchao.storage.entity.post.PostReplaceOrderInfo;
import com.selnora.tuchao.storage.entity.post.PostUpdateUserInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.JNIUtil;
import com.selnora.tuchao.utils.NetUtils;

import ycw.base.callback.NotifyListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A class with no fields and only static methods, so each call builds a fresh parameter object and
 * nothing carries over between calls except what AppSettings, AppCommand and LocationHelper hold.
 * To add an endpoint, build the params and pass an APPKOPInfo to one of the two private helpers
 * near the bottom, choosing the helper by whether the last sendRequest flag must be something
 * other than true.
 */
public class ApiRequests {

    /**
     * partnerId is sent under "id" together with communityId. The caller's useCache is forwarded
     * as the cache flag; most methods here pass a fixed literal in that position instead.
     */
    public static BaseAsyncTask getPrefectures(Context context, boolean useCache, long partnerId, long communityId,
                                               NotifyListener listener) {
        RequestParams params = new RequestParams();
        params.put("id", partnerId);
        params.put("communityId", communityId);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.c.getPrefectrues"), params, listener, useCache);
    }

    /**
     * Sends only the partner id under "id", with useCache fixed to false.
     */
    public static BaseAsyncTask incrementVisitCount(Context context, long partnerId, NotifyListener listener) {
        RequestParams params = new RequestParams();
        params.put("id", partnerId);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.c.incrvisitcount"), params, listener, false);
    }

    /**
     * Sends teamId under the key of the same name, with useCache fixed to true.
     */
    public static BaseAsyncTask getTeamDetail(Context context, long teamId, NotifyListener listener) {
        RequestParams params = new RequestParams();
        params.put("teamId", teamId);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.g.detail"), params, listener, true);
    }

    /**
     * Builds an offset-paged partner query whose optional keys depend on the arguments. For
     * example type 1, groupId 0, sort 2 with a last fix at latitude 31.2 and longitude 121.5, and
     * state 2 sends communityId, sort 2, longi 121.5, lati 31.2, tohome "Y", periphery 1 and page,
     * with no groupId key.
     */
    public static BaseAsyncTask getPartners(Context context, int type, long communityId, long groupId, int sort, int state,
                                            int page, int pageSize, NotifyListener listener, boolean cacheable) {
        OffsetParams params = new OffsetParams();
        params.put("communityId", communityId);
        // A groupId of 0 means no group filter, so the key is left out rather than sent as 0.
        if (groupId != 0L) {
            params.put("groupId", groupId);
        }
        params.put("sort", sort);
        // Only sort mode 2 attaches a position; every other sort value sends no coordinates at
        // all.
        if (sort == 2) {
            Location location = LocationHelper.getInstance().getLastLocation();
            // The last known fix may be absent. A null location, or one with either coordinate
            // exactly 0.0, is treated as unknown and no longi or lati is sent, but the request
            // still goes out with sort 2.
            if (location != null && location.getLatitude() != 0.0 && location.getLongitude() != 0.0) {
                params.put("longi", location.getLongitude());
                params.put("lati", location.getLatitude());
            }
        }

        // state 2 maps to "Y" and state 1 to "N"; any other state, such as 0, leaves tohome out
        // entirely.
        if (state == 2) {
            params.put("tohome", "Y");
        } else if (state == 1) {
            params.put("tohome", "N");
        }

        // Only type 1 adds the periphery key; no other type value changes the request.
        if (type == 1) {
            params.put("periphery", 1);
        }
        // The page is a plain key while the size goes through setPageSize, so how the size is
        // encoded is left to OffsetParams; the other offset-paged methods here follow the same
        // split.
        params.put("page", page);
        params.setPageSize(pageSize);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.p.getPartners"), params, listener, cacheable);
    }

    //获取验证码
    public static BaseAsyncTask sendSms(Context context, String mobile, String type, NotifyListener l) {
        // The smsSign value is derived from the mobile number with the key from
        // AppCommand.getJniKey(), so it has to be recomputed for each number. The raw number is
        // sent alongside it.
        String sms_sign = JNIUtil.encryptString(AppCommand.getJniKey(), mobile);
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("smsSign", sms_sign);
        params.put("smsType", type);
        // The pending device-info flag is set before the request is queued; registerUser,
        // loginUser, placeOrder and placeOrderV2 set the same flag.
        AppCommand.setPendingDeviceInfo(true);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.c.sendSms"), params, l, true);
    }

    //注册
    public static BaseAsyncTask registerUser(Context context, PostRegisterInfo info, NotifyListener listener) {
        // The flag is set first. Then the registration entity is wrapped in RequestParams and
        // AppCommand adds black-box fields to that same object, so they travel with the
        // registration fields.
        AppCommand.setPendingDeviceInfo(true);
        RequestParams params = new RequestParams(info);
        AppCommand.addBlackBoxInfo(context, params);
        // One of the few requests whose APPKOPInfo also carries AppCommand.getCommunityId() as a
        // second argument.
        return executeRequestWithDefaults(context, true, new APPKOPInfo("com.selnora.user.reguser", AppCommand.getCommunityId()), params, listener, true);
    }

    //用户登录
    public static BaseAsyncTask loginUser(Context context, PostLoginInfo info, boolean useCache,
                                          NotifyListener listener) {
        // Same preparation as registerUser. It calls NetUtils.sendRequest directly with the null
        // third argument and true last flag that executeRequestWithDefaults would use, but
        // forwards useCache from the caller.
        AppCommand.setPendingDeviceInfo(true);
        RequestParams params = new RequestParams(info);
        AppCommand.addBlackBoxInfo(context, params);
        return NetUtils.sendRequest(context, true, null, new APPKOPInfo("com.selnora.joinLogin"), params, listener, useCache, true);
    }

    //重新获取token
    public static BaseAsyncTask refreshToken(Context context, long userId, boolean useCache,
                                             NotifyListener listener) {
        // Only the user id is sent. Like loginUser, it bypasses the helpers but passes the same
        // null third argument and true last flag.
        RequestParams params = new RequestParams();
        params.put("id", userId);
        return NetUtils.sendRequest(context, true, null, new APPKOPInfo("com.selnora.refreshToken"), params, listener, useCache, true);
    }

    //使用自动登录token登录
    public static BaseAsyncTask tokenLogin(Context context,
                                           NotifyListener listener) {
        // The stored token comes from AppSettings.getSessionId(), so this needs a saved session
        // id. Black-box fields are added as in loginUser, but the pending device-info flag is not
        // set here.
        RequestParams params = new RequestParams();
        params.put("loginToken", AppSettings.getSessionId());
        AppCommand.addBlackBoxInfo(context, params);
        // Both flags are false: no cache, and false in the last sendRequest position, which
        // executeRequestWithDefaults never passes.
        return executeRequest(context, true, new APPKOPInfo("com.selnora.joinTokLogin"), params, listener, false, false);
    }

    //重新设置密码
    public static BaseAsyncTask resetPassword(Context context, PostRegisterInfo info, NotifyListener listener) {
        // The PostRegisterInfo entity is passed straight through as the parameter MapEntity
        // without a RequestParams wrapper. Unlike registerUser, no device or black-box fields are
        // added.
        return executeRequestWithDefaults(context, true, new APPKOPInfo("com.selnora.user.repwd"), info, listener, true);
    }

    public static BaseAsyncTask getUnreadMsgCount(Context context, Long communityId, NotifyListener listener) {
        RequestParams params = new RequestParams();
        // longValue() throws NullPointerException on a null communityId, so the request is never
        // sent in that case.
        params.put("communityId", communityId.longValue());
        return executeRequestWithDefaults(context, true, new APPKOPInfo("com.selnora.unRdMsgCt"), params, listener, false);
    }

    /**
     * @param uid         用户ID
     * @param communityId 小区ID
     * @param page        请求页
     * @param pageSize    每页显示数量
     */
    public static BaseAsyncTask queryList(Context context, Long uid, Long communityId, Integer page, Integer pageSize, NotifyListener listener) {
        // Uses PageParams rather than OffsetParams, and the page goes under "pagenew". Each boxed
        // argument is unboxed, so any null one throws NullPointerException before sending.
        PageParams params = new PageParams();
        params.put("uid", uid.longValue());
        params.put("communityId", communityId.longValue());
        params.put("pagenew", page.intValue());
        params.setPageSize(pageSize.intValue());
        return executeRequestWithDefaults(context, true, new APPKOPInfo("com.selnora.nLQuery"), params, listener, false);
    }

    /**
     * 获取未读消息数
     */
    public static BaseAsyncTask getUnreadMessage(Context context, NotifyListener listener) {
        // Passes null as the parameter map, so only the method name is sent. getUnreadCount,
        // getAdHongbao, getCities, getNeighborhoodHome, getPostsHome and getEntryTohomeTab do the
        // same.
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.u.getUnreadMessage"), null, listener, false);
    }

    //获取当前社区详情
    public static BaseAsyncTask getCommunity(Context context, long communityId, NotifyListener listener) {
        // Sends a single communityId with useCache false.
        RequestParams params = new RequestParams();
        params.put("communityId", communityId);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.l.community"), params, listener, false);
    }

    /**
     * 首页
     */
    public static BaseAsyncTask getHomePage(Context context, long id, NotifyListener listener) {
        RequestParams params = new RequestParams();
        return executeRequestWithDefaults(context, true, new APPKOPInfo("com.selnora.homePageSer"), params, listener, false);
    }

    public static BaseAsyncTask getUnreadCount(Context context, NotifyListener listener) {
        // Same null-parameter shape as getUnreadMessage, but for a different remote method.
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.l.getUnreadCount"), null, listener, false);
    }

    public static BaseAsyncTask getColumn(Context context, long communityId, long columnId, int page, int pageSize, NotifyListener listener) {
        // Offset-paged like getPartners: page as a key and size through setPageSize, with
        // communityId and columnId as fixed filters.
        OffsetParams params = new OffsetParams();
        params.put("communityId", communityId);
        params.put("columnId", columnId);
        params.put("page", page);
        params.setPageSize(pageSize);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.c.getColumn"), params, listener, false);
    }

    /**
     * 获取优惠券
     */
    public static BaseAsyncTask getPromoCode(Context context, String promoCode, NotifyListener listener) {
        // put returns the params object, so the code and the device id from
        // CommonUtils.getDeviceId() are chained in one expression.
        RequestParams params = new RequestParams().put("code", promoCode).put("udid", CommonUtils.getDeviceId());
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.u.promoCode"), params, listener, true);
    }

    /**
     * 获取用户的订单列表
     */
    public static BaseAsyncTask getOrders(Context context, String orderState, int page, NotifyListener listener) {
        // The PostOrderInfo entity itself is the parameter map. toHome is fixed to "N", and the
        // state string and page are sent as given. getOrdersByStatus reaches the same remote
        // method at version "1.0.1" with offset paging instead.
        PostOrderInfo params = new PostOrderInfo();
        params.setToHome("N");
        params.setState(orderState);
        params.setPage(page);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.O.orders"), params, listener, false);
    }

    /**
     * 获取社区服务
     */
    public static BaseAsyncTask getCommunityParts(Context context, long communityId, NotifyListener listener) {
        // Single communityId key built with the chained put form.
        RequestParams params = new RequestParams().put("communityId", communityId);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.c.getCommunityPart"), params, listener, false);
    }

    /**
     * Lists saved delivery addresses either as a single item or as one page, with optional partner
     * and deliverable filters.
     */
    public static BaseAsyncTask getExpresses(Context context, boolean singlePage, long serviceId, int page, int pageSize, boolean favor, NotifyListener listener) {
        OffsetParams params = new OffsetParams();
        // In single-item mode the page and pageSize arguments are ignored and setSingleItem(true)
        // is used instead, so callers wanting one address may pass any paging values.
        if (singlePage) {
            params.setSingleItem(true);
        } else {
            params.put("page", page);
            params.setPageSize(pageSize);
        }
        // Only a positive serviceId filters by partner; 0 or a negative value sends no partnerId.
        if (serviceId > 0L) {
            params.put("partnerId", serviceId);
        }
        // When favor is true, deliverable 0 is added; when false the key is absent rather than
        // sent with another value.
        if (favor) {
            params.put("deliverable", 0);
        }
        // cityId is read from AppSettings.getUpdateTime(), not from an argument.
        // getExpressesByCity reads the same setting.
        params.put("cityId", AppSettings.getUpdateTime());
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.c.getExpresses"), params, listener, false);
    }

    /**
     * 根据城市id获取城市的所有地址列表
     */
    public static BaseAsyncTask getExpressesByCity(Context context, int page, int pageSize, NotifyListener listener) {
        // Same remote method as getExpresses, but with only cityId and paging: no single-item
        // mode, partner filter or deliverable key.
        OffsetParams params = new OffsetParams();
        params.put("cityId", AppSettings.getUpdateTime());
        params.put("page", page);
        params.setPageSize(pageSize);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.c.getExpresses"), params, listener, false);
    }

    //添加快递地址
    public static BaseAsyncTask addExpress(Context context, PostAddAddressInfo info, NotifyListener listener) {
        // The address entity is sent as is. editExpress posts the same entity type to
        // adj.c.editExpress.
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.c.addexpress"), info, listener, true);
    }

    /**
     * 删除快递地址
     */
    public static BaseAsyncTask deleteExpress(Context context, long id, NotifyListener listener) {
        // Deletes one address by id with useCache true, matching the other address write calls.
        RequestParams params = new RequestParams();
        params.put("id", id);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.c.deleteExpress"), params, listener, true);
    }

    public static BaseAsyncTask getYhdLogistics(Context context, long orderId, NotifyListener listener) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        // The order id is a long here, while most order calls below take it as a String.
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.c.y.getYhdLogistics"), params, listener, false);
    }

    /**
     * 下单
     *
     * @param orderInfo 下单信息
     * @param orderType 下单类型
     */
    public static BaseAsyncTask placeOrder(Context context, MapEntity orderInfo, int orderType, NotifyListener listener) {
        // The pending device-info flag and black-box fields are added before the endpoint is
        // chosen, so every order type carries them.
        AppCommand.setPendingDeviceInfo(true);
        RequestParams params = new RequestParams(orderInfo);
        AppCommand.addBlackBoxInfo(context, params);
        // orderType picks the remote method: 2, 3 and 4 each have their own, and any other value,
        // including 1, falls through to adj.O.placeOrder. All four branches share the same params
        // and flags.
        return orderType == 2 ? executeRequestWithDefaults(context, true, new APPKOPInfo("adj.g.placeOrder"), params, listener, false) :
                orderType == 3 ? executeRequestWithDefaults(context, true, new APPKOPInfo("adj.c.y.yhdPlaceOrder"), params, listener, false) :
                        orderType == 4 ? executeRequestWithDefaults(context, true, new APPKOPInfo("adj.hls.placeOrder"), params, listener, false) :
                                executeRequestWithDefaults(context, true, new APPKOPInfo("adj.O.placeOrder"), params, listener, false);
    }

    /**
     * 下单
     *
     * @param orderInfo 下单信息
     * @param orderType 下单类型
     */
    public static BaseAsyncTask placeOrderV2(Context context, MapEntity orderInfo, int orderType, NotifyListener listener) {
        // Same as placeOrder apart from the fallback branch.
        AppCommand.setPendingDeviceInfo(true);
        RequestParams params = new RequestParams(orderInfo);
        AppCommand.addBlackBoxInfo(context, params);
        // The fallback calls version "1.0.1" of adj.O.placeOrder. executeRequest with false and
        // true gives the same flags executeRequestWithDefaults would with false, so the version
        // string is the only difference from placeOrder.
        return orderType == 2 ? executeRequestWithDefaults(context, true, new APPKOPInfo("adj.g.placeOrder"), params, listener, false) :
                orderType == 3 ? executeRequestWithDefaults(context, true, new APPKOPInfo("adj.c.y.yhdPlaceOrder"), params, listener, false) :
                        orderType == 4 ? executeRequestWithDefaults(context, true, new APPKOPInfo("adj.hls.placeOrder"), params, listener, false) :
                                executeRequest(context, true, new APPKOPInfo("adj.O.placeOrder", "1.0.1"), params, listener, false, true);
    }

    /**
     * 获取账单
     */
    public static BaseAsyncTask getBillsFsh(Context context, PostBillListInfo match,
                                            NotifyListener listener) {
        // The query entity is passed directly as the parameter map with useCache true.
        // getBillsUFsh, checkScore, commitBill and getEtGuard follow the same pattern with their
        // own entity types.
        return executeRequestWithDefaults(context, true, new APPKOPInfo("com.selnora.getBillsFsh"), match, listener, true);
    }

    /**
     * 获取账单
     */
    public static BaseAsyncTask getBillsUFsh(Context context, PostBillUFSHListInfo match,
                                             NotifyListener listener) {
        return executeRequestWithDefaults(context, true, new APPKOPInfo("com.selnora.getBillsUFsh"), match, listener, true);
    }

    public static BaseAsyncTask checkScore(Context context, PostCheckScore match,
                                           NotifyListener listener) {
        return executeRequestWithDefaults(context, true, new APPKOPInfo("com.selnora.checkScore"), match, listener, true);
    }

    /**
     * 提交账单
     */
    public static BaseAsyncTask commitBill(Context context, PostBillInfo match,
                                           NotifyListener listener) {
        return executeRequestWithDefaults(context, true, new APPKOPInfo("com.selnora.cmtBillOdr"), match, listener, true);
    }

    /**
     * 获取门禁信息
     */
    public static BaseAsyncTask getEtGuard(Context context, PostEtGuardInfo match,
                                           NotifyListener listener) {
        return executeRequestWithDefaults(context, true, new APPKOPInfo("com.selnora.getEtGuard"), match, listener, true);
    }

    /**
     * 开门
     */
    public static BaseAsyncTask openDoor(Context context, String noCode,
                                         NotifyListener listener) {
        RequestParams params = new RequestParams();
        // The code string is sent as entranceGuardMacId, with useCache false for this action.
        params.put("entranceGuardMacId", noCode);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("com.selnora.opendoor"), params, listener, false);
    }

    /**
     * 支付宝支付
     */
    public static BaseAsyncTask payByAlipay(final Activity activity, final String orderInfo, final NotifyListener listener) {
        // sb is shared by the two callbacks: doInBackground appends the Alipay result string and
        // onPostExecute reads it. It is created outside the task so both overrides can reach it.
        final StringBuilder sb = new StringBuilder();
        BaseAsyncTask<Void, Void, ErrorCode> task = new BaseAsyncTask<Void, Void, ErrorCode>() {
            @Override
            protected ErrorCode doInBackground(Void... params) {
                // PayTask is built on the activity passed in, so that activity has to be usable
                // when the task body runs. The order string goes to pay unchanged.
                PayTask aliPay = new PayTask(activity);
                String resultStr = aliPay.pay(orderInfo, true);
                // A null result is reported as ErrorCode.NET_IO and leaves sb empty, so the
                // listener then receives an empty string alongside the error.
                if (resultStr == null) {
                    return ErrorCode.NET_IO;
                }
                sb.append(resultStr);
                return ErrorCode.NO_ERROR;
            }

            @Override
            protected void onPostExecute(ErrorCode result) {
                // The listener is optional: with null the payment still runs, but the outcome
                // reaches no one. On success the raw result string is the second argument.
                if (listener != null) {
                    listener.onNotify(result, sb.toString());
                }
            }
        };
        // Nothing runs until load is called. The task is returned so the caller keeps a handle
        // on it.
        task.load();
        return task;
    }

    /**
     * 支付结果通知接口
     */
    public static BaseAsyncTask payOrder(Context context, String orderId, boolean isSuccess,
                                         NotifyListener listener) {
        // Sends the payment outcome for an order: isSuccess becomes "1" or "0" under payok, posted
        // to adj.O.order.
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("payok", isSuccess ? "1" : "0");
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.O.order"), params, listener, false);
    }

    /**
     * 意见反馈
     */
    public static BaseAsyncTask sendFeedback(Context context, String content, NotifyListener listener) {
        RequestParams params = new RequestParams();
        // Free-text feedback under content, with useCache true.
        params.put("content", content);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.u.feedback"), params, listener, true);
    }

    /**
     * 获取分类
     */
    public static BaseAsyncTask getFdCategories(Context context, long communityId, boolean isShopping,
                                                NotifyListener listener) {
        // categoryId is fixed by the flag: 3 when isShopping is true and 2 otherwise, so no other
        // category can be requested through this method.
        RequestParams params = new RequestParams().put("communityId", communityId);
        if (!isShopping) {
            params.put("categoryId", 2);
        } else {
            params.put("categoryId", 3);
        }
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.c.fdcategories"), params, listener, false);
    }

    /**
     * 获取全部分类
     */
    public static BaseAsyncTask getCategories(Context context, long communityId, NotifyListener listener) {
        // getCategories sends only communityId, with no categoryId key.
        RequestParams params = new RequestParams().put("communityId", communityId);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.c.getCategories"), params, listener, false);
    }

    /**
     * 评论
     */
    public static BaseAsyncTask appraiseAdd(Context context, PostCommentInfo ent, NotifyListener listener) {
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.O.appraiseAdd"), ent, listener, true);
    }

    public static BaseAsyncTask signPackage(Context context, long packageId, NotifyListener listener) {
        RequestParams params = new RequestParams();
        // Sends a single packageId with useCache true.
        params.put("packageId", packageId);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.l.signPackage"), params, listener, true);
    }

    public static BaseAsyncTask updateUserInfo(Context context, PostUpdateUserInfo ent, NotifyListener listener) {
        // updateUserAuth posts to the same adj.u.updateUinfo method, but with a PostAuthUserInfo
        // entity.
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.u.updateUinfo"), ent, listener, true);
    }

    public static BaseAsyncTask cancelOrder(Context context, String orderId, NotifyListener listener) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        // Calls version "1.0.1" of the cancel method with the order id as a string.
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.O.cancelOrder", "1.0.1"), params, listener, true);
    }

    public static BaseAsyncTask replaceOrder(Context context, PostReplaceOrderInfo ent, NotifyListener listener) {
        return ent.getType() == 1 ? executeRequestWithDefaults(context, true, new APPKOPInfo("adj.O.replaceorder"), ent, listener, true)
                : executeRequestWithDefaults(context, true, new APPKOPInfo("adj.O.replaceorder"), ent, listener, true);
    }

    public static BaseAsyncTask replaceOrderByParams(Context context, RequestParams params, NotifyListener listener) {
        // Takes ready-made params from the caller and sends them to version "1.0.1" with useCache
        // true and true in the last position.
        return executeRequest(context, true, new APPKOPInfo("adj.O.replaceorder", "1.0.1"), params, listener, true, true);
    }

    public static BaseAsyncTask consumerToShopOrder(Context context, String orderId, String partnerChannel, NotifyListener listener) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        // partnerChannel is optional: TextUtils.isEmpty treats null and "" alike, so either one
        // leaves the key out.
        if (!TextUtils.isEmpty(partnerChannel))
            params.put("partnerChannel", partnerChannel);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.o.consumerToShopOrder"), params, listener, true);
    }

    public static BaseAsyncTask getTaskList(Context context, final long communityId, final int limit, final int offset, NotifyListener listener) {

        // The anonymous MapEntity rebuilds its map on each getMap() call from the captured final
        // arguments, turning each number into text by string concatenation. For example,
        // communityId 12, limit 20 and offset 40 give the entries "12", "20" and "40".
        MapEntity params = new MapEntity() {
            @Override
            public Map<String, String> getMap() {
                Map<String, String> map = new HashMap<>();
                map.put("communityId", "" + communityId);
                map.put("limit", "" + limit);
                map.put("offset", "" + offset);
                return map;
            }
        };
        return executeRequestWithDefaults(context, true, new APPKOPInfo("com.selnora.getTaskList"), params, listener, false);
    }

    public static BaseAsyncTask getTaskDetail(Context context, final long taskId, NotifyListener listener) {
        // Uses the same anonymous MapEntity approach with a single taskId entry converted to text.
        MapEntity params = new MapEntity() {
            @Override
            public Map<String, String> getMap() {
                Map<String, String> map = new HashMap<>();
                map.put("taskId", "" + taskId);
                return map;
            }
        };
        return executeRequestWithDefaults(context, true, new APPKOPInfo("com.selnora.taskDetail"), params, listener, false);
    }

    public static BaseAsyncTask getCreditQuery(Context context, final int type, final int page, final int pageSize, NotifyListener listener) {
        // type is a filter key; paging uses page plus setPageSize.
        OffsetParams params = new OffsetParams();
        params.put("type", type);
        params.put("page", page);
        params.setPageSize(pageSize);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("com.selnora.creditQuery"), params, listener, false);
    }

    /**
     * 获取用户积分余额
     */
    public static BaseAsyncTask getBalance(Context context, NotifyListener listener) {
        // An empty OffsetParams is sent, so the request takes nothing from the caller.
        OffsetParams params = new OffsetParams();
        return executeRequestWithDefaults(context, true, new APPKOPInfo("com.selnora.balance"), params, listener, false);
    }

    public static BaseAsyncTask updateUserAuth(Context context, PostAuthUserInfo info, NotifyListener listener) {
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.u.updateUinfo"), info, listener, true);
    }

    public static BaseAsyncTask getGroupBuyDetail(Context context, String id, NotifyListener listener) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.g.getGroupBuyDetail"), params, listener, true);
    }

    public static BaseAsyncTask getIsBindByCode(Context context, String wxCode, NotifyListener listener) {
        RequestParams params = new RequestParams();
        params.put("wxCode", wxCode);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.w.getIsBindByCode"), params, listener, true);
    }

    public static BaseAsyncTask getPackages(Context context, boolean isHomeExpress, int page, NotifyListener listener) {
        RequestParams params = new RequestParams();
        // The page index becomes an offset of ten items per page, so page 3 gives offset 30. The
        // int product overflows only for pages above 214748364.
        int n = page * 10;//page = 0 需要返回 n 为0  page = page_number 需要返回 page_number*10 为n
        // tohome is only added when isHomeExpress is true, so AdjBoolean is always built from true
        // here. False leaves the key absent rather than sending a false value.
        if (isHomeExpress) {
            params.put("tohome", new AdjBoolean(isHomeExpress).getValue());
        }
        params.put("offset", n);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.l.package"), params, listener, false);
    }

    public static BaseAsyncTask getPackageExpress(Context context, long packageId, int page, int pageSize, NotifyListener listener) {
        // Pages through one package's entries using page and setPageSize.
        OffsetParams params = new OffsetParams();
        params.put("packageId", packageId);
        params.put("page", page);
        params.setPageSize(pageSize);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.l.getPackageExpress"), params, listener, false);
    }

    public static BaseAsyncTask getMyComment(Context context, int type, int page, int pageSize, NotifyListener listener) {
        OffsetParams params = new OffsetParams();
        params.put("type", type);
        params.put("page", page);
        params.setPageSize(pageSize);
        // Unlike most list calls here, this one passes useCache true.
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.bsbx.getMyComment"), params, listener, true);
    }

    public static BaseAsyncTask addRepair(Context context, RepairInfo info, NotifyListener listener) {
        // The repair entity is posted as the whole parameter map.
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.bsbx.addRepair"), info, listener, true);
    }

    public static BaseAsyncTask getRepairList(Context context, long communityId, boolean isMyList, String filter, long categoryId,
                                              boolean isBest, String tagName, long timeStamp, int idleType, int page, int limit, NotifyListener listener) {
        // Every filter is either optional or normalised before sending, so the request shape
        // depends on the arguments.
        RequestParams params = new RequestParams();
        // A communityId of 0 or less means no community filter.
        if (communityId > 0L)
            params.put("communityId", communityId);
        params.put("mine", isMyList ? "1" : "0");
        // "all" means no type filter. Any other value is put under type, including null, because
        // the literal is compared first and cannot throw.
        if (!"all".equals(filter)) {
            params.put("type", filter);
        }
        // categoryId, limit and the two flags are sent as strings, with mine and choice as "1" or
        // "0". page, idle_type and updateTime go in as numbers.
        params.put("categoryId", String.valueOf(categoryId));
        params.put("choice", isBest ? "1" : "0");
        if (!TextUtils.isEmpty(tagName))
            params.put("tagName", tagName);//标签名称
        // A timestamp of 0 is still sent; only a negative value, such as -1, omits updateTime.
        if (timeStamp >= 0L) {
            params.put("updateTime", timeStamp);//时间戳
        }
        params.put("idle_type", idleType);
        params.put("limit", String.valueOf(limit));//返回个数
        params.put("page", page);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.bsbx.getRepairListNew"), params, listener, false);
    }

    public static BaseAsyncTask getRepairDetail(Context context, long id, NotifyListener listener) {
        RequestParams params = new RequestParams();
        // Sends the single repair id with useCache false.
        params.put("id", id);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.bsbx.getRepairDetail"), params, listener, false);
    }

    public static BaseAsyncTask getUnreadRepairNumber(Context context, NotifyListener listener) {
        // An empty OffsetParams is sent, as in getBalance.
        OffsetParams params = new OffsetParams();
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.bsbx.getUnreadNumber"), params, listener, false);
    }

    public static BaseAsyncTask signOrder(Context context, String orderId, NotifyListener l) {
        RequestParams params = new RequestParams();
        // Sends the order id as a string with useCache true.
        params.put("orderId", orderId);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.O.orderSign"), params, l, true);
    }

    //上传文件，fileName 为文件名
    public static BaseAsyncTask uploadQiniuFile(Context context, String specifiedFilePath, boolean useCache, NotifyListener listener) {
        // Only the last path segment is sent as fileName, so "/sdcard/pics/a.jpg" gives "a.jpg".
        // Constructing a File does not touch the disk, so a missing file is not noticed here.
        File file = new File(specifiedFilePath);
        RequestParams params = new RequestParams();
        params.put("fileName", file.getName());
        // The full path is passed as the third sendRequest argument, which the two helpers always
        // set to null.
        return NetUtils.sendRequest(context, true, specifiedFilePath, new APPKOPInfo("adj.c.qiniuUpload"), params, listener, useCache, true);
    }

    /**
     * 获取订单管家信息
     *
     * @param orderId 订单ID
     */
    public static BaseAsyncTask getOrderSteward(Context context, String orderId, NotifyListener l) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.O.ordersteward"), params, l, false);
    }

    public static BaseAsyncTask checkUpdate(Context context, boolean auto, PostUpdateInfo updateInfo, NotifyListener l) {
        // auto is forwarded in the useCache position.
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.c.checkUpdate"),
                updateInfo, l, auto);
    }

    //指定时间送达上门
    public static BaseAsyncTask appointToHome(Context context, long packageId, long expressId,
                                              long expectTime, NotifyListener l) {
        RequestParams params = new RequestParams();
        // put returns the params object, so the three values are chained in one statement.
        // expectTime is sent unchanged.
        params.put("packageId", packageId).put("expectTime", expectTime).put("expressId", expressId);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.l.appointToHome"), params, l, true);
    }

    public static BaseAsyncTask getMyMessage(Context context, int page, int pageSize, NotifyListener l) {
        OffsetParams params = new OffsetParams();
        params.put("page", page);
        params.setPageSize(pageSize);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.bsbx.getMyMessage"), params, l, true);
    }

    public static BaseAsyncTask likeNotice(Context context, long noticeId, NotifyListener l) {
        RequestParams params = new RequestParams();
        // likeNotice and cancelLike send the same noticeGroupId key to two different methods, both
        // with useCache false.
        params.put("noticeGroupId", noticeId);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.bsbx.dolike"), params, l, false);
    }

    public static BaseAsyncTask cancelLike(Context context, long noticeId, NotifyListener l) {
        RequestParams params = new RequestParams();
        params.put("noticeGroupId", noticeId);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.bsbx.cancelLike"), params, l, false);
    }

    public static BaseAsyncTask evaluate(Context context, int star, boolean isNotice, long id, String comment, NotifyListener l) {
        RequestParams params = new RequestParams();
        params.put("star", star);
        // isNotice decides which key carries id: noticeGroupId for a notice and packageId
        // otherwise. star and comment are sent in both cases. evaluateNotice posts to the same
        // method with the notice key only.
        if (isNotice) {
            params.put("noticeGroupId", id);
        } else {
            params.put("packageId", id);
        }
        params.put("comment", comment);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.bsbx.evaluate"), params, l, true);
    }

    public static BaseAsyncTask bindMobile(Context context, String mobile, NotifyListener l) {
        RequestParams params = new RequestParams();
        params.put("mobile4", mobile);
        // The remote method name comes from AppConfig.reqAuth2Url rather than a literal.
        // expectAuthTime, roommateMobile, readMessage, verifyCode and getAuthInfo take theirs from
        // AppConfig the same way.
        return executeRequestWithDefaults(context, true, new APPKOPInfo(AppConfig.reqAuth2Url), params, l, true);
    }

    public static BaseAsyncTask expectAuthTime(Context context, long expectTime, NotifyListener l) {
        RequestParams params = new RequestParams();
        params.put("expect_auth_time", expectTime);
        return executeRequestWithDefaults(context, true, new APPKOPInfo(AppConfig.reqAuth3Url), params, l, true);
    }

    public static BaseAsyncTask roommateMobile(Context context, String mobile, NotifyListener l) {
        RequestParams params = new RequestParams();
        params.put("roomate_mobile", mobile);
        return executeRequestWithDefaults(context, true, new APPKOPInfo(AppConfig.reqAuth4Url), params, l, true);
    }

    public static BaseAsyncTask readMessage(Context context, boolean isNotice, int msgType, long msgId, NotifyListener l) {
        RequestParams params = new RequestParams();
        params.put("type", msgType).put("message_id", msgId);
        // isNotice is passed in the useCache position and does not change the parameters.
        return executeRequestWithDefaults(context, true, new APPKOPInfo(AppConfig.reqAuthVerifyCodeUrl), params, l, isNotice);
    }

    public static BaseAsyncTask verifyCode(Context context, int step, String code, NotifyListener l) {
        RequestParams params = new RequestParams();
        // step goes under type, as it does in getAuthInfo.
        params.put("type", step).put("verifycode", code);
        return executeRequestWithDefaults(context, true, new APPKOPInfo(AppConfig.reqAuth5Url), params, l, true);
    }

    public static BaseAsyncTask getAuthInfo(Context context, int step, NotifyListener l) {
        RequestParams params = new RequestParams();
        // type is set before the step check, so steps 0, 1 and 2 all send the same request to
        // AppConfig.reqAuthInfoUrl. Any other step sends nothing and returns null, so callers have
        // to check the result.
        params.put("type", step);
        BaseAsyncTask call = null;
        if (step == 1) {
            TelNumberInfo info = new TelNumberInfo();
            call = executeRequestWithDefaults(context, true, new APPKOPInfo(AppConfig.reqAuthInfoUrl), params, l, false);
        } else if (step == 0) {
            Mobile7Info info = new Mobile7Info();
            call = executeRequestWithDefaults(context, true, new APPKOPInfo(AppConfig.reqAuthInfoUrl), params, l, false);
        } else if (step == 2) {
            ExpectAuthTimeInfo info = new ExpectAuthTimeInfo();
            call = executeRequestWithDefaults(context, true, new APPKOPInfo(AppConfig.reqAuthInfoUrl), params, l, false);
        }
        return call;
    }

    //获取订单核销码
    public static BaseAsyncTask getOrderConsume(Context context, String orderId, NotifyListener listener) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        // getOrderConsumeInfo posts to the same method and version, but with both flags false.
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.O.orderConsume", "1.0.1"), params, listener, true);
    }

    public static BaseAsyncTask refundOrArbitrate(Context context, boolean isRefund, String orderId, int reason, String description, String imagePath, NotifyListener listener) {
        RequestParams params = new RequestParams();
        // reason is converted to a string before sending; description and image path are sent
        // unchanged.
        params.put("orderId", orderId).put("reason", String.valueOf(reason)).put("desc", description).put("image", imagePath);
        // isRefund picks between the refund and arbitration methods; the parameters are the same
        // for both.
        APPKOPInfo info = isRefund ? new APPKOPInfo("adj.O.orderRefund") : new APPKOPInfo("adj.O.orderarbitrate");
        return executeRequestWithDefaults(context, true, info, params, listener, true);
    }

    public static BaseAsyncTask orderComplain(Context context, String orderId, int reason, String description, String imagePath, NotifyListener listener) {
        RequestParams params = new RequestParams();
        // Same fields as refundOrArbitrate, except that the order id goes under id instead of
        // orderId.
        params.put("id", orderId).put("reason", String.valueOf(reason)).put("desc", description).put("image", imagePath);
        APPKOPInfo info = new APPKOPInfo("adj.o.orderComplain");
        return executeRequestWithDefaults(context, true, info, params, listener, true);
    }

    /**
     * 获取红包列表
     *
     * @param type      order_available、unavailable 或 available，其他值不发请求并返回 null
     * @param orderBean 商品列表(order_available有用)
     * @param page      页码
     * @param value     分页大小
     */
    public static BaseAsyncTask getHongbaoList(Context context, String type, List<OrderBriefInfo> orderBean, int page, int value, NotifyListener listener) {
        OffsetParams params = new OffsetParams();
        // Paging is set before the type check, so all three branches share it.
        params.put("page", page);
        params.setPageSize(value);
        BaseAsyncTask call = null;
        // Each literal is compared first, so a null type reaches the end and returns null without
        // throwing.
        if ("unavailable".equals(type)) {
            call = executeRequestWithDefaults(context, true, new APPKOPInfo("adj.m.unavHongbao"), params, listener, false);
        } else if ("available".equals(type)) {
            call = executeRequestWithDefaults(context, true, new APPKOPInfo("adj.m.avHongbao"), params, listener, false);
        } else if ("order_available".equals(type)) {
            // Only the order_available branch adds the cart, serialised by AppCommand.toOrderJson.
            // The other types never read orderBean.
            params.put("shoppingCart", AppCommand.toOrderJson(orderBean));
            call = executeRequestWithDefaults(context, true, new APPKOPInfo("adj.m.getHongbaoList"), params, listener, false);
        }
        return call;
    }

    public static BaseAsyncTask getDefaultHongbao(Context context, List<OrderBriefInfo> orderBean, NotifyListener listener) {
        RequestParams params = new RequestParams();
        // Sends the same cart serialisation as the order_available case, without paging.
        params.put("shoppingCart", AppCommand.toOrderJson(orderBean));
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.m.getDefaultHongbao"), params, listener, false);
    }

    //再次校验订单金额
    public static BaseAsyncTask checkPrice(Context context, PostCheckPrice request, NotifyListener listener) {
        // The price-check entity is posted as is, with useCache false.
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.O.checkPrice"), request, listener, false);
    }

    public static BaseAsyncTask getOrderPrice(Context context, final MapEntity params, NotifyListener listener) {
        // The caller supplies the whole MapEntity. getOrderPriceV2 sends the same map to version
        // "1.0.1" with useCache true and false in the last position.
        return executeRequestWithDefaults(context, true, new APPKOPInfo("com.selnora.ordGetPrice"), params, listener, false);
    }

    //获取订单金额
    public static BaseAsyncTask getOrderPriceV2(Context context, final MapEntity params, NotifyListener listener) {
        return executeRequest(context, true, new APPKOPInfo("com.selnora.ordGetPrice", "1.0.1"), params, listener, true, false);
    }

    /**
     * 分享红包
     */
    public static BaseAsyncTask shareHongbao(Context context, String orderId, NotifyListener listener) {
        RequestParams params = new RequestParams();
        // Sends the order id with useCache false.
        params.put("orderId", orderId);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.m.shareHongbao"), params, listener, false);
    }

    public static BaseAsyncTask getAdHongbao(Context context, NotifyListener l) {
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.c.adhongbao"), null, l, false);
    }

    //领取服务区红包
    public static BaseAsyncTask receivePartnerHb(Context context, long partnerId, long id, NotifyListener listener) {
        RequestParams params = new RequestParams();
        // id is sent as settingId alongside partnerId.
        params.put("partnerId", partnerId);
        params.put("settingId", id);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.m.receivePartnerHb"), params, listener, false);
    }

    /**
     * 获取partner红包设置
     */
    public static BaseAsyncTask getPartnerHbSetting(Context context, long partnerId, NotifyListener l) {
        RequestParams params = new RequestParams();
        params.put("partnerId", partnerId);
        // Both flags are false, so this partner call is sent with false in the last position,
        // unlike the defaults helper.
        return executeRequest(context, true, new APPKOPInfo("adj.m.getPartnerHbSetting"), params, l, false, false);
    }

    /**
     * 编辑快递地址
     */
    public static BaseAsyncTask editExpress(Context context, PostAddAddressInfo info, NotifyListener listener) {
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.c.editExpress"),
                info, listener, true);
    }

    public static BaseAsyncTask getCityByCode(Context context, String cityCode, NotifyListener listener) {
        RequestParams params = new RequestParams();
        // The city code string goes under code.
        params.put("code", cityCode);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.c.getCityByCode"), params, listener, false);
    }

    public static BaseAsyncTask getCities(Context context, NotifyListener listener) {
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.c.getCities"), null, listener, false);
    }

    public static BaseAsyncTask getCommunityByPoi(Context context, PoiItemInfo info, NotifyListener listener) {
        // The POI entity is posted as the parameter map with useCache true.
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.c.getCommunityByPoi"), info, listener, true);
    }

    public static BaseAsyncTask getDefaultExpress(Context context, long partnerId, long expressId, NotifyListener listener) {
        RequestParams params = new RequestParams();
        params.put("expressId", 0);
        params.put("partnerId", partnerId);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.c.getDefaultExpress"), params, listener, true);
    }

    /**
     * 查看一家店的货架
     */
    public static BaseAsyncTask toHomeMarketShelf(Context context, long partnerId, NotifyListener listener) {
        RequestParams params = new RequestParams();
        // Sends only partnerId, with useCache true.
        params.put("partnerId", partnerId);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.m.toHomeMarketShelf"), params, listener, true);
    }

    /**
     * 获取评论列表
     */
    public static BaseAsyncTask getCommentList(Context context, long noticeId, long lastCommentId, int limit, NotifyListener listener) {
        RequestParams params = new RequestParams();
        params.put("noticeGroupId", noticeId);
        // lastCommentId goes under noticeCommentId together with the limit; comment and
        // deleteComment use the same key for a comment id.
        params.put("noticeCommentId", lastCommentId);
        params.put("limit", limit);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.bsbx.getCommentList"), params, listener, false);
    }

    /**
     * 删除评论
     */
    public static BaseAsyncTask deleteComment(Context context, long commentId, NotifyListener listener) {
        RequestParams params = new RequestParams();
        // Deletes one comment by its id, sent under noticeCommentId.
        params.put("noticeCommentId", commentId);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.bsbx.deleteComment"), params, listener, true);
    }

    /**
     * 评论
     */
    public static BaseAsyncTask comment(Context context, long noticeId, long replyCommentId,
                                        String comment, NotifyListener listener) {
        RequestParams params = new RequestParams();
        params.put("noticeGroupId", noticeId);
        // Only a positive replyCommentId is sent, so 0 produces a request with noticeGroupId and
        // comment only.
        if (replyCommentId > 0L) {
            params.put("noticeCommentId", replyCommentId);
        }
        params.put("comment", comment);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.bsbx.comment"), params, listener, true);
    }

    public static BaseAsyncTask deleteNews(Context context, long noticeId, NotifyListener listener) {
        RequestParams params = new RequestParams();
        // deleteNews, markSecondhand and refreshSecondhand each send one notice id, under
        // noticeGroupId for the first and under id for the other two.
        params.put("noticeGroupId", noticeId);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.bsbx.deleteNews"), params, listener, false);
    }

    public static BaseAsyncTask getCategory(Context context, String type, NotifyListener listener) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.bsbx.getCategory"), params, listener, true);
    }

    public static BaseAsyncTask markSecondhand(Context context, long noticeId, NotifyListener listener) {
        RequestParams params = new RequestParams();
        params.put("id", noticeId);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.bsbx.markSecondhand"), params, listener, false);
    }

    public static BaseAsyncTask refreshSecondhand(Context context, long noticeId, NotifyListener listener) {
        RequestParams params = new RequestParams();
        params.put("id", noticeId);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.bsbx.refresh"), params, listener, false);
    }

    /**
     * 获取话题活动
     */
    public static BaseAsyncTask getTopicActivities(Context context, NotifyListener listener) {
        RequestParams params = new RequestParams();
        // type is fixed to "all", so callers cannot filter here.
        params.put("type", "all");
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.c.getTopicActivities"), params, listener, false);
    }

    /**
     * 获取话题活动详情
     */
    public static BaseAsyncTask getTopicActivity(Context context, long id, NotifyListener listener) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.c.getTopicActivity"), params, listener, false);
    }

    public static BaseAsyncTask checkPartnerChannel(Context context, long partnerId, long channel, NotifyListener listener) {
        RequestParams params = new RequestParams();
        params.put("partnerId", partnerId);
        // channel is a long sent with partnerId, with useCache true.
        params.put("channel", channel);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.p.checkPartnerChannel"), params, listener, true);
    }

    public static BaseAsyncTask alarmComment(Context context, long noticeId, long commentId, int reason, NotifyListener listener) {
        RequestParams params = new RequestParams();
        params.put("noticeGroupId", noticeId);
        // The comment id goes under commentId here, not the noticeCommentId key that the other
        // comment calls use.
        params.put("commentId", commentId);
        params.put("reason", reason);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.bsbx.alarm"), params, listener, true);
    }

    /**
     * 获取社区首页
     */
    public static BaseAsyncTask getNeighborhoodHome(Context context, NotifyListener listener) {
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.c.neighborhoodHome"), null, listener, true);
    }

    public static BaseAsyncTask getPostsHome(Context context, NotifyListener listener) {
        // Calls version "1.0.1" of postsHome with no parameters. getEntryTohomeTab has the same
        // shape but takes useCache from the caller.
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.c.postsHome", "1.0.1"), null, listener, true);
    }

    public static BaseAsyncTask getEntryTohomeTab(Context context, boolean useCache, NotifyListener listener) {
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.c.entryTohomeTab", "1.0.1"), null, listener, useCache);
    }

    /**
     * 获取我的房屋列表
     */
    public static BaseAsyncTask getMyHouses(Context context, NotifyListener listener) {
        RequestParams params = new RequestParams();
        // communityId is read from AppSettings.getCacheTimestamp(); addTask reads the same setting
        // for its communityId.
        params.put("communityId", AppSettings.getCacheTimestamp());
        return executeRequestWithDefaults(context, true, new APPKOPInfo("com.selnora.myHousesNew"), params, listener, true);
    }

    /**
     * 获取房屋申请数量
     */
    public static BaseAsyncTask getApplyCount(Context context, long houseId, NotifyListener listener) {
        RequestParams params = new RequestParams();
        // houseId is sent under the communityId key.
        params.put("communityId", houseId);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("com.selnora.getApplyCnt"), params, listener, true);
    }

    /**
     * 申请房屋
     */
    public static BaseAsyncTask applyHouseAdt(
            Context context, long authuserId, int applyId, String applyReason, long authuserId1, NotifyListener listener) {
        RequestParams params = new RequestParams();
        // The arguments map to keys by position: the first long to communityId, applyId to type,
        // applyReason to applyReason and the second long to authUserId.
        params.put("communityId", authuserId);
        params.put("type", applyId);
        params.put("applyReason", applyReason);
        params.put("authUserId", authuserId1);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("com.selnora.applyHousAdt"), params, listener, true);
    }

    /**
     * 申请历史记录
     */
    public static BaseAsyncTask getApplyHouseList(Context context, long houseId, int page, int pageSize, NotifyListener listener) {
        RequestParams params = new RequestParams();
        params.put("communityId", houseId);
        // Paging uses startPage and pageCount in a plain RequestParams instead of OffsetParams.
        params.put("startPage", page);
        params.put("pageCount", pageSize);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("com.selnora.applyHousLi"), params, listener, true);
    }

    /**
     * 审核用户
     */
    public static BaseAsyncTask auditHouse(Context context, long applyId, int auditType, String auditRemark, NotifyListener listener) {
        RequestParams params = new RequestParams();
        // The apply id, audit type and remark are sent as given, with useCache true.
        params.put("applyId", applyId);
        params.put("auditType", auditType);
        params.put("auditRemark", auditRemark);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("com.selnora.auditHouse"), params, listener, true);
    }

    /**
     * 创建扫码认证
     */
    public static BaseAsyncTask createScanCode(Context context, long authUserId, NotifyListener listener) {
        RequestParams params = new RequestParams();
        // The key is authuserId, spelled differently from the authUserId that applyHouseAdt sends.
        params.put("authuserId", authUserId);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.u.createScanCode"), params, listener, true);
    }

    /**
     * 扫码认证
     */
    public static BaseAsyncTask authByScanCode(Context context, long authuserId, String codeInfo, int courtId, NotifyListener listener) {
        RequestParams params = new RequestParams();
        // authuserId goes under id, the scanned code under number and courtId under type.
        params.put("id", authuserId);
        params.put("number", codeInfo);
        params.put("type", courtId);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.u.authByScanCode"), params, listener, true);
    }

    /**
     * 修改用户房屋信息
     */
    public static BaseAsyncTask editUserAuth(Context context, long authuserId, int type, NotifyListener listener) {
        RequestParams params = new RequestParams();
        // editUserAuth and deleteUserAuth both send the house id under id, with useCache false.
        params.put("id", authuserId);
        params.put("type", type);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.u.editUserAuth"), params, listener, false);
    }

    /**
     * 删除用户房屋信息
     */
    public static BaseAsyncTask deleteUserAuth(Context context, long authuserId, NotifyListener listener) {
        RequestParams params = new RequestParams();
        params.put("id", authuserId);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.u.deletUserAuth"), params, listener, false);
    }

    /**
     * 获取认证房屋信息
     */
    public static BaseAsyncTask getCommunityAuth(Context context, long communityId, NotifyListener listener) {
        RequestParams params = new RequestParams();
        params.put("communityId", communityId);//小区id
        // One of the few requests that passes useCache true for a single-id community lookup.
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.c.getCommunityAuth"), params, listener, true);
    }

    public static BaseAsyncTask evaluateNotice(Context context, long groupId, int star, String comment, NotifyListener l) {
        RequestParams params = new RequestParams();
        params.put("comment", comment);
        params.put("star", star);
        params.put("noticeGroupId", groupId);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.bsbx.evaluate"), params, l, true);
    }

    /**
     * 获取同一个城市下面的小区列表
     */
    public static BaseAsyncTask groupCommunities(Context context, long cityId, String keyword, int page, int pageSize, NotifyListener listener) {
        OffsetParams params = new OffsetParams();
        params.put("cityId", cityId);
        // keyword is optional; null or empty leaves it out, so only cityId and paging are sent.
        if (!TextUtils.isEmpty(keyword))
            params.put("keyword", keyword);
        params.put("page", page);
        params.setPageSize(pageSize);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.c.groupCommunities"), params, listener, true);
    }

    public static BaseAsyncTask checkUserAuth(Context context, long authuserId, NotifyListener listener) {
        RequestParams params = new RequestParams();
        // Sends authuserId with useCache false.
        params.put("authuserId", authuserId);
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.u.checkUserAuth"), params, listener, false);
    }

    /**
     * 新增用户房屋信息
     */
    public static BaseAsyncTask userAuth(Context context, long authuserId, String suffix, int type, NotifyListener listener) {
        RequestParams params = new RequestParams();
        params.put("authuserId", authuserId);
        params.put("suffix", suffix);
        params.put("type", type);
        // Uses executeRequest with no cache and true in the last position, which matches what the
        // defaults helper would send.
        return executeRequest(context, true, new APPKOPInfo("adj.u.userAuth"), params, listener, false, true);
    }

    public static BaseAsyncTask rentSaleHouses(Context context, long authuserId, String contactName, String mobile, int type, NotifyListener listener) {
        RequestParams params = new RequestParams();
        params.put("authuserId", authuserId);
        params.put("contactName", contactName);
        params.put("mobile", mobile);
        params.put("type", type);
        // contactName and mobile are sent as given, with type under type.
        return executeRequest(context, true, new APPKOPInfo("adj.c.rentSaleHouses"), params, listener, false, true);
    }

    /**
     * 修改出租信息
     */
    public static BaseAsyncTask changeHouseStatus(Context context, long authuserId, int status, NotifyListener listener) {
        RequestParams params = new RequestParams();
        params.put("authuserId", authuserId);
        params.put("status", status);
        // Sends the house id and new status through the same flags as userAuth.
        return executeRequest(context, true, new APPKOPInfo("adj.u.changeHouseStatus"), params, listener, false, true);
    }

    public static BaseAsyncTask callTaxi(Context context, long communityId, int taxiType, int payType, long arrivalTime,
                                         String remark, String origin, String destination, String specificLocation,
                                         String picUrl, NotifyListener listener) {
        // Argument names and keys differ: payType goes to priceType, arrivalTime to expectTime,
        // origin and destination to start and end, specificLocation to areaName, and picUrl to
        // imags.
        RequestParams params = new RequestParams();
        params.put("communityId", communityId);
        params.put("taxiType", taxiType);
        params.put("priceType", payType);
        params.put("expectTime", arrivalTime);
        // An empty or null remark leaves content out; the other fields are put unconditionally.
        if (!TextUtils.isEmpty(remark))
            params.put("content", remark);
        params.put("start", origin);
        params.put("end", destination);
        params.put("areaName", specificLocation);
        params.put("imags", picUrl);
        return executeRequest(context, true, new APPKOPInfo("adj.c.callTaxi"), params, listener, false, true);
    }

    public static BaseAsyncTask getArea(Context context, long cityId, NotifyListener listener) {
        RequestParams params = new RequestParams();
        params.put("cityId", cityId);

        // Single cityId with useCache false and true in the last position.
        return executeRequest(context, true, new APPKOPInfo("adj.c.getArea"), params, listener, false, true);
    }

    /**
     * 添加任务
     */
    public static BaseAsyncTask addTask(Context context, String content, Long arriveTime, int rewardArea, String images, NotifyListener listener) {
        Log.d("fabuadd", content + AppSettings.getCacheTimestamp());

        RequestParams params = new RequestParams();
        // communityId comes from AppSettings.getCacheTimestamp(), as in getMyHouses.
        params.put("communityId", AppSettings.getCacheTimestamp());
        params.put("taskContent", content);

        // A null arriveTime omits expectTime instead of throwing on unboxing; the boxed Long lets
        // callers pass no time.
        if (arriveTime != null) {
            params.put("expectTime", arriveTime.longValue());
        }

        // rewardArea is sent under repairArea.
        params.put("repairArea", rewardArea);//报修区域
        // images is optional and dropped when null or empty.
        if (!TextUtils.isEmpty(images)) {
            params.put("images", images);
        }
        return executeRequest(context, true, new APPKOPInfo("com.selnora.addTask"), params, listener, false, true);

    }

    public static BaseAsyncTask taskPayment(Context context, Long taskId, Double payPrice, Integer payment, NotifyListener listener) {

        RequestParams params = new RequestParams();
        // All three boxed arguments are unboxed, so any null throws NullPointerException before
        // sending.
        params.put("taskId", taskId.longValue());
        params.put("payPrice", payPrice.doubleValue());
        params.put("payType", payment.intValue());

        return executeRequest(context, true, new APPKOPInfo("com.selnora.taskPayment"), params, listener, false, true);
    }

    /**
     * 评价报修工单
     */
    public static BaseAsyncTask evaluateTask(Context context, long taskId, int star, String comment, NotifyListener listener) {
        RequestParams params = new RequestParams();
        params.put("taskId", taskId);
        // Uses the serviceStar and serviceComment keys, unlike the star and comment keys of
        // evaluate.
        params.put("serviceStar", star);
        params.put("serviceComment", comment);
        return executeRequest(context, true, new APPKOPInfo("com.selnora.taskEvaluate"), params, listener, false, true);
    }

    /**
     * 获取主页帖子列表
     */
    public static BaseAsyncTask getHomePosts(Context context, long timeStamp, NotifyListener listener) {
        RequestParams params = new RequestParams();
        params.put("updateTime", timeStamp);
        // The page size is fixed at 10, and the timestamp is sent as updateTime.
        params.put("limit", 10);
        return executeRequest(context, true, new APPKOPInfo("adj.c.homePosts"), params, listener, false, false);
    }

    public static BaseAsyncTask getMyCarport(Context context, long communityId, NotifyListener listener) {
        RequestParams params = new RequestParams();
        // The carport and plate calls all send with both flags false.
        params.put("communityId", communityId);
        return executeRequest(context, true, new APPKOPInfo("com.selnora.getmycarport"), params, listener, false, false);

    }

    public static BaseAsyncTask addMyPlate(Context context, String plateNumber, long communityId, NotifyListener listener) {
        RequestParams params = new RequestParams();
        params.put("plateNumber", plateNumber);
        params.put("communityId", communityId);
        return executeRequest(context, true, new APPKOPInfo("com.selnora.addmyplate"), params, listener, false, false);

    }

    public static BaseAsyncTask delMyPlate(Context context, String plateId, Long communityId, NotifyListener listener) {
        RequestParams params = new RequestParams();
        // plateId is sent as carId, and communityId is unboxed, so a null throws.
        params.put("carId", plateId);
        params.put("communityId", communityId.longValue());
        return executeRequest(context, true, new APPKOPInfo("com.selnora.delmyplate"), params, listener, false, false);

    }

    /**
     * 搜索拼车请求数据
     *
     * @param lookContentType 请求类型
     * @param stratOrEndType  起点或终点类型
     * @param cityId          城市id
     * @param value           搜索的具体的地点名称
     * @param page            页码数
     * @param pageSize        分页大小
     */
    public static BaseAsyncTask searchTaxi(Context context, int lookContentType, int stratOrEndType, long cityId,
                                           String value, int page, int pageSize, NotifyListener listener) {
        OffsetParams params = new OffsetParams();
        // lookContentType goes under type, stratOrEndType under priceType and value under area.
        params.put("type", lookContentType);
        params.put("priceType", stratOrEndType);
        params.put("area", value);
        params.put("cityId", cityId);

        params.setPageSize(pageSize);
        params.put("page", page);
        return executeRequest(context, true, new APPKOPInfo("adj.c.searchTaxi"), params, listener, false, false);

    }

    public static BaseAsyncTask scoreProperty(Context context, long communityId, int averageScore, int publicClean, int greenClean, int equipmentClean,
                                              int carManager, int household, int safety,
                                              NotifyListener listener) {
        RequestParams requestParams = new RequestParams();
        // Each score goes under a differently named key: averageScore to publicSequence,
        // publicClean to communityClean, equipmentClean to deviceClean, carManager to carManage,
        // household to decorateManage and safety to safeManage.
        requestParams.put("communityId", communityId);
        requestParams.put("publicSequence", averageScore);
        requestParams.put("communityClean", publicClean);
        requestParams.put("greenClean", greenClean);
        requestParams.put("deviceClean", equipmentClean);
        requestParams.put("carManage", carManager);
        requestParams.put("decorateManage", household);
        requestParams.put("safeManage", safety);

        return executeRequest(context, true, new APPKOPInfo("adj.c.scoreProperty"), requestParams, listener, false, true);

    }

    //根据城市获取超市
    public static BaseAsyncTask getShopsByCity(Context context, Long cityId, NotifyListener listener) {
        RequestParams requestParams = new RequestParams();
        // cityId is unboxed, so a null throws NullPointerException before sending.
        requestParams.put("cityId", cityId.longValue());

        return executeRequest(context, true, new APPKOPInfo("com.selnora.getShoByCity"), requestParams, listener, false, false);

    }

    public static BaseAsyncTask queryBanRule(Context context, Long shopId, NotifyListener listener) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("shopId", shopId.longValue());

        // useCache is true here, while queryRule sends the same shopId key with false.
        return executeRequest(context, true, new APPKOPInfo("com.selnora.queryBanRule"), requestParams, listener, true, false);

    }

    //获取超市分类，shopId 取自已保存的设置而非参数
    public static BaseAsyncTask getShopCategory(Context context, Long cityId, NotifyListener listener) {
        RequestParams requestParams = new RequestParams();
        // The stored value's longValue() is called directly, so a null setting throws
        // NullPointerException.
        requestParams.put("shopId", AppSettings.getLastSyncTime().longValue());

        return executeRequest(context, true, new APPKOPInfo("com.selnora.getCategory"), requestParams, listener, false, false);

    }

    public static BaseAsyncTask queryRule(Context context, Long shopId, NotifyListener listener) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("shopId", shopId.longValue());
        return executeRequest(context, true, new APPKOPInfo("com.selnora.queryRule"), requestParams, listener, false, false);

    }

    //获取推荐商品详情
    public static BaseAsyncTask getRecommendDetail(Context context, Long shopId, NotifyListener listener) {

        Log.d("lenghuoCart", "推荐菜品详情的入参是" + shopId);

        RequestParams requestParams = new RequestParams();
        // shopId is unboxed before sending.
        requestParams.put("shopId", shopId.longValue());
        return executeRequest(context, true, new APPKOPInfo("com.selnora.quyRecomm"), requestParams, listener, false, false);

    }

    //获取渠道详情
    public static BaseAsyncTask getChannelDetail(Context context, Long id, Long shopId, NotifyListener listener) {

        Log.d("lenghuoCart", "进入频道详情页的id=" + id);
        Log.d("caipinxiangqing", "" + id);
        RequestParams requestParams = new RequestParams();
        // id and shopId are both unboxed; useCache is true.
        requestParams.put("id", id.longValue());
        requestParams.put("shopId", shopId.longValue());
        return executeRequest(context, true, new APPKOPInfo("com.selnora.quyRecommDet"), requestParams, listener, true, false);

    }

    /**
     * 添加订单评价
     */
    public static BaseAsyncTask addComment(Context context, String orderId, String contentText, String uriStr, int levelDispath, int levelPrice, NotifyListener listener) {
        RequestParams requestParams = new RequestParams();

        // levelDispath goes under dispatchService and levelPrice under productQt; both flags are
        // true.
        requestParams.put("orderId", orderId);
        requestParams.put("content", contentText);
        requestParams.put("contentImg", uriStr);
        requestParams.put("dispatchService", levelDispath);
        requestParams.put("productQt", levelPrice);

        return executeRequest(context, true, new APPKOPInfo("com.selnora.addcomment"), requestParams, listener, true, true);

    }

    //获取订单详情
    public static BaseAsyncTask getOrderDetail(Context context, String orderId, NotifyListener listener) {

        RequestParams requestParams = new RequestParams();

        // Sends the order id as a string with both flags true.
        requestParams.put("orderId", orderId);

        return executeRequest(context, true, new APPKOPInfo("com.selnora.orderDetail"), requestParams, listener, true, true);

    }

    //获取订单核销码
    public static BaseAsyncTask getOrderConsumeInfo(Context context, String orderId, NotifyListener listener) {

        RequestParams requestParams = new RequestParams();

        requestParams.put("orderId", orderId);

        // Same method and version as getOrderConsume, but with false in both flag positions.
        return executeRequest(context, true, new APPKOPInfo("adj.O.orderConsume", "1.0.1"), requestParams, listener, false, false);

    }

    //根据菜品查询菜品属性信息
    public static BaseAsyncTask getFoodData(Context context, Long itemId, NotifyListener listener) {

        RequestParams requestParams = new RequestParams();

        // itemId is unboxed; useCache is true.
        requestParams.put("itemId", itemId.longValue());

        return executeRequest(context, true, new APPKOPInfo("com.selnora.getFoodData"), requestParams, listener, true, false);

    }

    //查询用户须知信息
    public static BaseAsyncTask queryBuyMessages(Context context, NotifyListener listener) {

        RequestParams requestParams = new RequestParams();
        // An empty RequestParams with both flags true.
        return executeRequest(context, true, new APPKOPInfo("com.selnora.queryBuyMes"), requestParams, listener, true, true);

    }

    private static BaseAsyncTask executeRequest(Context context, boolean showLoading, MapEntity token, MapEntity appKey,
                                                NotifyListener listener, boolean useCache, boolean showFailedTip) {
        // Passes the caller's two flags through and null as the third sendRequest argument. The
        // parameter named token receives the APPKOPInfo, and the one named appKey receives the
        // request parameters.
        return NetUtils.sendRequest(context, showLoading, null, token, appKey, listener, useCache, showFailedTip);
    }

    private static BaseAsyncTask executeRequestWithDefaults(Context context, boolean showLoading, MapEntity token, MapEntity appKey,
                                                            NotifyListener listener, boolean useCache) {
        // Same as executeRequest with the last flag fixed at true, so executeRequest with a given
        // useCache and true sends exactly what this helper sends.
        return NetUtils.sendRequest(context, showLoading, null, token,
                appKey, listener, useCache, true);
    }

    public static BaseAsyncTask getTreeFoods(Context context, long cateId, NotifyListener listener) {
        RequestParams params = new RequestParams();
        // isShow is fixed at 1 alongside the category id.
        params.put("categoryId", cateId);
        params.put("isShow", 1);
        return executeRequest(context, true, new APPKOPInfo("com.selnora.getTreeFoods"), params, listener, true, false);
    }

    //根据超市id获取超市分类
    public static BaseAsyncTask getShopCategoryByShopId(Context context, long shopId, NotifyListener listener) {
        RequestParams params = new RequestParams();
        params.put("shopId", shopId);
        // Same remote method as getShopCategory, but shopId comes from the argument instead of
        // saved settings.
        return executeRequest(context, true, new APPKOPInfo("com.selnora.getCategory"), params, listener, false, false);
    }

    /**
     * 获取商品列表
     *
     * @param skuId    关键字
     * @param pageNo   页码
     * @param pageSize 分页大小
     */
    public static BaseAsyncTask getFoodList(Context context, String skuId, Integer pageNo, Integer pageSize, NotifyListener listener) {
        PageParams params = new PageParams();
        // The skuId text goes under name. Paging uses PageParams with pagenew, as in queryList.
        params.put("name", skuId);
        params.put("pagenew", pageNo.intValue());
        params.setPageSize(pageSize.intValue());
        return executeRequestWithDefaults(context, true, new APPKOPInfo("com.selnora.getFoodList"), params, listener, false);
    }

    /**
     * 添加或更新购物车物品
     */
    public static BaseAsyncTask addShopCart(Context context, Long skuId, Long quantity, Integer isNumber, NotifyListener listener) {
        RequestParams params = new RequestParams();
        // quantity goes under count and isNumber under isCount; all three boxed arguments are
        // unboxed.
        params.put("skuId", skuId.longValue());
        params.put("count", quantity.longValue());
        params.put("isCount", isNumber.intValue());
        return executeRequest(context, true, new APPKOPInfo("com.selnora.addShopCart"), params, listener, true, false);
    }

    /**
     * 删除购物车物品。
     *
     * @param shoppingCartIds 购物车id
     */
    public static BaseAsyncTask deleteShopCart(Context context, String shoppingCartIds, NotifyListener listener) {
        RequestParams params = new RequestParams();
        // The ids are sent as one string, exactly as given; no splitting or joining happens here.
        params.put("shoppingCartIds", shoppingCartIds);
        return executeRequest(context, true, new APPKOPInfo("com.selnora.delShopCart"), params, listener, false, false);
    }

    /**
     * 删除该用户的所有购物车物品。
     */
    public static BaseAsyncTask deleteCartByHId(Context context, NotifyListener listener) {
        RequestParams params = new RequestParams();
        // An empty RequestParams; the remote method name alone identifies the operation.
        return executeRequest(context, true, new APPKOPInfo("com.selnora.delCartByHId"), params, listener, false, false);
    }

    /**
     * 获取购物车
     */
    public static BaseAsyncTask getShopCart(Context context, Integer isNumber, NotifyListener listener) {
        RequestParams params = new RequestParams();
        // isNumber is unboxed and sent under isCount, as in addShopCart.
        params.put("isCount", isNumber.intValue());
        return executeRequest(context, true, new APPKOPInfo("com.selnora.getShopCart"), params, listener, true, false);
    }

    /**
     * 购物车合并
     */
    public static BaseAsyncTask mergeShopCart(Context context, NotifyListener listener) {
        RequestParams params = new RequestParams();
        // No parameters, with both flags false.
        return executeRequest(context, true, new APPKOPInfo("com.selnora.mergShopCart"), params, listener, false, false);
    }

    /**
     * 获取订单数量
     */
    public static BaseAsyncTask getOrderCount(Context context, NotifyListener listener) {
        RequestParams params = new RequestParams();
        // Pins version "1.0.0" explicitly and sends no parameters.
        return executeRequest(context, true, new APPKOPInfo("com.selnora.orderCount", "1.0.0"), params, listener, false, false);
    }

    /**
     * 获取对应状态的订单列表
     *
     * @param status   订单状态，为0时不传
     * @param pageNum  页数
     * @param pageSize 页大小
     */
    public static BaseAsyncTask getOrdersByStatus(Context context, Integer status, Integer pageNum, Integer pageSize, NotifyListener l) {
        OffsetParams params = new OffsetParams();
        // Unboxing happens in the comparison, so a null status throws instead of meaning no
        // filter.
        if (status.intValue() != 0) {
            params.put("status", status.intValue());
        }
        params.put("page", pageNum.intValue());
        params.setPageSize(pageSize.intValue());
        // Same adj.O.orders method as getOrders, but at version "1.0.1" with offset paging instead
        // of the PostOrderInfo entity.
        return executeRequestWithDefaults(context, true, new APPKOPInfo("adj.O.orders", "1.0.1"), params, l, false);
    }

    /**
     * 获取订单售后服务列表
     */
    public static BaseAsyncTask getRefundList(Context context, Integer pageNum, Integer pageSize, NotifyListener l) {
        OffsetParams params = new OffsetParams();
        // Offset-paged by page and setPageSize with no other filters.
        params.put("page", pageNum.intValue());
        params.setPageSize(pageSize.intValue());
        return executeRequestWithDefaults(context, true, new APPKOPInfo("com.selnora.getRefuList"), params, l, false);
    }

    /**
     * 申请订单退款
     */
    public static BaseAsyncTask applyRefund(Context context, String orderDetailId, String refundQuantity, String refundPrice, String refundReason, String refundImages, String refundKey, NotifyListener l) {
        RequestParams params = new RequestParams();
        params.put("orderDetailId", orderDetailId);
        params.put("refundQuantity", refundQuantity);
        params.put("refundPrice", refundPrice);
        params.put("refundReason", refundReason);
        params.put("refundImag", refundImages);
        // refundKey is sent as uniqueKey; every value is a string passed through unchanged.
        params.put("uniqueKey", refundKey);

        // applyRefund, getRefundPrice and reCheckRefund all use version "1.0.0" with both flags
        // true.
        return executeRequest(context, true, new APPKOPInfo("com.selnora.applyRefund", "1.0.0"), params, l, true, true);
    }

    /**
     * 获取订单退款金额
     */
    public static BaseAsyncTask getRefundPrice(Context context, String orderId, int quantity, NotifyListener l) {
        RequestParams params = new RequestParams();
        // orderId is sent under orderDetailId, the same key that applyRefund and reCheckRefund
        // use; quantity goes as a number under refundQuantity.
        params.put("orderDetailId", orderId);
        params.put("refundQuantity", quantity);
        return executeRequest(context, true, new APPKOPInfo("com.selnora.getRefuPrice", "1.0.0"), params, l, true, true);
    }

    /**
     * 重新申请订单退款
     *
     * @param orderDetailId 订单详情Id
     */
    public static BaseAsyncTask reCheckRefund(Context context, String orderDetailId, NotifyListener l) {
        RequestParams params = new RequestParams();
        // Sends only the detail id to re-request a refund check.
        params.put("orderDetailId", orderDetailId);
        return executeRequest(context, true, new APPKOPInfo("com.selnora.apReCheck", "1.0.0"), params, l, true, true);
    }

}
