/*
 * Lets the user pick a picture, shows it in a square CutView and, on confirm, saves a square
 * region of a window screenshot as a JPEG whose path goes back in the "bitmap" extra. onCreate
 * builds the title bar, then starts ScreenshotSelectePicActivity under request code 100. A
 * successful pick passes the Uri's path to a GetScalePhotoTask that gets this activity as its
 * OnPhotoInterface, and complateSuccess then shows the bitmap and sets its max scale. Any other
 * result, the title's back button and the back key all finish the activity.
 */
package com.quaviro.funsclub.activity.activity_myinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.shotscreen.GetScalePhotoTask;
import com.quaviro.funsclub.activity.shotscreen.OnPhotoInterface;
import com.quaviro.funsclub.entity.ScalePhoto;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.widget.shotscreen.CutView;
import com.quaviro.funsclub.utils.FileUtil;
import com.quaviro.funsclublib.utils.UIUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ClipPictureActivity extends ClipViewGestureActivity implements OnPhotoInterface {
    private Context mContext;
    private ScalePhoto mScalePhoto;
    // view
    private CutView mCutImageView;
    private RelativeLayout mRelCenter;
    private GetScalePhotoTask mGetScalePhotoTask;
    private int REQUEST_CODE_PICK_IMAGE = 100;
    /**
     * These hold the status and title bar heights in pixels. getBarHeight refreshes them before
     * each crop so that getBitmap can offset past them.
     */
    int statusBarHeight = 0;
    int titleBarHeight = 0;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shotscreen_main);
        this.mContext = this;
        initView();
    }

    @Override
    public void complateSuccess() {
        mRelCenter.setVisibility(View.VISIBLE);
        mCutImageView.setImageBitmap(mScalePhoto.getBitmap());
        mCutImageView.setMaxScale(mScalePhoto.getScale());

        // Both callbacks drop the finished task reference.
        mGetScalePhotoTask = null;
    }

    @Override
    public void complateFailed() {

        mGetScalePhotoTask = null;
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        boolean handled = false;
        // Only the back key's ACTION_DOWN is consumed here, and every other key event goes to the
        // default dispatch.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            goToBack();
            handled = true;
        } else {
            handled = super.dispatchKeyEvent(event);
        }

        return handled;
    }

    private void goToBack() {
        finish();
        // This is called after finish. A 0 means no enter animation, while this screen slides out
        // to the right.
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view lets go of the bitmap before it is recycled, so it is not left drawing a
        // recycled bitmap.
        mCutImageView.setImageBitmap(null);
        mRelCenter.setVisibility(View.GONE);
        if (null != mScalePhoto) {
            mScalePhoto.recycle();
        }

    }

    /**
     * 初始化Top和CutImageView
     */
    private void initView() {
        final FansClubTitle mTitleBar = (FansClubTitle) findViewById(R.id.screenshot_titlebar);
        mTitleBar.setTitleText(R.string.clip_pic_title);
        mTitleBar.setRightImageAndClick(R.drawable.title_ok_btn_selecter, v -> {
            // The handler crops, encodes at JPEG quality 100 and writes the file. Any exception
            // along the way returns RESULT_CANCELED instead.
            try {
                final Bitmap fianBitmap = getBitmap();
                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                fianBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                final byte[] bitmapByte = baos.toByteArray();
                final Intent intent = new Intent();
                // currentThreadTimeMillis is this thread's CPU time, not wall-clock time, and it
                // only varies the file name.
                final File sdcardTempFile = new File(Environment.getExternalStorageDirectory().getPath(),
                        "tmp_pic_screenshot_head" + SystemClock.currentThreadTimeMillis() + "_yyt_.jpg");
                FileUtil.saveFileFromBytes(bitmapByte, sdcardTempFile.getAbsolutePath());
                intent.putExtra("bitmap", sdcardTempFile.getAbsolutePath());
                setResult(RESULT_OK, intent);
                finish();
                fianBitmap.recycle();
                baos.close();
            } catch (final Exception e) {
                e.printStackTrace();
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        mTitleBar.setLeftImageAndClick(R.drawable.title_back_selector, v -> finish());
        mCutImageView = (CutView) findViewById(R.id.cutview_img_photo);
        mRelCenter = (RelativeLayout) findViewById(R.id.rl_center);
        getImageFromAlbum();
    }

    /**
     * 从图库中取得图片
     */
    protected void getImageFromAlbum() {
        Intent intent = new Intent(this, ScreenshotSelectePicActivity.class);
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent result) {
        if ((requestCode == REQUEST_CODE_PICK_IMAGE) && (resultCode == RESULT_OK)) {
            Uri uri = result.getData();
            prepareCropView(uri);
        } else {
            finish();
        }
    }

    /**
     * 准备剪切用的Bitmap
     */
    private void prepareCropView(final Uri uri) {
        String mPhotoPath = uri.getPath();
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRelCenter.getLayoutParams();
        // Width and height both take the screen width, which makes the crop area a square, like
        // the w - 8 by w - 8 region getBitmap cuts.
        params.height = UIUtils.getScreenWidth();
        params.width = UIUtils.getScreenWidth();
        mRelCenter.setLayoutParams(params);
        mScalePhoto = new ScalePhoto();
        mScalePhoto.setPhotoPath(mPhotoPath);
        mGetScalePhotoTask = new GetScalePhotoTask(mContext, mScalePhoto, this);
        mGetScalePhotoTask.execute();
    }

    /**
     * Returns the distance between the first two touch points, so (0,0) and (3,4) give 5. The
     * event must hold at least two pointers.
     */
    private float spacing(final MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 根据坐标截取图片
     */
    private Bitmap getBitmap() {
        getBarHeight();
        final Bitmap mFullBitmap = takeScreenShot();
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        final int w = dm.widthPixels;
        final int h = dm.heightPixels;
        // Centres a w-tall square vertically. With 1080x1920 pixels, y = (1920 - 1080) >> 1 = 420.
        final int y = (h - w) >> 1;
        // With a 72 px status bar and no title bar, the top is 420 + 72 + 10 = 502, which gives a
        // 1072 px square from x 0. createBitmap throws IllegalArgumentException if the region runs
        // past the screenshot.
        final Bitmap resizeBitmap = Bitmap.createBitmap(mFullBitmap, 0, (y + statusBarHeight + 10) + titleBarHeight, w - 8, w - 8);
        return resizeBitmap;
    }

    private void getBarHeight() {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is where the status bar ends.
        statusBarHeight = frame.top;
        int contenttop = getWindow().findViewById(android.R.id.content).getTop();
        // Whatever lies between the status bar and the content view's top counts as the title bar.
        titleBarHeight = contenttop - statusBarHeight;
    }

    /**
     * Captures the window's decor view through its drawing cache.
     */
    private Bitmap takeScreenShot() {
        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // The returned bitmap belongs to the decor view's drawing cache, which stays enabled.
        // getBitmap only cuts a region from it.
        return view.getDrawingCache();
    }

}
