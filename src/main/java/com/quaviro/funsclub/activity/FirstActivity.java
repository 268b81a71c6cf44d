/*
 * Decides where the app goes when it starts, then finishes itself so it never stays on screen
 * after routing. onCreate reads the launching Intent. A non-MAIN action such as QUIT_APP or a
 * notification action ("Notify", "Comment", "Mention", "Follow", "Like") is combined with the
 * "source" and "id" extras to choose which screens to open. MainActivity is started first and any
 * detail or message screen is opened on top of it. No action, or the MAIN action, leads to the
 * first-run, login and star-choice checks that use PrefUtil and LoginUtils. Each static launcher
 * clears the task, so this activity starts a fresh stack.
 */
package com.quaviro.funsclub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quaviro.funsclub.activity.activity_detail.NewsDetailActivity;
import com.quaviro.funsclub.activity.activity_detail.PictureDetailActivity;
import com.quaviro.funsclub.activity.activity_detail.TraceDetailActivity;
import com.quaviro.funsclub.activity.login.LoginActivity;
import com.quaviro.funsclub.activity.video_pic_folder.PictureFolderActivity;
import com.quaviro.funsclub.activity.video_pic_folder.VedioFolderActivity;
import com.quaviro.funsclub.activity.videodetail.VideoDetailsActivity;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclublib.utils.PrefUtil;

/**
 * 用来判断从哪里打开app的activity
 */
public class FirstActivity extends BaseActivity {

    /**
     * Action set by lunchForQuit; onCreate matches it and only finishes, so nothing replaces the
     * activities that the cleared task removed.
     */
    public static final String QUIT_APP = "quit_app";
    /**
     * These values are compared with the "source" extra of a notification Intent to pick the
     * target screen, using exact, case-sensitive equals.
     */
    private String newsMessage = "newsMessage";
    private String imageMessage = "imageMessage";
    private String traceMessage = "traceMessage";
    private String videoMessage = "videoMessage";
    private String singleVideoMessage = "singleVideoMessage";
    private String singleImageMessage = "singleImageMessage";
    private String comment = "comment";
    private String mentionedFromStatus = "mentionedFromStatus";
    private String replyVchartVideoComment = "replyVchartVideoComment";
    private String follow = "follow";
    private String like = "like";


