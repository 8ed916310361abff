package gateway.apis;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import gateway.Gateway;
import gateway.Gateway.Call;

/**
 * Gateway replacement of the "mine" tab (seed/mine.json): the app orders of the old shops by state
 * (kept in HomeApis.orders, where the seed orders are added) and what a user does to one (cancel,
 * receive, accept at the shop, refund, arbitrate, complain, rate), credits and their history, red
 * packets (HomeApis.hongbaos) and redeem codes, cars and carports, feedback and property scores.
 * The versioned cancel/receive names belong to the market's orders; an app order id is answered
 * here and any other id handed on to MarketApis. Times are in seconds.
 */
public class MineApis implements Gateway.Module {

    private static final long DAY = 24 * 3600;

    private final JsonObject seed = Gateway.seed("mine");
    /** Redeem codes: {code, title, amount, threshold, days, redeemedBy:[user ids]}. */
    private final JsonArray codes = seed.getAsJsonArray("codes");
    /** Credit changes: {userId, opration, changedType (1 in, 0 out), changedAmount, changedTime}. */
    public final JsonArray credits = seed.getAsJsonArray("credits");
    /** Cars: {id, userId, communityId, plate_num, status}. */
    public final JsonArray cars = seed.getAsJsonArray("cars");
    /** Carports: {userId, communityId, carport_name}. */
    private final JsonArray carports = seed.getAsJsonArray("carports");
    public final JsonArray feedbacks = new JsonArray();
    public final JsonArray propertyScores = new JsonArray();
    /** Complaints and ratings of app orders: {orderId, userId, reason, desc, image} / {orderId, product, service, content}. */
    public final JsonArray complaints = new JsonArray();
    public final JsonArray appraisals = new JsonArray();
    private HomeApis home;

    @Override
    public void register(Gateway gw) {
        home = Gateway.module(HomeApis.class);
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject order = seedOrder(e.getAsJsonObject());
            home.orders.put(order.get("id").getAsString(), order);
        }
        gw.api("adj.O.orders", this::appOrders);
        Gateway.Handler marketCancel = gw.handler("adj.O.cancelOrder@1.0.1");
        gw.api("adj.O.cancelOrder@1.0.1", c -> home.orders.containsKey(c.str("orderId", ""))
                ? change(c, "orderId", "cancel", "cancel_time", "unpay") : marketCancel.handle(c));
        Gateway.Handler marketConsume = gw.handler("adj.O.orderConsume@1.0.1");
        gw.api("adj.O.orderConsume@1.0.1", c -> home.orders.containsKey(c.str("orderId", ""))
                ? change(c, "orderId", "delivered", "delivered_time", "pay", "delivering", "delivering2") : marketConsume.handle(c));
        gw.api("adj.O.orderSign", c -> change(c, "orderId", "consume", "consume_time", "pay", "delivering", "delivering2"));
        gw.api("adj.o.consumerToShopOrder", c -> change(c, "orderId", "consume", "consume_time", "pay"));
        gw.api("adj.O.orderRefund", c -> {
            JsonObject order = change(c, "orderId", "refundreq", "refundreq_time", "pay", "delivering", "delivering2");
            order.add("refund_amount", order.get("price"));
            return null;
        });
        gw.api("adj.O.orderarbitrate", c -> change(c, "orderId", "arbitrating", "arbitrating_time", "refunddeny"));
        gw.api("adj.o.orderComplain", this::complain);
        gw.api("adj.O.appraiseAdd", this::appraise);
        gw.api("com.selnora.balance", c -> Gateway.obj("balance", balance(c.requireUser())));
        gw.api("com.selnora.creditQuery", this::creditQuery);
        gw.api("adj.m.avHongbao", c -> hongbaos(c, true));
        gw.api("adj.m.unavHongbao", c -> hongbaos(c, false));
        gw.api("adj.u.promoCode", this::redeem);
        gw.api("com.selnora.getmycarport", c -> carInfo(c.requireUser(), c.num("communityId", 0)));
        gw.api("com.selnora.addmyplate", this::addPlate);
        gw.api("com.selnora.delmyplate", this::deletePlate);
        gw.api("adj.u.feedback", c -> {
            JsonObject user = c.requireUser();
            if (c.str("content", "").isEmpty()) {
                throw Gateway.fail(400, "请输入反馈内容");
            }
            feedbacks.add(Gateway.obj("userId", user.get("id"), "content", c.str("content"), "time", now()));
            return null;
        });
        gw.page("/h5/credit.html", c -> "<html><head><title>积分说明</title></head><body>"
                + "<p>注册、购物可获得积分；积分可在积分商城兑换礼品。</p></body></html>");
        gw.api("adj.c.scoreProperty", c -> {
            JsonObject score = c.params.deepCopy();
            score.add("userId", c.requireUser().get("id"));
            propertyScores.add(score);
            return null;
        });
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static long userId(JsonObject user) {
        return user.get("id").getAsLong();
    }

