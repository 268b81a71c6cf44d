/*
 * Runs a two-step password reset over HTTP: step one takes a phone number and requests a
 * verification code, and step two takes that code plus a new password typed twice and posts the
 * reset. The phone number, the code flag and the step flag are shared across clicks and network
 * callbacks. Step two normally appears only from the success callback of the code request. Back
 * from step two returns to step one instead of closing the screen.
 */
package com.quaviro.funsclub.activity.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.BaseRequestErrorObject;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.textwatcher.TextWatcherUtil;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.utils.DesUtil;
import com.quaviro.funsclublib.utils.StringUtiles;
import com.quaviro.funsclublib.utils.UIUtils;

/**
 * Registered as the click listener for every button wired in onCreate, and onClick dispatches on
 * the view id.
 */
public class FindPassActivity extends BaseActivity implements View.OnClickListener {

    EditText passEdit, rePassEdit, codeEdit, phoneNumEdit;
    TextView reCodeView;
    /**
     * True while the second layout is showing, so onBackPressed knows whether to swap layouts or
     * finish.
     */
    boolean isStep2;
    /**
     * The number the last code was requested for. It stays null until the first valid next-step
     * press, and it is sent with the reset request instead of the field's current text.
     */
    String phoneNum;
    /**
     * Created on the first successful code send and reused afterwards. It is cancelled in
     * onDestroy.
     */
    CountDownTimer timer;
    LinearLayout firstStepLayout, nextStepLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pass);
        getSupportActionBar().setTitle(R.string.find_pass);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        reCodeView = (TextView) findViewById(R.id.re_code_btn);
        phoneNumEdit = (EditText) findViewById(R.id.phone_num_edit);
        codeEdit = (EditText) findViewById(R.id.code_edit);
        passEdit = (EditText) findViewById(R.id.pass_edit);
        rePassEdit = (EditText) findViewById(R.id.pass_re_edit);
        firstStepLayout = (LinearLayout) findViewById(R.id.first_step_layout);
        nextStepLayout = (LinearLayout) findViewById(R.id.next_step_layout);
        findViewById(R.id.next_step_btn).setOnClickListener(this);
        findViewById(R.id.done).setOnClickListener(this);
        findViewById(R.id.del_pass).setOnClickListener(this);
        findViewById(R.id.del_repass).setOnClickListener(this);
        findViewById(R.id.del_phone).setOnClickListener(this);
        reCodeView.setOnClickListener(this);
        // The delete icon is shown only for non-empty text, and next step is enabled only while
        // StringUtiles.isMobileNO accepts the text.
        phoneNumEdit.addTextChangedListener(new TextWatcherUtil() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    findViewById(R.id.del_phone).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.del_phone).setVisibility(View.GONE);
                }
                if (StringUtiles.isMobileNO(s.toString())) {
                    findViewById(R.id.next_step_btn).setEnabled(true);

                } else {
                    findViewById(R.id.next_step_btn).setEnabled(false);
                }
            }
        });
        // One watcher is shared by all three fields, so any edit re-checks all of them. Done is
        // enabled only for a non-empty code and two passwords of at least 4 characters each; for
        // example, code "1234" with a password "abc" keeps it disabled.
        TextWatcherUtil textWatcher = new TextWatcherUtil() {
            @Override
            public void afterTextChanged(Editable s) {
                if (passEdit.getText().length() > 0) {
                    findViewById(R.id.del_pass).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.del_pass).setVisibility(View.GONE);
                }
                if (rePassEdit.getText().length() > 0) {
                    findViewById(R.id.del_repass).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.del_repass).setVisibility(View.GONE);
                }
                if (codeEdit.getText().length() > 0 && passEdit.getText().length() >= 4 && rePassEdit.getText().length() >= 4) {
                    findViewById(R.id.done).setEnabled(true);
                } else {
                    findViewById(R.id.done).setEnabled(false);
                }
            }
        };
        codeEdit.addTextChangedListener(textWatcher);
        passEdit.addTextChangedListener(textWatcher);
        rePassEdit.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks no longer update reCodeView once the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it also steps back from step two instead of
        // finishing.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Going back only swaps the layouts and keeps phoneNum and hasCode. Pressing next again
        // with the same number can then skip a new request.
        if (isStep2) {
            isStep2 = false;
            firstStepLayout.setVisibility(View.VISIBLE);
            nextStepLayout.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.del_repass:
                rePassEdit.setText("");
                v.setVisibility(View.GONE);
                break;
            case R.id.del_phone:
                phoneNumEdit.setText("");
                v.setVisibility(View.GONE);
                break;
            // There are three cases. On the first press, with phoneNum null, a code is requested.
            // If the number is unchanged (compared ignoring case) and a code is still flagged,
            // step two opens directly. Otherwise the new number is stored, the flag is cleared and
            // a new code is requested.
            case R.id.next_step_btn:
                String nowPhoneNum = phoneNumEdit.getText().toString();
                if (StringUtiles.isMobileNO(nowPhoneNum)) {
                    if (phoneNum == null) {
                        phoneNum = nowPhoneNum;
                        GetCode(v);
                    } else if (phoneNum.equalsIgnoreCase(nowPhoneNum) && hasCode == true) {
                        showStep2();
                    } else {
                        phoneNum = nowPhoneNum;
                        hasCode = false;
                        GetCode(v);
                    }
                    // The keyboard is hidden in every case that passed the number check.
                    UIUtils.hideSoftKe(this);
                } else {
                    ToastUtils.showToast(this, "手机号码不正确!");
                }
                break;
            case R.id.re_code_btn:
                GetCode(v);
                break;
            case R.id.del_pass:
                passEdit.setText("");
                v.setVisibility(View.GONE);
                break;
            case R.id.done:
                // The watcher already gates this button, but the checks run again here. After
                // them, the two passwords must match exactly.
                if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                    ToastUtils.showToast(this, "请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(passEdit.getText().toString())) {
                    ToastUtils.showToast(this, "请输入密码");
                    return;
                }
                if (TextUtils.isEmpty(rePassEdit.getText().toString())) {
                    ToastUtils.showToast(this, "请输入密码");
                    return;
                }
                if (passEdit.getText().toString().equals(rePassEdit.getText().toString())) {

                    try {
                        // The password is encrypted with DesUtil.encrypt before sending, and the
                        // code goes as typed. Any exception thrown while building or posting is
                        // printed, and the screen stays as it is.
                        FansClubHttpClient.getInstance().post(this, "https://applogin.fanclub.example/common/account/reset_password.json", new BaseHttpParams("phone",
                                        phoneNum).add("password", DesUtil.encrypt(passEdit.getText().toString()))
                                        .add("code", codeEdit.getText().toString())
                                , new FansClubJsonHttpCallBack(null, null) {
                                    @Override
                                    public void onGetRightResult(JSONObject object, Object response) {
                                        ToastUtils.showToast(FindPassActivity.this, "已经修改好了哟!");
                                        // On success the login screen is opened and this one is
                                        // finished.
                                        LoginActivity.launch(FindPassActivity.this, LoginActivity.class);
                                        FindPassActivity.this.finish();
                                    }

                                    @Override
                                    public void onRequestError(BaseRequestErrorObject error) {
                                        // The snackbar is anchored on v, the done button.
                                        Snackbar.make(v, error.getMsg(), Snackbar.LENGTH_SHORT).show();
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {
                    ToastUtils.showToast(this, "两次输入的密码必须一致!");
                }
                break;
        }
    }

    /**
     * The three fields are cleared each time, so an earlier code or password is never carried
     * over. The clearing also fires the shared watcher, which disables done.
     */
    void showStep2() {
        isStep2 = true;
        firstStepLayout.setVisibility(View.GONE);
        nextStepLayout.setVisibility(View.VISIBLE);
        codeEdit.setText("");
        passEdit.setText("");
        rePassEdit.setText("");
    }

    //是否有了验证码
    boolean hasCode;

    /**
     * Posts phoneNum, not the field text, so callers must set phoneNum first. A resend from
     * re_code_btn reuses the stored number. v only anchors the snackbar.
     */
    void GetCode(final View v) {
        FansClubHttpClient.getInstance().post(this, "https://applogin.fanclub.example/common/account/send_code.json", new BaseHttpParams("phone",
                        phoneNum).add("type", "resetPassword")
                        .add("productId", "YOUR_PRODUCT_ID")
                , new FansClubJsonHttpCallBack(null, null) {
                    @Override
                    public void onGetRightResult(JSONObject object, Object response) {
                        // codeValidTime is treated as seconds and divided with integer division:
                        // 300 gives 5 minutes, and 90 gives 1.
                        Snackbar.make(v, "验证码已发送到你的手机," + (object.getIntValue("codeValidTime") / 60) + "分钟有效", Snackbar.LENGTH_SHORT).show();
                        hasCode = true;
                        // Switches only when not already on step two. This way a resend from step
                        // two does not wipe what the user typed.
                        if (nextStepLayout.getVisibility() != View.VISIBLE) {
                            showStep2();
                        }
                        // Once the timer exists, it restarts with its original duration. A
                        // different actionInterval in later responses is not applied.
                        if (timer != null) {
                            timer.cancel();
                            timer.start();
                        } else {
                            // actionInterval is converted from seconds to milliseconds, with a
                            // tick every second. For example, 60 gives 60000 ms.
                            timer = new CountDownTimer(object.getInteger("actionInterval") * 1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Shows whole seconds left by integer division, so 59500 ms
                                    // displays "59s".
                                    reCodeView.setText(String.format("%ds", millisUntilFinished / 1000));
                                    reCodeView.setBackgroundResource(R.drawable.login_btn_nomal);
                                    reCodeView.setTextColor(getResources().getColor(R.color.c666666));
                                    // The resend button stays unclickable for the whole countdown.
                                    reCodeView.setClickable(false);
                                }

                                @Override
                                public void onFinish() {
                                    // Re-enables resend and clears hasCode, so next step with the
                                    // same number then requests a fresh code.
                                    reCodeView.setText("重新获取");
                                    reCodeView.setClickable(true);
                                    reCodeView.setBackgroundResource(R.drawable.login_btn_pass);
                                    reCodeView.setTextColor(getResources().getColor(R.color.ffffff));
                                    hasCode = false;
                                }
                            };
                            timer.start();
                        }
                    }

                    @Override
                    public void onRequestError(BaseRequestErrorObject error) {
                        // A failed request leaves the step and the timer untouched and only shows
                        // the server's message.
                        ToastUtils.showToast(FindPassActivity.this, error.getMsg());
                    }
                }, false);
    }
}
