package gateway.apis;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import gateway.Gateway;
import gateway.Gateway.Call;

/**
 * Gateway module of house authentication (part of the gateway stand-in; seed/auth.json): each
 * community's part/building/unit/room tree (a room id is its house id, authuser_id, in CoreApis'
 * houses), the owner mobiles the property keeps for rooms without a registered owner, applications
 * to join a house that its owner accepts or rejects, owner check by the last four digits of the
 * owner mobile, roommate and manager checks by a code, invitation codes, rent/sell records and the
 * owner's member changes. Codes are made here and printed ("[gateway] SMS to MOBILE: CODE").
 * Times in seconds. Member types: 1 owner, 2 tenant, 3 family member.
 */
public class AuthApis implements Gateway.Module {

    private final JsonObject seed = Gateway.seed("auth");
    /** Rooms by id: {id, community_id, part, building, unit, room}. */
    private final Map<Long, JsonObject> rooms = new HashMap<>();
    /** Applications: {applyId, authuserId, communityId, applyUserId, ownerUserId, type, applyReason, applyTime, state}; state 1 pending, 2 accepted, 3 rejected. */
    public final JsonArray applications = new JsonArray();
    public final JsonArray rentSales = new JsonArray();
    /** Invitation codes by id: {id, randomNum, authuserId}; a house has one valid code at a time. */
    public final Map<Long, JsonObject> scanCodes = new HashMap<>();
    /** Per user id: the roommate check {tel, code, houseId} and the manager booking {time, managerTel, code}. */
    public final Map<Long, JsonObject> roommateChecks = new HashMap<>();
    public final Map<Long, JsonObject> bookings = new HashMap<>();
    private final Random random = new Random();
    private CoreApis core;