    // ---- app orders ----

    /** A seed order {id, userId, state, tohome, partnerId, goods:[[goodId, quantity]], ago (days)} as HomeApis stores orders. */
    private JsonObject seedOrder(JsonObject s) {
        JsonObject shop = home.shop(s.get("partnerId").getAsLong());
        JsonArray lines = new JsonArray();
        BigDecimal amount = BigDecimal.ZERO;
        for (JsonElement g : s.getAsJsonArray("goods")) {
            JsonObject good = home.good(g.getAsJsonArray().get(0).getAsLong());
            int quantity = g.getAsJsonArray().get(1).getAsInt();
            BigDecimal price = good.get("team_price").getAsBigDecimal();
            amount = amount.add(price.multiply(BigDecimal.valueOf(quantity)));
            lines.add(Gateway.obj("team_id", good.get("id"), "quantity", quantity, "team_price", price,
                    "partner_id", shop.get("id"), "team", home.goodOut(good)));
        }
        boolean toHome = "Y".equals(s.get("tohome").getAsString());
        BigDecimal fee = toHome && amount.compareTo(shop.get("delivery_end_money").getAsBigDecimal()) < 0
                ? shop.get("delivery_fee").getAsBigDecimal() : BigDecimal.ZERO;
        String id = s.get("id").getAsString();
        long created = now() - s.get("ago").getAsLong() * DAY;
        String state = s.get("state").getAsString();
        JsonObject order = Gateway.obj("id", id, "order_md5", "md5" + id, "state", state, "user_id", s.get("userId"),
                "tohome", toHome ? "Y" : "N", "partner", home.brief(shop), "orderdetails", lines, "delivery_fee", fee,
                "hongbao_amount", 0, "hongbao_id", 0, "price", amount.add(fee), "service", "alipay",
                "create_time", created, "order_message", "", "cartable", shop.get("cartable"), "steps", new JsonArray());
        if (toHome) {
            JsonObject express = CoreApis.find(home.addresses, "userId", s.get("userId").getAsString());
            order.add("express", express);
            order.add("express_id", express.get("id"));
            order.addProperty("expect_time", created + 3600);
            order.addProperty("expect_end_time", created + 7200);
        } else {
            order.addProperty("expire_time", created + 3 * DAY);
            order.addProperty("coupon", String.format("%08d", Long.parseLong(id)));
        }
        order.addProperty("payParam", "out_trade_no=" + id + "&total_fee=" + amount.add(fee).toPlainString());
        if (!"unpay".equals(state) && !"cancel".equals(state)) {
            order.addProperty("pay_time", created + 60);
        }
        if ("delivered".equals(state)) {
            order.addProperty("delivering_time", created + 1800);
            order.addProperty("delivered_time", created + 3600);
        }
        if ("consume".equals(state)) {
            order.addProperty("consume_time", created + 3600);
        }
        return order;
    }

    private JsonObject ownOrder(Call c, String id) {
        JsonObject order = home.orders.get(id);
        if (order == null || order.get("user_id").getAsLong() != userId(c.requireUser())) {
            throw Gateway.fail(400, "订单不存在");
        }
        return order;
    }

