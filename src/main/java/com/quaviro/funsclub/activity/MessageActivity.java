/*
 * Message center menu: four rows open MessageListActivity with the type "Notify", "Like", "Follow"
 * or "Comment". The letter row opens the recent conversations only once SDKHelper.doAfterLogin
 * calls back its success hook.
 */
package com.quaviro.funsclub.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.activity_letter.RecentActivity;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.utils.letter.SDKHelper;

/**
 * 消息中心：系统通知、赞、关注、评论四类消息列表，以及私信会话
 */
public class MessageActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        FansClubTitle title = getTitleBar(R.id.title_layout);
        title.setTitleText("消息");
        title.setLeftImageAndClick(R.drawable.title_back_selector, v -> finish());
        findViewById(R.id.message_notify).setOnClickListener(v -> MessageListActivity.launch(this, MessageListActivity.class, "Notify"));
        findViewById(R.id.message_like).setOnClickListener(v -> MessageListActivity.launch(this, MessageListActivity.class, "Like"));
        findViewById(R.id.message_follow).setOnClickListener(v -> MessageListActivity.launch(this, MessageListActivity.class, "Follow"));
        findViewById(R.id.message_comment).setOnClickListener(v -> MessageListActivity.launch(this, MessageListActivity.class, "Comment"));
        // The launch sits inside onLoginSuccess, so RecentActivity opens only when SDKHelper calls
        // that method; a click alone does not open it.
        findViewById(R.id.message_letter).setOnClickListener(v -> SDKHelper.doAfterLogin(new SDKHelper.LoginSuccessListener(this) {
            @Override
            public void onLoginSuccess() {
                RecentActivity.launch(MessageActivity.this, RecentActivity.class);
            }
        }));
    }
}
