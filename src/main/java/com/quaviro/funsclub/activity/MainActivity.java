/*
 * Hosts four tab fragments in one container. onCreate reuses any fragment the FragmentManager
 * restored under a tab's tag, and wires each tab view to log an analytics event and call showTab.
 * It then shows the home tab, starts MessageService, and logs into IM if the user is logged in.
 * showTab creates each fragment on first use and leaves only the chosen one visible.
 */
package com.quaviro.funsclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.quaviro.funsclub.MessageService;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.fragment.AllGroupFragment;
import com.quaviro.funsclub.fragment.FindFragment;
import com.quaviro.funsclub.fragment.firstpage.MainContainerFragment;
import com.quaviro.funsclub.fragment.firstpage.MyInfoFragment;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.letter.SDKHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 主页面：底部四个标签 首页 / 发现 / 聊天 / 我的
 */
public class MainActivity extends BaseActivity {

    /**
     * Points to the most recently created MainActivity; onDestroy clears it only while it still
     * points to this one, so a newer instance is not wiped.
     */
    public static MainActivity instance;

    private static final int TAB_HOME = 0;
    private static final int TAB_FIND = 1;
    private static final int TAB_CHAT = 2;
    private static final int TAB_MYPAGE = 3;

    /**
     * TAB_IDS, TAB_EVENTS and the TAB_ constants share indices: index 2 is the chat view, the
     * "bottomtab_chat" event and that fragment's tag.
     */
    private static final int[] TAB_IDS = {R.id.main_tab_home, R.id.main_tab_find, R.id.main_tab_chat, R.id.main_tab_mypage};
    private static final String[] TAB_EVENTS = {"bottomtab_home", "bottomtab_find", "bottomtab_chat", "bottomtab_mypage"};

    private Fragment[] mFragments = new Fragment[TAB_IDS.length];
    /**
     * -1 means no tab is shown yet, so the first showTab(TAB_HOME) never returns early.
     */
    private int mCurrentTab = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int tab = i;
            // After recreation the FragmentManager brings back the fragments it already had, and
            // finding them by tag keeps showTab from adding a second copy.
            mFragments[i] = getSupportFragmentManager().findFragmentByTag(TAB_EVENTS[i]);
            findViewById(TAB_IDS[i]).setOnClickListener(v -> {
                MobclickAgent.onEvent(MainActivity.this, TAB_EVENTS[tab]);
                showTab(tab);
            });
        }
        showTab(TAB_HOME);
        startService(new Intent(this, MessageService.class));
        // 每条进入主界面的路径（登录、重启）都在这里登录聊天
        if (LoginUtils.getInstance().isLogined()) {
            SDKHelper.timLogin(null);
        }
    }

    private Fragment newTabFragment(int tab) {
        switch (tab) {
            case TAB_FIND:
                return FindFragment.newInstance();
            case TAB_CHAT:
                return AllGroupFragment.newInstance();
            case TAB_MYPAGE:
                return MyInfoFragment.newInstance();
            default:
                // default covers TAB_HOME and any other index.
                return MainContainerFragment.newInstance();
        }
    }

    /**
     * 切换标签：页面只创建一次，切换时隐藏和显示
     */
    private void showTab(int tab) {
        // A tap on the current tab changes nothing here, though the click listener has already
        // logged its event.
        if (tab == mCurrentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            if (i != tab && mFragments[i] != null) {
                transaction.hide(mFragments[i]);
            }
        }
        if (mFragments[tab] == null) {
            mFragments[tab] = newTabFragment(tab);
            transaction.add(R.id.main_container, mFragments[tab], TAB_EVENTS[tab]);
        } else {
            transaction.show(mFragments[tab]);
        }
        transaction.commit();
        for (int i = 0; i < TAB_IDS.length; i++) {
            View tabView = findViewById(TAB_IDS[i]);
            tabView.setSelected(i == tab);
        }
        mCurrentTab = tab;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
