/*
 * Lets a user compose a status post with text, up to a chosen set of images, a picked location and
 * @mentions, then publishes it. The picker, preview, location, topic and person screens are all
 * started for a result, and onActivityResult folds their answers back into mFileItem, lat/lng, the
 * location label, the text and the mention list. Pressing the title bar's confirm button runs
 * uploadPic, which either uploads the images first and then calls sendStatus with their results,
 * or calls sendStatus directly when there are no images. A successful post broadcasts a
 * friendsWallRefresh event and closes with RESULT_OK.
 */
package com.quaviro.funsclub.activity.friendwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.FansClubDialog;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.activity.LocationActivity;
import com.quaviro.funsclub.entity.FileItem;
import com.quaviro.funsclub.entity.ImageEntity;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.textwatcher.MyLinkMovementMethod;
import com.quaviro.funsclub.textwatcher.TopicAndAtStringParse;
import com.quaviro.funsclub.textwatcher.TopicAndAtWacher;
import com.quaviro.funsclub.ui.EditTextView;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.InputChooseLayout;
import com.quaviro.funsclub.ui.ReleaseStatusView;
import com.quaviro.funsclub.upload.UploadItem;
import com.quaviro.funsclub.upload.UploadManager;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.event.CommonEvents;
import com.quaviro.funsclublib.event.EventBus;
import com.quaviro.funsclublib.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布状态
 *
 */
public class ReleaseStatusActivity extends BaseActivity implements ReleaseStatusView.ReleaseStatusClickInterface {
    /**
     * Request code for the image preview screen; onActivityResult reads its answer from the
     * "tag_pre_picresult" extra.
     */
    public static int SELECT_PIC_FLAG = 2001;// 预览图片请求码，返回
    public static int RELEASE_STATUS_FLAG = 2002;

    private FansClubTitle mTitleBar;//顶部标题component
    private Context mContext;

    private EditText id_release_status_et;//发布状态的内容
    private ReleaseStatusView release_status_view;//发布状态的自定义View

    private ImageView id_location_right_iv;//发布状态的位置选择图片
    private LinearLayout release_status_ll;//发布状态的图片预览和位置选择

    private RelativeLayout id_location_rl;
    private TextView id_location_tv;//发布状态的位置文字提示
    private ImageView id_location_iv;//发布状态的位置图片
    private ImageView id_location_right_delete_iv;//发布状态的位置选择后的删除图


    /**
     * Current image selection; it is replaced wholesale by whatever the picker or preview screen
     * returns.
     */
    private ArrayList<FileItem> mFileItem = new ArrayList<>();//图片临时文件数组
    ArrayList<String> list = new ArrayList<String>();//@别人list

    /**
     * Stays 0.0 until a location is picked and is sent as "0.0" in that case.
     */
    double lat;//纬度
    double lng;//经度

