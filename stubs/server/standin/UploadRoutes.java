/*
 * Part of the stand-in backend (see Backend): the image host's upload (UploadJob's multipart post to /edit).
 * The file is kept and served back from /upload/<id>; the answer lists the original and one entry per size
 * the cmd asks for, as UploadJob reads them ({state, images: [{path, isOriginal, width, height}]}).
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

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
            int w = 0, h = 0;
            try {
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(file));
                if (image != null) {
                    w = image.getWidth();
                    h = image.getHeight();
                }
            } catch (IOException e) {
                // not an image: no size
            }
            JSONArray images = new JSONArray();
            images.add(item(s.base + path, true, w, h));
            JSONArray cmd = JSON.parseArray(r.str("cmd", "[]"));
            for (int i = 0; i < cmd.size(); i++) {
                String sizes = cmd.getJSONObject(i).getString("sizes");
                if (sizes != null) {
                    for (String size : sizes.split(",")) {
                        String[] wh = size.trim().split("x");
                        int sw = Integer.parseInt(wh[0]);
                        int sh = Integer.parseInt(wh[1]);
                        // a height of 0 keeps the original's proportions
                        images.add(item(s.base + path + "?size=" + size.trim(), false, sw, sh == 0 && w > 0 ? h * sw / w : sh));
                    }
                }
            }
            answer.put("state", "SUCCESS");
            answer.put("images", images);
            return answer;
        });
    }

    private static JSONObject item(String path, boolean original, int width, int height) {
        JSONObject o = new JSONObject(true);
        o.put("path", path);
        o.put("isOriginal", original);
        o.put("width", String.valueOf(width));
        o.put("height", String.valueOf(height));
        return o;
    }
}