    @Override
    public void register(Gateway gw) {
        core = Gateway.module(CoreApis.class);
        core.users.addAll(seed.getAsJsonArray("users"));
        for (Map.Entry<String, JsonElement> community : seed.getAsJsonObject("communityAuth").entrySet()) {
            for (JsonElement part : community.getValue().getAsJsonArray()) {
                for (JsonElement building : part.getAsJsonObject().getAsJsonArray("buildings")) {
                    for (JsonElement unit : building.getAsJsonObject().getAsJsonArray("units")) {
                        for (JsonElement room : unit.getAsJsonObject().getAsJsonArray("rooms")) {
                            long id = room.getAsJsonObject().get("id").getAsLong();
                            rooms.put(id, Gateway.obj("id", id, "community_id", Long.parseLong(community.getKey()),
                                    "part", part.getAsJsonObject().get("part"), "building", building.getAsJsonObject().get("building"),
                                    "unit", unit.getAsJsonObject().get("unit"), "room", room.getAsJsonObject().get("room")));
                        }
                    }
                }
            }
        }
        gw.api("adj.c.getCommunityAuth", c -> {
            JsonElement tree = seed.getAsJsonObject("communityAuth").get(c.str("communityId", ""));
            return Gateway.obj("communityAuth", tree == null ? new JsonArray() : tree);
        });
        gw.api("adj.u.checkUserAuth", this::checkUserAuth);
        gw.api("adj.u.userAuth", c -> {
            JsonObject user = c.requireUser();
            long roomId = c.num("authuserId", -1);
            checkOwnerMobile(room(roomId), c.str("suffix", ""));
            join(roomId, user, memberType(c.num("type", 0)));
            return null;
        });
        gw.api("adj.u.changeHouseStatus", c -> {
            JsonObject house = ownedHouse(c.requireUser(), c.num("authuserId", -1));
            long status = c.num("status", 0);
            if (status < 1 || status > 3) {
                throw Gateway.fail(400, "参数错误");
            }
            house.addProperty("idle_flag", status);
            return null;
        });
        gw.api("com.selnora.applyHousAdt", this::apply);
        gw.api("com.selnora.applyHousLi", this::applicationList);
        gw.api("com.selnora.getApplyCnt", c -> {
            long me = c.requireUser().get("id").getAsLong();
            int count = 0;
            for (JsonElement e : applications) {
                JsonObject a = e.getAsJsonObject();
                count += a.get("ownerUserId").getAsLong() == me && a.get("state").getAsInt() == 1
                        && inCommunity(a, c.num("communityId", 0)) ? 1 : 0;
            }
            return Gateway.obj("applyingCount", count);
        });
        gw.api("com.selnora.auditHouse", this::audit);
        gw.api("adj.u.createScanCode", c -> {
            long houseId = c.num("authuserId", -1);
            ownedHouse(c.requireUser(), houseId);
            scanCodes.values().removeIf(code -> code.get("authuserId").getAsLong() == houseId);
            JsonObject code = Gateway.obj("id", Gateway.nextId(), "randomNum", String.format("%06d", random.nextInt(1000000)),
                    "authuserId", houseId);
            scanCodes.put(code.get("id").getAsLong(), code);
            return Gateway.obj("id", code.get("id"), "randomNum", code.get("randomNum"));
        });
        gw.api("adj.u.authByScanCode", c -> {
            JsonObject user = c.requireUser();
            JsonObject code = scanCodes.get(c.num("id", -1));
            if (code == null || !code.get("randomNum").getAsString().equals(c.str("number"))) {
                throw Gateway.fail(400, "二维码已失效");
            }
            long type = c.num("type", 0);
            join(code.get("authuserId").getAsLong(), user, type == 1 ? 1 : memberType(type));
            return null;
        });
        gw.api("adj.c.rentSaleHouses", c -> {
            JsonObject user = c.requireUser();
            long houseId = c.num("authuserId", -1);
            ownedHouse(user, houseId);
            if (c.str("contactName", "").trim().isEmpty() || !c.str("mobile", "").matches("1\\d{10}")) {
                throw Gateway.fail(400, "请填写联系人和正确的手机号");
            }
            rentSales.add(Gateway.obj("id", Gateway.nextId(), "authuserId", houseId, "userId", user.get("id"),
                    "contactName", c.str("contactName"), "mobile", c.str("mobile"), "type", c.num("type", 1),
                    "time", System.currentTimeMillis() / 1000));
            return null;
        });
        gw.api("adj.u.editUserAuth", c -> {
            JsonObject member = member(c.requireUser(), c.num("id", -1), false);
            member.addProperty("user_type", memberType(c.num("type", 0)));
            return null;
        });
        gw.api("adj.u.deletUserAuth", c -> {
            JsonObject member = member(c.requireUser(), c.num("id", -1), true);
            for (JsonElement h : core.houses) {
                h.getAsJsonObject().getAsJsonArray("members").remove(member);
            }
            return null;
        });
        // The AppConfig.reqAuth*Url calls, found under the last segment of the URL sent as their name.
        gw.api("gatewayreqauthinfo.php", this::authInfo);
        gw.api("gatewayreqauth2.php", c -> {
            JsonObject user = c.requireUser();
            JsonObject room = target(user);
            checkOwnerMobile(room, c.str("mobile4", ""));
            join(room.get("id").getAsLong(), user, 1);
            return session(c, user);
        });
        gw.api("gatewayreqauth3.php", c -> {
            JsonObject user = c.requireUser();
            long time = c.num("expect_auth_time", 0);
            if (time <= System.currentTimeMillis() / 1000) {
                throw Gateway.fail(400, "请选择预约时间");
            }
            String managerTel = managerTel(user);
            String code = String.format("%06d", random.nextInt(1000000));
            bookings.put(user.get("id").getAsLong(), Gateway.obj("time", time, "managerTel", managerTel, "code", code));
            Gateway.log("SMS to " + managerTel + ": " + code);
            return Gateway.obj("tel", managerTel);
        });
        gw.api("gatewayreqauth4.php", c -> {
            JsonObject user = c.requireUser();
            String tel = c.str("roomate_mobile", "");
            JsonObject roommate = CoreApis.find(core.users, "mobile", tel);
            JsonArray houses = roommate == null || roommate == user ? new JsonArray() : core.myHouses(roommate);
            if (houses.size() == 0) {
                throw Gateway.fail(400, "该手机号未认证房屋");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            roommateChecks.put(user.get("id").getAsLong(), Gateway.obj("tel", tel, "code", code,
                    "houseId", houses.get(0).getAsJsonObject().get("authuser_id")));
            Gateway.log("SMS to " + tel + ": " + code);
            return null;
        });
        gw.api("gatewayreqauth5.php", c -> {
            JsonObject user = c.requireUser();
            boolean roommate = c.num("type", 0) == 1;
            JsonObject check = (roommate ? roommateChecks : bookings).get(user.get("id").getAsLong());
            if (check == null || !check.get("code").getAsString().equals(c.str("verifycode"))) {
                throw Gateway.fail(400, "验证码错误");
            }
            if (roommate) {
                join(check.get("houseId").getAsLong(), user, 3);
            } else {
                join(target(user).get("id").getAsLong(), user, 1);
            }
            return session(c, user);
        });
    }

    private JsonObject room(long id) {
        JsonObject room = rooms.get(id);
        if (room == null) {
            throw Gateway.fail(400, "房屋不存在");
        }
        return room;
    }

    /** The house of the room in CoreApis' houses, made on first use. */
    private JsonObject house(long roomId) {
        JsonObject house = CoreApis.find(core.houses, "authuser_id", String.valueOf(roomId));
        if (house == null) {
            JsonObject room = room(roomId);
            JsonObject community = CoreApis.find(core.communities, "id", room.get("community_id").getAsString());
            house = Gateway.obj("authuser_id", roomId, "community_id", room.get("community_id"),
                    "communityExpress", community.get("name").getAsString() + address(room),
                    "part", room.get("part"), "building", room.get("building"), "unit", room.get("unit"),
                    "room", room.get("room"), "idle_flag", 0, "members", new JsonArray());
            core.houses.add(house);
        }
        return house;
    }

    private static String address(JsonObject room) {
        return room.get("part").getAsString() + room.get("building").getAsString() + "栋"
                + room.get("unit").getAsString() + "单元" + room.get("room").getAsString();
    }

    private static JsonObject memberOf(JsonObject house, long userId) {
        for (JsonElement m : house.getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("user_id").getAsLong() == userId) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject owner(long roomId) {
        JsonObject house = CoreApis.find(core.houses, "authuser_id", String.valueOf(roomId));
        for (JsonElement m : house == null ? new JsonArray() : house.getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("user_type").getAsInt() == 1) {
                return CoreApis.find(core.users, "id", m.getAsJsonObject().get("user_id").getAsString());
            }
        }
        return null;
    }

    /** The owner mobile of the room: its owner's, else the one the property keeps, else null. */
    private String ownerMobile(long roomId) {
        JsonObject owner = owner(roomId);
        if (owner != null) {
            return owner.get("mobile").getAsString();
        }
        JsonElement kept = seed.getAsJsonObject("ownerMobiles").get(String.valueOf(roomId));
        return kept == null ? null : kept.getAsString();
    }

    private void checkOwnerMobile(JsonObject room, String last4) {
        String mobile = ownerMobile(room.get("id").getAsLong());
        if (mobile == null) {
            throw Gateway.fail(400, "该房屋无业主预留手机号，请联系物业");
        }
        if (last4.length() != 4 || !mobile.endsWith(last4)) {
            throw Gateway.fail(400, "手机号后四位不正确");
        }
    }

    private static long memberType(long type) {
        if (type != 2 && type != 3) {
            throw Gateway.fail(400, "请选择您的身份");
        }
        return type;
    }

    /** Adds the user to the room's house as the given member type; the user is authed from then on. */
    private void join(long roomId, JsonObject user, long type) {
        JsonObject house = house(roomId);
        if (memberOf(house, user.get("id").getAsLong()) != null) {
            throw Gateway.fail(400, "您已认证该房屋");
        }
        house.getAsJsonArray("members").add(Gateway.obj("id", Gateway.nextId(), "user_id", user.get("id"), "user_type", type));
        user.addProperty("state", "authed");
        user.addProperty("authed", true);
    }

    /** The house, which the user must own. */
    private JsonObject ownedHouse(JsonObject user, long houseId) {
        JsonObject house = CoreApis.find(core.houses, "authuser_id", String.valueOf(houseId));
        JsonObject me = house == null ? null : memberOf(house, user.get("id").getAsLong());
        if (me == null || me.get("user_type").getAsInt() != 1) {
            throw Gateway.fail(400, "只有业主可以操作该房屋");
        }
        return house;
    }

    /** The member record of that id, which the user may change as the house's owner (or remove as himself). */
    private JsonObject member(JsonObject user, long memberId, boolean selfToo) {
        for (JsonElement h : core.houses) {
            JsonObject house = h.getAsJsonObject();
            for (JsonElement m : house.getAsJsonArray("members")) {
                if (m.getAsJsonObject().get("id").getAsLong() == memberId) {
                    boolean self = m.getAsJsonObject().get("user_id").getAsLong() == user.get("id").getAsLong();
                    if (!(selfToo && self)) {
                        ownedHouse(user, house.get("authuser_id").getAsLong());
                    }
                    return m.getAsJsonObject();
                }
            }
        }
        throw Gateway.fail(400, "成员不存在");
    }

    /** The room the user last chose in the house wizard (or as the seed gives it): the owner and manager checks are for it. */
    private JsonObject target(JsonObject user) {
        if (!user.has("authRoomId")) {
            throw Gateway.fail(400, "请先选择您的房屋");
        }
        return room(user.get("authRoomId").getAsLong());
    }

    private String managerTel(JsonObject user) {
        String communityId = user.has("authRoomId") ? target(user).get("community_id").getAsString() : user.get("community_id").getAsString();
        JsonObject community = CoreApis.find(core.communities, "id", communityId);
        return community == null ? "" : community.get("telephone").getAsString();
    }

    private static JsonObject session(Call c, JsonObject user) {
        JsonObject out = CoreApis.userOut(user);
        out.addProperty("token", c.token());
        return out;
    }

    /** Step 0: the first 7 digits of the owner mobile; 1: the roommate mobile sent to; 2: the manager booking. */
    private Object authInfo(Call c) {
        JsonObject user = c.requireUser();
        long step = c.num("type", 0);
        if (step == 0) {
            String mobile = user.has("authRoomId") ? ownerMobile(target(user).get("id").getAsLong()) : null;
            return Gateway.obj("mobile7", mobile == null ? "" : mobile.substring(0, 7));
        }
        JsonObject check = (step == 1 ? roommateChecks : bookings).get(user.get("id").getAsLong());
        if (step == 1) {
            return Gateway.obj("tel", check == null ? "" : check.get("tel").getAsString());
        }
        return Gateway.obj("time", check == null ? 0 : check.get("time").getAsLong(), "managerTel", managerTel(user));
    }

    /** The wizard's room: 1 apply to its owner (preMobile: the owner mobile's first 7 digits), 2 the user's own mobile is the owner's (now the owner), 3 no owner mobile: call the manager. */
    private Object checkUserAuth(Call c) {
        JsonObject user = c.requireUser();
        long roomId = c.num("authuserId", -1);
        JsonObject room = room(roomId);
        JsonObject house = CoreApis.find(core.houses, "authuser_id", String.valueOf(roomId));
        if (house != null && memberOf(house, user.get("id").getAsLong()) != null) {
            throw Gateway.fail(400, "您已认证该房屋");
        }
        user.addProperty("authRoomId", roomId);
        for (String key : new String[]{"part", "building", "unit", "room"}) {
            user.add(key, room.get(key));
        }
        String mobile = ownerMobile(roomId);
        if (mobile == null) {
            return Gateway.obj("resultStatus", 3);
        }
        if (mobile.equals(user.get("mobile").getAsString())) {
            join(roomId, user, 1);
            return Gateway.obj("resultStatus", 2);
        }
        return Gateway.obj("resultStatus", 1, "preMobile", mobile.substring(0, 7));
    }

    private Object apply(Call c) {
        JsonObject user = c.requireUser();
        long roomId = c.num("authUserId", -1);
        JsonObject room = room(roomId);
        long type = memberType(c.num("type", 0));
        JsonObject owner = owner(roomId);
        if (owner == null) {
            throw Gateway.fail(400, "该房屋暂无业主，请联系物业");
        }
        long me = user.get("id").getAsLong();
        if (memberOf(house(roomId), me) != null) {
            throw Gateway.fail(400, "您已认证该房屋");
        }
        for (JsonElement e : applications) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("applyUserId").getAsLong() == me && a.get("authuserId").getAsLong() == roomId && a.get("state").getAsInt() == 1) {
                throw Gateway.fail(400, "您已提交申请，请等待业主审核");
            }
        }
        applications.add(Gateway.obj("applyId", Gateway.nextId(), "authuserId", roomId, "communityId", room.get("community_id"),
                "applyUserId", me, "ownerUserId", owner.get("id"), "type", type, "applyReason", c.str("applyReason", ""),
                "applyTime", System.currentTimeMillis() / 1000, "state", 1));
        return Gateway.obj("isSuccess", true);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean inCommunity(JsonObject application, long communityId) {
        return communityId <= 0 || application.get("communityId").getAsLong() == communityId;
    }

