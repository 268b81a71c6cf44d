/*
 * Edits either the user's nickname or their signature on one text screen, choosing the mode by
 * whether the launching intent carries a "nickName" extra. With that extra, the field starts from
 * the nickname, is capped at 15 characters and blank input is rejected. Without it, the field
 * starts from the "sign" extra, is capped at 50 characters and may be left empty. A text watcher
 * keeps a count label such as "7/15" in step with the field. Confirming posts the value to the
 * update endpoint; on success the activity returns it as a result extra and posts it on the event
 * bus.
 */
package com.quaviro.funsclub.activity.activity_myinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.entity.UserUpdate;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.textwatcher.TextWatcherUtil;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.event.CommonEvents;
import com.quaviro.funsclublib.event.EventBus;

public class UpdateNikeNameActivity extends BaseActivity {
    /**
     * Pass a null nickName to open signature mode; the request code is chosen by the caller.
     */
    public static void launch(Activity from, String nickName, String sign, int requestCode) {
        Intent intent = new Intent(from, UpdateNikeNameActivity.class);
        intent.putExtra("nickName", nickName);
        intent.putExtra("sign", sign);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatenikename);
        String baseString;
        TextView nickSize = (TextView) findViewById(R.id.tv_size);
        final EditText userNameEdit = (EditText) findViewById(R.id.et_name);
        userNameEdit.addTextChangedListener(new TextWatcherUtil() {
            @Override
            public void afterTextChanged(Editable s) {
                // Re-reads the intent on each change to pick the limit shown, matching the
                // LengthFilter set below, for example "12/50" in signature mode.
                nickSize.setText(s.length() + (getIntent().getStringExtra("nickName") == null ? "/50" : "/15"));
            }
        });
        // In signature mode the "sign" extra must be non-null, since its length is read right
        // after.
        if (getIntent().getStringExtra("nickName") == null) {
            baseString = getIntent().getStringExtra("sign");
        } else {
            baseString = getIntent().getStringExtra("nickName");
        }
        userNameEdit.setText(baseString);
        // Places the cursor at the end of the prefilled text.
        userNameEdit.setSelection(baseString.length());
        nickSize.setText(baseString.length() + (getIntent().getStringExtra("nickName") == null ? "/50" : "/15"));
        // Set after setText, so the filter limits later edits rather than the prefilled value.
        userNameEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter((getIntent().getStringExtra("nickName") == null ? 50 : 15))
        });
        FansClubTitle title = getTitleBar(R.id.title_layout);
        title.setTitleText((getIntent().getStringExtra("nickName") == null ? "编辑签名" : "编辑昵称"));
        title.setLeftImageAndClick(R.drawable.title_back_selector, v -> finish());
        title.setRightImageAndClick(R.drawable.title_ok_btn_selecter, v -> {
            if (getIntent().getStringExtra("nickName") == null) {
                updataSign(userNameEdit.getText().toString());
            } else {
                // Only the nickname is checked for blank input, and it is checked trimmed while
                // the untrimmed text is sent; a signature may be sent empty.
                if (!TextUtils.isEmpty(userNameEdit.getText().toString().trim())) {
                    updateNikeName(userNameEdit.getText().toString());
                } else {
                    ToastUtils.showToast(this, "你还没有输入昵称哦!");
                }
            }
        });
    }

    private void updateNikeName(final String nikeName) {
        FansClubHttpClient.getInstance().post(this, "https://api.fanclub.example/star/user/update.json",
                new BaseHttpParams("nickName", nikeName), new FansClubJsonHttpCallBack<UserUpdate>(null, UserUpdate.class) {
                    @Override
                    public void onGetRightResult(JSONObject response,
                                                 UserUpdate result) {
                        // The result extra is keyed "nikeName", not "nickName" as in the launch
                        // intent, so callers must read that key.
                        setResult(RESULT_OK, new Intent().putExtra("nikeName", nikeName));
                        finish();
                        // Runs after finish(), which only schedules the close, so the event is
                        // still posted; the ids "personNikeName" and "personSign" tell listeners
                        // which field changed.
                        EventBus.getDefault().post(new CommonEvents<String>("personNikeName", nikeName));
                    }
                });
    }

    /**
     * Sends only the "description" field; the returned UserUpdate is not read.
     */
    void updataSign(final String sign) {
        FansClubHttpClient.getInstance().post(this, "https://api.fanclub.example/star/user/update.json",
                new BaseHttpParams("description", sign), new FansClubJsonHttpCallBack<UserUpdate>(null, UserUpdate.class) {
                    @Override
                    public void onGetRightResult(JSONObject response,
                                                 UserUpdate result) {
                        setResult(RESULT_OK, new Intent().putExtra("sign", sign));
                        EventBus.getDefault().post(new CommonEvents<String>("personSign", sign));
                        finish();
                    }
                });
    }
}
