/*
 * Shows the home page for the current artist: a header with the artist's details above a pager of
 * feed tabs for all, news, an optional footprint tab, pictures and videos. newFragment creates the
 * tab fragments and keeps them in fields. The title bar, pull-to-refresh and app-bar listeners use
 * those fields to reach the tab on screen, and they map pager positions back to tab types when the
 * footprint tab is hidden. The popup grid of subscribed stars is filled by getSwitchStarInfo;
 * picking a star calls getHeaderData, which reloads the open tabs and passes the response to
 * ArtistHeaderCallback. That callback redraws the header and stores the artist id, name and
 * footprint flag. EventBus events, received between onCreate and onDestroy, reload the star list.
 */
package com.quaviro.funsclub.fragment.firstpage;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.ChooseStarActivity;
import com.quaviro.funsclub.activity.FansListActivity;
import com.quaviro.funsclub.activity.TopicListActivity;
import com.quaviro.funsclub.activity.friendwall.FriendsWallActivity;
import com.quaviro.funsclub.entity.Star;
import com.quaviro.funsclub.entity.User;
import com.quaviro.funsclub.fragment.BaseFragment;
import com.quaviro.funsclub.fragment.ContainerWithViewPagerFragment;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.BaseRequestErrorObject;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.popuwindow.FansClubPopwindow;
import com.quaviro.funsclub.ui.widget.GridViewGallery;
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
import java.util.List;

public class MainContainerFragment extends ContainerWithViewPagerFragment {
	MainPageHeaderView mMainPageHeaderView;
	User mUser;
	FansClubTitle titleBar;
	/**
	 * Each tab field is set only when newFragment builds that tab, so it stays null for a tab not
	 * yet created. That is why every use checks for null.
	 */
	AllFragment mAllFragment;
	NewsFragment mNewsFragment;
	FootPrintFragment mFootPrintFragment;
	PictureFragment mPictureFragment;
	VedioFragment mVideoFragment;
	/**
	 * Save current start id for back refresh data
	 */
	long mGlobalArtistId;
	/**
	 * A new popup is built each time the switcher opens; the left title button dismisses it
	 * instead when it is already showing.
	 */
	private FansClubPopwindow popwindow;
	/**
	 * switch star array list
	 */
	private List<Star> mList = new ArrayList<>();
	boolean showDel; // The switch star grid view you want to delete the flag
	boolean mShowFootPrint; // whether the footprint tab was added in generateTabs
	private SwipeRefreshLayout refreshLayout;

	/**
	 * The argument bundle is empty; the artist id is not passed in, and initData reads it from
	 * LoginUtils while mGlobalArtistId is still 0.
	 */
	public static MainContainerFragment newInstance() {
		MainContainerFragment fragment = new MainContainerFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregister in onDestroy, so onEventMainThread gets CommonEvents only during
		// the fragment's lifetime.
		EventBus.getDefault().register(this);
	}

	@Override
	public int inflateContentViewByLaoutId() {
		return R.layout.fragment_mainpage;
	}

	@Override
	protected Fragment newFragment(TabItem bean) {
		BaseFragment fragment = null;
		switch (bean.getType()) {
			case 0:
				mAllFragment = AllFragment.newInstance(LoginUtils.getInstance().getStarId());
				fragment = mAllFragment;
				break;
			case 1:
				mNewsFragment = NewsFragment.newInstance(LoginUtils.getInstance().getStarId());
				fragment = mNewsFragment;
				break;
			case 2:
				mFootPrintFragment = FootPrintFragment.newInstance(LoginUtils.getInstance().getStarId());
				fragment = mFootPrintFragment;
				break;
			case 3:
				mPictureFragment = PictureFragment.newInstance(LoginUtils.getInstance().getStarId());
				fragment = mPictureFragment;
				break;
			case 4:
				mVideoFragment = VedioFragment.newInstance(LoginUtils.getInstance().getStarId());
				fragment = mVideoFragment;
				break;
		}
		return fragment;
	}

	@Override
	protected ArrayList generateTabs() {
		ArrayList<TabItem> items = new ArrayList<TabItem>();
		items.add(new TabItem(0, getString(R.string.all_tab_title)));
		items.add(new TabItem(1, getString(R.string.news_tab_title)));
		// The footprint tab is shown unless "is_operated" is stored as false, so a missing key
		// counts as true. When it is hidden, tab positions shift and position 2 becomes the
		// picture tab; the switches below map the position back to the tab type.
		mShowFootPrint = SharedPreferencesHelper.getDefaultSharedPreferences().getBoolean("is_operated", true);
		if (mShowFootPrint) {
			items.add(new TabItem(2, getString(R.string.footprint_tab_title)));
		}
		items.add(new TabItem(3, getString(R.string.pic_tab_title)));
		items.add(new TabItem(4, getString(R.string.video_tab_title)));

		// The limit equals the tab count, 4 without the footprint tab or 5 with it.
		setMOffscreenPageLimit(items.size());
		return items;
	}

