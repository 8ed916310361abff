package gateway.apis;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import gateway.Gateway;
import gateway.Gateway.Call;

/**
 * Gateway replacement of door opening and living-expense payment (seed/doorpay.json): the doors of
 * a community and opening one by its mac id (only a door of the user's communities whose status is
 * 1 opens; each opening is logged), the bills of the user's rooms (unpaid per room, paid ones by
 * page), the points check, and payment orders of bills and of repair fees (tasks of LifeApis).
 * An order is answered with what the chosen payment needs (UnionPay tn, Alipay order string or
 * WeChat sign result) and stays unpaid: no payment service answers here, so nothing becomes paid.
 */
public class DoorpayApis implements Gateway.Module {

    private final JsonObject seed = Gateway.seed("doorpay");
    /** Doors: {communityId, entrance_guard_mac_id, entrance_guard_name, type (1 gate, 2 unit), status (1 online)}. */
    public final JsonArray doors = seed.getAsJsonArray("doors");
    /** Bills: {billId, authuserId, billDescribing, acount, billTime, payStartTime, payEndTime, isRequired, score, status unpaid|paid}. */
    public final JsonArray bills = seed.getAsJsonArray("bills");
    /** Door openings: {userId, mac, time}. */
    public final JsonArray openings = new JsonArray();
    /** Payment orders: {orderId, userId, billIds or taskId, amount, payType, status}. */
    public final JsonArray orders = new JsonArray();

    @Override
    public void register(Gateway gw) {
        gw.api("com.selnora.getEtGuard", c -> {
            c.requireUser();
            JsonArray out = new JsonArray();
            for (JsonElement e : doors) {
                if (e.getAsJsonObject().get("communityId").getAsString().equals(c.str("communityId"))) {
                    out.add(e);
                }
            }
            return out;
        });
        gw.api("com.selnora.opendoor", this::openDoor);
        gw.api("com.selnora.getBillsUFsh", this::unpaidBills);
        gw.api("com.selnora.getBillsFsh", this::paidBills);
        gw.api("com.selnora.checkScore", this::checkScore);
        gw.api("com.selnora.cmtBillOdr", this::billOrder);
        gw.api("com.selnora.taskPayment", this::taskOrder);
    }

    private Object openDoor(Call c) {
        JsonObject user = c.requireUser();
        JsonObject door = CoreApis.find(doors, "entrance_guard_mac_id", c.str("entranceGuardMacId"));
        if (door == null) {
            throw Gateway.fail(400, "门禁不存在");
        }
        if (CoreApis.find(houses(user), "community_id", door.get("communityId").getAsString()) == null) {
            throw Gateway.fail(400, "没有该小区的房屋，不能开门");
        }
        boolean open = door.get("status").getAsInt() == 1;
        if (open) {
            openings.add(Gateway.obj("userId", user.get("id"), "mac", door.get("entrance_guard_mac_id"), "time", System.currentTimeMillis() / 1000));
        }
        return Gateway.obj("entranceGuardMacId", door.get("entrance_guard_mac_id"), "isSuccess", open);
    }

    private Object unpaidBills(Call c) {
        JsonArray rooms = new JsonArray();
        int count = 0;
        for (JsonElement e : houses(c.requireUser())) {
            JsonObject house = e.getAsJsonObject();
            JsonArray list = billsOf(house.get("authuser_id").getAsLong(), "unpaid");
            if (list.size() == 0 || !house.get("community_id").getAsString().equals(c.str("communityId"))) {
                continue;
            }
            count += list.size();
            JsonObject community = CoreApis.find(Gateway.module(CoreApis.class).communities, "id", house.get("community_id").getAsString());
            rooms.add(Gateway.obj("communityName", community.get("name"), "billList", list, "propertyRoomId",
                    house.get("building").getAsString() + house.get("unit").getAsString() + house.get("room").getAsString()));
        }
        return Gateway.obj("totalCount", count, "roomBillList", rooms);
    }

