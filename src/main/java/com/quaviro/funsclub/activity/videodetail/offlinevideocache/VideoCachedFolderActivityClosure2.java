package com.quaviro.funsclub.activity.videodetail.offlinevideocache;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quaviro.funsclub.FansClubDialog;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.utils.ToastUtils;

class VideoCachedFolderActivityClosure2 extends CommonSingleTypeAdapter<VideoPackageInfo> {
    final VideoCachedFolderActivity activity;

    VideoCachedFolderActivityClosure2(VideoCachedFolderActivity activity, Context context, int layoutId, RecyclerView.LayoutManager layoutManager) {
        super(context, layoutId, layoutManager);
        this.activity = activity;
    }

    @Override
    public void convert(RecyclerViewHolder helper, VideoPackageInfo item) {
        helper.setViewVisablity(R.id.cb_video_check, activity.isShowCheckBox ? View.VISIBLE : View.GONE);
        helper.setImageByUrl(R.id.iv_video_img, item.getPosterPic());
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
        helper.setCheckBox(R.id.cb_video_check, activity.packageNames.contains(item.getPackageName()));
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
                return true;
            }
        });
    }
}
