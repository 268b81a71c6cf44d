/*
 * Lets the user repost a friend-wall status. onCreate reads the TalkStatusEntity extra, shows a
 * preview of the status being forwarded and prepares a 500-character editor with emoji, @ and
 * topic pickers. The list field holds one encoded @-string per mention, in the order the mentions
 * appear in the text. It is filled from the status's mentions, grown by onActivityResult when a
 * person is picked, read by TopicAndAtWacher, and turned into a comma-separated id string by
 * forwardStatus. The title bar's confirm button triggers forwardStatus, which posts the repost and
 * finishes with RESULT_OK on success.
 */
package com.quaviro.funsclub.activity.friendwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.drawable.ScalingUtils;
import com.quaviro.funsclub.FansClubDialog;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.entity.TalkStatusEntity;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.textwatcher.MyLinkMovementMethod;
import com.quaviro.funsclub.textwatcher.TextWatcherUtil;
import com.quaviro.funsclub.textwatcher.TopicAndAtStringParse;
import com.quaviro.funsclub.textwatcher.TopicAndAtWacher;
import com.quaviro.funsclub.ui.EditTextView;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.InputChooseLayout;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.event.CommonEvents;
import com.quaviro.funsclublib.event.EventBus;
import com.quaviro.funsclublib.utils.UIUtils;

import java.util.ArrayList;

public class ForwardStatusActivity extends BaseActivity
{
    /**
     * Status being forwarded, read from the "talkStatusEntity" extra in initView; initData and
     * forwardStatus both depend on it being set first.
     */
    private TalkStatusEntity mTalkStatusEntity;

    private LinearLayout forward_status_delete_ll;

    private LinearLayout forward_status_ll;

    private CustomDraweeView my_talk_image;

    private TextView friend_wall_forward_status_text;

    private TextView friend_wall_forward_status_content;

    private EditText id_forward_status_et;

    private Context mContext;

    /**
     * Encoded @-strings for every mention in the editor, kept in text order; the watcher receives
     * this same instance, so its edits and the inserts in onActivityResult work on one shared
     * list.
     */
    ArrayList<String> list = new ArrayList<String>();

    /**
     * Both launch variants put the entity under the "talkStatusEntity" key that initView reads;
     * the requestCode variant lets the caller receive the RESULT_OK set after a successful repost.
     */
    public static void launch(Context context, Class<?> cls, TalkStatusEntity talkStatusEntity)
    {
        Intent intent = new Intent(context, cls);
        intent.putExtra("talkStatusEntity", talkStatusEntity);
        context.startActivity(intent);
    }

