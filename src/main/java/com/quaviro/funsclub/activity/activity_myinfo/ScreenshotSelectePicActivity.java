/*
 * Lets the user pick a local image or take a new photo from a three-column grid whose first cell
 * is always a camera tile. MediaDataBuilder runs through the support LoaderManager and returns
 * images grouped by folder. The first group fills the grid and sets the title, and all groups feed
 * a drop-down folder list opened from the title. The "flagActivity" extra decides what a pick
 * does. When it equals groupManageFlag, the image opens in PreViewPicActivity with the group id;
 * otherwise it goes back to the caller as a "select_file" FileItem with RESULT_OK. A static
 * cameraFile carries the photo target from starting the capture to handling its result.
 */
package com.quaviro.funsclub.activity.activity_myinfo;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.activity.friendwall.PreViewPicActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.FileItem;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.ListImageDirPopupWindow;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.utils.MediaDataBuilder;
import com.quaviro.funsclublib.utils.FilePathUtil;
import com.quaviro.funsclublib.utils.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScreenshotSelectePicActivity extends BaseActivity implements View.OnClickListener, ListImageDirPopupWindow.OnImageDirSelected {
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to this instance, so
	 * destroying an older instance does not wipe a newer one's reference.
	 */
	public static ScreenshotSelectePicActivity instance = null;
	private FansClubTitle mTitleBar;
	private CommonSingleTypeAdapter mPicAdapter;
	private ListImageDirPopupWindow mListImageDirPopupWindow;
	/**
	 * Camera request codes: 18 returns the photo to the caller, and 19 opens it in the
	 * group-manage preview; onActivityResult branches on them.
	 */
	private int REQUEST_CODE_CAMERA=18,REQUEST_CODE_CAMERA_GROUP_MANAGE=19;
	int flagActivity;
	private String groupId;
	/**
	 * The flagActivity value that selects group-manage behaviour for both grid picks and camera
	 * captures.
	 */
	public static int groupManageFlag=1;
	/**
	 * Use this overload when the caller wants the picked file back in its onActivityResult.
	 */
	public static void launch(Activity from, Class<?> to, int requestCode,int flagActivity,String groupId) {
		Intent i = new Intent(from, to);
		i.putExtra("flagActivity", flagActivity);
		i.putExtra("groupId", groupId);
		from.startActivityForResult(i,requestCode);
	}
	
	public static void launch(Activity from, Class<?> to,int flagActivity,String groupId) {
		Intent i = new Intent(from, to);
		i.putExtra("flagActivity", flagActivity);
		i.putExtra("groupId", groupId);
		from.startActivity(i);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initPic starts one media load here; the storage permission is requested afterwards, and
		// onGetEXTERNALPermissions starts another load.
		requestCAMERAPermissions();
		instance = this;
		setContentView(R.layout.shotscreen_selectpic_layout);
		initView();
		initPic();
		requestREAD_EXTERNAL_STORAGEPermissions();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	private final int UPDATE_CONTENT = 0;
	protected ArrayList<ArrayList<FileItem>> mListData = new ArrayList<ArrayList<FileItem>>();
	/**
	 * Runs initPic on the main thread when onGetEXTERNALPermissions posts UPDATE_CONTENT.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE_CONTENT:
				initPic();
				break;
			}
		}
	};

	@Override
	public void selected(ArrayList<FileItem> folder) {
		mListImageDirPopupWindow.dismiss();
		String folderName = folder.get(0).getParent();
		mTitleBar.setTitleText(folderName.substring(folderName.lastIndexOf(File.separator), folderName.length()));
		mPicAdapter.setmDatas(getLocalImages(folder));
	}

	/**
	 * Expects at least one group. Only when the first group has items does the title get a name
	 * and become clickable to open the folder list.
	 */
	private void setTitleBar(ArrayList<ArrayList<FileItem>> mListData) {
		ArrayList<FileItem> mList = mListData.get(0);
		if (mList != null && mList.size() > 0) {
			String folderName = mList.get(0).getParentName();
			mTitleBar.setTitleText(folderName.substring(folderName.lastIndexOf(File.separator), folderName.length()));
			mTitleBar.setTitleImageClick(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Tapping the title toggles its selected state: selected shows the folder list under the
		// title bar, unselected hides it. The popup's dismiss listener clears the selection so the
		// next tap opens it again.
		switch (v.getId()) {
		case R.id.yyt_title_mid_layout:
			v.setSelected(!v.isSelected());
			if (v.isSelected()) {
				mListImageDirPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
				mListImageDirPopupWindow.showAsDropDown(mTitleBar, 0, 0);
			} else {
				mListImageDirPopupWindow.dismiss();
			}
			break;
		}
	}

	/**
	 * 为View绑定数据
	 */
	private void initPic() {
		// Restarting loader id 0 replaces any earlier load with that id. On success the popup is
		// built before setTitleBar makes the title clickable, so onClick never finds the popup
		// unset.
		getSupportLoaderManager().restartLoader(0, null,
				new MediaDataBuilder(this, new MediaDataBuilder.BuildMediaListListener() {

					@Override
					public void onBuildMediaListSuccess(ArrayList<ArrayList<FileItem>> successList) {
						initListDirPopupWindw(successList);
						setTitleBar(successList);
						if (successList != null) {
							mPicAdapter.setmDatas(getLocalImages(successList.get(0)));
						}
					}
				}));
	}

	/**
	 * 初始化展示文件夹的popupWindw
	 */
	private void initListDirPopupWindw(ArrayList<ArrayList<FileItem>> mListData) {
		// The list spans the full width and 70% of the screen height, for example 1400px on a
		// 2000px-tall screen. It is rebuilt on every load.
		mListImageDirPopupWindow = new ListImageDirPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (UIUtils.getScreenHeight() * 0.7), mListData, LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.list_dir, null));

		mListImageDirPopupWindow.setOnDismissListener(() -> findViewById(R.id.yyt_title_mid_layout)
				.setSelected(false));

		mListImageDirPopupWindow.setOnImageDirSelected(this);
	}


	/**
	 * 加入第一个默认的摄像头选择图片
	 */
	public List<FileItem> getLocalImages(List<FileItem> mGirdList) {
		// The placeholder path "my_camera_path" keeps the camera tile at position 0, which both
		// convert and the click handler rely on. A null list yields only the tile.
		List<FileItem> resultList = new ArrayList<FileItem>();
		FileItem mFileItem = new FileItem();
		mFileItem.setTruePath("my_camera_path");
		resultList.add(mFileItem);
		if (mGirdList != null) {
			resultList.addAll(mGirdList);
		}
		return resultList;
	}

	/*************************************** Back Event ****************************************/
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		goToBack();
	}

	private void goToBack() {
		finish();
	}

	/**
	 * Set just before each capture and read back in onActivityResult to find the photo.
	 */
	private static File cameraFile;

	private void initView() {
		mTitleBar = (FansClubTitle) findViewById(R.id.screenshot_selectpic_titlebar);
		mTitleBar.setRightImageAndClick(R.drawable.close_select_pic_selector, v -> goToBack());
		RecyclerView mRecycleView = (RecyclerView) findViewById(R.id.select_pic_rv);
		mRecycleView.setLayoutManager(new GridLayoutManager(this, 3));
		mRecycleView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		flagActivity=getIntent().getIntExtra("flagActivity", 0);
		groupId=getIntent().getStringExtra("groupId");
		LinearLayoutManager manager = new LinearLayoutManager(this);
		mRecycleView.setLayoutManager(new StaggeredGridLayoutManager(3, 1));
		mPicAdapter = new CommonSingleTypeAdapter<FileItem>(this, R.layout.item_shotscreen_pic, manager) {
			@Override
			public void convert(RecyclerViewHolder helper, FileItem item) {
				// Square cell side is (screen width − 30dp) / 3. At 1080px width and density 3
				// this is (1080 − 90) / 3 = 330px, and images are decoded at that size.
				int size = (UIUtils.getScreenWidth() - UIUtils.dip2px(30)) / 3;
				CustomDraweeView draweeView = (CustomDraweeView) helper.getView(R.id.select_pic_id);
				draweeView.setWidthAndHeight(size, size);
				draweeView.setPadding(UIUtils.dip2px(2.5f), UIUtils.dip2px(2.5f), UIUtils.dip2px(2.5f),
						UIUtils.dip2px(2.5f));
				draweeView.setResizeOptions(new ResizeOptions(size, size));
				if ("my_camera_path".equals(item.getTruePath())) {
					draweeView.loadRectangleByResId(R.drawable.rc_img_camera);
				} else {
					draweeView.loadRectangleByUrl("file://" + item.getTruePath());
				}
			}
		};
		mPicAdapter.setOnItemClickListener((holder, position) -> {
			// Position 0 opens the camera. In group-manage mode the item's file path is wrapped in
			// a new FileItem and previewed. Otherwise its true path becomes the result data, the
			// whole FileItem goes in "select_file", and the screen closes.
			if (position == 0) {
				startActivityCamera4getpic();
			} else {
				if(flagActivity==groupManageFlag){
					ArrayList<FileItem> item=new ArrayList<FileItem>();
					FileItem mFileItem=new FileItem();
					mFileItem.setFilePath(((FileItem)mPicAdapter.getmDatas().get(position)).getFilePath());
					item.add(mFileItem);
					PreViewPicActivity.launch(ScreenshotSelectePicActivity.this, item, 0,2,groupId);
				}else{
					Intent intent = new Intent();
					intent.setData(Uri.parse(((FileItem)mPicAdapter.getmDatas().get(position)).getTruePath()));
					intent.putExtra("select_file", ((FileItem)mPicAdapter.getmDatas().get(position)));
					setResult(RESULT_OK, intent);
					finish();				
				}
			}
		});
		mRecycleView.setAdapter(mPicAdapter);
	}

	/**
	 * 打开系统相机，获取图片
	 */
	private void startActivityCamera4getpic() {
		
		try {
			// The file name includes the current time in milliseconds, and mkdirs creates the
			// download folder if needed. The camera writes the full image to EXTRA_OUTPUT, and the
			// request code picks how the result is handled. Any exception is only printed, and no
			// camera starts.
			cameraFile = new File(FilePathUtil.getDownloadFolder(), "share_camera" + System.currentTimeMillis() + ".jpg");
			cameraFile.getParentFile().mkdirs();
			if(flagActivity==groupManageFlag){
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),REQUEST_CODE_CAMERA_GROUP_MANAGE);
			}else{
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),REQUEST_CODE_CAMERA);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onGetEXTERNALPermissions() {
		// Stores the grouped media, then posts UPDATE_CONTENT, whose handler runs initPic and so
		// starts one more load that fills the views.
		getSupportLoaderManager().restartLoader(0, null,
				new MediaDataBuilder(this, new MediaDataBuilder.BuildMediaListListener() {

					@Override
					public void onBuildMediaListSuccess(ArrayList<ArrayList<FileItem>> successList) {
						mListData = successList;
						mHandler.sendEmptyMessage(UPDATE_CONTENT);
					}
				}));
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with an existing cameraFile is handled; a cancelled capture leaves this
        // screen open on the grid.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) {
                if (cameraFile != null && cameraFile.exists()) {
					Intent intent = new Intent();
					intent.setData(Uri.fromFile(cameraFile));
					FileItem fileItem = new FileItem();
					fileItem.setFilePath(Uri.fromFile(cameraFile).toString());
					fileItem.setTruePath(cameraFile.getAbsolutePath());
					intent.putExtra("select_file", fileItem);
					setResult(RESULT_OK, intent);
					finish();
				}
            }else if (requestCode == REQUEST_CODE_CAMERA_GROUP_MANAGE) {
				if (cameraFile != null && cameraFile.exists()) {
					// The media scanner indexes the new JPEG so other apps can find it; its
					// callback does nothing. The preview then opens with the file URI string while
					// this screen stays open.
					MediaScannerConnection.scanFile(this, new String[] { Uri
			                .fromFile(cameraFile).getPath() }, new String[] { "image/jpeg" }, (path, uri) -> {
			                });
	                ArrayList<FileItem> item=new ArrayList<FileItem>();
	                FileItem mFileItem=new FileItem();
	                mFileItem.setFilePath(Uri.fromFile(cameraFile).toString());
	                item.add(mFileItem);
	                PreViewPicActivity.launch(ScreenshotSelectePicActivity.this, item, 0,2,groupId);
				}
            }
        }
    }
}