    /** The paid bills of one of the user's rooms, newest first, pageCount of them from page startPage (from 0). */
    private Object paidBills(Call c) {
        String room = c.str("authuserId");
        if (CoreApis.find(houses(c.requireUser()), "authuser_id", room) == null) {
            throw Gateway.fail(400, "房屋不存在");
        }
        JsonArray paid = billsOf(Long.parseLong(room), "paid");
        int size = (int) c.num("pageCount", 5);
        int from = (int) c.num("startPage", 0) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < paid.size() && i < from + size; i++) {
            page.add(paid.get(i));
        }
        return Gateway.obj("totalCount", paid.size(), "dataList", page);
    }

    /** Sums the points of the chosen bills; msg says why the choice no longer holds (a bill paid or gone, its points changed). */
    private Object checkScore(Call c) {
        JsonObject user = c.requireUser();
        int total = 0;
        String msg = "";
        JsonElement sent = c.json("bills");
        for (JsonElement e : sent.isJsonArray() ? sent.getAsJsonArray() : new JsonArray()) {
            JsonObject bill = unpaidBill(user, e.getAsJsonObject().get("billId").getAsString());
            if (bill == null) {
                msg = "账单已缴纳或不存在，请刷新";
            } else if (bill.get("score").getAsInt() != e.getAsJsonObject().get("score").getAsInt()) {
                msg = "优惠积分已变更，请重新确认";
            } else {
                total += bill.get("score").getAsInt();
            }
        }
        return Gateway.obj("totalScore", total, "msg", msg);
    }

    private Object billOrder(Call c) {
        JsonObject user = c.requireUser();
        BigDecimal sum = BigDecimal.ZERO;
        JsonArray ids = new JsonArray();
        for (String id : c.str("billIdList", "").split(",")) {
            JsonObject bill = unpaidBill(user, id.trim());
            if (bill == null) {
                throw Gateway.fail(400, "账单已缴纳或不存在");
            }
            sum = sum.add(new BigDecimal(bill.get("acount").getAsString()));
            ids.add(bill.get("billId"));
        }
        if (sum.compareTo(new BigDecimal(c.str("totalAmount", "0"))) != 0) {
            throw Gateway.fail(400, "缴费金额有误");
        }
        return order(user, c.num("payType", 1), 4, sum, "billIds", ids);
    }

    private Object taskOrder(Call c) {
        JsonObject user = c.requireUser();
        JsonObject task = CoreApis.find(Gateway.module(LifeApis.class).tasks, "taskId", c.str("taskId"));
        if (task == null || task.get("status").getAsInt() != 3) {
            throw Gateway.fail(400, "该报修无需支付");
        }
        BigDecimal price = task.get("totalPrice").getAsBigDecimal();
        if (price.compareTo(new BigDecimal(c.str("payPrice", "0"))) != 0) {
            throw Gateway.fail(400, "支付金额有误");
        }
        return order(user, c.num("payType", 1), 6, price, "taskId", task.get("taskId"));
    }

    /**
     * Keeps an unpaid order and answers what its payment needs: the tn for UnionPay (payType 4 of
     * bills, 6 of repairs), the order string for Alipay (1), else the sign result for WeChat.
     */
    private JsonObject order(JsonObject user, long payType, long unionPay, BigDecimal amount, String key, JsonElement what) {
        String id = String.valueOf(Gateway.nextId());
        orders.add(Gateway.obj("orderId", id, "userId", user.get("id"), key, what, "amount", amount.toPlainString(),
                "payType", payType, "status", "unpaid"));
        JsonObject out = Gateway.obj("orderId", id);
        if (payType == unionPay) {
            out.addProperty("tn", id);
        } else if (payType == 1) {
            out.addProperty("payParam", "out_trade_no=\"" + id + "\"&total_fee=\"" + amount.toPlainString() + "\"");
        } else {
            long now = System.currentTimeMillis() / 1000;
            out.add("weixinSignResult", Gateway.obj("partnerId", "local", "prepayId", "wx" + id, "nonceStr", id,
                    "timeStamp", String.valueOf(now), "paySign", Integer.toHexString((id + now).hashCode())));
        }
        return out;
    }

    private static JsonArray houses(JsonObject user) {
        return Gateway.module(CoreApis.class).myHouses(user);
    }

    /** The room's bills in that state, newest first; an unpaid one is chosen when it must be paid. */
    private JsonArray billsOf(long room, String status) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : bills) {
            JsonObject bill = e.getAsJsonObject();
            if (bill.get("authuserId").getAsLong() == room && bill.get("status").getAsString().equals(status)) {
                JsonObject copy = bill.deepCopy();
                copy.addProperty("isCheck", bill.has("isRequired") && bill.get("isRequired").getAsInt() == 1);
                found.add(copy);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("billTime").getAsLong(), a.get("billTime").getAsLong()));
        JsonArray out = new JsonArray();
        found.forEach(out::add);
        return out;
    }

    /** The unpaid bill of that id in one of the user's rooms, or null. */
    private JsonObject unpaidBill(JsonObject user, String id) {
        JsonObject bill = CoreApis.find(bills, "billId", id);
        return bill != null && "unpaid".equals(bill.get("status").getAsString())
                && CoreApis.find(houses(user), "authuser_id", bill.get("authuserId").getAsString()) != null ? bill : null;
    }
}
