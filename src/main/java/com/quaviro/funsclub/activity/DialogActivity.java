/*
 * Shows a modal notice that the account has logged in on another device. Screen orientation
 * follows the "expandFlag" intent extra. Cancel clears the stored login, returns to FirstActivity,
 * and logs out of TIM and QQ. Confirm sends a request and, on a successful answer with or without
 * data, closes the notice and logs back in to TIM. The back key and outside touches cannot dismiss
 * it, so the user must pick a button.
 */
package com.quaviro.funsclub.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.tauth.Tencent;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.entity.contact.AtConatctModel;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.letter.SDKHelper;

public class DialogActivity extends Activity {
    /**
     * These are this class's own codes for the "expandFlag" extra, not the ActivityInfo constants,
     * which is why onCreate maps them.
     */
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 0x0002; //强制为横屏
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0x0001; //强制为竖屏
    private int expandFlag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//除去标题栏
        setContentView(R.layout.dialog_ok_btn);
        setFinishOnTouchOutside(false);
        // A missing extra gives 0, and every value other than 2 (including 1 and 0) ends in
        // portrait.
        expandFlag = getIntent().getIntExtra("expandFlag", 0);
        if (expandFlag == SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initView();
    }

    private void initView() {
        TextView left = (TextView) findViewById(R.id.dialog_left_btn);
        TextView right = (TextView) findViewById(R.id.dialog_right_btn);
        left.setText("取消");
        right.setText("确定");
        ((TextView) findViewById(R.id.dialog_message)).setText("您的账号在另一个设备上登陆，是否重新连接");
        ((TextView) findViewById(R.id.dialog_title)).setText("下线通知");
        findViewById(R.id.dialog_left_btn).setOnClickListener(v -> {
            // Overwrites the token with "-1" and the star id with 0 before leaving, so the next
            // screen starts with the login cleared.
            LoginUtils.getInstance().setSSoTk("-1");
            LoginUtils.getInstance().setStarId(0L);
            FirstActivity.launch(this);
            SDKHelper.timLogout();
            Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
            //退出qq第三方登录
            mTencent.logout(this);
            finish();

        });
        findViewById(R.id.dialog_right_btn).setOnClickListener(v -> {
            // The returned contacts are not used. Only the two success callbacks close the dialog
            // and reconnect TIM, so on any other outcome the notice stays open.
            FansClubHttpClient.getInstance().get(this, "https://fapi.example/star/friendships/atcontacts.json",
                    new BaseHttpParams("aid", "" + LoginUtils.getInstance().getStarId())
                            .add("offset", "0")
                            .add("size", "20"),
                    new FansClubJsonHttpCallBack<AtConatctModel>(null, AtConatctModel.class, false) {
                        @Override
                        public void onAfter() {
                            super.onAfter();

                        }

                        @Override
                        public void onGetRightResultEmpty() {
                            super.onGetRightResultEmpty();
                            DialogActivity.this.finish();
                            SDKHelper.timLogin(null);
                        }

                        @Override
                        public void onGetRightResult(JSONObject result, AtConatctModel data) {
                            super.onGetRightResult(result, data);
                            DialogActivity.this.finish();
                            SDKHelper.timLogin(null);

                        }
                    });
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes BACK. Together with setFinishOnTouchOutside(false), this means
        // the dialog only closes through its buttons.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

}
