/*
 * Shows a chat group's details and lets the user join it. launch packs the group's id, name, join
 * option, head image and member counts into the Intent. onCreate reads them back and fills the
 * views. Clicking the button either joins straight away through TIMGroupManager after SDKHelper
 * login, or opens a TextViewDialog for groups that need approval. The order in onCreate matters:
 * setDataGroup uses the title bar and the fields that the two earlier steps set.
 */
package com.quaviro.funsclub.activity.activity_letter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.TIMCallBack;
import com.tencent.TIMGroupAddOpt;
import com.tencent.TIMGroupManager;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.TextViewDialog;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclub.utils.letter.SDKHelper;

/**
 * 群申请
 */

public class GroupApplyActivity extends BaseActivity implements View.OnClickListener {

    private FansClubTitle title;
    private CustomDraweeView id_group_apply_iv;
    private TextView id_group_notification_tv;
    private TextView id_group_type_tv;
    private TextView id_group_user_count_tv;
    private Button apply_add_btn;
    private String groupId;
    private String groupName;
    private String headImg;
    private long member;
    private long maxMember;
    private TIMGroupAddOpt groupAddOptType;

    /**
     * The extra keys here must match the ones read in initView. The TIMGroupAddOpt enum travels as
     * a Serializable extra.
     */
    public static void launch(Context context, String groupId, String groupName,
                              TIMGroupAddOpt groupAddOptType, String headImg,
                              long member, long maxMember) {
        Intent intent = new Intent(context, GroupApplyActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        intent.putExtra("groupAddOptType", groupAddOptType);
        intent.putExtra("headImg", headImg);
        intent.putExtra("member", member);
        intent.putExtra("maxMember", maxMember);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_group_apply);
        // This must run before setDataGroup, which writes the group name into title.
        setTitleBar();
        initView();
        setDataGroup();
    }

    private void setTitleBar() {
        title = getTitleBar(R.id.title_layout);
        title.setLeftImageAndClick(R.drawable.title_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        id_group_apply_iv = (CustomDraweeView) findViewById(R.id.id_group_apply_iv);
        id_group_notification_tv = (TextView) findViewById(R.id.id_group_notification_tv);
        id_group_type_tv = (TextView) findViewById(R.id.id_group_type_tv);
        id_group_user_count_tv = (TextView) findViewById(R.id.id_group_user_count_tv);
        apply_add_btn = (Button) findViewById(R.id.apply_add_btn);
        // Every field that setDataGroup and onClick rely on is loaded here, so initView must run
        // before both.
        groupId = getIntent().getStringExtra("groupId");
        groupName = getIntent().getStringExtra("groupName");
        headImg = getIntent().getStringExtra("headImg");
        // A missing extra becomes 0, so the count would show "0/0".
        member = getIntent().getLongExtra("member", 0);
        maxMember = getIntent().getLongExtra("maxMember", 0);
        // If the extra is missing this is null. Then neither branch matches, the button keeps its
        // layout text, and clicking it does nothing.
        groupAddOptType = (TIMGroupAddOpt) getIntent().getSerializableExtra("groupAddOptType");
        if (TIMGroupAddOpt.TIM_GROUP_ADD_ANY == groupAddOptType) {
            apply_add_btn.setText("立即加入");
        } else if (TIMGroupAddOpt.TIM_GROUP_ADD_AUTH == groupAddOptType) {
            apply_add_btn.setText("申请加入");
        }
        apply_add_btn.setOnClickListener(this);
    }

    private void setDataGroup() {
        title.setTitleText(groupName);
        //设置验证类型
        if (TIMGroupAddOpt.TIM_GROUP_ADD_ANY == groupAddOptType) {
            id_group_type_tv.setText("任何人都可以加群");
        } else if (TIMGroupAddOpt.TIM_GROUP_ADD_AUTH == groupAddOptType) {
            id_group_type_tv.setText("需要管理员审批");
        }
        //设置人数
        id_group_user_count_tv.setText(member + "/" + maxMember);
        //设置头像
        if (!TextUtils.isEmpty(headImg)) {
            id_group_apply_iv.loadPicByUrl(headImg);
        } else {
            id_group_apply_iv.loadPicByResId(R.drawable.group_icon_nomal);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_add_btn://立即加入或者申请加入
                // Open groups join directly. Approval groups instead show a dialog, given the
                // groupId, for sending the request.
                if (TIMGroupAddOpt.TIM_GROUP_ADD_ANY == groupAddOptType) {
                    addGroupApply();
                } else if (TIMGroupAddOpt.TIM_GROUP_ADD_AUTH == groupAddOptType) {
                    TextViewDialog mTextViewDialog = new TextViewDialog(this, R.style.my_tip_dialog);
                    mTextViewDialog.setGroupId(groupId);
                    mTextViewDialog.show();
                }

                break;
        }
    }

    private void addGroupApply() {
        // The join request is sent only once SDKHelper reports a successful login, inside
        // onLoginSuccess.
        SDKHelper.doAfterLogin(new SDKHelper.LoginSuccessListener(GroupApplyActivity.this) {
            @Override
            public void onLoginSuccess() {
                // The request message is the fixed prefix plus the group id. The result comes back
                // asynchronously through the TIMCallBack.
                TIMGroupManager.getInstance().applyJoinGroup(groupId, "申请加入群" + groupId, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        //错误码code和错误描述desc，可用于定位请求失败原因
                        Log.e("PicBigFragment", "applyJoinGroup error:" + code + ":" + desc);
                        // Codes 10014 and 10013 each get their own message. Any other failure
                        // shows the raw code and description.
                        if (code == 10014) {
                            ToastUtils.showToast(GroupApplyActivity.this, "此聊天人满啦，看看别的吧~");
                        } else if (code == 10013) {
                            ToastUtils.showToast(GroupApplyActivity.this, "您已经是该群的成员");
                        } else {
                            ToastUtils.showToast(GroupApplyActivity.this, "加群失败，失败原因：" + code + ":" + desc);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        // A successful join goes straight to ChatNewActivity with the same group
                        // name, id and head image. This activity is not finished, so back returns
                        // here.
                        ChatNewActivity.launch(GroupApplyActivity.this, groupName, true, groupId, headImg);
                    }
                });
            }
        });

    }
}
