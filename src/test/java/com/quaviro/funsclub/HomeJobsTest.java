/*
 * Robolectric tests that log in a fixed account, launch the main screen, drive the home and
 * discovery screens through clicks, touches and direct listener calls, and then check both the
 * shown views and the rows of the backend store. Most tests start from home() or from loginAs plus
 * launch, and wait with settle before each check so that replies and list binding have happened.
 * The helpers at the end locate views: shown scrolls a RecyclerView position by position until a
 * text is bound, row climbs from a view to its list row, and field, tab and popup read private
 * members of the first fragment by reflection. Started activities are read one at a time from the
 * shadow application's queue through nextIntent, so an intent a test does not read stays there for
 * the next read.
 */
package com.quaviro.funsclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.activity.ArtistInfoActivity;
import com.quaviro.funsclub.activity.ChooseStarActivity;
import com.quaviro.funsclub.activity.FansListActivity;
import com.quaviro.funsclub.activity.FindSearchActivity;
import com.quaviro.funsclub.activity.MainActivity;
import com.quaviro.funsclub.activity.MyTopicListActivity;
import com.quaviro.funsclub.activity.SearchMoreActivity;
import com.quaviro.funsclub.activity.TopicContentActivity;
import com.quaviro.funsclub.activity.TopicListActivity;
import com.quaviro.funsclub.activity.WebViewActivity;
import com.quaviro.funsclub.activity.activity_detail.NewsDetailActivity;
import com.quaviro.funsclub.activity.activity_detail.PictureDetailActivity;
import com.quaviro.funsclub.activity.activity_detail.TraceDetailActivity;
import com.quaviro.funsclub.activity.hitlistrelated.ArtistHitListActivity;
import com.quaviro.funsclub.activity.hitlistrelated.DaBangRulesActivity;
import com.quaviro.funsclub.activity.hitlistrelated.VideoPlaceDaBangActivity;
import com.quaviro.funsclub.activity.video_pic_folder.PictureFolderActivity;
import com.quaviro.funsclub.activity.video_pic_folder.VedioFolderActivity;
import com.quaviro.funsclub.activity.videodetail.VideoDetailsActivity;
import com.quaviro.funsclub.entity.FileItem;
import com.quaviro.funsclub.entity.StarVideoImageEntity;
import com.quaviro.funsclub.entity.firstpage.FlowsEntity;
import com.quaviro.funsclub.fragment.FindFragment;
import com.quaviro.funsclub.fragment.artistinfo.ArtistContainerFragment;
import com.quaviro.funsclub.fragment.firstpage.MainContainerFragment;
import com.quaviro.funsclub.ui.widget.CalendarView;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclublib.utils.TimeUtiles;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The home tab jobs (star header and switch, feed and its tabs, albums) and the discover jobs (find tab, search, artist page, topics, charts). */
public class HomeJobsTest extends AppTest {

