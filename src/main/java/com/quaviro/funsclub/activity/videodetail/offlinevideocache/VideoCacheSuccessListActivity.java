/*
 * Lists the videos of one package whose download status is 3, read from DataManager, and lets the
 * user play them or delete them. A title-bar icon switches into selection mode (isShowCheckBox),
 * where row taps, the select-all row and the bottom delete button all edit the shared urlNames
 * list. Confirming a delete removes the files and the database rows for those URLs, reloads the
 * list and broadcasts UPDATE_DELETE_VIDEO_SUCCESS. initCacheData needs title, flNoCache and
 * mAdapter, so initView and initVideoList run before it. A receiver registered in onCreate and
 * unregistered in onDestroy reloads the list when "update_down_finish_view" arrives.
 */
package com.quaviro.funsclub.activity.videodetail.offlinevideocache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quaviro.funsclub.FansClubApplacation;
import com.quaviro.funsclub.FansClubDialog;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.ui.widget.recycler.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.quaviro.funsclub.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 已经下载成功的视频列表
 */
public class VideoCacheSuccessListActivity extends BaseActivity {
    /**
     * URLs of the rows selected for deletion, shared with the adapter and both dialogs; its size
     * is the number shown in delNumText, so every change is followed by a setText of that size.
     */
    ArrayList<String> urlNames = new ArrayList<>();
    /**
     * True while in selection mode; convert reads it to show checkboxes, and the row click reads
     * it to choose between toggling a selection and playing.
     */
    boolean isShowCheckBox;
    TextView delNumText;
    CheckBox selectAll;
    CommonSingleTypeAdapter mAdapter;
    /**
     * Action broadcast app-wide after each successful delete, from both the bulk and the
     * long-click path.
     */
    public static final String UPDATE_DELETE_VIDEO_SUCCESS = "update_delete_video_success";
    private String videoTitle;
    private String packageName;
    private FansClubTitle title;
    private FrameLayout flNoCache;
    private TextView tvSpaceShow;