    /**
     * The topicName extra prefills the text as #topic#, and the starId extra takes precedence over
     * the logged-in star id when posting.
     */
    public static void launch(Activity from, String topicName, long starId, int requestCode) {
        Intent intent = new Intent(from, ReleaseStatusActivity.class);
        intent.putExtra("topicName", topicName);
        intent.putExtra("starId", starId);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_release_status);
        mContext = this;
        setTitleBar();
        initView();


    }

    private void setTitleBar() {
        mTitleBar = getTitleBar(R.id.title_layout);
        mTitleBar.setTitleText("发布状态");
        mTitleBar.setLeftImageAndClick(R.drawable.title_back_selector, v -> {
            // The back button closes straight away only when the untrimmed text is empty and no
            // images are selected; otherwise a confirm dialog guards against losing the draft.
            if (id_release_status_et != null && TextUtils.isEmpty(id_release_status_et.getText().toString())
                    && mFileItem != null && mFileItem.size() == 0) {
                finish();
            } else {
                new FansClubDialog.Builder(ReleaseStatusActivity.this).setMessage(R.string.edit_text_not_null_back_tx).setTitle("提示").setLeftBtn("取消", (dialog, which) -> {
                    dialog.dismiss();
                }).setRightBtn("确定", (dialog, which) -> {
                    finish();
                }).createOkBtnDialog().show();
            }
        });
        // Confirm does not post directly: uploadPic decides whether images must be uploaded before
        // sendStatus runs.
        mTitleBar.setRightImageAndClick(R.drawable.setting_ok_selector, v -> uploadPic());
    }

    private void initView() {
        release_status_ll = (LinearLayout) findViewById(R.id.release_status_ll);
        id_location_rl = (RelativeLayout) findViewById(R.id.id_location_rl);
        id_location_tv = (TextView) findViewById(R.id.id_location_tv);
        id_location_iv = (ImageView) findViewById(R.id.id_location_iv);
        id_location_right_iv = (ImageView) findViewById(R.id.id_location_right_iv);
        id_location_right_delete_iv = (ImageView) findViewById(R.id.id_location_right_delete_iv);
        release_status_ll.setVisibility(View.GONE);
        // 发布状态
        EditTextView id_release_status_rl = (EditTextView) findViewById(R.id.id_release_status_rl);
        id_release_status_et = (EditText) id_release_status_rl.findViewById(R.id.id_release_status_et);
        // Caps the post at 500 characters; onActivityResult reads this limit back through
        // UIUtils.getEditTextMax before inserting topics or mentions.
        id_release_status_rl.setMAX_LENGTH(500);
        id_release_status_et.setText("");
        InputChooseLayout chooseLayout = (InputChooseLayout) findViewById(R.id.input_choose);
        chooseLayout.setEditText(id_release_status_et);
        id_release_status_et.setMovementMethod(MyLinkMovementMethod.getInstance());
        chooseLayout.setInsterPicClickListener(v -> {
            // Entries flagged by isAddFlag are dropped before the list is handed to the picker, so
            // that it only receives real images.
            removeFileItem();
            SelectPicActivity.launch(this, SelectPicActivity.class, 1000, mFileItem);//通过ActivityForResult启动图片选择界面
        });
        id_release_status_et.addTextChangedListener(new TopicAndAtWacher(this, id_release_status_et, list));
        // This text is set after the TopicAndAtWacher is attached, so the watcher also sees the
        // prefilled #topic#.
        id_release_status_et.setText(getIntent().hasExtra("topicName") ? "#" + getIntent().getStringExtra("topicName") + "#" : "");
        // Places the cursor after any prefilled topic so that typing continues after it.
        id_release_status_et.setSelection(id_release_status_et.getText().length() >= 0 ? id_release_status_et.getText().length() : 0);
        release_status_view = (ReleaseStatusView) findViewById(R.id.release_status_view);
        release_status_view.setReleaseStatusClickInterface(this);
        id_location_rl.setOnClickListener(v -> LocationActivity.launch(this, LocationActivity.class, InputChooseLayout.RELEASE_STATUS_FLAG));
        // Clearing the location resets the label, icon and buttons, and sets lat and lng back to 0.
        id_location_right_delete_iv.setOnClickListener(v -> {
            lat = 0;
            lng = 0;
            id_location_tv.setText("");
            id_location_tv.setHint("所在位置");
            id_location_iv.setImageResource(R.drawable.release_status_n_icon);
            id_location_right_delete_iv.setVisibility(View.GONE);
            id_location_right_iv.setVisibility(View.VISIBLE);
        });
    }

    /**
     * 上传图片
     */
    private void uploadPic() {
        // Only items that have a changed or a true file path are uploaded; items with neither are
        // left out.
        ArrayList<FileItem> mFileItemListTemp = new ArrayList<>();
        if (mFileItem != null && mFileItem.size() > 0) {
            for (int i = 0; i < mFileItem.size(); i++) {
                if (!TextUtils.isEmpty(mFileItem.get(i).getChangedFilePath()) || !TextUtils.isEmpty(mFileItem.get(i).getTruePath())) {
                    mFileItemListTemp.add(mFileItem.get(i));
                }
            }
            UploadManager myManager = UploadManager.getInstance(this);
            myManager.setUploadFileItems(mFileItemListTemp).setOneListener(new UploadManager.UploadOneCompleteListener() {
                @Override
                public void onUploadComplete(Object ok, int index) {
                    // Each finished upload is stored under its index in the manager's SparseArray,
                    // so that dataToJson can later read the results back in order.
                    myManager.getUploadList().put(index, (UploadItem) ok);
                }

                @Override
                public void onUploadError(UploadManager manager) {
                    // On any failure, the collected results and pending jobs are discarded and
                    // nothing is posted; the user stays on the screen and can press confirm again.
                    manager.getUploadList().clear();
                    manager.deleteAllJob();
                    ToastUtils.showToast(mContext, "上传失败");
                }
            }).setListener(manager -> {
                // Runs once every upload has completed, and passes the collected results on as the
                // images payload.
                sendStatus(myManager.getUploadList());
            });
            myManager.uploadStarted();
        } else {
            // No images selected: posts at once, and the images field is sent as an empty string.
            sendStatus(null);
        }
    }

    /**
     * 发布状态
     */
    private void sendStatus(SparseArray<UploadItem> uploadList) {
        // Text is trimmed here, so whitespace alone counts as empty, and a post with neither text
        // nor images is refused with a toast.
        if (id_release_status_et != null && TextUtils.isEmpty(id_release_status_et.getText().toString().trim()) && mFileItem != null && mFileItem.size() == 0) {
            ToastUtils.showToast(mContext, R.string.edit_text_null_back_tx);
        } else {
            String mentions = "";
            // Walks the list from last to first and puts a comma before every entry except index
            // 0. For example, three entries a, b and c give the ids of c, b and a, joined as
            // "c,b,a" with no trailing comma.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (i == 0) {
                    mentions += TopicAndAtStringParse.getAtUserIdString(list.get(i));
                } else {
                    mentions += TopicAndAtStringParse.getAtUserIdString(list.get(i)) + ",";
                }
            }
            // aid falls back to the logged-in star id when no starId extra was given, and location
            // is whatever the label currently shows, which is empty when no location was picked.
            FansClubHttpClient.getInstance().post(mContext, "https://fapi.example/star/statuses/post.json", new BaseHttpParams("text", id_release_status_et.getText().toString()).add("aid", getIntent().hasExtra("starId") ? "" + getIntent().getLongExtra("starId", 0) : "" + LoginUtils.getInstance().getStarId()).add("lat", lat + "").add("lng", lng + "").add("location", id_location_tv.getText().toString()).add("images", uploadList != null ? dataToJson(uploadList) : "").add("mentions", mentions), new FansClubJsonHttpCallBack(null, null) {
                @Override
                public void onGetRightResult(JSONObject object, Object result) {
                    ToastUtils.showToast(ReleaseStatusActivity.this, "咻发出去啦");
                    // Tells listening friend-wall screens to reload before this screen closes.
                    EventBus.getDefault().post(new CommonEvents<>("friendsWallRefresh"));
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });
        }
    }

    /**
     * Looks entries up by key i from 0 to size-1, so it relies on the upload indexes being exactly
     * those keys. Width and height arrive as strings and are parsed to ints; the result is a JSON
     * array of url, width and height objects.
     */
    public String dataToJson(SparseArray<UploadItem> uploadList) {
        List<ImageEntity> list = new ArrayList<>();
        for (int i = 0; i < uploadList.size(); i++) {
            ImageEntity imageEntity = new ImageEntity();
            imageEntity.setUrl(uploadList.get(i).getPath());
            imageEntity.setWidth(Integer.parseInt(uploadList.get(i).getWidth()));
            imageEntity.setHeight(Integer.parseInt(uploadList.get(i).getHeight()));
            list.add(imageEntity);
        }
        return JSON.toJSONString(list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cursor position and text are captured up front because the topic and mention branches
        // insert at this index.
        int index = id_release_status_et.getSelectionStart();
        Editable mEditable = id_release_status_et.getText();
        int maxLength = UIUtils.getEditTextMax(id_release_status_et);
        // A null Intent, for example when a screen was left without choosing anything, leaves all
        // state unchanged.
        if (data != null) {
            // 1000 is the request code this screen uses for the picture picker, in both initView
            // and onSelectPicClick.
            if (requestCode == 1000) {
                mFileItem = (ArrayList<FileItem>) data.getSerializableExtra("tag_result");//接收返回的数据
                release_status_view.setData(mFileItem);
                // The preview strip is shown only while at least one image is selected.
                release_status_ll.setVisibility(mFileItem.size() == 0 ? View.GONE : View.VISIBLE);//是否显示预览视图
            } else if (requestCode == SELECT_PIC_FLAG) {
                mFileItem = (ArrayList<FileItem>) data.getSerializableExtra("tag_pre_picresult");//接收预览页面返回的数据
                release_status_view.setData(mFileItem);
                release_status_ll.setVisibility(mFileItem.size() == 0 ? View.GONE : View.VISIBLE);
            } else if (requestCode == InputChooseLayout.RELEASE_STATUS_FLAG) {
                lat = data.getDoubleExtra("lat", 0);
                lng = data.getDoubleExtra("lng", 0);
                id_location_tv.setText(data.getStringExtra("address"));
                id_location_iv.setImageResource(R.drawable.release_status_icon);
                id_location_right_delete_iv.setVisibility(View.VISIBLE);
                id_location_right_iv.setVisibility(View.GONE);
            } else if (requestCode == InputChooseLayout.SEARCH_TOPIC_FLAG) {//添加话题
                String topUserName = data.getStringExtra("name");
                // The topic is inserted only if the whole text would still fit the length cap;
                // otherwise it is silently dropped.
                if (mEditable.length() + topUserName.length() <= maxLength) {
                    mEditable.insert(index, topUserName);
                }

            } else if (requestCode == InputChooseLayout.SEARCH_PERSON_FLAG) {//添加用户
                long atUserId = data.getLongExtra("id", 0);
                String atUserName = data.getStringExtra("name");
                // The extra 2 accounts for the "@" prefix and the trailing space added around the
                // name.
                if (mEditable.length() + atUserName.length() + 2 <= maxLength) {
                    String newStatusEt = "";
                    if (mEditable != null && !TextUtils.isEmpty(mEditable.toString())) {
                        // Only the text before the cursor is kept, so that the mentions already in
                        // front of the insertion point can be counted.
                        newStatusEt = mEditable.toString().substring(0, index);
                    }
                    int atCount = TopicAndAtStringParse.getAtCount(newStatusEt);
                    // Inserting at atCount keeps the list in text order. For example, with "@A hi
                    // " before the cursor, atCount is 1, so the new mention goes in at position 1,
                    // after A's entry.
                    list.add(atCount, TopicAndAtStringParse.getAtString("@" + atUserName, atUserId));
                    mEditable.insert(index, "@" + atUserName + " ");
                }
            }
        }
    }

    @Override
    public void onReleaseStatusClick(List list, int position) {
        if (mFileItem != null) {
            // Placeholder add entries are stripped first, so the position passed on refers to a
            // real image.
            removeFileItem();
            PreViewPicActivity.launch(ReleaseStatusActivity.this, PreViewPicActivity.class, SELECT_PIC_FLAG, mFileItem, position);
        } else {
            ToastUtils.showToast(this, "还没有选中图片");
        }
    }

    @Override
    public void onSelectPicClick() {
        removeFileItem();
        SelectPicActivity.launch(this, SelectPicActivity.class, 1000, mFileItem);//通过ActivityForResult启动图片选择界面
    }

    public void removeFileItem() {
        // Removes in place, by index, every item whose isAddFlag is set.
        for (int i = 0; i < mFileItem.size(); i++) {
            if (mFileItem.get(i).isAddFlag()) {
                mFileItem.remove(i);
            }
        }
    }

}
