/*
 * Hosts a four-tab pager of friend-wall lists below a collapsible header that shows a user's
 * images, name, topic count and fans count. The parent container builds the pages by calling
 * generateTabs for the tab items and newFragment for each item. newFragment keeps a reference to
 * every child it creates, so the refresh paths can reach each list later. A swipe refresh calls
 * getHeaderData, which fetches the artist's user record, redraws the header and reloads all four
 * lists. Lists also reload on EventBus events, which are received between onCreateView and
 * onDestroy, and on certain activity results.
 */
package com.quaviro.funsclub.fragment.friendwall;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.FansListActivity;
import com.quaviro.funsclub.activity.TopicListActivity;
import com.quaviro.funsclub.activity.friendwall.ReleaseStatusActivity;
import com.quaviro.funsclub.entity.User;
import com.quaviro.funsclub.fragment.BaseFragment;
import com.quaviro.funsclub.fragment.ContainerWithViewPagerFragment;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.widget.MainPageHeaderView;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclublib.event.CommonEvents;
import com.quaviro.funsclublib.event.EventBus;

import java.util.ArrayList;

/**
 * 粉友墙头部
 */
public class FriendsWallFragment extends ContainerWithViewPagerFragment {

    /**
     * Looked up in generateViews, so initHeadView only works after generateViews has run.
     */
    private MainPageHeaderView mMainPageHeaderView;
    private User mUser;
    private SwipeRefreshLayout refreshLayout;
    private FriendWallAllFragment mFriendWallAllFragment;
    private FriendWallFollowtFragment mFriendWallFollowtFragment;
    private FriendWallHotFragment mFriendWallHotFragment;
    private FriendWallEssenceFragment mFriendWallEssenceFragment;

