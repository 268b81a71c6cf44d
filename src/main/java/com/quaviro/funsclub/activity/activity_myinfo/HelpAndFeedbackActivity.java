/*
 * Collects a feedback text and an email address and sends them when the title's right button is
 * tapped. A toast appears and the screen closes only after the server returns a success result. An
 * empty feedback text stops the request with a prompt toast; the email is sent as typed, even when
 * empty.
 */
package com.quaviro.funsclub.activity.activity_myinfo;

import android.os.Bundle;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.EditTextView;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.utils.ToastUtils;

public class HelpAndFeedbackActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_feeback);
        initView();
    }

    private void initView() {
        FansClubTitle title=getTitleBar(R.id.help_feeback_title);
        title.setTitleText("帮助与反馈");
        title.setLeftImageAndClick(R.drawable.title_back_selector, v -> this.finish());
        EditTextView editTextView =(EditTextView)findViewById(R.id.id_release_status_rl);
        EditText defultText=(EditText)editTextView.findViewById(R.id.id_release_status_et);
        defultText.setHint("输入您的问题或者意见");
        EditText et_user_mail_address=(EditText)findViewById(R.id.et_user_mail_address);

        // Both fields are read at tap time, so the latest edits are sent.
        title.setRightImageAndClick(R.drawable.title_ok_btn_selecter, v -> {
            String userMailAddress=et_user_mail_address.getText().toString();
            String userQuestion=defultText.getText().toString();
            // Only the question text is required. The email field is not checked at all.
            if (userQuestion.isEmpty()){
                ToastUtils.showToast(this, "请输入内容");
            }else {
                feebackSuccess(userMailAddress,userQuestion);
            }

        });
    }

    /**
     * Posts the email and the content to the feedback endpoint. finish runs only in the success
     * callback, so on a failed request the typed text stays on screen for another try.
     */
    private void feebackSuccess(String userMailAddress, String userQuestion) {
        FansClubHttpClient.getInstance().post(this,  "https://api.fanclub.example/common/feedback.json", new BaseHttpParams("email", userMailAddress).add("content",userQuestion), new FansClubJsonHttpCallBack(null, null) {
            @Override
            public void onGetRightResult(JSONObject object ,Object result) {
                ToastUtils.showToast(HelpAndFeedbackActivity.this, "反馈成功,谢谢!");
                finish();
            }
        });

    }

}
