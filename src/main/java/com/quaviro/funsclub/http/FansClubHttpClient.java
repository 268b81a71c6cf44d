/*
 * Sends GET and form POST requests through OkHttpUtils, builds a fresh header map for every call
 * and hands the response to the caller's callback. get and post first give the callback its
 * Context. Then they either run the request or, without a valid network, call onNetWorkError and
 * onAfter directly so the caller still gets its completion hook. postReport uses a separate header
 * set whose values mostly pass through DeviceInfoUtils.getRSAString, and it takes a plain
 * Callback. getInstance lazily creates one shared instance.
 */
package com.quaviro.funsclub.http;

import android.content.Context;

import com.quaviro.funsclub.utils.DeviceInfoUtils;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.RootUtil;
import com.quaviro.funsclublib.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class FansClubHttpClient {

    static FansClubHttpClient client;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static FansClubHttpClient getInstance() {

        if (client == null) {
            client = new FansClubHttpClient();
        }

        return client;
    }


    public Map<String, String> generateHeaders(boolean hasHead) {

        // One timestamp is read and passed to both getTime and getPp, so tt and pp come from the
        // same moment.
        long times = System.currentTimeMillis();

        Map<String, String> headMap = new HashMap<>();

        DeviceInfoUtils deviceInfoUtils = DeviceInfoUtils.getInstance();

        // Authorization is added only when the user is logged in and hasHead is true; the other
        // headers are always present.
        if (LoginUtils.getInstance().isLogined() && hasHead) {
            headMap.put("Authorization", DeviceInfoUtils.generateAuthorizationLogin());
        }

        headMap.put("App-Id", "YOUR_APP_ID");
        headMap.put("Device-Id", DeviceInfoUtils.getDeviceId());
        headMap.put("Device-V", DeviceInfoUtils.getDeviceV());
        headMap.put("Device-N", deviceInfoUtils.generateDevice_N());
        headMap.put("tt", deviceInfoUtils.getTime(times));
        headMap.put("pp", deviceInfoUtils.getPp(times));


        return headMap;
    }


    /**
     * Unlike generateHeaders, this adds Authorization regardless of login state. Most values go
     * through getRSAString, and tt and pp come from getOrigTime and getNewPP rather than a shared
     * local timestamp.
     */
    private Map<String, String> generateHeadersReport() {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("Authorization", DeviceInfoUtils.generateAuthorizationLogin());
        // rooted devices send the app id with a trailing "0"
        if (RootUtil.isDeviceRooted()) {
            headMap.put("App-Id", DeviceInfoUtils.getRSAString("YOUR_APP_ID" + "0"));
        } else {
            headMap.put("App-Id", DeviceInfoUtils.getRSAString("YOUR_APP_ID"));
        }
        headMap.put("appid", "YOUR_APP_ID");
        headMap.put("Device-Id", DeviceInfoUtils.getRSAString(DeviceInfoUtils.getReportDeviceId()));
        headMap.put("Device-V", DeviceInfoUtils.getRSAString(DeviceInfoUtils.getReportDeviceV()));
        headMap.put("Device-N", DeviceInfoUtils.getRSAString(DeviceInfoUtils.getInstance().getDecice_NString()));
        headMap.put("pp", DeviceInfoUtils.getNewPP());
        headMap.put("tt", DeviceInfoUtils.getRSAString(DeviceInfoUtils.getOrigTime()));
        headMap.put("uk", DeviceInfoUtils.getRSAString(DeviceInfoUtils.getUuid()));
        headMap.put("Device-uuid", DeviceInfoUtils.getRSAString(DeviceInfoUtils.getUUID()));
        return headMap;
    }


    /**
     * useHead defaults to true, so Authorization is sent whenever the user is logged in.
     */
    public void get(Context context, String url, BaseHttpParams params, FansClubJsonHttpCallBack callBack) {
        get(context, url, params, callBack, true);
    }

    public void post(Context context, String url, BaseHttpParams params, FansClubJsonHttpCallBack callBack) {
        post(context, url, params, callBack, true);
    }

    public void get(Context context, String url, BaseHttpParams params, FansClubJsonHttpCallBack callBack, boolean useHead) {
        // The context must be set before the request runs, because onBefore, onAfter and the error
        // handlers use it for the loading dialog and toasts.
        callBack.setmContext(context);
        if (Utils.isNetValid(context)) {
            GetBuilder getBuilder = OkHttpUtils.get();
            // With null params, the request goes out with no query or form parameters.
            if (params != null) {
                getBuilder.params(params.getParams());
            }
            getBuilder.url(url).headers(generateHeaders(useHead)).build().execute(callBack);
        } else {
            // With no network, no request is made. onAfter is called by hand so callers can still
            // end their loading state.
            callBack.onNetWorkError();
            callBack.onAfter();
        }
    }


    public void post(Context context, String url, BaseHttpParams params, FansClubJsonHttpCallBack callBack, boolean useHead) {
        callBack.setmContext(context);
        if (Utils.isNetValid(context)) {

            PostFormBuilder postFormBuilder = OkHttpUtils.post();
            if (params != null) {
                postFormBuilder.params(params.getParams());
            }
            postFormBuilder.url(url).headers(generateHeaders(useHead)).build().execute(callBack);
        } else {
            callBack.onNetWorkError();
            callBack.onAfter();
        }
    }
    /**
     * The callback gets no context here. When the network is invalid, the callback is never called
     * at all.
     */
    public void postReport(Context context, String url, BaseHttpParams params, Callback callback) {
        if (Utils.isNetValid(context)) {

            PostFormBuilder postFormBuilder = OkHttpUtils.post();
            if (params != null) {
                postFormBuilder.params(params.getParams());
            }
            postFormBuilder.url(url).headers(generateHeadersReport()).build().execute(callback);
        }
    }
}
