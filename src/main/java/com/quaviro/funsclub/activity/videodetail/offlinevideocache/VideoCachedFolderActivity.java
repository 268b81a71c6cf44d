/*
 * Shows the offline video cache screen. It has a header row for downloads that are not yet
 * finished, a list of finished packages grouped by package name, and a storage summary. Broadcasts
 * reload the header or the list. Tapping the title-bar trash icon enters a delete mode. In that
 * mode the adapter shows checkboxes and the chosen package names collect in packageNames. The
 * activity and CachedFolderAdapter share packageNames and isShowCheckBox, and the adapter reads
 * both on every bind. Deleting removes files through DeleteCacheVideo and rows through
 * DataManager, then reloads the list.
 */
package com.quaviro.funsclub.activity.videodetail.offlinevideocache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaviro.funsclub.FansClubDialog;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.ui.widget.recycler.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.quaviro.funsclub.utils.ToastUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the header row, the finished-package list and the delete mode. Data comes from DataManager
 * queries on load, on each broadcast and after each delete.
 */
public class VideoCachedFolderActivity extends BaseActivity {
    /**
     * No extras are passed because the screen queries all of its data itself.
     */
    public static void launch(Context from) {
        Intent intent = new Intent(from, VideoCachedFolderActivity.class);
        from.startActivity(intent);
    }

