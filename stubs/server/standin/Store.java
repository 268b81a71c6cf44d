/*
 * Part of the stand-in backend (see Backend): its in-memory state. Every collection is a list of JSON objects
 * seeded from seed.json; answers are built from them and changes are made to them, so a change shows in the
 * next read.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class Store {

    final Map<String, List<JSONObject>> tables = new HashMap<>();
    public final Map<String, Long> tokens = new HashMap<>();
    /** phone + ":" + type -> the SMS code last sent. */
    public final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    String base = "";
    private long nextId = 100000;

    public static Store seeded() throws IOException {
        Store s = new Store();
        File f = new File("stubs/server/standin/seed.json");
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        for (String table : seed.keySet()) {
            JSONArray arr = seed.getJSONArray(table);
            for (int i = 0; i < arr.size(); i++) {
                s.table(table).add(arr.getJSONObject(i));
            }
        }
        return s;
    }

    public List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public List<JSONObject> where(String table, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (p.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    public JSONObject find(String table, String key, Object value) {
        for (JSONObject row : table(table)) {
            if (String.valueOf(value).equals(String.valueOf(row.get(key)))) {
                return row;
            }
        }
        return null;
    }

    public JSONObject get(String table, String key, Object value, String missing) {
        JSONObject row = find(table, key, value);
        if (row == null) {
            throw new Backend.Refusal(40004, missing);
        }
        return row;
    }

    public synchronized long newId() {
        return ++nextId;
    }

    public String newToken(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.getLong("uid"));
        return token;
    }

    public JSONObject userByToken(String token) {
        Long uid = tokens.get(token);
        return uid == null ? null : find("users", "uid", uid);
    }

    /** One page of a list: rows [offset, offset + size). */
    public static <T> List<T> page(List<T> all, long offset, long size) {
        int from = (int) Math.min(Math.max(offset, 0), all.size());
        int to = (int) Math.min(from + Math.max(size, 0), all.size());
        return new ArrayList<>(all.subList(from, to));
    }
}
