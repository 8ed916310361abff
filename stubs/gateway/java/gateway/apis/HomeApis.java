package gateway.apis;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.LinkedHashMap;
import java.util.Map;

import gateway.Gateway;
import gateway.Gateway.Call;

/**
 * Gateway replacement of the shops, goods, checkout and addresses (seed/home.json): the home tab,
 * shop lists by category, shop shelves, good details, shop red packets and the users' red packets,
 * delivery addresses, price checks, orders priced from their goods and stored (unpaid until the
 * payment is reported), and an order's delivery steps. Money is in yuan, times in seconds.
 */
public class HomeApis implements Gateway.Module {

    private static final long DAY = 24 * 3600;
    /** Seconds a pickup order stays valid after it is placed. */
    private static final long PICKUP_SECONDS = 3 * DAY;

    private final JsonObject seed = Gateway.seed("home");
    private final JsonArray categories = seed.getAsJsonArray("categories");
    private final JsonArray shops = seed.getAsJsonArray("shops");
    private final JsonArray goods = seed.getAsJsonArray("goods");
    private final JsonArray hongbaoSettings = seed.getAsJsonArray("hongbaoSettings");
    /** The red packets users hold: {id, userId, title, amount, threshold, partnerId, settingId, availableTime, expireTime, used}. */
    public final JsonArray hongbaos = new JsonArray();
    /** Delivery addresses: the ExpressAddressInfo fields plus userId. */
    public final JsonArray addresses = seed.getAsJsonArray("addresses");
    /** Orders placed here (OrderDetailInfo fields), by order id, in the order they were placed. */
    public final Map<String, JsonObject> orders = new LinkedHashMap<>();

