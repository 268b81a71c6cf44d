/*
 * Screen for writing a comment or a reply and posting it to one of several server endpoints.
 * Callers start it through a launch overload that packs ids into intent extras. onCreate reads the
 * extras back, normalizes the reply id, then builds the title bar and the editor. The confirm
 * button validates the text and calls sendStatus, which picks the endpoint from type and a
 * parameter set from the extras present; on success it shows a toast, posts a refresh event, sets
 * RESULT_OK and finishes. onActivityResult inserts picked topics and @users into the editor and
 * records each @user in list for the mentions parameter.
 */
package com.quaviro.funsclub.activity.activity_detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.entity.FileItem;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.textwatcher.TopicAndAtStringParse;
import com.quaviro.funsclub.textwatcher.TopicAndAtWacher;
import com.quaviro.funsclub.ui.CommentEditTextView;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.InputChooseLayout;
import com.quaviro.funsclub.ui.ReleaseStatusView;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.event.CommonEvents;
import com.quaviro.funsclublib.event.EventBus;
import com.quaviro.funsclublib.utils.UIUtils;

import java.util.ArrayList;

/**
 * 发布评论页面
 */

public class ReleaseCommentActivity extends BaseActivity{

    private LinearLayout release_status_ll;

    private CommentEditTextView id_release_status_rl;
    private EditText id_release_status_et;

    private ReleaseStatusView release_status_view;

    private String sId;
    private String commentId;
    private String audioId;
    private int type;
    ArrayList<String> list = new ArrayList<>();
    /**
     * Both httpUrl and sIdKey are filled in by sendStatus from type, and both stay null until the
     * first send.
     */
    private String httpUrl;
    private String sIdKey;
    /**
     * Only the nine-argument launch supplies area, year and periods; with the other overloads they
     * read back as null.
     */
    private String area;
    private String year;
    private String periods;
    private String cid;

    /**
     * Starts the screen without expecting a result, so the RESULT_OK set after a successful post
     * reaches no caller.
     */
    public static void launch(Context from, String sId, String commentId, String audioId, int type) {
        Intent intent = new Intent(from, ReleaseCommentActivity.class);
        intent.putExtra("sId", sId);
        intent.putExtra("commentId", commentId);
        intent.putExtra("audioId", audioId);
        intent.putExtra("type", type);
        from.startActivity(intent);
    }

    /**
     * Sets the same extras, but starts the screen for a result, so after a successful post the
     * caller's onActivityResult gets RESULT_OK with this requestCode.
     */
    public static void launch(Activity from, int requestCode, String sId, String commentId, String audioId,int type) {
        Intent intent = new Intent(from, ReleaseCommentActivity.class);
        intent.putExtra("sId", sId);
        intent.putExtra("commentId", commentId);
        intent.putExtra("audioId", audioId);
        intent.putExtra("type", type);
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * Also passes area, year and periods. When all three are non-null and the reply id is the "0"
     * marker, sendStatus posts them in place of mentions.
     */
    public static void launch(Activity from, int requestCode, String sId, String commentId, String audioId, String area,
                              String year, String periods, int type) {
        Intent intent = new Intent(from, ReleaseCommentActivity.class);
        intent.putExtra("sId", sId);
        intent.putExtra("commentId", commentId);
        intent.putExtra("audioId", audioId);
        intent.putExtra("type", type);
        intent.putExtra("area", area);
        intent.putExtra("year", year);
        intent.putExtra("periods", periods);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_comment);
        sId = getIntent().getStringExtra("sId");
        commentId = getIntent().getStringExtra("commentId");
        // A missing or empty reply id becomes "0", the marker for a top-level comment; setTitleBar
        // and sendStatus test for exactly "0". Making it non-null also keeps the equals call in
        // setTitleBar from failing.
        if("".equals(commentId) || commentId == null){
            commentId = "0";
        }
        audioId = getIntent().getStringExtra("audioId");
        // type defaults to 0 when absent, which selects the first endpoint in sendStatus.
        type = getIntent().getIntExtra("type",0);
        area = getIntent().getStringExtra("area");
        year = getIntent().getStringExtra("year");
        periods = getIntent().getStringExtra("periods");
        // The confirm handler built here reads id_release_status_et, which initView assigns next.
        // This works because the handler only runs on a later click.
        setTitleBar();
        initView();
    }

    private void setTitleBar() {
        FansClubTitle mTitleBar = getTitleBar(R.id.title_layout);
        // Any id other than "0" means a reply, so the title switches to the reply wording.
        if (!commentId.equals("0")){
            mTitleBar.setTitleText("回复评论");
        } else {
            mTitleBar.setTitleText("评论");
        }

        mTitleBar.setLeftImageAndClick(R.drawable.title_back_selector, v -> finish());

        mTitleBar.setRightImageAndClick(R.drawable.setting_ok_selector, v -> {

            // Whitespace-only text is rejected here, but the length rule below counts the
            // untrimmed text. For type 4, "abcd" (4 chars) fails while "abcde" passes.
            if (id_release_status_et.getText().toString().trim().isEmpty()) {
                ToastUtils.showToast(this, "评论内容不能为空");
            } else if (type == 4 && id_release_status_et.getText().toString().length() <= 4){
                ToastUtils.showToast(this, "评论内容至少5个字符");
            } else {
                sendStatus();
            }

        });
    }