    /**
     * The user is held in a field, not in the bundle. initData draws the header only when it is
     * set.
     */
    public static FriendsWallFragment newInstance(User user) {
        FriendsWallFragment fragment = new FriendsWallFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        fragment.mUser = user;
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy. While registered, CommonEvents reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Leaves mUser null, so no header is drawn until getHeaderData gets a result.
     */
    public static FriendsWallFragment newInstance() {
        FriendsWallFragment fragment = new FriendsWallFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int inflateContentViewByLaoutId() {
        return R.layout.fragment_friends_wall;
    }

    /**
     * The types 0 to 3 are the keys newFragment switches on. Their order is the page order that
     * the offset listener matches against viewPager.getCurrentItem().
     */
    @Override
    protected ArrayList generateTabs() {
        ArrayList<TabItem> items = new ArrayList<>();
        items.add(new TabItem(0, getString(R.string.friend_all_tab_title)));
        items.add(new TabItem(1, getString(R.string.friend_follow_tab_title)));
        items.add(new TabItem(2, getString(R.string.friend_hot_tab_title)));
        items.add(new TabItem(3, getString(R.string.friend_essence_tab_title)));
        return items;
    }

    /**
     * Each call overwrites the stored reference for that tab type. A type outside 0 to 3 returns
     * null.
     */
    @Override
    protected Fragment newFragment(TabItem bean) {
        BaseFragment baseFragment = null;
        switch (bean.getType()) {
            case 0:
                mFriendWallAllFragment = FriendWallAllFragment.newInstance();
                baseFragment = mFriendWallAllFragment;
                break;
            case 1:
                mFriendWallFollowtFragment = FriendWallFollowtFragment.newInstance();
                baseFragment = mFriendWallFollowtFragment;
                break;
            case 2:
                mFriendWallHotFragment = FriendWallHotFragment.newInstance();
                baseFragment = mFriendWallHotFragment;
                break;
            case 3:
                mFriendWallEssenceFragment = FriendWallEssenceFragment.newInstance();
                baseFragment = mFriendWallEssenceFragment;
                break;
            default:
                break;
        }
        return baseFragment;
    }

    @Override
    protected void generateViews() {
        mMainPageHeaderView = (MainPageHeaderView) getSpecialViewById(R.id.main_page_header);
        refreshLayout = (SwipeRefreshLayout) getRootView().findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.c54bcde);
        // A swipe reloads the header first. The list reloads and the end of the spinner happen in
        // the request callback.
        refreshLayout.setOnRefreshListener(() -> {
            getHeaderData();
        });

        AppBarLayout appBarLayout = (AppBarLayout) getRootView().findViewById(R.id.appbar_layout);
        FansClubTitle titleBar = (FansClubTitle) getRootView().findViewById(R.id.title_bar);
        titleBar.setLeftImageAndClick(R.drawable.title_back_selector, v -> getActivity().finish());
        titleBar.setRightImageAndClick(R.drawable.friend_wall_release_selecter, v -> {
            MobclickAgent.onEvent(getActivity(), "fwall_edit_btn");
            ReleaseStatusActivity.launch(getActivity(), ReleaseStatusActivity.class);
        });
        titleBar.setTitleText(getString(R.string.friend_wall_title));
        // There are four tabs, so a limit of 4 puts no page outside the offscreen range.
        setMOffscreenPageLimit(4);

        // pull-to-refresh only when the header is fully expanded and the current list is at its top
        appBarLayout.addOnOffsetChangedListener((appBarLayout1, verticalOffset) -> {
            // verticalOffset is 0 only when the header is fully expanded. If the header is
            // collapsed by 50 px, the offset is -50, which disables refresh even when the list is
            // at its top. If the current page's child has not been created, the enabled state is
            // left as it was.
            int pos = viewPager.getCurrentItem();
            switch (pos) {
                case 0:
                    if (mFriendWallAllFragment != null) {
                        if (mFriendWallAllFragment.getmRecycleViewTop() == 0 && verticalOffset == 0)
                            refreshLayout.setEnabled(true);
                        else refreshLayout.setEnabled(false);
                    }
                    break;
                case 1:
                    if (mFriendWallFollowtFragment != null) {
                        if (mFriendWallFollowtFragment.getmRecycleViewTop() == 0 && verticalOffset == 0)
                            refreshLayout.setEnabled(true);
                        else refreshLayout.setEnabled(false);
                    }
                    break;
                case 2:
                    if (mFriendWallHotFragment != null) {
                        if (mFriendWallHotFragment.getmRecycleViewTop() == 0 && verticalOffset == 0)
                            refreshLayout.setEnabled(true);
                        else refreshLayout.setEnabled(false);
                    }
                    break;
                case 3:
                    if (mFriendWallEssenceFragment != null) {
                        if (mFriendWallEssenceFragment.getmRecycleViewTop() == 0 && verticalOffset == 0)
                            refreshLayout.setEnabled(true);
                        else refreshLayout.setEnabled(false);
                    }
                    break;
            }
        });
    }


    @Override
    protected void initData() {
        if (mUser != null) {
            initHeadView(mUser);
        }
    }

    /**
     * 初始化头部
     */
    private void initHeadView(User user) {
        // The counts become strings by concatenation; for example, a topic count of 12 becomes
        // "12".
        mMainPageHeaderView.refreshHeader(user.getBgImg(),
                user.getHeadImg(),
                user.getName(), "" + user.getTopicCount(), "" + user.getFansCount());
        mMainPageHeaderView.getmSubscribArtist().setVisibility(View.GONE);
        // The fans number and its label both open the fans list. The topic number and its label
        // open the topic list for the star id and name held by LoginUtils.
        mMainPageHeaderView.setViewClick(R.id.fansNum, v -> FansListActivity.launch(getActivity(), FansListActivity.class));
        mMainPageHeaderView.setViewClick(R.id.fans_desc, v -> FansListActivity.launch(getActivity(), FansListActivity.class));
        mMainPageHeaderView.setViewClick(R.id.topic_desc, v -> {
            TopicListActivity.launch(getActivity(), LoginUtils.getInstance().getStarId(), true,
                    LoginUtils.getInstance().getStarName());
        });

        mMainPageHeaderView.setViewClick(R.id.topicNum, v -> {
            TopicListActivity.launch(getActivity(), LoginUtils.getInstance().getStarId(), true,
                    LoginUtils.getInstance().getStarName());
        });
    }

    public void getHeaderData() {
        // The request is keyed by the star id from LoginUtils. The callback is built with
        // User.class, so the response is parsed into a User.
        FansClubHttpClient.getInstance().get(getActivity(), "https://fapi.example/artist/show.json",
                new BaseHttpParams("aid", "" + LoginUtils.getInstance().getStarId()), new FansClubJsonHttpCallBack<User>(null, User.class, false) {
                    @Override
                    public void onGetRightResult(JSONObject object, User result) {
                        // The header is redrawn only for a non-null result, but the lists reload
                        // and the spinner stops in either case.
                        super.onGetRightResult(object, result);
                        if (result != null) {
                            initHeadView(result);
                        }
                        refreshLoad();
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // This clears the refreshing state a second time, so the spinner stops on
                        // this path as well as in onGetRightResult.
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Sends loadData(false) to each of the four children stored by newFragment.
     */
    private void refreshLoad() {
        mFriendWallAllFragment.loadData(false);
        mFriendWallFollowtFragment.loadData(false);
        mFriendWallHotFragment.loadData(false);
        mFriendWallEssenceFragment.loadData(false);
    }

    public void onEventMainThread(CommonEvents event) {
        if (this != null) {
            // Concatenating with "" turns a null result into "null", so the comparison never
            // dereferences null; matching ignores case. "friendsWallRefresh" reloads every tab,
            // while "friendsWallAllRefresh" reloads only the first.
            if ("friendsWallRefresh".equalsIgnoreCase("" + event.getEventsResult())) {
                refreshLoad();
            } else if ("friendsWallAllRefresh".equalsIgnoreCase("" + event.getEventsResult())) {
                mFriendWallAllFragment.loadData(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results with request code 1001 or 1002 act here. They reload the all,
        // follow and hot lists, and leave the essence list as it is.
        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == 1001 || requestCode == 1002) {
                mFriendWallAllFragment.loadData(false);
                mFriendWallFollowtFragment.loadData(false);
                mFriendWallHotFragment.loadData(false);
            }
        }
    }
}
