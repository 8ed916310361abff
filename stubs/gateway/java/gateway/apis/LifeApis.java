package gateway.apis;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import gateway.Gateway;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Community life in the gateway stand-in: posts of each type with likes, comments, reports and
 * topics; parcels with signing and home delivery; repair tasks with their progress and rating.
 * Everything starts from seed/life.json and changes only through the calls below.
 */
public class LifeApis implements Gateway.Module {
    private static final long WEEK = 7 * 24 * 3600;
    private final JsonObject seed = Gateway.seed("life");
    public final JsonArray posts = list("posts");
    public final JsonArray comments = list("comments");
    public final JsonArray topics = list("topics");
    public final JsonArray parcels = list("parcels");
    public final JsonArray expresses = list("expresses");
    public final JsonArray tasks = list("tasks");
    public final JsonArray messages = list("messages");
    /** {noticeGroupId, commentId, reason, userId} */
    public final JsonArray reports = new JsonArray();
    /** "postId:userId" */
    public final Set<String> likes = new HashSet<>();

    private JsonArray list(String key) {
        return seed.has(key) ? seed.getAsJsonArray(key) : new JsonArray();
    }

    @Override
    public void register(Gateway gw) {
        for (JsonElement like : list("likes")) {
            likes.add(like.getAsString());
        }
        gw.api("adj.bsbx.getRepairListNew", this::listPosts);
        gw.api("adj.c.searchTaxi", this::searchTaxi);
        gw.api("adj.bsbx.getRepairDetail", call -> view(post(call.num("id", 0), true), call.user()));
        gw.api("adj.bsbx.addRepair", this::addPost);
        gw.api("adj.c.callTaxi", this::callTaxi);
        gw.api("adj.bsbx.deleteNews", call -> {
            JsonObject post = own(call, post(call.num("noticeGroupId", 0), false));
            posts.remove(post);
            return null;
        });
        gw.api("adj.bsbx.dolike", call -> like(call, true));
        gw.api("adj.bsbx.cancelLike", call -> like(call, false));
        gw.api("adj.bsbx.getCommentList", this::commentList);
        gw.api("adj.bsbx.comment", this::comment);
        gw.api("adj.bsbx.deleteComment", this::deleteComment);
        gw.api("adj.bsbx.alarm", call -> {
            JsonObject user = call.requireUser();
            post(call.num("noticeGroupId", 0), false);
            reports.add(Gateway.obj("noticeGroupId", call.num("noticeGroupId", 0), "commentId", call.num("commentId", 0),
                    "reason", call.num("reason", 0), "userId", id(user)));
            return null;
        });
        gw.api("adj.bsbx.refresh", call -> {
            JsonObject post = own(call, post(call.num("id", 0), false));
            long now = now();
            if (now - num(post, "refresh_time") < WEEK) {
                throw Gateway.fail(2315, "闲置宝贝一周只能刷新一次哦");
            }
            post.addProperty("refresh_time", now);
            post.addProperty("update_time", now);
            return null;
        });
        gw.api("adj.bsbx.markSecondhand", call -> {
            own(call, post(call.num("id", 0), false)).addProperty("idle_state", 1);
            return null;
        });
        gw.api("adj.bsbx.evaluate", this::evaluate);
        gw.api("adj.bsbx.getCategory", call -> seed.getAsJsonObject("categories").has(call.str("type", ""))
                ? seed.getAsJsonObject("categories").get(call.str("type")) : new JsonArray());
        gw.api("adj.c.getArea", call -> seed.getAsJsonObject("areas").has(call.str("cityId", ""))
                ? seed.getAsJsonObject("areas").get(call.str("cityId")) : new JsonArray());
        gw.api("adj.c.getTopicActivities", call -> topics);
        gw.api("adj.c.getTopicActivity", call -> topic(call.num("id", 0)));
        // one name counts a visit to a topic and (HomeApis) to a home banner: the id tells which
        Gateway.Handler banner = gw.handler("adj.c.incrvisitcount");
        gw.api("adj.c.incrvisitcount", call -> {
            JsonObject topic = find(topics, "id", call.num("id", 0));
            if (topic == null) {
                return banner.handle(call);
            }
            topic.addProperty("visitCount", num(topic, "visitCount") + 1);
            return null;
        });
        gw.api("adj.bsbx.getMyMessage", call -> {
            long me = id(call.requireUser());
            JsonArray mine = new JsonArray();
            for (int i = messages.size() - 1; i >= 0; i--) {
                JsonObject m = messages.get(i).getAsJsonObject();
                if (num(m, "toUserId") == me) {
                    JsonObject out = m.deepCopy();
                    out.add("noticeGroupInfo", find(posts, "id", num(m, "noticeGroupId")));
                    mine.add(out);
                }
            }
            return call.page(mine);
        });
        gw.api("adj.bsbx.getMyComment", this::myComments);
        gw.api("adj.l.package", this::listParcels);
        gw.api("adj.l.signPackage", call -> {
            call.requireUser();
            JsonObject parcel = parcel(call.num("packageId", 0));
            parcel.addProperty("state", "delivered");
            parcel.addProperty("time", now());
            return null;
        });
        gw.api("adj.l.getPackageExpress", call -> {
            long me = id(call.requireUser());
            JsonArray mine = new JsonArray();
            for (JsonElement e : expresses) {
                if (num(e.getAsJsonObject(), "userId") == me || num(e.getAsJsonObject(), "userId") == 0) {
                    mine.add(e);
                }
            }
            return call.page(mine);
        });
        gw.api("adj.l.appointToHome", this::appointToHome);
        gw.api("adj.u.updateUinfo", call -> {
            JsonObject user = call.requireUser();
            String name = call.str("realname", "");
            if (name.trim().isEmpty()) {
                throw Gateway.fail(202, "请输入昵称");
            }
            user.addProperty("realName", name);
            // the personal info of the auth steps is done: the house check comes next
            if ("unverified".equals(str(user, "state"))) {
                user.addProperty("state", "verified");
            }
            user.addProperty("gender", call.str("gender", str(user, "gender")));
            if (call.params.has("avatar")) {
                user.addProperty("avatar", call.str("avatar"));
            }
            JsonObject out = CoreApis.userOut(user);
            out.addProperty("token", call.token());
            return out;
        });
        gw.api("com.selnora.getTaskList", this::taskList);
        gw.api("com.selnora.taskDetail", call -> task(call.num("taskId", 0)));
        gw.api("com.selnora.addTask", this::addTask);
        gw.api("com.selnora.taskEvaluate", call -> {
            call.requireUser();
            JsonObject task = task(call.num("taskId", 0));
            if (num(task, "status") != 4) {
                throw Gateway.fail(202, "工单还不能评价");
            }
            task.addProperty("serviceStar", call.num("serviceStar", 0));
            task.addProperty("serviceComment", call.str("serviceComment", ""));
            task.addProperty("status", 5);
            task.getAsJsonArray("taskFlowList").add(Gateway.obj("operation", 5, "operationTaskTime", now()));
            return null;
        });
    }

