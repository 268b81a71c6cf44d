/*
 * Shows one trace: a header with title, cover image, tags, time and view count, plus a two-page
 * pager whose tab titles carry the comment and like counts. loadData starts three request chains.
 * The detail request feeds the header, the tab counts and the like button. The liker request fills
 * the second page. The comment chain fetches pinned comments, then hot comments, then the latest
 * ones, and merges them into the first page. Pinning, unpinning, comment likes, new replies and
 * refresh events rerun only the comment chain, while a delete reruns loadData. mCommentCount and
 * mLikeCount are shared numeric strings, and refreshTabTitle must run after either changes.
 */
package com.quaviro.funsclub.activity.activity_detail;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.activity.ReportFansActivity;
import com.quaviro.funsclub.activity.activity_myinfo.PersonInfoActivity;
import com.quaviro.funsclub.activity.friendwall.PicBigActivity;
import com.quaviro.funsclub.adapter.StatusDetailLikeAdapter;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.constants.ConfigContent;
import com.quaviro.funsclub.entity.Comment;
import com.quaviro.funsclub.entity.ImageEntity;
import com.quaviro.funsclub.entity.TraceDetailEntity;
import com.quaviro.funsclub.entity.TraceLikeEntity;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.BaseRequestErrorObject;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.popuwindow.DetailCommentPopuwindow;
import com.quaviro.funsclub.ui.popuwindow.MenuPopuwindow;
import com.quaviro.funsclub.ui.popuwindow.SharePopuwindow;
import com.quaviro.funsclub.ui.widget.flowlayout.FlowLayout;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.utils.AvatarVUtils;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.MenuUtils;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.event.CommonEvents;
import com.quaviro.funsclublib.event.EventBus;
import com.quaviro.funsclublib.utils.StringUtiles;
import com.quaviro.funsclublib.utils.TimeUtiles;
import com.quaviro.funsclublib.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 踪迹详情
 */
