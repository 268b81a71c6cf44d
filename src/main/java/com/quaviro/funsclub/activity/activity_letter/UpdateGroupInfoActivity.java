/*
 * Edits either a group's name or its notice and hands the new text back to whichever activity
 * started it for a result. launch puts the group id, current text and a type code into the intent,
 * and onCreate reads them before building the view, since the title, length limit and hint all
 * depend on the type. Tapping the confirm button makes sure the SDK is logged in, then calls the
 * matching TIMGroupManager method. On success the entered text goes back under TAG_RESULT with
 * RESULT_OK; on failure the SDK's error text is shown as a toast and the screen stays open.
 */
package com.quaviro.funsclub.activity.activity_letter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;

import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.ui.EditTextView;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclub.utils.letter.SDKHelper;

public class UpdateGroupInfoActivity extends BaseActivity {
    /**
     * Type codes carried in the "type" extra; any other value, including the default 0, leaves no
     * title or limit set and makes the confirm button do nothing.
     */
    public static final int groupName = 1;
    public static final int groupNotification = 2;
    private int type = 0;
    private Context mContext;
    private FansClubTitle mTitleBar;
    private String groupId;
    private String name;
    private EditText id_release_status_et;
    public static final String TAG_RESULT = "group_value";

    /**
     * The result comes back to from.onActivityResult with requestCode, so the caller must pick a
     * code it can tell apart from its other requests.
     */
    public static void launch(BaseActivity from, Class<?> className, int requestCode, String groupId, String name, int type) {
        Intent intent = new Intent(from, className);
        intent.putExtra("groupId", groupId);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_group_info);
        mContext = this;
        setTitleBar();
        initView();
    }

    private void setTitleBar() {
        // The extras are read here because initView, which runs next, needs type and name to
        // already be set.
        groupId = getIntent().getStringExtra("groupId");
        name = getIntent().getStringExtra("name");
        type = getIntent().getIntExtra("type", 0);
        mTitleBar = getTitleBar(R.id.title_layout);
        mTitleBar.setLeftImageAndClick(R.drawable.title_back_selector, (v) -> finish());
        mTitleBar.setRightImageAndClick(R.drawable.setting_ok_selector, (v) -> updateContent());
    }

    private void initView() {
        EditTextView id_update_group_info = (EditTextView) findViewById(R.id.id_update_group_info);
        id_release_status_et = (EditText) id_update_group_info.findViewById(R.id.id_release_status_et);
        if (type == groupName) {
            mTitleBar.setTitleText("编辑名称");
            // The name is capped at 10 characters and the notice at 50, matching the hints below.
            id_update_group_info.setMAX_LENGTH(10);
            id_release_status_et.setHint("请输入名称，最多10字");
        } else if (type == groupNotification) {
            mTitleBar.setTitleText("编辑公告");
            id_update_group_info.setMAX_LENGTH(50);
            id_release_status_et.setHint("请输入公告，最多50字");
        }
        id_release_status_et.setText(name);
        // Puts the cursor after the existing text so the user can append to it straight away.
        id_release_status_et.setSelection(id_release_status_et.length());
    }

    private void updateContent() {
        switch (type) {
            case groupName:
                // Only the name must be non-blank after trimming; a notice may be saved empty. The
                // untrimmed text is what gets sent.
                if (TextUtils.isEmpty(id_release_status_et.getText().toString().trim())) {
                    ToastUtils.showToast(mContext, "不可为空");
                    return;
                }
                // The SDK call runs only after login succeeds, so nothing is sent until the SDK
                // session is ready.
                SDKHelper.doAfterLogin(new SDKHelper.LoginSuccessListener(UpdateGroupInfoActivity.this) {
                    @Override
                    public void onLoginSuccess() {
                        TIMGroupManager.getInstance().modifyGroupName(groupId, id_release_status_et.getText().toString(), new TIMCallBack() {
                            @Override
                            public void onError(int code, String desc) {
                                ToastUtils.showToast(mContext, desc);
                            }

                            @Override
                            public void onSuccess() {
                                Intent intent = new Intent();
                                // The text is read again when the callback fires, so the caller
                                // receives whatever the field holds at that moment.
                                intent.putExtra(TAG_RESULT, id_release_status_et.getText().toString());
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                    }
                });
                break;
            case groupNotification:
                SDKHelper.doAfterLogin(new SDKHelper.LoginSuccessListener(UpdateGroupInfoActivity.this) {
                    @Override
                    public void onLoginSuccess() {
                        TIMGroupManager.getInstance().modifyGroupNotification(groupId, id_release_status_et.getText().toString(),
                                new TIMCallBack() {
                                    @Override
                                    public void onError(int code, String desc) {
                                        ToastUtils.showToast(mContext, desc);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        Intent intent = new Intent();
                                        intent.putExtra(TAG_RESULT, id_release_status_et.getText().toString());
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                });
                    }
                });

                break;
        }
    }

}