    // ---- posts

    private Object listPosts(Gateway.Call call) {
        JsonObject user = call.user();
        boolean mine = "1".equals(call.str("mine"));
        if (mine) {
            user = call.requireUser();
        }
        String type = call.str("type", "");
        long community = call.num("communityId", 0);
        long category = call.num("categoryId", 0);
        boolean choice = "1".equals(call.str("choice"));
        String tag = call.str("tagName", "");
        long idleType = call.num("idle_type", 0);
        long cursor = call.num("updateTime", 0);
        JsonArray out = new JsonArray();
        for (JsonObject post : newestFirst()) {
            boolean own = user != null && num(post, "user_id") == id(user);
            if (mine ? !own : (num(post, "show_flag") == 1 && !own)) {
                continue;
            }
            if (!mine && community > 0 && num(post, "community_id") != 0 && num(post, "community_id") != community) {
                continue;
            }
            if ("mylike".equals(type)) {
                if (user == null || !likes.contains(num(post, "id") + ":" + id(user))) {
                    continue;
                }
            } else if (!type.isEmpty() && !"all".equals(type) && !type.equals(str(post, "type"))) {
                continue;
            }
            if ((category > 0 && num(post, "category_id") != category) || (idleType > 0 && num(post, "idle_type") != idleType)
                    || (choice && num(post, "choice") != 1 && num(post, "top_type") != 1)
                    || (!tag.isEmpty() && !("," + str(post, "tag") + ",").contains("," + tag + ","))
                    || (cursor > 0 && num(post, "update_time") >= cursor)) {
                continue;
            }
            out.add(view(post, user));
        }
        return firstOf(out, call.num("limit", 10));
    }

    private Object searchTaxi(Gateway.Call call) {
        long identity = call.num("type", 0);
        long priceType = call.num("priceType", 0);
        String area = call.str("area", "");
        JsonArray out = new JsonArray();
        for (JsonObject post : newestFirst()) {
            if (!"taxi".equals(str(post, "type")) || (identity > 0 && num(post, "taxi_type") != identity)
                    || (priceType > 0 && num(post, "price_type") != priceType)
                    || (!area.isEmpty() && !area.equals(str(post, "area_code")))) {
                continue;
            }
            out.add(view(post, call.user()));
        }
        return call.page(out);
    }

