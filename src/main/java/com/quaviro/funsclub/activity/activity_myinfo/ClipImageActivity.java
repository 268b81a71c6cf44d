/*
 * Clips the image named by the "path" extra and returns the clipped copy as a PNG file. onCreate
 * loads the image into a ClipImageLayout and also starts PersonInfoSelectedPicActivity for a
 * result under request code 100. Confirming clips on a worker thread and writes the file into
 * FileUtil.TEMP_IMG_PATH under the source's file name. It then sets RESULT_OK with that path as
 * data and finishes on the UI thread, while cancelling finishes with no result set.
 */
package com.quaviro.funsclub.activity.activity_myinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.ui.ClipImageLayout;
import com.quaviro.funsclub.utils.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ClipImageActivity extends BaseActivity implements View.OnClickListener {
    private ClipImageLayout clipImageLayout;
    private Button cacel;
    private Button sure;
    private int REQUEST_CODE_PICK_IMAGE = 100;
    private File imgFile;
    private String tempImgPath;
    private Drawable drawable;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_personinfo_update_avator);

        clipImageLayout = (ClipImageLayout) this.findViewById(R.id.id_clipImageLayout);
        cacel = (Button) this.findViewById(R.id.cacel);
        sure = (Button) this.findViewById(R.id.sure);
        cacel.setOnClickListener(this);
        sure.setOnClickListener(this);
        String path = this.getIntent().getStringExtra("path");
        FileUtil.checkPath();
        // The substring keeps the slash, so "/sdcard/DCIM/a.jpg" yields "/a.jpg", and tempImgPath
        // becomes TEMP_IMG_PATH + "/a.jpg".
        int lastIndexOf = path.lastIndexOf("/");
        String str = path.substring(lastIndexOf);
        tempImgPath = FileUtil.TEMP_IMG_PATH + str;
        imgFile = new File(tempImgPath);

        if (path != null && (!path.equals(""))) {
            drawable = Drawable.createFromPath(path);
            clipImageLayout.setDrawable(drawable);
        }
        // This runs on every onCreate, because savedInstanceState is not checked, so a recreated
        // activity starts the picker again.
        Intent intent = new Intent(this, PersonInfoSelectedPicActivity.class);
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.cacel:
                finish();
                break;
            case R.id.sure:
                // Clipping and file writing stay off the UI thread. Only setResult and finish are
                // posted back to it.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        Bitmap clip = clipImageLayout.clip();
                        FileOutputStream out = null;
                        try {
                            // createNewFile leaves an existing file alone, and the
                            // FileOutputStream then truncates it, so a repeated clip overwrites
                            // the earlier one.
                            imgFile.createNewFile();
                            out = new FileOutputStream(imgFile);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        clip.compress(Bitmap.CompressFormat.PNG, 100, out);
                        // the result is handed back once the file is written
                        runOnUiThread(() -> {
                            Intent itt = new Intent();
                            // The data Uri carries the plain file path, so a receiver can read it
                            // back with getPath().
                            itt.setData(Uri.parse(tempImgPath));
                            setResult(RESULT_OK, itt);
                            finish();
                        });
                    }
                }).start();
                break;
            default:
                break;
        }
    }
}
