/*
 * Holds the app-wide cart as static state and wraps the cart network calls around it. Each
 * successful add, delete or load response replaces cartResult with the parsed JSON. Depending on
 * the call and on type, it also stores the raw JSON in AppSettings, posts a CartNum event with the
 * new total and notifies the caller's CartCallback. getTotalCount and getItemsOfShop, which
 * ShopSelection relies on, read cartResult directly, so a load or add must have succeeded first.
 */
package com.selnora.tuchao.modules.main.market.cart;

import almedex.adjcommon.error.ErrorCode;
import almedex.adjcommon.base.entity.ResultInfo;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.selnora.tuchao.AppConfig;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.modules.main.market.bean.CartNum;
import com.selnora.tuchao.modules.main.market.bean.InvalidItemResult;
import com.selnora.tuchao.modules.main.market.bean.ShopAndItemResult;
import com.selnora.tuchao.modules.main.market.bean.ShoppingCartItemResult;
import com.selnora.tuchao.modules.main.market.bean.ShoppingCartResult;
import com.selnora.tuchao.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import ycw.base.AppUtils;
import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

/**
 * 用于管理购物车
 */
public class CartManager {
    // 每次网络端更新购物车后会得到一个全局的 cartResult
    private static ShoppingCartResult cartResult;
    /**
     * Starts as an empty list, so getShopItems returns empty rather than null before any cart is
     * parsed; getTotalCount and getItemsOfShop overwrite it as they read.
     */
    private static List<ShopAndItemResult> shopItems = new ArrayList<>();
    private static List<InvalidItemResult> invalidItems = new ArrayList<>();

    /**
     * Refreshes shopItems from cartResult when one exists, otherwise returns whatever list was
     * stored last.
     */
    public static List<ShopAndItemResult> getShopItems() {
        if (cartResult != null) {
            shopItems = cartResult.getShopAndItemList();
        }
        return shopItems;
    }

    /**
     * Sums getBuyCount over every line of every shop; for example, a shop with lines of 2 and 1
     * plus a shop with one line of 3 gives 6.
     */
    public static int getTotalCount() {
        int totalCount = 0;
        shopItems = cartResult.getShopAndItemList();
        if (shopItems != null) {
            for (int i = 0; i < shopItems.size(); i++) {
                List<ShoppingCartItemResult> items = shopItems.get(i).getItemList();
                for (int j = 0; j < items.size(); j++) {
                    totalCount += items.get(j).getBuyCount();
                }
            }
        }
        return totalCount;
    }

    /**
     * Same sum as getTotalCount, but over a caller-supplied list and without touching shared
     * state; a null list gives 0.
     */
    public static int sumBuyCount(List<ShopAndItemResult> shopAndItemResults) {
        int totalCount = 0;
        List<ShopAndItemResult> shopAndItemList = shopAndItemResults;
        if (shopAndItemList != null) {
            for (int i = 0; i < shopAndItemList.size(); i++) {
                List<ShoppingCartItemResult> items = shopAndItemList.get(i).getItemList();
                for (int j = 0; j < items.size(); j++) {
                    totalCount += items.get(j).getBuyCount();
                }
            }
        }
        return totalCount;
    }

    /**
     * Collects the lines of every shop whose boxed id equals shopId; if two entries share an id,
     * their lines are concatenated, and no match gives an empty list.
     */
    public static List<ShoppingCartItemResult> getItemsOfShop(Long shopId) {
        List<ShoppingCartItemResult> result = new ArrayList<>();
        shopItems = cartResult.getShopAndItemList();
        for (ShopAndItemResult shopAndItemResult : shopItems) {
            if (shopAndItemResult.getShopId().equals(shopId)) {
                result.addAll(shopAndItemResult.getItemList());
            }
        }
        return result;
    }

    /**
     * Offline, it only shows a toast and never calls back. Type 1 updates the cart and reports
     * only the add and the count; any other type also caches the JSON, posts CartNum and calls
     * onCartLoaded. A quantity of zero or less skips the success toast but still updates the cart.
     */
    public static void addToCart(final Context context, Long itemId, Long quantity, final Integer type, final CartCallback callback) {
        if (!CommonUtils.isNetworkConnected()) {
            CommonUtils.showToast("网络异常，请稍后再试");
        } else {
            ApiRequests.addShopCart(context, itemId, quantity, type, new NotifyListener() {
                @Override
                public void onNotify(Object obj, Object data) {
                    if (obj == ErrorCode.NO_ERROR) {
                        if (type == 1) {
                            if (quantity > 0) {
                                CommonUtils.showToast("商品已成功添加到购物车");
                            }
                            cartResult = JsonUtils.fromJson(data.toString(), ShoppingCartResult.class);
                            callback.onAddResult(true);
                            int total = getTotalCount();
                            callback.onCountChanged(total);
                            AppConfig.debugFlag = true;
                        } else {
                            if (quantity > 0) {
                                final Toast toast = Toast.makeText(context, "商品已成功添加到购物车", Toast.LENGTH_LONG);
                                // Passed through showToastFor so that the long toast is cut off
                                // after 500 ms.
                                showToastFor(toast, 500);
                            }
                            // Parsed first, as above: onAddResult handlers read the cart back.
                            cartResult = JsonUtils.fromJson(data.toString(), ShoppingCartResult.class);
                            callback.onAddResult(true);
                            // Caching the raw JSON lets the next loadCart report this cart before
                            // its own request returns.
                            AppSettings.setCartData(data.toString());
                            int total = getTotalCount();
                            callback.onCountChanged(total);
                            EventBus.getDefault().post(new CartNum(true, total));
                            callback.onCartLoaded(cartResult);
                            AppConfig.debugFlag = true;
                        }
                    } else if (data != null && data instanceof ResultInfo) {
                        callback.onAddResult(false);
                        // Code 3010010 gets the shop-closed toast; any other ResultInfo gets the
                        // generic network toast. Both paths report onAddResult(false).
                        if (((ResultInfo) data).getCode() == 3010010) {
                            AppUtils.showToast("店铺已打烊");
                        } else {
                            CommonUtils.showToast("网络异常，请稍后再试");
                        }
                    } else {
                        callback.onAddResult(false);
                        CommonUtils.showToast("网络异常，请稍后再试");
                    }
                }
            });
        }
    }

