package com.quaviro.funsclub.activity.videodetail.offlinevideocache;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.receiver.DownLoadReciver;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.utils.ToastUtils;

class VideoCacheingActivityClosure2 extends CommonSingleTypeAdapter<VideoPackageInfo> {
    final VideoCacheingActivity activity;

    VideoCacheingActivityClosure2(VideoCacheingActivity activity,Context context, int layoutId, RecyclerView.LayoutManager lm) {
        super(context, layoutId, lm);
        this.activity = activity;
    }

    @Override
    public void convert(RecyclerViewHolder helper, VideoPackageInfo item) {
        helper.setViewVisablity(R.id.cb_video_check, activity.isShowCheckBox ? View.VISIBLE : View.GONE);
        helper.setImageByUrl(R.id.iv_video_img, item.getPosterPic());
        helper.setText(R.id.tv_video_cache_name, item.getTitle());
        if (item.getPackageName().length() <= 5) {
            helper.setText(R.id.tv_video_folder_username, item.getPackageName());
        } else if (item.getPackageName().length() > 5) {
            helper.setText(R.id.tv_video_folder_username, item.getPackageName().substring(0, item.getPackageName().indexOf("=")));
        }
        helper.setText(R.id.tv_video_size, VideoDownloadUtil.FormetFileSize(Long.parseLong(item.getVideoSize())));
        long videoSizeBytes = Long.parseLong(item.getVideoSize());
        long progressScale = videoSizeBytes / Integer.MAX_VALUE + 1;
        helper.setProgress(R.id.pb_cache_video_progress, (int) (videoSizeBytes / progressScale), (int) (Long.parseLong(item.getVideoDownloaded()) / progressScale));
        helper.setText(R.id.tv_video_download, VideoDownloadUtil.FormetFileSize(Long.parseLong(item.getVideoDownloaded())));
        if (activity.isShowCheckBox) {
            helper.setViewVisablity(R.id.fl_download_status, View.GONE);
        } else {
            helper.setViewVisablity(R.id.fl_download_status, View.VISIBLE);
        }
        if (item.getDownloadStatus() != 1 && item.getDownloadStatus() != 2 && item.getDownloadStatus() != 4) {
            helper.setText(R.id.tv_video_download_sped, item.getDownloadSpeed() + "KB/S");
        } else {
            helper.setText(R.id.tv_video_download_sped, "0KB/S");
        }
        helper.setCheckBox(R.id.cb_video_check, activity.urlNames.contains(item.getUrl()));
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