    private Object addPost(Gateway.Call call) {
        JsonObject user = call.requireUser();
        String type = call.str("type", "");
        if (call.str("content", "").trim().isEmpty()) {
            throw Gateway.fail(202, "详情不能为空");
        }
        JsonObject post = newPost(user, type, call.str("content"));
        post.addProperty("community_id", call.num("communityId", 0));
        post.addProperty("expect_time", call.num("expect_time", 0));
        post.addProperty("expect_end_time", call.num("expect_end_time", 0));
        post.addProperty("show_flag", call.num("show_flag", 0));
        post.add("images", split(call.str("imgs", "")));
        post.addProperty("tag", call.str("tag", ""));
        post.addProperty("category_id", call.num("category_id", 0));
        post.addProperty("idle_type", call.num("idle_type", 0));
        post.addProperty("idle_price", call.dbl("idle_price", 0));
        post.add("poiInfo", place(call.str("poi", "")));
        if ("repair".equals(type)) {
            post.add("handleSteward", seed.get("steward"));
        }
        posts.add(post);
        return num(post, "id");
    }

    private Object callTaxi(Gateway.Call call) {
        JsonObject user = call.requireUser();
        JsonObject post = newPost(user, "taxi", call.str("content", ""));
        post.addProperty("community_id", call.num("communityId", 0));
        post.addProperty("taxi_type", call.num("taxiType", 0));
        post.addProperty("price_type", call.num("priceType", 0));
        post.addProperty("departure_time", call.num("expectTime", 0));
        post.addProperty("area_code", call.str("areaName", ""));
        post.add("poiInfo", Gateway.obj("name", call.str("start", ""), "adname", call.str("start", ""), "lati", "0", "longi", "0"));
        post.add("end", Gateway.obj("name", call.str("end", ""), "address", call.str("areaName", "")));
        post.add("images", split(call.str("imags", "")));
        posts.add(post);
        return num(post, "id");
    }

    private JsonObject newPost(JsonObject user, String type, String content) {
        long now = now();
        return Gateway.obj("id", Gateway.nextId(), "type", type, "content", content, "txts", content, "user_id", id(user),
                "userInfo", person(user), "steward", steward(user), "create_time", now, "update_time", now, "state", 0,
                "view_number", 0, "enjoy_number", 0, "comment_number", 0, "idle_state", 0);
    }

    private Object like(Gateway.Call call, boolean on) {
        JsonObject user = call.requireUser();
        JsonObject post = post(call.num("noticeGroupId", 0), false);
        String key = num(post, "id") + ":" + id(user);
        if (on ? likes.add(key) : likes.remove(key)) {
            post.addProperty("enjoy_number", Math.max(0, num(post, "enjoy_number") + (on ? 1 : -1)));
            if (on) {
                message(post, 1, user, "", null);
            }
        }
        return null;
    }

    private Object commentList(Gateway.Call call) {
        long postId = call.num("noticeGroupId", 0);
        long cursor = call.num("noticeCommentId", 0);
        JsonArray out = new JsonArray();
        for (int i = comments.size() - 1; i >= 0; i--) {
            JsonObject c = comments.get(i).getAsJsonObject();
            if (num(c, "noticeGroupId") == postId && (cursor <= 0 || num(c, "id") < cursor)) {
                out.add(discuss(c, false));
            }
        }
        return firstOf(out, call.num("limit", 10));
    }

    private Object comment(Gateway.Call call) {
        JsonObject user = call.requireUser();
        JsonObject post = post(call.num("noticeGroupId", 0), false);
        String text = call.str("comment", "");
        if (text.trim().isEmpty()) {
            throw Gateway.fail(202, "评论不能为空");
        }
        JsonObject c = Gateway.obj("id", Gateway.nextId(), "noticeGroupId", num(post, "id"), "content", text,
                "createTime", now(), "user", person(user));
        long replyTo = call.num("noticeCommentId", 0);
        for (JsonElement e : comments) {
            if (num(e.getAsJsonObject(), "id") == replyTo) {
                c.add("replyUser", e.getAsJsonObject().get("user"));
            }
        }
        comments.add(c);
        post.addProperty("comment_number", num(post, "comment_number") + 1);
        message(post, 2, user, text, c.has("replyUser") ? c.getAsJsonObject("replyUser") : null);
        return num(c, "id");
    }

