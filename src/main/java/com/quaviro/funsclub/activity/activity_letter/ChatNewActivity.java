/*
 * Runs a one-to-one or group chat screen on top of a presenter that loads, receives and sends
 * instant messages. Incoming and history messages come back through the two showMessage callbacks
 * and land in messageList, which the list adapter shares. Outgoing text, image and voice messages
 * all pass through packageMessage, which adds sender and receiver details before handing the
 * message to the presenter. Input panels are shown and hidden by click handlers, voice capture is
 * driven by touch events on the hold-to-talk bar, and a delayed Handler limits how long one
 * recording can run.
 */
package com.quaviro.funsclub.activity.activity_letter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.qcloud.presentation.presenter.ChatPresenter;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.FansClubApplacation;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.activity.friendwall.SelectPicActivity;
import com.quaviro.funsclub.adapter.letter.ChatAdapter;
import com.quaviro.funsclub.entity.FileItem;
import com.quaviro.funsclub.entity.PrivateMessageMode;
import com.quaviro.funsclub.entity.UserDetail;
import com.quaviro.funsclub.entity.letter.ChatEntity;
import com.quaviro.funsclub.fragment.BiaoQingFragment;
import com.quaviro.funsclub.textwatcher.BiaoqingWatcher;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.MyPageChangeListener;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.utils.FileUtil;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.MediaUtil;
import com.quaviro.funsclub.utils.RecorderUtil;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclub.utils.letter.SDKHelper;
import com.quaviro.funsclublib.utils.SharedPreferencesHelper;
import com.quaviro.funsclublib.utils.UIUtils;
import com.quaviro.immodel.ImageMessage;
import com.quaviro.immodel.MessageFactory;
import com.quaviro.immodel.TextMessage;
import com.quaviro.immodel.VoiceMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the click listener for the input bar and the view the presenter reports back to, so
 * presenter callbacks such as showMessage and onSendMessageFail arrive here.
 */
public class ChatNewActivity extends BaseActivity implements View.OnClickListener, ChatView {

    private static final int FOR_START_CAMERA         = 2;   /**请求启动相机**/
    public static final int FOR_SELECT_PHOTO_FANS  = 10;  //选取相片
    public static int               CHATTYPE_C2C             = 0;
    /**
     * Passed by reference to the ChatAdapter, so every change made here shows in the list after
     * notifyDataSetChanged; index 0 is the oldest loaded message and the last index is the newest.
     */
    private List<com.quaviro.immodel.Message> messageList  = new ArrayList<>();
    /**
     * Holds the camera output target between startCamera and onActivityResult; it is saved and
     * restored through the instance state bundle because the activity can be recreated while the
     * camera app is in front.
     */
    private Uri                     fileUri;
    private LinearLayout            mLLMedia;
    private ImageView               mBtnVoice;
    private ListView                mLVChatItems;
    private ImageView               mImgBtnEmoji;
    private ImageView               mImgBtnMedioPlus;
    private EditText                mETMsgInput;
    private ChatPresenter           presenter;
    private ArrayList<ChatEntity>   listChatEntity;
    private ChatAdapter             adapter;
    private String                  chatName;
    private String                  chatId;
    ArrayList<FileItem>             mFileItem;
    private String                  chatFace;
    FansClubTitle                  title;
    TextView inputVoiceText ;
    ImageView voiceInputDrawable;
    TextView cancelVoiceText;
    TextView stopTime;
    /**
     * Y position of the finger at ACTION_DOWN, used as the origin for the cancel gesture.
     */
    float yPoint = 0;
    /**
     * True from finger down until endSendVoice runs, so later move events and repeat calls to
     * endSendVoice do nothing once it is cleared.
     */
    boolean recordering;
    AnimationDrawable drawable;
    ViewPager biaoqingPager;
    LinearLayout biaoqingSelecter;
    CustomDraweeView chatBg;
    LinearLayout biaoQingLaytout;
    /**
     * Decides whether a finished recording is sent; it is cleared when the finger slides away, on
     * ACTION_CANCEL and when the countdown runs out.
     */
    boolean sendVoice;
    private RecorderUtil recorder = new RecorderUtil();

    /**
     * Packs the arguments into a UserDetail, with the chat id stored in the description field,
     * because onInit reads the group id back from there.
     */
    public static void launch(final Context from, String chatName, boolean type, String chatId, String chatFace) {
        UserDetail detail = new UserDetail();
        detail.setNickName(chatName);
        detail.setGroupType(type);
        detail.setDescription(chatId);
        detail.setLargeAvatar(chatFace);
        launch(from, detail);

    }