    public static final String UPDATE_DOWN_FINISH_VIEW = "update_down_finish_view";//更新视频下载完成UI
    private FansClubTitle title;
    private TextView tvSpaceShow;
    private LinearLayout cacheingFolder;//正在下载视频文件夹
    /**
     * These views, through ivCachePuse, belong to the single in-progress header row.
     * cacheingFolder fills them from the first unfinished entry.
     */
    private CustomDraweeView ivVideoImg;
    private TextView videoCacheStatus;
    private TextView videoFolderName;
    private ProgressBar cacheVideoProgress;
    private TextView videoSize;
    private TextView tvVideoDownload;
    private TextView videoDownloadSped;
    private ImageView ivCacheDownloading;
    /**
     * At most one of the status views below is made visible for a known status code in
     * cacheingFolder.
     */
    private ImageView ivCacheWait;
    private TextView tvCacheError;
    private ImageView ivCachePuse;
    private FrameLayout flNoCache;
    /**
     * Created in initList. downloadSuccessFolder and the title-bar and select-all listeners use
     * it, so it must exist before any of them run.
     */
    CommonSingleTypeAdapter mAdapter;
    /**
     * Shows how many packages are currently selected for deletion.
     */
    TextView delNumText;
    /**
     * Package names selected for deletion. The adapter reads it to check rows and changes it on
     * row taps, so both sides must call notifyDataSetChanged after edits.
     */
    ArrayList<String> packageNames = new ArrayList<>();
    ArrayList<String> paths = new ArrayList<>();
    /**
     * True while delete mode is on. titleBarHidBottomSpace sets it, and titleBarShowBottomSpace
     * and the bulk delete clear it. The adapter reads it on each bind to show checkboxes and
     * choose the tap behavior.
     */
    boolean isShowCheckBox;
    CheckBox selectAll;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are looked up before the list is built, and both exist before the receiver is
        // registered, so onReceive can update them immediately.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_cache);
        initView();
        initList();
        registerReceiver(receiver, new IntentFilter("update_down_view"));
        registerReceiver(receiver, new IntentFilter(VideoCachedFolderActivity.UPDATE_DOWN_FINISH_VIEW));
        registerReceiver(receiver, new IntentFilter("update_delete_video_success"));
        registerReceiver(receiver, new IntentFilter("update_delete_downloading"));
    }

    /**
     * Maps each action to the section it reloads. The downloading and delete-downloading actions
     * refresh the header, and the finish and delete-success actions refresh the finished list.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("update_down_view")) {
                cacheingFolder();
            } else if (intent.getAction().equalsIgnoreCase(VideoCachedFolderActivity.UPDATE_DOWN_FINISH_VIEW)) {
                downloadSuccessFolder();
            } else if (intent.getAction().equalsIgnoreCase("update_delete_video_success")) {
                downloadSuccessFolder();
            } else if (intent.getAction().equalsIgnoreCase("update_delete_downloading")) {
                cacheingFolder();
            }
        }
    };

    /**
     * Looks up views and wires the title bar, bottom delete bar and select-all control. The trash
     * icon enters delete mode and the cancel text leaves it.
     */
    private void initView() {
        title = getTitleBar(R.id.video_cache_title);
        title.setTitleText("离线缓存");
        title.setLeftImageAndClick(R.drawable.title_back_selector, view -> {
            finish();
        });
        tvSpaceShow = (TextView) findViewById(R.id.tv_space_show);
        cacheingFolder = (LinearLayout) findViewById(R.id.cacheing_folder);
        flNoCache = (FrameLayout) findViewById(R.id.fl_no_cache_folder);
        // Entering delete mode shows the size of any existing selection and rebinds rows so their
        // checkboxes appear.
        title.setRightImageAndClick(R.drawable.my_collection_delete_selector, view -> {
            titleBarHidBottomSpace();
            delNumText.setText(packageNames.size() + "");
            mAdapter.notifyDataSetChanged();
        });
        // Cancel leaves delete mode and empties the selection. titleBarShowBottomSpace also
        // unchecks selectAll.
        title.setRightTextAndClick(R.string.cacel, view -> {
            titleBarShowBottomSpace();
            packageNames.clear();
            mAdapter.notifyDataSetChanged();
        });
        // The cancel text starts hidden, so only the trash icon shows outside delete mode.
        title.setTitleViewVisable(R.id.yyt_title_right_text, false);
        ivVideoImg = (CustomDraweeView) findViewById(R.id.iv_video_img);
        videoCacheStatus = (TextView) findViewById(R.id.tv_video_cache_status);
        videoFolderName = (TextView) findViewById(R.id.tv_video_folder_name);
        cacheVideoProgress = (ProgressBar) findViewById(R.id.pb_cache_video_progress);
        videoSize = (TextView) findViewById(R.id.tv_video_size);
        tvVideoDownload = (TextView) findViewById(R.id.tv_video_downloaded_size);
        videoDownloadSped = (TextView) findViewById(R.id.tv_video_download_sped);
        ivCacheDownloading = (ImageView) findViewById(R.id.iv_cache_downloading);
        ivCacheWait = (ImageView) findViewById(R.id.iv_cache_wait);
        tvCacheError = (TextView) findViewById(R.id.tv_cache_error);
        ivCachePuse = (ImageView) findViewById(R.id.iv_cache_puse);
        delNumText = (TextView) findViewById(R.id.tv_down_numaber1);
        // Tapping the in-progress header opens VideoCacheingActivity.
        cacheingFolder.setOnClickListener(view -> {
            VideoCacheingActivity.launch(this);
        });
        selectAll = (CheckBox) findViewById(R.id.iv_pic_select_all);
        // With nothing selected, a toast is shown instead of the confirm dialog.
        findViewById(R.id.ll_video_delete_all).setOnClickListener(view -> {
            if (packageNames.size() == 0) {
                ToastUtils.showToast(this, "您还没选择需要删除的视频");
            } else {
                FansClubDialog.Builder builder = new FansClubDialog.Builder(this);
                builder.setTitle("").setMessage("确定要删除该缓存吗?")
                        .setRightBtn("删除", (dialog, which) -> {
                            // Files are deleted before the DataManager rows for the same package
                            // names. The title bar and bottom bar are then reset inline and the
                            // list is reloaded.
                            DeleteCacheVideo.deleteWithPackage(packageNames);
                            DataManager.getInstance().deleteFileDownDetailPackNameAndStatus(packageNames);
                            title.setTitleViewVisable(R.id.yyt_title_right_image, true);
                            title.setTitleViewVisable(R.id.yyt_title_right_text, false);
                            title.setTitleViewVisable(R.id.yyt_title_left_image, true);
                            findViewById(R.id.ll_bottom_delete_video_cache).setVisibility(View.GONE);
                            findViewById(R.id.ll_bottom_space).setVisibility(View.VISIBLE);
                            packageNames.clear();
                            isShowCheckBox = false;
                            downloadSuccessFolder();
                            mAdapter.notifyDataSetChanged();
                            ToastUtils.showToast(this, "删除成功");
                            dialog.dismiss();
                        })
                        .setLeftBtn(R.string.cancel, (dialog, which) -> {
                            titleBarShowBottomSpace();
                            packageNames.clear();
                            mAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                        })
                        .createOkBtnDialog().show();
            }
        });
        findViewById(R.id.del_all_check_layout).setOnClickListener(view -> {
            // The toggle happens first, so the loop reads the new checked state.
            selectAll.toggle();

            List<VideoPackageInfo> infos = DataManager.getInstance().quaryDownloadStatusAndpackNameComplete();

            // When checked, each finished package is added once, because the contains check stops
            // repeat taps from adding duplicates. For example, with 3 finished packages and 1
            // already selected, checking adds the other 2 and the count shows 3. When unchecked,
            // the selection is cleared, but only if at least one package exists for the loop to
            // run.
            for (VideoPackageInfo info : infos) {
                if (selectAll.isChecked()) {
                    if (!packageNames.contains(info.getPackageName())) {
                        packageNames.add(info.getPackageName());
                    }
                } else {
                    packageNames.clear();
                }
            }
            delNumText.setText(packageNames.size() + "");
            mAdapter.notifyDataSetChanged();
        });
        // Posting defers the first data load until after onCreate returns, by which point initList
        // has created mAdapter.
        new Handler().post(() -> initCachedData());
    }

    /**
     * Loads the finished list first and then the in-progress header.
     */
    final void initCachedData() {
        downloadSuccessFolder();
        cacheingFolder();
    }

    /**
     * Queries entries whose status is not "3". The header is hidden when there are none. Otherwise
     * the first entry drives the poster, title, sizes, progress and status icon, and the count
     * shows how many entries matched.
     */
    private void cacheingFolder() {
        List<VideoPackageInfo> videoPackageInfos = DataManager.getInstance().quaryFileDownDetailDownloadStatusNot("3");
        if (videoPackageInfos.size() == 0) {
            cacheingFolder.setVisibility(View.GONE);
        } else {
            cacheingFolder.setVisibility(View.VISIBLE);
            // The size is scaled down so ProgressBar's int max can hold it. For example, a size of
            // 5000000000 gives 5000000000 / 2147483647 = 2, plus 1 = 3, for a max of 1666666666.
            // Any size below Integer.MAX_VALUE gives a scale of 1. Long.parseLong throws if the
            // stored size is not numeric.
            long progressScale = Long.parseLong(videoPackageInfos.get(0).getVideoSize()) / Integer.MAX_VALUE + 1;
            videoDownloadSped.setText(MessageFormat.format("{0}KB/S", videoPackageInfos.get(0).getDownloadSpeed()));
            // Speed is shown by default and hidden only for status 4.
            videoDownloadSped.setVisibility(View.VISIBLE);
            // Status 0 shows the downloading icon, 1 the pause icon, 2 the wait icon and 4 the
            // error text. Any other value leaves the icons as they were.
            switch (videoPackageInfos.get(0).getDownloadStatus()) {
                case 0:
                    ivCacheDownloading.setVisibility(View.VISIBLE);
                    ivCachePuse.setVisibility(View.GONE);
                    ivCacheWait.setVisibility(View.GONE);
                    tvCacheError.setVisibility(View.GONE);
                    break;
                case 1:
                    ivCacheDownloading.setVisibility(View.GONE);
                    ivCachePuse.setVisibility(View.VISIBLE);
                    ivCacheWait.setVisibility(View.GONE);
                    tvCacheError.setVisibility(View.GONE);
                    break;
                case 2:
                    ivCacheDownloading.setVisibility(View.GONE);
                    ivCachePuse.setVisibility(View.GONE);
                    ivCacheWait.setVisibility(View.VISIBLE);
                    tvCacheError.setVisibility(View.GONE);

                    break;
                case 4:
                    ivCacheDownloading.setVisibility(View.GONE);
                    ivCachePuse.setVisibility(View.GONE);
                    ivCacheWait.setVisibility(View.GONE);
                    tvCacheError.setVisibility(View.VISIBLE);
                    videoDownloadSped.setVisibility(View.GONE);
                    break;
            }

            ivVideoImg.loadPicByUrl(videoPackageInfos.get(0).getPosterPic());
            videoCacheStatus.setText(MessageFormat.format("正在缓存({0})", videoPackageInfos.size()));
            videoFolderName.setText(videoPackageInfos.get(0).getTitle());
            videoSize.setText(VideoDownloadUtil.FormetFileSize(Long.parseLong(videoPackageInfos.get(0).getVideoSize())));
            // Max and progress are divided by the same scale, so their ratio matches downloaded
            // over total size.
            cacheVideoProgress.setMax((int) (Long.parseLong(videoPackageInfos.get(0).getVideoSize()) / progressScale));
            cacheVideoProgress.setProgress((int) (Long.parseLong(videoPackageInfos.get(0).getVideoDownloaded()) / progressScale));
            tvVideoDownload.setText(VideoDownloadUtil.FormetFileSize(Long.parseLong(videoPackageInfos.get(0).getVideoDownloaded())));
        }
    }

    /**
     * Refreshes the storage text, then queries the finished packages. The trash icon is shown only
     * when there is something to delete, and the empty placeholder only when there is not. The
     * result is handed to the adapter.
     */
    final void downloadSuccessFolder() {

        tvSpaceShow.setText(String.format("总空间%s/剩余空间%s", PhoneMemoryInfo.getSDTotalSize(), PhoneMemoryInfo.getSDFreeSizeGB()));

        List<VideoPackageInfo> infos = DataManager.getInstance().quaryDownloadStatusAndpackNameComplete();

        if (infos.size() > 0) {
            title.setTitleViewVisable(R.id.yyt_title_right_image, true);
            flNoCache.setVisibility(View.GONE);
        } else {

            title.setTitleViewVisable(R.id.yyt_title_right_image, false);
            flNoCache.setVisibility(View.VISIBLE);
        }
        mAdapter.setmDatas(infos);
    }

    /**
     * Builds a vertical list with 1-pixel dividers and binds CachedFolderAdapter to it.
     */
    private void initList(){
        RecyclerView mVideoCache = (RecyclerView) findViewById(R.id.rc_video_cache);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        mVideoCache.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(VideoCachedFolderActivity.this)
                        .size(1)
                        .color(getResources().getColor(R.color.f1f1f1))
                        .build());
        mVideoCache.setLayoutManager(manager);

        // The activity is passed both as the owner of the shared selection state and as the
        // adapter's Context.
        mAdapter = new CachedFolderAdapter(this, VideoCachedFolderActivity.this, R.layout.item_video_cached_folder, manager);
        mVideoCache.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Leaves delete mode: the trash icon and back button show, cancel hides, and the delete bar is
     * swapped for the storage bar. It does not clear packageNames or notify the adapter, so
     * callers do both.
     */
    final void titleBarShowBottomSpace() {
        title.setTitleViewVisable(R.id.yyt_title_right_image, true);
        title.setTitleViewVisable(R.id.yyt_title_right_text, false);
        title.setTitleViewVisable(R.id.yyt_title_left_image, true);
        findViewById(R.id.ll_bottom_delete_video_cache).setVisibility(View.GONE);
        findViewById(R.id.ll_bottom_space).setVisibility(View.VISIBLE);
        isShowCheckBox = false;
        selectAll.setChecked(false);
    }

    /**
     * Enters delete mode. The back button is hidden, so cancel or a finished delete is the way
     * out. selectAll is left as it is.
     */
    private void titleBarHidBottomSpace() {
        title.setTitleViewVisable(R.id.yyt_title_right_image, false);
        title.setTitleViewVisable(R.id.yyt_title_right_text, true);
        title.setTitleViewVisable(R.id.yyt_title_left_image, false);
        findViewById(R.id.ll_bottom_delete_video_cache).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_bottom_space).setVisibility(View.GONE);
        isShowCheckBox = true;
    }

    /**
     * A static nested adapter holding an explicit activity reference. Each bind reads and writes
     * that activity's selection state and shows one finished package.
     */
    static class CachedFolderAdapter extends CommonSingleTypeAdapter<VideoPackageInfo> {
        final VideoCachedFolderActivity activity;

        CachedFolderAdapter(VideoCachedFolderActivity activity, Context context, int layoutId, RecyclerView.LayoutManager layoutManager) {
            super(context, layoutId, layoutManager);
            this.activity = activity;
        }

        @Override
        public void convert(RecyclerViewHolder helper, VideoPackageInfo item) {
            // Checkbox visibility is decided at bind time, so switching mode needs
            // notifyDataSetChanged to take effect.
            helper.setViewVisablity(R.id.cb_video_check, activity.isShowCheckBox ? View.VISIBLE : View.GONE);
            helper.setImageByUrl(R.id.iv_video_img, item.getPosterPic());
            // Names of up to 5 characters are shown as they are, beside the item title. Longer
            // names are split around the first "=": "Ab=Song" gives artist "Ab" and title "Song".
            if (item.getPackageName().length() <= 5) {
                helper.setText(R.id.tv_video_cache_title, item.getTitle());
                helper.setText(R.id.tv_video_cache_art, item.getPackageName());
            } else if (item.getPackageName().length() > 5) {
                // package names of the form "artist=title"
                helper.setText(R.id.tv_video_cache_title, item.getPackageName()
                        .substring(item.getPackageName().indexOf("=") + 1, item.getPackageName().length()));
                helper.setText(R.id.tv_video_cache_art, item.getPackageName().substring(0, item.getPackageName().indexOf("=")));
            }
            helper.setText(R.id.tv_video_folder_number, item.getVideoNumberSum() + "个视频");
            helper.setText(R.id.tv_video_folder_size, VideoDownloadUtil.FormetFileSize(Long.parseLong(item.getVideoSizeSum())));
            // The checked state comes from packageNames, so recycled rows show the current
            // selection.
            helper.setCheckBox(R.id.cb_video_check, activity.packageNames.contains(item.getPackageName()));
            // In delete mode the row's current checkbox decides whether its name is removed or
            // added. selectAll is then synced by comparing the selection size with the row count.
            // For example, with 4 rows and 3 selected, tapping the fourth makes 4 == 4 and checks
            // selectAll. Outside delete mode the tap opens VideoCacheSuccessListActivity, passing
            // the package name for both arguments.
            helper.itemView.setOnClickListener((v) -> {
                if (activity.isShowCheckBox) {
                    if (helper.getCheckBox(R.id.cb_video_check).isChecked()) {
                        activity.packageNames.remove(item.getPackageName());
                        activity.selectAll.setChecked(false);
                    } else {
                        activity.packageNames.add(item.getPackageName());
                    }
                    if (activity.mAdapter.getmDatas().size() == activity.packageNames.size()) {
                        activity.selectAll.setChecked(true);
                    } else {
                        activity.selectAll.setChecked(false);
                    }
                    activity.delNumText.setText((activity.packageNames.size()) + "");
                    notifyDataSetChanged();
                } else {
                    VideoCacheSuccessListActivity.launch(activity, item.getPackageName(), item.getPackageName());
                }
            });

            // A long press deletes only this package in either mode. The selection is replaced
            // with this one name, the bulk delete steps run, and the selection is emptied
            // afterwards.
            helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new FansClubDialog.Builder(activity).setTitle("").setMessage("确定要删除该缓存吗?")
                            .setRightBtn("删除", (dialog, which) -> {
                                activity.packageNames.clear();
                                activity.packageNames.add(item.getPackageName());
                                DeleteCacheVideo.deleteWithPackage(activity.packageNames);
                                DataManager.getInstance().deleteFileDownDetailPackNameAndStatus(activity.packageNames);
                                activity.downloadSuccessFolder();
                                activity.mAdapter.notifyDataSetChanged();
                                activity.packageNames.clear();
                                ToastUtils.showToast(activity, "删除成功");
                                dialog.dismiss();
                            })
                            .setLeftBtn(R.string.cancel, (dialog, which) -> {
                                activity.titleBarShowBottomSpace();
                                activity.packageNames.clear();
                                activity.mAdapter.notifyDataSetChanged();
                                dialog.dismiss();
                            })
                            .createOkBtnDialog().show();
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    return true;
                }
            });
        }
    }
}