    @Override
    public void register(Gateway gw) {
        for (JsonElement e : seed.getAsJsonArray("hongbaos")) {
            JsonObject h = e.getAsJsonObject().deepCopy();
            h.addProperty("availableTime", now());
            h.addProperty("expireTime", now() + h.remove("days").getAsLong() * DAY);
            h.addProperty("used", false);
            hongbaos.add(h);
        }
        // a column's sale begins its "beginsIn" seconds after the start and lasts a day
        for (Map.Entry<String, JsonElement> column : seed.getAsJsonObject("columns").entrySet()) {
            for (JsonElement e : column.getValue().getAsJsonObject().getAsJsonArray("entries")) {
                schedule(e.getAsJsonObject(), "begin_time", "expire_time");
            }
        }
        // so does a prefecture activity of the home tab that has a "beginsIn" in the seed
        for (JsonElement prefecture : seed.getAsJsonObject("home").getAsJsonArray("prefectrues")) {
            for (JsonElement e : prefecture.getAsJsonObject().getAsJsonArray("lstActivity")) {
                if (e.getAsJsonObject().has("beginsIn")) {
                    schedule(e.getAsJsonObject(), "activityBeginTime", "endTime");
                }
            }
        }
        gw.api("adj.c.entryTohomeTab", c -> home());
        gw.api("adj.c.incrvisitcount", this::visit);
        gw.api("adj.c.getPrefectrues", c -> prefectures(c.num("id", 0)));
        gw.api("adj.c.getCategories", c -> categories);
        gw.api("adj.p.getPartners", this::partners);
        gw.api("adj.c.fdcategories", this::foodCategories);
        gw.api("adj.c.getColumn", this::column);
        gw.api("adj.m.toHomeMarketShelf", c -> shopOut(shop(c.num("partnerId", -1)), c.user()));
        gw.api("adj.g.detail", c -> Gateway.obj("goodInfo", goodOut(good(c.num("teamId", -1))), "sysTime", now()));
        gw.api("adj.m.getPartnerHbSetting", c -> shopHongbaos(c.num("partnerId", -1), c.user()));
        gw.api("adj.m.receivePartnerHb", this::receiveHongbao);
        gw.api("adj.m.getDefaultHongbao", this::defaultHongbao);
        gw.api("adj.m.getHongbaoList", this::orderHongbaos);
        gw.api("adj.c.getDefaultExpress", c -> addressOut(defaultAddress(c.requireUser()), c.num("partnerId", 0)));
        gw.api("adj.c.getExpresses", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : userAddresses(c.requireUser())) {
                out.add(addressOut(e.getAsJsonObject(), c.num("partnerId", 0)));
            }
            return c.page(out);
        });
        gw.api("adj.c.addexpress", c -> saveAddress(c, null));
        gw.api("adj.c.editExpress", c -> saveAddress(c, address(c.requireUser(), c.num("expressId", -1))));
        gw.api("adj.c.deleteExpress", this::deleteAddress);
        gw.api("adj.c.getCommunityPart", c -> {
            JsonElement parts = seed.getAsJsonObject("communityParts").get(c.str("communityId", ""));
            return parts == null ? new JsonArray() : parts;
        });
        gw.api("adj.O.checkPrice", this::checkPrice);
        gw.api("adj.O.placeOrder", this::placeOrder);
        gw.api("adj.c.y.yhdPlaceOrder", this::placeOrder);
        gw.api("adj.O.order", this::order);
        gw.api("adj.c.y.getYhdLogistics", this::logistics);
    }

    private static void schedule(JsonObject sale, String beginKey, String endKey) {
        long begin = now() + sale.remove("beginsIn").getAsLong();
        sale.addProperty(beginKey, begin);
        sale.addProperty(endKey, begin + DAY);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static BigDecimal money(JsonElement e) {
        return e == null || e.isJsonNull() ? BigDecimal.ZERO : e.getAsBigDecimal();
    }

    private static JsonObject byId(JsonArray items, long id) {
        return CoreApis.find(items, "id", String.valueOf(id));
    }

    // ---- home ----

    private JsonObject home() {
        JsonObject home = seed.getAsJsonObject("home").deepCopy();
        JsonObject recommend = home.getAsJsonObject("entrytohomes").getAsJsonObject("recommend");
        recommend.add("lstGood", goodsOut(recommend.remove("goods").getAsJsonArray()));
        home.addProperty("systemTime", now());
        return home;
    }

    private JsonArray prefectures(long slideId) {
        JsonElement list = seed.getAsJsonObject("prefectures").get(String.valueOf(slideId));
        return list == null ? new JsonArray() : list.getAsJsonArray();
    }

    /** Counts a visit to an activity banner of the home tab or a prefecture. */
    private Object visit(Call c) {
        String id = c.str("id", "");
        JsonArray banners = new JsonArray();
        banners.addAll(seed.getAsJsonObject("home").getAsJsonArray("banners"));
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("prefectures").entrySet()) {
            for (JsonElement activity : e.getValue().getAsJsonArray()) {
                banners.addAll(activity.getAsJsonObject().getAsJsonArray("lstActivity"));
            }
        }
        for (JsonElement activity : seed.getAsJsonObject("home").getAsJsonArray("prefectrues")) {
            banners.addAll(activity.getAsJsonObject().getAsJsonArray("lstActivity"));
        }
        JsonObject banner = CoreApis.find(banners, "id", id);
        if (banner == null) {
            throw Gateway.fail(400, "活动不存在");
        }
        int count = banner.has("visitCount") ? banner.get("visitCount").getAsInt() : 0;
        banner.addProperty("visitCount", count + 1);
        return null;
    }

    // ---- shops and goods ----

    public JsonObject shop(long id) {
        JsonObject shop = byId(shops, id);
        if (shop == null) {
            throw Gateway.fail(400, "店铺不存在");
        }
        return shop;
    }

    public JsonObject good(long id) {
        JsonObject good = byId(goods, id);
        if (good == null) {
            throw Gateway.fail(400, "商品不存在");
        }
        return good;
    }

    /** The shop as ShopBriefInfo: without the seed's own keys. */
    public JsonObject brief(JsonObject shop) {
        JsonObject out = shop.deepCopy();
        out.remove("categoryIds");
        out.remove("communityIds");
        out.remove("shelf");
        return out;
    }

    /** The good as GoodInfo: with its shop, and today's delivery hours of the shop as times. */
    public JsonObject goodOut(JsonObject good) {
        JsonObject out = good.deepCopy();
        JsonObject shop = shop(good.get("partnerId").getAsLong());
        out.add("partner", brief(shop));
        LocalDate today = LocalDate.now();
        out.addProperty("day_begin_time", today.atTime(LocalTime.parse(shop.get("shijian_begin").getAsString()))
                .atZone(ZoneId.systemDefault()).toEpochSecond());
        out.addProperty("day_end_time", today.atTime(LocalTime.parse(shop.get("shijian_end").getAsString()))
                .atZone(ZoneId.systemDefault()).toEpochSecond());
        return out;
    }

    private JsonArray goodsOut(JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            out.add(goodOut(good(id.getAsLong())));
        }
        return out;
    }

    /** The shop as ShopInfo: its goods, its shelf by category and its red packets. */
    private JsonObject shopOut(JsonObject shop, JsonObject user) {
        JsonObject out = brief(shop);
        long id = shop.get("id").getAsLong();
        JsonArray teams = new JsonArray();
        for (JsonElement g : goods) {
            if (g.getAsJsonObject().get("partnerId").getAsLong() == id) {
                teams.add(goodOut(g.getAsJsonObject()));
            }
        }
        out.add("teams", teams);
        JsonArray shelf = new JsonArray();
        if (shop.has("shelf")) {
            for (JsonElement e : shop.getAsJsonArray("shelf")) {
                JsonObject category = e.getAsJsonObject().deepCopy();
                category.add("lstGood", goodsOut(category.remove("goods").getAsJsonArray()));
                shelf.add(category);
            }
        }
        out.add("categories", shelf);
        out.add("hongbaos", shopHongbaos(id, user));
        return out;
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static boolean contains(JsonArray ids, long id) {
        for (JsonElement e : ids) {
            if (e.getAsLong() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shops of a community, of a category (groupId, top or sub) and of a delivery mode (tohome Y or
     * N; "B" shops do both); sort 2 orders them by distance from longi/lati.
     */
    private Object partners(Call c) {
        long community = c.num("communityId", -1);
        long group = c.num("groupId", 0);
        String toHome = c.str("tohome");
        JsonArray found = new JsonArray();
        for (JsonElement e : shops) {
            JsonObject shop = e.getAsJsonObject();
            String mode = shop.get("tohome").getAsString();
            if ((community > 0 && !contains(shop.getAsJsonArray("communityIds"), community))
                    || (group != 0 && !contains(shop.getAsJsonArray("categoryIds"), group))
                    || (toHome != null && !toHome.equals(mode) && !"B".equals(mode))) {
                continue;
            }
            JsonObject out = shopOut(shop, c.user());
            if (c.params.has("lati") && c.params.has("longi")) {
                out.addProperty("service_distance", Math.round(distance(c.dbl("lati", 0), c.dbl("longi", 0),
                        shop.get("lati").getAsDouble(), shop.get("longi").getAsDouble())));
            }
            found.add(out);
        }
        if (c.num("sort", 1) == 2 && c.params.has("lati")) {
            java.util.List<JsonElement> list = new java.util.ArrayList<>();
            found.forEach(list::add);
            list.sort((a, b) -> Long.compare(a.getAsJsonObject().get("service_distance").getAsLong(),
                    b.getAsJsonObject().get("service_distance").getAsLong()));
            found = new JsonArray();
            list.forEach(found::add);
        }
        return c.page(found);
    }

    /** The sub-categories of "送上门" (categoryId 2) or "美食" (3), with the food banners. */
    private Object foodCategories(Call c) {
        JsonObject category = byId(categories, c.num("categoryId", 3));
        if (category == null) {
            throw Gateway.fail(400, "分类不存在");
        }
        return Gateway.obj("categories", category.get("subCate"), "bannerfbis", seed.get("foodBanners"));
    }

    private Object column(Call c) {
        JsonElement column = seed.getAsJsonObject("columns").get(c.str("columnId", ""));
        if (column == null) {
            throw Gateway.fail(400, "专栏不存在");
        }
        JsonArray partners = new JsonArray();
        for (JsonElement id : column.getAsJsonObject().getAsJsonArray("partnerIds")) {
            partners.add(shopOut(shop(id.getAsLong()), c.user()));
        }
        return Gateway.obj("entries", column.getAsJsonObject().get("entries"), "partners", c.page(partners), "systime", now());
    }

    // ---- red packets ----

    private JsonObject hongbaoOut(JsonObject h) {
        JsonObject out = h.deepCopy();
        long partner = h.get("partnerId").getAsLong();
        if (partner > 0) {
            out.add("partner", brief(shop(partner)));
        }
        return out;
    }

    private boolean holds(JsonObject user, long settingId) {
        for (JsonElement e : hongbaos) {
            JsonObject h = e.getAsJsonObject();
            if (h.get("userId").getAsLong() == user.get("id").getAsLong() && h.has("settingId")
                    && h.get("settingId").getAsLong() == settingId) {
                return true;
            }
        }
        return false;
    }

    /** The red packets a shop hands out, each marked obtained when the user already took one. */
    private JsonArray shopHongbaos(long partnerId, JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement e : hongbaoSettings) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("partnerId").getAsLong() == partnerId) {
                JsonObject h = hongbaoOut(s);
                h.addProperty("obtained", user != null && holds(user, s.get("id").getAsLong()));
                h.addProperty("canUse", true);
                out.add(h);
            }
        }
        return out;
    }

    private Object receiveHongbao(Call c) {
        JsonObject user = c.requireUser();
        JsonObject setting = byId(hongbaoSettings, c.num("settingId", -1));
        if (setting == null || setting.get("partnerId").getAsLong() != c.num("partnerId", -1)) {
            throw Gateway.fail(400, "红包不存在");
        }
        if (holds(user, setting.get("id").getAsLong())) {
            throw Gateway.fail(400, "您已领取过该红包");
        }
        JsonObject h = Gateway.obj("id", Gateway.nextId(), "userId", user.get("id"), "title", setting.get("title"),
                "amount", setting.get("amount"), "threshold", setting.get("threshold"),
                "partnerId", setting.get("partnerId"), "type", setting.get("type"), "settingId", setting.get("id"),
                "availableTime", now(), "expireTime", now() + setting.get("days").getAsLong() * DAY, "used", false);
        hongbaos.add(h);
        return null;
    }

    /** The user's red packets that are unused and not expired. */
    private JsonArray heldHongbaos(JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement e : hongbaos) {
            JsonObject h = e.getAsJsonObject();
            if (h.get("userId").getAsLong() == user.get("id").getAsLong() && !h.get("used").getAsBoolean()
                    && h.get("expireTime").getAsLong() > now()) {
                out.add(h);
            }
        }
        return out;
    }

    /** Whether a red packet applies to goods of this shop worth this much. */
    private static boolean usable(JsonObject h, long shopId, BigDecimal amount) {
        long partner = h.get("partnerId").getAsLong();
        return (partner == 0 || partner == shopId) && money(h.get("threshold")).compareTo(amount) <= 0;
    }

    /** The cart sent as [{"team_id":ID,"quantity":N}], priced: shop id and goods total. */
    private class Cart {
        long shopId = -1;
        BigDecimal amount = BigDecimal.ZERO;
        final JsonArray lines = new JsonArray();
        final JsonArray errors = new JsonArray();

        Cart(JsonElement items) {
            if (!items.isJsonArray() || items.getAsJsonArray().size() == 0) {
                throw Gateway.fail(400, "没有可购买的商品");
            }
            for (JsonElement e : items.getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                JsonObject good = good(item.get("team_id").getAsLong());
                int quantity = item.get("quantity").getAsInt();
                long shop = good.get("partnerId").getAsLong();
                if (shopId >= 0 && shopId != shop) {
                    throw Gateway.fail(400, "一次只能购买一家店铺的商品");
                }
                shopId = shop;
                int left = good.get("max_number").getAsInt() - good.get("now_number").getAsInt();
                if (quantity <= 0 || quantity > left) {
                    errors.add(Gateway.obj("teamId", good.get("id"), "canbuynumber", Math.max(left, 0), "errMsg", "库存不足"));
                }
                BigDecimal price = money(good.get("team_price"));
                amount = amount.add(price.multiply(BigDecimal.valueOf(quantity)));
                lines.add(Gateway.obj("team_id", good.get("id"), "quantity", quantity, "team_price", price,
                        "partner_id", shop, "team", goodOut(good)));
            }
        }
    }

    private Object defaultHongbao(Call c) {
        JsonObject user = c.requireUser();
        Cart cart = new Cart(c.json("shoppingCart"));
        JsonObject best = null;
        for (JsonElement e : heldHongbaos(user)) {
            JsonObject h = e.getAsJsonObject();
            if (usable(h, cart.shopId, cart.amount)
                    && (best == null || money(h.get("amount")).compareTo(money(best.get("amount"))) > 0)) {
                best = h;
            }
        }
        return best == null ? null : hongbaoOut(best);
    }

    /** The user's red packets for an order, each marked whether it can be used on this cart. */
    private Object orderHongbaos(Call c) {
        JsonObject user = c.requireUser();
        Cart cart = new Cart(c.json("shoppingCart"));
        JsonArray all = new JsonArray();
        for (JsonElement e : heldHongbaos(user)) {
            JsonObject h = hongbaoOut(e.getAsJsonObject());
            h.addProperty("canUse", usable(e.getAsJsonObject(), cart.shopId, cart.amount));
            all.add(h);
        }
        return Gateway.obj("lstHongbao", c.page(all), "sysTime", now(), "total", all.size());
    }

    // ---- addresses ----

    private JsonArray userAddresses(JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement e : addresses) {
            if (e.getAsJsonObject().get("userId").getAsLong() == user.get("id").getAsLong()) {
                out.add(e);
            }
        }
        return out;
    }

    private JsonObject address(JsonObject user, long id) {
        for (JsonElement e : userAddresses(user)) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        throw Gateway.fail(400, "地址不存在");
    }

    private JsonObject defaultAddress(JsonObject user) {
        JsonArray mine = userAddresses(user);
        for (JsonElement e : mine) {
            if (e.getAsJsonObject().get("ifDefault").getAsInt() == 1) {
                return e.getAsJsonObject();
            }
        }
        return mine.size() > 0 ? mine.get(0).getAsJsonObject() : null;
    }

    /** The address as the app reads it: deliverable when the shop serves its community (or no shop is named). */
    private JsonObject addressOut(JsonObject address, long partnerId) {
        if (address == null) {
            return null;
        }
        JsonObject out = address.deepCopy();
        JsonObject shop = partnerId > 0 ? byId(shops, partnerId) : null;
        boolean served = shop == null || contains(shop.getAsJsonArray("communityIds"), address.get("communityId").getAsLong());
        out.addProperty("deliverable", served ? 1 : 0);
        JsonObject community = CoreApis.find(Gateway.module(CoreApis.class).communities, "id", address.get("communityId").getAsString());
        out.addProperty("supportExpress", community != null && community.has("express") ? community.get("express").getAsInt() : 0);
        if (community != null) {
            out.add("poiInfo", Gateway.module(CoreApis.class).communityOut(community).get("poiInfo"));
        }
        return out;
    }

    /** Adds an address (existing == null) or changes one; the name, a mobile and a community are required. */
    private Object saveAddress(Call c, JsonObject existing) {
        JsonObject user = c.requireUser();
        String name = c.str("name", "").trim();
        String mobile = c.str("mobile", "");
        if (name.isEmpty()) {
            throw Gateway.fail(400, "请填写收货人姓名");
        }
        if (!mobile.matches("1\\d{10}")) {
            throw Gateway.fail(400, "请填写正确的手机号码");
        }
        JsonObject community = CoreApis.find(Gateway.module(CoreApis.class).communities, "id", c.str("communityId"));
        if (community == null) {
            throw Gateway.fail(400, "请选择小区");
        }
        JsonObject address = existing != null ? existing : Gateway.obj("id", Gateway.nextId(), "userId", user.get("id"));
        address.addProperty("name", name);
        address.addProperty("mobile", mobile);
        address.add("communityId", community.get("id"));
        address.add("communityName", community.get("name"));
        address.addProperty("poi", c.str("poi", community.get("poi").getAsString()));
        String part = c.str("part", "");
        address.addProperty("part", "adj_default_part_key".equals(part) ? "" : part);
        for (String key : new String[]{"building", "unit", "room", "express"}) {
            address.addProperty(key, c.str(key, ""));
        }
        address.addProperty("expressType", c.num("expressType", 0));
        boolean first = userAddresses(user).size() == 0;
        int ifDefault = first ? 1 : (int) c.num("ifDefault", existing == null ? 0 : existing.get("ifDefault").getAsLong());
        if (ifDefault == 1) {
            for (JsonElement e : userAddresses(user)) {
                e.getAsJsonObject().addProperty("ifDefault", 0);
            }
        }
        address.addProperty("ifDefault", ifDefault);
        if (existing == null) {
            addresses.add(address);
        }
        return addressOut(address, c.num("partnerId", 0));
    }

    private Object deleteAddress(Call c) {
        JsonObject address = address(c.requireUser(), c.num("id", -1));
        addresses.remove(address);
        return null;
    }

    // ---- prices and orders ----

    /** The goods, delivery fee, red packet and total of an order, as the server prices it. */
    private class Price {
        final Cart cart;
        final JsonObject shop;
        final boolean toHome;
        BigDecimal fee = BigDecimal.ZERO;
        BigDecimal hongbaoAmount = BigDecimal.ZERO;
        JsonObject hongbao;
        BigDecimal total;

        Price(Call c, JsonObject user) {
            cart = new Cart(c.json("teamIds"));
            shop = shop(cart.shopId);
            toHome = "Y".equals(c.str("tohome"));
            if (toHome) {
                BigDecimal begin = money(shop.get("delivery_begin_money"));
                BigDecimal free = money(shop.get("delivery_end_money"));
                if (cart.amount.compareTo(begin) < 0) {
                    throw Gateway.fail(400, "未达到起送价" + begin.stripTrailingZeros().toPlainString() + "元");
                }
                if (free.signum() == 0 || cart.amount.compareTo(free) < 0) {
                    fee = money(shop.get("delivery_fee"));
                }
            }
            long hongbaoId = c.num("hongbaoId", 0);
            if (hongbaoId > 0) {
                hongbao = CoreApis.find(heldHongbaos(user), "id", String.valueOf(hongbaoId));
                if (hongbao == null || !usable(hongbao, cart.shopId, cart.amount)) {
                    throw Gateway.fail(400, "红包不可用");
                }
                hongbaoAmount = money(hongbao.get("amount"));
            }
            total = cart.amount.add(fee).subtract(hongbaoAmount).max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP);
        }
    }

    private Object checkPrice(Call c) {
        JsonObject user = c.requireUser();
        Price p = new Price(c, user);
        return Gateway.obj("price", p.total, "hongbaoAmount", p.hongbaoAmount, "pointAmount", 0, "pointNum", 0,
                "totalPointNum", user.has("score") ? user.get("score") : 0);
    }

    /**
     * Stores the order priced from its goods, unpaid; goods short of stock answer the errors with
     * the price. The answer carries the order id and what the payment stand-ins take.
     */
    private Object placeOrder(Call c) {
        JsonObject user = c.requireUser();
        Price p = new Price(c, user);
        if (p.cart.errors.size() > 0) {
            throw Gateway.fail(400, "部分商品库存不足", Gateway.obj("lstError", p.cart.errors, "price", p.total));
        }
        JsonObject express = null;
        if (p.toHome) {
            express = address(user, c.num("express_id", -1));
        }
        long now = now();
        String id = String.valueOf(Gateway.nextId());
        JsonObject order = Gateway.obj("id", id, "state", "unpay", "user_id", user.get("id"), "udid", c.str("udid"),
                "tohome", p.toHome ? "Y" : "N", "partner", brief(p.shop), "orderdetails", p.cart.lines,
                "delivery_fee", p.fee, "hongbao_amount", p.hongbaoAmount,
                "hongbao_id", p.hongbao == null ? 0 : p.hongbao.get("id").getAsLong(), "price", p.total,
                "service", c.str("service", "alipay"), "create_time", now, "order_message", c.str("orderMessage", ""),
                "cartable", p.shop.get("cartable"));
        if (p.toHome) {
            order.add("express", express);
            order.add("express_id", express.get("id"));
            order.addProperty("expect_time", c.num("expect_time", 0));
            order.addProperty("expect_end_time", c.num("expect_end_time", 0));
        } else {
            order.addProperty("expire_time", now + PICKUP_SECONDS);
            order.addProperty("coupon", String.format("%08d", Long.parseLong(id) % 100000000));
        }
        // This payParam is only an out_trade_no and total_fee pair, without the app id, other
        // order fields and signature that an Alipay order string carries, so the Alipay SDK cannot
        // start a payment with it.
        order.addProperty("payParam", "out_trade_no=" + id + "&total_fee=" + p.total.toPlainString());
        order.add("steps", new JsonArray());
        step(order, "订单已提交");
        if (p.hongbao != null) {
            p.hongbao.addProperty("used", true);
        }
        for (JsonElement line : p.cart.lines) {
            JsonObject good = good(line.getAsJsonObject().get("team_id").getAsLong());
            good.addProperty("now_number", good.get("now_number").getAsInt() + line.getAsJsonObject().get("quantity").getAsInt());
        }
        orders.put(id, order);
        Gateway.log("order " + id + " placed: " + p.total.toPlainString() + " yuan");
        // The WeChat sign result here holds only an empty url and the order id, with none of the
        // app id, partner id, prepay id, nonce, timestamp or signature that WeChat Pay needs, so a
        // WeChat payment cannot start from this answer.
        JsonObject sign = Gateway.obj("url", "", "id", id);
        return Gateway.obj("id", id, "payParam", order.get("payParam"), "price", p.total, "service", order.get("service"),
                "weixinSignResult", sign);
    }

    /** Adds a delivery step; its time is in milliseconds, as text. */
    private static void step(JsonObject order, String text) {
        order.getAsJsonArray("steps").add(Gateway.obj("operateTime", String.valueOf(System.currentTimeMillis()),
                "operateDetail", text));
    }

    private JsonObject ownOrder(Call c, String id) {
        JsonObject order = orders.get(id);
        if (order == null || order.get("user_id").getAsLong() != c.requireUser().get("id").getAsLong()) {
            throw Gateway.fail(400, "订单不存在");
        }
        return order;
    }

    /** An order; payok=1 reports that its payment went through, which marks an unpaid order paid. */
    private Object order(Call c) {
        JsonObject order = ownOrder(c, c.str("orderId", ""));
        if ("1".equals(c.str("payok")) && "unpay".equals(order.get("state").getAsString())) {
            order.addProperty("state", "pay");
            order.addProperty("pay_time", now());
            step(order, "已支付");
        }
        JsonObject out = order.deepCopy();
        out.remove("steps");
        return out;
    }

    private Object logistics(Call c) {
        JsonObject order = ownOrder(c, c.str("orderId", ""));
        JsonObject list = Gateway.obj("distributionSupplier", order.getAsJsonObject("partner").get("title"),
                "expressNumber", order.get("id"), "yhdOrderCode", order.get("id"), "logisticsDetailList", order.get("steps"));
        JsonArray lists = new JsonArray();
        lists.add(list);
        JsonArray infos = new JsonArray();
        infos.add(Gateway.obj("orderLogisticsList", lists, "yhdOrderCode", Long.parseLong(order.get("id").getAsString())));
        return Gateway.obj("logisticsInfoList", infos);
    }
}
