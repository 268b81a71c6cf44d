/*
 * Part of the stand-in backend (see Backend): the video detail (a package video under /star/image/..., a chart
 * video under /vchart/video/...), its comments, likes and favourites (shared tables comments, likes, favorites
 * with targetType "video" or "vchart"; a picture's image row gives "image") and the offline-cache batch
 * (/star/video/play_batch.json, whose urls serve the video file from this server). The play statistics are
 * PushRoutes' (the statistics host).
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class VideoRoutes {

    private VideoRoutes() {
    }

    static void add(Backend b) {
        Store s = b.store;
        b.on("/star/image/show.json", r -> {
            JSONObject img = image(s, r.str("imageId"));
            String type = target(img);
            long id = img.getLongValue("id");
            img.put("viewCount", img.getIntValue("viewCount") + 1);
            JSONObject out = new JSONObject(true);
            out.putAll(img);
            out.putIfAbsent("video", img.getString("videoUrl"));
            out.putIfAbsent("thumbnailImage", img.getString("middleImage"));
            out.put("commentsCount", String.valueOf(comments(s, type, id).size()));
            out.put("likeCount", String.valueOf(likes(s, type, id).size()));
            out.put("liked", mine(s, "likes", r.meOrNull(), type, id) != null);
            out.put("favorited", mine(s, "favorites", r.meOrNull(), type, id) != null);
            return out;
        });
        b.on("/star/image/like.json", r -> like(s, r, target(image(s, r.str("imageId"))), Long.parseLong(r.str("imageId")), true));
        b.on("/star/image/unlike.json", r -> like(s, r, target(image(s, r.str("imageId"))), Long.parseLong(r.str("imageId")), false));
        b.on("/star/image/like/users.json", r -> {
            JSONObject img = image(s, r.str("imageId"));
            JSONObject data = new JSONObject();
            data.put("users", likers(s, r, target(img), img.getLongValue("id")));
            return data;
        });
        b.on("/star/image/favorite/create.json", r -> favorite(s, r, true));
        b.on("/star/image/favorite/delete.json", r -> favorite(s, r, false));
        b.on("/star/image/comment/show/top.json", r -> {
            JSONObject img = image(s, r.str("imageId"));
            List<JSONObject> top = s.where("comments", c -> isOn(c, target(img), img.getLongValue("id")) && c.getBooleanValue("top"));
            return list("comments", s, r, top);
        });
        b.on("/star/image/comment/hot.json", r -> {
            JSONObject img = image(s, r.str("imageId", r.str("sid", "")));
            return list("comments", s, r, hot(s, target(img), img.getLongValue("id"), r.num("maxId", 0), r.num("size", 20)));
        });
        b.on("/star/image/comment/show.json", r -> {
            JSONObject img = image(s, r.str("imageId"));
            long maxId = r.num("maxId", 0);
            List<JSONObject> all = s.where("comments", c -> isOn(c, target(img), img.getLongValue("id"))
                    && !c.getBooleanValue("top") && (maxId <= 0 || c.getLongValue("id") < maxId));
            all.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("id")).reversed());
            return list("comments", s, r, Store.page(all, 0, r.num("size", 20)));
        });
        b.on("/star/image/comment/post.json", r -> {
            JSONObject img = image(s, r.str("imageId"));
            return comment(s, r.me(), WallRoutes.postComment(s, r, target(img), img.getLongValue("id")));
        });
        b.on("/star/image/comment/like.json", r -> likeComment(s, r, r.str("cid"), true));
        b.on("/star/image/comment/unlike.json", r -> likeComment(s, r, r.str("cid"), false));
        b.on("/star/image/comment/top.json", r -> pin(s, r, true));
        b.on("/star/image/comment/top/cancel.json", r -> pin(s, r, false));
        b.on("/star/image/comment/delete.json", r -> deleteComment(s, r, r.str("cid")));
        b.on("/star/image/comment/complain.json", r -> {
            long uid = r.me().getLongValue("uid");
            JSONObject c = s.get("comments", "id", r.str("cid"), "评论不存在");
            String reason = r.str("reason", "");
            if (!s.where("reports", x -> x.getLongValue("uid") == uid && "comment".equals(x.getString("targetType"))
                    && x.getLongValue("targetId") == c.getLongValue("id") && reason.equals(x.getString("reason"))).isEmpty()) {
                throw new Backend.Refusal(40009, "您已经举报过了");
            }
            JSONObject rep = new JSONObject(true);
            rep.put("uid", uid);
            rep.put("targetType", "comment");
            rep.put("targetId", c.getLongValue("id"));
            rep.put("reason", reason);
            s.table("reports").add(rep);
            return result("举报成功");
        });

        b.on("/vchart/video/show.json", r -> {
            JSONObject out = chart(s, r);
            long id = out.getLongValue("videoId");
            out.put("likeCount", String.valueOf(likes(s, "vchart", id).size()));
            out.put("commentsCount", String.valueOf(comments(s, "vchart", id).size()));
            out.put("liked", mine(s, "likes", r.meOrNull(), "vchart", id) != null);
            out.put("favorited", mine(s, "favorites", r.meOrNull(), "vchart", id) != null);
            return out;
        });
        b.on("/vchart/video/like.json", r -> like(s, r, "vchart", chart(s, r).getLongValue("videoId"), true));
        b.on("/vchart/video/unlike.json", r -> like(s, r, "vchart", chart(s, r).getLongValue("videoId"), false));
        b.on("/vchart/video/like/users.json", r -> {
            JSONObject data = new JSONObject();
            data.put("users", likers(s, r, "vchart", chart(s, r).getLongValue("videoId")));
            return data;
        });
        b.on("/vchart/video/comment/list.json", r -> {
            long id = chart(s, r).getLongValue("videoId");
            List<JSONObject> all = comments(s, "vchart", id);
            all.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("id")).reversed());
            JSONObject data = list("comments", s, r, Store.page(all, r.num("offset", 0), r.num("size", 20)));
            data.put("hots", comments(s, r, r.num("offset", 0) > 0 ? new ArrayList<>() : hot(s, "vchart", id, 0, 10)));
            data.put("totalCount", all.size());
            return data;
        });
        b.on("/vchart/video/comment/post.json", r -> comment(s, r.me(), WallRoutes.postComment(s, r, "vchart", chart(s, r).getLongValue("videoId"))));
        b.on("/vchart/video/comment/like.json", r -> likeComment(s, r, r.str("cid"), true));
        b.on("/vchart/video/comment/delete.json", r -> deleteComment(s, r, r.str("commentId")));

        b.on("/star/video/play_batch.json", r -> {
            JSONArray videos = new JSONArray();
            for (Object id : com.alibaba.fastjson.JSON.parseArray(r.str("packageVideoIds", "[]"))) {
                JSONObject img = image(s, String.valueOf(id));
                JSONObject pack = s.find("packages", "id", img.get("packageId"));
                // the app shows a package name as "artist=title"
                String name = artists(s, img) + "=" + (pack == null ? img.getString("title") : pack.getString("title"));
                videos.add(cacheEntry(s, img, name, pack == null ? img.getString("middleImage") : pack.getString("coverImage")));
            }
            if ("true".equals(r.str("downVchart", "false"))) {
                for (Object id : com.alibaba.fastjson.JSON.parseArray(r.str("vchartVideoIds", "[]"))) {
                    JSONObject v = image(s, String.valueOf(id));
                    videos.add(cacheEntry(s, v, "打榜视频", v.getString("middleImage")));
                }
            }
            JSONObject data = new JSONObject();
            data.put("videos", videos);
            return data;
        });
    }

    /** The name of a video's star. */
    private static String artists(Store s, JSONObject img) {
        return s.get("stars", "id", img.get("aid"), "没有这个偶像").getString("name");
    }

    /** One video of a cache batch; its url serves the file (a placeholder image's bytes) from this server. */
    private static JSONObject cacheEntry(Store s, JSONObject img, String packageName, String packageImage) {
        long videoId = img.getLongValue("id");
        String file = "{img}/video" + videoId + ".mp4?v=1";
        JSONObject v = new JSONObject(true);
        v.put("id", videoId);
        v.put("videoId", videoId);
        v.put("title", img.getString("title"));
        v.put("packageName", packageName);
        v.put("packageImage", packageImage);
        v.put("posterPic", img.getString("middleImage"));
        v.put("artists", artists(s, img));
        v.put("duration", img.getIntValue("videoDuration"));
        v.put("videoSize", Placeholder.png("/img/video" + videoId + ".mp4").length);
        v.put("url", file);
        return v;
    }

    static JSONObject image(Store s, String id) {
        return s.get("images", "id", id, "内容不存在");
    }

    /** A chart video: its chart entry (vcharts, type video, targetId the video's image id) with the video's fields. */
    static JSONObject chart(Store s, Backend.Req r) {
        String videoId = r.str("videoId");
        List<JSONObject> rows = s.where("vcharts", v -> "video".equals(v.getString("type")) && videoId.equals(v.getString("targetId")));
        if (rows.isEmpty()) {
            throw new Backend.Refusal(40004, "视频不存在");
        }
        JSONObject entry = rows.get(0);
        for (JSONObject v : rows) {
            if (v.getString("periods").equals(r.str("periods", "")) && v.getString("year").equals(r.str("year", ""))) {
                entry = v;
            }
        }
        JSONObject img = image(s, videoId);
        JSONObject out = new JSONObject(true);
        out.putAll(entry);
        out.put("videoId", img.getLongValue("id"));
        out.put("videoTitle", img.getString("title"));
        out.put("description", img.getString("description"));
        out.put("video", img.getString("videoUrl"));
        out.put("headImg", img.getString("middleImage"));
        return out;
    }

    /** The targetType of an image row: a video (type 1) or a picture. */
    static String target(JSONObject img) {
        return img.getIntValue("type") == 1 ? "video" : "image";
    }

    static boolean isOn(JSONObject row, String type, long id) {
        return type.equals(row.getString("targetType")) && row.getLongValue("targetId") == id;
    }

    static List<JSONObject> comments(Store s, String type, long id) {
        return s.where("comments", c -> isOn(c, type, id));
    }

    static List<JSONObject> likes(Store s, String type, long id) {
        return s.where("likes", l -> isOn(l, type, id));
    }

    static JSONObject mine(Store s, String table, JSONObject me, String type, long id) {
        if (me == null) {
            return null;
        }
        List<JSONObject> rows = s.where(table, x -> isOn(x, type, id) && x.getLongValue("uid") == me.getLongValue("uid"));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Comments with likes, most liked first; a page after the comment maxId (the last one shown). */
    static List<JSONObject> hot(Store s, String type, long id, long maxId, long size) {
        List<JSONObject> hot = s.where("comments", c -> isOn(c, type, id) && !c.getBooleanValue("top")
                && !likes(s, "comment", c.getLongValue("id")).isEmpty());
        hot.sort(Comparator.comparingInt((JSONObject c) -> likes(s, "comment", c.getLongValue("id")).size()).reversed());
        int from = 0;
        for (int i = 0; i < hot.size() && maxId > 0; i++) {
            if (hot.get(i).getLongValue("id") == maxId) {
                from = i + 1;
            }
        }
        return Store.page(hot, from, size);
    }

    static JSONObject result(String message) {
        JSONObject out = new JSONObject(true);
        out.put("success", true);
        out.put("message", message);
        return out;
    }

    static Object like(Store s, Backend.Req r, String type, long id, boolean on) {
        JSONObject me = r.me();
        JSONObject row = mine(s, "likes", me, type, id);
        if (on && row == null) {
            row = new JSONObject(true);
            row.put("id", s.newId());
            row.put("uid", me.getLongValue("uid"));
            row.put("targetType", type);
            row.put("targetId", id);
            row.put("createAt", System.currentTimeMillis());
            s.table("likes").add(row);
        } else if (!on && row != null) {
            s.table("likes").remove(row);
        }
        return result(on ? "点赞成功" : "取消点赞");
    }

    /** Who liked, newest first, as {id (the like's id, for maxId), uid, nickName, img}. */
    static JSONArray likers(Store s, Backend.Req r, String type, long id) {
        long maxId = r.num("maxId", 0);
        List<JSONObject> rows = s.where("likes", l -> isOn(l, type, id) && (maxId <= 0 || l.getLongValue("id") < maxId));
        rows.sort(Comparator.comparingLong((JSONObject l) -> l.getLongValue("id")).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject l : Store.page(rows, 0, r.num("size", 20))) {
            JSONObject u = s.find("users", "uid", l.get("uid"));
            JSONObject o = new JSONObject(true);
            o.put("id", l.getLongValue("id"));
            o.put("uid", u.getLongValue("uid"));
            o.put("nickName", u.getString("nickName"));
            o.put("img", u.getString("smallAvatar"));
            o.put("smallAvatar", u.getString("smallAvatar"));
            o.put("verified", u.getBooleanValue("verified"));
            out.add(o);
        }
        return out;
    }

    /** A favourite by imageId (a package video or a picture) or by videoId (a chart video). */
    static Object favorite(Store s, Backend.Req r, boolean on) {
        JSONObject me = r.me();
        String type;
        long id;
        if (r.params.containsKey("imageId")) {
            JSONObject img = image(s, r.str("imageId"));
            type = target(img);
            id = img.getLongValue("id");
        } else {
            // the player's favourite sends a video's id as videoId: a chart video when the video is on a chart
            id = image(s, r.str("videoId")).getLongValue("id");
            long vid = id;
            type = s.where("vcharts", v -> "video".equals(v.getString("type")) && v.getLongValue("targetId") == vid).isEmpty() ? "video" : "vchart";
        }
        JSONObject row = mine(s, "favorites", me, type, id);
        if (on && row == null) {
            row = new JSONObject(true);
            row.put("uid", me.getLongValue("uid"));
            row.put("targetType", type);
            row.put("targetId", id);
            row.put("createAt", System.currentTimeMillis());
            s.table("favorites").add(row);
        } else if (!on && row != null) {
            s.table("favorites").remove(row);
        }
        return result(on ? "收藏成功" : "取消收藏");
    }

    static Object likeComment(Store s, Backend.Req r, String cid, boolean on) {
        JSONObject c = s.get("comments", "id", cid, "评论不存在");
        return like(s, r, "comment", c.getLongValue("id"), on);
    }

    static Object pin(Store s, Backend.Req r, boolean on) {
        if (!r.me().getBooleanValue("admin")) {
            throw new Backend.Refusal(40003, "没有权限");
        }
        s.get("comments", "id", r.str("cid"), "评论不存在").put("top", on);
        return result(on ? "置顶成功" : "取消置顶");
    }

    static Object deleteComment(Store s, Backend.Req r, String cid) {
        JSONObject me = r.me();
        JSONObject c = s.get("comments", "id", cid, "评论不存在");
        if (c.getLongValue("uid") != me.getLongValue("uid") && !me.getBooleanValue("admin")) {
            throw new Backend.Refusal(40003, "只能删除自己的评论");
        }
        s.table("comments").remove(c);
        return result("删除成功");
    }

    static JSONObject list(String key, Store s, Backend.Req r, List<JSONObject> rows) {
        JSONObject data = new JSONObject(true);
        data.put(key, comments(s, r, rows));
        return data;
    }

    static JSONArray comments(Store s, Backend.Req r, List<JSONObject> rows) {
        JSONArray out = new JSONArray();
        for (JSONObject c : rows) {
            out.add(comment(s, r.meOrNull(), c));
        }
        return out;
    }

    /** A comment as the video pages read it: the status comment's form, with its author's img and approved (publishStatus 1). */
    static JSONObject comment(Store s, JSONObject me, JSONObject c) {
        JSONObject out = WallRoutes.comment(s, me, c);
        JSONObject user = out.getJSONObject("user");
        user.put("img", user.getString("smallAvatar"));
        out.put("publishStatus", 1);
        return out;
    }
}
