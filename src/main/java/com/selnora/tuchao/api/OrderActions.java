/*
 * Static helpers for the order and checkout screens: each one turns a user action on an order into
 * a dialog, a server request, a payment or a new screen. dispatchAction maps a numeric action id
 * to one handler. Most handlers ask for confirmation through DialogUtil, send an ApiRequests call
 * and act only when the callback reports ErrorCode.NO_ERROR. Checkout runs submitOrder, then
 * placeOrder, then startPayment; its callback, handlePlaceOrderResult, splits into item-error
 * handling, group routing or handlePayResult. handlePayResult is shared with payOrder: it runs the
 * caller's cart-clearing listener first, then updates the stored score and opens a result page or
 * asks for payment again.
 */
package com.selnora.tuchao.api;

import almedex.adjcommon.base.entity.UserInfo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import almedex.adjcommon.error.ErrorCode;
import almedex.adjcommon.utils.PriceFormatter;

import com.selnora.tuchao.AppConfig;
import com.selnora.tuchao.R;
import com.selnora.tuchao.payment.OrderPayment;
import com.selnora.tuchao.pay.wechat.WechatPayHelper;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.cart.CartManager;
import com.selnora.tuchao.config.OnlineConfig;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.link.UrlRouter;
import com.selnora.tuchao.wechat.WxShareHelper;
import com.selnora.tuchao.modules.contract.CheckoutContract;
import com.selnora.tuchao.modules.main.home.activity.DeliveryDetailActivity;
import com.selnora.tuchao.modules.main.home.activity.MapActivity;
import com.selnora.tuchao.modules.main.home.activity.PaySuccessActivity;
import com.selnora.tuchao.modules.main.home.adapter.ShareAdapter;
import com.selnora.tuchao.modules.main.market.bean.OrderShopList;
import com.selnora.tuchao.modules.main.market.new_classify.activity.MyEvaluateActivity;
import com.selnora.tuchao.modules.main.mine.activity.CommentActivity;
import com.selnora.tuchao.modules.main.mine.activity.OrderDetailActivity;
import com.selnora.tuchao.modules.main.mine.activity.RefundActivity;
import com.selnora.tuchao.storage.entity.BannerInfo;
import com.selnora.tuchao.storage.entity.CartGoodInfo;
import com.selnora.tuchao.storage.entity.ExpressAddressInfo;
import com.selnora.tuchao.storage.entity.OrderBriefInfo;
import com.selnora.tuchao.storage.entity.OrderDetailInfo;
import com.selnora.tuchao.storage.entity.PlaceOrderErrorInfo;
import com.selnora.tuchao.storage.entity.PlaceOrderErrorsInfo;
import com.selnora.tuchao.storage.entity.ShopBriefInfo;
import com.selnora.tuchao.storage.entity.StewardInfo;
import com.selnora.tuchao.storage.entity.post.PostPrePayInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import ycw.base.callback.NotifyListener;
import ycw.base.ui.popup.ContentPopupWindow;
import ycw.base.util.JsonUtils;

/**
 * Has no fields, so each method works only from its arguments and from the stores it calls, such
 * as CartManager and AppSettings.
 */
public class OrderActions {

    /**
     * 通过Action进行分发
     */
    public static void dispatchAction(final Context context, int actionId, final OrderDetailInfo info,
                                      final NotifyListener l) {
        // Each of the 15 ids runs exactly one handler, and any other id falls to default and does
        // nothing. Only id 10 checks info for null here, so the other handlers receive info as
        // given. Id 6 casts context to Activity, so the context must be one for that action.
        switch (actionId) {
            case 1:
                //取消订单
                confirmCancelOrder(context, info, l);
                break;

            case 5:
                //确认收货
                receiveOrder(context, info);
                break;
            case 14:// 确认接单
                acceptOrder(context, info, l);
                break;
            case 4:
                //立刻评价
                evaluateOrderDetail(context, info);
                break;
            case 6:
                //立即付款
                payOrder((Activity) context, info);
                break;
            case 10:
                //联系店家
                if (info != null) {
                    contactShop(context, info.getShopInfo(), false);
                }
                break;
            case 9:
                //呼叫管家
                callSteward(context, info);
                break;
            case 8:
                //呼叫客服
                callServiceMobile(context, info);
                break;
            case 3:
                //分享红包
                shareOrder(context, info);
                break;
            case 2:
                //返回首页
                returnToHome(context, info);
                break;
            case 11:
                //退款仲裁
                arbitrateOrRefund(context, info);
                break;
            case 7:
                //商店地图
                showShopMap(context, info);
                break;
            case 12:
                //退款
                openRefund(context, info);
                break;
            case 13:
                openOrderWeb(context, info);
                break;
            case 15: //分店接单
                acceptOrderWithBranch(context, info, l);
                break;
            default:
                break;
        }
    }