    private Object deleteComment(Gateway.Call call) {
        JsonObject user = call.requireUser();
        long id = call.num("noticeCommentId", 0);
        for (JsonElement e : comments) {
            JsonObject c = e.getAsJsonObject();
            if (num(c, "id") == id) {
                if (num(c.getAsJsonObject("user"), "id") != id(user)) {
                    throw Gateway.fail(202, "只能删除自己的评论");
                }
                comments.remove(c);
                JsonObject post = find(posts, "id", num(c, "noticeGroupId"));
                if (post != null) {
                    post.addProperty("comment_number", Math.max(0, num(post, "comment_number") - 1));
                }
                return null;
            }
        }
        throw Gateway.fail(202, "评论不存在");
    }

    private Object myComments(Gateway.Call call) {
        JsonObject user = call.requireUser();
        JsonArray out = new JsonArray();
        if (call.num("type", 0) == 1) {
            for (JsonObject post : newestFirst()) {
                if (likes.contains(num(post, "id") + ":" + id(user))) {
                    out.add(Gateway.obj("id", num(post, "id"), "content", "", "createTime", num(post, "create_time"),
                            "user", person(user), "noticeGroupInfo", view(post, user)));
                }
            }
        } else {
            for (int i = comments.size() - 1; i >= 0; i--) {
                JsonObject c = comments.get(i).getAsJsonObject();
                if (num(c.getAsJsonObject("user"), "id") == id(user)) {
                    out.add(discuss(c, true));
                }
            }
        }
        return call.page(out);
    }

    private Object evaluate(Gateway.Call call) {
        call.requireUser();
        if (call.params.has("noticeGroupId")) {
            JsonObject post = post(call.num("noticeGroupId", 0), false);
            post.addProperty("state", 3);
            post.addProperty("star", call.num("star", 0));
            post.addProperty("evaluation", call.str("comment", ""));
        } else {
            JsonObject parcel = parcel(call.num("packageId", 0));
            parcel.addProperty("state", "appraised");
            parcel.addProperty("star", call.num("star", 0));
            parcel.addProperty("evaluation", call.str("comment", ""));
        }
        return null;
    }

    private void message(JsonObject post, int type, JsonObject from, String content, JsonObject replyTo) {
        long to = replyTo != null ? num(replyTo, "id") : num(post, "user_id");
        if (to != id(from)) {
            messages.add(Gateway.obj("type", type, "content", content, "createTime", now(), "noticeGroupId", num(post, "id"),
                    "userInfo", person(from), "replyUserInfo", replyTo, "toUserId", to));
        }
    }

    private JsonObject discuss(JsonObject c, boolean withPost) {
        JsonObject d = c.deepCopy();
        if (withPost) {
            JsonObject post = find(posts, "id", num(c, "noticeGroupId"));
            if (post != null) {
                d.add("noticeGroupInfo", post);
            }
        }
        return d;
    }