    /** Moves the caller's order from one of the given states to the new one and stamps the time. */
    private JsonObject change(Call c, String idKey, String state, String timeKey, String... from) {
        JsonObject order = ownOrder(c, c.str(idKey, ""));
        if (!Arrays.asList(from).contains(order.get("state").getAsString())) {
            throw Gateway.fail(400, "订单状态已改变，请刷新");
        }
        order.addProperty("state", state);
        order.addProperty(timeKey, now());
        Gateway.log("order " + order.get("id").getAsString() + " -> " + state);
        return order;
    }

    /** The caller's app orders of one kind (tohome Y/N) whose state is in the list sent, newest first, a page per offset. */
    private Object appOrders(Call c) {
        long me = userId(c.requireUser());
        List<String> states = Arrays.asList(c.str("state", "").split(","));
        String toHome = c.str("tohome", "");
        JsonArray all = new JsonArray();
        for (JsonObject order : home.orders.values()) {
            if (order.get("user_id").getAsLong() == me && (toHome.isEmpty() || toHome.equals(order.get("tohome").getAsString()))
                    && (states.contains("") || states.contains(order.get("state").getAsString()))) {
                JsonObject out = order.deepCopy();
                out.remove("steps");
                all.add(out);
            }
        }
        JsonArray newest = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            newest.add(all.get(i));
        }
        int size = 10;
        int from = (int) c.num("offset", 0) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < newest.size() && i < from + size; i++) {
            page.add(newest.get(i));
        }
        return page;
    }

    private Object complain(Call c) {
        JsonObject order = ownOrder(c, c.str("id", ""));
        String state = order.get("state").getAsString();
        if ("unpay".equals(state) || "cancel".equals(state) || order.has("user_complain_time")) {
            throw Gateway.fail(400, "该订单不能投诉");
        }
        order.addProperty("user_complain_time", now());
        complaints.add(Gateway.obj("orderId", order.get("id"), "reason", c.str("reason"), "desc", c.str("desc", ""),
                "image", c.str("image", "")));
        return null;
    }

    private Object appraise(Call c) {
        JsonObject order = change(c, "orderId", "userappraised", "appraise_time", "delivered", "consume");
        appraisals.add(Gateway.obj("orderId", order.get("id"), "product", c.num("product", 0),
                "service", c.num("service", 0), "content", c.str("content", "")));
        return null;
    }

    // ---- credits ----

    private long balance(JsonObject user) {
        return user.has("score") ? user.get("score").getAsLong() : 0;
    }

    /** The user's credit changes, newest first: type 0 all, 1 earned, 2 spent; each with the balance after it. */
    private Object creditQuery(Call c) {
        JsonObject user = c.requireUser();
        long type = c.num("type", 0);
        long balance = balance(user);
        JsonArray list = new JsonArray();
        for (int i = credits.size() - 1; i >= 0; i--) {
            JsonObject change = credits.get(i).getAsJsonObject();
            if (change.get("userId").getAsLong() != userId(user)) {
                continue;
            }
            boolean earned = change.get("changedType").getAsInt() == 1;
            if (type == 0 || (type == 1) == earned) {
                JsonObject out = change.deepCopy();
                out.addProperty("balance", balance);
                out.add("accountId", user.get("id"));
                list.add(out);
            }
            balance -= earned ? change.get("changedAmount").getAsLong() : -change.get("changedAmount").getAsLong();
        }
        return Gateway.obj("totalCount", list.size(), "creditDetails", c.page(list));
    }

    // ---- red packets ----

    /** The user's red packets as HongbaoInfo: available (unused, not expired) or not. */
    private Object hongbaos(Call c, boolean available) {
        long me = userId(c.requireUser());
        JsonArray list = new JsonArray();
        for (JsonElement e : home.hongbaos) {
            JsonObject h = e.getAsJsonObject();
            boolean usable = !h.get("used").getAsBoolean() && h.get("expireTime").getAsLong() > now();
            if (h.get("userId").getAsLong() == me && usable == available) {
                list.add(hongbaoOut(h));
            }
        }
        return Gateway.obj("lstHongbao", c.page(list), "total", list.size(), "sysTime", now());
    }

    private JsonObject hongbaoOut(JsonObject h) {
        JsonObject out = h.deepCopy();
        long partner = h.get("partnerId").getAsLong();
        out.addProperty("canUse", !h.get("used").getAsBoolean());
        if (partner > 0) {
            out.add("partner", home.brief(home.shop(partner)));
        }
        return out;
    }

    /** A redeem code gives its red packet once per user; the red packets given are answered. */
    private Object redeem(Call c) {
        JsonObject user = c.requireUser();
        JsonObject code = CoreApis.find(codes, "code", c.str("code", "").toUpperCase());
        if (code == null) {
            throw Gateway.fail(400, "兑换码不存在");
        }
        if (!code.has("redeemedBy")) {
            code.add("redeemedBy", new JsonArray());
        }
        if (code.getAsJsonArray("redeemedBy").contains(user.get("id"))) {
            throw Gateway.fail(400, "该兑换码已使用");
        }
        code.getAsJsonArray("redeemedBy").add(user.get("id"));
        JsonObject h = Gateway.obj("id", Gateway.nextId(), "userId", user.get("id"), "title", code.get("title"),
                "amount", code.get("amount"), "threshold", code.get("threshold"), "partnerId", 0, "type", code.get("type"),
                "availableTime", now(), "expireTime", now() + code.get("days").getAsLong() * DAY, "used", false);
        home.hongbaos.add(h);
        JsonArray out = new JsonArray();
        out.add(hongbaoOut(h));
        return out;
    }

    // ---- cars ----

    /** The user's cars and carports in the community, with the property's phone. */
    private JsonObject carInfo(JsonObject user, long communityId) {
        JsonObject community = CoreApis.find(Gateway.module(CoreApis.class).communities, "id", String.valueOf(communityId));
        if (community == null) {
            throw Gateway.fail(400, "小区不存在");
        }
        JsonArray myCars = new JsonArray();
        for (JsonElement e : cars) {
            JsonObject car = e.getAsJsonObject();
            if (car.get("userId").getAsLong() == userId(user) && car.get("communityId").getAsLong() == communityId) {
                myCars.add(car);
            }
        }
        JsonArray myCarports = new JsonArray();
        for (JsonElement e : carports) {
            JsonObject carport = e.getAsJsonObject();
            if (carport.get("userId").getAsLong() == userId(user) && carport.get("communityId").getAsLong() == communityId) {
                myCarports.add(carport);
            }
        }
        return Gateway.obj("propertyPhone", community.get("telephone"), "canEdit", 1, "carports", myCarports, "cars", myCars);
    }

    private Object addPlate(Call c) {
        JsonObject user = c.requireUser();
        long communityId = c.num("communityId", 0);
        String plate = c.str("plateNumber", "").toUpperCase();
        for (JsonElement e : cars) {
            JsonObject car = e.getAsJsonObject();
            if (car.get("communityId").getAsLong() == communityId && car.get("plate_num").getAsString().equals(plate)) {
                throw Gateway.fail(3000004, "车牌号已存在");
            }
        }
        cars.add(Gateway.obj("id", String.valueOf(Gateway.nextId()), "userId", user.get("id"), "communityId", communityId,
                "plate_num", plate, "status", "0"));
        return carInfo(user, communityId);
    }

    private Object deletePlate(Call c) {
        JsonObject user = c.requireUser();
        JsonObject car = CoreApis.find(cars, "id", c.str("carId", ""));
        if (car == null || car.get("userId").getAsLong() != userId(user)) {
            throw Gateway.fail(400, "车辆不存在");
        }
        if ("2".equals(car.get("status").getAsString())) {
            throw Gateway.fail(400, "已入库车辆不可删除");
        }
        cars.remove(car);
        return carInfo(user, c.num("communityId", 0));
    }
}