    private static void acceptOrder(final Context context, final OrderDetailInfo info, final NotifyListener l) {
        DialogUtil.showAlertDialog(context, R.string.are_you_sure_to_accept_this_order, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Runs only after the user confirms. It sends the order id together with
                // AppCommand.getCacheValue of the shop id. l is called only on NO_ERROR and
                // without a null check, so callers of id 14 must pass one.
                ApiRequests.consumerToShopOrder(context, info.getId(),
                        AppCommand.getCacheValue(info.getShopInfo().getId()), new NotifyListener() {
                            @Override
                            public void onNotify(Object sender, Object data) {
                                if (sender == ErrorCode.NO_ERROR) {
                                    l.onNotify(sender, data);
                                }
                            }
                        });
            }
        });
    }

    private static void acceptOrderWithBranch(final Context context, final OrderDetailInfo info, final NotifyListener l) {
        DialogUtil.showResourceDialog(context, R.string.are_you_sure_to_accept_this_order, R.string.please_enter_subbranch_id, 2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog hands the entered branch code over as the clicked view's tag. An
                // empty entry shows the hint toast and sends nothing.
                String branchId = (String) v.getTag();
                if (TextUtils.isEmpty(branchId)) {
                    CommonUtils.showToastRes(context, R.string.please_enter_subbranch_id);
                } else {
                    // Two requests are chained: checkPartnerChannel first checks the branch code
                    // against the shop id, and only its result decides whether consumerToShopOrder
                    // is sent. Long.parseLong needs the entry to be numeric.
                    ApiRequests.checkPartnerChannel(context, info.getShopInfo().getId(), Long.parseLong(branchId), new NotifyListener() {
                        @Override
                        public void onNotify(Object sender, Object data) {
                            if (sender == ErrorCode.NO_ERROR) {
                                // The response body is read as a single int. 0 takes the first
                                // branch, and any other value sends the branch code, as the
                                // unparsed string, as the accept value.
                                Integer isValidId = JsonUtils.fromJson(data.toString(), int.class);
                                if(isValidId == 0)
                                    CommonUtils.openUrl(context, "请输入正确的分店编码!");
                                else {
                                    ApiRequests.consumerToShopOrder(context, info.getId(), branchId, new NotifyListener() {
                                        @Override
                                        public void onNotify(Object sender2, Object data2) {
                                            if (sender2 == ErrorCode.NO_ERROR) {
                                                l.onNotify(sender2, data2);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 打开查看详细记录的页面
     */
    public static void openOrderWeb(Context context, OrderDetailInfo info) {
        // Returns silently when info or its shop is missing.
        if (info == null || info.getShopInfo() == null) {
            return;
        }
        boolean isYhd = info.getShopInfo().isYHD();
        String id = String.valueOf(info.getId());
        if (isYhd) {
            // The delivery steps of a YHD order are shown by the app itself.
            ActivityLauncher.startActivityWithExtras(context, DeliveryDetailActivity.class,
                    new UrlParams().put("order_id", id));
        } else {
            // Other orders open a web page whose URL is the online app URL with the order id
            // appended, e.g. the base URL followed by 1024 for order 1024. The route is tagged
            // "OrderCommad".
            UrlRouter.getInstance().openUrl(context, OnlineConfig.getAppUrl(context) + id,
                    "OrderCommad");
        }
    }

    /**
     * 打开退款页面
     */
    public static void openRefund(Context context, OrderDetailInfo info) {
        // Shares RefundActivity with arbitrateOrRefund: refund true selects this mode, and that
        // method passes false. info must be non-null.
        ActivityLauncher.startActivityWithExtras(context, RefundActivity.class,
                new UrlParams().put("id", info.getId()).put("refund", true));
    }

    /**
     * 取消订单
     */
    public static void confirmCancelOrder(final Context context, final OrderDetailInfo info, final NotifyListener l) {
        DialogUtil.showAlertDialog(context, R.string.are_you_sure_to_cancel_this_order, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The listener is called with null sender and data as soon as the user confirms,
                // before the request goes out. It is never told the result; success only shows a
                // toast and refreshes user info.
                if (l != null) {
                    l.onNotify(null, null);
                }
                ApiRequests.cancelOrder(context, info.getId(), new NotifyListener() {
                    @Override
                    public void onNotify(Object sender, Object data) {
                        if (sender == ErrorCode.NO_ERROR) {
                            CommonUtils.showToastRes(context, R.string.cancel_order_succeed);
                            AppCommand.refreshUserInfo(context);
                        }
                    }
                });
            }
        });
    }

    /**
     * 取消订单
     */
    public static void cancelOrder(final Context context, final String id, final NotifyListener l) {
        DialogUtil.showOptionDialog(context, false, "", "是否取消该订单？", "是", "否", new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Unlike confirmCancelOrder, l (if given) can be called twice: once with nulls
                // when the user confirms, and again with the real sender and data only on
                // NO_ERROR.
                if (l != null) {
                    l.onNotify(null, null);
                }
                ApiRequests.cancelOrder(context, id, new NotifyListener() {
                    @Override
                    public void onNotify(Object sender, Object data) {
                        if (sender == ErrorCode.NO_ERROR) {
                            if (l != null) {
                                l.onNotify(sender, data);
                            }
                            CommonUtils.showToastRes(context, R.string.cancel_order_succeed);
                            AppCommand.refreshUserInfo(context);
                        }
                    }
                });
            }
        }, new View.OnClickListener() {

            // The negative choice sends no request.
            @Override
            public void onClick(View view) {
            }
        });
    }


    /**
     * 确认完成订单
     */
    public static void confirmReceipt(final Context context, final String orderId, final boolean isFenShop) {
        DialogUtil.showOptionDialog(context, true, context.getString(R.string.title_order_accept),
                context.getString(R.string.content_order_accept),
                context.getString(R.string.ok),
                context.getString(R.string.cancel),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Reported on confirm, before either request is made, so it counts
                        // confirmations rather than successful receipts.
                        AnalyticsHelper.reportEvent(context, "kUMConfirmReceived");
                        // isFenShop picks the request: getOrderConsume when true, signOrder
                        // otherwise. Both branches then, only on NO_ERROR, refresh user info and
                        // open MyEvaluateActivity with the same order_id extra.
                        if (isFenShop) {
                            ApiRequests.getOrderConsume(context, orderId, new NotifyListener() {
                                @Override
                                public void onNotify(Object sender, Object data) {
                                    if (sender == ErrorCode.NO_ERROR) {
                                        AppCommand.refreshUserInfo(context);
                                        Intent intent = new Intent(context, MyEvaluateActivity.class);
                                        intent.putExtra("order_id", orderId);
                                        context.startActivity(intent);
                                    }
                                }
                            });

                        } else {
                            ApiRequests.signOrder(context, orderId, new NotifyListener() {
                                @Override
                                public void onNotify(Object sender, Object data) {
                                    if (sender == ErrorCode.NO_ERROR) {
                                        AppCommand.refreshUserInfo(context);
                                        Intent intent = new Intent(context, MyEvaluateActivity.class);
                                        intent.putExtra("order_id", orderId);
                                        context.startActivity(intent);
                                    }
                                }
                            });
                        }
                    }
                },
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                    }
                });
    }

    /**
     * 确认收货
     */
    public static void receiveOrder(final Context context, final OrderDetailInfo info) {
        // info.isToHome() is the value that chooses the request path in confirmReceipt.
        boolean isFenShop = info.isToHome();
        confirmReceipt(context, info.getId(), isFenShop);
    }

    /**
     * 确认收货
     */
    public static void receiveShopOrder(final Context context, final OrderShopList orderShopList) {
        // Orders from the shop list always take the getOrderConsume path.
        boolean isFenShop = true;
        confirmReceipt(context, orderShopList.getOrderId(), isFenShop);
    }

    /**
     * 立刻评价
     */
    public static void evaluateOrder(final Context context, final String orderId) {
        AnalyticsHelper.reportEvent(context, "kUMEstimateOrder");
        // context is cast to Activity, so it must be one. The result comes back to that Activity
        // under request code 11.
        ActivityLauncher.startActivityForResultWithExtras((Activity) context, CommentActivity.class,
                new UrlParams().put("id", orderId), 11);

    }

    /**
     * 立刻评价
     */
    public static void evaluateOrderDetail(final Context context, final OrderDetailInfo info) {
        // info must be non-null, since its id is read here.
        evaluateOrder(context, info.getId());
    }

    /**
     * 呼叫管家
     */
    public static void callSteward(final Context context, final OrderDetailInfo info) {
        // Any error code, null data, an unparsable body or a missing mobile ends silently. A found
        // steward number is shown as a toast message.
        ApiRequests.getOrderSteward(context, info.getId(), new NotifyListener() {

            @Override
            public void onNotify(Object sender, Object data) {
                if (sender == ErrorCode.NO_ERROR) {
                    if (data != null) {
                        StewardInfo stewardInfo = JsonUtils.fromJson(data.toString(), StewardInfo.class);
                        if (stewardInfo != null && stewardInfo.getMobile() != null) {
                            //呼叫管家电话
                            String mobile = stewardInfo.getMobile();
                            CommonUtils.showToastMessage(context, mobile);
                        }
                    }
                }
            }
        });
    }

    /**
     * 联系商店
     */
    public static void contactShop(final Context context, final ShopBriefInfo shop, final boolean isReport) {
        if (shop == null) {
            return;
        }
        String mobile;
        // Prefers the service mobile and falls back to the telephone. When both are empty, no
        // dialog is shown.
        if (!TextUtils.isEmpty(shop.getServiceMobile())) {
            mobile = shop.getServiceMobile();
        } else {
            mobile = shop.getTelephone();
        }
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        final String phone = mobile;
        // Item 0 is the number and item 1 the shop address entry; the which index below selects
        // between them.
        DialogUtil.showItemsDialog(context, new CharSequence[]{mobile,
                CommonUtils.getResString(context, R.string.shop_addr)}, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // isReport only controls the analytics events. The actions run either way.
                    if (isReport) {
                        AnalyticsHelper.reportEvent(context, "kUMContactStoreToCall");
                    }
                    CommonUtils.showToastMessage(context, phone);

                } else {
                    if (isReport) {
                        AnalyticsHelper.reportEvent(context, "kUMContactStoreToApproach");
                    }
                    double longi = shop.getLongi();
                    double lati = shop.getLati();
                    // A shop at 0,0 is treated as having no location, so the map opens when at
                    // least one coordinate is nonzero. For example, longi 0 with lati 31.2 still
                    // opens it, while 0 and 0 do nothing.
                    if (longi != 0 || lati != 0) {
                        ActivityLauncher.startActivityWithExtras(context, MapActivity.class,
                                new UrlParams().put("lati", lati).put("longi", longi)
                                        .put("title", shop.getAddress()));
                    }
                }

            }
        });
    }

    /**
     * 呼叫客服
     */
    public static void callServiceMobile(Context context, OrderDetailInfo info) {
        // Shows the order's service number as a toast. info must be non-null.
        CommonUtils.showToastMessage(context, info.getServiceMobile());
    }

    /**
     * 拨打店家电话
     */
    public static void callShop(Context context, OrderShopList orderShopList) {
        // Shows the shop number from the shop-list entry as a toast. orderShopList must be
        // non-null.
        CommonUtils.showToastMessage(context, orderShopList.getShopMobile());
    }

    /**
     * 立即付款
     */
    public static void payOrder(final Activity activity, final OrderDetailInfo info) {
        // R.array.pay supplies the choices. The tapped index is compared with the index of channel
        // 1, and every other index goes to the WeChat helper.
        DialogUtil.showArrayDialog(activity, R.array.pay, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Passed to handlePayResult, which calls it first on every result. The shop's
                // goods are therefore removed from the cart whatever the payment outcome.
                final NotifyListener refresh = new NotifyListener() {
                    @Override
                    public void onNotify(Object sender, Object data) {
                        CartManager.removeShopGoodsById(info.getShopInfo().getId(), info.isCartable());
                    }
                };
                if (which == AppConfig.PayChannel.channelToIndex(1)) {
                    OrderPayment.payOrder(activity, info, new NotifyListener() {
                        @Override
                        public void onNotify(Object errCode, Object data) {
                            OrderActions.handlePayResult(activity, errCode, data, refresh);
                        }
                    });
                } else {
                    WechatPayHelper.payReplaceOrder(activity, info, new NotifyListener() {
                        @Override
                        public void onNotify(Object errCode, Object data) {
                            OrderActions.handlePayResult(activity, errCode, data, refresh);
                        }
                    });
                }
            }
        });

    }


    /**
     * 分享红包
     */
    public static void shareOrder(final Context context, final OrderDetailInfo info) {

        // Only NO_ERROR builds the popup. The body is parsed into a BannerInfo whose url, title,
        // subtitle and image feed the share call.
        ApiRequests.shareHongbao(context, info.getId(), new NotifyListener() {

            @Override
            public void onNotify(Object sender, Object data) {
                if (sender == ErrorCode.NO_ERROR) {
                    final BannerInfo banner = JsonUtils.fromJson(data.toString(), BannerInfo.class);

                    View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
                    final ContentPopupWindow popup = new ContentPopupWindow(view,
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), null);
                    popup.setAnimationStyle(R.style.pop_enter_exit_anim);
                    GridView gridView = (GridView) view.findViewById(R.id.gridview_share);
                    gridView.setAdapter(new ShareAdapter(context));
                    // Tapping any cell closes the popup first. Position 0 passes true to
                    // shareWebpageWithImageUrl, and every other position passes false.
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            popup.dismiss();
                            WxShareHelper.shareWebpageWithImageUrl(context, "hongbao", banner.getUrl(), banner.getTitle(),
                                    position == 0, banner.getSubTitle(), banner.getImg());
                        }
                    });
                    // context is cast to Activity here. The popup is not shown if that Activity is
                    // already finishing when the response arrives.
                    if (!((Activity) context).isFinishing()) {
                        popup.showAtGravity(Gravity.BOTTOM);
                    }

                }
            }
        });
    }

    public static String encodeText(final String text) {
        // Delegates the text to PriceFormatter.format and returns its result unchanged.
        return PriceFormatter.format(text);
    }

    /**
     * 打开地图
     */
    public static void showShopMap(Context context, OrderDetailInfo info) {
        // Opens the map only for a non-null info whose shop id is positive. It is titled with the
        // shop name, while contactShop titles the map with the address.
        if (info != null && info.getShopInfo().getId() > 0) {
            ActivityLauncher.startActivityWithExtras(context, MapActivity.class,
                    new UrlParams().put("lati", info.getShopInfo().getLati())
                            .put("longi", info.getShopInfo().getLongi()).put("title", info.getShopInfo().getShopName()));
        }
    }

    /**
     * 退款仲裁
     */
    public static void arbitrateOrRefund(final Context context, final OrderDetailInfo info) {
        boolean isToHome = info.isToHome();
        // info must be non-null, since isToHome() is read before any dialog. To-home orders
        // confirm first and then send refundOrArbitrate with false, 0 and two nulls. Other orders
        // open RefundActivity with refund false.
        if (isToHome) {
            DialogUtil.showAlertDialog(context, R.string.are_you_sure_to_arbitrate, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (info != null) {
                        ApiRequests.refundOrArbitrate(context, false, info.getId(), 0, null, null, new NotifyListener() {

                            @Override
                            public void onNotify(Object sender, Object data) {
                                if (sender == ErrorCode.NO_ERROR) {
                                    CommonUtils.showToastRes(context, R.string.tohome_order_refund_arbitrating);
                                    AppCommand.refreshUserInfo(context);
                                }
                            }

                        });
                    }

                }
            });
        } else {
            ActivityLauncher.startActivityWithExtras(context, RefundActivity.class,
                    new UrlParams().put("id", info.getId()).put("refund", false));
        }
    }

    /**
     * 返回首页
     */
    public static void returnToHome(Context context, OrderDetailInfo info) {
        AppCommand.openMainActivity();
    }

    /**
     * Counts where the order page was opened from ("default" when not given).
     */
    public static void handleFrom(CheckoutContract.CheckoutPresenter presenter,
                                  CheckoutContract.CheckoutView view, String from) {
        if (TextUtils.isEmpty(from)) {
            from = "default";
        }
        AnalyticsHelper.reportEventWithValue(presenter.getViewContext(), "kUMOrderFrom", from);
    }

    /**
     * 提交订单
     *
     * @param params 数据统计参数
     */
    public static void submitOrder(CheckoutContract.CheckoutPresenter presenter,
                                   CheckoutContract.CheckoutView view,
                                   String params) {
        // When AppSettings.isGuideShown() is false, the login screen opens and the method returns
        // before the kUMPayConfirm event. That event is therefore only reported for calls that
        // pass this check.
        if (!AppSettings.isGuideShown()) {
            AppCommand.openLogin(presenter.getViewContext());
            return;
        }
        AnalyticsHelper.reportEventWithValue(presenter.getViewContext(), "kUMPayConfirm", params);

        // Without a network, only a message is shown; otherwise placeOrder runs.
        if (!CommonUtils.isNetworkConnected()) {
            presenter.showMessageRes(R.string.please_connect_and_retry);
        } else {
            placeOrder(presenter, view);
        }
    }

    private static void placeOrder(final CheckoutContract.CheckoutPresenter presenter, final CheckoutContract.CheckoutView view) {
        // setLoading(false) here is paired with setLoading(true) on each exit: the null payInfo
        // return below, and handlePlaceOrderResult once the payment callback arrives.
        presenter.setLoading(false);
        final Context context = presenter.getViewContext();
        PostPrePayInfo payInfo = view.buildPrePayInfo();
        // A null payInfo from the view means nothing is sent.
        if (payInfo == null) {
            presenter.setLoading(true);
            return;
        }
        // context is cast to Activity, and view.getCodeType() is passed on as the pay type.
        startPayment((Activity) context, payInfo,
                view.getCodeType(),
                new NotifyListener() {
                    @Override
                    public void onNotify(Object errCode, Object data) {
                        handlePlaceOrderResult(presenter, view, errCode, data);
                    }
                });
    }

    private static void handlePlaceOrderResult(CheckoutContract.CheckoutPresenter presenter, final CheckoutContract.CheckoutView view, Object errCode, Object data) {
        presenter.setLoading(true);
        Context context = presenter.getViewContext();
        // There are four outcomes. PLACE_ORDER_SUCCESS only rewrites the stored user info.
        // PLACE_ORDER_FAILED carries error data. GROUP_PAY_FAIL does nothing more. Any other code,
        // including GROUP_PAY_SUCCESS with an empty id, goes to handlePayResult.
        if (errCode == ErrorCode.PLACE_ORDER_SUCCESS) {
            syncUserInfo();

        } else if (errCode == ErrorCode.PLACE_ORDER_FAILED) {
            handlePlaceOrderErrors(presenter, view, data);
        } else if(errCode != ErrorCode.GROUP_PAY_FAIL) {//团购支付失败时保持原来状态
            if(errCode == ErrorCode.GROUP_PAY_SUCCESS) {//团购支付成功
                // For GROUP_PAY_SUCCESS, data holds the group id. A non-empty id is routed with
                // the "group" tag and the checkout closes without calling handlePayResult, so the
                // cart listener does not run on this path.
                String groupId = data.toString();
                if(!TextUtils.isEmpty(groupId)) {
                    UrlRouter.getInstance().openUrl(context, groupId, "group");
                    presenter.finishCheckout();
                    return;
                }
            }
            // The listener clears the view's shop goods, keyed by isPreSale(). handlePayResult
            // runs it first for every code it receives.
            handlePayResult((Activity) context, errCode, data, new NotifyListener() {
                @Override
                public void onNotify(Object sender, Object data) {
                    CartManager.removeShopGoods(view.getShopInfo(), view.isPreSale());
                }
            });
        }
    }

    private static void syncUserInfo() {
        // Reads the stored user, sets its score to the value it already holds, and saves the user
        // back with the current session id.
        UserInfo userInfo = AppSettings.getUserInfo();
        userInfo.setScore(userInfo.getScore());
        AppCommand.saveLoginData(AppSettings.getSessionId(), userInfo);
    }

    private static void handlePlaceOrderErrors(CheckoutContract.CheckoutPresenter presenter, CheckoutContract.CheckoutView view, Object data) {
        //下单失败或异常
        presenter.setLoading(true);
        // data is the JSON error body; a null parse does nothing. Code type 4 also hands the
        // server's price to the view as the new amount.
        PlaceOrderErrorsInfo infos = JsonUtils.fromJson(data.toString(), PlaceOrderErrorsInfo.class);
        if (infos != null) {
            if (view.getCodeType() == 4) {
                view.onAmountChanged(infos.getPrice());
            }
            List<PlaceOrderErrorInfo> orderErrors = infos.getLstError();
            // Item handling runs only when the error list is non-empty.
            if (orderErrors != null && orderErrors.size() > 0) {
                handleOrderItemErrors(presenter, view, orderErrors);
            }
        }
    }

    private static void handleOrderItemErrors(CheckoutContract.CheckoutPresenter presenter, CheckoutContract.CheckoutView view,
                                              List<PlaceOrderErrorInfo> orderErrors) {
        ShopBriefInfo shopInfo = view.getShopInfo();
        // isPreSale() is the cart key for both reads of this shop's goods.
        boolean isCartable = view.isPreSale();

        // The three lists are filled together, one entry per adjusted cart good, so index i refers
        // to the same good in each. buildErrorHtml relies on that alignment.
        List<OrderBriefInfo> errorBriefs = new ArrayList<>();
        List<String> errorMsg = new ArrayList<>();
        List<Integer> errorNum = new ArrayList<>();
        List<CartGoodInfo> cartGoodInfos = CartManager.getGoodsForShop(shopInfo, isCartable);
        for (CartGoodInfo cartGoodInfo : cartGoodInfos) {
            for (PlaceOrderErrorInfo orderError : orderErrors) {
                // A good is adjusted only when an error names its id and its cart count exceeds
                // the allowed count; the break stops at the first such error. For example, 5 in
                // the cart with 2 allowed gives numDiff 3 and sets the count to 2, while 0 allowed
                // removes the good.
                if (cartGoodInfo.getGoodInfo().getId() == orderError.getGoodId() &&
                        cartGoodInfo.getNum() > orderError.getCanBuyNumber()) {
                    int numDiff = cartGoodInfo.getNum() - orderError.getCanBuyNumber();
                    if (orderError.getCanBuyNumber() == 0) {
                        CartManager.removeGood(cartGoodInfo);
                    } else {
                        CartManager.setGoodNum(cartGoodInfo.getGoodInfo(), orderError.getCanBuyNumber());
                    }
                    OrderBriefInfo briefInfo = new OrderBriefInfo();
                    briefInfo.setQuantity(numDiff);
                    briefInfo.setTeamId(cartGoodInfo.getGoodInfo().getId());
                    briefInfo.setGoodInfo(cartGoodInfo.getGoodInfo());
                    errorBriefs.add(briefInfo);
                    errorMsg.add(orderError.getMsg());
                    errorNum.add(orderError.getCanBuyNumber());
                    break;
                }
            }
        }

        // The caller only reaches here with a non-empty list, so the refreshed cart is always
        // shown after the adjustments.
        if (orderErrors.size() > 0) {
            presenter.showCartGoods(CartManager.getGoodsForShop(shopInfo, isCartable));
        }

        // If no cart good matched any error, the order is submitted again through the view.
        // Otherwise the item errors and an HTML summary are shown instead.
        if (errorBriefs.size() > 0) {
            presenter.showItemErrors(orderErrors, errorBriefs);
            String errorText = buildErrorHtml(errorBriefs, errorNum, errorMsg);
            presenter.showErrorHtml("", errorText);
        } else {
            view.submitOrder();
        }
    }

    private static void startPayment(Activity activity, PostPrePayInfo payInfo, int payType, NotifyListener l) {
        // The pay type name from payInfo is mapped to a channel number. Channel 1 goes to
        // OrderPayment, with the same order string as both text arguments and null as the fourth;
        // every other channel goes to WechatPayHelper.
        int payChannel = AppConfig.PayChannel.nameToChannel(payInfo.getPayType());
        if (payChannel == 1) {//支付宝支付
            Log.d("payTest", "支付宝支付");
            OrderPayment.placeOrderAndPay(activity,
                    CommonUtils.getResString(activity, R.string.almedex_order),
                    CommonUtils.getResString(activity, R.string.almedex_order),
                    payInfo, null, payType, l);
        } else {//微信支付
            Log.d("payTest", "微信支付");
            WechatPayHelper.placeOrderAndPay(activity, payInfo, payType, l);
        }
    }

    /**
     * 处理支付结果
     */
    public static void handlePayResult(final Activity activity, Object errCode, Object data, final NotifyListener l) {
        // The listener runs before any check, with nulls, so callers' cart clearing happens on
        // success, failure and unknown codes alike. notifyResume also follows for every code.
        if (l != null) {
            l.onNotify(null, null);
        }
        AppCommand.notifyResume();
        if (errCode == ErrorCode.NO_ERROR) {
            //更新用户积分
            OrderDetailInfo orderInfo = JsonUtils.fromJson(data.toString(), OrderDetailInfo.class);
            UserInfo user = AppSettings.getUserInfo();
            float score = user.getScore();
            user.setScore(score + orderInfo.getScoreReturn());
            AppCommand.saveLoginData(AppSettings.getSessionId(), user);
            AppCommand.loginAndReport(activity);
            // A paid pickup order shows its code, shop and deadline on the pay success page.
            if (orderInfo.isToHome()) {
                openOrderDetail(activity, data.toString(), true);
            } else {
                ActivityLauncher.startActivityWithExtras(activity, PaySuccessActivity.class,
                        new UrlParams().put("detail", data.toString()));
            }
            activity.finish();
        } else {
            // The two WeChat codes add a toast. They and PAY_FAILED then share the repay path
            // below, and any other failure code only gets the listener and notifyResume.
            if (errCode == ErrorCode.WXPAY_NOT_INSTALLED) {
                CommonUtils.showToastRes(activity, R.string.please_install_weixinpay_first);
            } else if (errCode == ErrorCode.WXPAY_API_NOT_SUPPORTED) {
                CommonUtils.showToastRes(activity, R.string.please_update_weixin_first);
            }
            if (errCode == ErrorCode.PAY_FAILED ||
                    errCode == ErrorCode.WXPAY_NOT_INSTALLED ||
                    errCode == ErrorCode.WXPAY_API_NOT_SUPPORTED) {
                //需要重新支付
                String orderId = data.toString();
                // Here data is the order id. A non-empty id sends payOrder with false and, on
                // NO_ERROR with data, opens the order detail with both pay flags false. The
                // Activity finishes as soon as the request is sent, without waiting for it.
                if (orderId != null && !orderId.isEmpty()) {
                    ApiRequests.payOrder(activity, orderId, false, new NotifyListener() {
                        @Override
                        public void onNotify(Object errCode, Object data) {
                            if (errCode == ErrorCode.NO_ERROR) {
                                if (data != null) {
                                    openOrderDetail(activity, data.toString(), false);
                                }
                            }
                        }
                    });
                    activity.finish();
                }

            }

        }
    }

    private static void openOrderDetail(Context context, String extra, boolean isSuccess) {
        // A null extra opens nothing. isSuccess fills both the isPayResult and the isPaySuccess
        // extras.
        if (extra != null) {
            ActivityLauncher.startActivityWithExtras(context, OrderDetailActivity.class,
                    new UrlParams().put("isPayResult", isSuccess)
                            .put("isPaySuccess", isSuccess)
                            .put("detail", extra));
        }
    }

    public static String buildErrorHtml(List<OrderBriefInfo> errorBriefs, List<Integer> errorNum, List<String> errorMsg) {
        // Builds one small-font line, each starting with <br>, per adjusted good. A count of 0 or
        // less gives the removed-from-cart sentence, and a positive count gives the can-only-buy
        // sentence, e.g. 2 yields 仅能购买2份. errorNum and errorMsg must be at least as long as
        // errorBriefs.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < errorBriefs.size(); i++) {
            if (errorNum.get(i) <= 0) {
                builder.append("<br><small><font>" + errorBriefs.get(i).getGoodInfo().getName() + "由于" + errorMsg.get(i) + "被移除购物车</font></small>");
            } else {
                builder.append("<br><small><font>" + errorBriefs.get(i).getGoodInfo().getName() + "由于" + errorMsg.get(i)
                        + "仅能购买" + String.valueOf(errorNum.get(i)) + "份</font></small>");
            }
        }
        return builder.toString();
    }

    /**
     * 如果修改了地址，则设置当前地址
     */
    public static void updateExpressAddress(CheckoutContract.CheckoutPresenter presenter,
                                            CheckoutContract.CheckoutView view,
                                            ExpressAddressInfo expressAddress) {

        // A null address shows the add hint and hides the detail block. Otherwise the name,
        // combined address, express type and phone fill the detail block.
        if (expressAddress == null) {
            presenter.showAddExpressHint();
            presenter.hideExpressDetail();
        } else {
            int province = expressAddress.getExpressType();

            String name = expressAddress.getName();
            String address = expressAddress.getCombinedAddress();
            String phone = expressAddress.getTel();
            presenter.showExpressDetail();
            presenter.showExpressAddress(name, address, province, phone);
        }

        // Both branches end by recalculating the price and reloading the cart items.
        view.recalcPrice();
        view.loadCartItems();
    }

    public static void refreshView(CheckoutContract.CheckoutPresenter presenter) {
        // Delegates to the presenter's resetView.
        presenter.resetView();
    }
}
