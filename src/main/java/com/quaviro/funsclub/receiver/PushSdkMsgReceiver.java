/*
 * Handles push-SDK broadcasts by switching on the integer "action" extra. A payload is decoded and
 * shown as a notification that opens FirstActivity. A new client id is saved to the "client_id"
 * preference and the static CLIENTID. The client-id case and CHANGE_TOKEN both bind the id to the
 * logged-in user by posting the access token and the id, prefixed with "gt-", to the bind
 * endpoint. CHANGE_TOKEN reads the id back from preferences, so it depends on the client-id case
 * having stored one first. Binding is skipped whenever the login user id is 0.
 */
package com.quaviro.funsclub.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.FirstActivity;
import com.quaviro.funsclub.entity.PushEntity;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.NotificationUtil;
import com.quaviro.funsclublib.utils.SharedPreferencesHelper;

public class PushSdkMsgReceiver extends BroadcastReceiver {
    /**
     * An id resource value reused as the action code that asks for a rebind; as a case label it
     * must be a compile-time constant distinct from 10001 and 10002.
     */
    private static final int CHANGE_TOKEN = R.id.change_token;
    /**
     * Static and set in memory only, so it is empty until a client-id broadcast arrives in this
     * process; the preference keeps the id across restarts.
     */
    public static String CLIENTID = "";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Bundle bundle = intent.getExtras();
        // Action values other than the three cases fall through and do nothing.
        switch (bundle.getInt("action")) {
            // 个推 推送过来的消息
            case 10001: {
                // 获取透传（payload）数据
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    // Bytes are decoded with the platform default charset.
                    String data = new String(payload);
                    processPushMsg(data, context);
                }
                break;
            }
            // 个推推送过来的 clientID
            case 10002: {
                // 获取ClientID(CID)
                // 第三方应用需要将CID上传到第三方服务器，并且将当前用户帐号和CID进行关联，以便日后通过用户帐号查找CID进行消息推送
                String cid = bundle.getString("clientid");
                // commit writes synchronously, so the id is already stored by the time a later
                // CHANGE_TOKEN reads "client_id".
                SharedPreferencesHelper.getDefaultEditor().putString("client_id", cid).commit();
                CLIENTID = cid;
                // 用户登录后每次都调用重新绑定接口
                if (LoginUtils.getInstance().getLoginUserId() != 0) {
                    // The callback's success handler is empty, so the bind response is not used.
                    FansClubHttpClient.getInstance().post(context,
                            "https://capi.service.example/common/apns/bind.json",
                            new BaseHttpParams("access_token", LoginUtils.getInstance().getSSoTk()).add(
                                    "device_token",
                                    "gt-" + cid),
                            new FansClubJsonHttpCallBack(null, null) {

                                @Override
                                public void onGetRightResult(JSONObject json, Object page) {

                                }
                            });
                }

                break;
            }
            case CHANGE_TOKEN:
                // 用户登录后每次都调用重新绑定接口
                if (LoginUtils.getInstance().getLoginUserId() != 0) {
                    // Same request as the client-id case, but the id comes from preferences; with
                    // none stored it sends just "gt-".
                    FansClubHttpClient.getInstance().post(context,
                            "https://capi.service.example/common/apns/bind.json",
                            new BaseHttpParams("access_token", LoginUtils.getInstance().getSSoTk()).add(
                                    "device_token",
                                    "gt-" + SharedPreferencesHelper.getDefaultSharedPreferences().getString("client_id",
                                            "")),
                            new FansClubJsonHttpCallBack(null, null) {

                                @Override
                                public void onGetRightResult(JSONObject json, Object page) {

                                }
                            });
                }
                break;
        }

    }

    /**
     * 处理push消息
     */
    private void processPushMsg(String data, Context context) {
        // Parses the payload JSON into PushEntity. The data type becomes the intent action, and
        // the data id, alert and source go into extras. The alert is also the notification text,
        // with the current time as its timestamp.
        if (data != null) {
            Intent i = new Intent(context, FirstActivity.class);
            // CLEAR_TOP makes a running FirstActivity come forward with the activities above it
            // closed, instead of a new copy being stacked.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PushEntity pushEntity = JSONObject.parseObject(data, PushEntity.class);
            i.setAction(pushEntity.getData().getType());
            // Appending "" turns the data id into a String extra, whatever its field type.
            i.putExtra("id", pushEntity.getData().getData().getDataId() + "");
            i.putExtra("alert", pushEntity.getAps().getAlert());
            i.putExtra("source", pushEntity.getData().getSource());
            NotificationUtil.getInstance().showMessageNotification(context, pushEntity.getAps().getAlert(), i,
                    System.currentTimeMillis());
        }
    }

}
