/*
 * Hosts MyPersonInfoStatusFragment for a UserDetail that arrives through the launching intent,
 * under a title bar whose back button closes the screen. launch stores the detail under "result",
 * and onCreate reads it back, builds the fragment into my_status_fl and logs an analytics event.
 * Activity results are passed on to that fragment.
 */
package com.quaviro.funsclub.activity.activity_myinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.entity.UserDetail;
import com.quaviro.funsclub.fragment.personinfo.MyPersonInfoStatusFragment;
import com.quaviro.funsclub.ui.FansClubTitle;

public class MyStatusActivity extends BaseActivity {
    MyPersonInfoStatusFragment fragment;
    UserDetail mUserDetail;

    public static void launch(Context from, UserDetail result) {
        Intent intent = new Intent(from, MyStatusActivity.class);
        // The detail travels as a Serializable extra, and the key "result" must match the key read
        // in onCreate.
        intent.putExtra("result", result);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_status);
        setTitleBar();
        mUserDetail = (UserDetail) getIntent().getSerializableExtra("result");
        fragment = MyPersonInfoStatusFragment.newInstance(mUserDetail);
        getSupportFragmentManager().beginTransaction().replace(R.id.my_status_fl, fragment, "MyStatusActivity").commit();
        MobclickAgent.onEvent(MyStatusActivity.this, "mypage_state_list");
    }

    private void setTitleBar() {
        FansClubTitle titleBar = (FansClubTitle) findViewById(R.id.title_bar);
        titleBar.setTitleText(getString(R.string.my_status_title));
        titleBar.setLeftImageAndClick(R.drawable.title_back_selector, v -> finish());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the hosted fragment; fragment is assigned in onCreate, which
        // runs before any result is delivered.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

}
