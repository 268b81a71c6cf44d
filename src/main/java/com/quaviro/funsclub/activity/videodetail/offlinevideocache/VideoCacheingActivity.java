/*
 * Shows the download records that DataManager holds with any status other than "3", and lets the
 * user pause or resume them all or one at a time and delete a chosen set. Every action follows the
 * same path: it writes a status into DataManager, often sends a DownLoadReciver broadcast, and
 * then calls initCacheData, which reads the records again and hands them to the adapter. The
 * adapter reads the activity's isShowCheckBox and urlNames fields directly, so the delete mode and
 * the selection live in the activity. A broadcast receiver reacts to network changes and refresh
 * actions, and the shared VideoDownloadUtil.isPuse flag decides whether any broadcast triggers a
 * refresh.
 */
package com.quaviro.funsclub.activity.videodetail.offlinevideocache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.funsclub.FansClubApplacation;
import com.quaviro.funsclub.FansClubDialog;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.receiver.DownLoadReciver;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.ui.widget.recycler.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoCacheingActivity extends BaseActivity {
	public static final String UPDATE_DELETE_DOWNLOADING = "update_delete_downloading";
	public static final String UPDATE_DOWN_VIEW = "update_down_view";
	public static final String NET_NO_ERROR = "net_no_error";
	/**
	 * Starts this screen from any Context and passes no extras, so the screen builds itself
	 * entirely from DataManager.
	 */
	public static void launch(Context from) {
		Intent intent = new Intent(from, VideoCacheingActivity.class);
		from.startActivity(intent);
	}

	private FansClubTitle title;
	private LinearLayout llCacheingOprate;// 开始暂停按钮布局
	private TextView tvStartPuse;// 开始暂停按钮文字
	private ImageView ivStartPuseAll;
	private TextView tvSpaceShow;// 空间大小提示
	private FrameLayout flNoCache;
	CommonSingleTypeAdapter mAdapter;// 缓存的单个布局
	/**
	 * Set by initCacheData and by the start/pause-all button. When true, the next tap on the
	 * button resumes the downloads; when false, it pauses them.
	 */
	private boolean isStartAll;// 是否点击了全部开始暂停按钮
	/**
	 * True while the title bar is in delete mode. The adapter reads it to show the checkboxes,
	 * hide the status area and swap the row click handler.
	 */
	boolean isShowCheckBox;

	TextView delNumText;
	CheckBox selectAll;
	/**
	 * URLs of the rows chosen for deletion. The adapter adds and removes entries here, and every
	 * path that leaves delete mode clears it.
	 */
	ArrayList<String> urlNames=new ArrayList<String>();
	ArrayList<String> urls=new ArrayList<String>();

	/**
	 * Views and the adapter must exist before the first refresh, because initCacheData writes to
	 * both.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_cacheing);
		initView();
		initMemoryInfo();
		initList();
		// A Handler built with no argument uses this thread's looper, so the first list load runs
		// on a later pass of the main message loop, after onCreate returns.
		Handler handler=new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				initCacheData();
			}
		});
		registerReceiver(receiver, new IntentFilter(UPDATE_DOWN_VIEW));
		registerReceiver(receiver, new IntentFilter(NET_NO_ERROR));
		registerReceiver(receiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
		registerReceiver(receiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
		registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * Any broadcast received while downloads are not paused first refreshes the list, and the
	 * action-specific branches then run.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(!VideoDownloadUtil.isPuse){
				initCacheData();
			}
			if (intent.getAction().equals(NET_NO_ERROR)) {
				initCacheData();
			}
			else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
				// Wi-Fi adapter state changes are only logged; they do not change any download
				// status.
				switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)) {
					case WifiManager.WIFI_STATE_DISABLED://WIFI网卡不可用
						Log.e("yd","网络不可用~~~~~");
						break;
					case WifiManager.WIFI_STATE_DISABLING://WIFI网卡正在关闭
						Log.e("yd", "网络不可用~~~~~");
						break;
					default:
						break;
				}
			} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				// Resumes only when the connection is up and NetUtil reports Wi-Fi active. Any
				// other connectivity change shows a "no network" toast instead.
				if (State.CONNECTED == info.getState() && NetUtil.isWIFIActivate(context)) {
					Log.e("yd", "有网络连接");
					tvStartPuse.setText("全部暂停");
					ivStartPuseAll.setBackgroundResource(R.drawable.cache_stop_all);
					// If some record has status "4", the first one is set to 0. Otherwise, if a
					// status "0" record already exists, the method returns, so nothing is reset
					// while a download is in that state.
					if (DataManager.getInstance().quaryFileDownDetailDownloadStatus(
							"4").size()
							> 0) {
						DataManager.getInstance().updateFileDownStatus(0,
								DataManager.getInstance()
										.quaryFileDownDetailDownloadStatus("4")
										.get(0).getUrl());
					}else if (DataManager.getInstance().quaryFileDownDetailDownloadStatus(
							"0").size()
							> 0){
						return;
					}

					DataManager.getInstance().updateFileDownStatusPause();
					VideoDownloadUtil.isPuse = false;
					DataManager.getInstance().updateFileDownStatusWait();
					// Sent with id "-1" and code 0, the same call the resume-all button makes.
					DownLoadReciver.sendDownBroad(0, VideoCacheingActivity.this, "-1");
				}
				else {
					Log.e("pzf", "无网络连接");
					ToastUtils.showToast(VideoCacheingActivity.this,"无网络连接");
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// One unregister call for the single receiver object that onCreate registered under
		// several filters.
		unregisterReceiver(receiver);
	}

	private void initView() {
		title = getTitleBar(R.id.video_cacheing_title);
		title.setTitleText("正在缓存");
		title.setLeftImageAndClick(R.drawable.title_back_selector, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		llCacheingOprate = (LinearLayout) findViewById(R.id.ll_cacheing_oprate);
		tvStartPuse = (TextView) findViewById(R.id.tv_start_puse);
		ivStartPuseAll = (ImageView) findViewById(R.id.iv_start_puse_all);
		tvSpaceShow = (TextView) findViewById(R.id.tv_space_show);
		flNoCache = (FrameLayout) findViewById(R.id.fl_no_cache);

		delNumText = (TextView) findViewById(R.id.tv_down_numaber1);
		// Enters delete mode: it hides the delete icon, shows the current selection count and
		// rebinds so the rows show checkboxes.
		title.setRightImageAndClick(R.drawable.my_collection_delete_selector, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				titleBarHidBottom();
				title.setTitleViewVisable(R.id.yyt_title_right_image,false);
				delNumText.setText(urlNames.size()+"");
				mAdapter.notifyDataSetChanged();
			}
		});
		// Cancel leaves delete mode and drops the selection, and the rebind hides the checkboxes
		// again.
		title.setRightTextAndClick(R.string.cacel, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				titleBarShowBottom();
				urlNames.clear();
				mAdapter.notifyDataSetChanged();
			}
		});
		title.setTitleViewVisable(R.id.yyt_title_right_text, false);

		llCacheingOprate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Resume branch: the first status "4" record, if any, becomes 0, the pause flag is
				// cleared, waiting records are updated and a code-0 broadcast with id "-1" is
				// sent.
				if (isStartAll) {
					tvStartPuse.setText("全部暂停");
					if (DataManager.getInstance().quaryFileDownDetailDownloadStatus(
							"4").size() > 0) {
						DataManager.getInstance().updateFileDownStatus(0,
								DataManager.getInstance()
										.quaryFileDownDetailDownloadStatus("4").get(0)
										.getUrl());
					}
					ivStartPuseAll.setBackgroundResource(R.drawable.cache_stop_all);
					VideoDownloadUtil.isPuse = false;
					DataManager.getInstance().updateFileDownStatusWait();
					DownLoadReciver.sendDownBroad(0, VideoCacheingActivity.this, "-1");
					isStartAll = false;
				}
				else {
					tvStartPuse.setText("全部开始");
					ivStartPuseAll.setBackgroundResource(R.drawable.cache_start_all);
					VideoDownloadUtil.isPuse = true;
					DataManager.getInstance().updateFileDownStatusPause();
					// initCacheData sets isStartAll from the stored statuses, but the assignment
					// after it forces true, so the next tap always takes the resume branch.
					initCacheData();
					isStartAll = true;
				}
			}
		});
		selectAll = (CheckBox) findViewById(R.id.iv_pic_select_all);

		findViewById(R.id.ll_video_delete_all).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty selection only shows a toast, and no dialog opens.
				if(urlNames.size()==0){
					ToastUtils.showToast(VideoCacheingActivity.this,"您还没选择需要删除的视频");
				}else {
					new FansClubDialog.Builder(VideoCacheingActivity.this)
							.setTitle("")
							.setMessage("确定要删除该缓存吗?")
							.setRightBtn("删除", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Both delete calls receive the urlNames list itself, so the
									// clear further down must stay after them.
									DeleteCacheVideo.deleteWithUrls(urlNames);
									DataManager.getInstance().deleteFileDownDetailUrl(urlNames);
									FileDownloader.deleteVideoDownloading = false;
									titleBarShowBottom();
									// Sent through the application context, so receivers outside
									// this activity hear about the deletion as well.
									FansClubApplacation.getInstance().sendBroadcast(new Intent(UPDATE_DELETE_DOWNLOADING));
									urlNames.clear();
									initCacheData();
									mAdapter.notifyDataSetChanged();
									ToastUtils.showToast(VideoCacheingActivity.this, "删除成功");
									// Deletion frees storage, so the space line is recomputed.
									initMemoryInfo();
									dialog.dismiss();
								}
							})
							.setLeftBtn(R.string.cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									urlNames.clear();
									titleBarShowBottom();
									mAdapter.notifyDataSetChanged();
									dialog.dismiss();
								}
							})
							.createOkBtnDialog().show();
				}
			}
		});
		// The whole layout toggles the select-all box. When checked, it adds the URL of every
		// listed record; when unchecked, it clears the selection. If there are no records, the
		// loop body never runs, so the selection stays as it was.
		findViewById(R.id.del_all_check_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectAll.toggle();
				List<VideoPackageInfo> infos = DataManager.getInstance().quaryFileDownDetailDownloadStatusNot(
						"3");
				for (VideoPackageInfo info : infos) {
					if(selectAll.isChecked()) {
						urlNames.add(info.getUrl());
					}else {
						urlNames.clear();
					}
				}
				delNumText.setText(urlNames.size() + "");
				mAdapter.notifyDataSetChanged();
			}
		});

	}

	// 更新( 正在缓存)列表视频
	final void initCacheData() {
		// The label and isStartAll depend only on whether any record has status "0". With at least
		// one, the button offers "pause all" and isStartAll is false; otherwise it offers "start
		// all".
		if (DataManager.getInstance().quaryFileDownDetailDownloadStatus("0").size() > 0) {
			tvStartPuse.setText("全部暂停");
			ivStartPuseAll.setBackgroundResource(R.drawable.cache_stop_all);
			isStartAll = false;
		}
		else {
			tvStartPuse.setText("全部开始");
			ivStartPuseAll.setBackgroundResource(R.drawable.cache_start_all);
			isStartAll = true;
		}
		List<VideoPackageInfo> infos = DataManager.getInstance().quaryFileDownDetailDownloadStatusNot(
				"3");
		// The delete icon stays hidden in delete mode even when rows exist. With no rows, the
		// controls are hidden and the empty-state frame is shown.
		if (infos.size() > 0) {
			if (isShowCheckBox){
				title.setTitleViewVisable(R.id.yyt_title_right_image,false);
			}else{
				title.setTitleViewVisable(R.id.yyt_title_right_image,true);
			}
			llCacheingOprate.setVisibility(View.VISIBLE);
			flNoCache.setVisibility(View.GONE);
		}
		else {
			title.setTitleViewVisable(R.id.yyt_title_right_image,false);
			llCacheingOprate.setVisibility(View.GONE);
			flNoCache.setVisibility(View.VISIBLE);
		}
		// Rebinding happens here, so every caller of initCacheData refreshes the visible rows.
		mAdapter.setmDatas(infos);
	}

	// 初始化正在缓存列表
	private void initList() {
		RecyclerView mVideoCache = (RecyclerView) findViewById(R.id.rc_video_cacheing);
		final LinearLayoutManager manager = new LinearLayoutManager(this);
		mVideoCache.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).size(1)
			.color(getResources().getColor(R.color.f1f1f1)).build());
		mVideoCache.setLayoutManager(manager);
		// The adapter keeps a reference to this activity to read the selection state and to call
		// initCacheData from row clicks.
		mAdapter = new CacheingVideoAdapter(this, this, R.layout.item_video_cacheing, manager);
		mVideoCache.setAdapter(mAdapter);
	}

	/**
	 * Index order matters: setViewVisable shows ids[status]. For example, status 2 shows
	 * iv_cache_waiting and hides the other three.
	 */
	int[] ids = {R.id.iv_cache_downloading, R.id.iv_cache_puse, R.id.iv_cache_waiting, R.id.iv_cache_error};

	/**
	 * Shows the one icon whose index equals status and hides the rest. A status outside 0 to 3
	 * hides all four.
	 */
	public void setViewVisable(RecyclerViewHolder helper, int status) {
		for (int i = 0; i < ids.length; i++) {
			if (status == i)
				helper.setViewVisablity(ids[i], View.VISIBLE);
			else
				helper.setViewVisablity(ids[i], View.GONE);

		}
	}
	/**
	 * 显示手机总空间以及SD卡剩余空间
	 */
	private void initMemoryInfo() {
		// Joins PhoneMemoryInfo's total ROM size and its SD free size in gigabytes into a single
		// line.
		tvSpaceShow.setText("总空间"
			+ PhoneMemoryInfo.getRomTotalSize()
			+ "/" + "剩余空间" + PhoneMemoryInfo.getSDFreeSizeGB());

	}
	/**
	 * Leaves delete mode: it restores the title icons, shows the space bar instead of the delete
	 * bar and unchecks select-all. It does not clear urlNames, so callers clear that themselves.
	 */
	private void  titleBarShowBottom(){
		title.setTitleViewVisable(R.id.yyt_title_right_image, true);
		title.setTitleViewVisable(R.id.yyt_title_right_text, false);
		title.setTitleViewVisable(R.id.yyt_title_left_image, true);
		findViewById(R.id.ll_bottom_delete_video_cache).setVisibility(View.GONE);
		findViewById(R.id.ll_bottom_space).setVisibility(View.VISIBLE);
		isShowCheckBox=false;
		selectAll.setChecked(false);
	}
	/**
	 * Enters delete mode, the reverse of titleBarShowBottom, except that it leaves the select-all
	 * box as it is.
	 */
	private void titleBarHidBottom(){
		title.setTitleViewVisable(R.id.yyt_title_right_image, false);
		title.setTitleViewVisable(R.id.yyt_title_right_text, true);
		title.setTitleViewVisable(R.id.yyt_title_left_image, false);
		findViewById(R.id.ll_bottom_delete_video_cache).setVisibility(View.VISIBLE);
		findViewById(R.id.ll_bottom_space).setVisibility(View.GONE);
		isShowCheckBox = true;
	}

	/**
	 * Binds one download record per row. It is static and reaches the activity's state only
	 * through the activity field.
	 */
	static class CacheingVideoAdapter extends CommonSingleTypeAdapter<VideoPackageInfo> {
		final VideoCacheingActivity activity;

		CacheingVideoAdapter(VideoCacheingActivity activity,Context context, int layoutId, RecyclerView.LayoutManager lm) {
			super(context, layoutId, lm);
			this.activity = activity;
		}

		@Override
		public void convert(RecyclerViewHolder helper, VideoPackageInfo item) {
			helper.setViewVisablity(R.id.cb_video_check, activity.isShowCheckBox ? View.VISIBLE : View.GONE);
			helper.setImageByUrl(R.id.iv_video_img, item.getPosterPic());
			helper.setText(R.id.tv_video_cache_name, item.getTitle());
			// Names of five characters or fewer are shown whole. Longer names are cut at the first
			// "=", so "abc=12345" shows as "abc".
			if (item.getPackageName().length() <= 5) {
				helper.setText(R.id.tv_video_folder_username, item.getPackageName());
			} else if (item.getPackageName().length() > 5) {
				helper.setText(R.id.tv_video_folder_username, item.getPackageName().substring(0, item.getPackageName().indexOf("=")));
			}
			helper.setText(R.id.tv_video_size, VideoDownloadUtil.FormetFileSize(Long.parseLong(item.getVideoSize())));
			long videoSizeBytes = Long.parseLong(item.getVideoSize());
			// Scales the byte counts so they fit in an int progress bar. A 3,000,000,000-byte
			// video gives 3,000,000,000 / 2,147,483,647 + 1 = 2, so the maximum becomes
			// 1,500,000,000. Any size below Integer.MAX_VALUE gives a scale of 1.
			long progressScale = videoSizeBytes / Integer.MAX_VALUE + 1;
			helper.setProgress(R.id.pb_cache_video_progress, (int) (videoSizeBytes / progressScale), (int) (Long.parseLong(item.getVideoDownloaded()) / progressScale));
			helper.setText(R.id.tv_video_download, VideoDownloadUtil.FormetFileSize(Long.parseLong(item.getVideoDownloaded())));
			if (activity.isShowCheckBox) {
				helper.setViewVisablity(R.id.fl_download_status, View.GONE);
			} else {
				helper.setViewVisablity(R.id.fl_download_status, View.VISIBLE);
			}
			// Records with status 1, 2 or 4 show a speed of 0KB/S; any other status shows the
			// stored speed.
			if (item.getDownloadStatus() != 1 && item.getDownloadStatus() != 2 && item.getDownloadStatus() != 4) {
				helper.setText(R.id.tv_video_download_sped, item.getDownloadSpeed() + "KB/S");
			} else {
				helper.setText(R.id.tv_video_download_sped, "0KB/S");
			}
			helper.setCheckBox(R.id.cb_video_check, activity.urlNames.contains(item.getUrl()));
			// Binding itself can write to the database: a video larger than the free memory is set
			// to status 2 and shows the message view.
			if (Long.parseLong(item.getVideoSize()) > PhoneMemoryInfo.getFreeMemoryLong()) {
				DataManager.getInstance().updateFileDownStatus(2, item.getUrl());
				helper.setViewVisablity(R.id.tv_infomuser_message, View.VISIBLE);
			}
			helper.setOnClickListener(R.id.iv_cache_downloading, view -> {
				helper.setViewVisablity(R.id.iv_cache_downloading, View.GONE);
				helper.setViewVisablity(R.id.iv_cache_puse, View.VISIBLE);
				DataManager.getInstance().updateFileDownStatus(1, item.getUrl());
				DownLoadReciver.sendDownBroad(1, activity, item.getvId());
				activity.initCacheData();
			});
			helper.setOnClickListener(R.id.iv_cache_puse, view -> {
				// When another record already has status "0", this row only switches to the
				// waiting icon. Otherwise it shows the downloading icon, stores status 2 and sends
				// broadcast code 2.
				if (DataManager.getInstance().quaryFileDownDetailDownloadStatus("0").size() > 0) {
					activity.setViewVisable(helper, 2);
				} else {
					activity.setViewVisable(helper, 0);
					ToastUtils.showToast(activity, "下载开始");
					DataManager.getInstance().updateFileDownStatus(2, item.getUrl());
					DownLoadReciver.sendDownBroad(2, activity, item.getvId());
				}
				activity.initCacheData();
			});
			// Each status branch sets the row icons and installs a row click handler. When delete
			// mode is on, the block at the end replaces that handler, because setOnClickListener
			// keeps only the last listener.
			if (item.getDownloadStatus() == 0) {
				helper.setViewVisablity(R.id.iv_cache_downloading, View.VISIBLE);
				helper.setViewVisablity(R.id.iv_cache_puse, View.GONE);
				helper.setViewVisablity(R.id.iv_cache_waiting, View.GONE);
				helper.setViewVisablity(R.id.tv_infomuser_message, View.GONE);
				helper.itemView.setOnClickListener(view -> {
					DataManager.getInstance().updateFileDownStatus(1, item.getUrl());
					DownLoadReciver.sendDownBroad(1, activity, item.getvId());
					activity.initCacheData();
					FileDownloader.pauseDownloading = false;
				});
			} else if (item.getDownloadStatus() == 1) {
				helper.setViewVisablity(R.id.iv_cache_puse, View.VISIBLE);
				helper.setViewVisablity(R.id.iv_cache_waiting, View.GONE);
				helper.setViewVisablity(R.id.iv_cache_downloading, View.GONE);
				helper.setViewVisablity(R.id.tv_infomuser_message, View.GONE);
				helper.itemView.setOnClickListener(view -> {
					activity.setViewVisable(helper, 0);
					DataManager.getInstance().updateFileDownStatus(2, item.getUrl());
					DownLoadReciver.sendDownBroad(2, activity, item.getvId());
					activity.initCacheData();
				});
			} else if (item.getDownloadStatus() == 2) {
				helper.setViewVisablity(R.id.iv_cache_waiting, View.VISIBLE);
				helper.setViewVisablity(R.id.iv_cache_puse, View.GONE);
				helper.setViewVisablity(R.id.iv_cache_downloading, View.GONE);
				helper.setViewVisablity(R.id.tv_infomuser_message, View.GONE);
				helper.itemView.setOnClickListener(view -> {
					activity.setViewVisable(helper, 1);
					DataManager.getInstance().updateFileDownStatus(1, item.getUrl());
					activity.initCacheData();
				});
			} else if (item.getDownloadStatus() == 4) {
				helper.setViewVisablity(R.id.iv_cache_waiting, View.VISIBLE);
				// The message depends on comparing the video size with getSDFreeSizeKB: if the
				// size is larger it reads "空间不足", otherwise "非WIFI网络".
				if (Long.parseLong(item.getVideoSize()) > PhoneMemoryInfo.getSDFreeSizeKB()) {
					helper.setText(R.id.tv_infomuser_message, "空间不足");
				} else {
					helper.setText(R.id.tv_infomuser_message, "非WIFI网络");
				}
				helper.setViewVisablity(R.id.tv_infomuser_message, View.VISIBLE);
				helper.setViewVisablity(R.id.iv_cache_downloading, View.GONE);
				helper.setViewVisablity(R.id.iv_cache_puse, View.GONE);
				helper.itemView.setOnClickListener(view -> {
					activity.setViewVisable(helper, 0);
					helper.setViewVisablity(R.id.tv_infomuser_message, View.GONE);
					//恢复等待
					DataManager.getInstance().updateFileDownStatus(2, item.getUrl());
					DownLoadReciver.sendDownBroad(2, activity, item.getvId());

					activity.initCacheData();
				});
			}

			// In delete mode, a row tap flips its selection based on the checkbox's current state,
			// then checks select-all only when every listed row is selected, updates the count and
			// rebinds.
			if (activity.isShowCheckBox) {
				helper.itemView.setOnClickListener(view -> {
					if (helper.getCheckBox(R.id.cb_video_check).isChecked()) {
						activity.urlNames.remove(item.getUrl());
						activity.selectAll.setChecked(false);
					} else {
						activity.urlNames.add(item.getUrl());
					}
					if (activity.mAdapter.getmDatas().size() == activity.urlNames.size()) {
						activity.selectAll.setChecked(true);
					} else {
						activity.selectAll.setChecked(false);
					}
					activity.delNumText.setText(""+activity.urlNames.size());
					notifyDataSetChanged();
				});
			}

		}
	}
}
