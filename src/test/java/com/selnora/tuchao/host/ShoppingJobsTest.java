/*
 * Exercises the shopping flows under Robolectric through an AppHost: home and shop lists, shop and
 * good details, red packets, cart, checkout, addresses and payment. The answers come from the
 * Gateway's CoreApis and HomeApis modules. setUp resets the gateway, empties CartManager of goods
 * from earlier tests, logs in user 2 and saves a city and community, so each test can open its
 * first screen directly with extras. Panels of the main screen are shown inside a plain activity
 * that is pushed onto the host's stack by hand. Results are checked on screen, in CartManager, and
 * in the gateway's own orders, addresses and red packets.
 */
package com.selnora.tuchao.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.cart.CartManager;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.helper.RemindHelper;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.link.UrlRouter;
import com.selnora.tuchao.modules.launch.activity.SelectPoiActivity;
import com.selnora.tuchao.modules.main.cart.ShoppingCartPanel;
import com.selnora.tuchao.modules.main.home.NewHomePanel;
import com.selnora.tuchao.modules.main.home.activity.AddAddressActivity;
import com.selnora.tuchao.modules.main.home.activity.AddressHistoryActivity;
import com.selnora.tuchao.modules.main.home.activity.DeliveryDetailActivity;
import com.selnora.tuchao.modules.main.home.activity.DetailAddressEditActivity;
import com.selnora.tuchao.modules.main.home.activity.GoodDetailActivity;
import com.selnora.tuchao.modules.main.home.activity.LocationSearchActivity;
import com.selnora.tuchao.modules.main.home.activity.MapActivity;
import com.selnora.tuchao.modules.main.home.activity.NearbyShopsActivity;
import com.selnora.tuchao.modules.main.home.activity.OrderFormActivity;
import com.selnora.tuchao.modules.main.home.activity.PaySuccessActivity;
import com.selnora.tuchao.modules.main.home.activity.SelectHongbaoActivity;
import com.selnora.tuchao.modules.main.home.activity.ShopDetailActivity;
import com.selnora.tuchao.modules.main.home.activity.ShopListActivity;
import com.selnora.tuchao.modules.main.home.activity.ToHomeServiceActivity;
import com.selnora.tuchao.modules.main.mine.activity.OrderDetailActivity;
import com.selnora.tuchao.storage.entity.CartShopInfo;
import com.selnora.tuchao.storage.entity.CityInfo;
import com.selnora.tuchao.storage.entity.GoodDetailInfo;
import com.selnora.tuchao.storage.entity.PoiReturnInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import com.alipay.sdk.app.PayTask;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import almedex.adjcommon.base.entity.UserInfo;
import gateway.Gateway;
import gateway.apis.CoreApis;
import gateway.apis.HomeApis;
import ycw.base.util.JsonUtils;

