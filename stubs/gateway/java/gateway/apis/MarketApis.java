package gateway.apis;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import gateway.Gateway;
import gateway.Gateway.Call;

/**
 * Gateway replacement of the market (超市, seed/market.json): one market per city with its rules,
 * banners, categories and recommendations; goods sold by several shops; the cart of each owner
 * (Gateway.shared("carts"), "user:ID" or "udid:UDID": entries {shoppingCartId, skuId, buyCount});
 * orders priced from their goods, one per shop; their payment hand-off, cancel, receipt, refunds
 * and comments; the market's open state (isClose) on adj.c.postsHome. Times are in seconds.
 */
public class MarketApis implements Gateway.Module {

    private static final ZoneId CHINA = ZoneId.of("Asia/Shanghai");
    /** Seconds an unpaid order may wait before it is closed. */
    private static final long PAY_SECONDS = 30 * 60;
    /** Seconds after delivery during which a line may be refunded. */
    private static final long REFUND_SECONDS = 24 * 3600;

    private final JsonObject seed = Gateway.seed("market");
    private final JsonArray markets = seed.getAsJsonArray("markets");
    private final JsonArray shops = seed.getAsJsonArray("shops");
    private final JsonArray categories = seed.getAsJsonArray("categories");
    private final JsonArray goods = seed.getAsJsonArray("goods");
    private final JsonArray recommends = seed.getAsJsonArray("recommends");
    /** orderId → order, in the order they were placed. */
    public final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** Refund records, newest last. */
    public final JsonArray refunds = new JsonArray();
    /** orderDetailId → the key handed out by apReCheck that applyRefund must bring back. */
    private final Map<String, String> refundKeys = new LinkedHashMap<>();