	@Override
	protected void generateViews() {
		mMainPageHeaderView = (MainPageHeaderView) getSpecialViewById(R.id.main_page_header);
		titleBar = (FansClubTitle) getSpecialViewById(R.id.title_bar);
		titleBar.setLeftImageAndClick(R.drawable.change_artist_selecter, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popwindow != null && popwindow.isShowing()) {
					popwindow.dismiss();
				}
				else {
					initViewPagerGridView();
				}

			}
		});
		titleBar.setRightImageAndClick(R.drawable.friend_wall_selecter, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mUser is null until a header response has arrived.
				FriendsWallActivity.launch(MainContainerFragment.this.getActivity(), FriendsWallActivity.class, mUser);
			}
		});
		titleBar.setTitleCenterClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the title scrolls the visible tab's list back to the top.
				selectClickTop();

			}
		});
		refreshLayout = (SwipeRefreshLayout) getSpecialViewById(R.id.refresh_layout);
		refreshLayout.setColorSchemeResources(R.color.c54bcde);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The header and star list are reloaded first, and only the visible tab's data is
				// reloaded after them.
				initData();
				// Position to type, e.g. with footprint hidden, position 2 becomes 3 (pictures)
				// and 3 becomes 4 (videos); positions 0 and 1 are unchanged.
				int currentItem = viewPager.getCurrentItem();
				if (!mShowFootPrint && currentItem >= 2) {
					currentItem++;
				}
				switch (currentItem) {
					case 0:
						if (mAllFragment != null) {
							mAllFragment.getPageData(false, mGlobalArtistId);
						}
						break;
					case 1:
						if (mNewsFragment != null) {
							mNewsFragment.loadData(false,mGlobalArtistId);
						}
						break;
					case 2:
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
						String mGlobalStartDate4Page = TimeUtiles.getFirstOrLastDayOfMonth(Calendar.getInstance(), format, true);
						String mGlobalEndDate4Page = TimeUtiles.getFirstOrLastDayOfMonth(Calendar.getInstance(), format, false);
						if (mFootPrintFragment != null) {
							mFootPrintFragment.getPageData(mGlobalStartDate4Page, mGlobalEndDate4Page, false, mGlobalArtistId);
						}
						break;
					case 3:
						if (mPictureFragment != null) {
							mPictureFragment.loadData(false,mGlobalArtistId);
						}
						break;
					case 4:
						if (mVideoFragment != null) {
							mVideoFragment.loadData(false,mGlobalArtistId);
						}
						break;
				}
				// The spinner is cleared as soon as the load calls return and does not wait for
				// their results.
				refreshLayout.setRefreshing(false);
			}
		});
		final AppBarLayout appBarLayout = (AppBarLayout) getSpecialViewById(R.id.appbar_layout);
		// Pull-to-refresh is enabled only when the app bar is fully expanded (offset 0) and the
		// visible tab's list reports a top of 0. Otherwise downward drags reach the list instead
		// of starting a refresh.
		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				int currentItem = viewPager.getCurrentItem();
				if (!mShowFootPrint && currentItem >= 2) {
					currentItem++;
				}
				switch (currentItem) {
					case 0:
						if (mAllFragment != null){
							if (mAllFragment.getmRecycleViewTop() == 0 && verticalOffset == 0) {
								refreshLayout.setEnabled(true);
							}
							else{
								refreshLayout.setEnabled(false);
							}
						}
						break;
					case 1:
						if (mNewsFragment != null){
							if (mNewsFragment.getmRecycleViewTop() == 0 && verticalOffset == 0) {
								refreshLayout.setEnabled(true);
							}
							else{
								refreshLayout.setEnabled(false);
							}
						}
						break;
					case 2:
						if (mFootPrintFragment != null){
							if (mFootPrintFragment.getmRecycleViewTop() == 0 && verticalOffset == 0) {
								refreshLayout.setEnabled(true);
							}
							else{
								refreshLayout.setEnabled(false);
							}
						}
						break;
					case 3:
						if (mPictureFragment != null){
							if (mPictureFragment.getmRecycleViewTop() ==0 && verticalOffset == 0) {
								refreshLayout.setEnabled(true);
							}
							else{
								refreshLayout.setEnabled(false);
							}
						}
						break;
					case 4:
						if (mVideoFragment != null){
							if (mVideoFragment.getmRecycleViewTop() == 0 && verticalOffset == 0) {
								refreshLayout.setEnabled(true);
							}
							else{
								refreshLayout.setEnabled(false);
							}
						}
						break;
					default:
						// This branch handles any other position and looks only at the app bar
						// offset.
						refreshLayout.setEnabled(verticalOffset == 0 ? true : false);
						break;
				}

			}
		});// 解决下拉刷新的时候，recyclerview滑动时，刷新布局拦截事件的bug
	}

	/**
	 * Uses the same position mapping as the refresh and offset listeners.
	 */
	private void selectClickTop() {
		int i = viewPager.getCurrentItem();
		if (!mShowFootPrint && i >= 2) {
			i++;
		}
		switch (i) {
			case 0:
				if (mAllFragment != null) {
					mAllFragment.selectRecyclerViewTop();
				}
				break;
			case 1:
				if (mNewsFragment != null) {
					mNewsFragment.selectRecyclerViewTop();
				}
				break;
			case 2:
				if (mFootPrintFragment != null) {
					mFootPrintFragment.selectRecyclerViewTop();
				}
				break;
			case 3:
				if (mPictureFragment != null) {
					mPictureFragment.selectRecyclerViewTop();
				}
				break;
			case 4:
				if (mVideoFragment != null) {
					mVideoFragment.selectRecyclerViewTop();
				}
				break;
		}
	}

	private void initViewPagerGridView() {
		// With no subscribed stars nothing opens; getSwitchStarInfo also makes the title bar
		// unclickable in that case.
		if (mList != null && mList.size() > 0) {
			popwindow = new FansClubPopwindow.Builder(getActivity()).setLayoutRes(R.layout.popwindow_switch_star).setLayoutWH(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT).createPopwin();
			final GridViewGallery mGallery = new GridViewGallery(getActivity(), mList);
			final LinearLayout mLayout = (LinearLayout) popwindow.getContentView().findViewById(R.id.linearlayout_gallery);
			popwindow.setViewClick(R.id.delete_star, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each tap flips delete mode for the grid, and the flag is reset to false
					// whenever the popup closes.
					showDel = !showDel;
					mGallery.notifyDataSetChangedStar(showDel);
				}
			});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			mLayout.addView(mGallery, params);
			ImageView btn = (ImageView) popwindow.getContentView().findViewById(R.id.modify);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ChooseStarActivity.launch(getActivity(), false);
					popwindow.dismiss();
				}
			});
			popwindow.setOutsideTouchable(false);
			popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
					params.alpha = 1f;
					getActivity().getWindow().setAttributes(params);
					// Restores full window opacity and leaves delete mode, so the next popup
					// starts in normal mode.
					showDel = false;
				}
			});
			mGallery.setmOnGridClickListener(new GridViewGallery.onGridViewItemClickListener() {
				@Override
				public void ongvItemClickListener(int i, boolean isDefault) {
					// In delete mode, only a tap on the default item still switches the artist;
					// taps on other items do nothing here.
					if (!showDel || isDefault) {
						// The index refers to mList, the same list the gallery was built from.
						mGlobalArtistId = mList.get(i).getId();
						getHeaderData(mGlobalArtistId, true);// get header data for the chosen artist
						// The chosen artist is also reported to the server so the choice is kept
						// there.
						saveCurrentStartId4Back(mGlobalArtistId);
						popwindow.dismiss();
						MobclickAgent.onEvent(getActivity(), "home_changeidol_btn");
					}
				}
			});
			popwindow.getContentView().findViewById(R.id.placeholder).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					popwindow.dismiss();
				}
			});
			popwindow.showAsDropDown(titleBar);
		}
	}

	@Override
	protected void initData() {
		// 如果外边没有传进来值就去用户信息中获取默认值
		if (this.mGlobalArtistId == 0) {
			this.mGlobalArtistId = LoginUtils.getInstance().getStarId();
		}
		// false means no tab reload from the header call and no artist re-check in the star-list
		// call.
		getHeaderData(mGlobalArtistId, false);
		getSwitchStarInfo(false);

	}

	/**
	 * get header info by artist id
	 */
	public void getHeaderData(long mArtistId, final boolean isRefreshAll) {
		// On success with isRefreshAll, every tab created so far reloads for the new artist before
		// the header is redrawn. Errors are shown only for plain loads; a failed switch stays
		// silent.
		FansClubHttpClient.getInstance().get(getActivity(), "https://api.fanhub.example/artist/show.json", new BaseHttpParams("aid", mArtistId + ""), new FansClubJsonHttpCallBack<User>(null, User.class, false) {
			@Override
			public void onGetRightResult(JSONObject object, User result) {
				if (isRefreshAll) {
					// the artist changed, so reload the open tabs for it; done before the header
					// callback, whose notifyDataChanged may rebuild the tabs, so rebuilt tabs load it too
					mGlobalArtistId = mArtistId;
					if (mAllFragment != null) {
						mAllFragment.getPageData(false, mArtistId);
					}
					if (mNewsFragment != null) {
						mNewsFragment.loadData(false, mArtistId);
					}
					if (mFootPrintFragment != null) {
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
						mFootPrintFragment.getPageData(TimeUtiles.getFirstOrLastDayOfMonth(Calendar.getInstance(), format, true), TimeUtiles.getFirstOrLastDayOfMonth(Calendar.getInstance(), format, false), false, mArtistId);
					}
					if (mPictureFragment != null) {
						mPictureFragment.loadData(false, mArtistId);
					}
					if (mVideoFragment != null) {
						mVideoFragment.loadData(false, mArtistId);
					}
				}
				// The callback is created with isRefreshAll false, so it redraws the header and
				// stores the artist without reloading the tabs a second time.
				new ArtistHeaderCallback(MainContainerFragment.this, null, User.class, false, mArtistId, false).onGetRightResult(object, result);
				// This replaces the value the callback set, and becomes null when the result is
				// null.
				mUser = result;
			}

			@Override
			public void onRequestError(BaseRequestErrorObject errorObject) {
				if (!isRefreshAll) {
					ToastUtils.showToast(getActivity(), errorObject.getMsg());
				}
			}
		});
	}

	/**
	 * get user all star info
	 */
	public void getSwitchStarInfo(final boolean isResume) {
		// Requests up to 1000 subscribed stars for the logged-in user; the list is read from the
		// "list" key.
		FansClubHttpClient.getInstance().get(getActivity(), "https://api.fanhub.example/star/user/sub/artists.json", new BaseHttpParams("uid", "" + LoginUtils.getInstance().getLoginUserId()).add("size", "1000"),
				new FansClubJsonHttpCallBack<Star>("list", Star.class, true) {
					@Override
					public void onGetRightListResult(JSONObject object, List<Star> objects) {
						if (objects != null) {
							// A null list leaves the old mList and title bar state untouched.
							mList = objects;
							if (mList.size() > 0) {
								if (titleBar != null) {
									titleBar.setClickable(true);
								}
								// This runs only after a GET_ARTIST_LIST event. If the current
								// artist is no longer subscribed, the first entry becomes the
								// current artist.
								if (isResume) {
									// keep the current star if it is still subscribed, otherwise fall back to the first one
									boolean flag = false;
									// Example: current id 7 with subscribed ids 3 and 7 keeps 7;
									// with ids 3 and 5 it switches to 3, the first entry.
									for (Star star : mList) {
										if (star.getId() == mGlobalArtistId) {
											flag = true;
											break;
										}
									}
									if (flag) {
										getHeaderData(mGlobalArtistId, true);
									}
									else {
										if (mList.size() > 0) {
											getHeaderData(mList.get(0).getId(), true);
										}
									}
								}
							}
							else {
								if (titleBar != null) {
									titleBar.setClickable(false);
								}
							}
						}
					}

					@Override
					public void onRequestError(BaseRequestErrorObject errorObject) {
						// Star-list failures are always shown, unlike header failures during a
						// switch.
						ToastUtils.showToast(getActivity(), errorObject.getMsg());
					}
				});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The popup is dismissed here so it does not outlive the fragment.
		if (popwindow != null) {
			popwindow.dismiss();
		}
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Save the current artist id on the server
	 *
	 * @param mArtistId
	 */
	public void saveCurrentStartId4Back(long mArtistId) {

		// The response is only passed to the base callback, and no error handler is overridden, so
		// the result is not used here.
		FansClubHttpClient.getInstance().get(getActivity(), "https://api.fanhub.example/artist/change.json", new BaseHttpParams("aid", "" + mArtistId), new FansClubJsonHttpCallBack<User>(null, User.class, false) {
			@Override
			public void onGetRightResult(JSONObject object, User result) {
				super.onGetRightResult(object, result);
			}
		});
	}

	public void onEventMainThread(CommonEvents event) {
		// Prefixing with "" turns a null result into the text "null", so neither branch matches
		// it. The first name is matched ignoring case; the second must match exactly.
		if ("GET_ARTIST_LIST".equalsIgnoreCase("" + event.getEventsResult())) {
			getSwitchStarInfo(true);
		}
		else if ("artistInfoRefresh".equals("" + event.getEventsResult())) {
			getSwitchStarInfo(false);
		}
	}

	/**
	 * Applies an artist response to the fragment: header views, title, shared login state, the
	 * stored footprint flag and, when isRefreshAll is set, a reload of every created tab.
	 * getHeaderData calls it directly rather than passing it to the HTTP client.
	 */
	static class ArtistHeaderCallback extends FansClubJsonHttpCallBack<User> {

		final MainContainerFragment fragment;

		final long artistId;

		final boolean isRefreshAll;

		ArtistHeaderCallback(MainContainerFragment fragment, String key, Class clazz, boolean isList, long artistId, boolean isRefreshAll) {
			super(key, clazz, isList);
			this.fragment = fragment;
			this.artistId = artistId;
			this.isRefreshAll = isRefreshAll;
		}

		@Override
		public void onGetRightResult(JSONObject jo, final User result) {
			super.onGetRightResult(jo, result);
			if (result != null) {
				// Topic and fan counts are turned into strings for the header.
				fragment.mMainPageHeaderView.refreshHeader(result.getBgImg(), result.getHeadImg(), result.getName(), result.getTopicCount() + "", result.getFansCount() + "");
				fragment.mMainPageHeaderView.setViewClick(R.id.fansNum, v -> FansListActivity.launch(fragment.getActivity(), FansListActivity.class));
				fragment.mMainPageHeaderView.setViewClick(R.id.fans_desc, v -> FansListActivity.launch(fragment.getActivity(), FansListActivity.class));
				// Copies the operated flag and id from the response onto the user object returned
				// by LoginUtils.
				User user = LoginUtils.getInstance().getLoginUserContent();
				user.setOperated(result.isOperated());
				user.setId(result.getId());
				fragment.mUser = result;

				fragment.titleBar.setTitleText(result.getName());
				// generateTabs reads this flag the next time the tabs are built to decide whether
				// the footprint tab appears.
				SharedPreferencesHelper.getDefaultEditor().putBoolean("is_operated", result.isOperated()).commit();
				fragment.mGlobalArtistId = artistId;
				// Tabs created after this point take their star id from LoginUtils, so they start
				// with this artist.
				LoginUtils.getInstance().setStarId(artistId);
				LoginUtils.getInstance().setStarName(result.getName());
				// The topic list reads the star id from LoginUtils when tapped, not the artistId
				// captured here.
				fragment.mMainPageHeaderView.setViewClick(R.id.topic_desc, v -> TopicListActivity.launch(fragment.getActivity(),
						LoginUtils.getInstance().getStarId(), result.isSubscibed(), result.getName()));
				fragment.mMainPageHeaderView.setViewClick(R.id.topicNum, v -> TopicListActivity.launch(fragment.getActivity(),
						LoginUtils.getInstance().getStarId(), result.isSubscibed(), result.getName()));
				// Without this flag the tabs keep their current data; getHeaderData does the
				// reload itself before calling in.
				if (isRefreshAll) {
					if (fragment.mAllFragment != null) {
						fragment.mAllFragment.getPageData(false, artistId);
					}
					SimpleDateFormat df_day = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
					String startTime = TimeUtiles.getFirstOrLastDayOfMonth(Calendar.getInstance(), df_day, true);
					String endTime = TimeUtiles.getFirstOrLastDayOfMonth(Calendar.getInstance(), df_day, false);
					if (fragment.mFootPrintFragment != null) {
						fragment.mFootPrintFragment.getPageData(startTime, endTime, false, artistId);
					}

					if (fragment.mNewsFragment != null) {
						fragment.mNewsFragment.loadData(false, artistId);
					}
					if (fragment.mPictureFragment != null) {
						fragment.mPictureFragment.loadData(false, artistId);
					}
					if (fragment.mVideoFragment != null) {
						fragment.mVideoFragment.loadData(false, artistId);
					}
				}
				// Runs last, after the star id and footprint flag are stored, and passes on the
				// artist's operated flag.
				fragment.notifyDataChanged(result.isOperated());
			}
		}
	}
}