    @Test
    public void headerShowsTheCurrentStarAndOpensFansAndTopics() throws Exception {
        Activity main = home();
        View header = main.findViewById(R.id.main_page_header);
        // The header must show the star that is stored as current for the account that home() logs
        // in.
        assertEquals("林一", text(header, R.id.artistName));
        // fans(1) counts the subs rows for star 1, so the expected number follows the store rather
        // than a fixed constant.
        assertEquals(String.valueOf(fans(1)), text(header, R.id.fansNum));
        click(main, R.id.fansNum);
        // nextIntent takes the oldest unread started intent, so the fans click has to be read here
        // before the topic click is checked.
        assertEquals(FansListActivity.class.getName(), nextIntent().getComponent().getClassName());
        click(main, R.id.topicNum);
        assertEquals(TopicListActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void switchingTheStarReloadsTheHomeAndSticks() throws Exception {
        Activity main = home();
        // The left title image opens the star switch popup, which the home fragment keeps in its
        // popwindow field.
        click(main, R.id.yyt_title_left_image);
        // The popup content is searched by the star's name, so the click does not depend on the
        // position of the entry.
        findText(popup(main).getContentView(), "Kim Ha").performClick();
        settle(800);
        assertEquals("Kim Ha", text(main.findViewById(R.id.main_page_header), R.id.artistName));
        // The switch is kept in two places: locally through LoginUtils and on the server in the
        // users row of uid 1001.
        assertEquals(3, LoginUtils.getInstance().getStarId());
        assertEquals(3, backend.store.find("users", "uid", 1001).getLongValue("artistId"));
        // shown scrolls the whole feed, so a null result means the old star's item is absent from
        // the list, not just scrolled out of view.
        assertNotNull(shown(tab(main, "mAllFragment"), "Kim Ha 见面会"));
        assertNull(shown(tab(main, "mAllFragment"), "林一新歌发布"));

        click(main, R.id.yyt_title_left_image);
        // When the popup is opened again, its modify entry leads to the star chooser.
        popup(main).getContentView().findViewById(R.id.modify).performClick();
        assertEquals(ChooseStarActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void pullToRefreshReloadsHeaderAndShownTabAndTitleTapScrollsUp() throws Exception {
        Activity main = home();
        // Adds a second subscriber to star 1 before the pull, so the header count can only match
        // fans(1) if the header was reloaded.
        JSONObject sub = new JSONObject();
        sub.put("uid", 1002);
        sub.put("aid", 1);
        backend.store.table("subs").add(sub);
        // A news row is copied from 10002 and given a new id, title and time, so it exists only
        // for loads made after this point.
        JSONObject news = new JSONObject();
        news.putAll(backend.store.find("news", "id", 10002));
        news.put("id", 10009);
        news.put("title", "林一新专辑预告");
        news.put("newsTime", 1766000000000L);
        backend.store.table("news").add(news);

        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        settle(300);
        // SwipeRefreshLayout keeps its listener in the private field mListener, and calling
        // onRefresh on it runs the same code as a pull gesture without faking touches.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.refresh_layout))).onRefresh();
        settle(800);
        // fans(1) now includes uid 1002, which was added above.
        assertEquals(String.valueOf(fans(1)), text(main.findViewById(R.id.main_page_header), R.id.fansNum));
        // The pull happened while the news tab (page 1) was shown, so only that tab holds the new
        // row and the all tab, checked next, does not.
        assertNotNull(shown(tab(main, "mNewsFragment"), "林一新专辑预告"));
        assertNull(shown(tab(main, "mAllFragment"), "林一新专辑预告"));

        RecyclerView list = (RecyclerView) find(tab(main, "mNewsFragment"), RecyclerView.class);
        LinearLayoutManager lm = (LinearLayoutManager) list.getLayoutManager();
        list.scrollToPosition(2);
        settle(200);
        // After scrollToPosition(2) the first visible row is 1, so the title tap below has
        // somewhere to scroll back from.
        assertEquals(1, lm.findFirstVisibleItemPosition());
        click(main, R.id.yyt_title_mid_layout);
        // The tap on the middle of the title scrolls the shown tab's list back to position 0.
        assertEquals(0, lm.findFirstVisibleItemPosition());

        // the artist page: a pull on its news tab reloads the news
        Activity artist = start(new Intent(app, ArtistInfoActivity.class).putExtra("aid", 1L));
        // A second row, copied from the first and given a later time, is added after the artist
        // page has loaded, so only the refresh below can bring it in.
        JSONObject later = new JSONObject();
        later.putAll(news);
        later.put("id", 10010);
        later.put("title", "林一演唱会加场");
        later.put("newsTime", 1766100000000L);
        backend.store.table("news").add(later);
        ((ViewPager) artist.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The Field for mListener belongs to SwipeRefreshLayout itself, so the same object reads
        // the artist page's listener.
        settle(300);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(artist.findViewById(R.id.refresh_layout))).onRefresh();
        settle(800);
        // The artist page's first fragment is read as an ArtistContainerFragment, and its private
        // news tab is fetched by reflection.
        Fragment container = ((FragmentActivity) artist).getSupportFragmentManager().getFragments().get(0);
        Field newsTab = ArtistContainerFragment.class.getDeclaredField("mNewsFragment");
        newsTab.setAccessible(true);
        assertNotNull(shown(((Fragment) newsTab.get(container)).getView(), "林一演唱会加场"));
    }

    @Test
    public void allFeedShowsChartsAndOpensEachKindOfRow() throws Exception {
        View all = tab(home(), "mAllFragment");
        // The chart header shows the current rank text, and the previous period's text is not
        // shown.
        assertNotNull(findText(all, "新歌MV 打榜第3名"));
        assertNull(findText(all, "新歌MV 上期第5名"));
        ((ViewPager) all.findViewById(R.id.vp_dabang_header)).getChildAt(0).findViewById(R.id.pager_dabang_img).performClick();
        // The first carousel page opens the news item, whose id is passed as a String extra.
        assertEquals("10001", nextIntent().getStringExtra("newsId"));
        // the carousel's video chart entry opens its video, which plays and can be left
        ViewPager charts = all.findViewById(R.id.vp_dabang_header);
        // smoothScroll is false so that the second page is in place after a short settle.
        charts.setCurrentItem(1, false);
        settle(200);
        tapShown(findText(charts, "新歌MV 打榜第3名"));
        // The started intent is used to build a real VideoDetailsActivity, so that playback can be
        // started and checked.
        ActivityController<VideoDetailsActivity> video = Robolectric.buildActivity(VideoDetailsActivity.class, nextIntent()).setup();
        settle(300);
        click(video.get(), R.id.play_btn);
        assertTrue(video.get().mSuperVideoPlayer.isPlaying());
        // Pause, stop and destroy take the player screen through its teardown before the test goes
        // on with the feed.
        video.pause().stop().destroy();
        // A clickId of 0 makes openRow click the found text view itself, not a view inside its
        // row.
        assertEquals(NewsDetailActivity.class.getName(), openRow(all, "林一新歌发布", 0).getComponent().getClassName());
        Intent trace = openRow(all, "林一录制综艺", 0);
        assertEquals(TraceDetailActivity.class.getName(), trace.getComponent().getClassName());
        assertEquals("10101", trace.getStringExtra("traceId"));
        // a video row hands over whether the caller likes the video (1001 likes 10311), and shows its time
        Intent feedVideo = openRow(all, "新歌MV", 0);
        assertEquals(VideoDetailsActivity.class.getName(), feedVideo.getComponent().getClassName());
        // The liked flag travels inside the serialized FlowsEntity content, so the player can
        // start in the liked state.
        assertTrue(((FlowsEntity) feedVideo.getSerializableExtra("video")).getContent().isLiked());
        // The expected time goes through the same TimeUtiles call on the stored createAt of image
        // 50203, so the check does not depend on the current date.
        assertEquals(TimeUtiles.generateBirthTime(backend.store.find("images", "id", 50203).getLongValue("createAt")),
                text(row(shown(all, "彩排花絮")), R.id.video_time));
    }

    @Test
    public void newsListOpensNewsDetail() throws Exception {
        // The news id is passed as a String extra, not as a number.
        Intent news = openRow(tab(home(), "mNewsFragment"), "林一巡演开票", 0);
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("10002", news.getStringExtra("newsId"));
    }

    @Test
    public void footprintsOfTheMonthFilterByDayOpenATraceAndTurnMonths() throws Exception {
        View prints = tab(home(), "mFootPrintFragment");
        // The footprint tab lists the current star's traces of this month, so another star's trace
        // is absent.
        assertNotNull(shown(prints, "林一录制综艺"));
        assertNull(shown(prints, "Kim Ha 拍摄广告"));
        // Tapping day 20 filters the list to that day: the earlier trace goes away, and the trace
        // on that day opens with id 10102.
        tapDay(prints, 20);
        assertNull(shown(prints, "林一录制综艺"));
        assertEquals("10102", openRow(prints, "林一抵达杭州", 0).getStringExtra("traceId"));
        // A trace from the previous month is not listed before the month is turned.
        assertNull(shown(prints, "林一上月签售"));

        ((RecyclerView) find(prints, RecyclerView.class)).scrollToPosition(0);
        // The list is scrolled back to the top so that the calendar header with the month arrows
        // is bound again.
        settle(200);
        // The left arrow turns to the previous month and reloads the list, so the old trace shows
        // and this month's trace is gone.
        prints.findViewById(R.id.calendarLeft).performClick();
        settle(500);
        assertNotNull(shown(prints, "林一上月签售"));
        assertNull(shown(prints, "林一抵达杭州"));
    }

    @Test
    public void pictureAlbumOpensItsPicturesAndSelectsAllForDownload() throws Exception {
        // R.id.fl_pic_1 is the first cover cell in the album row, and the returned intent is
        // started as a real activity.
        Activity album = start(openRow(tab(home(), "mPictureFragment"), "林一写真", R.id.fl_pic_1));
        assertEquals(PictureFolderActivity.class, album.getClass());
        // Activities are searched from their decor view, because openRow takes a root View.
        Intent detail = openRow(album.getWindow().getDecorView(), "写真二", R.id.iv_pic_image);
        assertEquals(PictureDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10302", detail.getStringExtra("imageId"));
        // the picture opens with its views, counted by the server
        Activity picture = start(detail);
        // The view count label must equal the stored viewCount string of image 10302.
        assertEquals(backend.store.find("images", "id", 10302).getString("viewCount"), text(picture.getWindow().getDecorView(), R.id.tv_view_count));

        // The click by text switches the album into batch mode, which shows the select-all and
        // download controls.
        click(album, "批量下载");
        click(album, R.id.iv_pic_select_all);
        // Select all marks each of the album's 3 pictures, and the counter shows 3.
        assertEquals("3", text(album.getWindow().getDecorView(), R.id.tv_down_numaber1));
        click(album, R.id.iv_pic_download_all);
        // A longer settle gives the three downloads time to finish before the toast is read.
        settle(1500);
        assertEquals("下载成功", lastToast());
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/funsclub/Download");
        // The saved files are counted by their name prefix in the download folder, and the count
        // must equal the 3 selected pictures.
        assertEquals(3, dir.list((d, name) -> name.startsWith("fanso1030")).length);
    }

    @Test
    public void videoAlbumOpensItsVideos() throws Exception {
        // The first cover cell of the video album row opens the video folder screen.
        Activity album = start(openRow(tab(home(), "mVideoFragment"), "林一MV合集", R.id.fl_pic_1));
        assertEquals(VedioFolderActivity.class, album.getClass());
        Intent video = openRow(album.getWindow().getDecorView(), "新歌MV", R.id.iv_vedio_image);
        assertEquals(VideoDetailsActivity.class.getName(), video.getComponent().getClassName());
        // handed over as liked: 1001 likes it, so the player's 赞 starts as liked
        assertTrue(((StarVideoImageEntity) ((List<?>) video.getSerializableExtra("videoList")).get(0)).isLiked());
    }

    @Test
    public void findTabCyclesBannersOpensTopicsResourcesAndFollowsAHotStar() throws Exception {
        Activity main = home();
        // After the switch to the find tab, the manager's second fragment is taken as the find
        // page.
        click(main, R.id.main_tab_find);
        settle(800);
        View find = ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(1).getView();
        ViewPager banners = find.findViewById(R.id.find_head_pager);
        assertEquals(2, banners.getAdapter().getCount());
        // Moving the main looper's clock on by five seconds lets the timed banner switch run once,
        // from page 0 to page 1.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals(1, banners.getCurrentItem());
        // Registers an activity for this view intent, so the package manager reports a handler
        // when the second banner opens its link.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.fanhub.example/activity/10702"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, browser);
        banners.getChildAt(1).performClick();
        // Only the data of the started intent is compared, because the handler's class is not the
        // app's own.
        assertEquals(view.getData(), nextIntent().getData());

        Intent topic = openRow(find, "林一新歌", 0);
        assertEquals(TopicContentActivity.class.getName(), topic.getComponent().getClassName());
        // The topic id is passed as a long extra named topic, and 0 is returned if it is missing.
        assertEquals(10501, topic.getLongExtra("topic", 0));

        ((RecyclerView) find(find, RecyclerView.class)).scrollToPosition(0);
        // The list is scrolled back to the top so that the entry clicked by text is bound.
        settle(200);
        click(main, "粉丝团");
        assertEquals(WebViewActivity.class.getName(), nextIntent().getComponent().getClassName());

        // row climbs from the star's name to its list row, so the follow button and face of that
        // same star are used.
        View star = row(findText(find, "周晴"));
        tapShown(star.findViewById(R.id.btn_attention_already));
        assertEquals("关注成功", lastToast());
        // Following from the hot star row adds one subs row for uid 1001 and star 2.
        assertEquals(1, rows("subs", "uid", 1001, "aid", 2));
        star.findViewById(R.id.star_face).performClick();
        assertEquals(ArtistInfoActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void searchShowsHotWordsSuggestsAndFindsStarsUsersAndTopics() throws Exception {
        Activity main = home();
        click(main, R.id.main_tab_find);
        ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(1).getView()
                .findViewById(R.id.yyt_title_right_image).performClick();
        Activity search = start(nextIntent());
        assertEquals(FindSearchActivity.class, search.getClass());
        View root = search.getWindow().getDecorView();
        assertNotNull(findText(search.findViewById(R.id.hot_search_fllow), "林一"));
        AutoCompleteTextView edit = search.findViewById(R.id.find_search_edit);
        // append goes through the field's text watcher, so after the settle the suggestion adapter
        // holds 2 entries, with the topic name at index 1.
        edit.getText().append("林一");
        settle(500);
        assertEquals(2, edit.getAdapter().getCount());
        assertEquals("林一新歌", edit.getAdapter().getItem(1));

        // search() sets the keyword and fires the keyboard search action, as the helper below
        // does.
        search(edit, "周晴");
        findText(root, "周晴");
        search.findViewById(R.id.subscrib_artist).performClick();
        settle(500);
        // Subscribing from the search result adds the same subs row as the find tab does.
        assertEquals(1, rows("subs", "uid", 1001, "aid", 2));

        search(edit, "管理员");
        search.findViewById(R.id.user_guanzhu).performClick();
        settle(500);
        // Following the user from the search result adds one follows row from 1001 to 1003.
        assertEquals(1, rows("follows", "uid", 1001, "followUid", 1003));
        search.findViewById(R.id.more_user).performClick();
        Intent more = nextIntent();
        assertEquals(SearchMoreActivity.class.getName(), more.getComponent().getClassName());
        // The more screen is started for real, and it must list the same user.
        assertNotNull(findText(start(more).getWindow().getDecorView(), "管理员"));

        // The field is cleared before the topic category is picked, so the next search starts from
        // an empty keyword.
        edit.setText("");
        click(search, R.id.search_topic);
        search(edit, "巡演");
        // In the topic category only topics matching the keyword are listed.
        assertNotNull(shown(search.findViewById(R.id.find_search_result), "巡演打卡"));
        assertNull(shown(search.findViewById(R.id.find_search_result), "林一新歌"));
        // back leaves the topic category; a combined search shows the artist and topic previews again
        search.onBackPressed();
        search(edit, "林一");
        assertNotNull(shown(search.findViewById(R.id.find_search_result), "林一"));
        assertNotNull(shown(search.findViewById(R.id.find_search_result), "林一新歌"));
    }

    @Test
    public void homeRebuiltAfterARotationShowsOnePagePerTab() throws Exception {
        loginAs("13800000001");
        // The controller is built by hand here instead of with home(), because recreate() needs
        // the ActivityController.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle(800);
        click(main.get(), R.id.main_tab_find);
        click(main.get(), R.id.main_tab_home);
        // a rotation rebuilds the screen from its saved state: the restored pages are reused, not doubled
        main.recreate();
        settle(800);
        List<Fragment> pages = main.get().getSupportFragmentManager().getFragments();
        assertEquals(1, pages.stream().filter(f -> f instanceof MainContainerFragment).count());
        assertEquals(1, pages.stream().filter(f -> f instanceof FindFragment).count());
        assertEquals(1, pages.stream().filter(Fragment::isVisible).count());
        // The rebuilt header still shows the star of the logged-in account.
        assertEquals("林一", text(main.get().findViewById(R.id.main_page_header), R.id.artistName));
    }

    @Test
    public void artistPageSubscribesAndItsFansCanBeFollowedAndUnfollowed() throws Exception {
        home();
        Activity artist = start(new Intent(app, ArtistInfoActivity.class).putExtra("aid", 2L));
        View header = artist.findViewById(R.id.main_page_header);
        assertEquals("周晴", text(header, R.id.artistName));
        click(artist, R.id.subscrib_artist);
        // After subscribing, the subscribe button is hidden and one subs row for star 2 exists.
        assertEquals(View.GONE, header.findViewById(R.id.subscrib_artist).getVisibility());
        assertEquals(1, rows("subs", "uid", 1001, "aid", 2));
        // the topic count opens this artist's topics
        tapShown(header.findViewById(R.id.topicNum));
        // The artist id is passed as a long extra, so the topic list is opened for star 2.
        assertEquals(2, nextIntent().getLongExtra("aid", 0));

        click(artist, R.id.fansNum);
        Activity fans = start(nextIntent());
        // The list is read for two rows: the admin user and the logged-in user.
        View admin = row(shown(fans.getWindow().getDecorView(), "管理员"));
        View self = row(shown(fans.getWindow().getDecorView(), "小鹿"));
        // The logged-in user's own row shows neither the follow button nor the followed button.
        assertEquals(View.GONE, self.findViewById(R.id.btn_attention).getVisibility());
        assertEquals(View.GONE, self.findViewById(R.id.btn_attention_already).getVisibility());
        // The same follow button toggles: the first click adds the follows row, and the second
        // click removes it.
        admin.findViewById(R.id.btn_attention).performClick();
        settle(500);
        assertEquals("成功关注", lastToast());
        assertEquals(View.VISIBLE, admin.findViewById(R.id.btn_attention_already).getVisibility());
        assertEquals(1, rows("follows", "uid", 1001, "followUid", 1003));
        admin.findViewById(R.id.btn_attention).performClick();
        settle(500);
        assertEquals("取消关注", lastToast());
        assertEquals(0, rows("follows", "uid", 1001, "followUid", 1003));
    }

    @Test
    public void topicsOfAStarMineCreatedWithAndWithoutPictureAndTheTopicPage() throws Exception {
        Activity main = home();
        click(main, R.id.topicNum);
        Activity hot = start(nextIntent());
        assertEquals(TopicListActivity.class, hot.getClass());
        // The hot list holds only topics of the current star, so another star's topic is absent.
        assertNotNull(shown(hot.findViewById(R.id.topic_list), "巡演打卡"));
        assertNull(shown(hot.findViewById(R.id.topic_list), "Kim Ha 海报"));
        Activity topic = start(openRow(hot.findViewById(R.id.topic_list), "林一新歌", 0));
        assertNotNull(findText(topic.getWindow().getDecorView(), "话题简介：聊聊林一的新歌"));
        assertNotNull(shown(topic.findViewById(R.id.status_list), "#林一新歌# 副歌太好听了"));

        // The right title text opens my topics, which lists only topics the account created.
        click(hot, R.id.yyt_title_right_text);
        Activity mine = start(nextIntent());
        assertEquals(MyTopicListActivity.class, mine.getClass());
        assertNotNull(shown(mine.findViewById(R.id.topic_list), "巡演打卡"));
        assertNull(shown(mine.findViewById(R.id.topic_list), "林一新歌"));

        // The title image opens the create screen, and the first topic is sent without a picture.
        click(mine, R.id.yyt_title_right_image);
        Activity send = start(nextIntent());
        type(send, R.id.topic_title_edit, "林一演唱会");
        type(send, R.id.topic_desc_edit, "现场见");
        click(send, R.id.yyt_title_right_image);
        settle(500);
        JSONObject plain = backend.store.find("topics", "name", "林一演唱会");
        // The new topic is tied to the current star, aid 1, and has an empty imgUrl when no
        // picture was picked.
        assertEquals(1, plain.getLongValue("aid"));
        assertEquals("", plain.getString("imgUrl"));

        // A successful send closes the create screen.
        assertTrue(send.isFinishing());
        click(mine, R.id.yyt_title_right_image);
        send = start(nextIntent());
        // The read permission is granted before the picture is chosen.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        click(send, R.id.choos_image);
        Intent pick = nextIntent();
        // An 8 by 8 PNG is written to a temp file and handed back as a FileItem under select_file,
        // as a picker result would be.
        File png = File.createTempFile("topic", ".png");
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(png));
        FileItem item = new FileItem();
        item.setFilePath("file://" + png.getAbsolutePath());
        item.setTruePath(png.getAbsolutePath());
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("select_file", item));
        type(send, R.id.topic_title_edit, "林一签售");
        click(send, R.id.yyt_title_right_image);
        settle(1500);
        // The picture is uploaded, so the stored imgUrl starts with the backend's upload path.
        assertTrue(backend.store.find("topics", "name", "林一签售").getString("imgUrl").startsWith(backend.base() + "/upload/"));
        // back on my topics, the new topic is listed
        returnResult(send, mine);
        settle(500);
        assertNotNull(shown(mine.findViewById(R.id.topic_list), "林一签售"));
    }

    @Test
    public void idolChartWithHistoryAndRegionalChartWithRules() throws Exception {
        home();
        Activity chart = start(new Intent(app, ArtistHitListActivity.class));
        View root = chart.getWindow().getDecorView();
        // The chart shows its period label, and the list holds ranks further down that shown only
        // finds by scrolling.
        assertEquals("50期", text(root, R.id.tv_hit_date));
        assertNotNull(findText(root, "第3名"));
        assertNotNull(shown(chart.findViewById(R.id.rc_artist_hited), "第5名"));

        // The regional chart takes its area as a String extra.
        Activity place = start(new Intent(app, VideoPlaceDaBangActivity.class).putExtra("area", "ML"));
        assertNotNull(shown(place.findViewById(R.id.rc_place_dabang), "新歌MV"));
        // The right title text opens the chart rules.
        click(place, R.id.yyt_title_right_text);
        assertEquals(DaBangRulesActivity.class, start(nextIntent()).getClass());
    }

    @Test
    public void startingATopicNeedsTheStarSubscribedAndANewTitle() throws Exception {
        Activity main = home();
        Activity artist = start(new Intent(app, ArtistInfoActivity.class).putExtra("aid", 2L));
        click(artist, R.id.topic_desc);
        Activity hot = start(nextIntent());
        click(hot, R.id.yyt_title_right_text);
        Activity mine = start(nextIntent());
        click(mine, R.id.yyt_title_right_image);
        // The queue is read directly because nextIntent would fail on null: for an unsubscribed
        // star, no screen is started and a dialog explains instead.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "把周晴装进口袋,可以参与周晴的话题"));

        // Star 1, which the account subscribes to, is taken through the same path to reach the
        // create screen.
        click(main, R.id.topicNum);
        click(start(nextIntent()), R.id.yyt_title_right_text);
        click(start(nextIntent()), R.id.yyt_title_right_image);
        Activity send = start(nextIntent());
        // The topic count is noted so that the checks below can show no row was added.
        int topics = backend.store.table("topics").size();
        // A title of only spaces is rejected as empty.
        type(send, R.id.topic_title_edit, "  ");
        click(send, R.id.yyt_title_right_image);
        assertEquals("话题标题不能为空", lastToast());
        type(send, R.id.topic_title_edit, "巡演打卡");
        click(send, R.id.yyt_title_right_image);
        // A title that already exists is rejected, no row is added and the screen stays open.
        assertEquals("话题已存在", lastToast());
        assertEquals(topics, backend.store.table("topics").size());
        assertFalse(send.isFinishing());
    }

    @Test
    public void headerOfAStarThatIsGoneShowsTheServersMessage() throws Exception {
        loginAs("13800000001");
        // Star id 99 has no row in the store, so the header request fails and the toast shows the
        // server's message.
        LoginUtils.getInstance().setStarId(99);
        launch();
        settle(800);
        assertEquals("没有这个偶像", lastToast());
    }

    /** Taps a day of the shown month on the footprint calendar (7 columns, a week-name row, 6 rows of days). */
    private static void tapDay(View prints, int day) throws Exception {
        ((RecyclerView) find(prints, RecyclerView.class)).scrollToPosition(0);
        // The list is scrolled to the top so that the calendar is bound and measured.
        settle(200);
        CalendarView cal = (CalendarView) find(prints, CalendarView.class);
        cal.draw(new Canvas(Bitmap.createBitmap(cal.getWidth(), cal.getHeight(), Bitmap.Config.ARGB_8888)));
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        // Days are counted from the Sunday column of the current month's first week. If the 1st is
        // a Wednesday (DAY_OF_WEEK 4), day 20 gives index 4-1+20-1=22, that is column 1 and row 3.
        int index = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
        // The top eighth of the view is the week-name row, and the rest is split into 6 day rows.
        // For a height of 800, the top row is 100 and each cell is about 116.7, so row 3 is
        // centred at y ≈ 508.3.
        float cellH = (cal.getHeight() - cal.getHeight() / 8f) / 6f;
        float x = cal.getWidth() / 7f * (index % 7 + 0.5f);
        float y = cal.getHeight() / 8f + cellH * (index / 7 + 0.5f);
        // A down and an up at the same point form the tap that the calendar reads.
        cal.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        cal.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        settle(300);
    }

    private Activity home() throws Exception {
        // Every test that calls home() runs as the same account, uid 1001.
        loginAs("13800000001");
        Activity main = launch();
        settle(800);
        return main;
    }

    private int rows(String table, String k1, long v1, String k2, long v2) {
        // Counts the store rows of the table whose two long fields match, and gives 0 when none
        // do.
        return backend.store.where(table, x -> x.getLongValue(k1) == v1 && x.getLongValue(k2) == v2).size();
    }

    private int fans(long aid) {
        // Counts the subs rows of one artist, which is what the header shows as its fan count.
        return backend.store.where("subs", x -> x.getLongValue("aid") == aid).size();
    }

    /** Searches as the keyboard's search key does. */
    private static void search(AutoCompleteTextView edit, String keyword) throws Exception {
        edit.setText(keyword);
        // The search action goes through onEditorAction, so the screen's editor listener runs as
        // it does for the keyboard key.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(800);
    }

    private Intent nextIntent() {
        // Pops the oldest started intent, and the check fails if no activity was started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        return intent;
    }

    /** The view with this text in the list under root, scrolling the list till it is bound; null if none. */
    private static View shown(View root, String text) throws Exception {
        // Only the first RecyclerView under root, found depth first, is scrolled.
        RecyclerView list = (RecyclerView) find(root, RecyclerView.class);
        View v = findText(root, text);
        // The text is first sought without scrolling, and then after scrolling to each position in
        // turn. The loop stops at the first hit and returns null when there is no list or no
        // match.
        for (int i = 0; v == null && list != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            settle(100);
            v = findText(root, text);
        }
        return v;
    }

    /** Clicks the list row with this text (on the view with clickId in that row, if not 0); returns what it started. */
    private Intent openRow(View root, String text, int clickId) throws Exception {
        View v = shown(root, text);
        assertNotNull("no row \"" + text + "\"", v);
        (clickId == 0 ? v : row(v).findViewById(clickId)).performClick();
        settle(300);
        return nextIntent();
    }

    /** The list row (the RecyclerView's child) that holds v. */
    private static View row(View v) {
        // v must lie inside a RecyclerView, or the climb runs past the root and fails on a null
        // parent.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static Object field(Activity main, String name) throws Exception {
        // The manager's first fragment is taken as the home container, so the main screen must
        // have loaded it first.
        Fragment home = ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(0);
        Field f = MainContainerFragment.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(home);
    }

    private static View tab(Activity main, String name) throws Exception {
        // The named field must hold a Fragment, and its view is returned.
        return ((Fragment) field(main, name)).getView();
    }

    private static PopupWindow popup(Activity main) throws Exception {
        return (PopupWindow) field(main, "popwindow");
    }

    /**
     * Searches depth first in pre-order, the root included, and returns the first view of the
     * type, or null.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        // The id must name a TextView under root, or the cast or the call fails.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