    public static void launch(Activity context, Class<?> cls, int requestCode, TalkStatusEntity talkStatusEntity)
    {
        Intent intent = new Intent(context, cls);
        intent.putExtra("talkStatusEntity", talkStatusEntity);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forward_status);
        mContext = this;
        // The title bar is set up before initView assigns the editor, which is why the back
        // handler checks the editor for null; initData must run after initView because it reads
        // mTalkStatusEntity.
        setTitleBar();
        initView();
        initData();
    }

    private void initData()
    {
        my_talk_image.setDraweeViewScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        // For a repost, the preview shows the status it points at, not the repost itself; a null
        // retweeted status switches to the deleted-status layout and leaves the preview hidden.
        if (mTalkStatusEntity.isRepost())
        {
            if (mTalkStatusEntity.getRetweetedStatus() != null)
            {
                forward_status_delete_ll.setVisibility(View.GONE);
                forward_status_ll.setVisibility(View.VISIBLE);
                // Falls back to the retweeted author's small avatar when that status has no
                // thumbnail image.
                if (TextUtils.isEmpty(mTalkStatusEntity.getRetweetedStatus().getThumbnailImage()))
                {
                    my_talk_image.loadPicByUrl(mTalkStatusEntity.getRetweetedStatus().getUser().getSmallAvatar());
                }
                else
                {
                    my_talk_image.loadPicByUrl(mTalkStatusEntity.getRetweetedStatus().getThumbnailImage());
                }
                friend_wall_forward_status_text.setText(mTalkStatusEntity.getRetweetedStatus().getUser().getNickName());
                // The preview text goes through the emoji, topic and @ renderer, so it displays
                // the same styled spans as the editor.
                friend_wall_forward_status_content.setText(TextWatcherUtil.getBiaoQingAndTopicAndAtString(this,
                        mTalkStatusEntity.getRetweetedStatus().getText(), null, null));
            }
            else
            {
                forward_status_delete_ll.setVisibility(View.VISIBLE);
                forward_status_ll.setVisibility(View.GONE);
            }

        }
        else
        {
            // Falls back to the author's small avatar when the status has no thumbnail image.
            if (TextUtils.isEmpty(mTalkStatusEntity.getThumbnailImage()))
            {
                my_talk_image.loadPicByUrl(mTalkStatusEntity.getUser().getSmallAvatar());
            }
            else
            {
                my_talk_image.loadPicByUrl(mTalkStatusEntity.getThumbnailImage());
            }
            friend_wall_forward_status_text.setText(mTalkStatusEntity.getUser().getNickName());
            friend_wall_forward_status_content.setText(TextWatcherUtil.getBiaoQingAndTopicAndAtString(this,
                    mTalkStatusEntity.getText(), null, null));
        }
    }

    private void setTitleBar()
    {
        FansClubTitle mTitleBar = getTitleBar(R.id.title_layout);
        mTitleBar.setTitleText("转发状态");
        mTitleBar.setLeftImageAndClick(R.drawable.title_back_selector, (view) -> {
            // An empty editor finishes at once; any text, including the @-prefix prefilled for
            // reposts, first asks for confirmation so the draft is not dropped silently.
            if (id_forward_status_et != null && TextUtils.isEmpty(id_forward_status_et.getText().toString()))
            {
                finish();
            }
            else
            {
                new FansClubDialog.Builder(this)
                        .setMessage(R.string.edit_text_not_null_back_tx)
                        .setTitle("提示")
                        .setLeftBtn("取消", (di, i) -> {
                            di.dismiss();
                        })
                        .setRightBtn("确定", (di, i) -> {
                            finish();
                        })
                        .createOkBtnDialog()
                        .show();
            }
        });

        mTitleBar.setRightImageAndClick(R.drawable.setting_ok_selector, (view) -> {
            forwardStatus();
        });
    }

    private void initView()
    {

        mTalkStatusEntity = (TalkStatusEntity) getIntent().getSerializableExtra("talkStatusEntity");

        EditTextView id_release_status_rl = (EditTextView) findViewById(R.id.id_release_status_rl);
        id_forward_status_et = (EditText) id_release_status_rl.findViewById(R.id.id_release_status_et);
        friend_wall_forward_status_text = (TextView) findViewById(R.id.friend_wall_forward_status_text);
        friend_wall_forward_status_content = (TextView) findViewById(R.id.friend_wall_forward_status_content);
        forward_status_ll = (LinearLayout) findViewById(R.id.forward_status_ll);
        forward_status_delete_ll = (LinearLayout) findViewById(R.id.forward_status_delete_ll);
        my_talk_image = (CustomDraweeView) findViewById(R.id.my_talk_image);

        // 插入表情、@、话题、位置
        InputChooseLayout chooseLayout = (InputChooseLayout) findViewById(R.id.input_choose);
        chooseLayout.setEditText(id_forward_status_et);
        chooseLayout.setInsterPicVisable(View.GONE);
        chooseLayout.setLocationVisable(View.GONE);

        // MyLinkMovementMethod lets the rendered topic and @ spans in the editor respond to
        // touches.
        id_forward_status_et.setMovementMethod(MyLinkMovementMethod.getInstance());

        // The 500 cap matches the hint below and is the maxLength that onActivityResult reads back
        // through UIUtils.getEditTextMax.
        id_release_status_rl.setMAX_LENGTH(500);

        id_forward_status_et.setText("");
        id_forward_status_et.setHint("请输入内容，最多500字");
        // Seeds list with one encoded @-string per mentioned user, built from each user's nickname
        // and uid, so forwardStatus sends those ids too.
        if (mTalkStatusEntity.getMentions() != null)
        {
            int mentionsSize = mTalkStatusEntity.getMentions().size();
            for (int i = 0; i < mentionsSize; i++)
            {
                list.add(TopicAndAtStringParse.getAtString(mTalkStatusEntity.getMentions().get(i).getNickName(),
                        mTalkStatusEntity.getMentions().get(i).getUid()));
            }
        }
        // 转发的 则为 @我原来发布的人
        if (mTalkStatusEntity != null && mTalkStatusEntity.isRepost())
        {
            // The prefilled text is "@", the author's nickname, a space and the status text,
            // parsed into spans so the name displays like a picked mention.
            id_forward_status_et.setText(TopicAndAtStringParse.perseTopicAndAtEditView(new SpannableString("@"
                    + mTalkStatusEntity.getUser().getNickName() + " " + mTalkStatusEntity.getText()), this, null));
        }
        // The watcher is attached after the prefill, so setting that initial text does not pass
        // through it.
        id_forward_status_et.addTextChangedListener(new TopicAndAtWacher(this, id_forward_status_et, list));

    }

    private void forwardStatus()
    {
        String text;
        // Blank or whitespace-only input is replaced by a fixed one-character default, so the
        // request never carries empty text; non-blank input is sent untrimmed.
        if (TextUtils.isEmpty(id_forward_status_et.getText().toString().trim()))
        {
            text = "转";
        }
        else
        {
            text = id_forward_status_et.getText().toString();
        }
        String mentions = "";
        // Walks list from the end, so ids come out in reverse text order with commas between them:
        // entries for users 11, 22 and 33 give "33,22,11"; an empty list sends an empty string.
        for (int i = list.size() - 1; i >= 0; i--)
        {
            if (i == 0)
            {
                mentions += TopicAndAtStringParse.getAtUserIdString(list.get(i));
            }
            else
            {
                mentions += TopicAndAtStringParse.getAtUserIdString(list.get(i)) + ",";
            }
        }
        // Posts the status id as sid, the mention ids, the text and the logged-in star id as aid;
        // only the success callback is overridden here, so the screen stays open otherwise.
        FansClubHttpClient.getInstance().post(this, "https://api.musicsite.example/star/statuses/repost.json",
                new BaseHttpParams("sid", ""
                + mTalkStatusEntity.getId()).add("mentions", "" + mentions).add("text", text).add("aid",
                "" + LoginUtils.getInstance().getStarId()), new FansClubJsonHttpCallBack(null, null)
        {
            @Override
            public void onGetRightResult(JSONObject response, Object tag)
            {
                super.onGetRightResult(response, tag);
                ToastUtils.showToast(mContext, "成功转发状态");
                // Broadcasts a "friendsWallRefresh" event so wall screens can reload, then returns
                // RESULT_OK to a caller that used the requestCode launch.
                EventBus.getDefault().post(new CommonEvents("friendsWallRefresh"));
                Intent intent = new Intent();
                ForwardStatusActivity.this.setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // The insertion point is the cursor position, read before any change, so both branches
        // insert where the user was typing.
        int index = id_forward_status_et.getSelectionStart();
        Editable mEditable = id_forward_status_et.getText();
        int maxLength = UIUtils.getEditTextMax(id_forward_status_et);

        if (data != null)
        {
            if (requestCode == InputChooseLayout.SEARCH_PERSON_FLAG)
            {
                long atUserId = data.getLongExtra("id", 0);
                String atUserName = data.getStringExtra("name");

                // The 2 extra characters are the "@" and trailing space added below: with 495
                // characters typed and the name "abc", 495 + 3 + 2 = 500 fits the cap, while one
                // more character would drop the pick without notice.
                if ((mEditable.length() + atUserName.length() + 2) <= maxLength)
                {
                    String newStatusEt = "";
                    if (mEditable != null && !TextUtils.isEmpty(mEditable.toString()))
                    {
                        newStatusEt = mEditable.toString().substring(0, index);
                    }
                    // Counting @ signs before the cursor gives the new mention's index in list,
                    // keeping list in text order: with two mentions before the cursor, the new
                    // entry goes to index 2.
                    int atCount = TopicAndAtStringParse.getAtCount(newStatusEt);
                    // 将atString 保存到list中
                    list.add(atCount, TopicAndAtStringParse.getAtString("@" + atUserName, atUserId));

                    if (null != mEditable)
                    {
                        mEditable.insert(index, "@" + atUserName + " ");
                    }
                }
            }
            else if (requestCode == InputChooseLayout.SEARCH_TOPIC_FLAG)
            {
                String topUserName = data.getStringExtra("name");
                // 添加数据
                if ((mEditable.length() + topUserName.length()) <= maxLength)
                {
                    // Topic names are inserted exactly as returned, with no added characters, so
                    // only their own length is checked against the cap.
                    mEditable.insert(index, topUserName);
                }

            }

        }
    }

}
