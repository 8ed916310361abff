/*
 * Runs the market's shopping jobs under Robolectric with a Flow that drives each screen. Every
 * check reads the cart the gateway keeps under "carts". setUp builds the Flow and writes the two
 * AppSettings values before any test opens a screen. fillCart writes a cart before the screen that
 * loads it is started. inCart reads one sku's units back, so each test can match what the screen
 * shows against what the gateway stored.
 */
package com.selnora.tuchao.modules.main.market;

import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.host.AppHost;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.link.UrlRouter;
import com.selnora.tuchao.modules.main.life.Flow;
import com.selnora.tuchao.modules.main.market.activity.MarketCartActivity;
import com.selnora.tuchao.modules.main.market.activity.MarketMainActivity;
import com.selnora.tuchao.modules.main.market.activity.MarketShopDetailActivity;
import com.selnora.tuchao.modules.main.market.activity.MarketSubjectActivity;
import com.selnora.tuchao.modules.main.market.bean.ShopAndItemResult;
import com.selnora.tuchao.modules.main.market.bean.ShoppingCartResult;
import com.selnora.tuchao.modules.main.market.cart.CartManager;
import com.selnora.tuchao.modules.main.market.new_classify.activity.MarketSerachActivity;
import com.selnora.tuchao.modules.main.market.new_classify.activity.NothingActivity;
import com.selnora.tuchao.modules.main.market.new_classify.activity.SureOrderActivity;
import com.selnora.tuchao.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import gateway.Gateway;
import ycw.base.util.JsonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The market's shopping jobs, from its host to the cart's checkout, against the gateway replacement.
 * Seed: shops 11 (鲜果铺: apple sku 3011) and 12 (菜篮子, at least 15 元: greens sku 3051).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class MarketShoppingTest {
    /**
     * A new Flow is made for each test in setUp.
     */
    private Flow flow;

    @Before
    public void setUp() {
        flow = new Flow();
        // the city and market ids, as the community home leaves them (HomePanel)
        AppSettings.setUpdateTime(1);
        AppSettings.setLastSyncTime(1L);
    }

    /** Units of a sku in user 1's cart at the gateway. */
    static long inCart(long skuId) {
        // A missing cart is read as an empty array, so the answer is 0. Otherwise the buyCount of
        // the first line with that skuId is returned.
        JsonArray cart = Gateway.shared("carts").getAsJsonArray("user:1");
        for (JsonElement e : cart == null ? new JsonArray() : cart) {
            if (e.getAsJsonObject().get("skuId").getAsLong() == skuId) {
                return e.getAsJsonObject().get("buyCount").getAsLong();
            }
        }
        return 0;
    }

    /**
     * Parses entries leniently, since JsonParser.parseString accepts the unquoted keys used in the
     * tests, and stores the array under owner in the shared carts.
     */
    static void fillCart(String owner, String entries) {
        Gateway.shared("carts").add(owner, JsonParser.parseString(entries));
    }

    @Test
    public void theHomeLinkOpensTheMarketWithItsThreeTabs() {
        // the community home routes its link from its own screen; a market test launcher stands in for it
        UrlRouter.getInstance().route(flow.start(NothingActivity.class, null).top(), "tuchao://VMHome", "NavBall");
        flow.until(() -> flow.top() instanceof MarketMainActivity && flow.shows("推荐菜品") && flow.shows("各店满起送价即送"));
        // tv2 is looked up by its R.id on the top activity.
        assertEquals("营业时间:08:00-22:00", ((TextView) flow.top().findViewById(R.id.tv2)).getText().toString());
        flow.tap("ll_classify").until(() -> flow.shows("时令水果") && flow.shows("进口香蕉"));
        flow.tap("ll_car").until(() -> flow.shows("去逛逛"));
    }

    @Test
    public void aRecommendedGoodsRowAddsOneUnit() {
        flow.start(MarketMainActivity.class, null).until(() -> flow.shows("红富士苹果"));
        // The recommended row's cart button adds one unit of sku 3011, and the badge must then
        // read "1".
        flow.tap("shop_car").until(() -> inCart(3011) == 1);
        // the cart's count reaches the host's badge through the event bus
        flow.until(() -> "1".equals(((TextView) flow.find("tv_cart_good_num")).getText().toString()));
    }

    @Test
    public void aCategoryRowAddsAndRemovesUnits() {
        flow.start(MarketMainActivity.class, null).tap("ll_classify").until(() -> flow.shows("红富士苹果"));
        // Each add raises sku 3011 by one and reduce lowers it by one, so the count goes 1, 2, 1.
        flow.tap("add").until(() -> inCart(3011) == 1);
        flow.tap("add").until(() -> inCart(3011) == 2);
        flow.tap("reduce").until(() -> inCart(3011) == 1);
    }

    /** Types the keyword and presses the keyboard's search key; the texts of the screen once answered. */
    private String search(String keyword) {
        // The keyboard action on the search field sends the query. settle lets the reply arrive
        // before all texts of the top window are collected.
        flow.type("serach", keyword);
        AppHost.enter((TextView) flow.find("serach"));
        return Flow.texts(flow.settle().top().getWindow().getDecorView());
    }

    @Test
    public void searchListsTheGoodsOfEachKeywordAndItsCartButtonOpensTheCartTab() {
        flow.start(MarketMainActivity.class, null).tap("ll_classify").tap("serach");
        flow.until(() -> flow.top() instanceof MarketSerachActivity);
        String pears = search("梨");
        // A keyword must list only its own goods: 梨 shows the pear and not the apple.
        assertTrue(pears.contains("砀山梨 | ") && !pears.contains("红富士苹果"));
        String apples = search("苹果");
        assertTrue(apples.contains("红富士苹果 | 已售:120 | ") && !apples.contains("砀山梨"));
        // an empty keyword starts no query: the goods found stay
        String kept = search("");
        assertTrue(kept.contains("红富士苹果 | ") && !kept.contains("砀山梨"));
        // The add button in the results puts sku 3011 in the cart. The cart button then returns to
        // the market host showing the shop.
        flow.tap("add").until(() -> inCart(3011) == 1);
        flow.tap("car").until(() -> flow.top() instanceof MarketMainActivity && flow.shows("鲜果铺"));
    }

    @Test
    public void theCartScreenKeepsEachShopsGoodsThroughCheckout() {
        // The cart starts with 1 apple in shop 11 and 6 greens in shop 12.
        fillCart("user:1", "[{shoppingCartId:1,skuId:3011,buyCount:1},{shoppingCartId:2,skuId:3051,buyCount:6}]");
        flow.start(MarketCartActivity.class, null).until(() -> flow.shows("鲜果铺") && flow.shows("上海青"));
        flow.tap("btn_add").until(() -> inCart(3011) == 2);
        // After the add, selecting all counts 2 + 6 = 8 units on the checkout button.
        flow.tap("tv_select").until(() -> flow.shows("结算(8)"));
        flow.tap("tv_pay").until(() -> flow.top() instanceof SureOrderActivity);
        // The checkout screen receives the chosen goods as JSON in the SELECTGOODS extra, parsed
        // here into one entry per shop.
        List<ShopAndItemResult> shops = JsonUtils.fromJsonList(ActivityLauncher.getStringExtra(flow.top().getIntent(), "SELECTGOODS"), ShopAndItemResult.class);
        assertEquals(2, shops.size());
        for (ShopAndItemResult shop : shops) {
            assertEquals(1, shop.getItemList().size());
            // Shop 11 must carry only sku 3011 and any other shop only sku 3051, so no line strays
            // into the wrong shop.
            assertEquals(shop.getShopId() == 11 ? 3011L : 3051L, (long) shop.getItemList().get(0).getSkuId());
        }
    }

    @Test
    public void aLineDeletedAfterSelectingAllLeavesTheCheckout() {
        fillCart("user:1", "[{shoppingCartId:1,skuId:3011,buyCount:1},{shoppingCartId:2,skuId:3051,buyCount:6}]");
        flow.start(MarketCartActivity.class, null).until(() -> flow.shows("鲜果铺") && flow.shows("上海青"));
        // Selecting all counts 1 + 6 = 7 units. Deleting the apple's line leaves 6, and only shop
        // 12 reaches the checkout.
        flow.tap("tv_select").until(() -> flow.shows("结算(7)"));
        flow.tap("btn_minus").tap("alert_dialog_btnOK").until(() -> inCart(3011) == 0 && flow.shows("结算(6)"));
        flow.tap("tv_pay").until(() -> flow.top() instanceof SureOrderActivity);
        List<ShopAndItemResult> shops = JsonUtils.fromJsonList(ActivityLauncher.getStringExtra(flow.top().getIntent(), "SELECTGOODS"), ShopAndItemResult.class);
        assertEquals(1, shops.size());
        assertEquals(12L, (long) shops.get(0).getShopId());
    }

    @Test
    public void theMinusButtonOnTheLastUnitDeletesTheLineAfterConfirming() {
        fillCart("user:1", "[{shoppingCartId:1,skuId:3011,buyCount:1}]");
        flow.start(MarketMainActivity.class, null).tap("ll_car").until(() -> flow.shows("红富士苹果"));
        // Removing the only line must empty the cart, so the cart tab shows its empty state.
        flow.tap("btn_minus").tap("alert_dialog_btnOK").until(() -> inCart(3011) == 0 && flow.shows("去逛逛"));
    }

    @Test
    public void aShopBelowItsMinimumOrderStopsCheckout() {
        fillCart("user:1", "[{shoppingCartId:1,skuId:3011,buyCount:2},{shoppingCartId:2,skuId:3051,buyCount:1}]");
        flow.start(MarketCartActivity.class, null).until(() -> flow.shows("上海青"));
        // With 1 unit of greens, shop 12 still lacks 12.20 of its 15 元 minimum, so that unit is
        // priced at 15 − 12.20 = 2.80.
        flow.tap("tv_select").until(() -> flow.shows("再购￥12.20起送"));
        flow.tap("tv_pay").until(() -> "不满起送价".equals(ShadowToast.getTextOfLatestToast()));
        // The below-minimum toast must keep the user on the cart screen.
        assertTrue(flow.top() instanceof MarketCartActivity);
    }

    @Test
    public void theDevicesCartJoinsTheUsersAfterLogin() {
        // The device's cart is kept under "udid:" plus the device id, separate from the user's.
        fillCart("udid:" + CommonUtils.getDeviceId(), "[{shoppingCartId:7,skuId:3021,buyCount:2}]");
        // A one-element array lets the callback record the result while the local stays final.
        final boolean[] merged = {false};
        CartManager.queryCartStatus(RuntimeEnvironment.getApplication(), new CartManager.CartCallback() {
            public void onQueryResult(boolean result) { merged[0] = result; }
            public void onUpdateResult(boolean result) { }
            public void onAddResult(boolean result) { }
            public void onCartLoaded(ShoppingCartResult cart) { }
            public void onCountChanged(int newCount) { }
            public void onFailed(String msg) { }
        });
        // The merge must report true and leave sku 3021's 2 units in user 1's cart.
        flow.until(() -> merged[0] && inCart(3021) == 2);
    }

    @Test
    public void theGoodsDetailShowsTheGoodAndAddsItToTheCart() {
        flow.start(MarketShopDetailActivity.class, new UrlParams().put("itemId", 301)).until(() -> flow.shows("红富士苹果") && flow.shows("已售:120"));
        // Adding from the detail must put one unit of 3011 in the cart and show the count 1.
        flow.tap("tv_add_cart").until(() -> inCart(3011) == 1 && flow.shows("1"));
    }

    @Test
    public void aGoodThatIsGoneLeavesTheDetailEmpty() {
        flow.start(MarketShopDetailActivity.class, new UrlParams().put("itemId", 999)).settle();
        // Item 999 does not exist at the gateway, so the name view must stay empty once the screen
        // has settled.
        assertEquals("", ((TextView) flow.find("tv_good_name")).getText().toString());
    }

    @Test
    public void theRecommendationPageListsItsGoodsForTheCart() {
        flow.start(MarketSubjectActivity.class, new UrlParams().put("id", 41)).until(() -> flow.shows("砀山梨") && flow.shows("进口香蕉"));
        // The cart button of the recommendation page's first row must add sku 3011.
        flow.tap("add_cart_img").until(() -> inCart(3011) == 1);
    }
}
