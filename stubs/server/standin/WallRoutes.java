/*
 * Part of the stand-in backend (see Backend): the friend wall (statuses, forwards, follows of recommended
 * users), the detail pages of news, traces, pictures and statuses with their comments, likes, favourites,
 * pins and reports, and the message box. Tables: statuses, comments, likes, favorites, reports, box.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class WallRoutes {

    private static final long YEAR_MS = 365L * 24 * 3600 * 1000;

    private WallRoutes() {
    }

    static void add(Backend b) {
        Store s = b.store;
        statuses(b, s);
        // content kinds: target type, table, id parameter, path prefix of its own paths
        content(b, s, "news", "news", "newsId", "/star/news");
        content(b, s, "trace", "traces", "traceId", "/star/trace");
        // the picture detail's /star/image/... paths are answered by VideoRoutes (the same paths serve videos);
        // status comments live under two prefixes (this delete answers, where VideoRoutes' one answers no data)
        comments(b, s, "status", "statuses", "sid", "/star/comments/show/top.json", "/star/statuses/comment/hot.json",
                "/star/comments/show.json", "/star/statuses/comment/", "/star/comments/top.json",
                "/star/comments/untop.json", "/star/comments/delete.json", "/star/comments/post.json",
                "/star/statuses/comment/complain.json");
        b.on("/star/user/complain.json", r -> report(s, r, "user", s.get("users", "uid", r.str("uid"), "没有这个用户").getLongValue("uid")));
        b.on("/star/user/same_tag.json", r -> {
            long me = r.me().getLongValue("uid");
            long aid = r.num("aid", 0);
            List<JSONObject> users = new ArrayList<>();
            for (JSONObject sub : s.where("subs", x -> x.getLongValue("aid") == aid && x.getLongValue("uid") != me)) {
                users.add(user(s, r.me(), s.find("users", "uid", sub.get("uid"))));
            }
            return data("users", users);
        });
        b.on("/star/friendships/atcontacts.json", r -> {
            JSONObject me = r.me();
            List<JSONObject> users = new ArrayList<>();
            for (JSONObject f : s.where("follows", x -> x.getLongValue("uid") == me.getLongValue("uid"))) {
                users.add(user(s, me, s.find("users", "uid", f.get("followUid"))));
            }
            // recent: the users my statuses mentioned, latest first
            JSONArray mentioned = new JSONArray();
            for (JSONObject st : byIdDesc(s.where("statuses", x -> x.getLongValue("uid") == me.getLongValue("uid")), 0, 100)) {
                for (Object uid : st.getJSONArray("mentions") == null ? new JSONArray() : st.getJSONArray("mentions")) {
                    if (!mentioned.contains(uid) && mentioned.size() < 5) {
                        mentioned.add(uid);
                    }
                }
            }
            JSONObject out = new JSONObject();
            out.put("all", data("users", Store.page(users, r.num("offset", 0), r.num("size", 20))));
            out.put("recent", data("users", r.num("offset", 0) == 0 ? users(s, me, mentioned) : new ArrayList<>()));
            return out;
        });
        b.on("/star/topic/recent.json", r -> {
            List<JSONObject> topics = new ArrayList<>(s.table("topics"));
            topics.sort(Comparator.comparingLong((JSONObject t) -> t.getLongValue("id")).reversed());
            return data("topicList", Store.page(topics, 0, 10));
        });
        box(b, s);
    }

    // ---- statuses ----

    private static void statuses(Backend b, Store s) {
        // public: the pinned statuses lead the first page; later pages (maxId) hold the others only
        b.on("/star/statuses/timeline/public.json", r -> {
            long aid = r.num("aid", 0);
            List<JSONObject> rows = r.num("maxId", 0) > 0 ? new ArrayList<>()
                    : byIdDesc(s.where("statuses", st -> st.getLongValue("aid") == aid && st.getBooleanValue("top")), 0, 100);
            rows.addAll(byIdDesc(s.where("statuses", st -> st.getLongValue("aid") == aid && !st.getBooleanValue("top")),
                    r.num("maxId", 0), r.num("size", 20) - rows.size()));
            return data("statuses", statusList(s, r.meOrNull(), rows));
        });
        b.on("/star/statuses/timeline/friends.json", r -> {
            long me = r.me().getLongValue("uid");
            return timeline(s, r, st -> st.getLongValue("aid") == r.num("aid", 0)
                    && (st.getLongValue("uid") == me || follows(s, me, st.getLongValue("uid"))));
        });
        b.on("/star/statuses/timeline/hot.json", r -> hot(s, r, 0));
        b.on("/star/statuses/timeline/yearhot.json", r -> hot(s, r, System.currentTimeMillis() - YEAR_MS));
        b.on("/star/statuses/show.json", r -> status(s, r.meOrNull(), statusRow(s, r.str("sid"))));
        b.on("/star/statuses/repost/list.json", r -> {
            long sid = statusRow(s, r.str("sid")).getLongValue("id");
            return data("statuses", statusList(s, r.meOrNull(),
                    byIdDesc(s.where("statuses", st -> st.getLongValue("retweetedId") == sid), r.num("maxId", 0), r.num("size", 20))));
        });
        b.on("/star/statuses/like/users.json", r -> likers(s, "status", statusRow(s, r.str("sid")).getLongValue("id"), r));
        b.on("/star/statuses/like.json", r -> result(like(s, r, "status", statusRow(s, r.str("sid")).getLongValue("id"), true), "已赞"));
        b.on("/star/statuses/unlike.json", r -> result(like(s, r, "status", statusRow(s, r.str("sid")).getLongValue("id"), false), "已取消赞"));
        b.on("/star/statuses/favorites/create.json", r -> result(favorite(s, r, "status", statusRow(s, r.str("id")).getLongValue("id"), true), "收藏成功"));
        b.on("/star/statuses/favorites/delete.json", r -> {
            for (String sid : r.str("sids").split(",")) {
                favorite(s, r, "status", Long.parseLong(sid.trim()), false);
            }
            return result(true, "已取消收藏");
        });
        b.on("/star/statuses/delete.json", r -> {
            JSONObject st = statusRow(s, r.str("sid"));
            if (st.getLongValue("uid") != r.me().getLongValue("uid")) {
                throw new Backend.Refusal(40003, "只能删除自己的动态");
            }
            long sid = st.getLongValue("id");
            s.table("statuses").remove(st);
            s.table("comments").removeIf(c -> "status".equals(c.getString("targetType")) && c.getLongValue("targetId") == sid);
            return result(true, "删除成功");
        });
        b.on("/star/statuses/top.json", r -> result(pin(r, statusRow(s, r.str("sid")), true), "置顶成功"));
        b.on("/star/statuses/untop.json", r -> result(pin(r, statusRow(s, r.str("sid")), false), "已取消置顶"));
        b.on("/star/statuses/post.json", r -> {
            String text = r.str("text", "");
            if (text.trim().isEmpty() || text.length() > 500) {
                throw new Backend.Refusal(40001, "内容需在1到500字之间");
            }
            JSONObject st = newStatus(s, r, text, 0);
            st.put("images", r.str("images", "").isEmpty() ? new JSONArray() : JSON.parseArray(r.str("images")));
            st.put("location", r.str("location", ""));
            st.put("lat", r.str("lat", "0"));
            st.put("lng", r.str("lng", "0"));
            return status(s, r.me(), st);
        });
        b.on("/star/statuses/repost.json", r -> {
            JSONObject orig = statusRow(s, r.str("sid"));
            JSONObject st = newStatus(s, r, r.str("text", "转"), orig.getLongValue("id"));
            notify(s, orig.getLongValue("uid"), "Comment", "repost", r.me(), "status", st.getLongValue("id"), st.getString("text"));
            return status(s, r.me(), st);
        });
        b.on("/star/statuses/complain.json", r -> report(s, r, "status", statusRow(s, r.str("sid")).getLongValue("id")));
    }

    private static JSONObject newStatus(Store s, Backend.Req r, String text, long retweetedId) {
        JSONObject me = r.me();
        JSONObject st = new JSONObject(true);
        st.put("id", s.newId());
        st.put("uid", me.getLongValue("uid"));
        st.put("aid", r.num("aid", 0));
        st.put("text", text);
        st.put("images", new JSONArray());
        st.put("createAt", System.currentTimeMillis());
        st.put("retweetedId", retweetedId);
        st.put("top", false);
        st.put("mentions", mentionIds(r.str("mentions", "")));
        // the client it was posted from: through this API, the app
        st.put("from", "粉丝团");
        s.table("statuses").add(st);
        for (Object uid : st.getJSONArray("mentions")) {
            notify(s, ((Number) uid).longValue(), "Mention", "mentionedFromStatus", me, "status", st.getLongValue("id"), text);
        }
        return st;
    }

    private static JSONObject timeline(Store s, Backend.Req r, java.util.function.Predicate<JSONObject> p) {
        return data("statuses", statusList(s, r.meOrNull(), byIdDesc(s.where("statuses", p), r.num("maxId", 0), r.num("size", 20))));
    }

    /** Statuses of the star by likes, comments and forwards, newest first among equals; since > 0 keeps newer ones only. */
    private static JSONObject hot(Store s, Backend.Req r, long since) {
        long aid = r.num("aid", 0);
        List<JSONObject> all = s.where("statuses", st -> st.getLongValue("aid") == aid && st.getLongValue("createAt") >= since);
        all.sort(Comparator.comparingLong((JSONObject st) -> heat(s, st)).thenComparingLong(st -> st.getLongValue("id")).reversed());
        if (since > 0) {
            all.removeIf(st -> heat(s, st) == 0);
        }
        return data("statuses", statusList(s, r.meOrNull(), Store.page(all, r.num("offset", 0), r.num("size", 20))));
    }

    private static long heat(Store s, JSONObject st) {
        long id = st.getLongValue("id");
        return count(s, "likes", "status", id) + count(s, "comments", "status", id)
                + s.where("statuses", x -> x.getLongValue("retweetedId") == id).size();
    }

    private static JSONObject statusRow(Store s, String sid) {
        return row(s, "statuses", sid);
    }

    private static JSONObject row(Store s, String table, String id) {
        return s.get(table, "id", id, "statuses".equals(table) ? "这条动态已被删除" : "内容不存在");
    }

    private static List<JSONObject> statusList(Store s, JSONObject me, List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject st : rows) {
            out.add(status(s, me, st));
        }
        return out;
    }

    /** A status as TalkStatusEntity reads it, counts and the caller's like and favourite worked out now. */
    static JSONObject status(Store s, JSONObject me, JSONObject st) {
        long id = st.getLongValue("id");
        JSONObject out = brief(s, me, st);
        JSONObject orig = s.find("statuses", "id", st.getLongValue("retweetedId"));
        out.put("repost", st.getLongValue("retweetedId") > 0);
        if (orig != null) {
            out.put("retweetedStatus", brief(s, me, orig));
        }
        out.put("repostCount", s.where("statuses", x -> x.getLongValue("retweetedId") == id).size());
        out.put("commentsCount", count(s, "comments", "status", id));
        out.put("likeCount", count(s, "likes", "status", id));
        out.put("liked", mine(s, "likes", me, "status", id));
        out.put("favorited", mine(s, "favorites", me, "status", id));
        out.put("top", st.getBooleanValue("top"));
        out.put("createdAt", st.getLongValue("createAt"));
        out.put("from", st.getString("from"));
        JSONObject geo = new JSONObject();
        geo.put("location", st.getString("location"));
        out.put("geo", geo);
        return out;
    }

    private static JSONObject brief(Store s, JSONObject me, JSONObject st) {
        JSONObject out = new JSONObject(true);
        out.put("id", st.getLongValue("id"));
        out.put("text", st.getString("text"));
        JSONArray images = new JSONArray();
        for (Object o : st.getJSONArray("images") == null ? new JSONArray() : st.getJSONArray("images")) {
            JSONObject in = (JSONObject) o;
            String url = in.getString("url");
            JSONObject img = new JSONObject(true);
            img.put("url", url);
            img.put("thumbnailImage", url);
            img.put("middleImage", url);
            img.put("originalImage", in.getString("originalImage") == null ? url : in.getString("originalImage"));
            img.put("width", in.getIntValue("width"));
            img.put("height", in.getIntValue("height"));
            images.add(img);
        }
        out.put("images", images);
        if (!images.isEmpty()) {
            out.put("thumbnailImage", images.getJSONObject(0).getString("url"));
            out.put("middleImage", images.getJSONObject(0).getString("url"));
            out.put("width", images.getJSONObject(0).getIntValue("width"));
            out.put("height", images.getJSONObject(0).getIntValue("height"));
        }
        out.put("user", user(s, me, s.find("users", "uid", st.get("uid"))));
        out.put("mentions", users(s, me, st.getJSONArray("mentions")));
        out.put("appProductId", st.getLongValue("aid"));
        return out;
    }

    // ---- news, traces and pictures ----

    private static void content(Backend b, Store s, String type, String table, String key, String prefix) {
        b.on(prefix + "/show.json", r -> {
            JSONObject row = row(s, table, r.str(key));
            long id = row.getLongValue("id");
            JSONObject me = r.meOrNull();
            JSONObject out = new JSONObject(true);
            out.putAll(row);
            int comments = count(s, "comments", type, id);
            out.put("commentCount", comments);
            out.put("commentsCount", comments);
            out.put("likeCount", count(s, "likes", type, id));
            out.put("liked", mine(s, "likes", me, type, id));
            out.put("favorited", mine(s, "favorites", me, type, id));
            row.put("viewCount", row.getIntValue("viewCount") + 1);
            out.put("viewCount", row.get("viewCount"));
            out.put("appProductId", row.getLongValue("aid"));
            return out;
        });
        b.on(prefix + "/like/users.json", r -> likers(s, type, row(s, table, r.str(key)).getLongValue("id"), r));
        b.on(prefix + "/like.json", r -> result(like(s, r, type, row(s, table, r.str(key)).getLongValue("id"), true), "已赞"));
        b.on(prefix + "/unlike.json", r -> result(like(s, r, type, row(s, table, r.str(key)).getLongValue("id"), false), "已取消赞"));
        comments(b, s, type, table, key, prefix + "/comment/show/top.json", prefix + "/comment/hot.json", prefix + "/comment/show.json",
                prefix + "/comment/", prefix + "/comment/top.json", prefix + "/comment/top/cancel.json",
                prefix + "/comment/delete.json", prefix + "/comment/post.json", prefix + "/comment/complain.json");
    }

    // ---- comments ----

    private static void comments(Backend b, Store s, String type, String table, String key, String top, String hot, String latest,
                                 String likePrefix, String pin, String unpin, String delete, String post, String complain) {
        b.on(top, r -> data("comments", commentList(s, r.meOrNull(),
                byIdDesc(s.where("comments", c -> on(c, type, r.str(key)) && c.getBooleanValue("top")), 0, 100))));
        // hot: comments with likes, most liked first; maxId pages on after the row with that id
        b.on(hot, r -> {
            List<JSONObject> all = s.where("comments", c -> on(c, type, r.str(key)) && count(s, "likes", "comment", c.getLongValue("id")) > 0);
            all.sort(Comparator.comparingLong((JSONObject c) -> count(s, "likes", "comment", c.getLongValue("id")))
                    .thenComparingLong(c -> c.getLongValue("id")).reversed());
            long maxId = r.num("maxId", 0);
            int from = 0;
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).getLongValue("id") == maxId) {
                    from = i + 1;
                }
            }
            return data("comments", commentList(s, r.meOrNull(), Store.page(all, from, r.num("size", 20))));
        });
        b.on(latest, r -> data("comments", commentList(s, r.meOrNull(),
                byIdDesc(s.where("comments", c -> on(c, type, r.str(key)) && !c.getBooleanValue("top")), r.num("maxId", 0), r.num("size", 20)))));
        b.on(likePrefix + "like.json", r -> result(like(s, r, "comment", comment(s, r).getLongValue("id"), true), "已赞"));
        b.on(likePrefix + "unlike.json", r -> result(like(s, r, "comment", comment(s, r).getLongValue("id"), false), "已取消赞"));
        b.on(pin, r -> result(pin(r, comment(s, r), true), "置顶成功"));
        b.on(unpin, r -> result(pin(r, comment(s, r), false), "已取消置顶"));
        b.on(delete, r -> {
            JSONObject c = comment(s, r);
            if (c.getLongValue("uid") != r.me().getLongValue("uid")) {
                throw new Backend.Refusal(40003, "只能删除自己的评论");
            }
            s.table("comments").remove(c);
            s.table("likes").removeIf(l -> "comment".equals(l.getString("targetType")) && l.getLongValue("targetId") == c.getLongValue("id"));
            return result(true, "删除成功");
        });
        b.on(post, r -> comment(s, r.me(), postComment(s, r, type, row(s, table, r.str(key)).getLongValue("id"))));
        b.on(complain, r -> report(s, r, "comment", comment(s, r).getLongValue("id")));
    }

    private static boolean on(JSONObject c, String type, String id) {
        return type.equals(c.getString("targetType")) && id.equals(c.getString("targetId"));
    }

    private static JSONObject comment(Store s, Backend.Req r) {
        return s.get("comments", "id", r.str("cid"), "这条评论已被删除");
    }

    /** Stores a comment (a reply when cid is sent) with its mentions and tells those it concerns; the stored row. */
    static JSONObject postComment(Store s, Backend.Req r, String type, long targetId) {
        JSONObject me = r.me();
        String text = r.str("text", "");
        if (text.trim().isEmpty()) {
            throw new Backend.Refusal(40001, "评论内容不能为空");
        }
        JSONObject c = new JSONObject(true);
        c.put("id", s.newId());
        c.put("targetType", type);
        c.put("targetId", targetId);
        c.put("uid", me.getLongValue("uid"));
        c.put("text", text);
        c.put("createAt", System.currentTimeMillis());
        c.put("replyTo", r.num("cid", 0));
        c.put("top", false);
        c.put("mentions", mentionIds(r.str("mentions", "")));
        s.table("comments").add(c);
        JSONObject replied = s.find("comments", "id", c.getLongValue("replyTo"));
        if (replied != null) {
            notify(s, replied.getLongValue("uid"), "Comment", "reply", me, type, c.getLongValue("targetId"), text).put("cid", c.getLongValue("id"));
        } else if ("status".equals(type)) {
            notify(s, s.find("statuses", "id", targetId).getLongValue("uid"), "Comment", "comment", me, type, c.getLongValue("targetId"), text).put("cid", c.getLongValue("id"));
        }
        for (Object uid : c.getJSONArray("mentions")) {
            notify(s, ((Number) uid).longValue(), "Mention", "mentioned", me, type, c.getLongValue("targetId"), text).put("cid", c.getLongValue("id"));
        }
        return c;
    }

    private static List<JSONObject> commentList(Store s, JSONObject me, List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : rows) {
            out.add(comment(s, me, c));
        }
        return out;
    }

    /** A comment as Comment reads it. */
    static JSONObject comment(Store s, JSONObject me, JSONObject c) {
        long id = c.getLongValue("id");
        JSONObject out = new JSONObject(true);
        out.put("id", id);
        out.put("sid", c.getLongValue("targetId"));
        out.put("text", c.getString("text"));
        out.put("user", user(s, me, s.find("users", "uid", c.get("uid"))));
        out.put("createdAt", c.getLongValue("createAt"));
        out.put("likeCount", count(s, "likes", "comment", id));
        out.put("liked", mine(s, "likes", me, "comment", id));
        out.put("top", c.getBooleanValue("top"));
        out.put("mentions", users(s, me, c.getJSONArray("mentions")));
        JSONObject replied = s.find("comments", "id", c.getLongValue("replyTo"));
        if (replied != null && c.getLongValue("replyTo") > 0) {
            out.put("repliedComment", comment(s, me, replied));
        }
        return out;
    }

    // ---- likes, favourites, pins, reports, follows ----

    private static JSONObject likers(Store s, String type, long id, Backend.Req r) {
        List<JSONObject> likes = s.where("likes", l -> type.equals(l.getString("targetType")) && l.getLongValue("targetId") == id);
        likes.sort(Comparator.comparingLong((JSONObject l) -> l.getLongValue("createAt")).reversed());
        long maxId = r.num("maxId", 0);
        int from = 0;
        for (int i = 0; i < likes.size(); i++) {
            if (likes.get(i).getLongValue("uid") == maxId) {
                from = i + 1;
            }
        }
        List<JSONObject> users = new ArrayList<>();
        for (JSONObject l : Store.page(likes, from, r.num("size", 30))) {
            JSONObject u = user(s, r.meOrNull(), s.find("users", "uid", l.get("uid")));
            u.put("id", u.getLongValue("uid"));
            u.put("avatar", u.getString("smallAvatar"));
            JSONObject manned = new JSONObject(true);
            manned.put("nickName", u.getString("nickName"));
            manned.put("avatar", u.getString("smallAvatar"));
            manned.put("userAuth", u.getBooleanValue("verified"));
            u.put("user", manned);
            users.add(u);
        }
        return data("users", users);
    }

    private static boolean like(Store s, Backend.Req r, String type, long id, boolean on) {
        long uid = r.me().getLongValue("uid");
        s.table("likes").removeIf(l -> l.getLongValue("uid") == uid && type.equals(l.getString("targetType")) && l.getLongValue("targetId") == id);
        if (on) {
            JSONObject l = new JSONObject(true);
            l.put("uid", uid);
            l.put("targetType", type);
            l.put("targetId", id);
            l.put("createAt", System.currentTimeMillis());
            s.table("likes").add(l);
            JSONObject owner = "status".equals(type) ? s.find("statuses", "id", id) : "comment".equals(type) ? s.find("comments", "id", id) : null;
            if (owner != null) {
                notify(s, owner.getLongValue("uid"), "Like", type, r.me(), type, id, owner.getString("text"));
            }
        }
        return true;
    }

    private static boolean favorite(Store s, Backend.Req r, String type, long id, boolean on) {
        long uid = r.me().getLongValue("uid");
        s.table("favorites").removeIf(f -> f.getLongValue("uid") == uid && type.equals(f.getString("targetType")) && f.getLongValue("targetId") == id);
        if (on) {
            JSONObject f = new JSONObject(true);
            f.put("uid", uid);
            f.put("targetType", type);
            f.put("targetId", id);
            f.put("createAt", System.currentTimeMillis());
            s.table("favorites").add(f);
        }
        return true;
    }

    private static boolean pin(Backend.Req r, JSONObject row, boolean on) {
        if (!r.me().getBooleanValue("admin")) {
            throw new Backend.Refusal(40003, "只有管理员可以置顶");
        }
        row.put("top", on);
        return true;
    }

    private static JSONObject report(Store s, Backend.Req r, String type, long id) {
        long uid = r.me().getLongValue("uid");
        String reason = r.str("reason", "");
        if (!s.where("reports", x -> x.getLongValue("uid") == uid && type.equals(x.getString("targetType"))
                && x.getLongValue("targetId") == id).isEmpty()) {
            throw new Backend.Refusal(40009, "您已经举报过了，请不要重复举报");
        }
        JSONObject rep = new JSONObject(true);
        rep.put("uid", uid);
        rep.put("targetType", type);
        rep.put("targetId", id);
        rep.put("reason", reason.isEmpty() ? r.str("otherInfo", "") : reason);
        s.table("reports").add(rep);
        return result(true, "举报成功");
    }

    static boolean follows(Store s, long uid, long other) {
        return !s.where("follows", f -> f.getLongValue("uid") == uid && f.getLongValue("followUid") == other).isEmpty();
    }

    // ---- message box ----

    private static void box(Backend b, Store s) {
        b.on("/star/box/me.json", r -> {
            long uid = r.me().getLongValue("uid");
            String type = r.str("type");
            List<JSONObject> rows = s.where("box", m -> m.getLongValue("uid") == uid && (type.equalsIgnoreCase(m.getString("type"))
                    || "Comment".equalsIgnoreCase(type) && "Mention".equalsIgnoreCase(m.getString("type"))));
            rows.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("createAt")).reversed());
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject m : Store.page(rows, r.num("offset", 0), 20)) {
                out.add(message(s, r.me(), m));
            }
            return data("notifications", out);
        });
        b.on("/star/box/delete.json", r -> {
            long uid = r.me().getLongValue("uid");
            JSONObject m = s.get("box", "id", r.str("id"), "消息不存在");
            if (m.getLongValue("uid") != uid) {
                throw new Backend.Refusal(40003, "消息不存在");
            }
            s.table("box").remove(m);
            return result(true, "删除成功");
        });
        b.on("/star/box/clear.json", r -> {
            long uid = r.me().getLongValue("uid");
            String type = r.str("type");
            s.table("box").removeIf(m -> m.getLongValue("uid") == uid && type.equalsIgnoreCase(m.getString("type")));
            return result(true, "已清空");
        });
    }

    private static JSONObject notify(Store s, long uid, String type, String source, JSONObject from, String targetType, long targetId, String text) {
        JSONObject m = new JSONObject(true);
        if (uid == from.getLongValue("uid")) {
            return m;
        }
        m.put("id", s.newId());
        m.put("uid", uid);
        m.put("type", type);
        m.put("source", source);
        m.put("fromUid", from.getLongValue("uid"));
        m.put("targetType", targetType);
        m.put("targetId", targetId);
        m.put("text", text);
        m.put("createAt", System.currentTimeMillis());
        s.table("box").add(m);
        return m;
    }

    /** A box row as MessageListBean reads it: the thing it is about under data, by its target type. */
    private static JSONObject message(Store s, JSONObject me, JSONObject m) {
        JSONObject out = new JSONObject(true);
        out.put("id", m.getLongValue("id"));
        out.put("type", m.getString("type"));
        out.put("source", m.getString("source"));
        out.put("fromUser", user(s, me, s.find("users", "uid", m.get("fromUid"))));
        out.put("content", m.getString("text"));
        out.put("createdAt", m.getLongValue("createAt"));
        JSONObject data = new JSONObject(true);
        long id = m.getLongValue("targetId");
        String type = m.getString("targetType");
        data.put("dataId", id);
        data.put("msg", m.getString("text"));
        JSONObject c = s.find("comments", "id", m.containsKey("cid") ? m.getLongValue("cid") : "comment".equals(type) ? id : -1);
        if (c != null) {
            data.put("cid", c.getLongValue("id"));
            // the rows show the comment a reply answers as its originalComment
            JSONObject comment = comment(s, me, c);
            comment.put("originalComment", comment.get("repliedComment"));
            data.put("comment", comment);
            type = "comment".equals(type) ? c.getString("targetType") : type;
            id = "comment".equals(m.getString("targetType")) ? c.getLongValue("targetId") : id;
        }
        JSONObject st = "status".equals(type) ? s.find("statuses", "id", id) : null;
        if (st != null) {
            data.put("sid", id);
            data.put("status", status(s, me, st));
        }
        JSONObject row = s.find("news".equals(type) ? "news" : "trace".equals(type) ? "traces" : "image".equals(type) ? "images" : "-", "id", id);
        if (row != null) {
            data.put("image".equals(type) ? "image" : type, row);
        }
        out.put("data", data);
        return out;
    }

    // ---- common ----

    /** A user as the app reads it, with whether the caller follows them. */
    static JSONObject user(Store s, JSONObject me, JSONObject u) {
        JSONObject out = AccountRoutes.user(u);
        out.put("following", me != null && follows(s, me.getLongValue("uid"), u.getLongValue("uid")));
        return out;
    }

    private static List<JSONObject> users(Store s, JSONObject me, JSONArray uids) {
        List<JSONObject> out = new ArrayList<>();
        for (Object uid : uids == null ? new JSONArray() : uids) {
            JSONObject u = s.find("users", "uid", uid);
            if (u != null) {
                out.add(user(s, me, u));
            }
        }
        return out;
    }

    private static JSONArray mentionIds(String mentions) {
        JSONArray ids = new JSONArray();
        for (String id : mentions.split(",")) {
            if (id.trim().matches("[1-9][0-9]*")) {
                ids.add(Long.parseLong(id.trim()));
            }
        }
        return ids;
    }

    private static int count(Store s, String table, String type, long id) {
        return s.where(table, x -> type.equals(x.getString("targetType")) && x.getLongValue("targetId") == id).size();
    }

    private static boolean mine(Store s, String table, JSONObject me, String type, long id) {
        return me != null && !s.where(table, x -> x.getLongValue("uid") == me.getLongValue("uid")
                && type.equals(x.getString("targetType")) && x.getLongValue("targetId") == id).isEmpty();
    }

    /** Newest first; maxId > 0 keeps rows older than it. */
    private static List<JSONObject> byIdDesc(List<JSONObject> rows, long maxId, long size) {
        rows.removeIf(x -> maxId > 0 && x.getLongValue("id") >= maxId);
        rows.sort(Comparator.comparingLong((JSONObject x) -> x.getLongValue("id")).reversed());
        return Store.page(rows, 0, size);
    }

    private static JSONObject result(boolean success, String message) {
        JSONObject out = new JSONObject(true);
        out.put("success", success);
        out.put("message", message);
        return out;
    }

    private static JSONObject data(String key, Object value) {
        JSONObject out = new JSONObject(true);
        out.put(key, value);
        return out;
    }
}