    private void initView() {

        release_status_ll = (LinearLayout) findViewById(R.id.release_status_ll);

        // The status area starts hidden, and onActivityResult shows it after a result that carries
        // data.
        release_status_ll.setVisibility(View.GONE);

        id_release_status_rl = (CommentEditTextView) findViewById(R.id.id_release_status_rl);
        id_release_status_et = (EditText) id_release_status_rl.findViewById(R.id.id_release_status_et);


        InputChooseLayout chooseLayout = (InputChooseLayout) findViewById(R.id.input_choose);

        ImageView topic = (ImageView)chooseLayout.findViewById(R.id.topic);
        // Hides the chooser's topic, picture and location buttons. setEditText then hands the
        // chooser this editor.
        topic.setVisibility(View.GONE);

        ImageView inster_pic = (ImageView)chooseLayout.findViewById(R.id.inster_pic);
        ImageView location = (ImageView)chooseLayout.findViewById(R.id.location);
        inster_pic.setVisibility(View.GONE);
        location.setVisibility(View.GONE);
        chooseLayout.setEditText(id_release_status_et);

        id_release_status_et.setText("");
        // The watcher is added after the text is cleared, so the setText call does not reach it.
        id_release_status_et.addTextChangedListener(new TopicAndAtWacher(this, id_release_status_et, list, false));

        release_status_view = (ReleaseStatusView) findViewById(R.id.release_status_view);
    }

