/*
 * Lets the user write a topic title and an optional description, optionally pick one image, and
 * post them to a topic-create endpoint. The title bar's right button checks the title first. If an
 * image is held, the upload manager uploads it, and its completion listener sends the post with
 * the uploaded path; otherwise the post is sent at once. Picking an image first requests storage
 * read permission, and the permission callback opens the picker, whose result replaces the held
 * file and shows a preview.
 */
package com.quaviro.funsclub.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.activity_myinfo.ScreenshotSelectePicActivity;
import com.quaviro.funsclub.entity.FileItem;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.upload.UploadItem;
import com.quaviro.funsclub.upload.UploadManager;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.ToastUtils;

import java.util.ArrayList;

/**
 * describe:发布话题页
 */
public class SendTopicActivity extends BaseActivity {
    /**
     * Request code for the image picker, matched again in onActivityResult.
     */
    public static int SELECT_PIC_FLAG = 1000;
    CustomDraweeView chooseImage;
    EditText titleText;
    EditText descText;
    /**
     * Holds at most one file, because each accepted pick clears it first; a non-empty list selects
     * the upload-then-post branch.
     */
    private ArrayList<FileItem> mFileItem = new ArrayList<>();

    /**
     * Starts this screen for a result with request code 10000; the aid extra is read when posting,
     * while starName is not read in this class.
     */
    public static void launch(Activity context, long aid, String starName) {
        Intent intent = new Intent(context, SendTopicActivity.class);
        intent.putExtra("aid", aid);
        intent.putExtra("starName", starName);
        context.startActivityForResult(intent, 10000);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_topic);
        titleText = (EditText) findViewById(R.id.topic_title_edit);
        descText = (EditText) findViewById(R.id.topic_desc_edit);
        FansClubTitle title = getTitleBar(R.id.title_layout);
        title.setLeftImageAndClick(R.drawable.title_back_selector, v -> finish());
        // Both fields are trimmed, so a title of only spaces counts as empty and blocks the submit
        // with a toast; the description may be empty.
        title.setRightImageAndClick(R.drawable.title_ok_btn_selecter, v -> {
            String titleText = SendTopicActivity.this.titleText.getText().toString().trim();
            String descText = SendTopicActivity.this.descText.getText().toString().trim();
            if (TextUtils.isEmpty(titleText)) {
                ToastUtils.showToast(this, "话题标题不能为空");
                return;
            }

            if (mFileItem.size() > 0) {
                UploadManager myManager = UploadManager.getInstance(this);
                myManager.setUploadFileItems(mFileItem)
                        .setOneListener(new UploadManager.UploadOneCompleteListener() {
                            @Override
                            public void onUploadComplete(Object uploadItem, int index) {
                                // Stores each finished item under its index, so the post below can
                                // read the first image with get(0).
                                myManager.getUploadList().put(index, (UploadItem) uploadItem);
                            }

                            @Override
                            public void onUploadError(UploadManager myManager) {
                                // On failure the stored results and pending jobs are dropped, so
                                // the next submit starts empty; no post is sent in this case.
                                myManager.getUploadList().clear();
                                myManager.deleteAllJob();
                                ToastUtils.showToast(SendTopicActivity.this, "上传失败");
                            }
                        })
                        .setListener(manager -> {

                            // 在上传图片完成后附带具体数据提交话题
                            FansClubHttpClient.getInstance().post(this, "https://api.example/star/topic/create.json",
                                    new BaseHttpParams("name", titleText)
                                            .add("aid", getIntent().getLongExtra("aid", Long.parseLong("" + LoginUtils.getInstance().getStarId())) + "")
                                            .add("imgUrl", manager.getUploadList().get(0).getPath())
                                            .add("topicdesc", descText),
                                    new FansClubJsonHttpCallBack(null, null) {
                                        @Override
                                        public void onGetRightResult(JSONObject jsonObject, Object Tag) {
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    });
                        });
                // Both listeners are attached before this call, so they are in place when upload
                // events arrive.
                myManager.uploadStarted();
            } else {
                // When the aid extra is missing, aid falls back to the logged-in star id from
                // LoginUtils.
                FansClubHttpClient.getInstance().post(this, "https://api.example/star/topic/create.json",
                        new BaseHttpParams("name", titleText)
                                .add("aid", getIntent().getLongExtra("aid", Long.parseLong("" + LoginUtils.getInstance().getStarId())) + "")
                                .add("topicdesc", descText)
                                .add("aid", String.valueOf(getIntent().getLongExtra("aid", 0))),
                        new FansClubJsonHttpCallBack(null, null) {
                            @Override
                            public void onGetRightResult(JSONObject jsonObject, Object Tag) {
                                // Goes through onBackPressed so RESULT_OK is set before the screen
                                // closes.
                                onBackPressed();
                            }
                        });
            }

        });
        chooseImage = (CustomDraweeView) findViewById(R.id.choos_image);
        chooseImage.setOnClickListener(this::choseImage);
    }

    private void choseImage(View view) {
        // The picker is opened from onGetEXTERNALPermissions, not from this click handler.
        requestREAD_EXTERNAL_STORAGEPermissions();
    }

    @Override
    public void onGetEXTERNALPermissions() {
        ScreenshotSelectePicActivity.launch(this, ScreenshotSelectePicActivity.class, SELECT_PIC_FLAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, another request code, or null data leaves the earlier image and its
        // preview in place.
        if (resultCode == RESULT_OK && requestCode == SELECT_PIC_FLAG) {
            if (data != null) {
                mFileItem.clear();
                mFileItem.add((FileItem) data.getSerializableExtra("select_file"));
                chooseImage.loadPicByUrl(mFileItem.get(0).getFilePath());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Every back exit, including the one after a successful direct post, reports RESULT_OK to
        // the caller of launch.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