    /** The user's own applications and those to the houses he owns, newest first, by startPage (from 0) and pageCount. */
    private Object applicationList(Call c) {
        long me = c.requireUser().get("id").getAsLong();
        JsonArray mine = new JsonArray();
        for (int i = applications.size() - 1; i >= 0; i--) {
            JsonObject a = applications.get(i).getAsJsonObject();
            if ((a.get("applyUserId").getAsLong() == me || a.get("ownerUserId").getAsLong() == me) && inCommunity(a, c.num("communityId", 0))) {
                JsonObject applicant = CoreApis.find(core.users, "id", a.get("applyUserId").getAsString());
                JsonObject out = a.deepCopy();
                out.addProperty("applyUserName", text(applicant, "realName"));
                out.addProperty("gender", "male".equals(text(applicant, "gender")) ? 1 : 2);
                if (!text(applicant, "avatar").isEmpty()) {
                    out.addProperty("applyUserHeadUrl", text(applicant, "avatar"));
                }
                out.add("houseAddress", house(a.get("authuserId").getAsLong()).get("communityExpress"));
                mine.add(out);
            }
        }
        int size = (int) c.num("pageCount", 10);
        int from = (int) c.num("startPage", 0) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < mine.size() && i < from + size; i++) {
            page.add(mine.get(i));
        }
        return Gateway.obj("applyList", page);
    }

    /** The owner accepts (auditType 1: the applicant joins the house) or rejects (2) a pending application. */
    private Object audit(Call c) {
        JsonObject user = c.requireUser();
        for (JsonElement e : applications) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("applyId").getAsLong() != c.num("applyId", -1)) {
                continue;
            }
            if (a.get("ownerUserId").getAsLong() != user.get("id").getAsLong()) {
                throw Gateway.fail(400, "只有业主可以审核");
            }
            if (a.get("state").getAsInt() != 1) {
                throw Gateway.fail(400, "该申请已处理");
            }
            long auditType = c.num("auditType", 0);
            if (auditType == 1) {
                join(a.get("authuserId").getAsLong(), CoreApis.find(core.users, "id", a.get("applyUserId").getAsString()),
                        a.get("type").getAsLong());
            } else if (auditType != 2) {
                throw Gateway.fail(400, "参数错误");
            }
            a.addProperty("state", auditType == 1 ? 2 : 3);
            a.addProperty("auditRemark", c.str("auditRemark", ""));
            return null;
        }
        throw Gateway.fail(400, "申请不存在");
    }
}
