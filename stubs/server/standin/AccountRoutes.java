/*
 * Part of the stand-in backend (see Backend): accounts, SMS codes and the stars a fan subscribes to.
 * Passwords arrive as the app sends them (DesUtil.encrypt of the typed text) and are compared as sent.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclublib.utils.DesUtil;

import java.util.List;
import java.util.Random;

final class AccountRoutes {

    private static final Random RANDOM = new Random();

    private AccountRoutes() {
    }

    static void add(Backend b) {
        Store s = b.store;
        for (JSONObject u : s.table("users")) {
            if (u.containsKey("plainPassword")) {
                u.put("password", encrypt(u.getString("plainPassword")));
                u.remove("plainPassword");
            }
        }
        b.on("/common/account/login.json", r -> {
            String name = r.str("username");
            JSONObject u = null;
            for (JSONObject row : s.table("users")) {
                if (name.equals(row.getString("phone")) || name.equals(row.getString("nickName"))) {
                    u = row;
                }
            }
            if (u == null || !r.str("password").equals(u.getString("password"))) {
                throw new Backend.Refusal(20001, "用户名或密码错误");
            }
            return session(s, u);
        });
        b.on("/common/account/send_code.json", r -> {
            String phone = r.str("phone");
            String type = r.str("type");
            boolean known = s.find("users", "phone", phone) != null;
            if ("register".equals(type) && known) {
                throw new Backend.Refusal(20002, "该手机号已注册");
            }
            if ("resetPassword".equals(type) && !known) {
                throw new Backend.Refusal(20003, "该手机号未注册");
            }
            s.smsCodes.put(phone + ":" + type, String.format("%06d", RANDOM.nextInt(1000000)));
            JSONObject data = new JSONObject();
            data.put("codeValidTime", 600);
            data.put("actionInterval", 60);
            return data;
        });
        b.on("/common/account/register_by_phone.json", r -> {
            String phone = r.str("phone");
            checkCode(s, phone, "register", r.str("code"));
            if (!r.str("pwd").equals(r.str("repwd"))) {
                throw new Backend.Refusal(20005, "两次输入的密码不一致");
            }
            if (s.find("users", "phone", phone) != null) {
                throw new Backend.Refusal(20002, "该手机号已注册");
            }
            JSONObject u = new JSONObject(true);
            u.put("uid", s.newId());
            u.put("nickName", r.str("userName"));
            u.put("phone", phone);
            u.put("password", r.str("pwd"));
            u.put("smallAvatar", "{img}/user" + u.get("uid"));
            u.put("largeAvatar", "{img}/user" + u.get("uid"));
            u.put("level", 1);
            u.put("artistId", 0);
            s.table("users").add(u);
            return session(s, u);
        });
        b.on("/common/account/reset_password.json", r -> {
            String phone = r.str("phone");
            checkCode(s, phone, "resetPassword", r.str("code"));
            s.get("users", "phone", phone, "该手机号未注册").put("password", r.str("password"));
            return new JSONObject();
        });
        b.on("/star/user/sub/artists.json", r -> {
            long uid = r.num("uid", r.me().getLongValue("uid"));
            JSONObject data = new JSONObject();
            data.put("list", stars(s, r.meOrNull(), subscribed(s, uid)));
            return data;
        });
        b.on("/artist/list.json", r -> {
            long area = r.num("area", 1);
            List<JSONObject> all = s.where("stars", st -> st.getLongValue("area") == area);
            JSONObject data = new JSONObject();
            data.put("artists", stars(s, r.meOrNull(), Store.page(all, r.num("offset", 0), r.num("size", 20))));
            return data;
        });
        b.on("/star/user/sub/search.json", r -> {
            String keyword = r.str("keyword", "");
            List<JSONObject> all = s.where("stars", st -> st.getString("name").contains(keyword));
            JSONObject data = new JSONObject();
            data.put("list", stars(s, r.meOrNull(), Store.page(all, r.num("offset", 0), r.num("size", 20))));
            return data;
        });
        b.on("/star/user/sub/create.json", r -> {
            long uid = r.me().getLongValue("uid");
            long aid = s.get("stars", "id", r.str("aid"), "没有这个偶像").getLongValue("id");
            if (!isSubscribed(s, uid, aid)) {
                JSONObject sub = new JSONObject();
                sub.put("uid", uid);
                sub.put("aid", aid);
                s.table("subs").add(sub);
            }
            return new JSONObject();
        });
        b.on("/star/user/sub/delete.json", r -> {
            long uid = r.me().getLongValue("uid");
            long aid = Long.parseLong(r.str("aid"));
            s.table("subs").removeIf(sub -> sub.getLongValue("uid") == uid && sub.getLongValue("aid") == aid);
            return new JSONObject();
        });
        b.on("/artist/show.json", r -> star(s, r.meOrNull(), s.get("stars", "id", r.str("aid"), "没有这个偶像")));
    }

    static String encrypt(String plain) {
        try {
            return DesUtil.encrypt(plain);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void checkCode(Store s, String phone, String type, String code) {
        if (!code.equals(s.smsCodes.get(phone + ":" + type))) {
            throw new Backend.Refusal(20004, "验证码错误");
        }
        s.smsCodes.remove(phone + ":" + type);
    }

    private static JSONObject session(Store s, JSONObject u) {
        JSONObject data = new JSONObject();
        data.put("user", user(u));
        data.put("access_token", s.newToken(u));
        return data;
    }

    /** A user as the app reads it: everything but the password. */
    static JSONObject user(JSONObject u) {
        JSONObject out = new JSONObject(true);
        out.putAll(u);
        out.remove("password");
        return out;
    }

    static boolean isSubscribed(Store s, long uid, long aid) {
        return !s.where("subs", sub -> sub.getLongValue("uid") == uid && sub.getLongValue("aid") == aid).isEmpty();
    }

    static List<JSONObject> subscribed(Store s, long uid) {
        List<JSONObject> out = new java.util.ArrayList<>();
        for (JSONObject sub : s.where("subs", x -> x.getLongValue("uid") == uid)) {
            out.add(s.find("stars", "id", sub.get("aid")));
        }
        return out;
    }

    /** A star as the app reads it, with the counts and the caller's subscription worked out now. */
    static JSONObject star(Store s, JSONObject me, JSONObject st) {
        JSONObject out = new JSONObject(true);
        out.putAll(st);
        long aid = st.getLongValue("id");
        boolean sub = me != null && isSubscribed(s, me.getLongValue("uid"), aid);
        out.put("subStatus", sub);
        out.put("subscibed", sub);
        out.put("fansCount", s.where("subs", x -> x.getLongValue("aid") == aid).size());
        out.put("topicCount", s.where("topics", x -> x.getLongValue("aid") == aid).size());
        return out;
    }

    static JSONArray stars(Store s, JSONObject me, List<JSONObject> rows) {
        JSONArray out = new JSONArray();
        for (JSONObject st : rows) {
            out.add(star(s, me, st));
        }
        return out;
    }
}
