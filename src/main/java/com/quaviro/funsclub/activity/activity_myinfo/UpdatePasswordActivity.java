/*
 * Lets the logged-in user change their password. Three input fields share one text watcher that
 * shows or hides each field's clear icon and enables the submit button. Clicks on the icons and
 * the button all go through a single onClick. On submit, updatePassword checks that the new and
 * confirmation entries match, then posts the old and new password with the stored access token. A
 * successful response resets the stored session values, opens FirstActivity with the account's
 * phone or email, finishes this screen and MainActivity, and logs out of the messaging SDK and QQ.
 */
package com.quaviro.funsclub.activity.activity_myinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.tauth.Tencent;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.activity.FirstActivity;
import com.quaviro.funsclub.activity.MainActivity;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.BaseRequestErrorObject;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.textwatcher.TextWatcherUtil;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclub.utils.letter.SDKHelper;

/**
 * 修改密码页
 */
public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the logged-in user's nickname, filled once in initView when the screen is created.
     */
    private TextView account_update_password_tv;
    /**
     * 旧密码
     */
    private EditText password_old_et;
    /**
     * 新密码
     */
    private EditText password_new_et;
    /**
     * 重复密码
     */
    private EditText password_confirm_et;
    /**
     * Each icon is visible only while its field holds text, and clicking one empties that field.
     */
    private ImageView del_password_old, del_password_new, del_password_confirm;//删除密码ic

    private Button update_password_btn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setTitleBar and initView, because both look up views
        // inside it.
        setContentView(R.layout.acticity_update_password);
        setTitleBar();
        initView();
    }

    private void initView() {
        account_update_password_tv = (TextView) findViewById(R.id.account_update_password_tv);
        password_old_et = (EditText) findViewById(R.id.password_old_et);
        password_new_et = (EditText) findViewById(R.id.password_new_et);
        password_confirm_et = (EditText) findViewById(R.id.password_confirm_et);
        del_password_old = (ImageView) findViewById(R.id.del_password_old);
        del_password_new = (ImageView) findViewById(R.id.del_password_new);
        del_password_confirm = (ImageView) findViewById(R.id.del_password_confirm);
        update_password_btn = (Button) findViewById(R.id.update_password_btn);

        account_update_password_tv.setText(LoginUtils.getInstance().getLoginUserContent().getNickName());

        // One watcher instance serves all three fields, and afterTextChanged ignores s and
        // re-reads every field. So any edit recomputes all three icon states and the button state.
        TextWatcherUtil textWatcherUtil = new TextWatcherUtil() {
            @Override
            public void afterTextChanged(Editable s) {
                if (password_old_et.getText().length() > 0) {
                    del_password_old.setVisibility(View.VISIBLE);
                } else {
                    del_password_old.setVisibility(View.GONE);
                }
                if (password_new_et.getText().length() > 0) {
                    del_password_new.setVisibility(View.VISIBLE);
                } else {
                    del_password_new.setVisibility(View.GONE);
                }
                if (password_confirm_et.getText().length() > 0) {
                    del_password_confirm.setVisibility(View.VISIBLE);
                } else {
                    del_password_confirm.setVisibility(View.GONE);
                }
                // The button is enabled only when each field holds at least 4 characters: lengths
                // 4, 6, 6 enable it, while 3, 6, 6 disable it. Whether new and confirm match is
                // checked only later, on click.
                if (password_old_et.getText().length() > 0
                        && password_old_et.getText().length() >= 4
                        && password_new_et.getText().length() > 0
                        && password_new_et.getText().length() >= 4
                        && password_confirm_et.getText().length() > 0
                        && password_confirm_et.getText().length() >= 4) {
                    update_password_btn.setEnabled(true);
                } else {
                    update_password_btn.setEnabled(false);
                }
            }
        };


        // Attaching the same watcher to all three fields keeps icons and button in sync whichever
        // field the user edits.
        password_old_et.addTextChangedListener(textWatcherUtil);
        password_new_et.addTextChangedListener(textWatcherUtil);
        password_confirm_et.addTextChangedListener(textWatcherUtil);

        // This activity is the click listener for the button and all three icons, and onClick
        // dispatches by view id.
        update_password_btn.setOnClickListener(this);
        del_password_old.setOnClickListener(this);
        del_password_new.setOnClickListener(this);
        del_password_confirm.setOnClickListener(this);
    }

    private void setTitleBar() {
        FansClubTitle title = getTitleBar(R.id.title_layout);
        title.setTitleText("修改密码");
        title.setLeftImageAndClick(R.drawable.title_back_selector, (View view) -> finish());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.del_password_old:
                // Clearing the text also fires the watcher, which hides this icon and disables the
                // button, so hiding v here repeats that directly.
                password_old_et.setText("");
                v.setVisibility(View.GONE);
                break;
            case R.id.del_password_new:
                password_new_et.setText("");
                v.setVisibility(View.GONE);
                break;
            case R.id.del_password_confirm:
                password_confirm_et.setText("");
                v.setVisibility(View.GONE);
                break;
            case R.id.update_password_btn:
                //确认修改密码
                updatePassword();
                break;
        }
    }

    private void updatePassword() {
        // Compares the full strings, so a difference in case or in trailing spaces counts as a
        // mismatch and stops the request with a toast. The old password is not checked locally.
        if (!password_new_et.getText().toString().equals(password_confirm_et.getText().toString())) {
            ToastUtils.showToast(this, R.string.update_password_not_consistent);
        } else {
            // Sends the current access token, the old password as password and the new one as
            // newPassword, and the confirmation field is not sent.
            FansClubHttpClient
                    .getInstance()
                    .post(this, "https://login.example/common/account/change_password.json", new BaseHttpParams("access_token", LoginUtils.getInstance().getSSoTk())
                            .add("password", password_old_et.getText().toString())
                            .add("newPassword", password_new_et.getText().toString())
                            , new FansClubJsonHttpCallBack(null, null) {
                        @Override
                        public void onGetRightResult(JSONObject resultObject, Object object) {
                            // Runs the parent callback first, then shows success and resets the
                            // login state.
                            super.onGetRightResult(resultObject, object);
                            ToastUtils.showToast(UpdatePasswordActivity.this, "修改成功");


                            //更新密码后，返回登录页面

                            LoginUtils.getInstance().setSSoTk("-1");

                            // After the token is overwritten with a fixed value above, the star id
                            // is reset to 0, clearing the session values kept by LoginUtils.
                            LoginUtils.getInstance().setStarId(0L);

                            // Picks the identifier passed to FirstActivity: the phone when it is
                            // non-empty, otherwise the email, so an account with no phone number
                            // is passed its email.
                            if (TextUtils.isEmpty(LoginUtils.getInstance().getLoginUserContent().getPhone())) {
                                FirstActivity.launch(UpdatePasswordActivity.this, LoginUtils.getInstance().getLoginUserContent().getEmail());
                            } else {
                                FirstActivity.launch(UpdatePasswordActivity.this, LoginUtils.getInstance().getLoginUserContent().getPhone());
                            }
                            // finish does not stop this method, so the SDK and QQ logouts below
                            // still run after it.
                            UpdatePasswordActivity.this.finish();

                            SDKHelper.timLogout();


                            // QQ登出
                            Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", UpdatePasswordActivity.this);
                            // Logs out of QQ through a Tencent instance created for this activity.
                            mTencent.logout(UpdatePasswordActivity.this);


                            // MainActivity is reached through its static instance field, and the
                            // null check skips the call when none is recorded.
                            if (MainActivity.instance != null) {
                                MainActivity.instance.finish();
                            }

                        }

                        @Override
                        public void onRequestError(BaseRequestErrorObject errorObject) {
                            // A failed request only shows the error's message and leaves the user
                            // on this screen with their input kept.
                            ToastUtils.showToast(UpdatePasswordActivity.this, errorObject.getMsg());
                        }
                    });
        }
    }
}
