/*
 * Shows a grid of photo tiles for picking pictures, plus a camera tile that launches the system
 * camera. Each tile is a third of the screen width less a margin, and images are decoded at that
 * size through matching ResizeOptions. The selection lives in a list handed in by the caller and
 * is changed in place, so the owner sees picks as they happen. notifyDataChangedAdapter swaps both
 * that list and the shown items. Each tap applies a limit of one pick in chat mode and nine
 * otherwise, and refuses files under 10 KB or over 20 MB.
 */
package com.quaviro.funsclub.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.friendwall.SelectPicActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.FileItem;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.utils.FileUtil;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.utils.UIUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AlbumBrowseAdapter extends CommonSingleTypeAdapter<FileItem> {

    private Context mContext;
    private int imageWidthAndHeight;
    private ArrayList<FileItem> mSelectList;
    private ResizeOptions options;
    /**
     * Only read and written through isScrolling and setScrolling, and no binding code here
     * consults it.
     */
    private boolean scrolling = false;
    private boolean chatFlag;
    /**
     * Recomputed from chatFlag at the start of every click, so this 9 only holds until the first
     * tap.
     */
    int selectCount = 9;

    public AlbumBrowseAdapter(final Context context, int i_layoutResId, RecyclerView.LayoutManager manager, ArrayList<FileItem> mFileItemList, boolean chatFlag) {
        super(context, i_layoutResId, manager);

        mContext = context;
        imageWidthAndHeight = getPicSize();
        // Same list object as the caller's, so the add and remove calls below change the caller's
        // selection directly.
        mSelectList = mFileItemList;
        options = new ResizeOptions(imageWidthAndHeight, imageWidthAndHeight);
        this.chatFlag = chatFlag;
    }

    @Override
    public int getCount() {
        return getmDatas().size();
    }

    @Override
    public FileItem getItem(int i) {
        return getmDatas().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void convert(final RecyclerViewHolder helper, FileItem item) {
        CustomDraweeView mImageView = helper.getView(R.id.id_ablum_pic);
        CheckBox mCheck = helper.getView(R.id.cb_chekcout_album);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
        params.width = imageWidthAndHeight;
        params.height = imageWidthAndHeight;
        mImageView.setLayoutParams(params);
        // The camera entry is recognised by this marker path and gets the camera drawable with no
        // checkbox. Every other tile takes its check state from membership in mSelectList, which
        // relies on FileItem.equals.
        if ("my_camera_path".equals(item.getTruePath())) {
            mCheck.setVisibility(View.GONE);
            mImageView.setImageResource(R.drawable.select_pic_photo_selector);
        } else {
            mCheck.setVisibility(View.VISIBLE);
            // Looked up by the holder's current adapter position instead of using the item
            // argument.
            final FileItem fileItem = getItem(helper.getAdapterPosition());
            Log.e("MainActivity", "mSelectList===" + mSelectList.size() + "==getcount==" + getCount());
            mCheck.setChecked(mSelectList.contains(fileItem));
            mImageView.setResizeOptions(options);
            mImageView.setIsCutGif(true);
            mImageView.loadPicByUrl(fileItem.getFilePath());
        }
        helper.setOnClickListener(R.id.id_select_pic_rl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatFlag) {
                    selectCount = 1;
                } else {
                    selectCount = 9;
                }
                // The click handler treats adapter position 0 as the camera tile, while binding
                // recognises it by its path, so the camera item has to sit first in the data.
                if (helper.getAdapterPosition() == 0) {
                    // The camera is refused only when the selection size equals the limit exactly,
                    // for example 9 of 9 in normal mode or 1 of 1 in chat mode.
                    if (mSelectList.size() == selectCount) {
                        ToastUtils.showToast(context, R.string.at_message);
                    } else {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        FileUtil.checkPath();
                        // The file goes under FileUtil.FILE_PATH, which checkPath is called for
                        // first, and is named IMG_ plus the current time as yyyyMMdd_HHmmss plus
                        // .jpg, so two shots in the same second get the same name.
                        Uri fileUri = Uri.fromFile(new File(FileUtil.FILE_PATH + File.separator + "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg"));
                        //指定存储路径，这样就可以保存原图了
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        // Stored on SelectPicActivity before the camera starts, and 100 is the
                        // request code the activity result will carry. The cast requires mContext
                        // to be an Activity.
                        SelectPicActivity.setFileUri(fileUri);
                        ((Activity) mContext).startActivityForResult(intent, 100);
                    }

                } else {
                    final FileItem fileItem = getmDatas().get(helper.getAdapterPosition());
                    // The bounds are 10 * 1024 = 10240 bytes and 1024 * 1024 * 20 = 20971520
                    // bytes. A 5000-byte file hits the first toast and a 25000000-byte file the
                    // second, and neither changes the selection.
                    if (fileItem.getFileSize() < 10 * 1024) {
                        ToastUtils.showToast(mContext, "你的图片太小了（-_-）");
                    } else if (fileItem.getFileSize() > 1024 * 1024 * 20) {
                        ToastUtils.showToast(mContext, "图片太大我们都装不下了");
                    } else {
                        // The box is toggled before the list is updated and toggled back if the
                        // limit is reached. For example, in chat mode with one picture already
                        // chosen, tapping another flips the box on, sees 1 >= 1, shows the toast,
                        // flips it off and returns.
                        mCheck.toggle();
                        if (mSelectList.contains(fileItem)) {
                            mSelectList.remove(fileItem);
                        } else {
                            if (mSelectList.size() >= selectCount) {
                                ToastUtils.showToast(mContext, R.string.at_message);
                                mCheck.toggle();
                                return;
                            }
                            mSelectList.add(fileItem);
                        }
                    }
                }
            }
        });
    }

    /**
     * The selection reference is replaced before the new items go to setmDatas, so the next bind
     * reads check states from the new list.
     */
    public void notifyDataChangedAdapter(ArrayList<FileItem> list, ArrayList<FileItem> selectList) {
        mSelectList = selectList;
        Log.e("MainActivity", "mSelectList==" + mSelectList.size() + "==list==" + list.size());
        setmDatas(list);
    }

    private int getPicSize() {
        // Three columns share the screen width minus 28 dp. On a 1080 px screen where dip2px(28)
        // returns 84, each tile is (1080 - 84) / 3 = 332 px.
        int width = (UIUtils.getScreenWidth() - UIUtils.dip2px(28)) / 3;
        return width;
    }


    public boolean isScrolling() {
        return scrolling;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }
}
