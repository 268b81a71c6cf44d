/*
 * Part of the stand-in backend (see Backend): a star's home page (header switch, feed, news, footprints,
 * picture and video albums, charts) and the discover tab (banners, hot topics and stars, search, fans, topics).
 * Counts (comments, likes, fans, pictures) are counted from the tables at each read. A footprint seeded with
 * "day" falls on that day of the current month (or of the month "month" months away).
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class HomeRoutes {

    private HomeRoutes() {
    }

    static void add(Backend b) {
        Store s = b.store;
        for (JSONObject t : s.table("traces")) {
            if (t.containsKey("day")) {
                Calendar c = Calendar.getInstance();
                c.set(Calendar.DAY_OF_MONTH, 1);
                c.add(Calendar.MONTH, t.getIntValue("month"));
                c.set(Calendar.DAY_OF_MONTH, Math.min(t.getIntValue("day"), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
                c.set(Calendar.HOUR_OF_DAY, 10);
                t.put("performDate", c.getTimeInMillis());
                t.remove("day");
                t.remove("month");
            }
        }
        b.on("/artist/change.json", r -> {
            r.me().put("artistId", s.get("stars", "id", r.str("aid"), "没有这个偶像").getLongValue("id"));
            return null;
        });
        b.on("/star/news/list.json", r -> {
            long aid = r.num("aid", 0);
            List<JSONObject> all = newest(s.where("news", n -> n.getLongValue("aid") == aid), "newsTime");
            return list("news", Store.page(all, r.num("offset", 0), r.num("size", 20)), n -> content(s, "news", n));
        });
        b.on("/star/trace/list.json", r -> {
            long aid = r.num("aid", 0);
            long from = day(r.str("startDate"));
            long to = day(r.str("endDate")) + 86400000L;
            List<JSONObject> all = newest(s.where("traces", t -> t.getLongValue("aid") == aid
                    && t.getLongValue("performDate") >= from && t.getLongValue("performDate") < to), "performDate");
            return list("traces", Store.page(all, 0, r.num("size", 120)), t -> content(s, "trace", t));
        });
        b.on("/star/image/packages.json", r -> {
            long aid = r.num("aid", 0);
            long type = r.num("type", 2);
            List<JSONObject> all = newest(s.where("packages", p -> p.getLongValue("aid") == aid
                    && p.getLongValue("type") == type), "performDate");
            return list("packages", Store.page(all, r.num("offset", 0), r.num("size", 20)), p -> pack(s, p));
        });
        b.on("/star/image/images.json", r -> {
            JSONObject p = s.get("packages", "id", r.str("packageId"), "没有这个相册");
            long maxId = r.num("maxId", 0);
            List<JSONObject> all = s.where("images", i -> i.getLongValue("packageId") == p.getLongValue("id")
                    && (maxId == 0 || i.getLongValue("id") < maxId));
            all.sort(Comparator.comparingLong((JSONObject i) -> i.getLongValue("id")).reversed());
            JSONObject data = list("images", Store.page(all, 0, r.num("size", 18)), i -> image(s, r.meOrNull(), i));
            data.put("title", p.getString("title"));
            return data;
        });
        b.on("/star/flow.json", r -> {
            long aid = r.num("aid", 0);
            List<JSONObject> flows = new ArrayList<>();
            for (JSONObject n : s.where("news", x -> x.getLongValue("aid") == aid)) {
                flows.add(flow("news", n.getLongValue("newsTime"), content(s, "news", n)));
            }
            for (JSONObject t : s.where("traces", x -> x.getLongValue("aid") == aid)) {
                flows.add(flow("trace", t.getLongValue("performDate"), content(s, "trace", t)));
            }
            for (JSONObject p : s.where("packages", x -> x.getLongValue("aid") == aid && x.getLongValue("type") == 2)) {
                JSONObject c = pack(s, p);
                c.put("createAt", p.getLongValue("performDate"));
                c.put("images", s.where("images", i -> i.getLongValue("packageId") == p.getLongValue("id")));
                flows.add(flow("image", p.getLongValue("performDate"), c));
            }
            for (JSONObject v : s.where("images", x -> x.getLongValue("aid") == aid && x.getLongValue("type") == 1)) {
                JSONObject c = image(s, r.meOrNull(), v);
                c.put("thumbnailImage", v.getString("middleImage"));
                flows.add(flow("video", v.getLongValue("createAt"), c));
            }
            flows.sort(Comparator.comparingLong((JSONObject f) -> f.getLongValue("time")).reversed());
            return list("flows", Store.page(flows, r.num("offset", 0), r.num("size", 20)), f -> f);
        });
        b.on("/vchart/artist/list.json", r -> {
            long aid = r.num("aid", 0);
            JSONObject data = new JSONObject(true);
            data.put("vcharts", charts(s, aid, true, r));
            if (Boolean.parseBoolean(r.str("history", "false"))) {
                data.put("history", charts(s, aid, false, r));
            }
            return data;
        });
        b.on("/vchart/trends/list.json", r -> {
            String area = r.str("area", "ML");
            List<JSONObject> rows = s.where("vcharts", v -> v.getBooleanValue("current") && area.equals(v.getString("area"))
                    && "video".equals(v.getString("type")));
            rows.sort(Comparator.comparingInt((JSONObject v) -> v.getIntValue("number")));
            JSONArray videos = new JSONArray();
            for (JSONObject v : Store.page(rows, r.num("offset", 0), r.num("size", 50))) {
                JSONObject c = chart(s, v);
                JSONObject last = null;
                for (JSONObject h : s.where("vcharts", x -> !x.getBooleanValue("current") && String.valueOf(x.get("targetId")).equals(v.getString("targetId")))) {
                    last = h;
                }
                c.put("up", last == null || last.getIntValue("number") > v.getIntValue("number"));
                videos.add(c);
            }
            JSONObject data = new JSONObject(true);
            JSONObject first = rows.isEmpty() ? new JSONObject() : rows.get(0);
            data.put("periods", first.getString("periods"));
            data.put("beginDate", first.getString("beginDateText"));
            data.put("endDate", first.getString("endDateText"));
            data.put("videos", videos);
            return data;
        });
        b.on("/star/banner/show.json", r -> {
            long aid = r.num("aid", 0);
            return list("list", s.where("banners", x -> x.getLongValue("aid") == aid || x.getLongValue("aid") == 0), x -> x);
        });
        b.on("/star/resource/list.json", r -> list("res", s.table("resources"), x -> x));
        b.on("/star/find/artist/hot.json", r -> {
            List<JSONObject> stars = new ArrayList<>(s.table("stars"));
            stars.sort(Comparator.comparingInt((JSONObject st) -> -fans(s, st.getLongValue("id"))));
            JSONObject data = new JSONObject();
            data.put("artists", AccountRoutes.stars(s, r.meOrNull(), Store.page(stars, 0, r.num("size", 8))));
            return data;
        });
        b.on("/star/topic/hot.json", r -> {
            long aid = r.num("aid", 0);
            List<JSONObject> rows = s.where("topics", t -> aid == 0 || t.getLongValue("aid") == aid);
            rows.sort(Comparator.comparingInt((JSONObject t) -> -talks(s, t).size()));
            return list("topicList", Store.page(rows, r.num("offset", 0), r.num("size", 20)), t -> topic(s, t));
        });
        b.on("/star/topic/list_my.json", r -> {
            long uid = r.me().getLongValue("uid");
            long aid = r.num("aid", 0);
            List<JSONObject> rows = newest(s.where("topics", t -> t.getLongValue("uid") == uid
                    && (aid == 0 || t.getLongValue("aid") == aid)), "createAt");
            return list("topicList", Store.page(rows, r.num("offset", 0), r.num("size", 20)), t -> topic(s, t));
        });
        b.on("/star/topic/create.json", r -> {
            long uid = r.me().getLongValue("uid");
            String name = r.str("name").trim();
            if (name.isEmpty()) {
                throw new Backend.Refusal(10001, "缺少参数 name");
            }
            if (s.find("topics", "name", name) != null) {
                throw new Backend.Refusal(30101, "话题已存在");
            }
            JSONObject t = new JSONObject(true);
            t.put("id", s.newId());
            t.put("aid", s.get("stars", "id", r.str("aid"), "没有这个偶像").getLongValue("id"));
            t.put("uid", uid);
            t.put("name", name);
            t.put("topicdesc", r.str("topicdesc", ""));
            t.put("imgUrl", r.str("imgUrl", ""));
            t.put("createAt", System.currentTimeMillis());
            s.table("topics").add(t);
            return topic(s, t);
        });
        b.on("/star/topic/show.json", r -> {
            JSONObject t = r.params.containsKey("topicId") ? s.get("topics", "id", r.str("topicId"), "没有这个话题")
                    : s.get("topics", "name", r.str("topicName"), "没有这个话题");
            JSONObject star = s.find("stars", "id", t.get("aid"));
            JSONObject info = new JSONObject(true);
            info.put("name", t.getString("name"));
            info.put("topicDesc", t.getString("topicdesc"));
            info.put("imgUrl", t.getString("imgUrl"));
            info.put("artistId", t.getLongValue("aid"));
            info.put("artistName", star == null ? "" : star.getString("name"));
            JSONObject me = r.meOrNull();
            info.put("subscibed", me != null && AccountRoutes.isSubscribed(s, me.getLongValue("uid"), t.getLongValue("aid")));
            List<JSONObject> talks = talks(s, t);
            info.put("discussCount", talks.size());
            long maxId = r.num("maxId", 0);
            List<JSONObject> rows = new ArrayList<>(talks);
            rows.removeIf(st -> maxId != 0 && st.getLongValue("id") >= maxId);
            rows.sort(Comparator.comparingLong((JSONObject st) -> st.getLongValue("id")).reversed());
            JSONObject data = list("talkList", Store.page(rows, 0, r.num("size", 20)), st -> WallRoutes.status(s, me, st));
            List<JSONObject> albums = s.where("packages", p -> String.valueOf(p.getString("title")).contains(t.getString("name")));
            data.put("imageList", arr(s.where("packages", p -> albums.contains(p) && p.getLongValue("type") == 2), p -> pack(s, p)));
            data.put("videoList", arr(s.where("packages", p -> albums.contains(p) && p.getLongValue("type") == 1), p -> pack(s, p)));
            info.put("contentCount", albums.size());
            data.put("topicId", t.getLongValue("id"));
            data.put("forumId", t.getLongValue("id"));
            data.put("title", t.getString("name"));
            data.put("topicBrief", t.getString("topicdesc"));
            data.put("topicSimpleInfo", info);
            return data;
        });
        b.on("/star/artist/fans.json", r -> {
            long aid = r.num("aid", 0);
            JSONObject me = r.meOrNull();
            List<JSONObject> users = new ArrayList<>();
            for (JSONObject sub : s.where("subs", x -> x.getLongValue("aid") == aid)) {
                users.add(s.find("users", "uid", sub.get("uid")));
            }
            return list("list", Store.page(users, r.num("offset", 0), r.num("size", 20)), u -> WallRoutes.user(s, me, u));
        });
        b.on("/star/search/hot_keyword.json", r -> {
            Map<String, Integer> counts = new HashMap<>();
            for (JSONObject q : s.table("searches")) {
                counts.merge(q.getString("keyword"), 1, Integer::sum);
            }
            List<String> words = new ArrayList<>(counts.keySet());
            words.sort(Comparator.comparingInt((String w) -> -counts.get(w)).thenComparing(w -> w));
            JSONObject data = new JSONObject();
            data.put("list", Store.page(words, 0, 10));
            return data;
        });
        b.on("/star/search/auto_completed.json", r -> {
            String key = r.str("keyword", "");
            long type = r.num("type", 0);
            List<String> words = new ArrayList<>();
            for (String[] kind : new String[][] {{"1", "stars", "name"}, {"2", "users", "nickName"}, {"3", "topics", "name"}}) {
                if (type == 0 || type == Long.parseLong(kind[0])) {
                    for (JSONObject row : s.where(kind[1], x -> !key.isEmpty() && String.valueOf(x.get(kind[2])).contains(key))) {
                        words.add(row.getString(kind[2]));
                    }
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", Store.page(words, 0, r.num("size", 10)));
            return data;
        });
        b.on("/star/search/all.json", r -> {
            String key = r.str("keyword");
            long type = r.num("type", 0);
            long offset = r.num("offset", 0);
            JSONObject me = r.meOrNull();
            if (offset == 0) {
                JSONObject q = new JSONObject();
                q.put("keyword", key);
                s.table("searches").add(q);
            }
            JSONObject data = new JSONObject(true);
            JSONObject artists = new JSONObject();
            JSONArray stars = AccountRoutes.stars(s, me, Store.page(s.where("stars", x -> x.getString("name").contains(key)),
                    type == 0 ? 0 : offset, type == 0 ? 10 : 20));
            for (int i = 0; i < stars.size(); i++) {
                JSONObject st = stars.getJSONObject(i);
                st.put("subNum", st.getIntValue("fansCount"));
                st.put("picNum", s.where("images", x -> x.getLongValue("aid") == st.getLongValue("id") && x.getLongValue("type") == 2).size());
            }
            artists.put("artists", stars);
            data.put("artists", artists);
            data.put("users", list("users", Store.page(s.where("users", x -> x.getString("nickName").contains(key)),
                    type == 0 ? 0 : offset, type == 0 ? 5 : 20), u -> WallRoutes.user(s, me, u)));
            data.put("topics", list("topicList", Store.page(s.where("topics", x -> x.getString("name").contains(key)),
                    type == 0 ? 0 : offset, type == 0 ? 5 : 20), t -> topic(s, t)));
            List<JSONObject> posts = s.where("statuses", x -> String.valueOf(x.getString("text")).contains(key));
            posts.sort(Comparator.comparingLong((JSONObject x) -> x.getLongValue("id")).reversed());
            data.put("statuses", list("statuses", Store.page(posts, offset, 20), st -> WallRoutes.status(s, me, st)));
            return data;
        });
    }

    static int fans(Store s, long aid) {
        return s.where("subs", x -> x.getLongValue("aid") == aid).size();
    }

    /** The wall posts that tag a topic (#name# in their text). */
    static List<JSONObject> talks(Store s, JSONObject t) {
        String tag = "#" + t.getString("name") + "#";
        return s.where("statuses", st -> String.valueOf(st.getString("text")).contains(tag));
    }

    static JSONObject topic(Store s, JSONObject t) {
        JSONObject out = new JSONObject(true);
        out.putAll(t);
        out.put("scount", talks(s, t).size());
        return out;
    }

    /** A feed, news or footprint item as ContentEntity/TracesEntity read it, with its counts worked out now. */
    static JSONObject content(Store s, String type, JSONObject row) {
        JSONObject out = new JSONObject(true);
        out.putAll(row);
        long id = row.getLongValue("id");
        out.put("id", String.valueOf(id));
        out.put("commentCount", s.where("comments", c -> type.equals(c.getString("targetType")) && c.getLongValue("targetId") == id).size());
        out.put("likeCount", s.where("likes", l -> type.equals(l.getString("targetType")) && l.getLongValue("targetId") == id).size());
        return out;
    }

    static JSONObject pack(Store s, JSONObject p) {
        JSONObject out = new JSONObject(true);
        out.putAll(p);
        out.put("id", p.getString("id"));
        out.put("imageCount", String.valueOf(s.where("images", i -> i.getLongValue("packageId") == p.getLongValue("id")).size()));
        return out;
    }

    /** A picture or video of an album as StarVideoImageEntity reads it (type "Image" or "Video"), liked by the caller or not. */
    static JSONObject image(Store s, JSONObject me, JSONObject i) {
        JSONObject out = new JSONObject(true);
        out.putAll(i);
        long id = i.getLongValue("id");
        out.put("type", i.getLongValue("type") == 1 ? "Video" : "Image");
        out.put("video", i.getString("videoUrl"));
        out.put("commentsCount", String.valueOf(s.where("comments", c -> c.getLongValue("targetId") == id
                && ("image".equals(c.getString("targetType")) || "video".equals(c.getString("targetType")))).size()));
        out.put("liked", VideoRoutes.mine(s, "likes", me, VideoRoutes.target(i), id) != null);
        return out;
    }

    private static JSONArray charts(Store s, long aid, boolean current, Backend.Req r) {
        List<JSONObject> rows = newest(s.where("vcharts", v -> v.getLongValue("aid") == aid
                && v.getBooleanValue("current") == current), "createAt");
        JSONArray out = new JSONArray();
        for (JSONObject v : Store.page(rows, r.num("offset", 0), r.num("size", 20))) {
            out.add(chart(s, v));
        }
        return out;
    }

    /** A chart entry: the target's id, and for a video its id, title, url and cover; the star's head image. */
    private static JSONObject chart(Store s, JSONObject v) {
        JSONObject c = new JSONObject(true);
        c.putAll(v);
        c.put("id", v.getString("targetId"));
        JSONObject video = "video".equals(v.getString("type")) ? s.find("images", "id", v.get("targetId")) : null;
        if (video != null) {
            c.put("videoId", video.getLongValue("id"));
            c.put("videoTitle", video.getString("title"));
            c.put("videoUrl", video.getString("videoUrl"));
            c.put("originalImage", video.getString("originalImage"));
        }
        c.put("headImg", s.get("stars", "id", v.get("aid"), "没有这个偶像").getString("headImg"));
        return c;
    }

    private static JSONObject flow(String type, long time, JSONObject content) {
        JSONObject f = new JSONObject(true);
        f.put("type", type);
        f.put("id", content.getLongValue("id"));
        f.put("time", time);
        f.put("content", content);
        return f;
    }

    static List<JSONObject> newest(List<JSONObject> rows, String timeField) {
        rows.sort(Comparator.comparingLong((JSONObject x) -> x.getLongValue(timeField)).reversed());
        return rows;
    }

    static JSONArray arr(List<JSONObject> rows, Function<JSONObject, JSONObject> shape) {
        JSONArray out = new JSONArray();
        for (JSONObject row : rows) {
            out.add(shape.apply(row));
        }
        return out;
    }

    /** {key: the rows, each shaped}: the data of a list answer. */
    static JSONObject list(String key, List<JSONObject> rows, Function<JSONObject, JSONObject> shape) {
        JSONObject data = new JSONObject(true);
        data.put(key, arr(rows, shape));
        return data;
    }

    private static long day(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
        } catch (ParseException e) {
            throw new Backend.Refusal(10002, "参数错误 " + date);
        }
    }
}
