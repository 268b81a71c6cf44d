/*
 * Reports download, share and comment events for a video to statistics endpoints, all in the same
 * two-step exchange. The first POST sends the identifying parameters and parses the reply as JSON.
 * If the reply has a non-empty "s" field, a second POST goes to the same URL with the same
 * parameters plus that "s" value. The second request uses a default BaseStringCallBack, so its
 * reply is not read here. The SHARE_TYPE strings are platform names meant for the platform
 * parameter of ShareStatistics.
 */
package com.quaviro.funsclub.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.BaseStringCallBack;
import com.quaviro.funsclub.http.FansClubHttpClient;

/**
 * 视频分享、下载和评论次数的统计
 */
public class VideoStatisticsUtil {
    public static String SHARE_TYPE_SINA = "SINAWEIBO";
    public static String SHARE_TYPE_QZONE = "QZONE";
    public static String SHARE_TYPE_TENCENTWEIBO = "TENCENTWEIBO";
    public static String SHARE_TYPE_WEIXIN = "WEIXIN";
    public static String SHARE_TYPE_PENGYOUQUAN = "PENGYOUQUAN";
    public static String SHARE_TYPE_QQ = "QQ";


    /**
     * 下载统计
     */
    public static void downloadStatistics(final Context context, final String id) {

        String url = "https://statistics.example/download/statistics.json";
        FansClubHttpClient.getInstance().postReport(context, url, new BaseHttpParams("id", id),
                new BaseStringCallBack(responst -> {
                    JSONObject jsonObject = JSON.parseObject(responst);
                    String statistics = jsonObject.getString("s");
                    // If "s" is missing or empty, the exchange ends after the first request.
                    if (!TextUtils.isEmpty(statistics)) {
                        // For example, a reply of {"s":"abc"} leads to a second post with id and
                        // s=abc.
                        FansClubHttpClient.
                                getInstance().postReport(context, url, new BaseHttpParams("id", id)
                                        .add("s", jsonObject.getString("s")), new BaseStringCallBack());
                    }

                }));

    }

    /**
     * 分享统计
     */
    public static void ShareStatistics(Context context, String id, String platform) {
        String url = "https://statistics.example/share/statistics.json";

        // The data type is always "VIDEO"; the platform is one of the SHARE_TYPE values, such as
        // "WEIXIN".
        FansClubHttpClient.getInstance().postReport(context, url,
                new BaseHttpParams("dataid", id).add("datatype", "VIDEO").add("platform", platform),
                new BaseStringCallBack(content -> {
                    JSONObject jsonObject = JSON.parseObject(content);
                    String statistics = jsonObject.getString("s");
                    if (!TextUtils.isEmpty(statistics)) {
                        // The second post repeats dataid, datatype and platform and adds the
                        // returned "s".
                        FansClubHttpClient.
                                getInstance().postReport(context, url,
                                        new BaseHttpParams("dataid", id).add("datatype", "VIDEO")
                                                .add("platform", platform).add("s", jsonObject.getString("s")), new BaseStringCallBack());
                    }

                }));
    }

    /**
     * 视频页面评论次数统计
     */
    public static void VideoCommentStatistics(Context context , String id){
        String url ="https://statistics.example/video/comment/statistics.json";

        // This follows the same exchange as the download report, keyed by "id", but goes to the
        // comment endpoint.
        FansClubHttpClient.getInstance().postReport(context, url,
                new BaseHttpParams("id", id),
                new BaseStringCallBack(content -> {
                    JSONObject jsonObject = JSON.parseObject(content);
                    String statistics = jsonObject.getString("s");
                    // The second request is sent only when the first reply carries a non-empty
                    // "s".
                    if (!TextUtils.isEmpty(statistics)) {
                        FansClubHttpClient.
                                getInstance().postReport(context, url,
                                        new BaseHttpParams("id", id).add("s", jsonObject.getString("s")), new BaseStringCallBack());

                    }
                }));
    }
}
