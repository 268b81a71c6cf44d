/*
 * End-to-end Robolectric tests that drive the app's push, picture upload, sharing, statistics,
 * offline-download, cache-size, topic-link and badge flows, then check the screens and the backend
 * tables kept in `backend.store`. Helpers build each input the way the app receives it: `push` and
 * `pushAndTap` send push broadcasts, `postWithPictures` fakes a picker result, `openVideo` and
 * `share` walk the share menu, and `pausedDownload` seeds `DataManager`. Most tests call `loginAs`
 * first so requests carry a user, then `settle` so background work reaches the backend before the
 * assertions read it. `pushAndTap` expects exactly one notification and clears them all, so
 * repeated calls each start from an empty notification list.
 */
package com.quaviro.funsclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.activity.FirstActivity;
import com.quaviro.funsclub.activity.MainActivity;
import com.quaviro.funsclub.activity.MessageListActivity;
import com.quaviro.funsclub.activity.TopicContentActivity;
import com.quaviro.funsclub.activity.activity_detail.NewsDetailActivity;
import com.quaviro.funsclub.activity.activity_detail.PictureDetailActivity;
import com.quaviro.funsclub.activity.activity_detail.TraceDetailActivity;
import com.quaviro.funsclub.activity.friendwall.ReleaseStatusActivity;
import com.quaviro.funsclub.activity.video_pic_folder.PictureFolderActivity;
import com.quaviro.funsclub.activity.video_pic_folder.VedioFolderActivity;
import com.quaviro.funsclub.activity.videodetail.VideoDetailsActivity;
import com.quaviro.funsclub.activity.videodetail.offlinevideocache.DataManager;
import com.quaviro.funsclub.activity.videodetail.offlinevideocache.VideoCachedFolderActivity;
import com.quaviro.funsclub.activity.videodetail.offlinevideocache.VideoCacheingActivity;
import com.quaviro.funsclub.activity.videodetail.offlinevideocache.VideoPackageInfo;
import com.quaviro.funsclub.entity.FileItem;
import com.quaviro.funsclub.entity.PlayTimeEntity;
import com.quaviro.funsclub.service.IntentServiceAgent;
import com.quaviro.funsclub.service.VrankStatisticsService;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Push, uploads, sharing and statistics, from where each starts, against the stand-in backend. */
public class PushJobsTest extends AppTest {