    /**
     * 退出所有界面
     *
     * @param context
     */
    public static void lunchForQuit(Context context) {
        // NEW_TASK together with CLEAR_TASK removes every activity already in the task before this
        // one starts, which is what lets a single finish() close the app's screens.
        Intent intent = new Intent(context, FirstActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setAction(QUIT_APP);
        context.startActivity(intent);
    }

    public static void launch(Context context) {
        // A plain restart with no action and no extras, so onCreate runs the startup checks inside
        // a cleared task.
        Intent intent = new Intent(context, FirstActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 登录成功后 收到上一界面的value  将value传出去
     *
     * @param context
     */
    public static void launch(Context context, String accountValue) {
        // The accountValue extra reaches LoginActivity only through the startup checks, and only
        // when the guide has been seen and no user is logged in, because this Intent sets no
        // action.
        Intent intent = new Intent(context, FirstActivity.class);
        intent.putExtra("accountValue", accountValue);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Any action other than MAIN, including QUIT_APP, takes the notification branch; a null
        // action, as set by both launch helpers, or MAIN goes to the startup checks.
        if (intent != null) {

            // 点击通知栏进入
            if (intent.getAction() != null && !Intent.ACTION_MAIN.equals(intent.getAction())) {
                // Notification intents are expected to carry a "source" extra, since it is read
                // with source.equals(...) in the Notify, Comment, Mention, Follow and Like
                // branches; id may be absent.
                String id = intent.getStringExtra("id");
                String source = intent.getStringExtra("source");
                // 退出主页面栈
                if(intent.getAction().equals(QUIT_APP)){
                    // Nothing else is started, so after lunchForQuit's cleared task no activity of
                    // the app remains on the stack.
                    finish();
                }

                // push 消息
                else if (intent.getAction().equals("Notify")) {
                    // MainActivity is started before the detail screen so that the detail opens on
                    // top of it and Back returns to the main page instead of leaving the app.
                    startActivity(new Intent(this, MainActivity.class));

                    // 新闻关注的消息
                    if (source.equals(newsMessage)) {
                        // An empty or missing id skips the detail screen, leaving only
                        // MainActivity open.
                        if (!TextUtils.isEmpty(id)) {
                            Intent notification = new Intent();
                            notification.setClass(this, NewsDetailActivity.class);
                            notification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            notification.putExtra("newsId", id);
                            startActivity(notification);
                        }
                    }

                    // 图集关注的消息
                    else if (source.equals(imageMessage)) {
                        if (!TextUtils.isEmpty(id)) {
                            Intent notification = new Intent();
                            notification.setClass(this, PictureFolderActivity.class);
                            notification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            notification.putExtra("packageId", id);
                            startActivity(notification);
                        }
                    }

                    // Trace关注的消息
                    else if (source.equals(traceMessage)) {
                        if (!TextUtils.isEmpty(id)) {
                            Intent notification = new Intent();
                            notification.setClass(this, TraceDetailActivity.class);
                            notification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            notification.putExtra("traceId", id);
                            startActivity(notification);
                        }
                    }

                    // 视频包关注的消息
                    else if (source.equals(videoMessage)) {
                        if (!TextUtils.isEmpty(id)) {
                            Intent notification = new Intent();
                            notification.setClass(this, VedioFolderActivity.class);
                            notification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            notification.putExtra("videoId", id);
                            startActivity(notification);
                        }
                    }
                    // 单个视频的消息
                    else if (source.equals(singleVideoMessage)) {
                        if (!TextUtils.isEmpty(id)) {
                            Intent notification = new Intent();
                            notification.setClass(this, VideoDetailsActivity.class);
                            notification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The id is parsed with Long.valueOf, so it must be decimal text here
                            // (for example "42" becomes 42L); non-numeric text throws
                            // NumberFormatException.
                            notification.putExtra("imageId", Long.valueOf(id));
                            startActivity(notification);
                        }
                    }

                    //单个图片的消息
                    else if (source.equals(singleImageMessage)) {
                        if (!TextUtils.isEmpty(id)) {
                            Intent notification = new Intent();
                            notification.setClass(this, PictureDetailActivity.class);
                            notification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Unlike the single-video case, this image id is passed as a String
                            // under the same "imageId" key.
                            notification.putExtra("imageId", id);
                            startActivity(notification);
                        }
                    }
                    // Reached for every source, matched or not, so an unknown source still opens
                    // MainActivity and closes this activity.
                    finish();
                }

                // 评论的消息
                else if (intent.getAction().equals("Comment") || intent.getAction().equals("Mention")) {
                    // Comment and Mention share one branch: any of three sources opens the message
                    // list with type "Comment", for example action "Mention" with source
                    // mentionedFromStatus.
                    startActivity(new Intent(this, MainActivity.class));
                    if (source.equals(comment) || source.equals(mentionedFromStatus) || source.equals(replyVchartVideoComment)) {
                        // 消息
                        Intent notification = new Intent();
                        notification.setClass(this, MessageListActivity.class);
                        notification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        notification.putExtra("type", "Comment");
                        startActivity(notification);
                    }
                    finish();
                }
                // 关注的消息
                else if (intent.getAction().equals("Follow")) {
                    // Same pattern as the comment branch, with one accepted source; the "type"
                    // extra handed to MessageListActivity is set to "Follow".
                    startActivity(new Intent(this, MainActivity.class));
                    if (source.equals(follow)) {
                        // 消息
                        Intent notification = new Intent();
                        notification.setClass(this, MessageListActivity.class);
                        notification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        notification.putExtra("type", "Follow");
                        startActivity(notification);
                    }
                    finish();
                }
                // 点赞的消息
                else if (intent.getAction().equals("Like")) {
                    // Like notifications work the same way: MainActivity is opened first, then the
                    // message list with type "Like" when source equals like.
                    startActivity(new Intent(this, MainActivity.class));
                    if (source.equals(like)) {
                        // 消息
                        Intent notification = new Intent();
                        notification.setClass(this, MessageListActivity.class);
                        notification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        notification.putExtra("type", "Like");
                        startActivity(notification);
                    }
                    // Each recognised action finishes here; an action that matches none of these
                    // branches starts nothing and leaves this activity open.
                    finish();
                }
            } else {
                // An empty or unset GUID_NEWERS preference is treated as a first launch and sends
                // the user to GuideNewersActivity.
                if (TextUtils.isEmpty(PrefUtil.getStringPref("GUID_NEWERS"))) {
                    //新用户第一次启动应用 进入导向界面
                    BaseActivity.launch(this, GuideNewersActivity.class);
                } else {
                    // A logged-in user whose star id is above zero goes to MainActivity; zero or
                    // below means no star has been chosen yet, so ChooseStarActivity opens with
                    // true.
                    if (LoginUtils.getInstance().isLogined()) {
                        //已经登陆了 判断是否选择偶像
                        if (LoginUtils.getInstance().getStarId() > 0)
                            MainActivity.launch(this, MainActivity.class);
                        else
                            ChooseStarActivity.launch(this, true);
                    } else {
                        // accountValue is null when the extra is absent, as with launch(Context)
                        // or a launcher start; it is passed on unchanged.
                        LoginActivity.launch(this,getIntent().getStringExtra("accountValue"));
                    }

                }
                // Finishing after every startup route keeps FirstActivity off the back stack, so
                // Back from the next screen does not return here.
                finish();
            }

        }
    }
}