import static com.selnora.tuchao.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The shops, goods, cart, checkout and address jobs, reached the way the app joins its screens and
 * checked on the screen and in the gateway replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShoppingJobsTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        Gateway.start();
        Gateway.reset();
        // The cart is held by CartManager, not the gateway, so each shop left over is removed by
        // id. Without this, counts such as getTotalCount would carry over between tests; a null
        // copy means there is nothing to clear.
        List<CartShopInfo> shops = CartManager.getCartShopsCopy();
        if (shops != null) {
            for (CartShopInfo shop : shops) {
                CartManager.removeShopGoodsById(shop.getShopInfo().getId(), true);
            }
        }
        host = new AppHost();
        host.out = new PrintStream(new ByteArrayOutputStream());
        // User 2 is the default. Tests that need user 1's addresses or red packets log in again as
        // "1".
        login("2");
        // the city and the community the start picks from a POI
        AppSettings.setCityInfo(JsonUtils.fromJson("{\"id\":1,\"code\":\"0571\",\"name\":\"杭州\"}", CityInfo.class));
        AppSettings.setPoiReturnInfo(JsonUtils.fromJson("{\"name\":\"翠苑一区\",\"poi\":\"P101\",\"communityId\":101,"
                + "\"city_code\":\"0571\",\"city_name\":\"杭州市\",\"community\":{\"id\":101,\"cityId\":1,\"name\":\"翠苑一区\"}}",
                PoiReturnInfo.class));
    }

    /** Logs in as a user of seed/core.json. */
    private void login(String id) {
        // Looks the user up by id as a string. The token from Gateway.login and the user turned
        // into the app's UserInfo are saved together, as after a real login.
        JsonObject user = CoreApis.find(Gateway.module(CoreApis.class).users, "id", id);
        AppCommand.saveLoginData(Gateway.login(user), JsonUtils.fromJson(CoreApis.userOut(user).toString(), UserInfo.class));
    }

    private HomeApis home() {
        return Gateway.module(HomeApis.class);
    }

    private Activity open(Class<? extends Activity> screen, UrlParams extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        ActivityLauncher.putExtras(intent, extras.getMap());
        host.start(null, intent, -1);
        // The opened screen is returned so a test can keep it and later read its result or compare
        // it with the top screen.
        host.settle(800);
        return top();
    }

    /** A panel of the main screen, shown in an activity of its own. */
    private Activity openPanel(View panel, Activity activity, ActivityController<Activity> controller) {
        // The panel becomes the activity's content, and a Screen is pushed by hand because this
        // activity was built by Robolectric and not started through the host. Taps can then find
        // the panel's views as views of the top screen.
        activity.setContentView(panel);
        host.stack.add(new AppHost.Screen(controller, activity.getIntent(), null, -1));
        return activity;
    }

    private Activity top() {
        // There is no null check here, unlike LaunchJobsTest: every test opens a screen before it
        // reads the top.
        return host.top().activity();
    }

    private void tap(String key) throws Exception {
        host.tap(key);
        host.settle(800);
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** Adds goods of the seed to the cart as the goods lists do. */
    private void addToCart(long goodId, int times) throws Exception {
        Activity detail = open(GoodDetailActivity.class, new UrlParams().put("id", goodId));
        // Each tap on tv_buy_right_now in the good detail adds one of that good. Finishing the
        // detail and settling brings back whatever was below it.
        for (int i = 0; i < times; i++) {
            tap("tv_buy_right_now");
        }
        detail.finish();
        host.settle(300);
    }

    /** The home tab of the shops (tab 4), loaded. */
    private void homeTab() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        NewHomePanel panel = new NewHomePanel(controller.get());
        openPanel(panel, controller.get(), controller);
        // onSwitched is called as a tab switch would call it. The 1500 ms settle lets the panel's
        // requests answer.
        panel.onSwitched();
        host.settle(1500);
    }

    @Test
    public void homeTabShowsTheHomeAndOpensItsEntries() throws Exception {
        homeTab();
        host.find("爆款推荐");
        tap("附近商家");
        assertTrue(top() instanceof ShopListActivity);
        host.back();
        host.settle(800);
        // a tap on an activity of 今日推荐 counts a visit to it and opens its link
        tap("iv_fbi_theme");
        // The sale object is read by reflection from the HomeApis seed: the first prefecture, then
        // its first sale. The gateway adds visitCount to that same object when the visit is
        // counted.
        JsonObject activity = ((JsonObject) ReflectionHelpers.getField(home(), "seed")).getAsJsonObject("home")
                .getAsJsonArray("prefectrues").get(0).getAsJsonObject().getAsJsonArray("lstActivity").get(0).getAsJsonObject();
        until(() -> top() instanceof ShopDetailActivity && activity.has("visitCount"));
    }

    @Test
    public void prefecturePageListsTheActivitiesOfItsRegion() throws Exception {
        homeTab();
        tap("专区");
        host.find("美食专区");
    }

    @Test
    public void shopListShowsEachShopsPictureFromTheGateway() throws Exception {
        open(ShopListActivity.class, new UrlParams().put("community_id", 101L).put("title", "附近商家"));
        ImageView icon = (ImageView) host.find("iv_shopicon");
        // The icon must have a laid-out size. Then the bitmap the view holds must be the one the
        // image loader cached for the gateway's file url, built from the tuchao.gateway system
        // property.
        assertTrue(icon.getWidth() > 0 && icon.getHeight() > 0);
        String url = "http://" + System.getProperty("tuchao.gateway") + "/files/home/shop_1001.jpg";
        until(() -> MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache())
                .contains(((BitmapDrawable) icon.getDrawable()).getBitmap()));
    }

    @Test
    public void shopListFiltersShopsByCategory() throws Exception {
        open(ShopListActivity.class, new UrlParams().put("community_id", 101L).put("title", "附近商家"));
        host.find("洁净洗衣");
        tap("tgb_type");
        tap("便利店");
        tap("超市");
        host.find("邻里便利店");
        // After the category taps, 洁净洗衣 must be shown in no window. The count runs over every
        // window, so pop-ups are searched too.
        assertEquals(0, host.windows().stream().filter(w -> findText(w, "洁净洗衣")).count());
    }

    /**
     * Depth-first search for a shown TextView whose text matches exactly. Views that are not shown
     * do not count, and String.valueOf guards a null text.
     */
    private static boolean findText(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText())) && view.isShown()) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void nearbyShopsShowOneTabPerCategory() throws Exception {
        open(NearbyShopsActivity.class, new UrlParams().put("community_id", 101L).put("to_home", true).put("group_id", 32L));
        host.find("家政");
        host.find("洁净洗衣");
    }

    @Test
    public void toHomeColumnListsItsShopsAndItsSaleReminderLeadsBack() throws Exception {
        Activity column = open(ToHomeServiceActivity.class, new UrlParams().put("community_id", 101L).put("column_id", 41L));
        host.find("洁净洗衣");
        host.find("邻里便利店");
        tap("btn_remind");
        // btn_remind stores a reminder that carries a push action. Opening that action through
        // UrlRouter from the column must start a new ToHomeServiceActivity, a different instance
        // from the first.
        UrlRouter.getInstance().openUrl(column, RemindHelper.RemindListManager.loadList().getLstRemind().get(0).getPushInfo().getAction(), "test");
        host.settle(800);
        assertTrue(top() instanceof ToHomeServiceActivity && top() != column);
    }

    @Test
    public void shopDetailShowsTheShelfAndHandsOutItsRedPacket() throws Exception {
        // a second red packet of the shop, still there to take once the first is taken
        ((JsonArray) ReflectionHelpers.getField(home(), "hongbaoSettings")).add(JsonParser.parseString(
                "{id:509,partnerId:1001,type:2,title:'满50减8',amount:8,threshold:50,days:7}"));
        open(ShopDetailActivity.class, new UrlParams().put("id", 1001L));
        host.find("饮品");
        host.find("新鲜鸡蛋 10枚");
        tap("btn_get_hongbao");
        // Taking the first packet records a user packet of setting 501 in the gateway.
        assertTrue(home().hongbaos.toString().contains("\"settingId\":501"));
        ViewGroup packets = (ViewGroup) host.find("ll_hongbao");
        // After the take, the first row's button is disabled while the second row can still be
        // taken.
        until(() -> packets.getChildCount() == 2 && !packets.getChildAt(0).findViewById(R.id.btn_get_hongbao).isEnabled());
        assertTrue(packets.getChildAt(1).findViewById(R.id.btn_get_hongbao).isEnabled());
    }

    @Test
    public void addToCartFromTheShelfCountsTheGood() throws Exception {
        open(ShopDetailActivity.class, new UrlParams().put("id", 1001L));
        tap("iv_add_cart");
        // The count is 1 because setUp emptied the cart.
        assertEquals(1, CartManager.getTotalCount());
    }

    @Test
    public void goodDetailAddsToCartAndShowsTheShopOnTheMap() throws Exception {
        open(GoodDetailActivity.class, new UrlParams().put("id", 2002L));
        host.find("新鲜鸡蛋 10枚");
        assertEquals("￥12.80", text("tv_cur_price"));
        tap("tv_buy_right_now");
        assertEquals(1, CartManager.getTotalCount());
        tap("cci_shop_address");
        assertTrue(top() instanceof MapActivity);
        // The map is opened with the shop's latitude as an extra.
        assertEquals(30.2746, ActivityLauncher.getDoubleExtra(top().getIntent(), "lati", 0), 1e-6);
    }

    @Test
    public void shopMapShowsTheShop() throws Exception {
        open(MapActivity.class, new UrlParams().put("lati", 30.2746).put("longi", 120.1559).put("title", "邻里便利店"));
        // The map's camera target is read back to check that it centres on the coordinates passed
        // in.
        LatLng center = ((MapView) host.find("mapview")).getMap().getCameraPosition().target;
        assertEquals(30.2746, center.latitude, 1e-6);
        assertEquals(120.1559, center.longitude, 1e-6);
    }

    @Test
    public void poiSearchListsTheSeedPlaces() throws Exception {
        open(LocationSearchActivity.class, new UrlParams().put("cityCode", "0571"));
        host.type("edt", "翠苑");
        // Two seconds let the keyword search answer before the row is looked for.
        host.settle(2000);
        host.find("翠苑一区");
    }

    @Test
    public void cartTabChangesQuantitiesAndSettlesAShop() throws Exception {
        addToCart(2002, 1);
        addToCart(2004, 1);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        ShoppingCartPanel panel = new ShoppingCartPanel(controller.get());
        openPanel(panel, controller.get(), controller);
        panel.onSwitched();
        host.settle(500);
        host.find("鲜牛奶 1L");
        assertEquals(255, ((ImageView) host.find("btn_minus")).getImageAlpha());
        // btn_add raises the first matching row by one, so the two single goods become 1 + 1 + 1 =
        // 3.
        tap("btn_add");
        assertEquals(3, CartManager.getTotalCount());
        tap("btn_pay");
        assertTrue(top() instanceof OrderFormActivity);
    }

    /** The checkout of the cart's first shop, opened as the cart tab opens it. */
    private Activity checkout() throws Exception {
        GoodDetailInfo detail = new GoodDetailInfo();
        detail.setGoodInfo(CartManager.getCartShopsCopy().get(0).getLstGoods().get(0).getGoodInfo());
        // The first shop's first good is passed as GoodDetailInfo JSON, with from set to
        // CartPanel.
        return open(OrderFormActivity.class, new UrlParams().put("detail", JsonUtils.toJson(detail)).put("from", "CartPanel"));
    }

    @Test
    public void addressListPicksAnAddressForTheOrder() throws Exception {
        login("1");
        // With addr_type 1 the list is opened for picking. Tapping 张三 finishes it with the address
        // JSON, which contains 701.
        Activity list = open(AddressHistoryActivity.class, new UrlParams().put("id", 1001L).put("addr_type", 1));
        tap("张三");
        assertTrue(list.isFinishing());
        assertTrue(org.robolectric.Shadows.shadowOf(list).getResultIntent().getStringExtra("common_intent_string_extra").contains("701"));
    }

    @Test
    public void addressListEditsAnAddress() throws Exception {
        login("1");
        Activity list = open(AddressHistoryActivity.class, new UrlParams().put("id", 1001L));
        // The tap is bare, and until waits for the edit form to come up filled with the address
        // being edited.
        host.tap("item_address_btn_edit");
        until(() -> top() instanceof AddAddressActivity && "张三".equals(text("address_name")));
        host.type("address_name", "张三丰");
        host.tap("btn_save_address");
        // Saving returns to the list, and the new name is checked in the gateway's addresses.
        until(() -> top() == list);
        assertTrue(home().addresses.toString().contains("张三丰"));
    }

    @Test
    public void houseNumberEditFillsTheAddressForm() throws Exception {
        // finishadress carries the chosen place as JSON, which the form starts from.
        Activity form = open(AddAddressActivity.class, new UrlParams().put("id", 1001L)
                .put("finishadress", "{\"name\":\"翠苑一区\",\"adname\":\"西湖区\",\"poi\":\"P101\",\"communityId\":101}"));
        tap("cci_house_number");
        assertTrue(top() instanceof DetailAddressEditActivity);
        host.type("edt_building", "5幢");
        host.type("edt_room", "202");
        tap("tv_part");
        tap("东区");
        // Saving the house-number screen returns to the same form, whose full address now holds
        // the room number.
        tap("保存");
        assertTrue(top() == form);
        assertTrue(text("address_fulladdr").contains("202"));
    }

    @Test
    public void redPacketSelectionReturnsAUsableRedPacket() throws Exception {
        // The detail is a single good 2002, priced 12.80 in the good detail test.
        Activity select = open(SelectHongbaoActivity.class, new UrlParams().put("id", 1001L)
                .put("detail", "[{\"team_id\":2002,\"quantity\":1}]"));
        // each packet shows its amount
        host.find("20");
        tap("满100减20");
        // The 满100減20 packet leaves the screen open, because an order of 12.80 does not reach that
        // packet's threshold.
        assertTrue(!select.isFinishing());
        tap("新人红包");
        // 新人红包 can be used, so the screen finishes with that packet, whose JSON contains 601.
        assertTrue(org.robolectric.Shadows.shadowOf(select).getResultIntent().getStringExtra("common_intent_string_extra").contains("601"));
    }

    @Test
    public void checkoutPricesTheCartWithItsDefaultRedPacketAndLeavesThePlacedOrderUnpaid() throws Exception {
        login("1");
        addToCart(2002, 2);
        addToCart(2004, 1);
        checkout();
        host.find("张三");
        // 12.8 * 2 + 13.5 = 39.1, with 5 for delivery and the 3 of the new-user red packet
        assertTrue(text("tv_coin_consumed").contains("41.10"));
        tap("cci_select_time");
        tap("btn_ok");
        // The size is taken before placing the order, so until waits for the new order to appear.
        int before = home().orders.size();
        tap("tv_buy_right_now");
        until(() -> home().orders.size() > before);
        // lastOrder takes the last entry of the gateway's orders in iteration order.
        JsonObject order = lastOrder();
        assertEquals("41.10", order.get("price").getAsBigDecimal().toPlainString());
        // Placed without a payment, the order stays in state unpay.
        assertEquals("unpay", order.get("state").getAsString());
    }

    @Test
    public void pickupAtTheShopIsChargedTheSubtotalShown() throws Exception {
        login("1");
        addToCart(2101, 1);
        checkout();
        // Picking up at the shop drops the delivery fee from the total.
        tap("到店消费");
        // 22 less the 3 of the new-user red packet, without the delivery fee of 3
        assertTrue(text("tv_coin_consumed").contains("19.00"));
        int before = home().orders.size();
        tap("tv_buy_right_now");
        until(() -> home().orders.size() > before);
        assertEquals("19.00", lastOrder().get("price").getAsBigDecimal().toPlainString());
    }

    @Test
    public void checkoutAddsAnAddressPicksARedPacketAndPlacesTheOrder() throws Exception {
        addToCart(2002, 2);
        addToCart(2004, 1);
        Activity form = checkout();
        host.tap("cci_add_address");
        until(() -> top() instanceof AddAddressActivity);
        host.tap("address_community");
        until(() -> top() instanceof SelectPoiActivity && host.windows().stream().anyMatch(w -> findText(w, "翠苑一区")));
        // the map moves to the city once it is laid out; the user picks after that
        host.settle(600);
        host.tap("翠苑一区");
        until(() -> top() instanceof AddAddressActivity);
        host.type("address_name", "李四");
        // The phone is cleared on purpose. Saving then shows the please_input_tel_num toast and
        // keeps the form open; once a number is typed, saving returns to the order form showing
        // 李四.
        host.type("address_phone", "");
        host.type("address_fulladdr", "5幢2单元202");
        host.tap("btn_save_address");
        assertEquals(form.getString(com.selnora.tuchao.R.string.please_input_tel_num), String.valueOf(ShadowToast.getTextOfLatestToast()));
        host.type("address_phone", "13800000002");
        host.tap("btn_save_address");
        until(() -> top() == form && host.windows().stream().anyMatch(w -> findText(w, "李四")));
        host.tap("cci_hongbao");
        until(() -> top() instanceof SelectHongbaoActivity && host.windows().stream().anyMatch(w -> findText(w, "新人红包")));
        host.tap("新人红包");
        until(() -> top() == form);
        host.tap("cci_select_time");
        host.settle(200);
        host.tap("btn_ok");
        host.settle(200);
        int before = home().orders.size();
        host.tap("tv_buy_right_now");
        until(() -> home().orders.size() > before);
        JsonObject order = lastOrder();
        // 12.8 * 2 + 13.5 + 5 for delivery - 3 of the picked red packet (the default one gives 6)
        assertEquals("41.10", order.get("price").getAsBigDecimal().toPlainString());
        assertTrue(home().addresses.toString().contains("5幢2单元202"));
    }

    @Test
    @Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk.app")
    public void deliveryDetailListsTheStepsOfAYhdOrder() throws Exception {
        login("1");
        addToCart(2501, 1);
        checkout();
        int before = home().orders.size();
        tap("tv_buy_right_now");
        // Good 2501's order is paid through the shadow, after which the app opens
        // OrderDetailActivity.
        until(() -> home().orders.size() > before && top() instanceof OrderDetailActivity);
        tap("ll_ops_center");
        assertTrue(top() instanceof DeliveryDetailActivity);
        // The delivery screen lists the order's steps from its submission through to its payment.
        host.find("订单已提交");
        host.find("已支付");
    }

    /** A pickup order placed through the checkout. */
    private void placePickupOrder() throws Exception {
        addToCart(2201, 1);
        checkout();
        int before = home().orders.size();
        tap("tv_buy_right_now");
        until(() -> home().orders.size() > before);
    }

    /** The order placed last. */
    private JsonObject lastOrder() {
        // Stays null when there are no orders.
        JsonObject last = null;
        for (JsonObject order : home().orders.values()) {
            last = order;
        }
        return last;
    }

    /** Alipay answering that the payment went through: only tests may pay. */
    @Implements(PayTask.class)
    public static class PaidAlipay {
        @Implementation
        public String pay(String orderInfo, boolean showLoading) {
            // Returns status 9000, which the app is expected to read as a completed payment.
            return "resultStatus={9000};memo={};result={}";
        }
    }

    @Test
    @Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk.app")
    public void paySuccessShowsAPaidPickupOrder() throws Exception {
        login("1");
        placePickupOrder();
        // The order object is taken before the payment finishes. Its state is read later from that
        // same object, so it shows the gateway's change to pay.
        JsonObject order = lastOrder();
        until(() -> top() instanceof PaySuccessActivity);
        assertEquals("pay", order.get("state").getAsString());
        // The success screen shows the order's coupon code and the shop's name.
        host.find(order.get("coupon").getAsString());
        host.find("文华水果店");
    }
}
