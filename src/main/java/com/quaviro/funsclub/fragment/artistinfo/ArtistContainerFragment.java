/*
 * Shows an artist's main page: a header filled from a network request, and a tab pager whose child
 * fragments each load content for the same artist id. The id set in newInstance is kept in the
 * arguments and read back in onCreate. It is then passed to every child fragment and to the header
 * request. generateTabs decides the tab list and newFragment builds and keeps each child. The
 * pull-to-refresh handler reloads the header and then the child on the current page, mapping the
 * page position back to a tab type because the footprint tab may be absent.
 */
package com.quaviro.funsclub.fragment.artistinfo;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.FansListActivity;
import com.quaviro.funsclub.activity.TopicListActivity;
import com.quaviro.funsclub.activity.friendwall.FriendsWallActivity;
import com.quaviro.funsclub.activity.video_pic_folder.VedioFolderFragment;
import com.quaviro.funsclub.entity.Star;
import com.quaviro.funsclub.entity.User;
import com.quaviro.funsclub.fragment.ContainerWithViewPagerFragment;
import com.quaviro.funsclub.fragment.firstpage.AllFragment;
import com.quaviro.funsclub.fragment.firstpage.FootPrintFragment;
import com.quaviro.funsclub.fragment.firstpage.NewsFragment;
import com.quaviro.funsclub.fragment.firstpage.PictureFragment;
import com.quaviro.funsclub.fragment.firstpage.VedioFragment;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.widget.MainPageHeaderView;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.event.CommonEvents;
import com.quaviro.funsclublib.event.EventBus;
import com.quaviro.funsclublib.utils.SharedPreferencesHelper;
import com.quaviro.funsclublib.utils.TimeUtiles;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * @description 艺人主页fragment
 */
public class ArtistContainerFragment extends ContainerWithViewPagerFragment {

	public long mAid;

	FansClubTitle titleBar;

	MainPageHeaderView mMainPageHeaderView;

	private SwipeRefreshLayout refreshLayout;

	private LinearLayout mLayout;

	private AllFragment mAllFragment;

	private NewsFragment mNewsFragment;

	private FootPrintFragment mFootPrintFragment;

	private PictureFragment mPictureFragment;

	private VedioFragment mVideoFragment;

	private VedioFolderFragment mVideoFolderFragment;

	/**
	 * Null until the header request succeeds, so the friend-wall button passes null if tapped
	 * before then.
	 */
	User mUser;

	boolean mShowFootPrint; // whether the footprint tab was added in generateTabs

	/**
	 * The id is written both to the arguments and to the field; onCreate rereads the arguments, so
	 * the id survives the fragment being recreated.
	 */
	public static ArtistContainerFragment newInstance(long aid) {
		ArtistContainerFragment artistFragment = new ArtistContainerFragment();
		Bundle bundle = new Bundle();
		bundle.putLong("aid", aid);
		artistFragment.setArguments(bundle);
		artistFragment.mAid = aid;
		return artistFragment;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAid = getArguments().getLong("aid", mAid);
	}

	@Override
	public int inflateContentViewByLaoutId() {
		return R.layout.fragment_artist_mainpage;
	}

	@Override
	protected Fragment newFragment(TabItem bean) {
		// The tab type, not the page position, selects the child. Each created child is kept in a
		// field so the refresh handler can reach it, and an unknown type yields null.
		switch (bean.getType()) {
			// 综合
			case 0:
				mAllFragment = AllFragment.newInstance(mAid);
				return mAllFragment;
			case 1:
				mNewsFragment = NewsFragment.newInstance(mAid);
				return mNewsFragment;
			case 2:
				mFootPrintFragment = FootPrintFragment.newInstance(mAid);
				return mFootPrintFragment;
			case 3:
				mPictureFragment = PictureFragment.newInstance(mAid);
				return mPictureFragment;
			case 4:
				mVideoFragment = VedioFragment.newInstance(mAid);
				return mVideoFragment;
			default:
				return null;
		}
	}

	@Override
	protected ArrayList generateTabs() {
		ArrayList<TabItem> mList = new ArrayList<>();
		mList.add(new TabItem(0, getString(R.string.all_tab_title)));
		mList.add(new TabItem(1, getString(R.string.news_tab_title)));
		// The footprint tab (type 2) is added only when the stored flag is true, and a missing
		// flag counts as true.
		boolean op = SharedPreferencesHelper.getDefaultSharedPreferences().getBoolean("is_operated", true);
		mShowFootPrint = op;
		if (op) {
			mList.add(new TabItem(2, getString(R.string.footprint_tab_title)));
		}
		mList.add(new TabItem(3, getString(R.string.pic_tab_title)));
		mList.add(new TabItem(4, getString(R.string.video_tab_title)));
		// The offscreen limit equals the tab count, so every page stays created and the kept child
		// references stay live while paging.
		setMOffscreenPageLimit(mList.size());
		return mList;
	}

