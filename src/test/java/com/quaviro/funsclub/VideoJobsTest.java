/*
 * Drives the video detail screen and the offline download cache end to end under Robolectric. Each
 * test reaches a screen the way the app does: from the album grid, a chart entry, a feed flow or a
 * notification intent. It then checks both the shown text and the rows left in the backend's store
 * or in DataManager's download table. Tests combine inherited AppTest helpers (loginAs, start,
 * next, click, settle, findText, lastToast) with local ones for list rows, pop-up entries and
 * store counts. External storage is pinned to one temp folder per process and emptied before each
 * test, and the download database singleton is closed after each.
 */
package com.quaviro.funsclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quaviro.funsclub.activity.FirstActivity;
import com.quaviro.funsclub.activity.ReportFansActivity;
import com.quaviro.funsclub.activity.activity_detail.ViewHotActivity;
import com.quaviro.funsclub.activity.hitlistrelated.VideoPlaceDaBangActivity;
import com.quaviro.funsclub.activity.video_pic_folder.VedioFolderActivity;
import com.quaviro.funsclub.activity.videodetail.VideoDetailsActivity;
import com.quaviro.funsclub.activity.videodetail.offlinevideocache.DataManager;
import com.quaviro.funsclub.activity.videodetail.offlinevideocache.PlayCacheVideoActivity;
import com.quaviro.funsclub.activity.videodetail.offlinevideocache.VideoCachedFolderActivity;
import com.quaviro.funsclub.activity.videodetail.offlinevideocache.VideoPackageInfo;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.Comment;
import com.quaviro.funsclub.entity.StarVideoImageEntity;
import com.quaviro.funsclub.entity.firstpage.ContentEntity;
import com.quaviro.funsclub.entity.firstpage.FlowsEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The video detail and the offline cache jobs, against the stand-in backend and the player stand-in
 * (on a tall screen, so that a detail page's comment list shows all its rows).
 */
@Config(qualifiers = "w360dp-h1800dp")
public class VideoJobsTest extends AppTest {

    /**
     * One external storage for all tests of the process: the cache's classes keep the download folder they
     * first saw in constants, where Robolectric gives each test a new one.
     */
    private static final File STORAGE = new File(System.getProperty("java.io.tmpdir"), "video-jobs-sdcard-" + System.nanoTime());

    @Before
    public void sameExternalStorage() {
        // mkdirs returns false once the folder exists from an earlier test; the result is ignored
        // either way, so the call only matters for the first test of the process.
        STORAGE.mkdirs();
        // Set again before every test because Robolectric resets the external storage directory
        // per test, while the cache keeps the path it first saw.
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
        // listFiles gives null while Movies/download does not exist yet (the first test), so the
        // loop falls back to an empty array; only entries directly in the folder are deleted, and
        // File.delete leaves a non-empty subfolder in place.
        File[] cached = new File(STORAGE, "Movies/download").listFiles();
        for (File f : cached == null ? new File[0] : cached) {
            f.delete();
        }
    }

    /** down.db is opened once per process (DataManager's instance); each test has its own app and files. */
    @After
    public void closeDownloadDb() {
        // The private static instance is read by reflection; when no test touched the cache it is
        // null and nothing is closed.
        DataManager manager = ReflectionHelpers.getStaticField(DataManager.class, "manager");
        if (manager != null) {
            manager.closeDB();
            // Clearing the field keeps the next test from getting the instance whose database was
            // just closed.
            ReflectionHelpers.setStaticField(DataManager.class, "manager", null);
        }
    }

    /** Opens a video of the album 30001 (newest first: 0 is 30012, 1 is 30011) the way the album screen does. */
    private VideoDetailsActivity openFromAlbum(String phone, int index) throws Exception {
        // The click targets the index-th child of the album's RecyclerView as laid out, so index
        // must be a row on screen. next() is cast to VideoDetailsActivity, so a click that starts
        // another screen fails with ClassCastException.
        loginAs(phone);
        Activity album = start(new Intent(app, VedioFolderActivity.class).putExtra("videoId", "30001"));
        ((ViewGroup) album.findViewById(R.id.rc_picture_fra)).getChildAt(index).findViewById(R.id.iv_vedio_image).performClick();
        return (VideoDetailsActivity) next();
    }

    private VideoDetailsActivity openFromAlbum() throws Exception {
        // Index 0 is the newest album video, 30012, for the first test user.
        return openFromAlbum("13800000001", 0);
    }

    /** The list row (a RecyclerView child) that shows this text. */
    private static View row(Activity a, String text) {
        // Climbs from the matched view until its parent is the RecyclerView, giving the item view.
        // If the text is not shown, findText returns null and the loop throws
        // NullPointerException. Text outside any list climbs to the decor view and fails there.
        View v = findText(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Clicks an entry of the pop-up menu last shown. */
    private void popup(String text) throws Exception {
        // Uses Robolectric's record of the latest PopupWindow, so it must come right after the
        // click that opened the menu. The 500 ms settle gives the chosen entry's request time to
        // return.
        findText(shadowOf(app).getLatestPopupWindow().getContentView(), text).performClick();
        settle(500);
    }

    private int count(String table, String type, long id) {
        // Counts store rows whose targetType equals type and whose targetId equals id. For
        // example, count("likes", "video", 30012) goes from 0 to 1 after one like of the newest
        // album video. A row without targetType never matches, because equals is called on the
        // given string.
        return backend.store.where(table, x -> type.equals(x.getString("targetType")) && x.getLongValue("targetId") == id).size();
    }

    private static boolean shows(Activity a, String text) {
        // True when findText finds the text anywhere under the window's decor view, visible or not
        // as findText judges it.
        return findText(a.getWindow().getDecorView(), text) != null;
    }

    /** Puts the device on mobile data (the test app starts on Wi-Fi). */
    private void mobileData() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected TYPE_MOBILE network; the type name is set by reflection because newInstance
        // leaves it unset.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", "MOBILE");
        // Replaces the Wi-Fi network that TestFansClubApp made active; tests that need the play
        // warning or a queued download call this before acting.
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** What the player's next/previous buttons send (the player stand-in has no controls of its own). */
    private void switchTo(int position) throws Exception {
        // Sends the detail screen's receiver action; count 2 matches the two album videos,
        // position 1 being the older video 30011 and 0 the newest, 30012.
        app.sendBroadcast(new Intent("com.quaviro.funsclub.activity.videodetail.receiver").putExtra("position", position).putExtra("count", 2));
        // 800 ms lets the detail reload the chosen video's info before its title and counter are
        // checked.
        settle(800);
    }

    @Test
    public void videoFromAlbumPlaysOnMobileDataSwitchesVideoAndGoesFullScreen() throws Exception {
        // Set before the play button is pressed, since the warning is only expected on mobile
        // data.
        mobileData();
        VideoDetailsActivity detail = openFromAlbum();
        // the album lists its newest video (30012) first
        assertTrue(shows(detail, "安可曲"));
        assertTrue(shows(detail, "1/2"));

        // On mobile data the first press only shows player_wifi_view and does not start playback;
        // continue_play_btn is what starts it.
        click(detail, R.id.play_btn);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.player_wifi_view).getVisibility());
        assertFalse(detail.mSuperVideoPlayer.isPlaying());
        click(detail, R.id.continue_play_btn);
        assertTrue(detail.mSuperVideoPlayer.isPlaying());

        // the player's next and previous buttons
        switchTo(1);
        // The counter reads position plus one over count: position 1 of 2 shows "2/2".
        assertTrue(shows(detail, "2/2"));
        assertTrue(shows(detail, "开场曲"));
        switchTo(0);
        assertTrue(shows(detail, "1/2"));
        assertTrue(shows(detail, "安可曲"));

        // doSwitchPage is called directly as the full-screen control would; back from full screen
        // only returns to portrait and must not finish the activity.
        detail.doSwitchPage();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());
        detail.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detail.getRequestedOrientation());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void likeAndUnlikeTheVideoShowsInItsLikers() throws Exception {
        // Like, likers and the padded count sit on the second page of the detail's ViewPager,
        // hence setCurrentItem(1) before clicking.
        VideoDetailsActivity detail = openFromAlbum();
        ((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(1);
        click(detail, "赞");
        assertEquals(1, count("likes", "video", 30012));
        assertTrue(shows(detail, "小鹿"));
        // The like count is shown with leading spaces, so the exact padded string is matched.
        assertTrue(shows(detail, "     1"));

        // A second click on the same button removes the like row and the liker from the list.
        click(detail, "赞");
        assertEquals(0, count("likes", "video", 30012));
        assertFalse(shows(detail, "小鹿"));
    }

    @Test
    public void favouriteAndCommentGoToThePlayingVideoAndShare() throws Exception {
        VideoDetailsActivity detail = openFromAlbum();
        // Switching first checks that favourite and comment go to the video now playing (30011),
        // not to the one the screen opened with (30012).
        switchTo(1);
        // The top bar's favourite callback is called directly; the favourite is stored with target
        // type "vchart".
        detail.mVideoPlayTopbarCallback.onCollectionClick();
        settle(500);
        assertEquals("收藏成功", lastToast());
        assertEquals(1, count("favorites", "vchart", 30011));
        click(detail, "评论");
        // The comment action must have started ReleaseCommentActivity just before this, since
        // writeComment takes the next started intent.
        writeComment(detail, "下一个视频的评论");
        assertEquals(1, backend.store.where("comments", c -> c.getLongValue("targetId") == 30011 && "下一个视频的评论".equals(c.getString("text"))).size());
        assertTrue(shows(detail, "下一个视频的评论"));

        click(detail, "分享");
        // Choosing the first share target ends with the toast asked for when its client app is
        // missing on the host.
        popup("微信");
        assertEquals("请安装微信客户端", lastToast());
    }

    @Test
    public void playStatisticsAreReportedWhilePlaying() throws Exception {
        VideoDetailsActivity detail = openFromAlbum();
        click(detail, R.id.play_btn);
        assertTrue(detail.mSuperVideoPlayer.isPlaying());
        // 2500 ms of playback gives the play report time to reach the backend, which records one
        // key request per path and video id.
        settle(2500);
        // the first report of the play got its key and progress points from the statistics host
        assertEquals(1, backend.store.where("statKeys", x -> "/video/statistics.json".equals(x.getString("path"))
                && "30012".equals(x.getString("id"))).size());
        // The reporting must not finish the detail screen.
        assertFalse(detail.isFinishing());
    }

    /** Writes a comment in ReleaseCommentActivity (started for a result) and hands its result back. */
    private void writeComment(Activity detail, String text) throws Exception {
        // Runs ReleaseCommentActivity by hand from the intent the detail started, then hands
        // RESULT_OK back to the detail with the same intent; Robolectric does not deliver results
        // between activities on its own.
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity release = start(intent);
        type(release, R.id.id_release_status_et, text);
        click(release, R.id.yyt_title_right_image);
        // Sending a valid comment finishes the writing screen; a rejected one leaves it open and
        // the assert fails here.
        assertTrue(release.isFinishing());
        shadowOf(detail).receiveResult(intent, Activity.RESULT_OK, new Intent());
        // 800 ms lets the detail reload its comments after the result.
        settle(800);
    }

    @Test
    public void commentsPinnedHotLatestPostReplyDeleteReportAndLike() throws Exception {
        // Index 1 opens the older video 30011, whose seeded comments include a pinned, a hot and
        // the user's own comment.
        VideoDetailsActivity detail = openFromAlbum("13800000001", 1);
        assertTrue(shows(detail, "置顶的评论"));
        assertTrue(shows(detail, "最热的评论"));
        assertTrue(shows(detail, "我的评论"));

        click(detail, "评论");
        writeComment(detail, "新的评论");
        assertTrue(shows(detail, "新的评论"));

        // Tapping a comment opens its pop-up menu; reply then writes a comment whose replyTo is
        // the hot comment's id, 30032.
        click(detail, "最热的评论");
        popup("回复");
        writeComment(detail, "回复热评");
        assertEquals(1, backend.store.where("comments", c -> c.getLongValue("replyTo") == 30032).size());

        // The user's own comment, id 30033, offers delete; afterwards the row is gone from store
        // and screen.
        click(detail, "我的评论");
        popup("删除");
        assertEquals("成功删除", lastToast());
        assertEquals(null, backend.store.find("comments", "id", 30033));
        assertFalse(shows(detail, "我的评论"));

        // The row is looked up again because deleting changed the list. The like icon lives inside
        // the row; the count reaching 2 shows that one like existed before this click.
        row(detail, "最热的评论").findViewById(R.id.iv_fans_like).performClick();
        settle(800);
        assertEquals(2, count("likes", "comment", 30032));

        click(detail, "最热的评论");
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        // For a comment by someone else the menu hides delete while still offering report.
        assertEquals(View.GONE, menu.findViewById(R.id.bt_delete).getVisibility());
        popup("举报");
        Activity report = next();
        assertEquals(ReportFansActivity.class, report.getClass());
        // A reason has to be ticked before submit; the report is stored with target type
        // "comment".
        click(report, R.id.cb_rubbish_marketing);
        click(report, R.id.bt_submit_report2);
        assertEquals("举报成功", lastToast());
        assertEquals(1, count("reports", "comment", 30032));
    }

    @Test
    public void adminPinsAndUnpinsACommentAndOpensTheHotComments() throws Exception {
        // Ten comments by user 1002 on video 30011, ids 30100 to 30109, each with one like by user
        // 1001, so they rank as hot.
        for (int i = 0; i < 10; i++) {
            com.alibaba.fastjson.JSONObject c = new com.alibaba.fastjson.JSONObject();
            c.put("id", 30100 + i);
            c.put("targetType", "video");
            c.put("targetId", 30011);
            c.put("uid", 1002);
            c.put("text", "热评" + i);
            backend.store.table("comments").add(c);
            com.alibaba.fastjson.JSONObject l = new com.alibaba.fastjson.JSONObject();
            l.put("uid", 1001);
            l.put("targetType", "comment");
            l.put("targetId", 30100 + i);
            backend.store.table("likes").add(l);
        }
        // The third test user is expected to see the admin pin icon in each comment row.
        VideoDetailsActivity detail = openFromAlbum("13800000003", 1);
        // Pinning uses iv_admin_show_toping; once pinned, the row offers iv_show_top, which unpins
        // it.
        row(detail, "最热的评论").findViewById(R.id.iv_admin_show_toping).performClick();
        settle(800);
        assertEquals("成功置顶", lastToast());
        assertTrue(backend.store.find("comments", "id", 30032).getBooleanValue("top"));
        row(detail, "最热的评论").findViewById(R.id.iv_show_top).performClick();
        settle(800);
        assertEquals("取消置顶成功", lastToast());
        assertFalse(backend.store.find("comments", "id", 30032).getBooleanValue("top"));

        // 11 hot comments: the row after the first ten opens them all
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.video_detail_comment_rv);
        // The adapter's data list holds the items in display order, including the flagged "more"
        // row.
        List<?> rows = ((CommonSingleTypeAdapter<?>) list.getAdapter()).getmDatas();
        int more = 0;
        // Stops at the first item with isMoreFlag; with no such item the loop runs past the end
        // and get throws IndexOutOfBoundsException.
        while (!((Comment) rows.get(more)).isMoreFlag()) {
            more++;
        }
        // Scrolls and settles first, so that findViewHolderForAdapterPosition has a bound holder
        // instead of null.
        list.scrollToPosition(more);
        settle(300);
        tapShown(list.findViewHolderForAdapterPosition(more).itemView.findViewById(R.id.status_detail_comment_rl));
        // The more row opens ViewHotActivity, whose list starts with the hot comment and includes
        // the seeded ones.
        Activity hot = next();
        assertEquals(ViewHotActivity.class, hot.getClass());
        assertTrue(shows(hot, "最热的评论"));
        assertTrue(shows(hot, "热评0"));
    }

    /** Opens the chart video 30011 the way the idol's chart (ArtistHitListActivity) does. */
    private VideoDetailsActivity openChartVideo() throws Exception {
        loginAs("13800000001");
        // as the idol's chart (ArtistHitListActivity) opens a chart video
        StarVideoImageEntity entry = new StarVideoImageEntity();
        // Id and video URL point at the backend's chart video 30011; periods, area and year are
        // the chart fields the entity carries.
        entry.setId(30011);
        entry.setVideo(backend.base() + "/img/v30011.mp4");
        entry.setPeriods("51");
        entry.setArea("ML");
        entry.setYear("2025");
        ArrayList<StarVideoImageEntity> chart = new ArrayList<>();
        chart.add(entry);
        // The list holds one entry, so vedioPosition 0 is its only valid index; hitTag 1 opens the
        // page in its chart form.
        return (VideoDetailsActivity) start(new Intent(app, VideoDetailsActivity.class)
                .putExtra("videoList", chart).putExtra("vedioPosition", 0).putExtra("hitTag", 1));
    }

    @Test
    public void chartVideoLikesCommentsAndOpensTheRegionalChart() throws Exception {
        VideoDetailsActivity detail = openChartVideo();
        // The chart form shows the rank, stars and a cheer text instead of the album page.
        assertTrue(shows(detail, "第2名"));
        assertTrue(shows(detail, "★★★"));
        assertTrue(shows(detail, "打榜加油"));

        click(detail, "赞");
        // A chart video's like is stored with target type "vchart", not "video".
        assertEquals(1, count("likes", "vchart", 30011));
        // the reload after the like shows the comments once
        RecyclerView comments = (RecyclerView) detail.findViewById(R.id.video_detail_comment_rv);
        assertEquals(1, comments.getAdapter().getItemCount());

        click(detail, R.id.ll__jump_into);
        // The regional chart screen is only checked by the component of the intent started; it is
        // not run.
        Intent regional = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlaceDaBangActivity.class.getName(), regional.getComponent().getClassName());
    }

    private static File cached(String name) {
        // Resolved against the current external storage, which the @Before has pinned to STORAGE
        // for every test.
        return new File(Environment.getExternalStorageDirectory(), "Movies/download/" + name);
    }

    @Test
    public void cacheAVideoOnWifiDownloadsItForOffline() throws Exception {
        VideoDetailsActivity detail = openFromAlbum();
        // The top bar's cache callback is called directly; on Wi-Fi the download starts at once.
        detail.mVideoPlayTopbarCallback.onCacheClick();
        // 2000 ms lets the download finish before its row is read.
        settle(2000);
        VideoPackageInfo row = DataManager.getInstance().quaryFileDownWhereVid("30012");
        assertEquals(3, row.getDownloadStatus());
        // The package name joins the video's star and album with '='; the package part is what the
        // cache folder screens list.
        assertEquals("Anna Grey=演唱会精选", row.getPackageName());
        // the video's star and its length, as stored
        assertEquals("Anna Grey", row.getArtists());
        assertEquals("240", row.getDuration());
        assertTrue(cached("video30012.mp4").exists());
        // The size stored in the row must equal the file's length on disk, so a short or partial
        // file fails here.
        assertEquals(Long.parseLong(row.getVideoSize()), cached("video30012.mp4").length());
    }

    private int status(String vid) {
        // Throws NullPointerException when no download row exists for vid.
        return DataManager.getInstance().quaryFileDownWhereVid(vid).getDownloadStatus();
    }

    @Test
    public void offlineCacheScreensPauseResumePlayAndDeleteAVideo() throws Exception {
        // On mobile data the cache request is stored with status 2 and no file is written yet.
        mobileData();
        VideoDetailsActivity detail = openFromAlbum();
        detail.mVideoPlayTopbarCallback.onCacheClick();
        settle(500);
        assertEquals(2, status("30012"));

        // The cache screens are reached from the main screen's "my" tab, not from the detail.
        Activity main = launch();
        click(main, R.id.main_tab_mypage);
        click(main, R.id.iv_myinfo_videocache);
        Activity folder = next();
        assertTrue(shows(folder, "正在缓存(1)"));
        click(folder, R.id.cacheing_folder);
        Activity caching = next();
        // The first click on the caching row moves status 2 to 1; the second moves it to 3 and
        // downloads the file, after which the row leaves the caching list.
        row(caching, "安可曲").performClick();
        settle(300);
        assertEquals(1, status("30012"));
        row(caching, "安可曲").performClick();
        settle(2000);
        assertEquals(3, status("30012"));
        assertTrue(cached("video30012.mp4").exists());
        assertFalse(shows(caching, "安可曲"));

        // The folder screen opened earlier now lists the completed package.
        assertTrue(shows(folder, "演唱会精选"));
        click(folder, "演唱会精选");
        Activity videos = next();
        // Tapping a cached video plays it offline with PlayCacheVideoActivity.
        click(videos, "安可曲");
        assertEquals(PlayCacheVideoActivity.class, next().getClass());

        // A long click opens a confirm dialog; its delete entry removes both the file and the
        // download row, so the query returns null.
        row(videos, "安可曲").performLongClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
        settle(300);
        assertEquals("删除成功", lastToast());
        assertFalse(cached("video30012.mp4").exists());
        assertEquals(null, DataManager.getInstance().quaryFileDownWhereVid("30012"));
    }

    @Test
    public void videoFromTheAllFeedAndFromANotificationLoadsAndPlays() throws Exception {
        loginAs("13800000001");
        // a video row of the All feed, as AllFragment hands it over
        ContentEntity content = new ContentEntity();
        content.setId("30011");
        content.setVideo(backend.base() + "/img/v30011.mp4");
        FlowsEntity flow = new FlowsEntity();
        flow.setType("video");
        flow.setContent(content);
        // The detail gets only the FlowsEntity from the feed and loads the title of video 30011
        // itself.
        VideoDetailsActivity fromFeed = (VideoDetailsActivity) start(new Intent(app, VideoDetailsActivity.class).putExtra("video", flow));
        assertTrue(shows(fromFeed, "开场曲"));
        click(fromFeed, R.id.play_btn);
        assertTrue(fromFeed.mSuperVideoPlayer.isPlaying());

        // a tapped single-video notification opens the main screen and the video on top of it
        start(new Intent(app, FirstActivity.class).setAction("Notify").putExtra("source", "singleVideoMessage").putExtra("id", "30012"));
        VideoDetailsActivity fromPush = (VideoDetailsActivity) next();
        assertTrue(shows(fromPush, "安可曲"));
        click(fromPush, R.id.play_btn);
        assertTrue(fromPush.mSuperVideoPlayer.isPlaying());
    }

    @Test
    public void deleteAllCachedPackages() throws Exception {
        // The chart video 30011 is cached first and the album video 30012 second, 1500 ms each, so
        // two packages exist.
        openChartVideo().mVideoPlayTopbarCallback.onCacheClick();
        settle(1500);
        openFromAlbum().mVideoPlayTopbarCallback.onCacheClick();
        settle(1500);
        assertTrue(cached("video30011.mp4").exists());

        Activity folder = start(new Intent(app, VideoCachedFolderActivity.class));
        assertTrue(shows(folder, "演唱会精选"));
        assertTrue(shows(folder, "打榜视频"));
        // Enters edit mode, ticks select-all, then deletes; the confirm dialog's delete entry does
        // the removal.
        click(folder, R.id.yyt_title_right_image);
        click(folder, R.id.del_all_check_layout);
        click(folder, R.id.ll_video_delete_all);
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
        settle(300);
        assertFalse(cached("video30011.mp4").exists());
        assertFalse(cached("video30012.mp4").exists());
        // No completed package is left in the download table, and the folder list no longer shows
        // the album package.
        assertTrue(DataManager.getInstance().quaryDownloadStatusAndpackNameComplete().isEmpty());
        assertFalse(shows(folder, "演唱会精选"));
    }

    @Test
    public void aChartCommentNeedsAtLeastFiveCharacters() throws Exception {
        VideoDetailsActivity detail = openChartVideo();
        click(detail, "评论");
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity release = start(intent);
        // Four characters are one short of the chart comment minimum of five, so the toast shows
        // and the screen stays open.
        type(release, R.id.id_release_status_et, "打榜加油");
        click(release, R.id.yyt_title_right_image);
        assertEquals("评论内容至少5个字符", lastToast());
        assertFalse(release.isFinishing());

        // Five characters pass the check, finish the screen and are handed back as a result.
        type(release, R.id.id_release_status_et, "第二名加油");
        click(release, R.id.yyt_title_right_image);
        assertTrue(release.isFinishing());
        shadowOf(detail).receiveResult(intent, Activity.RESULT_OK, new Intent());
        settle(800);
        assertTrue(shows(detail, "第二名加油"));
        // Two chart comments on 30011: one from the seed data and this one.
        assertEquals(2, count("comments", "vchart", 30011));
    }
}