    /**
     * The UserDetail is passed as a Serializable extra under the key "userName", which onInit
     * reads back.
     */
    public static void launch(final Context from, UserDetail user) {
        Intent intent = new Intent(from, ChatNewActivity.class);
        intent.putExtra("userName", user);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target so a photo taken while the activity was destroyed can still
        // be sent.
        if (savedInstanceState != null) {
            fileUri = savedInstanceState.getParcelable("fileUri");
        }
        setContentView(R.layout.activity_chat);
        FansClubApplacation.getInstance().currentActivity = this;
           // The title bar must be assigned before onInit, which sets its text and, for groups,
           // its right button.
           title = getTitleBar(R.id.title_layout);
        title.setLeftImageAndClick(R.drawable.title_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (listChatEntity == null) {
            listChatEntity = new ArrayList<>();
        }
        // onInit creates the presenter, so presenter.start must come after it; permission is
        // requested here, and the hold-to-talk listener is only installed once permission is
        // granted.
        onInit();
        requestRECORD_AUDIOPermissions();
        presenter.start();
    }

    @Override
    public void onGetRECORD_AUDIOPermissions() {
        // Touch handling for hold-to-talk: pressing starts recording and arms the time limit,
        // moving shows or clears cancel mode, and lifting or cancelling ends the recording.
        inputVoiceText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        MediaUtil.getInstance().stopMedia();
                        recordering = true;
                        sendVoice = true;
                        yPoint = event.getY();
                        startSendVoice();
                        // Fires the first countdown step 50000 ms after the press; see
                        // stopRecorderHandler for how this becomes a 60 second cap.
                        stopRecorderHandler.sendEmptyMessageDelayed(0,50000);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if(recordering == true) {
                            // Cancel mode is entered when the finger moves further than the bar's
                            // own height from where it touched down, up or down; for example, with
                            // a 120 px bar and a press at y=60, moving to y=-70 gives an offset of
                            // -130, so the recording is marked not to send.
                            float offSetY = event.getY() - yPoint;
                            if (Math.abs(offSetY) > v.getHeight()) {
                                v.setBackgroundResource(R.drawable.input_voice_nol);
                                inputVoiceText.setTextColor(getResources().getColor(R.color.c6eceec));
                                sendVoice = false;
                                drawable.stop();
                                voiceInputDrawable.setImageResource(R.drawable.cancel_voice);
                                cancelVoiceText.setText("松开手指,取消发送");
                            } else {
                                // Moving back inside the range restores the animation and press
                                // styling and marks the recording to be sent again.
                                voiceInputDrawable.setImageDrawable(drawable);
                                drawable.setOneShot(false);
                                drawable.start();
                                v.setBackgroundResource(R.drawable.input_voice_press);
                                cancelVoiceText.setText(R.string.up_move_cancel);
                                inputVoiceText.setTextColor(getResources().getColor(R.color.ffffff));
                                sendVoice = true;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                         // ACTION_UP falls through into the cancel case; the second endSendVoice
                         // call then returns early because recordering was already cleared by the
                         // first.
                         endSendVoice();
                    case MotionEvent.ACTION_CANCEL:
                        sendVoice = false;
                         endSendVoice();
                }
                // Consumes every event so the bar keeps getting the move and up events of the
                // gesture.
                return true;
            }
        });



    }

    /**
     * Binds the views, reads the chat partner from the intent, creates the presenter and adapter,
     * and installs the list's touch and scroll listeners.
     */
    protected void onInit() {
        stopTime = (TextView) findViewById(R.id.stop_time);
        voiceInputDrawable = (ImageView) findViewById(R.id.input_voice_view);
        cancelVoiceText = (TextView) findViewById(R.id.cancel_text);
        drawable = (AnimationDrawable)this.getResources().getDrawable(R.drawable.voice_drawable);
          biaoqingPager = (ViewPager) findViewById(R.id.biaoqing_pager);
         biaoqingSelecter = (LinearLayout) findViewById(R.id.biaoqing_selecter);
         biaoQingLaytout  = (LinearLayout) findViewById(R.id.biaoqing_layout);
        mLVChatItems = (ListView) findViewById(R.id.lv_msg_items);
        mImgBtnEmoji = (ImageView) findViewById(R.id.btn_emoji);
        mImgBtnEmoji.setOnClickListener(this);
        mImgBtnMedioPlus = (ImageView) findViewById(R.id.btn_media_pls);
        mImgBtnMedioPlus.setOnClickListener(this);
        mETMsgInput = (EditText) findViewById(R.id.et_msg_input);
        mETMsgInput.addTextChangedListener(new BiaoqingWatcher(mETMsgInput));
        mETMsgInput.setOnClickListener(this);
        mETMsgInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Action id 4 is the IME send action; blank or whitespace-only input is not
                // consumed, so nothing is sent.
                if (actionId == 4 && !TextUtils.isEmpty(mETMsgInput.getText().toString().trim())) {
                    sendText();
                    return true;
                }
                return false;
            }
        });
        mBtnVoice = (ImageView) findViewById(R.id.btn_voice);
        mBtnVoice.setOnClickListener(this);
        inputVoiceText = (TextView) findViewById(R.id.voice_msg_input);
        mLLMedia = (LinearLayout) findViewById(R.id.ll_media);

        ImageView mBtnSendPhoto = (ImageView) findViewById(R.id.btn_send_photo);
        mBtnSendPhoto.setOnClickListener(this);
        ImageView mBtnToolCamera = (ImageView) findViewById(R.id.btn_camera);
        mBtnToolCamera.setOnClickListener(this);

        // Reads the extra set by launch; if the activity is started without it, the next line
        // throws.
        final UserDetail userDetail = (UserDetail) getIntent().getSerializableExtra("userName");
        chatName = userDetail.getNickName();
        title.setTitleText(chatName);
        chatFace = userDetail.getLargeAvatar();
        // Group chats use the id from the description field, show a button that opens group
        // management, and load a background image whose URL is stored in shared preferences under
        // the group id; one-to-one chats use the user's uid as the conversation id.
        if (userDetail.isGroupType()) {
            chatId = userDetail.getDescription();
            title.setRightImageAndClick(R.drawable.personinfo_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(ChatNewActivity.this, "chat_detail_more_btn");
                    GroupManageActivity.launch(ChatNewActivity.this, userDetail.getDescription(), userDetail.getNickName());
                }
            });
            chatBg = (CustomDraweeView) findViewById(R.id.chat_bg);
            String bgUrl = SharedPreferencesHelper.getDefaultSharedPreferences().getString(userDetail.getDescription(), "");
            if(!TextUtils.isEmpty(bgUrl)) {
                chatBg.loadPicByUrl(bgUrl);
            }
        } else {
            chatId = "" + userDetail.getUid();
        }
        presenter = new ChatPresenter(this, chatId, userDetail.isGroupType() ? TIMConversationType.Group : TIMConversationType.C2C);
        // The adapter gets the same messageList instance and the presenter, so it reflects later
        // changes to the list.
        adapter = new ChatAdapter(this, R.layout.item_message, messageList, presenter);
        mLVChatItems.setAdapter(adapter);
        // The list is still empty at this point, so this only has an effect if the adapter already
        // reports more than one row.
        if(mLVChatItems.getCount()>1){
            mLVChatItems.setSelection(mLVChatItems.getCount()-1);
        }
        setBiaoqingPager();
        // Touching the message list closes the media and emoji panels and the keyboard; returning
        // false lets the list still scroll and handle clicks.
        mLVChatItems.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mLLMedia.setVisibility(View.GONE);
                mETMsgInput.setVisibility(View.VISIBLE);
                biaoQingLaytout.setVisibility(View.GONE);
                UIUtils.hideSoftKe(ChatNewActivity.this);
                return false;
            }
        });
        mLVChatItems.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int firstItem;
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Scroll state 0 is idle; when scrolling stops with the first row visible, it asks
                // for older history before the oldest loaded message, or with null when nothing is
                // loaded yet.
                if(scrollState == 0 && firstItem == 0) {
                    presenter.getMessage(messageList.size() > 0 ? messageList.get(0).getMessage() : null);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstItem, int visibleItemCount, int totalItemCount) {
                this.firstItem = firstItem;
            }
        });


    }

    /**
     * Sets up the emoji pager with two pages, each a fragment that writes into the message input,
     * and keeps the selector strip in step with the current page.
     */
    private void setBiaoqingPager() {


        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return BiaoQingFragment.newInstance(position, mETMsgInput);
            }

            @Override
            public int getCount() {
                return 2;
            }


        };
        biaoqingPager.setAdapter(adapter);

        biaoqingPager.setOnPageChangeListener(new MyPageChangeListener() {
            @Override
            public void onPageSelected( int position) {
                // The selector's children are assumed to be TextViews, one per page, in page
                // order; only the child at the selected index gets the highlight colour.
                int count = biaoqingSelecter.getChildCount();
                for (int i = 0; i < count; i++) {
                    TextView textView = (TextView) biaoqingSelecter.getChildAt(i);
                    if (position == i) {
                        textView.setBackgroundResource(R.color.c6eceec);
                    } else {
                        textView.setBackgroundResource(R.color.dedede);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again on resume because another activity may have replaced the application-wide
        // current activity while this one was hidden.
        FansClubApplacation.getInstance().currentActivity = this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Switches between the hold-to-talk bar and the text field, swapping the button icon
            // and showing or hiding the keyboard to match; the emoji and media panels are always
            // closed first.
            case R.id.btn_voice:
                biaoQingLaytout.setVisibility(View.GONE);
                mLLMedia.setVisibility(View.GONE);
                if (inputVoiceText.getVisibility() == View.VISIBLE) {
                    mBtnVoice.setBackgroundResource(R.drawable.aio_voice);
                    inputVoiceText.setVisibility(View.GONE);
                    mETMsgInput.setVisibility(View.VISIBLE);
                    UIUtils.showSoftKe(ChatNewActivity.this);
                    mETMsgInput.requestFocus();
                } else {
                    mBtnVoice.setBackgroundResource(R.drawable.aio_keyboard);
                    inputVoiceText.setVisibility(View.VISIBLE);
                    UIUtils.hideSoftKe(ChatNewActivity.this);
                    mETMsgInput.setVisibility(View.GONE);
                }
                break;
            // Toggles the media panel; opening it hides the keyboard, and closing it brings the
            // keyboard back on the text field.
            case R.id.btn_media_pls:
                biaoQingLaytout.setVisibility(View.GONE);
                if (mLLMedia.getVisibility() == View.GONE) {
                    UIUtils.hideSoftKe(ChatNewActivity.this);
                    mLLMedia.setVisibility(View.VISIBLE);
                } else {
                    UIUtils.showSoftKe(ChatNewActivity.this);
                    mLLMedia.setVisibility(View.GONE);
                    mETMsgInput.requestFocus();
                }
                break;
            // Toggles the emoji panel, and if the voice bar was showing, switches back to the text
            // field so picked emoji have somewhere to go.
            case R.id.btn_emoji:
                UIUtils.hideSoftKe(ChatNewActivity.this);
                if (biaoQingLaytout.getVisibility() == View.GONE) {
                    biaoQingLaytout.setVisibility(View.VISIBLE);
                } else {
                    biaoQingLaytout.setVisibility(View.GONE);
                    UIUtils.showSoftKe(ChatNewActivity.this);

                }
                if (inputVoiceText.getVisibility() == View.VISIBLE) {
                    mBtnVoice.setBackgroundResource(R.drawable.aio_voice);
                    inputVoiceText.setVisibility(View.GONE);
                    mETMsgInput.setVisibility(View.VISIBLE);
                    mETMsgInput.requestFocus();
                }
                mLLMedia.setVisibility(View.GONE);
                break;
            case R.id.et_msg_input:
                mLLMedia.setVisibility(View.GONE);
                biaoQingLaytout.setVisibility(View.GONE);
                break;
            case R.id.btn_send_photo:  ///发送图片
                // The picture picker is opened from onGetEXTERNALPermissions once the storage
                // permission is granted.
                requestREAD_EXTERNAL_STORAGEPermissions();
                break;
            case R.id.btn_camera:   ///拍照
              startCamera();
                break;
        }
    }

    @Override
    public void onGetEXTERNALPermissions() {
        // Opens the picker with FOR_SELECT_PHOTO_FANS, so its result reaches the matching branch
        // of onActivityResult.
        SelectPicActivity.launch(ChatNewActivity.this, SelectPicActivity.class, FOR_SELECT_PHOTO_FANS);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both the camera and the picker.
        if (resultCode == RESULT_OK) {
            if (requestCode == FOR_START_CAMERA) {  //传的照片

                if (fileUri != null) {
                    sendImage(fileUri.getPath());
                }

            } else if (requestCode == FOR_SELECT_PHOTO_FANS) {

                mFileItem = (ArrayList<FileItem>) data.getSerializableExtra("tag_result");
                for (FileItem item : mFileItem) {
                    String filePath = item.getFilePath();
                    if (!TextUtils.isEmpty(filePath)) {
                        if(filePath.contains("file://")){
                            filePath = filePath.replace("file://","");
                        }
                        sendImage(filePath);
                    }
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("fileUri", fileUri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter and releases the recorder when the screen is destroyed.
        presenter.stop();
        recorder.stopRecording();
    }

    /**
     * Starts the camera with a temp file as the output target only when external storage is
     * mounted; the photo is picked up from fileUri in onActivityResult.
     */
    private void startCamera() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                File tempFile = FileUtil.getTempFile(FileUtil.FileType.IMG);
                // If no temp file is created, fileUri keeps whatever value it had before.
                if (tempFile != null) {
                    fileUri = Uri.fromFile(tempFile);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                startActivityForResult(intent, FOR_START_CAMERA);
            } catch (Exception e) {
                ToastUtils.showToast(ChatNewActivity.this, "启动失败");
            }
        } else {
            ToastUtils.showToast(ChatNewActivity.this, "sd卡不存在");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the conversation as read and stops any recording in progress when the screen
        // leaves the foreground.
        presenter.readMessages();
        recorder.stopRecording();
    }

    /**
     * Handles one new or updated message: null only refreshes the list, and a message the factory
     * cannot convert is dropped.
     */
    @Override
    public void showMessage(TIMMessage message) {
        if (message == null) {
            adapter.notifyDataSetChanged();
        } else {
            com.quaviro.immodel.Message mMessage = MessageFactory.getMessage(message);
            if (mMessage != null) {
                if (messageList.size() == 0) {
                    mMessage.setHasTime(null);
                } else {
                    // The new message is compared against the newest message already in the list,
                    // or against null when the list is empty.
                    mMessage.setHasTime(messageList.get(messageList.size() - 1).getMessage());
                }
                // A message equal to one already in the list is removed and added again, so it
                // moves to the end rather than appearing twice.
                if (messageList.contains(mMessage)) {
                    messageList.remove(mMessage);
                }
                messageList.add(mMessage);
                adapter.notifyDataSetChanged();
                mLVChatItems.setSelection(adapter.getCount() - 1);
            }
        }
    }

    @Override
    public void showMessage(List<TIMMessage> messages) {
        int newMsgNum = 0;
        for (int i = 0; i < messages.size(); i++) {
            com.quaviro.immodel.Message mMessage = MessageFactory.getMessage(messages.get(i));
            if (mMessage != null) {
                ++newMsgNum;
                if (i != messages.size() - 1) {
                    // Every message except the last of the batch is given the following entry of
                    // the batch for setHasTime; the last one gets no call.
                    mMessage.setHasTime(messages.get(i + 1));
                    messageList.add(0, mMessage);
                } else {
                    messageList.add(0, mMessage);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // Selecting position newMsgNum keeps the row that was on top before the load in view; for
        // example, 20 messages inserted means row 20, the old first message.
        mLVChatItems.setSelection(newMsgNum);
    }

    @Override
    public void onSendMessageFail(int code, String desc, final TIMMessage message) {
        // Only these two error codes trigger a new login followed by resending the same
        // TIMMessage; any other failure is not handled here.
        if (code == 6013 || code == 6014) {  //票据过期
            SDKHelper.timLogin(new SDKHelper.LoginSuccessListener(ChatNewActivity.this) {
                @Override
                public void onLoginSuccess() {
                    presenter.sendMessage(message);
                }
            });
        }

    }

    @Override
    public void sendImage() {
        requestREAD_EXTERNAL_STORAGEPermissions();
    }


    @Override
    public void sendPhoto() {
        startCamera();
    }


    /**
     * Resets the input bar icons, wraps the current text in a TextMessage, sends it and clears the
     * field.
     */
    @Override
    public void sendText() {
        mImgBtnEmoji.setImageResource(R.drawable.aio_emoji);
        mImgBtnMedioPlus.setImageResource(R.drawable.aio_fold);
        mBtnVoice.setBackgroundResource(R.drawable.aio_voice);
        mLLMedia.setVisibility(View.GONE);
        com.quaviro.immodel.Message message = new TextMessage(mETMsgInput.getText().toString());
        packageMessage(message);
        mETMsgInput.setText("");
    }

    @Override
    public void startSendVoice() {
        inputVoiceText.setBackgroundResource(R.drawable.input_voice_press);
        inputVoiceText.setTextColor(getResources().getColor(R.color.ffffff));
        findViewById(R.id.input_voice_layout).setVisibility(View.VISIBLE);
        voiceInputDrawable.setImageDrawable(drawable);
        drawable.setOneShot(false);
        drawable.start();
        recorder.startRecording();

    }

    @Override
    public void endSendVoice() {
        // Cancels any pending countdown step first, so the time limit cannot fire after the
        // gesture has ended.
        stopRecorderHandler.removeMessages(0);
        if(recordering == true) {
            recordering = false;
            yPoint = 0;
            drawable.stop();
            findViewById(R.id.input_voice_layout).setVisibility(View.GONE);
            stopTime.setText("");
            stopRecorderHandler.removeMessages(0);
            voiceInputDrawable.setVisibility(View.VISIBLE);
            stopTime.setVisibility(View.GONE);
            inputVoiceText.setBackgroundResource(R.drawable.input_voice_nol);
            inputVoiceText.setTextColor(getResources().getColor(R.color.c6eceec));
            recorder.stopRecording();
            // A recording shorter than 1 unit of the recorder's interval is discarded with a toast
            // and is not sent even when sendVoice is true.
            if (recorder.getTimeInterval() < 1) {
                ToastUtils.showToast(ChatNewActivity.this, "录音时间太短!");
            } else if (sendVoice) {
                com.quaviro.immodel.Message message = new VoiceMessage(recorder.getTimeInterval(), recorder.getFilePath());
                packageMessage(message);
                // Resets the interval once the voice message has been handed off, so the next
                // recording starts from zero.
                recorder.setTimeInterval(0);
            }
        }
    }

    @Override
    public void cancelSendVoice() {

    }

    @Override
    public void finishSelf() {
        finish();
    }

    /**
     * Countdown for the recording limit: the first step, 50000 ms after the press, shows "10";
     * each later step, 1000 ms apart, lowers it by one; the step that would reach 0 ends the
     * recording. Trace: 50 s shows 10, 51 s shows 9, up to 59 s showing 1, and at 60 s
     * endSendVoice runs. Because sendVoice is cleared only after endSendVoice returns, a recording
     * that reaches the limit is still sent.
     */
    Handler stopRecorderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // An empty label means this is the first step, which swaps the animation for the
            // number.
            if (TextUtils.isEmpty(stopTime.getText().toString())) {
                stopTime.setText("10");
                voiceInputDrawable.setVisibility(View.GONE);
                stopTime.setVisibility(View.VISIBLE);
                sendEmptyMessageDelayed(0, 1000);
            } else {
                if (Integer.parseInt(stopTime.getText().toString()) - 1 > 0) {
                    stopTime.setText("" + (Integer.parseInt(stopTime.getText().toString()) - 1));
                    sendEmptyMessageDelayed(0, 1000);
                } else {
                    endSendVoice();
                    sendVoice = false;
                }

            }
        }
    };

    private void sendImage(String path) {
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                // Files over 10 * 1024 * 1024 = 10,485,760 bytes are rejected with a toast; a null
                // path is ignored without a message.
                if (file.length() > 10 * 1024 * 1024) {
                    ToastUtils.showToast(this, "文件太大!");
                } else {
                    com.quaviro.immodel.Message message = new ImageMessage(path);
                    packageMessage(message);
                }
            } else {
                ToastUtils.showToast(this, "文件不存在!");
            }
        }
    }

    /**
     * Every outgoing message goes through here; it adds a custom element whose description is a
     * JSON object with both sides' ids, avatars and names, then sends the underlying TIMMessage
     * through the presenter.
     */
    public void packageMessage(com.quaviro.immodel.Message message) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setDesc(JSON.toJSONString(new PrivateMessageMode().setChatId(chatId)
                .setHeadView(chatFace)
                .setMyChatId(""+LoginUtils.getInstance().getLoginUserId())
                .setMyHeadView(LoginUtils.getInstance().getLoginUserContent().getLargeAvatar())
                .setMyUserName(LoginUtils.getInstance().getLoginUserContent().getNickName())
                .setUserName(chatName)));
        message.getMessage().addElement(elem);
        presenter.sendMessage(message.getMessage());
    }

}