    /**
     * Shows the toast at once and repeats it every 3000 ms on a Timer thread, while a second task
     * cancels the toast and the timer after cnt ms. With cnt 500, the repeat never fires.
     */
    public static void showToastFor(final Toast toast, int cnt) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 3000);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
            }
        }, cnt);
    }

    /**
     * Sends cartId to the delete request and treats the response as the new cart: it is parsed,
     * cached, and posted as CartNum, then onUpdateResult, onCountChanged and onCartLoaded run in
     * that order.
     */
    public static void updateCart(Context context, String cartId, final CartCallback callback) {
        ApiRequests.deleteShopCart(context, cartId, new NotifyListener() {
            @Override
            public void onNotify(Object obj, Object data) {
                if (obj == ErrorCode.NO_ERROR) {
                    cartResult = JsonUtils.fromJson(data.toString(), ShoppingCartResult.class);
                    AppSettings.setCartData(data.toString());
                    int total = getTotalCount();
                    EventBus.getDefault().post(new CartNum(true, total));
                    callback.onUpdateResult(true);
                    callback.onCountChanged(total);
                    callback.onCartLoaded(cartResult);
                } else {
                    CommonUtils.showToast("网络异常，请稍后再试");
                    callback.onUpdateResult(false);
                }
            }
        });
    }

    /**
     * Runs in two passes: any cached cart JSON is reported at once, then the request always runs,
     * so callbacks can fire twice. Type 1 reports only the count; other types also post CartNum
     * and deliver the cart when parsing gives non-null.
     */
    public static void loadCart(final Context context, final Integer type, final CartCallback callback) {
        String cacheData = AppSettings.getCartKey();
        // The cache is used whenever it is present, whatever the network state.
        if (cacheData != null) {
            Log.d("devCart", "没网，用缓存的数据");
            cartResult = JsonUtils.fromJson(cacheData.toString(), ShoppingCartResult.class);
            if (type == 1) {
                int total = getTotalCount();
                callback.onCountChanged(total);
            } else {
                Log.d("devcart", "返回全部信息");
                if (cartResult != null) {
                    int total = getTotalCount();
                    EventBus.getDefault().post(new CartNum(true, total));
                    callback.onCountChanged(total);
                    callback.onCartLoaded(cartResult);
                }
            }

        }
        ApiRequests.getShopCart(context, type, new NotifyListener() {
            @Override
            public void onNotify(Object obj, Object data) {
                if (obj == ErrorCode.NO_ERROR) {
                    AppSettings.setCartData(data.toString());
                    cartResult = JsonUtils.fromJson(data.toString(), ShoppingCartResult.class);
                    if (type == 1) {
                        int total = getTotalCount();
                        callback.onCountChanged(total);
                    } else {
                        Log.d("devcart", "返回全部信息");
                        if (cartResult != null) {
                            int total = getTotalCount();
                            EventBus.getDefault().post(new CartNum(true, total));
                            callback.onCountChanged(total);
                            callback.onCartLoaded(cartResult);
                        }
                    }

                } else {
                    CommonUtils.showToast("网络异常，请稍后再试");
                    // Only this failure path calls onFailed, and it passes an empty message.
                    callback.onFailed("");
                }
            }
        });
    }

    /**
     * Reports the merge request's answer; parseBoolean is true only for the text true in any case.
     * On a failed request, nothing is called back.
     */
    public static void queryCartStatus(Context context, final CartCallback callback) {
        ApiRequests.mergeShopCart(context, new NotifyListener() {
            @Override
            public void onNotify(Object obj, Object data) {
                if (obj == ErrorCode.NO_ERROR) {
                    if (Boolean.parseBoolean(data.toString())) {
                        callback.onQueryResult(true);
                    } else {
                        callback.onQueryResult(false);
                    }
                }
            }
        });
    }


    /**
     * Shared by all cart operations, each of which calls only its own subset; for example,
     * queryCartStatus uses just onQueryResult.
     */
    public interface CartCallback {
        void onUpdateResult(boolean result);

        void onQueryResult(boolean result);

        void onAddResult(boolean result);

        void onCartLoaded(ShoppingCartResult cart);

        void onCountChanged(int newCount);

        void onFailed(String msg);
    }


}
