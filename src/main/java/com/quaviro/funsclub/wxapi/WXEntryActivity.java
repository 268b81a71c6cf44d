/*
 * Handles callbacks from the WeChat SDK for both sharing and sign-in. onCreate builds an IWXAPI
 * and passes it the launching intent, and the SDK reports the outcome back through onResp. A
 * successful share shows a toast and asks the app server for share credit, and the activity closes
 * once that reply arrives. A successful sign-in exchanges the returned code for a WeChat token and
 * openid, logs in to the app server with them and stores the session through LoginUtils. It then
 * loads the artists the user follows to choose between MainActivity and ChooseStarActivity.
 */
package com.quaviro.funsclub.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.ChooseStarActivity;
import com.quaviro.funsclub.activity.MainActivity;
import com.quaviro.funsclub.entity.User;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String APP_ID = "YOUR_WX_APP_ID";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWeiXin();
    }

    private void initWeiXin() {
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.registerApp(APP_ID);
        // Parses the intent that started this activity and dispatches the result to onReq or
        // onResp on this instance.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        switch (baseReq.getType()) {
            default:
                break;
        }
    }


    @Override
    public void onResp(BaseResp resp) {
        // Only ERR_OK leads to further work. Every other outcome just closes the activity, with a
        // toast for send failures and for cancelled shares.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // resp.getType(); 1/sendAuth 2/shareMsg
                if (2 == resp.getType()) {
                    ToastUtils.showToast(this, R.string.share_success);
                    // There is no finish() here because addCredit closes the activity from its
                    // result callbacks.
                    addCredit();
                } else {
                    // Any successful response that is not a share is treated as a sign-in reply,
                    // which the cast relies on. The activity closes at once, while the token
                    // request runs asynchronously.
                    SendAuth.Resp wxResp = (SendAuth.Resp) resp;
                    getAccessToken(wxResp.code);
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                ToastUtils.showToast(this, R.string.share_erro);
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (2 == resp.getType()) {
                    ToastUtils.showToast(this, "分享取消");
                }
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Exchanges the one-time SendAuth code for a token by calling the WeChat OAuth endpoint, with
     * the app id, the code and grant_type=authorization_code in the query string.
     */
    private void getAccessToken(String code) {
        String urlPath = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + APP_ID + "&secret=YOUR_WX_APP_SECRET&code=" + code + "&grant_type=authorization_code";

        OkHttpUtils.post()
                .url(urlPath)
                .build()
                .execute(new Callback<JSONObject>() {
                    @Override
                    public JSONObject parseNetworkResponse(Response response) throws Exception {
                        String fromJson = response.body().string();
                        JSONObject jsonObject = JSONObject.parseObject(fromJson);
                        return jsonObject;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showToast(WXEntryActivity.this, "登录失败");
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            String access_token = response.getString("access_token");
                            String openid = response.getString("openid");
                            // Login continues only when both fields are present. A reply without
                            // them ends quietly, with no failure toast.
                            if (null != access_token && null != openid) {
                                LoginViaWX(access_token, openid);
                            }
                        }
                    }
                });
    }


    /**
     * Logs in to the app server with the WeChat token and openid, tagged with optype WEIXIN. The
     * callback is built with the key "user" and User.class, and onGetRightResult receives the
     * parsed User.
     */
    private void LoginViaWX(String access_token, String openid) {
        FansClubHttpClient.getInstance().post(this, "https://applogin.musicapp.example/common/account/login_by_open.json",
                new BaseHttpParams("token", access_token).
                        add("opuid", openid).add("optype", "WEIXIN"), new FansClubJsonHttpCallBack<User>("user", User.class) {
                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                    }

                    @Override
                    public void onGetRightResult(JSONObject jsonObject, User user) {
                        super.onGetRightResult(jsonObject, user);
                        // This access_token comes from the app server's reply, not from the WeChat
                        // token passed in. It is stored as the SSO token and saved with the
                        // account.
                        LoginUtils.getInstance().setSSoTk(jsonObject.getString("access_token"));
                        LoginUtils.getInstance().saveUserContent(user);
                        LoginUtils.getInstance().saveAccountManage(jsonObject.getString("access_token"), user);
                        // The uid is read back from LoginUtils after the saves above and used to
                        // fetch the artists this user follows.
                        FansClubHttpClient.getInstance().get(WXEntryActivity.this, "https://fapi.musicapp.example/star/user/sub/artists.json",
                                new BaseHttpParams("uid", LoginUtils.getInstance().getLoginUserId() + ""), new FansClubJsonHttpCallBack<JSONObject>
                                        ("list", JSONObject.class, true) {
                                    @Override
                                    public void onGetRightListResult(JSONObject jsonObject, List<JSONObject> list) {
                                        // The first followed artist becomes the current star, and
                                        // the size of the list is stored as the star count.
                                        LoginUtils.getInstance().setStarId(list.get(0).getLong("id"));
                                        MainActivity.launch(WXEntryActivity.this, MainActivity.class);
                                        LoginUtils.putStarNum(list.size());
                                        finish();
                                    }

                                    @Override
                                    public void onGetRightResultEmpty() {
                                        // A user who follows no artists is sent to choose one
                                        // instead of going to the main screen.
                                        ChooseStarActivity.launch(WXEntryActivity.this, ChooseStarActivity.class);
                                        finish();
                                    }
                                });

                    }
                });
    }


    /**
     * Asks the server to add credit of type share, and closes the activity on either a success
     * result or an error result.
     */
    public void addCredit() {
        FansClubHttpClient.getInstance().get(this, "https://fapi.musicapp.example/star/user/credit/add.json", new BaseHttpParams("creditType", "share"), new FansClubJsonHttpCallBack(null, null) {
            @Override
            public void onGetRightResult(JSONObject jsonObject, Object object) {
                super.onGetRightResult(jsonObject, object);
                finish();
            }

            @Override
            public void onGetErroResult(int code, String msg) {
                finish();
            }
        });
    }

}
