/*
 * Part of the stand-in backend (see Backend): the image host's upload (UploadJob's multipart post to /edit).
 * The file is kept and served back from /upload/<id>; the answer lists the original and one entry per size
 * the cmd asks for, as UploadJob reads them ({state, images: [{path, isOriginal}]}).
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class UploadRoutes {

    private UploadRoutes() {
    }

    static void add(Backend b) {
        Store s = b.store;
        b.onRaw("/edit", r -> {
            byte[] file = r.files.get("file");
            JSONObject answer = new JSONObject(true);
            if (file == null || file.length == 0) {
                answer.put("state", "ERROR");
                return answer;
            }
            String path = "/upload/" + s.newId();
            s.uploads.put(path, file);
            JSONArray images = new JSONArray();
            images.add(item(s.base + path, true));
            JSONArray cmd = JSON.parseArray(r.str("cmd", "[]"));
            for (int i = 0; i < cmd.size(); i++) {
                String sizes = cmd.getJSONObject(i).getString("sizes");
                if (sizes != null) {
                    for (String size : sizes.split(",")) {
                        images.add(item(s.base + path + "?size=" + size.trim(), false));
                    }
                }
            }
            answer.put("state", "SUCCESS");
            answer.put("images", images);
            return answer;
        });
    }

    private static JSONObject item(String path, boolean original) {
        JSONObject o = new JSONObject(true);
        o.put("path", path);
        o.put("isOriginal", original);
        return o;
    }
}