    private List<JsonObject> newestFirst() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : posts) {
            all.add(e.getAsJsonObject());
        }
        all.sort((a, b) -> Long.compare(num(b, "update_time") * 1000000 + num(b, "id") % 1000000,
                num(a, "update_time") * 1000000 + num(a, "id") % 1000000));
        return all;
    }

    /** A copy of the post as the given user sees it. */
    private JsonObject view(JsonObject post, JsonObject user) {
        JsonObject v = post.deepCopy();
        long me = user == null ? -1 : id(user);
        v.addProperty("isLike", likes.contains(num(post, "id") + ":" + me) ? 1 : 0);
        boolean reported = false;
        for (JsonElement r : reports) {
            reported |= num(r.getAsJsonObject(), "noticeGroupId") == num(post, "id") && num(r.getAsJsonObject(), "commentId") == 0
                    && num(r.getAsJsonObject(), "userId") == me;
        }
        v.addProperty("alarm", reported ? 1 : 0);
        return v;
    }

    private JsonObject post(long id, boolean visit) {
        JsonObject post = find(posts, "id", id);
        if (post == null) {
            throw Gateway.fail(2312, "帖子已删除");
        }
        if (visit) {
            post.addProperty("view_number", num(post, "view_number") + 1);
        }
        return post;
    }

    private static JsonObject own(Gateway.Call call, JsonObject post) {
        if (num(post, "user_id") != id(call.requireUser())) {
            throw Gateway.fail(202, "只能操作自己的帖子");
        }
        return post;
    }

    private JsonObject topic(long id) {
        JsonObject topic = find(topics, "id", id);
        if (topic == null) {
            throw Gateway.fail(202, "话题不存在");
        }
        return topic;
    }

    // ---- parcels

    private Object listParcels(Gateway.Call call) {
        call.requireUser();
        boolean toHome = call.params.has("tohome");
        JsonArray out = new JsonArray();
        for (JsonElement e : parcels) {
            JsonObject p = e.getAsJsonObject();
            if (!toHome || num(p, "toHome") == 1) {
                out.add(p);
            }
        }
        int from = (int) call.num("offset", 0);
        JsonArray page = new JsonArray();
        for (int i = from; i < out.size() && i < from + 10; i++) {
            page.add(out.get(i));
        }
        return page;
    }

    private Object appointToHome(Gateway.Call call) {
        JsonObject user = call.requireUser();
        JsonObject parcel = parcel(call.num("packageId", 0));
        JsonObject express = find(expresses, "id", call.num("expressId", 0));
        if (express == null) {
            throw Gateway.fail(202, "收货地址不存在");
        }
        if (num(express, "userId") == 0) {
            express.addProperty("userId", id(user));
        }
        parcel.addProperty("state", "delivering");
        parcel.addProperty("reserveTime", call.num("expectTime", 0));
        parcel.addProperty("address", str(express, "express"));
        parcel.addProperty("toHome", 1);
        return null;
    }

    private JsonObject parcel(long id) {
        JsonObject parcel = find(parcels, "id", id);
        if (parcel == null) {
            throw Gateway.fail(202, "快递不存在");
        }
        return parcel;
    }

    // ---- repair tasks

    private Object taskList(Gateway.Call call) {
        JsonObject user = call.requireUser();
        long community = call.num("communityId", 0);
        JsonArray out = new JsonArray();
        for (int i = tasks.size() - 1; i >= 0; i--) {
            JsonObject t = tasks.get(i).getAsJsonObject();
            if ((num(t, "userId") == 0 || num(t, "userId") == id(user)) && (community <= 0 || num(t, "communityId") == 0 || num(t, "communityId") == community)) {
                out.add(t);
            }
        }
        return Gateway.obj("totalCount", out.size(), "dataList", call.page(out));
    }

    private Object addTask(Gateway.Call call) {
        JsonObject user = call.requireUser();
        String content = call.str("taskContent", "");
        if (content.trim().isEmpty()) {
            throw Gateway.fail(202, "请填写报修内容");
        }
        long now = now();
        JsonObject task = Gateway.obj("taskId", Gateway.nextId(), "userId", id(user), "communityId", call.num("communityId", 0),
                "taskContent", content, "title", content, "expectTime", call.num("expectTime", 0), "createTime", now,
                "repairArea", call.str("repairArea", "1"), "images", split(call.str("images", "")), "status", 1,
                "totalPrice", 0, "serviceStar", 0, "stewardPhone", "",
                "taskFlowList", array(Gateway.obj("operation", 1, "operationTaskTime", now, "commentToUser", "")));
        tasks.add(task);
        return num(task, "taskId");
    }

    private JsonObject task(long id) {
        JsonObject task = find(tasks, "taskId", id);
        if (task == null) {
            throw Gateway.fail(202, "工单不存在");
        }
        return task;
    }

    // ---- helpers

    private static JsonObject person(JsonObject user) {
        return Gateway.obj("id", id(user), "realName", str(user, "realName"), "avatar", str(user, "avatar"),
                "gender", str(user, "gender"));
    }

    private static JsonObject steward(JsonObject user) {
        return Gateway.obj("id", id(user), "name", str(user, "realName"), "avatar", str(user, "avatar"),
                "gender", "female".equals(str(user, "gender")) ? "F" : "M", "mobile", str(user, "mobile"));
    }

    /** The post's place: the POI (of CoreApis) whose id the app sends, or null. */
    private static JsonObject place(String poi) {
        JsonObject p = CoreApis.find(Gateway.module(CoreApis.class).pois, "poi", poi);
        return p == null ? null : Gateway.obj("poi", p.get("poi"), "name", p.get("name"), "address", p.get("address"),
                "adname", p.get("adname"), "lati", p.get("lati").getAsString(), "longi", p.get("longi").getAsString());
    }

    private static JsonArray split(String csv) {
        JsonArray out = new JsonArray();
        for (String s : csv.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    private static JsonArray array(JsonElement... items) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            out.add(e);
        }
        return out;
    }

    private static JsonArray firstOf(JsonArray all, long limit) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < all.size() && i < limit; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static JsonObject find(JsonArray items, String key, long id) {
        for (JsonElement e : items) {
            if (num(e.getAsJsonObject(), key) == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static long id(JsonObject user) {
        return num(user, "id");
    }

    static long num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        try {
            return e == null || e.isJsonNull() ? 0 : (long) e.getAsDouble();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
