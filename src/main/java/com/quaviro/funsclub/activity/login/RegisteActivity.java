/*
 * Runs a two-step phone sign-up screen: step one takes a mobile number and requests a verification
 * code, and step two collects the code, a nickname and a password twice before posting the
 * registration. GetCode sets hasCode, switches to step two and starts a resend countdown; onClick
 * reads phoneNum and hasCode to decide whether a new code is needed. After registration the token
 * and user are stored, then the user's subscribed artists are fetched to choose between the main
 * screen and the star picker. Back and the toolbar home button return from step two to step one
 * rather than closing.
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
import com.quaviro.funsclub.activity.ChooseStarActivity;
import com.quaviro.funsclub.activity.MainActivity;
import com.quaviro.funsclub.entity.User;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.BaseRequestErrorObject;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.textwatcher.TextWatcherUtil;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.utils.DesUtil;
import com.quaviro.funsclublib.utils.StringUtiles;
import com.quaviro.funsclublib.utils.UIUtils;

import java.util.List;

public class RegisteActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout firstStepLayout, nextStepLayout;
    TextView recodeBtn;
    EditText regiestPhoneEdit, nikeNameEdit, codeEdit, passEdit, rePassEdit;

    /**
     * Number that the last code request was sent for; null until the first request, and compared
     * with the edit field to decide whether a new code is needed.
     */
    String phoneNum;

    /**
     * Created on the first successful code request and reused for later ones; it drives the resend
     * button's label and clickability.
     */
    CountDownTimer timer;

    /**
     * hasCode is true from a successful code send until the countdown finishes; isStep2 tracks
     * which of the two layouts is showing so that back can undo step two.
     */
    boolean hasCode, isStep2;

    @Override
    protected void onCreate (@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registe);
        getSupportActionBar().setTitle("注册");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        regiestPhoneEdit = (EditText) findViewById(R.id.regiest_phone);
        codeEdit = (EditText) findViewById(R.id.code_edit);
        passEdit = (EditText) findViewById(R.id.pass_edit);
        rePassEdit = (EditText) findViewById(R.id.pass_re_edit);
        nikeNameEdit = (EditText) findViewById(R.id.nike_name_edit);
        firstStepLayout = (LinearLayout) findViewById(R.id.regiest_step_1);
        nextStepLayout = (LinearLayout) findViewById(R.id.regiest_step_2);
        recodeBtn = (TextView) findViewById(R.id.re_code_btn);
        findViewById(R.id.next_step).setOnClickListener(this);
        findViewById(R.id.done).setOnClickListener(this);
        findViewById(R.id.del_pass).setOnClickListener(this);
        findViewById(R.id.del_phone).setOnClickListener(this);
        findViewById(R.id.del_nick).setOnClickListener(this);
        findViewById(R.id.del_repass).setOnClickListener(this);
        recodeBtn.setOnClickListener(this);
        // Next step is enabled only while the text passes StringUtiles.isMobileNO, and the clear
        // button shows only when there is text.
        regiestPhoneEdit.addTextChangedListener(new TextWatcherUtil() {
            @Override
            public void afterTextChanged (final Editable s) {
                if (s.length() > 0) {
                    findViewById(R.id.del_phone).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.del_phone).setVisibility(View.GONE);
                }
                if (StringUtiles.isMobileNO(s.toString())) {
                    findViewById(R.id.next_step).setEnabled(true);
                } else {
                    findViewById(R.id.next_step).setEnabled(false);
                }
            }
        });
        // One watcher is shared by four fields, so any edit recomputes every clear button and the
        // done button from all fields rather than only the field that changed.
        TextWatcherUtil watcherUtil = new TextWatcherUtil() {
            @Override
            public void afterTextChanged (final Editable s) {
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
                if (nikeNameEdit.getText().length() > 0) {
                    findViewById(R.id.del_nick).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.del_nick).setVisibility(View.GONE);
                }
                // Done needs both password fields at four or more characters and non-empty code
                // and nickname; for example, a three-character password keeps it disabled even if
                // everything else is filled.
                if (passEdit.getText().length() >= 4 && rePassEdit.getText().length() >= 4 && nikeNameEdit.getText().length() > 0 && codeEdit.getText().length() > 0) {
                    findViewById(R.id.done).setEnabled(true);
                } else {
                    findViewById(R.id.done).setEnabled(false);
                }
            }
        };
        codeEdit.addTextChangedListener(watcherUtil);
        nikeNameEdit.addTextChangedListener(watcherUtil);
        passEdit.addTextChangedListener(watcherUtil);
        rePassEdit.addTextChangedListener(watcherUtil);
    }

    @Override
    public boolean onOptionsItemSelected (final MenuItem item) {
        // The toolbar up arrow goes through onBackPressed so that it also steps back from step two
        // instead of closing.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed () {
        // In step two, back only swaps the layouts; the entered phone number and the hasCode flag
        // are kept, so pressing next again with the same number skips another request.
        if (isStep2) {
            isStep2 = false;
            firstStepLayout.setVisibility(View.VISIBLE);
            nextStepLayout.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @Override
    public void onClick (final View v) {
        switch (v.getId()) {
            case R.id.next_step:
                String nowPhoneNum = regiestPhoneEdit.getText().toString();
                if (StringUtiles.isMobileNO(nowPhoneNum)) {
                    // Three cases: there is no earlier number, so request a code; the number is
                    // the same and a code is still valid, so go straight to step two; otherwise
                    // the number changed or the code expired, so reset hasCode and request again.
                    if (phoneNum == null) {
                        phoneNum = nowPhoneNum;
                        GetCode(v);
                    } else if (phoneNum.equalsIgnoreCase(nowPhoneNum) && hasCode) {
                        showStep2();
                    } else {
                        phoneNum = nowPhoneNum;
                        hasCode = false;
                        GetCode(v);
                    }
                    UIUtils.hideSoftKe(this);
                } else {
                    regiestPhoneEdit.setError("手机号码不正确!");
                }

                break;
            case R.id.done:
                // Checks run in order and stop at the first failure, so only one toast shows per
                // tap; the mismatch check comes last, after every field is known to be non-empty.
                if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                    ToastUtils.showToast(this, "请输入验证码!");
                } else if (TextUtils.isEmpty(passEdit.getText().toString())) {
                    ToastUtils.showToast(this, "请输入密码!");
                } else if (TextUtils.isEmpty(rePassEdit.getText().toString())) {
                    ToastUtils.showToast(this, "请输入密码!");
                } else if (TextUtils.isEmpty(nikeNameEdit.getText().toString())) {
                    ToastUtils.showToast(this, "请输入昵称!");
                } else if (!rePassEdit.getText().toString().equals(passEdit.getText().toString())) {
                    ToastUtils.showToast(this, "两次输入的密码必须一致!");
                } else {

                    try {
                        // phoneNum, not the current edit text, is sent, so the registered number
                        // is the one the code was requested for; both passwords go through
                        // DesUtil.encrypt, and any exception thrown while building or sending is
                        // only printed.
                        BaseHttpParams params = new BaseHttpParams("phone", phoneNum)
                                .add("code", codeEdit.getText().toString())
                                .add("userName", nikeNameEdit.getText().toString())
                                .add("pwd", DesUtil.encrypt(passEdit.getText().toString()))
                                .add("repwd", DesUtil.encrypt(rePassEdit.getText().toString()));
                        FansClubHttpClient.getInstance().post(this, "https://login.app.example/common/account/register_by_phone.json", params, new FansClubJsonHttpCallBack<User>("user", User.class) {
                            @Override
                            public void onGetRightResult (final JSONObject object, final User result) {
                                // The token is stored before the user content and before the
                                // artist lookup, which builds its uid from LoginUtils.
                                LoginUtils.getInstance().setSSoTk(object.getString("access_token"));
                                LoginUtils.getInstance().saveUserContent(result);
                                BaseHttpParams params = new BaseHttpParams("uid", LoginUtils.getInstance().getLoginUserId() + "");
                                FansClubHttpClient.getInstance().get(RegisteActivity.this, "https://api.app.example/star/user/sub/artists.json", params, new FansClubJsonHttpCallBack<JSONObject>("list", JSONObject.class, true) {
                                    @Override
                                    public void onGetRightListResult (final JSONObject object, final List<JSONObject> objects) {
                                        // A non-empty list makes its first entry's id the current
                                        // star and records the list size before the main screen
                                        // opens; an empty result goes to the star picker instead.
                                        LoginUtils.getInstance().setStarId(objects.get(0).getLong("id"));
                                        MainActivity.launch(RegisteActivity.this, MainActivity.class);
                                        LoginUtils.putStarNum(objects.size());
                                        RegisteActivity.this.finish();
                                    }

                                    @Override
                                    public void onGetRightResultEmpty () {
                                        ChooseStarActivity.launch(RegisteActivity.this,ChooseStarActivity.class);
                                        RegisteActivity.this.finish();
                                    }
                                });
                            }

                            @Override
                            public void onRequestError (final BaseRequestErrorObject errorObject) {
                                // Shows the server's message; the screen stays on step two with
                                // the entered values.
                                ToastUtils.showToast(RegisteActivity.this, errorObject.getMsg());
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            case R.id.re_code_btn:
                //获取验证码
                GetCode(v);


                break;
            case R.id.del_phone:
                // Clearing the text triggers the phone watcher, which also hides this button and
                // disables next; hiding it here does the same directly.
                regiestPhoneEdit.setText("");
                v.setVisibility(View.GONE);
                break;
            case R.id.del_pass:
                passEdit.setText("");
                v.setVisibility(View.GONE);
                break;
            case R.id.del_repass:
                rePassEdit.setText("");
                v.setVisibility(View.GONE);
                break;
            case R.id.del_nick:
                nikeNameEdit.setText("");
                v.setVisibility(View.GONE);
                break;
        }
    }

    void GetCode (final View v) {
        // The callback is built with null key and type, so only the raw response object is read:
        // codeValidTime for the message and actionInterval for the countdown.
        FansClubHttpClient.getInstance().post(this, "https://login.app.example/common/account/send_code.json", new BaseHttpParams("phone", phoneNum).add("type", "register"), new FansClubJsonHttpCallBack(null, null) {
            @Override
            public void onGetRightResult (final JSONObject object, final Object result) {
                // The valid time is in seconds and integer division gives whole minutes: 300 gives
                // 5, and 90 gives 1.
                Snackbar.make(v, "验证码已发送到你的手机," + object.getIntValue("codeValidTime") / 60 + "分钟有效", Snackbar.LENGTH_SHORT).show();
                hasCode = true;
                // A resend from step two keeps the layout as it is; only the first send switches
                // to step two, and that switch clears the step-two fields.
                if (nextStepLayout.getVisibility() != View.VISIBLE) {
                    showStep2();
                }
                // When a timer already exists it is cancelled and restarted from its full length,
                // so its duration stays the actionInterval from the response that created it.
                if (timer != null) {
                    timer.cancel();
                    timer.start();
                } else {
                    // actionInterval is in seconds; a value of 60 gives a 60000 ms countdown
                    // ticking every 1000 ms.
                    timer = new CountDownTimer(object.getInteger("actionInterval") * 1000, 1000) {
                        @Override
                        public void onTick (final long millisUntilFinished) {
                            // Whole seconds left, so 59000 ms remaining shows "59s"; the button
                            // stays unclickable and greyed while ticking.
                            recodeBtn.setText(String.format("%ds", millisUntilFinished / 1000));
                            recodeBtn.setClickable(false);
                            recodeBtn.setBackgroundResource(R.drawable.login_btn_nomal);
                            recodeBtn.setTextColor(getResources().getColor(R.color.c666666));
                        }

                        @Override
                        public void onFinish () {
                            recodeBtn.setText("重新获取");
                            recodeBtn.setClickable(true);
                            recodeBtn.setBackgroundResource(R.drawable.login_btn_pass);
                            recodeBtn.setTextColor(getResources().getColor(R.color.ffffff));
                            hasCode = false;
                        }
                    };
                    timer.start();
                }
            }

            @Override
            public void onRequestError (final BaseRequestErrorObject errorObject) {
                ToastUtils.showToast(RegisteActivity.this, errorObject.getMsg());
            }
        }, false);

    }

    @Override
    protected void onDestroy () {
        // Cancelling stops onTick and onFinish from touching the button and hasCode after the
        // activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Used both by GetCode after the first successful send and by next when a valid code already
     * exists for the same number.
     */
    private void showStep2 () {
        isStep2 = true;
        firstStepLayout.setVisibility(View.GONE);
        nextStepLayout.setVisibility(View.VISIBLE);
        // Clearing the four fields fires the shared watcher, which hides their clear buttons and
        // disables done, so each entry into step two starts empty.
        codeEdit.setText("");
        nikeNameEdit.setText("");
        passEdit.setText("");
        rePassEdit.setText("");
    }
}
