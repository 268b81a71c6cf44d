/*
 * Hosts one friends-wall fragment for the User passed in the "user" extra. It forwards every
 * activity result to that fragment so the fragment can handle actions it started through this
 * activity.
 */
package com.quaviro.funsclub.activity.friendwall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.entity.User;
import com.quaviro.funsclub.fragment.friendwall.FriendsWallFragment;

/**
 * 粉友墙：艺人头部加上 全部 / 关注 / 热门 / 精华 四个动态列表
 */
public class FriendsWallActivity extends BaseActivity {

    private FriendsWallFragment mFriendsWallFragment;

    /**
     * Stores the user under the "user" key that onCreate reads back; to is the activity class to
     * start.
     */
    public static void launch(Activity from, Class<?> to, User user) {
        Intent intent = new Intent(from, to);
        intent.putExtra("user", user);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_wall);
        // A missing extra gives null from getSerializableExtra, and that null is passed on to the
        // fragment.
        mFriendsWallFragment = FriendsWallFragment.newInstance((User) getIntent().getSerializableExtra("user"));
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_main, mFriendsWallFragment).commit();
    }

    /**
     * 列表里的转发、评论由本页面发起，结果交给粉友墙刷新列表
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mFriendsWallFragment.onActivityResult(requestCode, resultCode, data);
    }
}
