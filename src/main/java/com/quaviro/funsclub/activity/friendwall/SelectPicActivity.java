/*
 * Lets the user browse device pictures grouped by folder in a three-column grid, pick some, and
 * hand the picks back to the caller. onCreate builds the views and starts a LoadData thread, which
 * fills mListData through MediaDataBuilder and then posts to mHandler so the title, folder popup
 * and grid are updated on the main thread. Choosing a folder in the popup calls selected, which
 * swaps mList and refreshes the grid. After a camera capture, the file is media-scanned and
 * reloaded, and the first loaded picture is added to the selection. The confirm button returns
 * mSelectList under TAG_RESULT.
 */
package com.quaviro.funsclub.activity.friendwall;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.adapter.AlbumBrowseAdapter;
import com.quaviro.funsclub.entity.FileItem;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.ListImageDirPopupWindow;
import com.quaviro.funsclub.utils.FileUtil;
import com.quaviro.funsclub.utils.MediaDataBuilder;

import java.io.File;
import java.util.ArrayList;

public class SelectPicActivity extends BaseActivity implements View.OnClickListener, ListImageDirPopupWindow.OnImageDirSelected {
    /**
     * 选中图片数据
     */
    public static final String SELECT_PIC = "select_pic";
    /**
     * Key under which the confirm button returns the selected FileItem list to the launching
     * activity.
     */
    public static final String TAG_RESULT = "tag_result";
    private ProgressBar mProgressBar;
    private ArrayList<FileItem> mList = new ArrayList<>();
    private ArrayList<FileItem> mSelectList = new ArrayList<>();
    private AlbumBrowseAdapter mAdapter;
    /**
     * One inner list per picture folder, rebuilt by each LoadData run; index 0 is the folder shown
     * first and supplies the title.
     */
    protected ArrayList<ArrayList<FileItem>> mListData = new ArrayList<ArrayList<FileItem>>();
    private ListImageDirPopupWindow mListImageDirPopupWindow;
    private LinearLayout select_pic_alpha;
    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /**
     * Static, so it stays readable through getFileUri and setFileUri outside this instance;
     * onActivityResult scans this path after a capture.
     */
    private static Uri fileUri;

    /**
     * what codes read by mHandler: UPDATE_CONTENT refreshes the grid, UPDATE_LIST finishes the
     * first load, RELOAD_LIST finishes a load after a capture.
     */
    private final int UPDATE_CONTENT = 0;
    private final int UPDATE_LIST = 1;
    private final int RELOAD_LIST = 2;
    private FansClubTitle mFunsClubTitle;
    boolean chatFlag = false; //标识是否是聊天选择图片