    @Override
    public void register(Gateway gw) {
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject().deepCopy();
            long now = now();
            // seed times are given as seconds before the start of the gateway
            for (String t : new String[]{"createTime", "payTime", "deliverTime", "distributionStartTime", "distributionEndTime"}) {
                order.addProperty(t, now - order.get(t).getAsLong());
            }
            orders.put(order.get("orderId").getAsString(), order);
        }
        // the neighbourhood home tells whether the city's market is open (isClose 0 = closed); the
        // market adds that to whatever an earlier module answers for it
        Gateway.Handler home = gw.handler("adj.c.postsHome");
        gw.api("adj.c.postsHome", c -> {
            JsonObject out = home == null ? new JsonObject() : Gateway.GSON.toJsonTree(home.handle(c)).getAsJsonObject();
            JsonObject m = CoreApis.find(markets, "cityId", c.common("ctid"));
            out.addProperty("isClose", m == null ? 0 : isClose(m));
            return out;
        });
        gw.api("com.selnora.getShoByCity", c -> marketOfCity(c.num("cityId", -1)).get("id"));
        gw.api("com.selnora.queryBanRule", c -> bannerRule(market(c)));
        gw.api("com.selnora.queryRule", c -> rule(market(c)));
        gw.api("com.selnora.getCategory", c -> topCategories(market(c)));
        gw.api("com.selnora.quyRecomm", c -> recommendsOf(c, market(c)));
        gw.api("com.selnora.quyRecommDet", c -> recommend(c, market(c), c.num("id", -1)));
        gw.api("com.selnora.getTreeFoods", this::treeFoods);
        gw.api("com.selnora.getFoodList", this::foodList);
        gw.api("com.selnora.getFoodData", c -> foodData(good("itemId", c.num("itemId", -1))));
        gw.api("com.selnora.queryBuyMes", c -> Gateway.obj("messageTagList", seed.get("messageTags")));
        gw.api("com.selnora.getShopCart", c -> cartOut(c, cart(owner(c))));
        gw.api("com.selnora.addShopCart", this::addToCart);
        gw.api("com.selnora.delShopCart", this::deleteFromCart);
        gw.api("com.selnora.mergShopCart", this::mergeCart);
        gw.api("com.selnora.ordGetPrice", c -> price(c, selected(c), (int) c.num("logisticsType", 1)));
        gw.api("adj.O.placeOrder@1.0.1", this::placeOrder);
        gw.api("adj.O.replaceorder@1.0.1", this::payOrders);
        gw.api("adj.O.orders@1.0.1", this::orderList);
        gw.api("adj.O.cancelOrder@1.0.1", c -> changeStatus(c, new int[]{1}, 8, "cancelTime"));
        gw.api("adj.O.orderConsume@1.0.1", c -> changeStatus(c, new int[]{4, 5}, 6, "receiveTime"));
        gw.api("com.selnora.orderDetail", c -> detailOut(order(c)));
        gw.api("com.selnora.orderCount", this::orderCount);
        gw.api("com.selnora.apReCheck", this::refundCheck);
        gw.api("com.selnora.getRefuPrice", c -> Gateway.obj("refundPrice", refundPrice(line(c), (int) c.num("refundQuantity", 0))));
        gw.api("com.selnora.applyRefund", this::applyRefund);
        gw.api("com.selnora.getRefuList", this::refundList);
        gw.api("com.selnora.addcomment", this::addComment);
    }

    // ---------------------------------------------------------------- market and goods

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private JsonObject marketOfCity(long cityId) {
        for (JsonElement e : markets) {
            if (e.getAsJsonObject().get("cityId").getAsLong() == cityId) {
                return e.getAsJsonObject();
            }
        }
        throw Gateway.fail(400, "该城市暂未开通超市");
    }

    private JsonObject market(Call c) {
        JsonObject m = CoreApis.find(markets, "id", c.str("shopId"));
        if (m == null) {
            throw Gateway.fail(400, "超市不存在");
        }
        return m;
    }

    private JsonObject shop(long shopId) {
        return CoreApis.find(shops, "shopId", String.valueOf(shopId));
    }

    private JsonObject good(String field, long value) {
        JsonObject g = CoreApis.find(goods, field, String.valueOf(value));
        if (g == null) {
            throw Gateway.fail(400, "商品不存在");
        }
        return g;
    }

    private static boolean onShelf(JsonObject good) {
        return good.get("onShelf").getAsBoolean();
    }

    /** 1 while the market takes orders, 0 while it is closed. */
    public int isClose(JsonObject market) {
        return market.get("isClose").getAsInt();
    }

    private JsonObject bannerRule(JsonObject m) {
        return Gateway.obj("id", m.get("id"), "startTime", m.get("startTime"), "endTime", m.get("endTime"),
                "ruleDescription", m.get("ruleDescription"), "startSendPrice", m.get("startSendPrice"),
                "dispatchFee", m.get("dispatchFee"), "foodMarketBannerList", m.get("banners"));
    }

    /** Business rule with the delivery slots of the next day, as epoch seconds. */
    private JsonObject rule(JsonObject m) {
        JsonObject out = bannerRule(m);
        out.remove("foodMarketBannerList");
        for (String k : new String[]{"desc", "dispatchRemark", "pickGoodsRemark", "shopMobile"}) {
            out.add(k, m.get(k));
        }
        out.add("shopId", m.get("id"));
        long tomorrow = LocalDate.now(CHINA).plusDays(1).atStartOfDay(CHINA).toEpochSecond();
        JsonArray slots = new JsonArray();
        for (JsonElement s : m.getAsJsonArray("dispatchHours")) {
            JsonArray h = s.getAsJsonArray();
            slots.add(Gateway.obj("startTime", tomorrow + h.get(0).getAsLong() * 3600,
                    "endTime", tomorrow + h.get(1).getAsLong() * 3600));
        }
        out.add("dispatchTime", slots);
        return out;
    }

    private JsonArray topCategories(JsonObject m) {
        JsonArray out = new JsonArray();
        for (JsonElement e : categories) {
            JsonObject cat = e.getAsJsonObject();
            if (cat.get("marketId").getAsLong() == m.get("id").getAsLong()) {
                out.add(Gateway.obj("categoryId", cat.get("categoryId"), "categoryName", cat.get("categoryName"),
                        "imgUrl", cat.get("imgUrl")));
            }
        }
        return out;
    }

    private JsonObject foodDetail(JsonObject g) {
        return Gateway.obj("itemId", g.get("itemId"), "skuId", g.get("skuId"), "name", g.get("name"), "img", g.get("img"),
                "salePrice", g.get("discountPrice"), "originalPrice", g.get("originalPrice"));
    }

    private JsonObject recommendOut(JsonObject m, JsonObject r) {
        JsonArray foods = new JsonArray();
        for (JsonElement id : r.getAsJsonArray("itemIds")) {
            JsonObject g = good("itemId", id.getAsLong());
            if (onShelf(g)) {
                foods.add(foodDetail(g));
            }
        }
        return Gateway.obj("id", r.get("id"), "bigPicture", r.get("bigPicture"), "smallPicture", r.get("smallPicture"),
                "foodDetailList", foods, "isClose", isClose(m));
    }

    private JsonArray recommendsOf(Call c, JsonObject m) {
        JsonArray out = new JsonArray();
        for (JsonElement e : recommends) {
            if (e.getAsJsonObject().get("marketId").getAsLong() == m.get("id").getAsLong()) {
                out.add(recommendOut(m, e.getAsJsonObject()));
            }
        }
        return out;
    }

    private JsonObject recommend(Call c, JsonObject m, long id) {
        JsonObject r = CoreApis.find(recommends, "id", String.valueOf(id));
        if (r == null || r.get("marketId").getAsLong() != m.get("id").getAsLong()) {
            throw Gateway.fail(400, "专题不存在");
        }
        return recommendOut(m, r);
    }

    /** A goods row of the category and search lists, with what the owner has in the cart. */
    private JsonObject goodsRow(JsonObject g, JsonArray cart) {
        JsonObject entry = entryOfSku(cart, g.get("skuId").getAsLong());
        return Gateway.obj("itemId", g.get("itemId"), "skuId", g.get("skuId"), "name", g.get("name"), "img", g.get("img"),
                "discountPrice", g.get("discountPrice"), "sold", g.get("sold"),
                "buyCount", entry == null ? 0 : entry.get("buyCount").getAsInt());
    }

    /** The sub-categories of a top category, each with its goods on shelf. */
    private JsonArray treeFoods(Call c) {
        JsonObject top = CoreApis.find(categories, "categoryId", c.str("categoryId"));
        if (top == null) {
            throw Gateway.fail(400, "分类不存在");
        }
        JsonArray cart = cart(owner(c));
        JsonArray out = new JsonArray();
        for (JsonElement e : top.getAsJsonArray("children")) {
            JsonObject sub = e.getAsJsonObject();
            JsonArray rows = new JsonArray();
            for (JsonElement ge : goods) {
                JsonObject g = ge.getAsJsonObject();
                if (g.get("categoryId").getAsLong() == sub.get("categoryId").getAsLong() && onShelf(g)) {
                    rows.add(goodsRow(g, cart));
                }
            }
            out.add(Gateway.obj("categoryName", sub.get("categoryName"), "vegetableList", rows));
        }
        return out;
    }

    /** Goods whose name holds the keyword; page counts from 0. */
    private JsonObject foodList(Call c) {
        String name = c.str("name", "");
        JsonArray cart = cart(owner(c));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : goods) {
            JsonObject g = e.getAsJsonObject();
            if (onShelf(g) && g.get("name").getAsString().contains(name)) {
                found.add(g);
            }
        }
        int size = (int) c.num("pageSize", 20);
        int from = (int) c.num("page", 0) * size;
        JsonArray rows = new JsonArray();
        for (int i = from; i < found.size() && i < from + size; i++) {
            rows.add(goodsRow(found.get(i), cart));
        }
        return Gateway.obj("vegetablesList", rows);
    }

    private JsonObject foodData(JsonObject g) {
        JsonObject out = g.deepCopy();
        out.add("id", g.get("itemId"));
        out.add("imgs", g.get("img"));
        out.addProperty("noClose", onShelf(g));
        return out;
    }

    // ---------------------------------------------------------------- cart

    /** Whose cart a call works on. */
    private static String owner(Call c) {
        JsonObject user = c.user();
        return user != null ? "user:" + user.get("id").getAsLong() : "udid:" + c.common("udid");
    }

    private static JsonArray cart(String owner) {
        JsonObject carts = Gateway.shared("carts");
        if (!carts.has(owner)) {
            carts.add(owner, new JsonArray());
        }
        return carts.getAsJsonArray(owner);
    }

    private static JsonObject entryOfSku(JsonArray cart, long skuId) {
        for (JsonElement e : cart) {
            if (e.getAsJsonObject().get("skuId").getAsLong() == skuId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** ShoppingCartResult: goods grouped by their shop, goods off shelf listed apart. */
    private JsonObject cartOut(Call c, JsonArray cart) {
        Map<Long, JsonObject> byShop = new LinkedHashMap<>();
        JsonArray invalid = new JsonArray();
        int count = 0;
        for (JsonElement e : cart) {
            JsonObject entry = e.getAsJsonObject();
            JsonObject g = good("skuId", entry.get("skuId").getAsLong());
            if (!onShelf(g)) {
                invalid.add(Gateway.obj("shoppingCartId", entry.get("shoppingCartId"), "itemId", g.get("itemId"),
                        "name", g.get("name"), "img", g.get("img"), "invalidReason", "商品已下架"));
                continue;
            }
            long shopId = g.get("shopId").getAsLong();
            JsonObject shop = byShop.get(shopId);
            if (shop == null) {
                JsonObject s = shop(shopId);
                shop = Gateway.obj("shopId", shopId, "shopName", s.get("shopName"), "shopType", s.get("shopType"),
                        "isClose", s.get("isClose"), "itemList", new JsonArray());
                byShop.put(shopId, shop);
            }
            shop.getAsJsonArray("itemList").add(Gateway.obj("shoppingCartId", entry.get("shoppingCartId"),
                    "itemId", g.get("itemId"), "skuId", g.get("skuId"), "name", g.get("name"), "img", g.get("img"),
                    "originalPrice", g.get("originalPrice"), "discountPrice", g.get("discountPrice"),
                    "buyCount", entry.get("buyCount")));
            count += entry.get("buyCount").getAsInt();
        }
        return Gateway.obj("count", count, "invalidItemList", invalid, "shopAndItemList", new ArrayList<>(byShop.values()));
    }

    /** Adds count (negative removes) units of a sku; a line that drops to 0 leaves the cart. */
    private JsonObject addToCart(Call c) {
        JsonObject g = good("skuId", c.num("skuId", -1));
        long delta = c.num("count", 0);
        JsonObject shop = shop(g.get("shopId").getAsLong());
        if (delta > 0 && shop.get("isClose").getAsInt() == 0) {
            throw Gateway.fail(3010010, "店铺已打烊");
        }
        if (delta > 0 && !onShelf(g)) {
            throw Gateway.fail(400, "商品已下架");
        }
        JsonArray cart = cart(owner(c));
        JsonObject entry = entryOfSku(cart, g.get("skuId").getAsLong());
        long count = (entry == null ? 0 : entry.get("buyCount").getAsLong()) + delta;
        if (entry == null && count > 0) {
            entry = Gateway.obj("shoppingCartId", Gateway.nextId(), "skuId", g.get("skuId"), "buyCount", count);
            cart.add(entry);
        } else if (entry != null && count > 0) {
            entry.addProperty("buyCount", count);
        } else if (entry != null) {
            cart.remove(entry);
        }
        return cartOut(c, cart);
    }

    private JsonObject deleteFromCart(Call c) {
        JsonArray cart = cart(owner(c));
        for (String id : c.str("shoppingCartIds", "").split(",")) {
            for (int i = cart.size() - 1; i >= 0; i--) {
                if (cart.get(i).getAsJsonObject().get("shoppingCartId").getAsString().equals(id.trim())) {
                    cart.remove(i);
                }
            }
        }
        return cartOut(c, cart);
    }

    /** After login: the device's cart joins the user's one. */
    private Object mergeCart(Call c) {
        JsonObject user = c.requireUser();
        JsonArray mine = cart("user:" + user.get("id").getAsLong());
        JsonElement device = Gateway.shared("carts").remove("udid:" + c.common("udid"));
        if (device != null) {
            for (JsonElement e : device.getAsJsonArray()) {
                JsonObject entry = e.getAsJsonObject();
                JsonObject same = entryOfSku(mine, entry.get("skuId").getAsLong());
                if (same == null) {
                    mine.add(entry);
                } else {
                    same.addProperty("buyCount", same.get("buyCount").getAsLong() + entry.get("buyCount").getAsLong());
                }
            }
        }
        return true;
    }

    /** The cart entries named by selectedIds (shopping cart ids). */
    private List<JsonObject> selected(Call c) {
        JsonArray cart = cart(owner(c));
        List<JsonObject> out = new ArrayList<>();
        for (String id : c.str("selectedIds", "").split(",")) {
            for (JsonElement e : cart) {
                if (e.getAsJsonObject().get("shoppingCartId").getAsString().equals(id.trim())) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        return out;
    }

    private static BigDecimal money(JsonElement e) {
        return new BigDecimal(e.getAsString());
    }

    private static String text(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** PriceBean of the entries: per shop its goods, its fee (home delivery only) and its minimum order. */
    private JsonObject price(Call c, List<JsonObject> entries, int logisticsType) {
        Map<Long, BigDecimal[]> byShop = new LinkedHashMap<>();
        for (JsonObject entry : entries) {
            JsonObject g = good("skuId", entry.get("skuId").getAsLong());
            BigDecimal n = BigDecimal.valueOf(entry.get("buyCount").getAsLong());
            BigDecimal[] sums = byShop.computeIfAbsent(g.get("shopId").getAsLong(), k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
            sums[0] = sums[0].add(money(g.get("originalPrice")).multiply(n));
            sums[1] = sums[1].add(money(g.get("discountPrice")).multiply(n));
        }
        BigDecimal total = BigDecimal.ZERO, original = BigDecimal.ZERO, fees = BigDecimal.ZERO;
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, BigDecimal[]> e : byShop.entrySet()) {
            JsonObject shop = shop(e.getKey());
            BigDecimal fee = logisticsType == 1 ? money(shop.get("dispatchFee")) : BigDecimal.ZERO;
            BigDecimal goodsSum = e.getValue()[1];
            BigDecimal missing = money(shop.get("startSendPrice")).subtract(goodsSum).max(BigDecimal.ZERO);
            list.add(Gateway.obj("shopId", e.getKey(), "shopTotalOriginalPrice", text(e.getValue()[0]),
                    "shopTotalPrice", text(goodsSum.add(fee)), "shopTotalDiscount", text(e.getValue()[0].subtract(goodsSum)),
                    "shopTotalCarriageFee", text(fee), "differencePrice", text(missing),
                    "isFullSendPrice", missing.signum() == 0 ? 1 : 0));
            total = total.add(goodsSum).add(fee);
            original = original.add(e.getValue()[0]);
            fees = fees.add(fee);
        }
        return Gateway.obj("price", text(total), "totalOriginalPrice", text(original),
                "totalDiscount", text(original.add(fees).subtract(total)),
                "carriageFee", fees.signum() == 0 ? "0" : text(fees), "shopPriceList", list);
    }

    // ---------------------------------------------------------------- orders

    /** Places one order per shop of the selected cart lines, priced here; the lines leave the cart. */
    private JsonObject placeOrder(Call c) {
        JsonObject user = c.requireUser();
        List<JsonObject> entries = selected(c);
        if (entries.isEmpty()) {
            throw Gateway.fail(400, "请选择商品");
        }
        int logisticsType = (int) c.num("logisticsType", 1);
        if (logisticsType == 1 && (c.str("receiverName") == null || c.num("expectStartTime", 0) <= 0)) {
            throw Gateway.fail(400, "请填写收货地址和配送时间");
        }
        Map<Long, List<JsonObject>> byShop = new LinkedHashMap<>();
        for (JsonObject entry : entries) {
            long shopId = good("skuId", entry.get("skuId").getAsLong()).get("shopId").getAsLong();
            byShop.computeIfAbsent(shopId, k -> new ArrayList<>()).add(entry);
        }
        for (Long shopId : byShop.keySet()) {
            if (shop(shopId).get("isClose").getAsInt() == 0) {
                throw Gateway.fail(3010010, "店铺已打烊");
            }
        }
        BigDecimal total = BigDecimal.ZERO;
        JsonArray dtos = new JsonArray();
        for (Map.Entry<Long, List<JsonObject>> e : byShop.entrySet()) {
            JsonObject shop = shop(e.getKey());
            JsonObject p = price(c, e.getValue(), logisticsType).getAsJsonArray("shopPriceList").get(0).getAsJsonObject();
            String orderId = String.valueOf(Gateway.nextId());
            JsonArray lines = new JsonArray();
            for (JsonObject entry : e.getValue()) {
                JsonObject g = good("skuId", entry.get("skuId").getAsLong());
                BigDecimal n = BigDecimal.valueOf(entry.get("buyCount").getAsLong());
                lines.add(Gateway.obj("orderDetailId", String.valueOf(Gateway.nextId()), "itemId", g.get("itemId"),
                        "skuId", g.get("skuId"), "itemName", g.get("name"), "itemImage", g.get("img"),
                        "price", g.get("discountPrice"), "marketPrice", g.get("originalPrice"),
                        "itemBillAmount", text(money(g.get("discountPrice")).multiply(n)),
                        "quantity", entry.get("buyCount"), "specification", g.get("specification"), "refundState", 0));
            }
            JsonObject order = Gateway.obj("orderId", orderId, "userId", user.get("id"), "status", 1,
                    "shopId", e.getKey(), "shopName", shop.get("shopName"), "shopType", shop.get("shopType"),
                    "shopMobile", shop.get("contact"), "contact", shop.get("contact"),
                    "billAmount", p.get("shopTotalPrice"), "discountAmount", p.get("shopTotalDiscount"),
                    "deliveryFee", p.get("shopTotalCarriageFee"), "logisticsType", logisticsType,
                    "pickUpAddress", shop.get("pickUpAddress"), "receiverName", c.str("receiverName"),
                    "receiverPhone", c.str("receiverPhone"), "distributionAddress", c.str("address"),
                    "distributionStartTime", c.num("expectStartTime", 0), "distributionEndTime", c.num("expectEndTime", 0),
                    "buyerMessage", c.str("orderMessage"), "createTime", now(), "payTime", 0, "deliverTime", 0,
                    "cancelTime", 0, "payType", 0, "orderPayId", "", "orderDetailDTOList", lines);
            orders.put(orderId, order);
            dtos.add(Gateway.obj("orderId", orderId));
            total = total.add(money(p.get("shopTotalPrice")));
            for (JsonObject entry : e.getValue()) {
                cart(owner(c)).remove(entry);
            }
        }
        return Gateway.obj("totalPrice", text(total), "shopOrderDTO", dtos);
    }

    /** The user's order of the call's orderId; unpaid orders past their time are closed first. */
    private JsonObject order(Call c) {
        JsonObject user = c.requireUser();
        JsonObject order = orders.get(c.str("orderId", ""));
        if (order == null || order.get("userId").getAsLong() != user.get("id").getAsLong()) {
            throw Gateway.fail(400, "订单不存在");
        }
        return expire(order);
    }

    private static JsonObject expire(JsonObject order) {
        if (order.get("status").getAsInt() == 1 && now() - order.get("createTime").getAsLong() >= PAY_SECONDS) {
            order.addProperty("status", 9);
            order.addProperty("cancelTime", order.get("createTime").getAsLong() + PAY_SECONDS);
        }
        return order;
    }

    /** Hands the orders to the chosen payment (1 Alipay, 2 WeChat, 3 UnionPay); they stay unpaid until it reports back. */
    private JsonObject payOrders(Call c) {
        String ids = c.str("orderIds", "");
        BigDecimal total = BigDecimal.ZERO;
        for (String id : ids.split(",")) {
            c.params.addProperty("orderId", id);
            JsonObject order = order(c);
            if (order.get("status").getAsInt() != 1) {
                throw Gateway.fail(400, "订单已关闭或已支付");
            }
            total = total.add(money(order.get("billAmount")));
        }
        int payType = (int) c.num("payType", 1);
        String payParam = "orderIds=" + ids + "&total_fee=" + text(total) + "&pay_type=" + payType;
        switch (payType) {
            case 1:
                // The payParam given for Alipay in this stub is a plain query string with no
                // signature, whereas the Alipay SDK takes an order string signed on the merchant's
                // side.
                return Gateway.obj("orderIds", ids, "payType", 1, "payParam", payParam);
            case 2:
                // The WeChat fields here are made up in this stub: the appid and partnerid are
                // fixed words, the prepayid is a local id and no sign is computed, whereas a real
                // WeChat Pay hand-off carries a prepay id issued by WeChat and a sign over these
                // fields.
                return Gateway.obj("orderId", ids, "payParam", payParam, "weixinSignResult", Gateway.obj(
                        "appid", "market", "partnerid", "market", "prepayid", "wx" + Gateway.nextId(),
                        "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", String.valueOf(now()),
                        "package", "Sign=WXPay", "sign", ""));
            case 3:
                // The tn here is a local id, not a transaction number issued by UnionPay as the
                // UnionPay payment control expects.
                return Gateway.obj("orderIds", ids, "payType", 3, "tn", String.valueOf(Gateway.nextId()));
            default:
                throw Gateway.fail(400, "不支持的支付方式");
        }
    }

    /** Moves an order of the given states to another state, stamping the time field. */
    private Object changeStatus(Call c, int[] from, int to, String timeField) {
        JsonObject order = order(c);
        for (int s : from) {
            if (order.get("status").getAsInt() == s) {
                order.addProperty("status", to);
                order.addProperty(timeField, now());
                return null;
            }
        }
        throw Gateway.fail(400, "订单状态已变化，请刷新");
    }

    /** Can the line be refunded now: 1 refund under way, 2 yes, 3 no (not paid or delivered over 24 h ago). */
    private static int isAfter(JsonObject order, JsonObject line) {
        int state = line.get("refundState").getAsInt();
        if (state == 1 || state == 2) {
            return 1;
        }
        int status = order.get("status").getAsInt();
        long delivered = order.get("deliverTime").getAsLong();
        boolean paid = status >= 3 && status <= 7;
        return paid && (delivered == 0 || now() - delivered < REFUND_SECONDS) ? 2 : 3;
    }

    /** OrderDetailyBean: the order with its pay countdown and the refund state of each line. */
    private JsonObject detailOut(JsonObject order) {
        JsonObject out = order.deepCopy();
        long left = order.get("createTime").getAsLong() + PAY_SECONDS - now();
        out.addProperty("refundCountdown", order.get("status").getAsInt() == 1 ? Math.max(0, left) : 0);
        for (JsonElement e : out.getAsJsonArray("orderDetailDTOList")) {
            e.getAsJsonObject().addProperty("isAfter", isAfter(order, e.getAsJsonObject()));
        }
        return out;
    }

    /** Statuses of the list tabs: 1 to pay, 2 to ship, 3 to receive, 4 to evaluate; none = all. */
    private static boolean inTab(int tab, int status) {
        switch (tab) {
            case 1:
                return status == 1;
            case 2:
                return status == 3;
            case 3:
                return status == 4 || status == 5;
            case 4:
                return status == 6;
            default:
                return true;
        }
    }

    private List<JsonObject> ordersOf(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject order : orders.values()) {
            if (order.get("userId").getAsLong() == user.get("id").getAsLong()) {
                out.add(0, expire(order));
            }
        }
        return out;
    }

    /** OrderQueryListDao: the user's orders, newest first, as OrderShopList rows. */
    private JsonObject orderList(Call c) {
        int tab = (int) c.num("status", 0);
        JsonArray all = new JsonArray();
        for (JsonObject order : ordersOf(c.requireUser())) {
            if (inTab(tab, order.get("status").getAsInt())) {
                JsonObject row = order.deepCopy();
                JsonArray lines = row.remove("orderDetailDTOList").getAsJsonArray();
                for (JsonElement l : lines) {
                    l.getAsJsonObject().add("billAmount", l.getAsJsonObject().get("itemBillAmount"));
                    l.getAsJsonObject().add("status", order.get("status"));
                }
                row.add("orderDetailList", lines);
                row.add("carriage", order.get("deliveryFee"));
                row.addProperty("countDownTime", order.get("createTime").getAsLong() + PAY_SECONDS);
                all.add(row);
            }
        }
        JsonArray page = c.page(all);
        return Gateway.obj("totalCount", all.size(), "count", page.size(), "data", page);
    }

    private JsonObject orderCount(Call c) {
        int[] counts = new int[5];
        int refunding = 0;
        for (JsonObject order : ordersOf(c.requireUser())) {
            for (int tab = 1; tab <= 4; tab++) {
                if (inTab(tab, order.get("status").getAsInt())) {
                    counts[tab]++;
                }
            }
            for (JsonElement l : order.getAsJsonArray("orderDetailDTOList")) {
                if (l.getAsJsonObject().get("refundState").getAsInt() == 1) {
                    refunding++;
                }
            }
        }
        return Gateway.obj("toPayCount", counts[1], "toSendCount", counts[2], "toReceiveCount", counts[3],
                "toEvaluateCount", counts[4], "toRefundCount", refunding, "inReturnCount", refunding);
    }

    /** The line of orderDetailId among the user's orders, with its order under "order". */
    private JsonObject line(Call c) {
        JsonObject user = c.requireUser();
        String id = c.str("orderDetailId", "");
        for (JsonObject order : ordersOf(user)) {
            for (JsonElement e : order.getAsJsonArray("orderDetailDTOList")) {
                if (e.getAsJsonObject().get("orderDetailId").getAsString().equals(id)) {
                    c.params.addProperty("orderId", order.get("orderId").getAsString());
                    return e.getAsJsonObject();
                }
            }
        }
        throw Gateway.fail(400, "订单商品不存在");
    }

    private static String refundPrice(JsonObject line, int quantity) {
        if (quantity < 1 || quantity > line.get("quantity").getAsInt()) {
            throw Gateway.fail(400, "退款数量不正确");
        }
        return text(money(line.get("price")).multiply(BigDecimal.valueOf(quantity)));
    }

    private JsonObject refundCheck(Call c) {
        JsonObject line = line(c);
        int after = isAfter(order(c), line);
        String key = UUID.randomUUID().toString().replace("-", "");
        refundKeys.put(line.get("orderDetailId").getAsString(), key);
        return Gateway.obj("isApply", after == 3 ? 0 : 1, "uniqueKey", key);
    }

    /** Records a refund request of a line; the key of the last apReCheck must come with it. */
    private Object applyRefund(Call c) {
        JsonObject line = line(c);
        JsonObject order = order(c);
        String id = line.get("orderDetailId").getAsString();
        if (isAfter(order, line) != 2) {
            throw Gateway.fail(400, "该商品不可申请退款");
        }
        if (!c.str("uniqueKey", "").equals(refundKeys.remove(id))) {
            throw Gateway.fail(400, "请重新申请退款");
        }
        if (c.str("refundReason", "").trim().isEmpty()) {
            throw Gateway.fail(400, "请填写退款理由");
        }
        int quantity = (int) c.num("refundQuantity", 0);
        line.addProperty("refundState", 1);
        refunds.add(Gateway.obj("refundId", String.valueOf(Gateway.nextId()), "userId", order.get("userId"),
                "refundState", 1, "typeState", 1, "orderId", order.get("orderId"), "shopId", order.get("shopId"),
                "shopName", order.get("shopName"), "shopType", order.get("shopType"), "itemId", line.get("itemId"),
                "itemName", line.get("itemName"), "skuId", line.get("skuId"), "applyQuantity", quantity,
                "billAmount", refundPrice(line, quantity), "marketPrice", line.get("marketPrice"),
                "specification", line.get("specification"), "itemImage", line.get("itemImage"),
                "orderDetailId", id, "refundReason", c.str("refundReason"), "refundImag", c.str("refundImag", ""),
                "createTime", now()));
        return true;
    }

    private JsonObject refundList(Call c) {
        JsonObject user = c.requireUser();
        JsonArray mine = new JsonArray();
        for (int i = refunds.size() - 1; i >= 0; i--) {
            JsonObject r = refunds.get(i).getAsJsonObject();
            if (r.get("userId").getAsLong() == user.get("id").getAsLong()) {
                mine.add(r);
            }
        }
        JsonArray page = c.page(mine);
        return Gateway.obj("totalCount", mine.size(), "count", page.size(), "data", page);
    }

    /** Stores the comment of a received order and completes it. */
    private Object addComment(Call c) {
        JsonObject order = order(c);
        if (order.get("status").getAsInt() != 6) {
            throw Gateway.fail(400, "该订单不可评价");
        }
        int quality = (int) c.num("productQt", 0);
        int service = (int) c.num("dispatchService", 0);
        if (quality < 1 || quality > 5 || service < 1 || service > 5) {
            throw Gateway.fail(400, "请对商品进行评价");
        }
        order.add("comment", Gateway.obj("content", c.str("content", ""), "contentImg", c.str("contentImg", ""),
                "productQt", quality, "dispatchService", service, "createTime", now()));
        order.addProperty("status", 7);
        return true;
    }
}