    /**
     * Starts the screen with the "title" and "packageName" extras that onCreate reads back;
     * packageName decides which rows DataManager returns.
     */
    public static void launch(Context from, String title, String packageName) {
        Intent intent = new Intent(from, VideoCacheSuccessListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("packageName", packageName);
        from.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_cache_success);
        videoTitle = getIntent().getStringExtra("title");
        packageName = getIntent().getStringExtra("packageName");
        initView();
        initVideoList();
        initMemoryInfo();
        // Posted to the main thread's queue, so the first data load runs after onCreate returns
        // and after the views and adapter it touches exist.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                initCacheData();
            }
        });


        registerReceiver(receiver, new IntentFilter("update_down_finish_view"));
    }

    private void initView() {
        title = getTitleBar(R.id.video_cache_success_title);
        title.setTitleText(videoTitle);
        title.setLeftImageAndClick(R.drawable.title_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        delNumText = (TextView) findViewById(R.id.tv_down_numaber1);
        flNoCache = (FrameLayout) findViewById(R.id.fl_no_cache);
        tvSpaceShow = (TextView) findViewById(R.id.tv_space_show);

        // Enters selection mode; notifyDataSetChanged makes convert rebind every row so the
        // checkboxes appear.
        title.setRightImageAndClick(R.drawable.my_collection_delete_selector, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                titleBarHidBottomSpace();
                mAdapter.notifyDataSetChanged();
            }
        });

        // Leaves selection mode and drops the whole selection, resetting the select-all box and
        // the counter to 0.
        title.setRightTextAndClick(R.string.cacel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleBarShowBottomSpace();
                urlNames.clear();
                selectAll.setChecked(false);
                delNumText.setText("" + urlNames.size());
                mAdapter.notifyDataSetChanged();
            }
        });
        // The cancel text starts hidden and is shown only by titleBarHidBottomSpace.
        title.setTitleViewVisable(R.id.yyt_title_right_text, false);
        selectAll = (CheckBox) findViewById(R.id.iv_pic_select_all);

        // With nothing selected only a toast is shown; otherwise a confirmation dialog decides
        // between deleting and discarding the selection.
        findViewById(R.id.ll_video_delete_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (urlNames.size() == 0) {
                    ToastUtils.showToast(VideoCacheSuccessListActivity.this, "您还没选择需要删除的视频");
                } else {
                    new FansClubDialog.Builder(VideoCacheSuccessListActivity.this).setTitle("")
                            .setMessage("确定要删除该缓存吗?")
                            .setRightBtn("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Files are removed first, then the database rows, and only
                                    // then is urlNames cleared, because both calls read it;
                                    // initCacheData then reloads from the database, so deleted
                                    // rows drop out.
                                    DeleteCacheVideo.deleteWithUrls(urlNames);
                                    DataManager.getInstance().deleteFileDownDetailUrl(urlNames);
                                    urlNames.clear();
                                    initCacheData();
                                    titleBarShowBottomSpace();
                                    selectAll.setChecked(false);
                                    delNumText.setText("" + urlNames.size());
                                    FansClubApplacation.getInstance().sendBroadcast(new Intent(UPDATE_DELETE_VIDEO_SUCCESS));
                                    ToastUtils.showToast(VideoCacheSuccessListActivity.this, "删除成功");
                                    // Storage figures are refreshed because the delete has freed
                                    // space.
                                    initMemoryInfo();
                                    dialog.dismiss();
                                }
                            })
                            .setLeftBtn(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancelling discards the selection and returns to normal mode
                                    // without deleting anything.
                                    urlNames.clear();
                                    titleBarShowBottomSpace();
                                    selectAll.setChecked(false);
                                    delNumText.setText("" + urlNames.size());
                                    mAdapter.notifyDataSetChanged();
                                    dialog.dismiss();
                                }
                            })
                            .createOkBtnDialog().show();
                }
            }
        });

        findViewById(R.id.del_all_check_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is toggled first, so the loop below sees the new state: when checked,
                // each status-3 URL not already present is added (no duplicates); when unchecked,
                // urlNames is emptied. If the query returns no rows, the loop never runs and
                // urlNames is left unchanged.
                selectAll.toggle();
                List<VideoPackageInfo> infos = DataManager.getInstance().quaryFileDownDetailPackageName(packageName);
                for (VideoPackageInfo info : infos) {
                    if (selectAll.isChecked()) {
                        if (info.getDownloadStatus() == 3 && !urlNames.contains(info.getUrl())) {
                            urlNames.add(info.getUrl());
                        }
                    } else {
                        urlNames.clear();
                    }
                }
                delNumText.setText("" + urlNames.size());
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Keeps only rows whose download status is 3. For example, 5 rows with 2 at status 3 give a
     * 2-row list and a visible delete icon; 0 matches hide the icon and show flNoCache.
     */
    final void initCacheData() {
        List<VideoPackageInfo> videos = new ArrayList<>();
        List<VideoPackageInfo> videoInfos = DataManager.getInstance().quaryFileDownDetailPackageName(packageName);
        for (VideoPackageInfo info : videoInfos) {
            if (info.getDownloadStatus() == 3) {
                videos.add(info);
            }
        }
        if (videos.size() > 0) {
            title.setTitleViewVisable(R.id.yyt_title_right_image, true);
            flNoCache.setVisibility(View.GONE);
        } else {
            title.setTitleViewVisable(R.id.yyt_title_right_image, false);
            flNoCache.setVisibility(View.VISIBLE);
        }
        mAdapter.setmDatas(videos);
    }


    /**
     * Vertical list with a 1px divider; the adapter gets this activity so it can read and change
     * isShowCheckBox, urlNames, selectAll and delNumText.
     */
    private void initVideoList() {
        RecyclerView mVideoCache = (RecyclerView) findViewById(R.id.rc_video_cacheing);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mVideoCache.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).size(1)
                .color(getResources().getColor(R.color.f1f1f1)).build());
        mVideoCache.setLayoutManager(manager);
        mAdapter = new CachedVideoAdapter(this, this, R.layout.item_video_cacheing, manager);

        mVideoCache.setAdapter(mAdapter);
    }

    /**
     * Normal mode: delete icon and back button visible, cancel text hidden, and the bottom shows
     * the storage bar instead of the delete bar. It is package-private because the adapter's
     * long-click cancel also calls it.
     */
    final void titleBarShowBottomSpace() {
        title.setTitleViewVisable(R.id.yyt_title_right_image, true);
        title.setTitleViewVisable(R.id.yyt_title_right_text, false);
        title.setTitleViewVisable(R.id.yyt_title_left_image, true);
        findViewById(R.id.ll_bottom_delete_video_cache).setVisibility(View.GONE);
        findViewById(R.id.ll_bottom_space).setVisibility(View.VISIBLE);
        isShowCheckBox = false;
    }

    /**
     * Selection mode, the exact inverse of titleBarShowBottomSpace.
     */
    private void titleBarHidBottomSpace() {
        title.setTitleViewVisable(R.id.yyt_title_right_image, false);
        title.setTitleViewVisable(R.id.yyt_title_right_text, true);
        title.setTitleViewVisable(R.id.yyt_title_left_image, false);
        findViewById(R.id.ll_bottom_delete_video_cache).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_bottom_space).setVisibility(View.GONE);
        isShowCheckBox = true;
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getAction() is dereferenced directly; the filter registered in onCreate allows only
            // this one action.
            if (intent.getAction().equalsIgnoreCase("update_down_finish_view")) {
                initCacheData();
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Shows total and free storage as text built from PhoneMemoryInfo; it is called at startup and
     * after each bulk delete.
     */
    private void initMemoryInfo() {
        tvSpaceShow.setText("总空间" + PhoneMemoryInfo.getRomTotalSize() + "/剩余空间" + PhoneMemoryInfo.getSDFreeSizeGB());
    }

    /**
     * Static nested adapter that holds the activity explicitly and reads and writes its selection
     * fields through that reference.
     */
    static class CachedVideoAdapter extends CommonSingleTypeAdapter<VideoPackageInfo> {
        final VideoCacheSuccessListActivity activity;

        CachedVideoAdapter(VideoCacheSuccessListActivity activity, Context context, int layoutResId, RecyclerView.LayoutManager layoutManager) {
            super(context, layoutResId, layoutManager);
            this.activity = activity;
        }

        @Override
        public void convert(RecyclerViewHolder helper, final VideoPackageInfo item) {
            // Rows use the item_video_cacheing layout; the progress, speed and similar views in it
            // are hidden here, and the checkbox shows only in selection mode.
            helper.setViewVisablity(R.id.cb_video_check, activity.isShowCheckBox ? View.VISIBLE : View.GONE);
            helper.setViewVisablity(R.id.tv_video_folder_username, View.GONE);
            helper.setViewVisablity(R.id.pb_cache_video_progress, View.GONE);
            helper.setViewVisablity(R.id.tv_video_download_sped, View.GONE);
            helper.setViewVisablity(R.id.tv_video_download, View.GONE);
            helper.setViewVisablity(R.id.tv_spreter, View.GONE);
            helper.setImageByUrl(R.id.iv_video_img, item.getPosterPic());
            helper.setText(R.id.tv_video_cache_name, item.getTitle());
            // videoSize is parsed with Long.parseLong, so a null or non-numeric value throws while
            // binding the row.
            helper.setText(R.id.tv_video_size, VideoDownloadUtil.FormetFileSize(Long.parseLong(item.getVideoSize())));
            // The checkbox state comes from urlNames membership, so each rebind after
            // notifyDataSetChanged restores the selection.
            helper.setCheckBox(R.id.cb_video_check, activity.urlNames.contains(item.getUrl()));
            helper.itemView.setOnClickListener(v -> {
                if (activity.isShowCheckBox) {
                    // The current checkbox state decides whether to remove or add this URL.
                    // Select-all is then checked only when the counts match: with 3 rows and 2
                    // selected, tapping the third makes 3 == 3.
                    if (helper.getCheckBox(R.id.cb_video_check).isChecked()) {
                        activity.selectAll.setChecked(false);
                        activity.urlNames.remove(item.getUrl());
                    } else {
                        activity.urlNames.add(item.getUrl());
                    }
                    if (activity.mAdapter.getmDatas().size() == activity.urlNames.size()) {
                        activity.selectAll.setChecked(true);
                    } else {
                        activity.selectAll.setChecked(false);
                    }
                    activity.delNumText.setText("" + activity.urlNames.size());
                    notifyDataSetChanged();
                } else {
                    // Outside selection mode the tap logs an analytics event and plays the local
                    // file under external storage /Movies/download/ plus videoName; the last
                    // argument is 1 when packageName is "打榜视频", otherwise 0.
                    MobclickAgent.onEvent(activity, "cached_play_btn");
                    String localPath = Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/Movies/download/";
                    if (item.getPackageName().equals("打榜视频")) {
                        PlayCacheVideoActivity.launch(activity, localPath + item.getVideoName(), item.getvId(), 1);
                    } else {
                        PlayCacheVideoActivity.launch(activity, localPath + item.getVideoName(), item.getvId(), 0);
                    }
                }
            });
            helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long click replaces any current selection with just this URL, then deletes
                    // it the same way the bulk path does and clears urlNames again; returning true
                    // consumes the event so no click follows.
                    new FansClubDialog.Builder(activity)
                            .setTitle("")
                            .setMessage("确定要删除该缓存吗?")
                            .setRightBtn("删除", (dialog, which) -> {
                                activity.urlNames.clear();
                                activity.urlNames.add(item.getUrl());
                                DeleteCacheVideo.deleteWithUrls(activity.urlNames);
                                DataManager.getInstance().deleteFileDownDetailUrl(activity.urlNames);
                                activity.initCacheData();
                                activity.mAdapter.notifyDataSetChanged();
                                activity.urlNames.clear();
                                FansClubApplacation.getInstance().sendBroadcast(new Intent(UPDATE_DELETE_VIDEO_SUCCESS));
                                ToastUtils.showToast(activity, "删除成功");
                                dialog.dismiss();
                            })
                            .setLeftBtn(R.string.cancel, (dialog, which) -> {
                                // Cancel also leaves selection mode and drops any selection.
                                activity.titleBarShowBottomSpace();
                                activity.urlNames.clear();
                                activity.mAdapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }).createOkBtnDialog()
                            .show();
                    return true;
                }
            });
        }
    }
}
