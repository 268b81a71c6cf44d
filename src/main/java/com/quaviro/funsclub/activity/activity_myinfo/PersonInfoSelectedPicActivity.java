/*
 * Lets the user pick a JPEG or PNG from device storage, or take a new photo, and returns its path
 * to the calling activity. On a background thread, initData queries the MediaStore and groups the
 * images by parent folder into mImageFloders. It then sends a message so the handler calls
 * data2view, which fills the grid. Tapping the title opens a popup list of those folders, and
 * choosing one swaps the grid adapter's file names and folder path. Grid cell 0 starts the camera,
 * and every other cell maps to imags.get(position - 1). The extras "updatehead" and "updatebg"
 * decide how the result is sent back.
 */
package com.quaviro.funsclub.activity.activity_myinfo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.adapter.PersonInfoAdapter;
import com.quaviro.funsclub.entity.ImageFloder;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.utils.FileUtil;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.utils.UIUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * 类描述：个人信息选择图片Activity
 */
public class PersonInfoSelectedPicActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Request code for the camera intent, checked again in onActivityResult.
     */
    private static final int TAKE_PHOTO = 12306;
    /**
     * File the camera is asked to write to, kept so onActivityResult can return it.
     */
    private String absolutePath;
    ProgressDialog dialog;
    private GridView gd_personinfo_selectpic;
    private File mImgDir;
    private FansClubTitle mTitleBar;
    private PersonInfoAdapter personInfoAdapter;
    private PopupWindow popupWindow;
    /**
     * Largest per-folder image count seen so far during the scan, used to pick the biggest folder.
     */
    int size = 0;
    /**
     * Sum of the image counts of all folders found by the scan.
     */
    int totalCount;
    /**
     * Non-empty means the result goes back as a "path" extra with RESULT_UPDATE_BG_OK.
     */
    private String updatebg;
    /**
     * Non-empty means the result goes back as intent data with RESULT_OK, and this case is checked
     * before updatebg.
     */
    private String updatehead;
    /**
     * Folder paths already added, so each folder appears only once in mImageFloders.
     */
    private HashSet<String> mDirPaths = new HashSet<String>();
    private List<ImageFloder> mImageFloders = new ArrayList<>();
    /**
     * Created with no looper argument, so it runs on the thread that built the activity, and the
     * grid is filled there, not on the scan thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Log.e("TAG", "mImageFloders 的数量 " + PersonInfoSelectedPicActivity.this.mImageFloders.size());
            // Any message triggers this, and the message code is not checked.
            PersonInfoSelectedPicActivity.this.data2view();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personinfo_selectpic);
        Intent intent = getIntent();
        this.updatehead = intent.getStringExtra("updatehead");
        this.updatebg = intent.getStringExtra("updatebg");
        initView();
        initData();
    }

    private void data2view() {
        // The first folder in scan order replaces the largest-folder choice made in initData. The
        // cursor is sorted by date_modified ascending, so this is the folder of the earliest
        // modified image.
        if (!(this.mImageFloders == null || this.mImageFloders.size() == 0)) {
            this.mImgDir = new File(this.mImageFloders.get(0).getDir());
        }
        // With no folders and no mImgDir, the grid gets an empty list and an empty path.
        this.personInfoAdapter = this.mImgDir == null ? new PersonInfoAdapter(this, new ArrayList<String>(), "")
                : new PersonInfoAdapter(this, getImgs(this.mImgDir), this.mImgDir.getAbsolutePath());
        this.gd_personinfo_selectpic.setAdapter(this.personInfoAdapter);
    }

    /**
     * Returns bare file names, not full paths, so callers join them with the adapter's path. The
     * extension match is case-sensitive, so "a.JPG" is skipped. The list is fixed-size, and its
     * order is whatever File.list gives.
     */
    public List<String> getImgs(File dir) {
        return Arrays.asList(dir.list(new FilenameFilter() {
            @Override // java.io.FilenameFilter
            public boolean accept(File dir, String filename) {
                return filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg");
            }
        }));
    }

    private void initView() {
        this.gd_personinfo_selectpic = (GridView) findViewById(R.id.gd_personinfo_selectpic);
        this.gd_personinfo_selectpic.setOnItemClickListener(this);
        this.mTitleBar = (FansClubTitle) findViewById(R.id.photo_titlebar);
        // Tapping the title toggles the folder chooser
        this.mTitleBar.setTitleText(getResources().getString(R.string.photo_title), v -> {
            // popupWindow is null until the chooser is first opened. Each opening builds a new
            // window.
            if (this.popupWindow == null || !this.popupWindow.isShowing()) {
                showPopWindow(this.mImageFloders, this);
            } else {
                this.popupWindow.dismiss();
            }
        });
        this.mTitleBar.setLeftImageAndClick(R.drawable.title_back_selector, v -> finish());
    }

    private void initData() {
        // "mounted" is the value of Environment.MEDIA_MOUNTED. Without storage it only warns, and
        // loading goes on.
        if (!Environment.getExternalStorageState().equals("mounted")) {
            Toast.makeText(this, "未安装储存卡哦~", Toast.LENGTH_SHORT).show();
        }
        FileUtil.checkPath();
        // The dialog is shown here and is dismissed by the worker thread once the scan ends.
        this.dialog = ProgressDialog.show(this, null, "正在加载中...");
        new Thread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // Matches images whose MIME type is either JPEG or PNG, ordered by date_modified.
                Cursor cursor = PersonInfoSelectedPicActivity.this.getContentResolver().query(mImageUri, null, "mime_type=? or mime_type=?", new String[]{"image/jpeg", "image/png"}, "date_modified");
                while (cursor.moveToNext()) {
                    // The "_data" column holds the image's file path on disk.
                    String path = cursor.getString(cursor.getColumnIndex("_data"));
                    File parentFile = new File(path).getParentFile();
                    if (parentFile != null) {
                        String dirPath = parentFile.getAbsolutePath();
                        // The first image seen in each folder becomes its cover. For example,
                        // /a/1.jpg, /a/2.jpg and /b/3.png give two folders, and /a has 1.jpg as
                        // its cover.
                        if (!PersonInfoSelectedPicActivity.this.mDirPaths.contains(dirPath)) {
                            PersonInfoSelectedPicActivity.this.mDirPaths.add(dirPath);
                            ImageFloder imageFloder = new ImageFloder();
                            imageFloder.setDir(dirPath);
                            // The slash is kept, so "/sdcard/DCIM/Camera" gives the name
                            // "/Camera".
                            imageFloder.setDirname(dirPath.substring(dirPath.lastIndexOf("/")));
                            imageFloder.setFirstImagePath(path);
                            Log.e("TAG", "first path  = " + path);
                            String[] list = parentFile.list(new FilenameFilter() {
                                @Override // java.io.FilenameFilter
                                public boolean accept(File dir, String filename) {
                                    return filename.endsWith(".jpeg") || filename.endsWith(".png") || filename.endsWith(".jpg");
                                }
                            });
                            // The count comes from listing the folder, not from the cursor, so it
                            // holds every matching file there. A null listing counts as 0.
                            int length = list == null ? 0 : list.length;
                            PersonInfoSelectedPicActivity.this.totalCount += length;
                            imageFloder.setCount(length);
                            PersonInfoSelectedPicActivity.this.mImageFloders.add(imageFloder);
                            // Strictly greater, so on a tie the folder found first stays chosen.
                            if (length > PersonInfoSelectedPicActivity.this.size) {
                                PersonInfoSelectedPicActivity.this.size = length;
                                PersonInfoSelectedPicActivity.this.mImgDir = parentFile;
                            }
                        }
                    }
                }
                cursor.close();
                // The set is only needed during the scan. It is null afterwards, so the scan
                // cannot run a second time on this instance.
                PersonInfoSelectedPicActivity.this.mDirPaths = null;
                PersonInfoSelectedPicActivity.this.handler.sendEmptyMessage(1118481);
                PersonInfoSelectedPicActivity.this.dialog.dismiss();
            }
        }).start();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Cell 0 is the camera cell, which is why image cells use position - 1.
        if (position == 0) {
            ToastUtils.showToast(this, "进入摄像头");
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            // Named by the current time to the second (yyyyMMddHHmmss.jpg) inside
            // FileUtil.TEMP_IMG_PATH.
            File tempFilePath1 = new File(FileUtil.TEMP_IMG_PATH + "/" + dateFormat.format(new Date(System.currentTimeMillis())) + ".jpg");
            this.absolutePath = tempFilePath1.getAbsolutePath();
            // A file with the same name is deleted and recreated empty. When there is none,
            // nothing is created here and the camera writes the file.
            if (tempFilePath1.exists()) {
                tempFilePath1.delete();
                try {
                    tempFilePath1.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Uri imgUri = Uri.fromFile(tempFilePath1);
            // These strings are MediaStore.ACTION_IMAGE_CAPTURE and MediaStore.EXTRA_OUTPUT, so
            // the camera saves the full image to imgUri.
            Intent imIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            imIntent.putExtra("output", imgUri);
            startActivityForResult(imIntent, TAKE_PHOTO);
        } else if (this.updatehead != null && !this.updatehead.equals("")) {
            Intent intent = new Intent();
            // Uri.parse on a plain path gives a URI with no scheme, for example "/x/DCIM" + "/" +
            // "a.jpg".
            intent.setData(Uri.parse(this.personInfoAdapter.path + "/" + this.personInfoAdapter.imags.get(position - 1)));
            setResult(RESULT_OK, intent);
            finish();
        } else if (this.updatebg != null && !this.updatebg.equals("")) {
            // Uses the adapter's current path, so it follows the folder last chosen in the popup.
            setResult(PersonInfoActivity.RESULT_UPDATE_BG_OK, new Intent().putExtra("path", this.personInfoAdapter.path + "/" + this.personInfoAdapter.imags.get(position - 1)));
            finish();
        }
    }

    // A photo taken with the camera is handed back as a picked picture is.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves this screen open.
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
            if (this.updatehead != null && !this.updatehead.equals("")) {
                setResult(RESULT_OK, new Intent().setData(Uri.parse(this.absolutePath)));
                finish();
            } else if (this.updatebg != null && !this.updatebg.equals("")) {
                setResult(PersonInfoActivity.RESULT_UPDATE_BG_OK, new Intent().putExtra("path", this.absolutePath));
                finish();
            }
        }
    }

    public void showPopWindow(List<ImageFloder> mImageFloders, Context context) {
        View popWindow = getLayoutInflater().inflate(R.layout.popwindow_personinfo, null, false);
        // Full width and 70% of the screen height (1920 px gives 1344). The last argument makes
        // the window focusable.
        this.popupWindow = new PopupWindow(popWindow, ViewGroup.LayoutParams.MATCH_PARENT, (int) (UIUtils.getScreenHeight() * 0.7d), true);
        // A background drawable is set so touches outside the window and the back key can dismiss
        // it.
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.ffffff)));
        this.popupWindow.setAnimationStyle(R.style.personinfo_popwindow);
        this.popupWindow.showAsDropDown(this.mTitleBar, 0, 0);
        final PopupWindow window = this.popupWindow;
        // Only ACTION_OUTSIDE touches close the window and are consumed. Every other event goes on
        // to normal handling.
        window.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_OUTSIDE) {
                    return false;
                }
                window.dismiss();
                return true;
            }
        });
        ListView listView = (ListView) popWindow.findViewById(R.id.popwindow_listview);
        listView.setAdapter(new ListAdapter(mImageFloders, context));
        // position indexes the same list the ListAdapter shows, so the tapped row maps straight to
        // its folder.
        listView.setOnItemClickListener((parent, view, position, id) -> updatePic(mImageFloders.get(position)));
    }

    private void updatePic(ImageFloder imageFloder) {
        // Both imags and path must change together, since onItemClick builds each picked file's
        // path from the pair. personInfoAdapter must already exist, which data2view ensures.
        this.personInfoAdapter.imags = getImgs(new File(imageFloder.getDir()));
        this.personInfoAdapter.path = imageFloder.getDir();
        this.personInfoAdapter.notifyDataSetChanged();
        this.popupWindow.dismiss();
    }

    /**
     * Shows one row per folder, with its cover image, name and image count.
     */
    class ListAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        List<ImageFloder> mImageFloders;
        private ResizeOptions options = new ResizeOptions(UIUtils.dip2px(45), UIUtils.dip2px(45));

        public ListAdapter(List<ImageFloder> mImageFloders, Context context) {
            this.mImageFloders = mImageFloders;
            this.context = context;
            // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
            this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        }

        public int getCount() {
            return this.mImageFloders.size();
        }

        public ImageFloder getItem(int position) {
            return this.mImageFloders.get(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled rows reuse their ViewHolder from the tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.item_popwindow_dir, null);
                viewHolder = new ViewHolder();
                viewHolder.mImageView = (CustomDraweeView) convertView.findViewById(R.id.iv_popwindow);
                viewHolder.tx_count_popwindow = (TextView) convertView.findViewById(R.id.tx_count_popwindow);
                viewHolder.tx_dirname_popwindow = (TextView) convertView.findViewById(R.id.tx_dirname_popwindow);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Shows the count in parentheses, for example "(12)".
            viewHolder.tx_count_popwindow.setText("(" + getItem(position).getCount() + ")");
            viewHolder.tx_dirname_popwindow.setText(getItem(position).getDirname());
            // The cast requires the image view's parent in item_popwindow_dir to be a
            // LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.mImageView.getLayoutParams();
            layoutParams.height = UIUtils.dip2px(45);
            layoutParams.width = UIUtils.dip2px(45);
            viewHolder.mImageView.setLayoutParams(layoutParams);
            viewHolder.mImageView.loadPicByUrl("file://" + getItem(position).getFirstImagePath());
            return convertView;
        }
    }

    /**
     * Caches a row's child views so they are looked up once per inflated row.
     */
    class ViewHolder {
        CustomDraweeView mImageView;
        TextView tx_count_popwindow;
        TextView tx_dirname_popwindow;
    }
}
