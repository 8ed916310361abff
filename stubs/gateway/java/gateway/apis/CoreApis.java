package gateway.apis;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import gateway.Gateway;
import gateway.Gateway.Call;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Gateway module of the app's start and login (part of the gateway stand-in): users, sessions, SMS
 * codes, houses, cities, communities and POIs from seed/core.json; update check; file upload.
 * SMS codes are made here and printed to stdout ("[gateway] SMS to MOBILE: CODE"); smsCodes keeps
 * the last one per mobile until a login, registration or password reset uses it.
 */
public class CoreApis implements Gateway.Module {

    public final JsonObject seed = Gateway.seed("core");
    public final JsonArray users = seed.getAsJsonArray("users");
    public final JsonArray houses = seed.getAsJsonArray("houses");
    public final JsonArray cities = seed.getAsJsonArray("cities");
    public final JsonArray communities = seed.getAsJsonArray("communities");
    public final JsonArray pois = seed.getAsJsonArray("pois");
    public final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();

    @Override
    public void register(Gateway gw) {
        gw.api("adj.c.checkUpdate", this::checkUpdate);
        gw.api("com.selnora.joinTokLogin", this::tokenLogin);
        gw.api("com.selnora.delCartByHId", c -> {
            JsonObject user = c.user();
            Gateway.shared("carts").remove(user != null ? "user:" + user.get("id").getAsLong() : "udid:" + c.common("udid"));
            return null;
        });
        gw.api("adj.c.sendSms", this::sendSms);
        gw.api("com.selnora.joinLogin", this::login);
        gw.api("com.selnora.user.reguser", this::register);
        gw.api("com.selnora.user.repwd", this::resetPassword);
        gw.api("com.selnora.myHousesNew", c -> myHouses(c.requireUser()));
        gw.api("adj.c.getCities", c -> cities);
        gw.api("adj.c.getCityByCode", c -> find(cities, "code", c.str("code")));
        gw.api("adj.c.groupCommunities", this::groupCommunities);
        gw.api("adj.c.getCommunityByPoi", this::communityByPoi);
        gw.api("adj.l.community", c -> {
            JsonObject community = find(communities, "id", c.str("communityId"));
            if (community == null) {
                throw Gateway.fail(400, "小区不存在");
            }
            return Gateway.obj("community", communityOut(community), "managerUrl", community.has("managerUrl") ? community.get("managerUrl") : "");
        });
        // The pop-ups of the home page (ad, red-packet ad, tab icons) of the city the app is in.
        // Pictures of the seed are served under /files/ as plain solid squares.
        gw.api("adj.c.adhongbao", c -> {
            JsonElement ads = seed.getAsJsonObject("popAds").get(String.valueOf(c.commonNum("ctid", 0)));
            if (ads == null) {
                return new JsonObject();
            }
            JsonObject out = ads.deepCopy().getAsJsonObject();
            for (String key : out.keySet()) {
                JsonObject banner = out.getAsJsonObject(key);
                if (banner.has("img")) {
                    String path = banner.get("img").getAsString();
                    files.computeIfAbsent(path, p -> solidPng(0xFFE85A4F));
                    banner.addProperty("img", "http://" + System.getProperty("tuchao.gateway", "127.0.0.1:18765") + path);
                }
            }
            return out;
        });
        // WeChat login: the stand-in takes the code WeChat hands back as the account's openid.
        gw.api("adj.w.getIsBindByCode", c -> {
            JsonObject user = find(users, "openid_app", c.str("wxCode"));
            if (user == null) {
                throw Gateway.fail(400, "该微信未绑定账号");
            }
            return session(user, Gateway.login(user));
        });
        gw.api("adj.c.qiniuUpload", this::upload);
        // any other path under /files/ (a picture, the update's apk) is answered with a plain placeholder square
        gw.page("/files/", c -> files.containsKey(c.path) ? files.get(c.path) : solidPng(0xFF90A4AE));
    }

