/*
 * Shows the user's favorited videos in a two-column grid, fetched 20 at a time from a favorites
 * endpoint and paged by sending the last item's id as the offset. A selection mode, switched on or
 * off from outside through refreshVideoUi, lets the user tick items into a shared id-to-thumbnail
 * map, select all loaded items, and send the ticked ids to a delete endpoint. After each load the
 * fragment broadcasts whether any videos exist, so the hosting activity can react. onCreateView
 * must run init, then initVideoView, then the first load, because later steps use the views and
 * adapter that the earlier ones create.
 */
package com.quaviro.funsclub.fragment.mycollection;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.activity_myinfo.MyCollectionActivity;
import com.quaviro.funsclub.activity.videodetail.VideoDetailsActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.CollectionVideo;
import com.quaviro.funsclub.entity.StarVideoImageEntity;
import com.quaviro.funsclub.fragment.BaseFragment;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.utils.TimeUtiles;
import com.quaviro.funsclublib.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

public class CollectionVideoFragment extends BaseFragment {
	private RelativeLayout videoCollectionView;
	private RecyclerView mRecyclerView;
	CommonSingleTypeAdapter adapter;
	private SwipeRefreshLayout refreshLayout;
	/**
	 * True while selection mode is on; each bound item reads it to decide whether to show its
	 * checkbox and whether a tap selects the item or opens it.
	 */
	boolean showcheck;
	/**
	 * Whether the select-all box counts as checked; its click handler flips it and item taps can
	 * clear or set it.
	 */
	boolean isAll;
	TextView tv_down_numaber1;
	private TextView emptyNotify;
	private FrameLayout flNoDate;
	private LinearLayout deletedPic;
	private LinearLayout bottomBar;
	CheckBox iv_pic_select_all;
	private MyCollectionActivity activity;
	private FansClubTitle title_video;
	/**
	 * Offset sent with each request: "0" for a fresh load, otherwise the id of the adapter's last
	 * item.
	 */
	private String maxId = "0";
	/**
	 * Selected items keyed by video id; delete sends only the keys, and the map's size is shown as
	 * the selection count.
	 */
	Map<Long, String> imageUrls = new HashMap<>();
	/**
	 * Items that select-all adds; null until the first non-empty load succeeds.
	 */
	private List<CollectionVideo> entities;

	public static CollectionVideoFragment newInstance() {
		Bundle args = new Bundle();
		CollectionVideoFragment fragment = new CollectionVideoFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		videoCollectionView = (RelativeLayout) inflater.inflate(R.layout.fragment_mycollection_video, null);
		// The cast requires the host to be a MyCollectionActivity, otherwise it throws
		// ClassCastException.
		activity = (MyCollectionActivity) getActivity();
		title_video = activity.getTitleBar(R.id.my_collection);
		init();
		initVideoView();
		loadData(false);
		return videoCollectionView;
	}

	private void init()  {
		flNoDate = (FrameLayout) videoCollectionView.findViewById(R.id.empty_page);
		emptyNotify =(TextView) flNoDate.findViewById(R.id.tv_empty_notify);
		mRecyclerView = (RecyclerView) videoCollectionView.findViewById(R.id.rv_collection_video);
		bottomBar = (LinearLayout) videoCollectionView.findViewById(R.id.ll_bottom_download_video);
		iv_pic_select_all = (CheckBox) videoCollectionView.findViewById(R.id.iv_pic_select_all);
		deletedPic = (LinearLayout) videoCollectionView.findViewById(R.id.ll_pic_download_all);
		tv_down_numaber1 = (TextView) videoCollectionView.findViewById(R.id.tv_down_numaber1);
		getActivity().sendBroadcast(new Intent("DEFULT_INVISIBLE"));
	}

	/**
	 * The SwipeRefreshLayout argument is not used; a refresh always restarts from the first page.
	 */
	public void loadVideoData(final SwipeRefreshLayout refreshLayout) {
		loadData(false);
	}