	@Override
	protected void generateViews() {
		titleBar = (FansClubTitle) getSpecialViewById(R.id.title_bar);
		titleBar.setLeftImageAndClick(R.drawable.title_back_selector, v -> getActivity().finish());
		titleBar.setRightImageAndClick(R.drawable.friend_wall_selecter, v -> FriendsWallActivity.launch(getActivity(), FriendsWallActivity.class, mUser));
		mMainPageHeaderView = (MainPageHeaderView) getSpecialViewById(R.id.main_page_header);

		refreshLayout = (SwipeRefreshLayout) getSpecialViewById(R.id.refresh_layout);
		refreshLayout.setColorSchemeResources(R.color.c54bcde);
		refreshLayout.setOnRefreshListener(() -> {
			initData();
			int i = viewPager.getCurrentItem();
			// When the footprint tab is hidden, positions from 2 up map to a type one higher. With
			// tabs 0,1,3,4, position 2 becomes type 3 and position 3 becomes type 4.
			if (!mShowFootPrint && i >= 2) {
				i++;
			}
			switch (i) {
				case 0:
					if (mAllFragment != null) {
						mAllFragment.getPageData(false, mAid);
					}
					break;
				case 2:
					String mGlobalStartDate4Page =null;
					String mGlobalEndDate4Page=null;
					// The footprint child gets the first and last day of the current month as
					// yyyy-MM-dd strings.
					SimpleDateFormat newDf = new SimpleDateFormat("yyyy-MM-dd");
					mGlobalStartDate4Page = TimeUtiles.getFirstOrLastDayOfMonth(Calendar.getInstance(), newDf, true);
					mGlobalEndDate4Page = TimeUtiles.getFirstOrLastDayOfMonth(Calendar.getInstance(), newDf, false);
					if (mFootPrintFragment != null) {
						mFootPrintFragment.getPageData(mGlobalStartDate4Page, mGlobalEndDate4Page, false, mAid);
					}
					break;
				case 1:
					if (mNewsFragment != null) {
						mNewsFragment.loadData(false, mAid);
					}
					break;
				case 3:
					if (mPictureFragment != null) {
						mPictureFragment.loadData(false, mAid);
					}
					break;

				case 4:
					if (mVideoFragment != null) {
						mVideoFragment.loadData(false, mAid);
					}
					break;
				default:
					break;
			}
			// The spinner is cleared right after the loads are started, not when they finish.
			refreshLayout.setRefreshing(false);

		});
		AppBarLayout appBarLayout = (AppBarLayout) getSpecialViewById(R.id.appbar_layout);
		appBarLayout.addOnOffsetChangedListener((appBarLayout1, verticalOffset) -> {
			// Pull-to-refresh is enabled only while the app bar offset is 0, that is while the
			// header is fully expanded.
			refreshLayout.setEnabled(verticalOffset == 0);
		});

		
	}

	@Override
	protected void initData() {
		// Loads just the header; the refresh handler also calls this before reloading the current
		// child.
		getHeaderData(mAid);
	}

	public void getHeaderData(long mArtistId) {
		// The artist id is sent as the aid string parameter, and the response is parsed into a
		// User.
		BaseHttpParams params = new BaseHttpParams("aid", "" + mArtistId);
		FansClubHttpClient.getInstance().get(getActivity(), "https://fapi.artist-host.example/artist/show.json", params, new FansClubJsonHttpCallBack<User>(null, User.class, false) {
			@Override
			public void onGetRightResultEmpty() {
				super.onGetRightResultEmpty();
				ToastUtils.showToast(getActivity(), "没有获取到信息");
			}

			@Override
			public void onGetRightResult(JSONObject object, User result) {
				super.onGetRightResult(object, result);
				// A null result leaves the header, title and mUser unchanged.
				if (result != null) {
					mMainPageHeaderView.refreshHeader(result.getBgImg(), result.getHeadImg(), result.getName(), result.getTopicCount() + "", result.getFansCount() + "");
					// 跳转粉丝列表页面
					mMainPageHeaderView.setViewClick(R.id.fansNum, v -> FansListActivity.launch(getActivity(), FansListActivity.class));
					mMainPageHeaderView.setViewClick(R.id.fans_desc, v -> FansListActivity.launch(getActivity(), FansListActivity.class));
					// 跳转主题列表页面
					mMainPageHeaderView.setViewClick(R.id.topic_desc, v -> TopicListActivity.launch(getActivity(), Long.valueOf(result.getId()), result.isSubscibed(), result.getName()));
					mMainPageHeaderView.setViewClick(R.id.topicNum, v -> TopicListActivity.launch(getActivity(), Long.valueOf(result.getId()), result.isSubscibed(), result.getName()));
					// 关注按钮状态
					if (result.isSubscibed()) {
						// The subscribe button shows only for an artist the user has not
						// subscribed to.
						mMainPageHeaderView.setViewVisible(R.id.subscrib_artist, View.GONE);
					} else {
						mMainPageHeaderView.setViewVisible(R.id.subscrib_artist, View.VISIBLE);
					}
					// The click is bound whether or not the button is visible; the id is the
					// string from the response.
					mMainPageHeaderView.setViewClick(R.id.subscrib_artist, v -> subscribArtist(result.getId()));
					
					
					// Stored only on a non-null result; the friend-wall button in the title bar
					// reads it.
					mUser = result;
					// 设置标题
					titleBar.setTitleText(result.getName());
				}
			}
		});
	}

	/**
	 * Builds a Star for the id with status false and asks it to change its subscription.
	 * Long.valueOf throws NumberFormatException if the id string is not a whole number.
	 */
	public void subscribArtist(String aid) {
		Star star = new Star();
		star.setId(Long.valueOf(aid));
		star.setSubStatus(false);
		star.changeSubStatus(getActivity(), new FansClubJsonHttpCallBack(null, null) {
			@Override
			public void onGetRightResult(JSONObject object, Object result) {
				// On success the button is hidden and an artistInfoRefresh event is posted on the
				// shared event bus for any registered listeners.
				mMainPageHeaderView.setViewVisible(R.id.subscrib_artist, View.GONE);
				EventBus.getDefault().post(new CommonEvents<>("artistInfoRefresh"));
			}
		});
	}

}
