/*
 * Part of the stand-in backend (see Backend): the push binding of a device to an account, the share credit and
 * the statistics host. Statistics calls answer in two steps, as VideoStatisticsUtil and VideoDetailsActivity
 * read them: a call without "s" is answered (plain JSON) with the key "s" of that data id; the same call
 * repeated with that key is counted. /video/statistics.json also names the play progress points
 * (doStatistics) at which the player reports (VrankStatisticsService, s passed through YytJni.s_2_k).
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

final class PushRoutes {

    private PushRoutes() {
    }

    static void add(Backend b) {
        Store s = b.store;
        b.on("/common/apns/bind.json", r -> {
            JSONObject u = s.userByToken(r.str("access_token"));
            if (u == null) {
                throw new Backend.Refusal(20006, "登录已失效，请重新登录");
            }
            String device = r.str("device_token");
            JSONObject bind = s.find("pushBinds", "deviceToken", device);
            if (bind == null) {
                bind = new JSONObject(true);
                bind.put("deviceToken", device);
                s.table("pushBinds").add(bind);
            }
            bind.put("uid", u.getLong("uid"));
            return bind;
        });
        b.on("/star/user/credit/add.json", r -> {
            JSONObject u = r.me();
            JSONObject rule = s.get("creditRules", "creditType", r.str("creditType"), "没有这种积分");
            int added = rule.getIntValue("credit");
            u.put("credit", u.getIntValue("credit") + added);
            JSONObject data = new JSONObject(true);
            data.put("creditAdded", added);
            data.put("credit", u.getIntValue("credit"));
            return data;
        });
        for (String path : new String[] {"/video/statistics.json", "/download/statistics.json",
                "/share/statistics.json", "/video/comment/statistics.json"}) {
            b.onRaw(path, r -> statistics(s, r));
        }
    }

    private static JSONObject statistics(Store s, Backend.Req r) {
        String id = r.str("id", r.str("dataid", ""));
        JSONObject answer = new JSONObject(true);
        if (id.isEmpty()) {
            answer.put("error", "缺少参数 id");
            return answer;
        }
        JSONObject key = null;
        for (JSONObject k : s.where("statKeys", x -> r.path.equals(x.getString("path")) && id.equals(x.getString("id")))) {
            key = k;
        }
        String given = r.params.get("s");
        if (given == null) {
            if (key == null) {
                key = new JSONObject(true);
                key.put("path", r.path);
                key.put("id", id);
                key.put("s", UUID.randomUUID().toString().replace("-", ""));
                s.table("statKeys").add(key);
            }
            answer.put("s", key.getString("s"));
            if (r.path.equals("/video/statistics.json")) {
                answer.put("doStatistics", s.find("statPoints", "path", r.path).getJSONArray("points"));
            }
        } else if (key == null || !given.equals(key.getString("s"))) {
            answer.put("error", "s 不对");
            return answer;
        } else {
            JSONObject row = new JSONObject(true);
            row.put("path", r.path);
            row.put("id", id);
            for (String name : new String[] {"platform", "datatype", "from", "progress"}) {
                if (r.params.containsKey(name)) {
                    row.put(name, r.params.get(name));
                }
            }
            s.table("statistics").add(row);
        }
        answer.put("count", s.where("statistics", x -> r.path.equals(x.getString("path")) && id.equals(x.getString("id"))).size());
        return answer;
    }
}