	private void loadData(final boolean isMore) {
		if (isMore) {
			// Continues after the last shown item, e.g. a last item with id 815 sends offset
			// "815".
			maxId = ((CollectionVideo) adapter.getLastData()).getId() + "";
		}else{
			maxId = "0";
		}
		FansClubHttpClient.getInstance().get(getActivity(),
				"https://fapi.collection.example/star/favorite/me.json",
				new BaseHttpParams("type", "Video").add("offset",
						maxId).add("size", "20"),
				new FansClubJsonHttpCallBack<CollectionVideo>("images", CollectionVideo.class, true) {

					@Override
					public void onGetRightListResult(JSONObject object, List<CollectionVideo> objects) {
						// Later pages are appended to both the adapter and entities, so select-all
						// covers every loaded page.
						if (isMore) {
							adapter.addmDatas(objects);
							entities.addAll(objects);
						} else {
							entities = objects ;
							adapter.setmDatas(objects);
						}
					}

					@Override
					public void onGetRightResultEmpty() {
						super.onGetRightResultEmpty();
						// An empty first page clears the grid, while an empty later page keeps the
						// items already shown.
						if(!isMore){
							adapter.setmDatas(new ArrayList<CollectionVideo>());
						}

					}

					@Override
					public void onAfter() {
						super.onAfter();
						// Stops the spinner and ends the load, then shows either the empty
						// placeholder or the grid; when items exist but selection mode is on,
						// visibility is left unchanged.
						refreshLayout.setRefreshing(false);
						adapter.onLoadSuccess();
						if (adapter.getmDatas().size() == 0) {
							Intent intent = new Intent("ACTION_NO_DATA_VIDEO");
							getActivity().sendBroadcast(intent);
							flNoDate.setVisibility(View.VISIBLE);
							emptyNotify.setText("你还没有收藏的视频");
							refreshLayout.setVisibility(View.GONE);
						}else if(!showcheck){
							Intent intent = new Intent("ACTION_HAVE_DATA_VIDEO");
							getActivity().sendBroadcast(intent);
							flNoDate.setVisibility(View.GONE);
							refreshLayout.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	/**
	 * Reloads the first page and enters or leaves selection mode; select-all is reset to
	 * unchecked, and leaving also clears the selection so the counter shows 0.
	 */
	public void refreshVideoUi(boolean showcheck2) {
		loadData(false);
		showcheck = showcheck2;
		isAll = false;
		iv_pic_select_all.setChecked(isAll);
		bottomBar.setVisibility(showcheck ? View.VISIBLE : View.GONE);
		if (!showcheck) {
			imageUrls.clear();
			tv_down_numaber1.setText(imageUrls.size() + "");
		}
		adapter.notifyDataSetChanged();

	}

	private void initVideoView() {
		refreshLayout = (SwipeRefreshLayout) videoCollectionView.findViewById(R.id.refresh_layout);
		refreshLayout.setColorSchemeResources(R.color.c54bcde);
		refreshLayout.setOnRefreshListener(() -> loadVideoData(refreshLayout));
		mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
		adapter = new CommonSingleTypeAdapter<CollectionVideo>(getActivity(), R.layout.item_collection_video, mRecyclerView, () -> loadData(true)) {
			// Thumbnail side in pixels, e.g. a 1080-wide screen gives (1080 - 100) / 2 = 490.
			float size = (UIUtils.getScreenWidth() - 100)/2f;
			@Override
			public void convert(RecyclerViewHolder helper, CollectionVideo item) {
				CustomDraweeView  customDraweeView=(CustomDraweeView) helper.getView(R.id.iv_vedio_image);
				customDraweeView.setWidthAndHeight(size,size);
				customDraweeView.loadPicByUrl(item.getThumbnailImage());
				// The duration arrives as a string of seconds and is converted to milliseconds
				// before formatting; a non-numeric value throws NumberFormatException.
				helper.setText(R.id.tv_pic_play_time, TimeUtiles.generateHHMMSSTime(TimeUnit.SECONDS.toMillis(Long.parseLong(item.getVideoDuration()))));
				helper.setText(R.id.tv_title_pic_vedio, item.getTitle());
				helper.setText(R.id.tv_time_pic_vedio, TimeUtiles.generateBirthTime(item.getCreateAt()));
				helper.setViewVisablity(R.id.iv_pic_checked_video, showcheck ? View.VISIBLE : View.GONE);
				CheckBox iv_pic_checked = (CheckBox) helper.getView(R.id.iv_pic_checked_video);
				// Holders are recycled, so the checkbox state is rebuilt from imageUrls on every
				// bind.
				iv_pic_checked.setChecked(imageUrls.containsKey(item.getId()));
				helper.setOnClickListener(R.id.iv_vedio_image, (v) -> {
					if (showcheck) {
						if (imageUrls.containsKey(item.getId())) {
							// Deselecting any item while all are selected drops the select-all
							// state.
							if(isAll) {
								isAll = false;
								iv_pic_select_all.setChecked(false);
							}
							imageUrls.remove(item.getId());
						} else {
							imageUrls.put(item.getId(), item.getThumbnailImage());
						}
						//判断头部checkbox的状态
						if (adapter.getmDatas().size() == imageUrls.size()) {
							isAll = true;
							iv_pic_select_all.setChecked(true);
						} else {
							iv_pic_select_all.setChecked(false);
						}
						// The map is already updated, so only this one checkbox is flipped rather
						// than rebinding the whole list.
						iv_pic_checked.toggle();
						tv_down_numaber1.setText(imageUrls.size() + "");
					} else {
						//按视频来源打开详情页
						if(item.getVideoType().equals("fan")){
							VideoDetailsActivity.launch(context,item.getId());
						}else if(item.getVideoType().equals("yyt")){
							ArrayList<StarVideoImageEntity>  videos=new ArrayList<>();
							StarVideoImageEntity entity=new StarVideoImageEntity();
							entity.setId(item.getVideoId());
							entity.setVideo(item.getVideo());
							entity.setThumbnailImage(item.getThumbnailImage());
							videos.add(entity);

							VideoDetailsActivity.launch(context,videos,0,1,1);
						}
					}
				});
			}
		};
		mRecyclerView.setAdapter(adapter);
		iv_pic_select_all.setOnClickListener(v -> {
			// When everything is selected this clears the selection; otherwise it adds every item
			// in entities. isAll is flipped even when entities is null and only the toast is
			// shown.
			if (isAll) {
				imageUrls.clear();
			} else {
				if(entities!= null) {
					for (CollectionVideo entity : entities) {
						imageUrls.put(entity.getId(), entity.getThumbnailImage());
					}
				}else{
					ToastUtils.showToast(getActivity(),"网络不可用");
				}
			}
			isAll = !isAll;
			tv_down_numaber1.setText(imageUrls.size() + "");
			adapter.notifyDataSetChanged();
		});
		deletedPic.setOnClickListener(v -> {
			//删除所有选中的视频
			initDeletePic();
			// The delete request is asynchronous, so this reload starts before the server answers;
			// the success handler reloads again afterwards.
			loadData(false);
			adapter.notifyDataSetChanged();
		});

	}

	private void initDeletePic() {
		if (imageUrls.size() == 0) {
			ToastUtils.showToast(getActivity(), "没有选择需要删除的视频哦!");
		}else{
			StringBuilder builderId = new StringBuilder();
			// Each id is prefixed with a comma and the first character is then dropped, e.g. ids
			// 12 and 34 give ",12,34" and then "12,34"; the order follows the HashMap's key order.
			for (Long id : imageUrls.keySet()) {
				builderId.append("," + id + "".toString());
			}
			String videoId = builderId.toString().substring(1, builderId.length());
			FansClubHttpClient.getInstance().get(getActivity(),
					"https://fapi.collection.example/star/favorite/delete.json",
					new BaseHttpParams("type", "Video").add("id",videoId),
					new FansClubJsonHttpCallBack(null,null) {

						@Override
						public void onResponse(Object response) {
							// On success the list is reloaded, selection mode and the selection
							// are cleared, the bottom bar is hidden, and the host is notified by
							// broadcast.
							loadData(false);
							showcheck = false;
							imageUrls.clear();
							bottomBar.setVisibility(showcheck ? View.VISIBLE : View.GONE);
							tv_down_numaber1.setText(imageUrls.size()+"");

							Intent intent = new Intent("ACTION_DELETE_SUCCESS");
							getActivity().sendBroadcast(intent);
							ToastUtils.showToast(getActivity(),"删除成功!");
						}
						@Override
						public void onError(Call call, Exception e) {
							super.onError(call, e);
							ToastUtils.showToast(getActivity(),"删除失败!");
						}

						@Override
						public void onGetErroResult(int erroCode, String erroMessage) {
							// Errors reported by the server show the same failure toast as network
							// errors, and the selection is kept so the user can retry.
							ToastUtils.showToast(getActivity(),"删除失败!");
						}
					});
			adapter.notifyDataSetChanged();
		}
	}

}