public class TraceDetailActivity extends BaseActivity implements View.OnClickListener,
	TabLayout.OnTabSelectedListener
{
	private StatusDetailLikeAdapter commentAdapter;
	private DetailCommentPopuwindow commentPopuwindow;
	private View detail_commen_list;
	private View detail_like_list;
	/**
	 * Liked state of the comment most recently tapped; it only picks between the like and the
	 * unlike request.
	 */
	private boolean isCommentLikeded;
	/**
	 * Liked state of the trace itself: set from the detail response and flipped by each tap on the
	 * bottom like button, before the server answers.
	 */
	private boolean isLikeded;
	private CommonSingleTypeAdapter likeAdapter;
	private List<View> listViews;
	private List<String> list_title;
	private SwipeRefreshLayout refreshLayout;
	private SharePopuwindow sharePopuwindow;
	private ImageView showLike;
	/**
	 * Tab icons, index 0 for comments and 1 for likes: tabImgN for an unselected tab, tabImgS for
	 * the selected one.
	 */
	private int[] tabImgN;
	private int[] tabImgS;
	private TabLayout tab_title;
	private String[] tags;
	private String traceId;
	/**
	 * Null until the first detail response; the share and comment buttons do nothing while it is
	 * null.
	 */
	private TraceDetailEntity traceInfo;
	private ViewAdapter vAdapter;
	private ViewPager vp_pager;
	/**
	 * Paging cursors sent as maxId; "0" asks for the first page, otherwise they hold the id of the
	 * last item already shown.
	 */
	private String commentMaxId = "0";
	private String likeMaxId = "0";
	/**
	 * Counts shown in the tab titles, kept as decimal strings and parsed with Integer.parseInt
	 * whenever a tap or a new comment changes them by one.
	 */
	private String mCommentCount = "0";
	private String mLikeCount = "0";
	/**
	 * Merged first page of the comment list: pinned comments, then hot ones with their marker row,
	 * then the latest.
	 */
	List<Comment> hotNewList = new ArrayList<>();

	/**
	 * Starts the screen for one trace; onCreate reads the id back under the same "traceId" key,
	 * and every request here sends it.
	 */
	public static void launch(Context from, String traceId) {
		Intent intent = new Intent(from, TraceDetailActivity.class);
		intent.putExtra("traceId", traceId);
		from.startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides the soft keyboard each time the screen comes back to the front, for example after
		// the comment screen closes.
		UIUtils.hideSoftKe(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trace_detail);
		// Must be read before loadData, since every request and both load-more callbacks send
		// traceId.
		traceId = getIntent().getStringExtra("traceId");
		initView();
		loadData(false);
		MobclickAgent.onEvent(this, "home_trace_page");
	}

	private void initView() {
		// initControls must run before viewChanage, which uses tab_title, the pager and the icon
		// arrays it sets.
		setupToolbar();
		initControls();
		viewChanage();
		ImageView iv_title_left = (ImageView) findViewById(R.id.yyt_title_left_image);
		iv_title_left.setVisibility(View.VISIBLE);
		TextView tv_title = (TextView) findViewById(R.id.yyt_title_middcontent);
		LinearLayout ll_detail_bottom_share = (LinearLayout) findViewById(R.id.ll_detail_bottom_share);
		LinearLayout ll_detail_bottom_comment = (LinearLayout) findViewById(R.id.ll_detail_bottom_comment);
		LinearLayout ll_detail_bottom_like = (LinearLayout) findViewById(R.id.ll_detail_bottom_like);
		showLike = (ImageView) findViewById(R.id.ll_detail_bottom_like_iv);
		tv_title.setText("踪迹详情");

		iv_title_left.setOnClickListener(v -> finish());
		ll_detail_bottom_share.setOnClickListener(this);
		ll_detail_bottom_like.setOnClickListener(this);
		ll_detail_bottom_comment.setOnClickListener(this);
	}

	private void initControls() {
		tab_title = (TabLayout) findViewById(R.id.slidingTabs);
		vp_pager = (ViewPager) findViewById(R.id.viewpager);
		tabImgN = new int[] { R.drawable.comment_detail, R.drawable.like_big };
		tabImgS = new int[] { R.drawable.comment_detail_p, R.drawable.detail_like_s };
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
		refreshLayout.setColorSchemeResources(R.color.c54bcde);
		// Pull to refresh reloads the detail, the first page of likers and the whole comment
		// chain.
		refreshLayout.setOnRefreshListener(() -> loadData(true));
		AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
		// Refreshing is allowed only while the app bar is fully expanded (offset 0), so a downward
		// swipe over a collapsed header scrolls instead of reloading.
		appBarLayout.addOnOffsetChangedListener((layout, verticalOffset) -> {
			refreshLayout.setEnabled((verticalOffset == 0));
		});

	}

	private void viewChanage() {
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		// Both pages inflate the same layout; each holds its own RecyclerView, found later by
		// R.id.rc_news_detail.
		detail_commen_list = mInflater.inflate(R.layout.fragment_detail_comment_like, null);
		detail_like_list = mInflater.inflate(R.layout.fragment_detail_comment_like, null);
		listViews.add(detail_commen_list);
		listViews.add(detail_like_list);
		list_title = new ArrayList<String>();
		// Titles start as "0" and are replaced by the real counts once the detail arrives.
		list_title.add(mCommentCount);
		list_title.add(mLikeCount);
		tab_title.setTabMode(TabLayout.MODE_FIXED);
		tab_title.addTab(tab_title.newTab().setText(list_title.get(0)));
		tab_title.addTab(tab_title.newTab().setText(list_title.get(1)));
		tab_title.setSelectedTabIndicatorColor(getResources().getColor(R.color.c6eceec));
		// The adapter keeps this same list_title instance, so refreshTabTitle's edits also change
		// what getPageTitle returns.
		vAdapter = new ViewAdapter(TraceDetailActivity.this, listViews, list_title, tabImgN);
		vp_pager.setAdapter(vAdapter);
		tab_title.setupWithViewPager(vp_pager);
		tab_title.setOnTabSelectedListener(this);
		// The adapter's page titles carry the normal icons, so the first tab, selected at start,
		// is given its selected icon here.
		tab_title.getTabAt(0).setText(StringUtiles.getSp(this, tabImgS[0], list_title.get(0)));
		initCommenList();
		initLikeList();
	}

	/**
	 * Starts the three loads: trace detail, the first page of likers, and the pinned, hot and
	 * latest comment chain.
	 */
	private void loadData(boolean isMore) {
		loadTraceDetailData();
		loadLikeListData(false);
		loadShowTopData();
		// Stops the pull-to-refresh spinner as soon as the loads have been started.
		refreshLayout.setRefreshing(false);
	}

	private void loadTraceDetailData() {
		// Posts only the trace id; on success it stores the entity and drives the header, the tags
		// and the like button icon.
		FansClubHttpClient.getInstance().post(this, "https://api.fanhub.example/star/trace/show.json", new BaseHttpParams("traceId", traceId), new FansClubJsonHttpCallBack<TraceDetailEntity>(null, TraceDetailEntity.class, false) {
			@Override
			public void onGetRightResult(JSONObject object, TraceDetailEntity result) {
				super.onGetRightResult(object, result);
				traceInfo = result;
				// Seeds isLikeded so the first tap on the like button goes in the right direction.
				isLikeded = result.isLiked();
				tags = result.getTags();
				loadHeaderData(result);
				if (result.isLiked()) {
					showLike.setBackgroundResource(R.drawable.like_big_p);
				}
				else {
					showLike.setBackgroundResource(R.drawable.like_big);
				}

			}

			@Override
			public void onGetRightListResult(JSONObject object, List<TraceDetailEntity> objects) {
				super.onGetRightListResult(object, objects);
			}

			@Override
			public void onGetRightResultEmpty() {
				super.onGetRightResultEmpty();
			}
		});
	}

	/**
	 * Second step of the comment chain: fetches up to 20 hot comments, then passes them with the
	 * pinned comments to loadCommentData; an empty result passes null instead of a list.
	 */
	private void loadHotDate(final List<Comment> showTopList) {
		FansClubHttpClient.getInstance().get(this, "https://api.fanhub.example/star/trace/comment/hot.json", new BaseHttpParams("maxId", "0").add("traceId", traceId
		).add("aid", LoginUtils.getInstance().getStarId() + "").add("size", "20"), new FansClubJsonHttpCallBack<Comment>("comments", Comment.class, true) {
			@Override
			public void onGetRightListResult(JSONObject object, List<Comment> objects) {
				super.onGetRightListResult(object, objects);
				loadCommentData(showTopList, objects, false);
			}

			@Override
			public void onGetRightResultEmpty() {
				super.onGetRightResultEmpty();
				loadCommentData(showTopList, null, false);
			}
		});
	}

	/**
	 * Last step of the comment chain and also the load-more handler. A first load sends maxId "0"
	 * and replaces the whole list. A load-more sends the id of the last row shown and appends the
	 * page.
	 */
	private void loadCommentData(final List<Comment> showTopList, final List<Comment> showHotList, final boolean isLoadMore) {
		if (isLoadMore) {
			// The cursor is the id of the last row currently held by the adapter.
			commentMaxId = "" + commentAdapter.getLastData().getId();
		}
		else {
			commentMaxId = "0";
		}

		FansClubHttpClient.getInstance().get(this, "https://api.fanhub.example/star/trace/comment/show.json", new BaseHttpParams("traceId", traceId).add("maxId", commentMaxId
		).add("sinceId", "0").add("size", "20").add("aid", LoginUtils.getInstance().getStarId() + ""), new FansClubJsonHttpCallBack<Comment>("comments", Comment.class, true) {
			@Override
			public void onAfter() {
				super.onAfter();
				// Tells the adapter the request is over so it can accept the next load-more.
				commentAdapter.onLoadSuccess();
			}

			@Override
			public void onGetRightListResult(JSONObject object, List<Comment> objects) {
				super.onGetRightListResult(object, objects);
				if (isLoadMore) {
					commentAdapter.addmDatas(objects);
				}
				else {
					// top comments first, then at most 10 hot ones plus a "more" marker, then the latest
					hotNewList.clear();
					// Example: 3 pinned, 12 hot and 20 latest comments give 10 hot plus a marker
					// (11 rows), then the 3 pinned in front (14), then the 20 latest (34 rows);
					// setHotSize still gets 12.
					if (showHotList != null && showHotList.size() != 0) {
						Comment comment = new Comment();
						// The marker row carries only the more flag and the sid of the first hot
						// comment.
						comment.setMoreFlag(true);
						comment.setSid(showHotList.get(0).getSid());
						commentAdapter.setHotSize(showHotList.size());
						if (showHotList.size() > 10) {
							hotNewList = showHotList.subList(0, 10);
						}
						else {
							hotNewList = showHotList;
						}
						hotNewList.add(comment);
					}

					if (showTopList != null && showTopList.size() != 0) {
						hotNewList.addAll(0, showTopList);
					}
					hotNewList.addAll(objects);
					commentAdapter.setmDatas(hotNewList);
				}
			}

			@Override
			public void onGetRightResultEmpty() {
				super.onGetRightResultEmpty();
				// Only a first load acts here; an empty load-more page leaves the list as it is.
				if (commentMaxId.equals("0")) {
					// With no pinned, hot or latest comments the list is emptied; otherwise the
					// same pinned and hot merge as above is shown, without latest rows.
					if ((showHotList == null || showHotList.size() == 0) && (showTopList == null || showTopList.size() == 0)) {
						commentAdapter.setmDatas(new ArrayList<Comment>());
					}
					else {
						hotNewList.clear();
						if (showHotList != null && showHotList.size() != 0) {
							Comment comment = new Comment();
							comment.setMoreFlag(true);
							comment.setSid(showHotList.get(0).getSid());
							commentAdapter.setHotSize(showHotList.size());
							if (showHotList.size() > 10) {
								hotNewList = showHotList.subList(0, 10);
							}
							else {
								hotNewList = showHotList;
							}
							hotNewList.add(comment);
						}

						if (showTopList != null && showTopList.size() != 0) {
							hotNewList.addAll(0, showTopList);

						}
						commentAdapter.setmDatas(hotNewList);
					}
				}
			}
		});
	}

	/**
	 * Loads one page of up to 30 likers; a first load resets the cursor to "0" and replaces the
	 * list, a load-more appends.
	 */
	private void loadLikeListData(final boolean isMore) {
		if (!isMore) {
			likeMaxId = "0";
		}

		FansClubHttpClient.getInstance().get(this, "https://api.fanhub.example/star/trace/like/users.json", new BaseHttpParams("traceId", traceId).add("maxId", likeMaxId
		).add("sinceId", "0").add("size", "30").add("aid", LoginUtils.getInstance().getStarId() + ""), new FansClubJsonHttpCallBack<TraceLikeEntity>("users", TraceLikeEntity.class, true) {
			@Override
			public void onAfter() {
				super.onAfter();
				likeAdapter.onLoadSuccess();
			}

			@Override
			public void onGetRightListResult(JSONObject object, List<TraceLikeEntity> objects) {
				super.onGetRightListResult(object, objects);
				if (isMore) {
					likeAdapter.addmDatas(objects);
				}
				else {
					likeAdapter.setmDatas(objects);
				}
				// The next page starts after the last liker now shown.
				likeMaxId = ((TraceLikeEntity) likeAdapter.getLastData()).getId() + "";
				likeAdapter.onLoadSuccess();
			}

			@Override
			public void onGetRightResultEmpty() {
				super.onGetRightResultEmpty();
				// An empty first page clears the list; an empty later page keeps what is shown.
				if (likeMaxId.equals("0")) {
					likeAdapter.setmDatas(new ArrayList<TraceLikeEntity>());
				}
				likeAdapter.onLoadSuccess();
			}
		});

	}

	/**
	 * Fills the header from the detail entity, updates the tab counts and registers this screen
	 * for events.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN) private void loadHeaderData(final TraceDetailEntity result) {
		TextView tv_detail_titel = (TextView) findViewById(R.id.tv_detail_titel);
		CustomDraweeView iv_image_detail = (CustomDraweeView) findViewById(R.id.iv_image_detail);
		TextView tv_detail_content = (TextView) findViewById(R.id.tv_detail_content);
		TextView tv_detail_time = (TextView) findViewById(R.id.tv_detail_time);
		TextView tv_view_count = (TextView) findViewById(R.id.tv_view_count);
		FlowLayout flowLayout = (FlowLayout) findViewById(R.id.flowlayout);
		// The tag views are rebuilt only when the flow layout's tag holds a different trace id or
		// none, so a refresh of the same trace keeps the existing chips.
		if (flowLayout.getTag() == null || !(result.getId() + "").equals(flowLayout.getTag().toString())) {
			tags = result.getTags();
			flowLayout.removeAllViews();
			// Each tag becomes a single-line chip in white text on a coloured background, with 20
			// px side padding and a 20 px right margin.
			for (int i = 0; i < tags.length; i++) {
				TextView tx = new TextView(this);
				tx.setText(tags[i]);
				tx.setBackgroundResource(R.color.c6eceec);
				tx.setSingleLine();
				tx.setTextColor(getResources().getColor(R.color.ffffff));
				tx.setTextSize(10);
				tx.setGravity(Gravity.CENTER);
				ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
					ViewGroup.MarginLayoutParams.WRAP_CONTENT);
				mp.setMargins(0, 0, 0, 10);
				tx.setPadding(20, 0, 20, 0);
				tx.setLayoutParams(mp);

				FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,
					FlowLayout.LayoutParams.WRAP_CONTENT);
				params.rightMargin = 20;
				flowLayout.addView(tx, params);
			}
			flowLayout.setTag(result.getId());
		}
		tv_detail_titel.setText(result.getTitle());
		// With no cover image the image view is hidden; otherwise it is sized from the trace's
		// width and height, and a tap opens the full-screen viewer.
		if (TextUtils.isEmpty(result.getBackImg()) || result.getBackImg() == null) {
			iv_image_detail.setVisibility(View.GONE);
		}
		else {
			iv_image_detail.setWidthAndHeight(traceInfo.getWidth(), traceInfo.getHeight());
			iv_image_detail.loadPicByUrl(result.getBackImg());
			iv_image_detail.setOnClickListener(v -> {
				// The viewer gets one ImageEntity that uses the cover URL for thumbnail, middle,
				// original and url alike.
				ArrayList<ImageEntity> showBigImage = new ArrayList<>();
				ImageEntity imageEntity = new ImageEntity();
				imageEntity.setThumbnailImage(result.getBackImg());
				imageEntity.setMiddleImage(result.getBackImg());
				imageEntity.setOriginalImage(result.getBackImg());
				imageEntity.setUrl(result.getBackImg());
				imageEntity.setWidth(result.getWidth());
				imageEntity.setHeight(result.getHeight());
				showBigImage.add(imageEntity);
				PicBigActivity.launch(this, showBigImage);
			});
		}
		tv_detail_content.setText(result.getContent());
		tv_detail_time.setText(TimeUtiles.generateBirthTime(result.getPerformDate()));
		tv_view_count.setText(result.getViewCount() + "");
		// These counts overwrite any local +1 or -1 from earlier taps, so a reload shows the
		// server's numbers.
		mCommentCount = result.getCommentCount() + "";
		mLikeCount = result.getLikeCount() + "";
		refreshTabTitle();
		// Registration happens on a successful detail load; onDestroy unregisters.
		EventBus.getDefault().register(this);
	}

	private void refreshTabTitle() {
		list_title.clear();
		list_title.add(mCommentCount);
		list_title.add(mLikeCount);
		// Both tab texts are rebuilt from list_title; the selected tab keeps its selected icon.
		// Index 0 is the comment count and index 1 is the like count, matching tabImgN and tabImgS.
		for (int i = 0; i < 2; i++) {
			TabLayout.Tab tab = tab_title.getTabAt(i);
			tab.setText(StringUtiles.getSp(this, (tab.isSelected() ? tabImgS : tabImgN)[i], list_title.get(i)));
		}
	}

	/**
	 * The comment page's adapter. Its load-more callback passes the current rows with isLoadMore
	 * true, so the cursor comes from the last row.
	 */
	private void initCommenList() {
		MobclickAgent.onEvent(this, "home_trace_replytab_list");
		RecyclerView rc_trace_detail = (RecyclerView) detail_commen_list.findViewById(R.id.rc_news_detail);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		rc_trace_detail.setLayoutManager(manager);
		commentAdapter = new StatusDetailLikeAdapter(this, rc_trace_detail, () -> loadCommentData(null, commentAdapter.getmDatas(), true),
			new StatusDetailLikeAdapter.StatusDetailLikeClickInterface() {
				@Override public void onStatusDetaileCommentCancelTopClick(Comment item) {
					statusDetaileCommentCancelTop(item);
				}

				@Override public void onStatusDetaileCommentTopClick(RecyclerViewHolder helper, Comment item) {
					statusDetaileCommentTop(helper, item);
				}

				@Override public void onAddOrDeleteLikeClick(RecyclerViewHolder helper, Comment item) {
					// The tapped comment's own liked flag chooses the unlike or the like request;
					// either way the list is reloaded afterwards rather than changed row by row.
					isCommentLikeded = item.isLiked();
					if (isCommentLikeded) {
						loadlUnlikeCommentData(item.getId() + "");
					}
					else {
						loadLikeCommentData(item.getId() + "");
					}
				}

				@Override public void onItemClick(RecyclerViewHolder helper, Comment item) {
					itemClick(helper, item);
				}
			});
		rc_trace_detail.setAdapter(commentAdapter);
	}

	private void initLikeList() {
		MobclickAgent.onEvent(this, "home_trace_liketab_list");
		RecyclerView rc_trace_detail = (RecyclerView) detail_like_list.findViewById(R.id.rc_news_detail);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		rc_trace_detail.setLayoutManager(manager);
		// The liker page's adapter: each row shows avatar, nickname and an avatar background
		// chosen from the V icon value, and the badge image is set and shown only when isV is
		// true.
		likeAdapter = new CommonSingleTypeAdapter<TraceLikeEntity>(this, R.layout.item_avatar_like_count_detail, rc_trace_detail, () -> loadLikeListData(true)) {
			@Override
			protected void fillData(RecyclerViewHolder helper, int position, TraceLikeEntity item) {
				helper.setAvatarUrl(R.id.ssd_avatar, item.getAvatar());
				helper.setText(R.id.tv_like_name, item.getNickName());
				helper.setBackgroundRes(R.id.ssd_avatar, AvatarVUtils.getInstance().getImageBacground(item.getVIcon(), TraceDetailActivity.this));
				if (AvatarVUtils.getInstance().isV(item.getVIcon())) {
					helper.setVisibility(R.id.iv_user_logo, View.VISIBLE);
					helper.setImageResource(R.id.iv_user_logo, AvatarVUtils.getInstance().getLevelVLog(item.getVIcon(), TraceDetailActivity.this));
				}


			}
		};
		rc_trace_detail.setAdapter(likeAdapter);
	}

	/**
	 * Unpins a comment; on success it marks the item and reruns the comment chain so the pinned
	 * section is rebuilt.
	 */
	private void statusDetaileCommentCancelTop(final Comment item) {
		FansClubHttpClient.getInstance().post(this, "https://api.fanhub.example/star/trace/comment/top/cancel.json", new BaseHttpParams("traceId", traceId).add("cid", item.getId() + ""
		).add("aid", LoginUtils.getInstance().getStarId() + ""), new FansClubJsonHttpCallBack(null, null) {
			@Override
			public void onGetRightResult(JSONObject object, Object result) {
				super.onGetRightResult(object, result);
				ToastUtils.showToast(TraceDetailActivity.this, "成功取消置顶");
				item.setTop(false);
				loadShowTopData();
			}
		});
	}

	private void statusDetaileCommentTop(final com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder helper, final Comment item) {
		// Pins a comment; on success the item is marked as pinned and the comment chain reruns.
		FansClubHttpClient.getInstance().post(this, "https://api.fanhub.example/star/trace/comment/top.json", new BaseHttpParams("traceId", traceId).add("cid", item.getId() + ""
		).add("aid", LoginUtils.getInstance().getStarId() + ""), new FansClubJsonHttpCallBack(null, null) {
			@Override
			public void onGetRightResult(JSONObject object, Object result) {
				super.onGetRightResult(object, result);
				ToastUtils.showToast(TraceDetailActivity.this, "成功置顶");
				item.setTop(true);
				loadShowTopData();
			}
		});
	}

	/**
	 * First step of the comment chain and the usual way to reload comments: fetches the pinned
	 * comments, then hands them, or null when there are none, to loadHotDate.
	 */
	public void loadShowTopData() {
		FansClubHttpClient.getInstance().get(this, "https://api.fanhub.example/star/trace/comment/show/top.json", new BaseHttpParams("traceId", traceId), new FansClubJsonHttpCallBack<Comment>("comments", Comment.class, true) {
			@Override
			public void onGetRightListResult(JSONObject object, List<Comment> objects) {
				super.onGetRightListResult(object, objects);
				loadHotDate(objects);
			}

			@Override
			public void onGetRightResultEmpty() {
				super.onGetRightResultEmpty();
				loadHotDate(null);
			}
		});
	}

	private void itemClick(com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder helper, final Comment item) {
		// Menu anchored to the bottom comment button: the comment's author gets delete and anyone
		// else gets report, while cancel and reply are always added.
		final MenuPopuwindow popuwin = new MenuPopuwindow(TraceDetailActivity.this, R.id.ll_detail_bottom_comment);
		if (LoginUtils.getInstance().getLoginUserId() == item.getUser().getUid()) {
			popuwin.addDelete();
		}
		else {
			popuwin.addReport();
		}
		popuwin.addCancel();
		popuwin.addReply();
		popuwin.setOnMenuPopuwindowClickListener(new MenuPopuwindow.DefaultOnMenuPopuwindowClickListener() {

			@Override public void onReplyClickListener() {
				super.onReplyClickListener();
				// A reply passes the comment's sid and id to the comment screen.
				ReleaseCommentActivity.launch(TraceDetailActivity.this, item.getSid() + "", item.getId() + "", null, 1);
			}

			@Override public void onCancelClickListener() {
				super.onCancelClickListener();
			}

			@Override public void onReportClickListener() {
				super.onReportClickListener();
				ReportFansActivity.launch(TraceDetailActivity.this, ReportFansActivity.class, item.getId() + "", null, item.getUser().getNickName(),
					item.getText(), 1);
			}

			@Override public void onDeleteClickListener() {
				super.onDeleteClickListener();
				// The reload starts once the delete request has succeeded.
				deleteComment(item.getId() + "");
			}
		});
	}

	/**
	 * Trace like request; onClick has already switched the icon, and success sets it again to the
	 * liked image.
	 */
	private void loadLikeData() {
		FansClubHttpClient.getInstance().post(this, "https://api.fanhub.example/star/trace/like.json", new BaseHttpParams("traceId", traceId), new FansClubJsonHttpCallBack(null, null) {
			@Override
			public void onGetRightResult(JSONObject object, Object result) {
				super.onGetRightResult(object, result);
				showLike.setBackgroundResource(R.drawable.like_big_p);
			}
		});
	}

	/**
	 * Trace unlike request; on success the icon is set to the not-liked image.
	 */
	private void loadCancelLikeData() {
		FansClubHttpClient.getInstance().post(this, "https://api.fanhub.example/star/trace/unlike.json", new BaseHttpParams("traceId", traceId), new FansClubJsonHttpCallBack(null, null) {
			@Override
			public void onGetRightResult(JSONObject object, Object result) {
				super.onGetRightResult(object, result);
				showLike.setBackgroundResource(R.drawable.like_big);
			}
		});
	}

	/**
	 * Comment like and unlike both rerun the whole comment chain on success so the new like state
	 * is shown.
	 */
	private void loadLikeCommentData(String cid) {
		FansClubHttpClient.getInstance().post(this, "https://api.fanhub.example/star/trace/comment/like.json", new BaseHttpParams("traceId", traceId).add("cid", cid
		), new FansClubJsonHttpCallBack(null, null) {
			@Override
			public void onGetRightResult(JSONObject object, Object result) {
				super.onGetRightResult(object, result);
				loadShowTopData();
			}
		});
	}

	private void loadlUnlikeCommentData(String cid) {
		FansClubHttpClient.getInstance().post(this, "https://api.fanhub.example/star/trace/comment/unlike.json", new BaseHttpParams("traceId", traceId).add("cid", cid
		), new FansClubJsonHttpCallBack(null, null) {
			@Override
			public void onGetRightResult(JSONObject object, Object result) {
				super.onGetRightResult(object, result);
				loadShowTopData();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_detail_bottom_share:
				// Sharing needs the loaded detail. The bundle holds the title, the content with
				// its HTML markup removed, a copy of that content behind a fixed tag prefix, a
				// link carrying traceId, and a cover image URL.
				if (traceInfo != null) {
					Bundle mBundle = new Bundle();
					String title = traceInfo.getTitle();
					String content = Html.fromHtml(traceInfo.getContent()).toString();
					mBundle.putString("title", title);
					mBundle.putString("content", content);
					mBundle.putString("ex", " #口袋FAN# " + content);
					mBundle.putString("url", "https://api.fanhub.example/artist?aid=30003001&from=timeline&isappinstalled=1&traceId=" + traceId);
					String coverUrl;
					// Without a cover the fixed default image is shared; otherwise every "https"
					// in the cover URL becomes "http".
					if (TextUtils.isEmpty(traceInfo.getBackImg())) {
						coverUrl = "https://img.fanhub.example/img/demo/160331/0/-M-56516cf2115d3d31982114293ef49a90_0x0.png";
					}
					else {
						coverUrl = traceInfo.getBackImg().replace("https", "http");
					}
					mBundle.putString("picUrl", coverUrl);
					MenuUtils.getinstenes().initPopwindows(this, mBundle, findViewById(R.id.id_trace_detail_rl), new Handler(getMainLooper()));
					MobclickAgent.onEvent(this, "home_trace_share_btn");
				}
				break;
			case R.id.ll_detail_bottom_comment:
				MobclickAgent.onEvent(this, "home_trace_reply_btn");
				// Opens the comment screen with RELEASE_STATUS_DETAIL_FLAG; onActivityResult
				// handles its result.
				if (traceInfo != null) {
					ReleaseCommentActivity.launch(this, ConfigContent.RELEASE_STATUS_DETAIL_FLAG, traceId, "", "", 1);
				}
				break;
			case R.id.ll_detail_bottom_like:
				MobclickAgent.onEvent(this, "home_trace_like_btn");
				// Optimistic toggle: the icon and count change at once and the request follows.
				// Example: mLikeCount "5" and not liked gives "6" and the liked icon, and a second
				// tap gives "5" again.
				if (isLikeded) {
					showLike.setBackgroundResource(R.drawable.like_big);
					loadCancelLikeData();
					int likeCount = Integer.parseInt(mLikeCount);
					likeCount--;

					mLikeCount = likeCount + "";
					refreshTabTitle();
				}
				else {
					showLike.setBackgroundResource(R.drawable.like_big_p);
					loadLikeData();
					int likeCount = Integer.parseInt(mLikeCount);
					likeCount++;
					mLikeCount = likeCount + "";
					refreshTabTitle();
				}
				// The stored state flips only after the branch, so successive taps alternate
				// between like and unlike.
				isLikeded = isLikeded ? false : true;
				break;
		}
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful new comment or forward adds 1 to the comment count, e.g. "7" becomes "8",
		// and reloads the comment list from the pinned comments down.
		if (requestCode == ConfigContent.RELEASE_STATUS_DETAIL_FLAG && resultCode == RESULT_OK) {
			int commentCount = Integer.parseInt(mCommentCount);
			commentCount++;
			mCommentCount = commentCount + "";
			refreshTabTitle();
			loadShowTopData();
		}
		else if (requestCode == ConfigContent.RELEASE_STATUS_TO_FORWARD_FLAG && resultCode == RESULT_OK) {
			int commentCount = Integer.parseInt(mCommentCount);
			commentCount++;
			mCommentCount = commentCount + "";
			refreshTabTitle();
			loadShowTopData();
		}
	}

	/**
	 * Any event whose result text equals "friendsWallRefresh", ignoring case, reloads the
	 * comments.
	 */
	public void onEventMainThread(CommonEvents event) {
		if (this != null) {
			if ("friendsWallRefresh".equalsIgnoreCase(event.getEventsResult() + "") || "friendsWallRefresh".
				equalsIgnoreCase(event.getEventsResult() + "")) {
				loadShowTopData();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Deletes by comment id only; success reloads everything through loadData, and failure only
	 * shows a toast.
	 */
	private void deleteComment(String commentId) {
		FansClubHttpClient.getInstance().post(this, "https://api.fanhub.example/star/trace/comment/delete.json", new BaseHttpParams("cid", commentId), new FansClubJsonHttpCallBack(null, null) {
			@Override public void onGetRightResult(JSONObject object, Object result) {
				super.onGetRightResult(object, result);
				ToastUtils.showToast(TraceDetailActivity.this, "删除评论成功");
				loadData(false);
				// This reuses the current counts; the server's new counts reach the tabs when the
				// reloaded detail gets to loadHeaderData.
				refreshTabTitle();
				commentAdapter.notifyDataSetChanged();
			}

			@Override public void onRequestError(BaseRequestErrorObject errorObject) {
				super.onRequestError(errorObject);
				ToastUtils.showToast(TraceDetailActivity.this, "删除评论失败");
			}
		});
	}

	/**
	 * Uses the layout's toolbar as the action bar with its own title hidden; initView sets the
	 * centred title text.
	 */
	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
	}

	/**
	 * Pager over the two prebuilt page views; it creates no views, it only adds them to the
	 * ViewPager and removes them again.
	 */
	public class ViewAdapter extends PagerAdapter {
		public List<View> list_view;
		private Context context;
		private List<String> list_Title;
		private int[] tabImg;

		public ViewAdapter(Context context, List<View> list_view, List<String> list_Title, int[] tabImg) {
			this.list_view = list_view;
			this.list_Title = list_Title;
			this.tabImg = tabImg;
			this.context = context;
		}

		@Override
		public int getCount() {
			return list_view.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is its own view, so an identity check is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(list_view.get(position), 0);
			return list_view.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(list_view.get(position));
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles pair the normal icon with the count; the tab listener applies the selected
			// icon.
			return StringUtiles.getSp(context, tabImg[position], list_Title.get(position));
		}
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		// The selected tab gets its selected icon and the pager moves to that page.
		tab.setText(StringUtiles.getSp(this, tabImgS[tab.getPosition()], list_title.get(tab.getPosition())));
		vp_pager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
		// An unselected tab goes back to its normal icon with the same count text.
		tab.setText(StringUtiles.getSp(this, tabImgN[tab.getPosition()], list_title.get(tab.getPosition())));
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {

	}

	/**
	 * Binds one liker row: an avatar sized to the text_size_80 dimension on both sides, a border
	 * only when there is a small avatar, a verified badge shown only when the user is verified and
	 * has a badge image, the nickname, and an avatar tap that opens that user's profile.
	 */
	static class TraceLikerAdapter extends CommonSingleTypeAdapter<TraceLikeEntity> {
		final TraceDetailActivity activity;

		TraceLikerAdapter(TraceDetailActivity traceDetailActivity, Context context, int i, RecyclerView recyclerView, CommonSingleTypeAdapter.LoadMoreListener loadMoreListener) {
			super(context, i, recyclerView, loadMoreListener);
			this.activity = traceDetailActivity;
		}

		@Override
		public void convert(RecyclerViewHolder recyclerViewHolder, TraceLikeEntity traceLikeEntity) {
			CustomDraweeView customDraweeView = (CustomDraweeView) recyclerViewHolder.getView(R.id.iv_fans_avatar);
			ViewGroup.LayoutParams layoutParams = customDraweeView.getLayoutParams();
			layoutParams.height = (int) this.context.getResources().getDimension(R.dimen.text_size_80);
			layoutParams.width = (int) this.context.getResources().getDimension(R.dimen.text_size_80);
			customDraweeView.setLayoutParams(layoutParams);
			customDraweeView.loadRoundPicByUrl(traceLikeEntity.getSmallAvatar());
			if (!TextUtils.isEmpty(traceLikeEntity.getSmallAvatar())) {
				customDraweeView.setDraweeViewBorder(4.0f, R.color.f1f1f1);
			}
			if (!traceLikeEntity.isVerified() || TextUtils.isEmpty(traceLikeEntity.getVerifiedImg())) {
				recyclerViewHolder.setViewVisablity(R.id.iv_fans_avatar_verified, View.GONE);
			} else {
				recyclerViewHolder.setViewVisablity(R.id.iv_fans_avatar_verified, View.VISIBLE);
				recyclerViewHolder.setImageByUrl(R.id.iv_fans_avatar_verified, traceLikeEntity.getVerifiedImg());
			}
			recyclerViewHolder.setText(R.id.tv_fans_name, traceLikeEntity.getNickName());
			recyclerViewHolder.setOnClickListener(R.id.iv_fans_avatar, view -> PersonInfoActivity.launch(this.context, traceLikeEntity.getUid()));
		}
	}
}
