package com.quaviro.funsclub.activity.videodetail.offlinevideocache;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.FansClubApplacation;
import com.quaviro.funsclub.FansClubDialog;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.utils.ToastUtils;

class VideoCacheSuccessListActivityClosure2 extends CommonSingleTypeAdapter<VideoPackageInfo> {
    final VideoCacheSuccessListActivity activity;

    VideoCacheSuccessListActivityClosure2(VideoCacheSuccessListActivity activity, Context context, int layoutResId, RecyclerView.LayoutManager layoutManager) {
        super(context, layoutResId, layoutManager);
        this.activity = activity;
    }

    @Override
    public void convert(RecyclerViewHolder helper, final VideoPackageInfo item) {
        helper.setViewVisablity(R.id.cb_video_check, activity.isShowCheckBox ? View.VISIBLE : View.GONE);
        helper.setViewVisablity(R.id.tv_video_folder_username, View.GONE);
        helper.setViewVisablity(R.id.pb_cache_video_progress, View.GONE);
        helper.setViewVisablity(R.id.tv_video_download_sped, View.GONE);
        helper.setViewVisablity(R.id.tv_video_download, View.GONE);
        helper.setViewVisablity(R.id.tv_spreter, View.GONE);
        helper.setImageByUrl(R.id.iv_video_img, item.getPosterPic());
        helper.setText(R.id.tv_video_cache_name, item.getTitle());
        helper.setText(R.id.tv_video_size, VideoDownloadUtil.FormetFileSize(Long.parseLong(item.getVideoSize())));
        helper.setCheckBox(R.id.cb_video_check, activity.urlNames.contains(item.getUrl()));
        helper.itemView.setOnClickListener(v -> {
            if (activity.isShowCheckBox) {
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
                            FansClubApplacation.getInstance().sendBroadcast(new Intent("update_delete_video_success"));
                            ToastUtils.showToast(activity, "删除成功");
                            dialog.dismiss();
                        })
                        .setLeftBtn(R.string.cancel, (dialog, which) -> {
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
