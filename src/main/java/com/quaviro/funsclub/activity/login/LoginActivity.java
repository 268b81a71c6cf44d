/*
 * Signs a user in with a phone/password pair or through Weibo, QQ or WeChat, then sends them to
 * the main screen or the artist chooser. The password path posts the username and a DES-encrypted
 * password. On success it stores the token, user and account entry in LoginUtils, then either
 * opens MainActivity directly when the user carries an artist id or first asks the server for
 * subscribed artists. Weibo and QQ results come back through onActivityResult to their SDK
 * handlers, whose listeners call LoginSSO, which stores the login the same way and always queries
 * the subscribed artists. The WeChat button only sends an auth request from this screen.
 */
package com.quaviro.funsclub.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.activity.ChooseStarActivity;
import com.quaviro.funsclub.activity.FirstActivity;
import com.quaviro.funsclub.activity.MainActivity;
import com.quaviro.funsclub.activity.WebActivity;
import com.quaviro.funsclub.entity.User;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.BaseRequestErrorObject;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.textwatcher.TextWatcherUtil;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.utils.DesUtil;
import com.quaviro.funsclublib.utils.PackageUtil;
import com.quaviro.funsclublib.utils.Utils;

import java.util.List;

import okhttp3.Call;

/**
 * The Tencent and SsoHandler fields stay null until the QQ or Weibo button is tapped, and
 * onActivityResult uses that null check to decide which SDK gets the activity result.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    EditText phoneEdit;
    EditText passEdit;
    Context mContext;

    /**
     * Set only by loginQQ when the session is not yet valid, and passed again to the Tencent
     * static result methods in onActivityResult.
     */
    IUiListener tencentLoginListener;
    private Tencent mTencent;
    private SsoHandler mSsoHandler;
    /**
     * Read from the intent with a default of false, and launch() never sets it, so this screen
     * opened through launch() hides the title bar and goes to FirstActivity on back.
     */
    private boolean mAccountManageLogin;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_login);
        mContext = this;
        mAccountManageLogin = getIntent().getBooleanExtra("accountManageLogin", false);
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        passEdit = (EditText) findViewById(R.id.pass_edit);
        // Pre-fills the account field when the caller passed a non-empty value, and moves the
        // cursor to the end of that text.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("accountValue"))) {
            phoneEdit.setText(getIntent().getStringExtra("accountValue"));
            phoneEdit.setSelection(phoneEdit.length());
        }

        setTitleBar();
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.find_pass_text).setOnClickListener(this);
        findViewById(R.id.user_agree).setOnClickListener(this);
        findViewById(R.id.login_sina_btn).setOnClickListener(this);
        findViewById(R.id.login_qq_btn).setOnClickListener(this);
        findViewById(R.id.login_weixin_btn).setOnClickListener(this);
        findViewById(R.id.regiest_text).setOnClickListener(this);
        findViewById(R.id.del_phone).setOnClickListener(this);
        findViewById(R.id.del_pass).setOnClickListener(this);

        // One watcher is attached to both fields and recomputes all three view states from both
        // fields' current text on every edit, so typing order does not matter. Example: phone
        // "138" with password "abc" leaves login disabled, and typing a fourth password character
        // enables it.
        TextWatcherUtil textWatcherUtil = new TextWatcherUtil() {
            @Override
            public void afterTextChanged(Editable s) {

                if (phoneEdit.getText().length() > 0) {
                    findViewById(R.id.del_phone).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.del_phone).setVisibility(View.GONE);
                }

                if (passEdit.getText().length() > 0) {
                    findViewById(R.id.del_pass).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.del_pass).setVisibility(View.GONE);
                }

                // Login needs a non-empty phone and a password of at least four characters.
                if (phoneEdit.getText().length() > 0 && passEdit.getText().length() >= 4) {
                    findViewById(R.id.login_btn).setEnabled(true);
                } else {
                    findViewById(R.id.login_btn).setEnabled(false);
                }
            }
        };
        phoneEdit.addTextChangedListener(textWatcherUtil);
        passEdit.addTextChangedListener(textWatcherUtil);
    }

    /**
     * The title bar and its back arrow appear only for account-management logins. Otherwise the
     * bar is hidden and only the system back key leaves the screen.
     */
    private void setTitleBar() {
        FansClubTitle title = getTitleBar(R.id.title_layout);
        if(mAccountManageLogin){
            title.setVisibility(View.VISIBLE);
            title.setLeftImageAndClick(R.drawable.title_back_selector, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }else{
            title.setVisibility(View.GONE);
        }
    }

    /**
     * 需要判断是不是切换账号登录
     */
    @Override
    public void onBackPressed() {
        // The default back handling runs first. For a normal login it is followed by
        // FirstActivity.lunchForQuit, while an account-management login simply returns to its
        // caller.
        super.onBackPressed();
        if(!mAccountManageLogin){
            FirstActivity.lunchForQuit(LoginActivity.this);
        }
    }

    /**
     * Passes the prefill account but not the accountManageLogin flag.
     */
    public static void launch(Context fromContext, String accountValue) {
        Intent intent = new Intent(fromContext, LoginActivity.class);
        intent.putExtra("accountValue", accountValue);
        fromContext.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.del_phone:
                // Clearing the text also fires the watcher, which hides this button as well.
                phoneEdit.setText("");
                v.setVisibility(View.GONE);
                break;
            case R.id.del_pass:
                passEdit.setText("");
                v.setVisibility(View.GONE);
                break;
            case R.id.login_btn:
                //登录
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtils.showToast(mContext, "账号不能为空");
                    break;
                }
                if (TextUtils.isEmpty(passEdit.getText().toString())) {
                    ToastUtils.showToast(mContext, "密码不能为空");
                    break;
                }

                // Exceptions from encrypting the password or building the request are caught and
                // only printed, so the user sees no message for them.
                try {
                    FansClubHttpClient.getInstance().post(this, "https://applogin.fanclub.example/common/account/login.json",
                            new BaseHttpParams("username", phoneEdit.getText().toString()).add("password", DesUtil.encrypt(passEdit.getText().toString())),
                            new FansClubJsonHttpCallBack<User>("user", User.class) {
                                @Override
                                public void onGetRightResult(JSONObject object, User result) {

                                    // The token, user and account entry are stored before any
                                    // navigation. The artist query below then reads getLoginUserId
                                    // from LoginUtils after these writes.
                                    LoginUtils.getInstance().setSSoTk(object.getString("access_token"));
                                    LoginUtils.getInstance().saveUserContent(result);
                                    LoginUtils.getInstance().saveAccountManage(object.getString("access_token"), result);

                                    // An artist id above zero means the user already has a star,
                                    // so the star id is set and MainActivity opens without a
                                    // further request. A zero or negative id triggers the
                                    // subscription query.
                                    if(result.getArtistId() > 0L){//登录成功,有关注歌手，进入主页面
                                        LoginUtils.getInstance().setStarId(result.getArtistId());
                                        MainActivity.launch(LoginActivity.this, MainActivity.class);
                                        finish();
                                    }else{//登录成功,无歌手ID，查询已订阅歌手，没有则进入歌手选择页面
                                        // Asks for the artists this uid subscribes to, reading the
                                        // "list" key with the list flag set. A non-empty result
                                        // reaches onGetRightListResult and an empty one reaches
                                        // onGetRightResultEmpty.
                                        FansClubHttpClient.getInstance().get(LoginActivity.this, "https://fapi.fanclub.example/star/user/sub/artists.json",
                                                new BaseHttpParams("uid", "" + LoginUtils.getInstance().getLoginUserId()),
                                                new FansClubJsonHttpCallBack<JSONObject>("list", JSONObject.class, true) {
                                                    @Override
                                                    public void onGetRightListResult(JSONObject object, List<JSONObject> objects) {
                                                        // The first subscribed artist becomes the current
                                                        // star, and the count is saved. For example, three
                                                        // subscriptions store the first one's id and a star
                                                        // number of 3.
                                                        LoginUtils.getInstance().setStarId(objects.get(0).getLong("id"));
                                                        LoginUtils.putStarNum(objects.size());
                                                        MainActivity.launch(LoginActivity.this, MainActivity.class);
                                                        finish();
                                                    }

                                                    @Override
                                                    public void onGetRightResultEmpty() {
                                                        // With no subscriptions the user is sent to pick an
                                                        // artist, and this screen closes.
                                                        ChooseStarActivity.launch(LoginActivity.this,ChooseStarActivity.class);
                                                        finish();
                                                    }
                                                });
                                    }
                                }
                                @Override
                                public void onRequestError(BaseRequestErrorObject errorObject) {
                                    // The server's error message is shown as a toast, and the
                                    // screen stays open for another try.
                                    ToastUtils.showToast(LoginActivity.this, errorObject.getMsg());
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.find_pass_text:
                //找回密码
                FindPassActivity.launch(this, FindPassActivity.class);
                break;
            case R.id.regiest_text:
                //注册
                RegisteActivity.launch(this, RegisteActivity.class);
                break;
            case R.id.login_sina_btn:

                // When isNetValid returns false, this branch does nothing further.
                if (Utils.isNetValid(mContext)) {
                    // Weibo login needs the Weibo client package installed, otherwise a toast asks
                    // the user to install it.
                    if (PackageUtil.isAvilible(mContext, "com.sina.weibo")) {
                        MobclickAgent.onEvent(this, "login_weibo_btn");
                        LoginSina();
                    } else {
                        ToastUtils.showToast(mContext, "请安装新浪客户端");
                    }
                }
                break;
            case R.id.login_qq_btn:

                if (Utils.isNetValid(mContext)) {
                    // Either the full or the lite QQ package is enough.
                    if (PackageUtil.isAvilible(mContext, "com.tencent.mobileqq") || PackageUtil.isAvilible(mContext, "com.tencent.qqlite")) {
                        MobclickAgent.onEvent(this, "login_qq_btn");
                        loginQQ();
                    } else {
                        ToastUtils.showToast(mContext, "请安装QQ客户端");
                    }
                }
                break;
            case R.id.login_weixin_btn:
                // The WeChat API object is created and registered on every tap. Unlike the other
                // two buttons, the install check here comes before the network check.
                IWXAPI api;
                api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
                api.registerApp("YOUR_WEIXIN_APP_ID");
                if (api.isWXAppInstalled()) {
                    if (Utils.isNetValid(mContext)) {
                        MobclickAgent.onEvent(this, "login_weixin_btn");
                        final SendAuth.Req req = new SendAuth.Req();
                        // Requests user-info scope and tags the request with the state
                        // "login_state".
                        req.scope = "snsapi_userinfo";
                        req.state = "login_state";
                        api.sendReq(req);
                    }
                } else {
                    ToastUtils.showToast(mContext, "请安装微信客户端");
                }
                break;
            case R.id.user_agree:
                WebActivity.launch(LoginActivity.this, "", "https://fapi.fanclub.example/artist/protocol");
                break;
            default:
                break;
        }
    }

    /**
     * A new Tencent instance is created on each call. If its session is already valid, nothing
     * happens: no listener is set, no login UI opens and LoginSSO is not called.
     */
    private void loginQQ() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        if (!mTencent.isSessionValid()) {
            tencentLoginListener = new IUiListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onComplete(Object response) {
                    // The response is cast to org.json.JSONObject. optString returns an empty
                    // string for a missing key, so LoginSSO can receive an empty token or openid.
                    // Cancel and error are ignored silently.
                    if (null != response) {
                        org.json.JSONObject responseJson = (org.json.JSONObject) response;
                        String access_token = responseJson.optString("access_token");
                        String openid = responseJson.optString("openid");
                        LoginSSO(access_token, openid, "QQ");
                    }
                }

                @Override
                public void onError(UiError e) {
                }
            };

            // Starts QQ login with scope "all". Its result arrives through onActivityResult, which
            // hands it to tencentLoginListener.
            mTencent.loginWithOEM(this, "all", tencentLoginListener,
                    "10000144", "10000144", "xxxx");
        }
    }

    /**
     * The SsoHandler is kept in a field because onActivityResult must pass the Weibo result back
     * to it. Without that call, AuthListener would never be invoked.
     */
    private void LoginSina() {
        /**
         * 新浪微博 SDK 认证
         */
        WeiboAuth mWeiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "http://www.fanclub.example/fan/oauth2_callback",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mSsoHandler = new SsoHandler(this, mWeiboAuth);
        mSsoHandler.authorize(new AuthListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each non-null handler is given every result. If the user tried both Weibo and QQ, both
        // SDKs see the same request code and data.
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 新浪回调
         */
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        /**
         * 腾讯回调
         */
        if (mTencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, tencentLoginListener);

            // handleResultData is called in addition only when the request code equals 10100.
            if (requestCode == 10100) {
                Tencent.handleResultData(data, tencentLoginListener);
            }
        }
    }

    /**
     * Receives the Weibo authorization outcome. Cancel and exceptions are ignored, so the user
     * stays on this screen with no message.
     */
    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // A valid Weibo token leads to a server login with the type "SINA". An invalid one
            // shows the auth-failed string as a long toast.
            if (mAccessToken.isSessionValid()) {
                LoginSSO(mAccessToken.getToken(), mAccessToken.getUid(), "SINA");

            } else {
                String message = getString(R.string.weibosdk_toast_auth_failed);
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onWeiboException(WeiboException e) {

        }
    }

    /**
     * Exchanges a third-party token and uid, tagged with the provider type, for an app login.
     * Unlike the password path, it queries subscribed artists even when the returned user already
     * has an artist id.
     */
    private void LoginSSO(String token, String uid, String type) {
        FansClubHttpClient.getInstance().post(mContext, "https://applogin.fanclub.example/common/account/login_by_open.json",
                new BaseHttpParams("token", token).add("opuid", uid).add("optype", type),
                new FansClubJsonHttpCallBack<User>("user", User.class) {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Only delegates to the base callback, so failures get whatever handling
                        // FansClubJsonHttpCallBack provides.
                        super.onError(call, e);
                    }

                    @Override
                    public void onGetRightResult(JSONObject object, User result) {
                        // Calls the base handler first, then stores the token, user and account
                        // entry before the artist query reads the login user id.
                        super.onGetRightResult(object, result);
                        LoginUtils.getInstance().setSSoTk(object.getString("access_token"));
                        LoginUtils.getInstance().saveUserContent(result);
                        LoginUtils.getInstance().saveAccountManage(object.getString("access_token"), result);

                        FansClubHttpClient.getInstance().get(LoginActivity.this, "https://fapi.fanclub.example/star/user/sub/artists.json",
                                new BaseHttpParams("uid", "" + LoginUtils.getInstance().getLoginUserId()),
                                new FansClubJsonHttpCallBack<JSONObject>("list", JSONObject.class, true) {
                                    @Override
                                    public void onGetRightListResult(JSONObject object, List<JSONObject> objects) {
                                        LoginUtils.getInstance().setStarId(objects.get(0).getLong("id"));
                                        LoginUtils.putStarNum(objects.size());
                                        MainActivity.launch(LoginActivity.this, MainActivity.class);
                                        finish();
                                    }

                                    @Override
                                    public void onGetRightResultEmpty() {
                                        // Uses the ChooseStarActivity.launch overload that takes a
                                        // boolean, passing true, whereas the password path calls
                                        // the class-based launch.
                                        ChooseStarActivity.launch(LoginActivity.this, true);
                                        finish();
                                    }
                                });
                    }
                });
    }
}