    /**
     * 单选图片
     *
     * @param from
     * @param to
     * @param requestCode
     */
    public static void launch(BaseActivity from, Class<?> to, int requestCode) {
        Intent intent = new Intent(from, to);
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * The flag is read back in initView under the same "chatFlag" key and passed on to the
     * adapter.
     */
    public static void launch(BaseActivity from, Class<?> to, int requestCode, boolean flag) {
        Intent intent = new Intent(from, to);
        intent.putExtra("chatFlag", flag);
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * 选择图片传递
     *
     * @param from
     * @param to
     * @param requestCode
     * @param mFileItemSelect （ArrayList<FileItem>数据）
     */
    public static void launch(BaseActivity from, Class<?> to, int requestCode, ArrayList<FileItem> mFileItemSelect) {
        // The list travels as a Serializable extra and is read back in initView as the starting
        // selection.
        Intent intent = new Intent(from, to);
        intent.putExtra(SELECT_PIC, mFileItemSelect);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_album_pic);
        // Restores the capture path saved by onSaveInstanceState, so a capture result that arrives
        // after recreation can still be scanned.
        if (savedInstanceState != null) {
            fileUri = (Uri) savedInstanceState.get("fileUri");
            initListDirPopupWindow();
        }
        initView();
        requestREAD_EXTERNAL_STORAGEPermissions();
        // Folder loading runs off the main thread; the UI is filled in later when UPDATE_LIST
        // arrives.
        new LoadData(false).start();
    }

    /**
     * 保存操作路径数据
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("fileUri", fileUri);
    }

    @Override
    public void onGetEXTERNALPermissions() {
    }

    private void initView() {
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.id_gridview);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        select_pic_alpha = (LinearLayout) findViewById(R.id.select_pic_alpha);
        chatFlag = getIntent().getBooleanExtra("chatFlag", false);
        // With no preselection passed in, an empty list is used, so mSelectList is never null for
        // the adapter or the result.
        if (getIntent().getSerializableExtra(SELECT_PIC) != null) {
            mSelectList = (ArrayList<FileItem>) getIntent().getSerializableExtra(SELECT_PIC);
        } else {
            mSelectList = new ArrayList<FileItem>();
        }

        // The adapter receives this same mSelectList instance and the same layout manager the
        // RecyclerView uses.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mAdapter = new AlbumBrowseAdapter(this, R.layout.item_album_pic,
                gridLayoutManager, mSelectList, chatFlag);
        mRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mFunsClubTitle = getTitleBar(R.id.title_layout);
        mFunsClubTitle.setLeftImageAndClick(R.drawable.title_back_selector, this);
    }

    private void setTitleBar() {
        // The result carries mSelectList as it stands when the button is pressed.
        mFunsClubTitle.setRightImageAndClick(R.drawable.setting_ok_selector, v -> {
            Intent intent = new Intent();
            intent.putExtra(TAG_RESULT, mSelectList);
            setResult(RESULT_OK, intent);
            finish();
        });
        // Assumes the load produced at least one folder; the title is only set when that folder
        // has files.
        mList = mListData.get(0);
        if (mList != null && mList.size() > 0) {
            String folderName = mList.get(0).getParent();
            // The substring keeps the last separator, e.g. a parent of "/storage/emulated/0/DCIM"
            // gives the title "/DCIM".
            mFunsClubTitle.setTitleText(folderName.substring(folderName.lastIndexOf(File.separator), folderName.length()));
            mFunsClubTitle.setTitleImageClick(this);
        }
    }

    private void initListDirPopupWindow() {
        mListImageDirPopupWindow = new ListImageDirPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, mListData,
                LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_dir, null));

        // When the popup closes, the title's selected state is cleared and the dimming overlay is
        // hidden, matching what onClick set when it opened.
        mListImageDirPopupWindow.setOnDismissListener(() -> {
            findViewById(R.id.yyt_title_mid_layout).setSelected(false);
            select_pic_alpha.setVisibility(View.GONE);
        });
        mListImageDirPopupWindow.setOnImageDirSelected(this);
    }

    /**
     * 从文件夹中选中后回调这个方法
     */
    @Override
    public void selected(ArrayList<FileItem> folder) {
        mList = folder;
        // The GIF copy runs on its own thread while the grid refresh below is queued on the main
        // thread.
        getGifPicThread();
        String folderName = folder.get(0).getParent();
        mFunsClubTitle.setTitleText(folderName.substring(folderName.lastIndexOf(File.separator), folderName.length()));
        mHandler.sendEmptyMessage(UPDATE_CONTENT);
        mListImageDirPopupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yyt_title_left_image:
                finish();
                break;
            case R.id.yyt_title_mid_layout:
                // Toggles the title: the first tap opens the folder popup with the dim overlay,
                // the next tap closes it.
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    // 设置背景颜色变暗
                    mListImageDirPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
                    mListImageDirPopupWindow.showAsDropDown(findViewById(R.id.yyt_title_mid_layout), 0, 0);
                    select_pic_alpha.setVisibility(View.VISIBLE);
                } else {
                    mListImageDirPopupWindow.dismiss();
                }
                break;
        }
    }

    /**
     * Created on the main thread, so LoadData's messages are handled there and may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_CONTENT:
                    // The grid always gets a fresh list built from the current mList and the
                    // current selection.
                    mAdapter.notifyDataChangedAdapter(getLocalImages(mList), mSelectList);
                    break;
                case UPDATE_LIST:
                    mProgressBar.setVisibility(View.GONE);
                    setTitleBar();
                    initListDirPopupWindow();
                    //加载数据
                    mHandler.sendEmptyMessage(UPDATE_CONTENT);
                    break;
                case RELOAD_LIST:
                    mProgressBar.setVisibility(View.GONE);
                    // Adds the first entry of the first folder to the selection before the grid is
                    // redrawn.
                    mSelectList.add(mListData.get(0).get(0));
                    setTitleBar();
                    mListImageDirPopupWindow.setDatas(mListData);
                    // The grid refresh is delayed by 100 ms rather than posted at once as in
                    // UPDATE_LIST.
                    mHandler.sendEmptyMessageDelayed(UPDATE_CONTENT, 100);
                default:
                    break;
            }
        }
    };

    /**
     * Returns a new list with one extra leading item whose true path is the marker string
     * "my_camera_path", followed by every entry of mGirdList; with null input, only that item is
     * returned.
     */
    public ArrayList<FileItem> getLocalImages(ArrayList<FileItem> mGirdList) {
        ArrayList<FileItem> resultList = new ArrayList<>();
        FileItem item = new FileItem();
        item.setTruePath("my_camera_path");
        resultList.add(item);
        if (mGirdList != null) {
            resultList.addAll(mGirdList);
        }
        return resultList;
    }

    /**
     * reload chooses which message is sent after loading: false for the first load, true after a
     * camera capture.
     */
    class LoadData extends Thread {
        boolean reload = false;

        public LoadData(boolean reload) {
            this.reload = reload;
        }

        @Override
        public void run() {
            super.run();
            // Replaces mListData with a new list instead of filling the old one, so the popup
            // built earlier still holds the old lists until setDatas is called.
            mListData = new MediaDataBuilder(SelectPicActivity.this).buildPictureList();
            if (reload) {
                mHandler.sendEmptyMessage(RELOAD_LIST);
            } else {
                mHandler.sendEmptyMessage(UPDATE_LIST);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful camera capture is handled; other results and request codes are
        // ignored.
        if (resultCode == Activity.RESULT_OK) { //拍照回调
            switch (requestCode) {
                case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
                    mProgressBar.setVisibility(View.VISIBLE);
                    //通知媒体库更新文件夹
                    MediaScannerConnection.scanFile(SelectPicActivity.this, new String[]{fileUri.getPath()}, new String[]{"image/jpeg"}, (path, uri) -> {
                        fileUri = uri;
                        // run() executes the load on the scanner callback's thread instead of
                        // starting a new one; the handler still moves the UI work to the main
                        // thread.
                        new LoadData(true).run();
                    });
                    break;
            }
        }
    }

    /**
     * gif为取原图
     */
    public void getGifPicThread() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Reads mList when the thread runs, so it uses whatever folder is current at that
                // moment.
                if (mList == null || mList.size() == 0) {
                    return;
                }
                for (FileItem fileItem : mList) {
                    // Match ignores case, e.g. "a.GIF" gets copied, while "a.png" is skipped.
                    if (fileItem.getTruePath().toLowerCase().endsWith("gif")) {
                        File file = new File(fileItem.getTruePath());
                        FileUtil.getCopyFile(file);
                    }
                }
            }
        }.start();
    }

    public static Uri getFileUri() {
        return fileUri;
    }

    /**
     * Static setter for the shared capture path that onActivityResult scans.
     */
    public static void setFileUri(Uri fileUri) {
        SelectPicActivity.fileUri = fileUri;
    }


}
