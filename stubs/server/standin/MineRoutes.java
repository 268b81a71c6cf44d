/*
 * Part of the stand-in backend (see Backend): the my page and profiles (show, sign-in, profile updates, tags,
 * follows, statuses of one user), favorites, levels, push switches, feedback, the update check and the
 * account switch / password change.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MineRoutes {

    /** Credit a daily sign-in adds; credit per level. */
    private static final int SIGN_CREDIT = 5;
    private static final int LEVEL_CREDIT = 50;
    private static final String[] PUSH = {"allow_notification", "allow_notify", "allow_friend", "allow_comment",
            "allow_message", "allow_atme", "allow_like"};
    private static final String[] PROFILE = {"nickName", "description", "gender", "birthday", "province", "city",
            "bgImage", "lookLimit"};

    private MineRoutes() {
    }

    static void add(Backend b) {
        Store s = b.store;
        b.on("/star/user/show.json", r -> {
            JSONObject me = r.meOrNull();
            long uid = r.num("uid", me == null ? 0 : me.getLongValue("uid"));
            JSONObject u = s.get("users", "uid", uid, "没有这个用户");
            JSONObject out = AccountRoutes.user(u);
            out.putIfAbsent("tags", new JSONArray());
            out.putIfAbsent("description", "");
            out.put("friendsCount", s.where("follows", f -> f.getLongValue("uid") == uid).size());
            out.put("followersCount", s.where("follows", f -> f.getLongValue("followUid") == uid).size());
            out.put("statusesCount", s.where("statuses", st -> st.getLongValue("uid") == uid).size());
            out.put("following", me != null && WallRoutes.follows(s, me.getLongValue("uid"), uid));
            List<JSONObject> signs = signs(s, uid);
            if (!signs.isEmpty()) {
                out.put("lastSignDate", signs.get(signs.size() - 1).getString("date"));
            }
            out.put("continueSignDays", continueDays(signs));
            return out;
        });
        b.on("/star/user/sign_in.json", r -> {
            JSONObject me = r.me();
            long uid = me.getLongValue("uid");
            String today = day(System.currentTimeMillis());
            List<JSONObject> signs = signs(s, uid);
            if (!signs.isEmpty() && today.equals(signs.get(signs.size() - 1).getString("date"))) {
                throw new Backend.Refusal(30001, "今天已经签到过了");
            }
            JSONObject sign = new JSONObject();
            sign.put("uid", uid);
            sign.put("date", today);
            s.table("signs").add(sign);
            signs.add(sign);
            addCredit(me, SIGN_CREDIT);
            JSONObject data = new JSONObject(true);
            data.put("continueDays", continueDays(signs));
            data.put("allDays", signs.size());
            data.put("allSignInCount", s.where("signs", x -> today.equals(x.getString("date"))).size());
            data.put("creditAdded", SIGN_CREDIT);
            data.put("lastSignDate", today);
            return data;
        });
        b.on("/star/user/update.json", r -> {
            JSONObject me = r.me();
            if (r.params.containsKey("avatarPic")) {
                me.put("largeAvatar", r.str("avatarPic"));
                me.put("smallAvatar", r.str("avatarPic"));
            }
            for (String key : PROFILE) {
                if (r.params.containsKey(key)) {
                    me.put(key, r.params.get(key));
                }
            }
            return AccountRoutes.user(me);
        });
        b.on("/star/user/tag/hot.json", r -> {
            long aid = r.num("aid", 0);
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JSONObject sub : s.where("subs", x -> x.getLongValue("aid") == aid)) {
                JSONObject u = s.find("users", "uid", sub.get("uid"));
                JSONArray tags = u == null ? null : u.getJSONArray("tags");
                for (int i = 0; tags != null && i < tags.size(); i++) {
                    counts.merge(tags.getString(i), 1, Integer::sum);
                }
            }
            List<String> hot = new ArrayList<>(counts.keySet());
            hot.sort((x, y) -> counts.get(y) - counts.get(x));
            JSONObject data = new JSONObject();
            data.put("list", Store.page(hot, 0, 10));
            return data;
        });
        b.on("/star/user/tag/create.json", r -> {
            JSONArray tags = new JSONArray();
            for (String t : r.str("tagNames", "").split(",")) {
                if (!t.trim().isEmpty()) {
                    tags.add(t.trim());
                }
            }
            r.me().put("tags", tags);
            JSONObject data = new JSONObject();
            data.put("tags", tags);
            return data;
        });
        b.on("/star/friendships/create.json", r -> {
            long me = r.me().getLongValue("uid");
            long uid = s.get("users", "uid", r.str("uid"), "没有这个用户").getLongValue("uid");
            if (uid == me) {
                throw new Backend.Refusal(30002, "不能关注自己");
            }
            if (!WallRoutes.follows(s, me, uid)) {
                JSONObject f = new JSONObject();
                f.put("uid", me);
                f.put("followUid", uid);
                s.table("follows").add(f);
            }
            return friendship(uid, true);
        });
        b.on("/star/friendships/delete.json", r -> {
            long me = r.me().getLongValue("uid");
            long uid = Long.parseLong(r.str("uid"));
            s.table("follows").removeIf(f -> f.getLongValue("uid") == me && f.getLongValue("followUid") == uid);
            return friendship(uid, false);
        });
        b.on("/star/friendships/friends.json", r -> friendships(s, r, "uid", "followUid"));
        b.on("/star/friendships/followers.json", r -> friendships(s, r, "followUid", "uid"));
        b.on("/star/statuses/timeline/user.json", r -> {
            long uid = r.num("uid", r.me().getLongValue("uid"));
            long maxId = r.num("maxId", 0);
            List<JSONObject> rows = s.where("statuses", st -> st.getLongValue("uid") == uid
                    && (maxId == 0 || st.getLongValue("id") < maxId));
            rows.sort((x, y) -> Long.compare(y.getLongValue("id"), x.getLongValue("id")));
            JSONArray list = new JSONArray();
            for (JSONObject st : Store.page(rows, 0, r.num("size", 20))) {
                list.add(WallRoutes.status(s, r.meOrNull(), st));
            }
            JSONObject data = new JSONObject();
            data.put("statuses", list);
            return data;
        });
        b.on("/star/favorite/me.json", r -> {
            long me = r.me().getLongValue("uid");
            String type = r.str("type").toLowerCase();
            long after = r.num("offset", 0);
            List<JSONObject> favs = s.where("favorites", f -> f.getLongValue("uid") == me && type.equals(listed(f)));
            favs.sort((x, y) -> Long.compare(y.getLongValue("createAt"), x.getLongValue("createAt")));
            JSONArray list = new JSONArray();
            boolean past = after == 0;
            for (JSONObject f : favs) {
                if (past && list.size() < r.num("size", 20)) {
                    JSONObject row = s.find("status".equals(type) ? "statuses" : "images", "id", f.get("targetId"));
                    if (row != null) {
                        list.add("status".equals(type) ? WallRoutes.status(s, r.meOrNull(), row) : favorite(type, row, f));
                    }
                }
                past = past || f.getLongValue("targetId") == after;
            }
            JSONObject data = new JSONObject();
            data.put("status".equals(type) ? "statuses" : "images", list);
            return data;
        });
        b.on("/star/favorite/delete.json", r -> {
            long me = r.me().getLongValue("uid");
            String type = r.str("type").toLowerCase();
            List<String> ids = Arrays.asList(r.str("id").split(","));
            int before = s.table("favorites").size();
            s.table("favorites").removeIf(f -> f.getLongValue("uid") == me && type.equals(listed(f))
                    && ids.contains(f.getString("targetId")));
            JSONObject data = new JSONObject();
            data.put("deleted", before - s.table("favorites").size());
            return data;
        });
        b.on("/star/user/level/show.json", r -> {
            JSONObject me = r.me();
            List<JSONObject> users = new ArrayList<>(s.table("users"));
            users.sort((x, y) -> y.getIntValue("credit") - x.getIntValue("credit"));
            JSONObject self = new JSONObject(true);
            self.put("credit", me.getIntValue("credit"));
            self.put("order", users.indexOf(me) + 1);
            self.put("level", String.valueOf(me.getIntValue("level")));
            self.put("percent", String.valueOf(me.getIntValue("credit") % LEVEL_CREDIT / (float) LEVEL_CREDIT));
            JSONArray page = new JSONArray();
            for (JSONObject u : Store.page(users, r.num("offset", 0), r.num("size", 20))) {
                page.add(AccountRoutes.user(u));
            }
            JSONObject bank = new JSONObject();
            bank.put("users", page);
            JSONObject data = new JSONObject(true);
            data.put("selfLevelInfo", self);
            data.put("creditBankList", bank);
            return data;
        });
        b.on("/apns/getsetting.json", r -> push(s, r));
        b.on("/apns/setting.json", r -> {
            JSONObject row = push(s, r);
            for (String key : PUSH) {
                if (r.params.containsKey(key)) {
                    row.put(key, "1".equals(r.params.get(key)) ? "1" : "0");
                }
            }
            return row;
        });
        b.on("/common/feedback.json", r -> {
            JSONObject f = new JSONObject(true);
            f.put("uid", r.me().getLongValue("uid"));
            f.put("email", r.str("email", ""));
            f.put("content", r.str("content"));
            s.table("feedbacks").add(f);
            return f;
        });
        b.onRaw("/common/app_version.json", r -> {
            List<JSONObject> versions = s.table("appVersions");
            return versions.isEmpty() ? new JSONObject() : versions.get(versions.size() - 1);
        });
        b.on("/common/account/account_change.json", r -> {
            r.me();
            JSONObject data = new JSONObject();
            data.put("user", AccountRoutes.user(s.get("users", "uid", r.str("uid"), "没有这个用户")));
            return data;
        });
        b.on("/common/account/change_password.json", r -> {
            JSONObject me = r.me();
            if (!AccountRoutes.encrypt(r.str("password")).equals(me.getString("password"))) {
                throw new Backend.Refusal(20001, "原密码错误");
            }
            me.put("password", AccountRoutes.encrypt(r.str("newPassword")));
            return new JSONObject();
        });
    }

    private static JSONObject friendship(long uid, boolean following) {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("following", following);
        return data;
    }

    /** The users on the other side of uid's follows rows (from = the column holding uid). */
    private static JSONObject friendships(Store s, Backend.Req r, String from, String to) {
        long uid = r.num("uid", r.me().getLongValue("uid"));
        JSONObject me = r.meOrNull();
        JSONArray users = new JSONArray();
        for (JSONObject f : Store.page(s.where("follows", x -> x.getLongValue(from) == uid), r.num("offset", 0), r.num("size", 20))) {
            users.add(WallRoutes.user(s, me, s.find("users", "uid", f.get(to))));
        }
        JSONObject data = new JSONObject();
        data.put("users", users);
        return data;
    }

    /** The list a favourite shows in: a chart video's (targetType vchart) with the other videos. */
    private static String listed(JSONObject fav) {
        return "vchart".equals(fav.getString("targetType")) ? "video" : fav.getString("targetType");
    }

    /** A favorite picture (StarVideoImageEntity) or video (CollectionVideo) from its images row. */
    private static JSONObject favorite(String type, JSONObject img, JSONObject fav) {
        JSONObject out = new JSONObject(true);
        out.put("id", img.get("id"));
        out.put("title", img.getString("title"));
        out.put("description", img.getString("description"));
        out.put("thumbnailImage", img.getString("middleImage"));
        out.put("middleImage", img.getString("middleImage"));
        out.put("originalImage", img.getString("originalImage"));
        out.put("createAt", fav.getLongValue("createAt"));
        if ("video".equals(type)) {
            out.put("videoDuration", String.valueOf(img.getLongValue("videoDuration")));
            // fan: a video of the site's albums; yyt: a video favourited from its chart
            out.put("videoType", "vchart".equals(fav.getString("targetType")) ? "yyt" : "fan");
            out.put("videoId", img.get("id"));
            out.put("video", img.getString("videoUrl"));
        }
        return out;
    }

    private static JSONObject push(Store s, Backend.Req r) {
        long uid = r.me().getLongValue("uid");
        JSONObject row = s.find("pushSettings", "uid", uid);
        if (row == null) {
            row = new JSONObject(true);
            row.put("uid", uid);
            for (String key : PUSH) {
                row.put(key, "1");
            }
            s.table("pushSettings").add(row);
        }
        return row;
    }

    private static void addCredit(JSONObject u, int credit) {
        u.put("credit", u.getIntValue("credit") + credit);
        u.put("level", Math.max(u.getIntValue("level"), u.getIntValue("credit") / LEVEL_CREDIT + 1));
    }

    private static List<JSONObject> signs(Store s, long uid) {
        List<JSONObject> signs = s.where("signs", x -> x.getLongValue("uid") == uid);
        signs.sort((x, y) -> x.getString("date").compareTo(y.getString("date")));
        return signs;
    }

    /** Days signed in a row, ending with the last sign-in if that was today or yesterday. */
    private static int continueDays(List<JSONObject> signs) {
        long day = System.currentTimeMillis();
        if (signs.isEmpty() || !day(day).equals(signs.get(signs.size() - 1).getString("date"))) {
            day -= 86400000L;
        }
        int n = 0;
        for (int i = signs.size() - 1; i >= 0 && day(day).equals(signs.get(i).getString("date")); i--) {
            n++;
            day -= 86400000L;
        }
        return n;
    }

    private static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }
}