    /** The push SDK's broadcast as PushSdkMsgReceiver reads it (the action named in the manifest). */
    private void push(int action, String extra, Object value) throws Exception {
        // The action must match the receiver's manifest filter, and `setPackage` keeps the
        // broadcast inside this app.
        Intent i = new Intent("com.igexin.sdk.action.YOUR_GETUI_APPID").setPackage(app.getPackageName());
        i.putExtra("action", action);
        // A byte array payload and a String extra are stored under different extra types; with a
        // null extra name only the `action` int is sent.
        if (value instanceof byte[]) {
            i.putExtra(extra, (byte[]) value);
        } else if (extra != null) {
            i.putExtra(extra, (String) value);
        }
        app.sendBroadcast(i);
        // Idling the main looper delivers the broadcast, so the receiver has run before `push`
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long boundUid(String deviceToken) {
        // Reads the uid from the `pushBinds` row whose `deviceToken` matches, which is the row the
        // app's bind request wrote.
        return backend.store.find("pushBinds", "deviceToken", deviceToken).getLongValue("uid");
    }

    @Test
    public void clientIdIsBoundAndATokenChangeRebinds() throws Exception {
        loginAs("13800000001");
        // The client id arrives bare, but the assertion below looks it up as "gt-cid60002", so the
        // app stores it with that prefix.
        push(10002, "clientid", "cid60002");
        // Gives the bind request time to reach the backend before it is read.
        settle(500);
        assertEquals(1001, boundUid("gt-cid60002"));

        loginAs("13800000002");
        // This action carries no extra, so the rebind to 1002 has to reuse the client id saved by
        // the first push.
        push(R.id.change_token, null, null);
        settle(500);
        assertEquals(1002, boundUid("gt-cid60002"));
    }

    /** Pushes a message and returns the intent its notification opens when tapped. */
    private Intent pushAndTap(String type, String source, long dataId) throws Exception {
        // `aps.alert` becomes the notification text, `data.type` and `data.source` choose the
        // screen, and `data.data.dataId` is the id that screen receives.
        String payload = "{\"aps\":{\"alert\":\"林一有新动态\"},\"data\":{\"type\":\"" + type + "\",\"source\":\""
                + source + "\",\"data\":{\"dataId\":" + dataId + "}}}";
        push(10001, "payload", payload.getBytes(StandardCharsets.UTF_8));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Holds because the previous call cleared every notification with `cancelAll`.
        assertEquals(1, shown.size());
        assertEquals("林一有新动态", shadowOf(shown.get(0)).getContentText().toString());
        // FLAG_AUTO_CANCEL is checked so that clearing the notification by hand below matches what
        // a real tap does.
        assertTrue((shown.get(0).flags & Notification.FLAG_AUTO_CANCEL) != 0);
        manager.cancelAll(); // the tap takes it away
        // Returns the Intent wrapped inside the notification's PendingIntent, so the tap can be
        // replayed without a real click.
        return shadowOf(shown.get(0).contentIntent).getSavedIntent();
    }

    @Test
    public void aPushShowsANotificationWhoseTapOpensItsSource() throws Exception {
        loginAs("13800000001");
        Intent tap = pushAndTap("Notify", "newsMessage", 60010);
        // The tap goes through `FirstActivity`, which then starts the target screen and
        // `MainActivity`, in that order.
        assertEquals(FirstActivity.class.getName(), tap.getComponent().getClassName());
        start(tap);
        Intent news = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        // The numeric `dataId` 60010 reaches the news screen as the String "60010".
        assertEquals("60010", news.getStringExtra("newsId"));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachPushSourceOpensItsScreenOverMain() throws Exception {
        loginAs("13800000001");
        // Each row holds the push type, the push source, the expected screen, the extra key to
        // read and the extra's expected value.
        Object[][] routes = {
            {"Notify", "imageMessage", PictureFolderActivity.class, "packageId", "60001"},
            {"Notify", "traceMessage", TraceDetailActivity.class, "traceId", "60001"},
            {"Notify", "videoMessage", VedioFolderActivity.class, "videoId", "60001"},
            {"Notify", "singleVideoMessage", VideoDetailsActivity.class, "imageId", 60011L},
            {"Notify", "singleImageMessage", PictureDetailActivity.class, "imageId", "60001"},
            {"Comment", "comment", MessageListActivity.class, "type", "Comment"},
            {"Mention", "mentionedFromStatus", MessageListActivity.class, "type", "Comment"},
            {"Comment", "replyVchartVideoComment", MessageListActivity.class, "type", "Comment"},
            {"Follow", "follow", MessageListActivity.class, "type", "Follow"},
            {"Like", "like", MessageListActivity.class, "type", "Like"},
        };
        for (Object[] r : routes) {
            // Only the `singleVideoMessage` row holds a Long, so it pushes 60011L and gives
            // "60011"; every other row pushes 60001.
            String id = r[4] instanceof Long ? String.valueOf(r[4]) : "60001";
            start(pushAndTap((String) r[0], (String) r[1], Long.parseLong(id)));
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(r[1] + "", ((Class<?>) r[2]).getName(), opened.getComponent().getClassName());
            // `assertEquals` on Objects also compares types, so the video screen must get the Long
            // 60011 while the others get Strings. Message rows are checked by their `type` extra,
            // not by an id.
            assertEquals(r[1] + "", r[4], opened.getExtras().get((String) r[3]));
            // Every route also puts `MainActivity` under the opened screen.
            assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Picks these files in ReleaseStatusActivity's picture picker and presses send. */
    private ReleaseStatusActivity postWithPictures(byte[]... files) throws Exception {
        loginAs("13800000001");
        ReleaseStatusActivity release = (ReleaseStatusActivity) start(new Intent(app, ReleaseStatusActivity.class));
        type(release, R.id.id_release_status_et, "今天的彩排");
        click(release, R.id.inster_pic);
        ArrayList<FileItem> picked = new ArrayList<>();
        for (byte[] bytes : files) {
            // Real temporary files give each `FileItem` a path the upload can read.
            File f = File.createTempFile("pick", ".png");
            Files.write(f.toPath(), bytes);
            FileItem item = new FileItem();
            item.setTruePath(f.getAbsolutePath());
            picked.add(item);
        }
        // Returns RESULT_OK with the picked list under "tag_result", as the picker would.
        shadowOf(release).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("tag_result", picked));
        click(release, R.id.yyt_title_right_image);
        // 1500 ms lets every upload and the final status post finish.
        settle(1500);
        return release;
    }

    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes a blank 4×4 RGB image as PNG, a small but valid picture to upload.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    private List<JSONObject> posted() {
        // Finds the status by the text typed in `postWithPictures`.
        return backend.store.where("statuses", x -> "今天的彩排".equals(x.getString("text")));
    }

    @Test
    public void severalPicturesUploadAndThePostCarriesEveryAnswer() throws Exception {
        ReleaseStatusActivity release = postWithPictures(png(), png(), png(), png());
        com.alibaba.fastjson.JSONArray images = posted().get(0).getJSONArray("images");
        assertEquals(4, images.size());
        // Four distinct URLs show that each upload's answer was kept in the post, with none lost
        // or repeated.
        assertEquals(4, images.stream().map(x -> ((JSONObject) x).getString("url")).distinct().count());
        assertTrue(release.isFinishing());
        assertFalse(release.dialog.isShowing());
    }

    @Test
    public void aFailedUploadEndsTheWaitAndPostsNothing() throws Exception {
        // The empty middle file makes that one upload fail while the two around it are valid.
        ReleaseStatusActivity release = postWithPictures(png(), new byte[0], png());
        assertEquals("上传失败", lastToast());
        assertFalse(release.dialog.isShowing());
        assertTrue(posted().isEmpty());
        // The screen stays open after the failure, so the user's text and pictures are not lost.
        assertFalse(release.isFinishing());
    }

    /** Opens the video 60011 from its album, as a fan does, on a device with QQ but not WeChat. */
    private VideoDetailsActivity openVideo() throws Exception {
        loginAs("13800000001");
        // Only QQ is installed, so WeChat sharing fails on the device check while QQ sharing goes
        // ahead.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        Activity album = start(new Intent(app, VedioFolderActivity.class).putExtra("videoId", "60001"));
        // Clicking the album's thumbnail opens video 60011, and `next()` returns that screen.
        album.findViewById(R.id.iv_vedio_image).performClick();
        return (VideoDetailsActivity) next();
    }

    private void share(Activity screen, int shareButton) throws Exception {
        click(screen, R.id.ll_detail_bottom_share);
        // The share button opens a popup; the share target is clicked inside it.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(shareButton).performClick();
        settle(1000);
    }

    private int credit() {
        // Reads the `credit` of user 1001, the account `loginAs("13800000001")` maps to.
        return backend.store.find("users", "uid", 1001).getIntValue("credit");
    }

    @Test
    public void shareAVideoThroughTheStandInsAndWeChatsAnswerEarnsCredit() throws Exception {
        VideoDetailsActivity detail = openVideo();
        share(detail, R.id.btn_share_weixin);
        assertEquals("请安装微信客户端", lastToast());
        share(detail, R.id.btn_share_qq);
        // Credit is 120 after both attempts and 125 after the WeChat answer below, so only a
        // successful answer adds 5.
        assertEquals(app.getString(R.string.share_erro), lastToast());
        assertEquals(120, credit());

        // WeChat's answer to a share sent from the app
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // Only `getType` is overridden; the app reads the answer type from it to treat this as the
        // reply to a share.
        wx.onResp(new BaseResp() {
            @Override
            public int getType() {
                return 2; // a share's answer (SendMessageToWX)
            }
        });
        settle(500);
        assertEquals(app.getString(R.string.share_success), lastToast());
        assertEquals(125, credit());
        // The entry activity closes itself once it has handled the answer.
        assertTrue(wx.isFinishing());
    }

    @Test
    public void shareAndPlayStatisticsGoOutInTwoSteps() throws Exception {
        VideoDetailsActivity detail = openVideo();
        share(detail, R.id.btn_share_qzone);
        // Keeps only share reports for this video, recognised by their path and id.
        List<JSONObject> shares = backend.store.where("statistics",
                x -> "/share/statistics.json".equals(x.getString("path")) && "60011".equals(x.getString("id")));
        assertEquals(1, shares.size());
        assertEquals("QZONE", shares.get(0).getString("platform"));

        // The play report VideoDetailsActivity's handler sends at a doStatistics point, with the key its first
        // step got (the player stand-in reports no progress, so the report is sent here the same way).
        Field f = VideoDetailsActivity.class.getDeclaredField("mPlayTimeEntity");
        f.setAccessible(true);
        PlayTimeEntity first = (PlayTimeEntity) f.get(detail);
        assertEquals(3, first.getDoStatistics().length);
        // Sends the report with the same arguments the handler uses: the key from `getS` and the
        // first of the three points.
        IntentServiceAgent.onVrankEvent(detail, "http://statistics.videoapp.example/video/statistics.json", "60011",
                "FAN", first.getS(), first.getDoStatistics()[0]);
        // Robolectric only records started services, so the test builds the service from that
        // Intent and runs its start command.
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(VrankStatisticsService.class, service).create().startCommand(0, 1);
        settle(1000);
        // Exactly one "FAN" report for 60011 shows the second step reached the backend once.
        assertEquals(1, backend.store.where("statistics",
                x -> "60011".equals(x.getString("id")) && "FAN".equals(x.getString("from"))).size());
    }

    /** A cached video as VideoDetailsActivity keeps it, paused by the user. */
    private String pausedDownload(String vid) {
        return pausedDownload(vid, "0");
    }

    /**
     * Seeds one download row in `DataManager` with status 1 and nothing downloaded. `size` is a
     * String, so byte counts above the int range fit.
     */
    private String pausedDownload(String vid, String size) {
        VideoPackageInfo v = new VideoPackageInfo();
        v.setvId(vid);
        v.setVideoId(vid);
        v.setTitle("彩排" + vid);
        v.setPackageName("后台花絮");
        // The image and video URLs point at the test backend, so any download the app starts goes
        // there.
        v.setPackageImage(backend.base() + "/img/pkg60001");
        v.setPosterPic(backend.base() + "/img/m" + vid);
        v.setArtists("林一");
        v.setDuration("120");
        v.setStatus("1");
        v.setUrl(backend.base() + "/img/v" + vid + ".mp4?t=1");
        v.setVideoName("v" + vid + ".mp4");
        v.setVideoSize(size);
        v.setVideoDownloaded("0");
        v.setDownloadSpeed("0");
        v.setDownloadStatus(1);
        DataManager.getInstance().addFileDownDetail(v);
        return vid;
    }

    private int status(String vid) {
        return DataManager.getInstance().quaryFileDownWhereVid(vid).getDownloadStatus();
    }

    @Test
    public void theDownloadReceiverResumesOneAndStartsTheWaitingOnesInTurn() throws Exception {
        loginAs("13800000001");
        String first = pausedDownload("60021");
        String second = pausedDownload("60022");
        String third = pausedDownload("60023");
        Activity caching = start(new Intent(app, VideoCacheingActivity.class));
        RecyclerView list = caching.findViewById(R.id.rc_video_cacheing);
        // Taps the pause button on the first row only; the second row stays at 1, so the receiver
        // acts on the clicked item alone.
        list.getChildAt(0).findViewById(R.id.iv_cache_puse).performClick();
        settle(1500);
        assertEquals(3, status(first));
        assertEquals(1, status(second));

        click(caching, R.id.ll_cacheing_oprate); // start all (nothing is running): the first waits, the next starts when it ends
        settle(1500);
        // After the first finishes, the queue starts each waiting item, so both later rows reach
        // 3.
        assertEquals(3, status(second));
        assertEquals(3, status(third));
    }

    @Test
    public void aVideoOver2GBShowsItsSizeInTheCacheScreens() throws Exception {
        loginAs("13800000001");
        pausedDownload("60024", "3000000000"); // more bytes than an int holds
        Activity folders = start(new Intent(app, VideoCachedFolderActivity.class));
        // 3000000000 / 1024³ ≈ 2.794, shown with two decimals as "2.79G".
        assertEquals("2.79G", ((TextView) folders.findViewById(R.id.tv_video_size)).getText().toString());

        click(folders, R.id.cacheing_folder);
        // `next()` returns the caching screen that the folder click started, and its first row
        // must show the same size.
        RecyclerView list = next().findViewById(R.id.rc_video_cacheing);
        assertEquals("2.79G", ((TextView) list.getChildAt(0).findViewById(R.id.tv_video_size)).getText().toString());
    }

    @Test
    public void aTopicInACommentOnNewsOpensTheTopicFromTheMessageBox() throws Exception {
        loginAs("13800000001");
        // a reply to a news comment: the message carries the comment and the news, no status
        backend.store.find("comments", "id", 20103).put("text", "#林一巡演# 期待新专辑");
        // The box row points at news 20201 and comment 20103 and has no status id, so the topic
        // link has to work without one.
        backend.store.table("box").add(JSON.parseObject("{id: 20605, uid: 1001, type: 'Comment', source: 'reply', fromUid: 1002,"
                + " targetType: 'news', targetId: 20201, cid: 20103, text: '#林一巡演# 期待新专辑', createAt: 1765300000000}"));
        Activity comments = start(new Intent(app, MessageListActivity.class).putExtra("type", "Comment"));
        TextView content = (TextView) findText(comments.getWindow().getDecorView(), "#林一巡演# 期待新专辑");
        Spanned text = (Spanned) content.getText();
        // The range from 0 to the first space covers only "#林一巡演#", so exactly one clickable span
        // is expected there.
        ClickableSpan[] topic = text.getSpans(0, text.toString().indexOf(' '), ClickableSpan.class);
        assertEquals(1, topic.length);
        topic[0].onClick(content);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(TopicContentActivity.class.getName(), opened.getComponent().getClassName());
        // The topic name reaches the screen without its # marks.
        assertEquals("林一巡演", opened.getStringExtra("topicName"));
        // A pid of 0 instead of the default -1 shows the extra was set even though no status
        // exists.
        assertEquals(0, opened.getLongExtra("pid", -1));
    }

    @Test
    public void anUnreadLetterBroadcastRefreshesTheMyPageBadge() throws Exception {
        loginAs("13800000001");
        MainActivity main = (MainActivity) launch();
        Intent service = shadowOf(app).getNextStartedService();
        // `MainActivity` starts `MessageService` when it opens; creating it here runs its setup,
        // which Robolectric would otherwise skip.
        assertEquals(MessageService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(MessageService.class, service).create();
        click(main, R.id.main_tab_mypage);
        TextView badge = main.findViewById(R.id.message_num);
        // The badge is hidden while no unread count has been set.
        assertEquals(View.GONE, badge.getVisibility());

        // RecentActivity keeps the new unread letter count and broadcasts it
        LoginUtils.getInstance().setNoReadLetterCount(3);
        // The broadcast carries no count; the badge reads the 3 stored in `LoginUtils` just before
        // it.
        app.sendBroadcast(new Intent(MessageService.RECIVE_MESSAGE));
        settle(300);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
    }
}