    private void sendStatus() {
        StringBuilder mentions;
        // Builds mentions by converting each list entry with getAtUserIdString and joining them
        // with commas, with no comma after the last. For two entries A and B the result is conv(A)
        // + "," + conv(B); an empty list sends the literal "0".
        if (list.size() > 0) {
            mentions = new StringBuilder("");
            for (int i = 0; i < list.size(); i++) {
                if (i == list.size() - 1) {
                    mentions.append(TopicAndAtStringParse.getAtUserIdString(list.get(i).toString()));
                } else {
                    mentions.append(TopicAndAtStringParse.getAtUserIdString(list.get(i)).toString() + ",");
                }
            }
        } else {
            mentions = new StringBuilder("0");

        }

        // Chooses the endpoint and the name of the id parameter from type, and the same sId value
        // is sent under that key. For example, type 1 sends it as traceId.
        if (type == 0){
            httpUrl = "https://api.example/star/news/comment/post.json";
            sIdKey = "newsId";
        } else if (type == 1){
            httpUrl = "https://api.example/star/trace/comment/post.json";
            sIdKey = "traceId";
        } else if (type == 2){
            httpUrl = "https://api.example/star/image/comment/post.json";
            sIdKey = "imageId";
        } else if (type == 3){
            httpUrl = "https://api.example/star/comments/post.json";
            sIdKey = "sid";
        } else if (type == 4){
            httpUrl = "https://api.example/vchart/video/comment/post.json";
            sIdKey = "videoId";
        }


        // Turns the "0" marker into null so the branches below treat a top-level comment as having
        // no cid. Because this is an else-if, an empty audioId becomes null only when a reply id
        // is present.
        if ("0".equals(commentId)){
            commentId = null;
        } else if("".equals(audioId)){
            audioId = null;
        }

        // Branches are tested in order and only the first match posts. Example: commentId "12"
        // with audioId "" reaches the second branch and sends cid and text only. Example:
        // commentId "0" with area, year and periods set reaches the third branch.
        if(audioId !=null && commentId != null && (area == null || year == null || periods == null)){
            // Every branch handles success the same way: a toast, then a friendsWallRefresh event
            // on the EventBus so listeners can reload, then RESULT_OK and finish.
            FansClubHttpClient.getInstance().post(this, httpUrl, new BaseHttpParams(sIdKey, sId).add("cid",commentId)
                    .add("audioId",audioId).add("mentions", "" + mentions).add("text", id_release_status_et.getText().toString()),
                    new FansClubJsonHttpCallBack(null,null){

                        @Override
                        public void onGetRightResult(JSONObject obj, Object result) {
                            ToastUtils.showToast(ReleaseCommentActivity.this, "发布成功");
                            EventBus.getDefault().post(new CommonEvents<>("friendsWallRefresh"));
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
            );
        } else if(audioId == null && commentId != null && (area == null || year == null || periods == null)){
            FansClubHttpClient.getInstance().post(this, httpUrl, new BaseHttpParams(sIdKey, sId).add("cid",commentId)
                            .add("text", id_release_status_et.getText().toString()),
                    new FansClubJsonHttpCallBack(null,null){

                        @Override
                        public void onGetRightResult(JSONObject obj, Object result) {
                            ToastUtils.showToast(ReleaseCommentActivity.this, "发布成功");
                            EventBus.getDefault().post(new CommonEvents<>("friendsWallRefresh"));
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
            );
        } else if(commentId == null && area != null && year != null && periods != null){
            FansClubHttpClient.getInstance().post(this, httpUrl, new BaseHttpParams(sIdKey, sId).add("area",area)
                            .add("year",year).add("periods", periods).add("text", id_release_status_et.getText().toString()),
                    new FansClubJsonHttpCallBack(null,null){

                        @Override
                        public void onGetRightResult(JSONObject obj, Object result) {
                            ToastUtils.showToast(ReleaseCommentActivity.this, "发布成功");
                            EventBus.getDefault().post(new CommonEvents<>("friendsWallRefresh"));
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
            );
        } else if(commentId != null && area != null && year != null && periods != null){
            FansClubHttpClient.getInstance().post(this, httpUrl, new BaseHttpParams(sIdKey, sId).add("cid",commentId)
                            .add("area",area).add("year",year).add("periods", periods).add("text", id_release_status_et.getText().toString()),
                    new FansClubJsonHttpCallBack(null,null){

                        @Override
                        public void onGetRightResult(JSONObject obj, Object result) {
                            ToastUtils.showToast(ReleaseCommentActivity.this, "发布成功");
                            EventBus.getDefault().post(new CommonEvents<>("friendsWallRefresh"));
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
            );
        } else {
            // Fallback for a top-level comment without area data: cid is sent as "0" together with
            // the mentions string.
            FansClubHttpClient.getInstance().post(this, httpUrl, new BaseHttpParams(sIdKey, sId).add("cid", 0 + "")
                    .add("mentions", "" + mentions).add("text", id_release_status_et.getText().toString()),
                    new FansClubJsonHttpCallBack(null,null){

                        @Override
                        public void onGetRightResult(JSONObject obj, Object result) {
                            ToastUtils.showToast(ReleaseCommentActivity.this, "发布成功");
                            EventBus.getDefault().post(new CommonEvents<>("friendsWallRefresh"));
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
            );

        }



    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cursor position, text and maximum length are read before the request code is checked,
        // and each insertion below goes at that cursor position.
        int index = id_release_status_et.getSelectionStart();
        Editable mEditable = id_release_status_et.getText();
        int maxLength = UIUtils.getEditTextMax(id_release_status_et);
        if (data != null) {
            // Picked pictures go to release_status_view. requestCode 1001 passes its list to
            // setPicLayout instead of setData.
            if (requestCode == InputChooseLayout.SELECT_PIC_FLAG) {

                ArrayList<FileItem> mFileItem = (ArrayList<FileItem>) data.getSerializableExtra("tag_result");
                release_status_view.setData(mFileItem);
            } else if (requestCode == 1001) {
                ArrayList<FileItem> mFileItem = (ArrayList<FileItem>) data.getSerializableExtra("tag_pre_picresult");
                release_status_view.setPicLayout(mFileItem);
            } else if (requestCode == InputChooseLayout.SEARCH_TOPIC_FLAG) {
                String topUserName = data.getStringExtra("name");
                // A topic that would push the text past the editor's maximum is dropped. The early
                // return also skips showing release_status_ll.
                if (mEditable.length() + topUserName.length() > maxLength) {
                    return;
                }
                mEditable.insert(index, topUserName);

            } else if (requestCode == InputChooseLayout.SEARCH_PERSON_FLAG) {
                long atUserId = 0;
                String atUserName;
                atUserId = data.getLongExtra("id", 0);
                atUserName = data.getStringExtra("name");
                // The extra 2 counts the "@" prefix and the trailing space added below. For
                // example, with a maximum of 140, 130 chars of text and an 8-char name,
                // 130+8+2=140 still fits.
                if (mEditable.length() + atUserName.length() + 2 > maxLength) {
                    return;
                }
                String newStatusEt = "";
                if (mEditable != null && !TextUtils.isEmpty(mEditable.toString())) {
                    // Only the text before the cursor is scanned, so atCount is the number of
                    // @users that come before the new one.
                    newStatusEt = mEditable.toString().substring(0, index);
                }
                //获取之前AtCount 的数量,用于重新拼接后的顺序列表
                int atCount = TopicAndAtStringParse.getAtCount(newStatusEt);
                // Inserting at atCount keeps list in text order. With "@a hi " before the cursor
                // and "@c" after it, atCount is 1 and the new entry lands between them, so
                // mentions lists users in the order they appear.
                list.add(atCount, TopicAndAtStringParse.getAtString("@" + atUserName, atUserId));
                if (mEditable != null) {
                    mEditable.insert(index, "@" + atUserName + " ");
                }
            }
            // Reached after any result with data, except when an over-length insert returns early.
            release_status_ll.setVisibility(View.VISIBLE);
        }
    }
}