    /** The first item of the array whose field has the given text, or null. */
    public static JsonObject find(JsonArray items, String field, String value) {
        for (JsonElement e : items) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && value != null && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user as the app sees it: no password. */
    public static JsonObject userOut(JsonObject user) {
        JsonObject out = user.deepCopy();
        out.remove("password");
        return out;
    }

    private JsonObject session(JsonObject user, String token) {
        JsonObject out = userOut(user);
        out.addProperty("token", token);
        out.addProperty("userToken", token);
        return out;
    }

    private Object checkUpdate(Call c) {
        JsonObject latest = seed.getAsJsonObject("update").deepCopy();
        boolean patch = "patch".equals(c.str("client"));
        boolean newer = patch ? latest.get("cacheVersion").getAsInt() > 0
                : compareVersions(c.str("version", "0"), latest.get("manualVersion").getAsString()) < 0;
        latest.addProperty("updateOptional", newer);
        latest.addProperty("updateForce", newer && latest.has("force") && latest.get("force").getAsBoolean());
        // A patch of the seed ("patchUrl", a path under /files/) is served from here with its md5.
        if (patch && latest.has("patchUrl")) {
            String path = latest.remove("patchUrl").getAsString();
            // The patch served here is only the UTF-8 text "patch " followed by its path, not a
            // built patch archive such as a real update server hands out; the md5 below is of
            // these bytes, so a client's md5 check passes but the file holds nothing it can apply.
            byte[] jar = files.computeIfAbsent(path, p -> ("patch " + p).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            latest.addProperty("url", "http://" + System.getProperty("tuchao.gateway", "127.0.0.1:18765") + path);
            try {
                StringBuilder md5 = new StringBuilder();
                for (byte b : java.security.MessageDigest.getInstance("MD5").digest(jar)) {
                    md5.append(String.format("%02x", b & 0xff));
                }
                latest.addProperty("md5", md5.toString());
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        return latest;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Object tokenLogin(Call c) {
        String token = c.str("loginToken", c.token());
        JsonObject user = Gateway.sessionUser(token);
        if (user == null) {
            throw Gateway.fail(Gateway.LOGIN_EXPIRED, "登录已过期，请重新登录");
        }
        return session(user, token);
    }

    private Object sendSms(Call c) {
        String mobile = c.str("mobile", "");
        if (!mobile.matches("1\\d{10}")) {
            throw Gateway.fail(400, "手机号格式不正确");
        }
        String type = c.str("smsType", "");
        JsonObject user = find(users, "mobile", mobile);
        if ("reg".equals(type) && user != null) {
            throw Gateway.fail(400, "该手机号已注册");
        }
        if ("rstpw".equals(type) && user == null) {
            throw Gateway.fail(400, "该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        Gateway.log("SMS to " + mobile + ": " + code);
        return null;
    }

    private void checkCode(String mobile, String code) {
        String sent = smsCodes.get(mobile);
        if (sent == null || !sent.equals(code)) {
            throw Gateway.fail(203, "验证码错误");
        }
    }

    private Object login(Call c) {
        String mobile = c.str("name", "");
        String code = c.str("verifycode");
        JsonObject user = find(users, "mobile", mobile);
        if (code != null && !code.isEmpty()) {
            checkCode(mobile, code);
            if (user == null) {
                throw Gateway.fail(207, "该手机号未注册");
            }
            smsCodes.remove(mobile);
            user.addProperty("verifyCodeLogin", user.get("password").getAsString().isEmpty() ? 0 : 1);
        } else {
            if (user == null) {
                throw Gateway.fail(207, "该手机号未注册");
            }
            if (!user.get("password").getAsString().equals(c.str("password", ""))) {
                throw Gateway.fail(202, "密码错误");
            }
        }
        return session(user, Gateway.login(user));
    }

    private Object register(Call c) {
        String mobile = c.str("mobile", "");
        checkCode(mobile, c.str("verifyCode", ""));
        if (find(users, "mobile", mobile) != null) {
            throw Gateway.fail(400, "该手机号已注册");
        }
        smsCodes.remove(mobile);
        String password = c.str("password", "");
        JsonObject user = Gateway.obj("id", Gateway.nextId(), "mobile", mobile, "password", password,
                "nickName", "用户" + mobile.substring(mobile.length() - 4), "state", "unverified",
                "community_id", c.commonNum("cmmid", 0), "noPassword", password.isEmpty() ? 1 : 0);
        users.add(user);
        return session(user, Gateway.login(user));
    }

    private Object resetPassword(Call c) {
        String mobile = c.str("mobile", "");
        checkCode(mobile, c.str("verifyCode", ""));
        JsonObject user = find(users, "mobile", mobile);
        if (user == null) {
            throw Gateway.fail(400, "该手机号未注册");
        }
        smsCodes.remove(mobile);
        user.addProperty("password", c.str("password", ""));
        user.addProperty("noPassword", 0);
        return null;
    }

    /** The user's houses as AuthedHouseInfo, each with its members (houseUsers). */
    public JsonArray myHouses(JsonObject user) {
        long id = user.get("id").getAsLong();
        JsonArray out = new JsonArray();
        for (JsonElement e : houses) {
            JsonObject house = e.getAsJsonObject();
            JsonArray members = new JsonArray();
            boolean mine = false;
            for (JsonElement m : house.getAsJsonArray("members")) {
                JsonObject member = m.getAsJsonObject().deepCopy();
                mine |= member.get("user_id").getAsLong() == id;
                member.add("authuser_id", house.get("authuser_id"));
                member.add("community_id", house.get("community_id"));
                JsonObject memberUser = find(users, "id", member.get("user_id").getAsString());
                if (memberUser != null) {
                    member.add("user", userOut(memberUser));
                }
                members.add(member);
            }
            if (mine) {
                JsonObject info = house.deepCopy();
                info.remove("members");
                info.add("houseUsers", members);
                out.add(info);
            }
        }
        return out;
    }

    private Object groupCommunities(Call c) {
        long cityId = c.num("cityId", 0);
        String keyword = c.str("keyword", "");
        JsonArray found = new JsonArray();
        for (JsonElement e : communities) {
            JsonObject community = e.getAsJsonObject();
            if ((cityId <= 0 || community.get("cityId").getAsLong() == cityId)
                    && community.get("name").getAsString().contains(keyword)) {
                found.add(communityOut(community));
            }
        }
        return c.page(found);
    }

    /** A community as CommunityDetailInfo, with its POI as poiInfo. */
    public JsonObject communityOut(JsonObject community) {
        JsonObject out = community.deepCopy();
        JsonObject poi = find(pois, "poi", community.get("poi").getAsString());
        if (poi != null) {
            out.add("poiInfo", poiReturn(poi, community));
        }
        return out;
    }

    /** A POI as PoiReturnInfo: the community at it, or communityId -1. */
    private JsonObject poiReturn(JsonObject poi, JsonObject community) {
        JsonObject out = Gateway.obj("poi", poi.get("poi"), "name", poi.get("name"), "address", poi.get("address"),
                "adcode", poi.get("adcode"), "adname", poi.get("adname"), "city_code", poi.get("cityCode"),
                "city_name", poi.get("cityName"), "pname", poi.get("pname"), "lati", poi.get("lati"), "longi", poi.get("longi"),
                "communityId", community == null ? -1 : community.get("id").getAsLong(),
                "express", community != null && community.has("express") ? community.get("express").getAsInt() : 0,
                "supportDelivery", community != null && community.has("supportDelivery") ? community.get("supportDelivery").getAsInt() : 0);
        if (community != null) {
            out.add("community", community);
        }
        return out;
    }

    /** The community at the POI sent (by its id, else the nearest within 500 m), or communityId -1. */
    private Object communityByPoi(Call c) {
        JsonObject poi = find(pois, "poi", c.str("poi"));
        if (poi == null) {
            poi = Gateway.obj("poi", c.str("poi", ""), "name", c.str("name", ""), "address", c.str("address", ""),
                    "adcode", c.str("adcode", ""), "adname", c.str("adname", ""), "cityCode", c.str("cityCode", ""),
                    "cityName", c.str("cityName", ""), "pname", c.str("pname", ""),
                    "lati", c.dbl("lati", 0), "longi", c.dbl("longi", 0));
        }
        JsonObject at = null;
        double best = 500;
        for (JsonElement e : communities) {
            JsonObject community = e.getAsJsonObject();
            JsonObject place = find(pois, "poi", community.get("poi").getAsString());
            if (community.get("poi").getAsString().equals(poi.get("poi").getAsString())) {
                at = community;
                break;
            }
            double d = place == null ? best : metres(place, poi);
            if (d < best) {
                best = d;
                at = community;
            }
        }
        return poiReturn(poi, at);
    }

    private static double metres(JsonObject a, JsonObject b) {
        double lat = Math.toRadians((a.get("lati").getAsDouble() + b.get("lati").getAsDouble()) / 2);
        double dy = Math.toRadians(a.get("lati").getAsDouble() - b.get("lati").getAsDouble());
        double dx = Math.toRadians(a.get("longi").getAsDouble() - b.get("longi").getAsDouble()) * Math.cos(lat);
        return Math.sqrt(dx * dx + dy * dy) * 6371000;
    }

    private static byte[] solidPng(int argb) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, argb);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private Object upload(Call c) {
        if (c.file == null) {
            throw Gateway.fail(400, "没有文件");
        }
        String path = "/files/" + Gateway.nextId() + "/" + c.str("fileName", c.fileName);
        // An uploaded file is kept only in this process's memory and served back by this gateway
        // under /files/, so every uploaded URL stops working once the gateway stops.
        files.put(path, c.file);
        return "http://" + System.getProperty("tuchao.gateway", "127.0.0.1:18765") + path;
    }
}
