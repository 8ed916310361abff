package gateway.apis;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import gateway.Gateway;
import gateway.Gateway.Call;

/**
 * Gateway replacement of the community home and the message centre (seed/launch.json): the
 * services and top banners of a community, the city of the home page, the notices of the message
 * centre with what each user has read, and the access token of the H5 services. Times in seconds.
 */
public class LaunchApis implements Gateway.Module {

    /** Seconds an access token of the H5 services stays valid. */
    private static final long TOKEN_SECONDS = 2 * 3600;

    private final JsonObject seed = Gateway.seed("launch");
    /** Notices: {id, userId (0 = every user), communityId (0 = every community), title, url, isImportant}. */
    private final JsonArray notices = seed.getAsJsonArray("notices");
    /** The notice ids each user has been shown, by user id. */
    private final Map<Long, Set<Long>> read = new HashMap<>();

    @Override
    public void register(Gateway gw) {
        gw.api("com.selnora.homePageSer", c -> ofCommunity("functions", c.commonNum("cmmid", 0)));
        gw.api("adj.c.neighborhoodHome", c -> Gateway.obj("systemTime", System.currentTimeMillis() / 1000,
                "city", CoreApis.find(Gateway.module(CoreApis.class).cities, "id", c.common("ctid"))));
        gw.api("adj.c.postsHome", c -> Gateway.obj("banners", ofCommunity("banners", c.commonNum("cmmid", 0))));
        gw.api("com.selnora.nLQuery", this::listNotices);
        gw.api("com.selnora.unRdMsgCt", c -> unread(c.requireUser(), c.num("communityId", 0)));
        gw.api("adj.u.getUnreadMessage", c -> unread(c.requireUser(), 0));
        gw.api("com.selnora.refreshToken", this::refreshToken);
    }

    /** The seed list of the community under the key, or an empty list. */
    private JsonArray ofCommunity(String key, long communityId) {
        JsonElement list = seed.getAsJsonObject(key).get(String.valueOf(communityId));
        return list == null ? new JsonArray() : list.getAsJsonArray();
    }

    /** The user's notices of the community (0 = all), newest first. */
    private JsonArray noticesOf(JsonObject user, long communityId) {
        long uid = user.get("id").getAsLong();
        JsonArray out = new JsonArray();
        for (int i = notices.size() - 1; i >= 0; i--) {
            JsonObject n = notices.get(i).getAsJsonObject();
            long to = n.get("userId").getAsLong();
            long at = n.get("communityId").getAsLong();
            if ((to == 0 || to == uid) && (communityId == 0 || at == 0 || at == communityId)) {
                out.add(n);
            }
        }
        return out;
    }

    private int unread(JsonObject user, long communityId) {
        Set<Long> seen = read.getOrDefault(user.get("id").getAsLong(), new HashSet<>());
        int count = 0;
        for (JsonElement n : noticesOf(user, communityId)) {
            count += seen.contains(n.getAsJsonObject().get("id").getAsLong()) ? 0 : 1;
        }
        return count;
    }

    /** A page of the user's notices as MessageListInfo; the notices listed count as read from then on. */
    private Object listNotices(Call c) {
        JsonObject user = c.requireUser();
        JsonArray all = noticesOf(user, c.num("communityId", 0));
        Set<Long> seen = read.computeIfAbsent(user.get("id").getAsLong(), k -> new HashSet<>());
        JsonArray page = new JsonArray();
        for (JsonElement e : c.page(all)) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            n.addProperty("isRead", seen.contains(n.get("id").getAsLong()) ? 1 : 0);
            page.add(n);
        }
        for (JsonElement n : page) {
            seen.add(n.getAsJsonObject().get("id").getAsLong());
        }
        return Gateway.obj("totalCount", all.size(), "noticeList", page);
    }

    /** A new access token of the H5 services for the logged-in user, kept on the user. */
    private Object refreshToken(Call c) {
        JsonObject user = c.requireUser();
        if (c.num("id", -1) != user.get("id").getAsLong()) {
            throw Gateway.fail(400, "用户不匹配");
        }
        user.addProperty("accessToken", UUID.randomUUID().toString().replace("-", ""));
        user.addProperty("expiryTime", System.currentTimeMillis() / 1000 + TOKEN_SECONDS);
        return Gateway.obj("accessToken", user.get("accessToken"), "expiryTime", user.get("expiryTime"), "pid", user.get("id"));
    }
}
