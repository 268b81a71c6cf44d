/*
 * Drives the friend wall, its tabs and status rows, the status, news, trace and picture detail
 * pages, hot comment lists, comment and report screens, and the message box, starting each from
 * the screen a user would use. Every test changes or reads the backend's in-memory store
 * (statuses, comments, likes, favorites, follows, reports, box), acts on the live screens and then
 * checks both the store and the lists' adapter data. Helpers at the end seed store rows, find
 * bound rows by id or text after scrolling them into view, and open row or comment menus. Many of
 * them reach private fields by reflection: fragments, detail lists and the shared MenuPopuwindow
 * popup. Settle calls follow actions so that replies are applied before asserting.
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.activity.ReportFansActivity;
import com.quaviro.funsclub.activity.SearchTopicActivity;
import com.quaviro.funsclub.activity.friendwall.SelectPicActivity;
import com.quaviro.funsclub.activity.activity_detail.NewsDetailActivity;
import com.quaviro.funsclub.activity.activity_detail.PictureDetailActivity;
import com.quaviro.funsclub.activity.activity_detail.TraceDetailActivity;
import com.quaviro.funsclub.activity.activity_detail.ViewHotActivity;
import com.quaviro.funsclub.activity.activity_detail.ReleaseCommentActivity;
import com.quaviro.funsclub.activity.activity_detail.StatusDetailActivity;
import com.quaviro.funsclub.activity.friendwall.ForwardStatusActivity;
import com.quaviro.funsclub.entity.Comment;
import com.quaviro.funsclub.entity.FileItem;
import com.quaviro.funsclub.entity.StarVideoImageEntity;
import com.quaviro.funsclub.entity.TraceLikeEntity;
import com.quaviro.funsclub.activity.friendwall.PicBigActivity;
import com.quaviro.funsclub.activity.activity_myinfo.PersonInfoActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.TalkStatusEntity;
import com.quaviro.funsclub.ui.popuwindow.MenuPopuwindow;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The friend wall, detail pages, comments and message box jobs, from where a user reaches them. */
public class WallJobsTest extends AppTest {

    @Test
    public void friendWallTabsLoadMoreAndFollowRecommendedUsers() throws Exception {
        // 22 extra statuses by user 1002, so the All tab has more rows than its first page of 20.
        for (int i = 0; i < 22; i++) {
            status(1002, "填充动态" + i);
        }
        // 1001 follows 50002 beforehand, so that the second recommended-user button later
        // unfollows.
        follow(1001, 50002);
        // Moves the seeded status 20001 one day back, so newer statuses come before it in the All
        // tab.
        backend.store.find("statuses", "id", 20001).put("createAt", System.currentTimeMillis() - 86400000L);
        Activity wall = wall();
        assertEquals("林一", ((TextView) wall.findViewById(R.id.main_page_header).findViewById(R.id.artistName)).getText().toString());

        RecyclerView all = list(wall, "mFriendWallAllFragment");
        // The first page holds 20 statuses; scrolling to the end loads the rest.
        assertEquals(20, statuses(all).size());
        all.scrollBy(0, 100000);
        settle(800);
        // After loading more, the All tab holds every status with aid 1, the value the status
        // helper writes.
        assertEquals(backend.store.where("statuses", st -> st.getLongValue("aid") == 1).size(), statuses(all).size());

        // The follow tab shows only statuses by the user (1001) and the people the user follows
        // (1002 here).
        for (TalkStatusEntity st : statuses(list(wall, "mFriendWallFollowtFragment"))) {
            assertTrue(st.getUser().getUid() == 1001 || st.getUser().getUid() == 1002);
        }
        // Hot and essence both rank 20001 first; essence leaves out all the filler statuses.
        assertEquals(20001, statuses(list(wall, "mFriendWallHotFragment")).get(0).getId());
        List<TalkStatusEntity> essence = statuses(list(wall, "mFriendWallEssenceFragment"));
        assertEquals(20001, essence.get(0).getId());
        assertFalse(essence.stream().anyMatch(st -> st.getText().startsWith("填充动态")));

        // the recommended users take the row at position 10 of the All list
        all.scrollToPosition(10);
        // Position 10 is the recommended-users row, which holds its own ViewPager of user cards.
        settle(300);
        View pager = all.findViewById(R.id.viewpager_children);
        // A not-followed user's button follows; the already-followed one's button unfollows.
        row(pager, "管理员", R.id.btn_attention).performClick();
        settle(500);
        assertTrue(follows(1001, 1003));
        row(pager, "橙子", R.id.btn_attention).performClick();
        settle(500);
        assertFalse(follows(1001, 50002));
    }

    @Test
    public void statusRowActions() throws Exception {
        // The third user (1003) sees the pin and delete entries on status menus.
        Activity wall = wall("13800000003");
        RecyclerView all = list(wall, "mFriendWallAllFragment");
        // Status 20002 is the newest and leads the All tab.
        assertEquals(20002, statuses(all).get(0).getId());

        View row = row(all, 20001);
        // where a status was posted from, as stored (20002 has none)
        assertEquals("来自iPhone客户端", ((TextView) row.findViewById(R.id.from_iphone)).getText().toString());
        assertEquals(View.GONE, row(all, 20002).findViewById(R.id.from_iphone).getVisibility());
        // The row is looked up again because the lookup of 20002 scrolled the list and may have
        // rebound or recycled the earlier view.
        row = row(all, 20001);
        // The user has already liked 20001: the first click unlikes (count 1 to 0) and the second
        // likes again, leaving one like row.
        row.findViewById(R.id.id_friend_wall_talk_love_iv).performClick();
        settle(500);
        assertEquals("0", ((TextView) row.findViewById(R.id.id_friend_wall_talk_love_tv)).getText().toString());
        row.findViewById(R.id.id_friend_wall_talk_love_iv).performClick();
        settle(500);
        assertEquals("1", ((TextView) row.findViewById(R.id.id_friend_wall_talk_love_tv)).getText().toString());
        assertEquals(1, backend.store.where("likes", l -> l.getLongValue("targetId") == 20001).size());

        // Favourite and cancel-favourite are separate menu entries, shown by the row's current
        // state.
        menu(row, R.id.bt_favorites);
        assertTrue(mine("favorites", 1003, 20001));
        menu(row, R.id.bt_cancel_favorites);
        assertFalse(mine("favorites", 1003, 20001));
        menu(row, R.id.bt_report);
        assertEquals(ReportFansActivity.class.getName(), nextIntent().getComponent().getClassName());
        // The avatar opens PersonInfoActivity and the second grid picture opens PicBigActivity;
        // only the started intents are checked.
        row.findViewById(R.id.my_talk_image).performClick();
        assertEquals(PersonInfoActivity.class.getName(), nextIntent().getComponent().getClassName());
        ((ViewGroup) row.findViewById(R.id.iv_ngrid_layout)).getChildAt(1).performClick();
        Intent big = nextIntent();
        assertEquals(PicBigActivity.class.getName(), big.getComponent().getClassName());

        // A pinned status moves to the top of the All list; unpinning puts the newest, 20002, back
        // in front.
        menu(row(all, 20003), R.id.bt_top);
        assertTrue(backend.store.find("statuses", "id", 20003).getBooleanValue("top"));
        assertEquals(20003, statuses(all).get(0).getId());
        menu(row(all, 20003), R.id.bt_cancel_top);
        assertFalse(backend.store.find("statuses", "id", 20003).getBooleanValue("top"));
        assertEquals(20002, statuses(all).get(0).getId());

        // Deleting removes the store row and drops the status from the adapter data without a
        // reload.
        menu(row(all, 20002), R.id.bt_delete);
        assertNull(backend.store.find("statuses", "id", 20002));
        assertFalse(statuses(all).stream().anyMatch(st -> st.getId() == 20002));
    }

    @Test
    public void postAStatusWithPicturesMentionTopicAndLocation() throws Exception {
        Activity wall = wall();
        click(wall, R.id.yyt_title_right_image);
        Activity release = next();
        // Typing leaves the cursor at the end, so the mention and topic inserted later land after
        // this text.
        typeAtEnd(release, "一起来应援 ");

        click(release, R.id.inster_pic);
        Intent pick = nextIntent();
        // SelectPicActivity is not run; its result is faked with three temp PNGs of 40x30, 40x31
        // and 40x32 pixels.
        assertEquals(SelectPicActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<FileItem> files = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            File f = File.createTempFile("pic", ".png");
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30 + i, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", f);
            FileItem item = new FileItem();
            item.setTruePath(f.getPath());
            item.setFilePath(f.getPath());
            files.add(item);
        }
        // The files are handed back under the "tag_result" extra, the key the post screen reads.
        shadowOf(release).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("tag_result", files));
        // preview the first picture and remove it
        ((ViewGroup) release.findViewById(R.id.release_status_view)).getChildAt(0).performClick();
        // Previewing the first picture and deleting it there leaves the 40x31 and 40x32 pictures,
        // so the first stored image has height 31.
        Intent preview = nextIntent();
        Activity previewing = start(preview);
        click(previewing, R.id.yyt_title_right_image);
        popupEntry(R.id.bt_delete);
        click(previewing, R.id.yyt_title_left_image);
        // The preview screen's own result intent carries the removal back to the post screen.
        shadowOf(release).receiveResult(preview, Activity.RESULT_OK, shadowOf(previewing).getResultIntent());

        // The mention picker is run for real; picking a contact returns its result intent.
        click(release, R.id.at);
        Intent at = nextIntent();
        Activity contacts = start(at);
        click(contacts, "阿星");
        shadowOf(release).receiveResult(at, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());

        click(release, R.id.topic);
        Intent topic = nextIntent();
        assertEquals(SearchTopicActivity.class.getName(), topic.getComponent().getClassName());
        // The topic and location screens are faked with result extras: a topic name, and a
        // latitude, longitude and address.
        shadowOf(release).receiveResult(topic, Activity.RESULT_OK, new Intent().putExtra("name", "#林一#"));
        click(release, R.id.location);
        Intent location = nextIntent();
        shadowOf(release).receiveResult(location, Activity.RESULT_OK, new Intent().putExtra("lat", 39.9).putExtra("lng", 116.4).putExtra("address", "北京"));

        click(release, R.id.yyt_title_right_image);
        // 1500 ms lets the picture uploads and the post request finish.
        settle(1500);
        JSONObject st = backend.store.where("statuses", x -> x.getString("text").startsWith("一起来应援")).get(0);
        // The stored text is the typed text, then the mention, then the topic, each added at the
        // cursor.
        assertEquals("一起来应援 @阿星 #林一#", st.getString("text"));
        assertEquals(2, st.getJSONArray("images").size());
        assertEquals(31, st.getJSONArray("images").getJSONObject(0).getIntValue("height"));
        // The mention is stored by uid, 1002 here, apart from its text.
        assertEquals("[1002]", st.getJSONArray("mentions").toJSONString());
        assertEquals("北京", st.getString("location"));
        // The new status appears in the All tab without a manual refresh.
        assertTrue(statuses(list(wall, "mFriendWallAllFragment")).stream().anyMatch(x -> x.getId() == st.getLongValue("id")));

        // without a location picked, none is sent
        click(wall, R.id.yyt_title_right_image);
        release = next();
        typeAtEnd(release, "没有位置");
        click(release, R.id.yyt_title_right_image);
        settle(500);
        // With no location picked, the location field is stored as an empty string.
        assertEquals("", backend.store.find("statuses", "text", "没有位置").getString("location"));
    }

    @Test
    public void forwardAStatusShowsInItsForwardList() throws Exception {
        Activity wall = wall();
        View row = row(list(wall, "mFriendWallAllFragment"), 20001);
        // The forward button opens the forward screen; sending finishes it and stores a status
        // whose retweetedId is 20001.
        row.findViewById(R.id.id_friend_wall_talk_forward_ll).performClick();
        Activity forward = next();
        type(forward, R.id.id_release_status_et, "转给大家看看");
        click(forward, R.id.yyt_title_right_image);
        assertTrue(forward.isFinishing());
        assertEquals(20001, backend.store.where("statuses", x -> "转给大家看看".equals(x.getString("text"))).get(0).getLongValue("retweetedId"));

        // The wall's row is fetched again to read the updated forward count.
        row = row(list(wall, "mFriendWallAllFragment"), 20001);
        row.performClick();
        Activity detail = next();
        // The detail's forward tab lists the new forward first.
        List<TalkStatusEntity> forwards = statuses(recycler(fragment(detail, "mStatusDetailForwardFragment")));
        assertEquals("转给大家看看", forwards.get(0).getText());
        assertEquals("1", ((TextView) row(list(wall, "mFriendWallAllFragment"), 20001).findViewById(R.id.id_friend_wall_talk_forward_tv)).getText().toString());
    }

    @Test
    public void statusDetailTabsAndActions() throws Exception {
        // Comment 20102 is pinned before the detail opens.
        backend.store.find("comments", "id", 20102).put("top", true);
        Activity wall = wall("13800000003");
        row(list(wall, "mFriendWallAllFragment"), 20001).performClick();
        Activity detail = next();
        // The comment tab holds four items: two comments, then a "more" row, then one more item.
        List<Comment> comments = items(recycler(fragment(detail, "mStatusDetailCommentFragment")));
        assertEquals("我也想去", comments.get(0).getText());
        assertEquals("好啊一起去", comments.get(1).getText());
        assertTrue(comments.get(2).isMoreFlag());
        assertEquals(4, comments.size());
        RecyclerView likers = recycler(fragment(detail, "mStatusDetailLikeFragment"));
        // The liker list is first led by the admin (1003).
        assertEquals("管理员", WallJobsTest.<TraceLikeEntity>items(likers).get(0).getNickName());

        // The bottom like toggles off the admin's existing like, so both the store and the liker
        // list become empty.
        click(detail, R.id.ll_detail_bottom_like);
        assertEquals(0, backend.store.where("likes", l -> l.getLongValue("targetId") == 20001).size());
        assertEquals(0, items(likers).size());
        View page = detail.getWindow().getDecorView();
        // The detail page reuses the row menu, reached from the page's own more_button.
        menu(page, R.id.bt_favorites);
        assertTrue(mine("favorites", 1003, 20001));
        menu(page, R.id.bt_top);
        assertTrue(backend.store.find("statuses", "id", 20001).getBooleanValue("top"));
        click(detail, R.id.ll_detail_bottom_share);
        assertEquals(ForwardStatusActivity.class.getName(), nextIntent().getComponent().getClassName());
        // a comment of the status is reported as a status comment
        commentMenu(commentRow(recycler(fragment(detail, "mStatusDetailCommentFragment")), 20102), R.id.bt_report);
        Activity report = start(nextIntent());
        click(report, R.id.cb_false_infromation);
        click(report, R.id.bt_submit_report2);
        assertEquals("举报成功", lastToast());

        // Deleting the user's own status from its detail also finishes the detail screen.
        row(list(wall, "mFriendWallAllFragment"), 20002).performClick();
        Activity own = next();
        menu(own.getWindow().getDecorView(), R.id.bt_delete);
        assertNull(backend.store.find("statuses", "id", 20002));
        assertTrue(own.isFinishing());
    }

    @Test
    public void statusDetailRebuiltAfterARotationRefreshesItsTabsAndAFailedUnpinKeepsThePin() throws Exception {
        backend.store.find("statuses", "id", 20001).put("top", true);
        Activity wall = wall("13800000003");
        row(list(wall, "mFriendWallAllFragment"), 20001).performClick();
        // Built through a controller so recreate can stand for a rotation; the intent is the one
        // the wall started.
        ActivityController<StatusDetailActivity> detail = Robolectric.buildActivity(StatusDetailActivity.class, nextIntent()).setup();
        settle(800);
        detail.recreate();
        settle(800);
        // The comment is added after the rebuild, so only a refresh of the rebuilt fragments can
        // show it.
        comment("status", 20001, 1002, "刷新后的新评论");
        // SwipeRefreshLayout has no public getter for its listener, so it is read by reflection
        // and called as a pull would.
        Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(detail.get().findViewById(R.id.refresh_layout))).onRefresh();
        settle(800);
        List<Comment> comments = items(recycler(fragment(detail.get(), "mStatusDetailCommentFragment")));
        assertTrue(comments.stream().anyMatch(c -> "刷新后的新评论".equals(c.getText())));

        // The untop path now throws on the backend, so the request fails.
        backend.on("/star/statuses/untop.json", r -> {
            throw new IllegalStateException("database down");
        });
        menu(detail.get().getWindow().getDecorView(), R.id.bt_cancel_top);
        // After the failed unpin the pin marker stays visible and the store still has top set.
        assertEquals(View.VISIBLE, detail.get().findViewById(R.id.friend_wall_talk_status_top).getVisibility());
        assertTrue(backend.store.find("statuses", "id", 20001).getBooleanValue("top"));
    }

    @Test
    public void newsDetailCommentsLikersAndCommentActions() throws Exception {
        loginAs("13800000001");
        // The detail is started from the main screen with the news id.
        NewsDetailActivity.launch(launch(), "20201");
        Activity news = next();
        // The liker list and the comment list sit in separate views held by the activity's fields.
        assertEquals("阿星", WallJobsTest.<TraceLikeEntity>items(detailList(news, "detail_like_list")).get(0).getUser().getNickName());
        RecyclerView comments = detailList(news, "detail_commen_list");
        assertEquals("一定要买", WallJobsTest.<Comment>items(comments).get(0).getText());

        click(news, R.id.ll_detail_bottom_like);
        assertTrue(mine("likes", 1001, 20201));
        // Liking comment 20103 moves it to the first position, followed by a "more" row at index
        // 1.
        commentRow(comments, 20103).findViewById(R.id.ll_item_like).performClick();
        settle(800);
        assertTrue(mine("likes", 1001, 20103));
        assertEquals(20103, WallJobsTest.<Comment>items(comments).get(0).getId());
        assertTrue(WallJobsTest.<Comment>items(comments).get(1).isMoreFlag());

        // Report and reply from the comment menu are checked only by the intents they start.
        commentMenu(commentRow(comments, 20103), R.id.bt_report);
        assertEquals(ReportFansActivity.class.getName(), nextIntent().getComponent().getClassName());
        commentMenu(commentRow(comments, 20103), R.id.bt_reply);
        Intent reply = nextIntent();
        assertEquals(ReleaseCommentActivity.class.getName(), reply.getComponent().getClassName());
        // Comment 20104 is the user's own, so its menu offers delete and the store row goes away.
        commentMenu(commentRow(comments, 20104), R.id.bt_delete);
        assertNull(backend.store.find("comments", "id", 20104));
    }

    @Test
    public void traceDetailLikeAndAdminPinsAComment() throws Exception {
        // The third user is expected to see the admin pin icon on trace comments.
        loginAs("13800000003");
        TraceDetailActivity.launch(launch(), "20301");
        Activity trace = next();
        click(trace, R.id.ll_detail_bottom_like);
        assertTrue(mine("likes", 1003, 20301));
        RecyclerView comments = detailList(trace, "detail_commen_list");
        // Once pinned, the comment leads the list with isTop set, and the row shows iv_show_top,
        // which unpins it.
        commentRow(comments, 20105).findViewById(R.id.iv_admin_show_toping).performClick();
        settle(800);
        assertTrue(backend.store.find("comments", "id", 20105).getBooleanValue("top"));
        assertTrue(WallJobsTest.<Comment>items(comments).get(0).isTop());
        commentRow(comments, 20105).findViewById(R.id.iv_show_top).performClick();
        settle(800);
        assertFalse(backend.store.find("comments", "id", 20105).getBooleanValue("top"));
    }

    @Test
    public void pictureDetailFavouriteAndSwipeThroughTheAlbum() throws Exception {
        loginAs("13800000001");
        // The album entries are copied from the store's image rows by a JSON round trip into
        // StarVideoImageEntity.
        ArrayList<StarVideoImageEntity> album = new ArrayList<>();
        for (long id : new long[]{20401, 20402}) {
            album.add(JSON.parseObject(backend.store.find("images", "id", id).toJSONString(), StarVideoImageEntity.class));
        }
        PictureDetailActivity.launch(launch(), album, "20401", 0);
        Activity pic = next();
        assertEquals("这张好看", WallJobsTest.<Comment>items(detailList(pic, "detail_commen_list")).get(0).getText());
        // The title's right icon is the favourite action for the picture on screen.
        click(pic, R.id.yyt_title_right_image);
        assertTrue(mine("favorites", 1001, 20401));
        click(pic, R.id.ll_detail_bottom_like);
        assertTrue(mine("likes", 1001, 20401));

        ((android.support.v4.view.ViewPager) pic.findViewById(R.id.vp_pic_detail)).setCurrentItem(1);
        // Paging to the second picture updates the title counter to "2/2", and the next favourite
        // goes to 20402.
        settle(800);
        assertEquals("2/2", ((TextView) pic.findViewById(R.id.pic_title_top).findViewById(R.id.yyt_title_middcontent)).getText().toString());
        click(pic, R.id.yyt_title_right_image);
        assertTrue(mine("favorites", 1001, 20402));
    }

    @Test
    public void moreHotCommentsForEachContentType() throws Exception {
        // The array order gives the type numbers ViewHotActivity and the reports use: 0 news, 1
        // trace, 2 image, 3 status.
        String[][] targets = {{"news", "20201"}, {"trace", "20301"}, {"image", "20401"}, {"status", "20001"}};
        for (String[] target : targets) {
            // Eleven comments per target, each liked by 1003; comment 0 gets a second like from
            // 1001, so it ranks first.
            for (int i = 0; i < 11; i++) {
                JSONObject c = comment(target[0], Long.parseLong(target[1]), 1002, target[0] + "热评" + i);
                like(1003, "comment", c.getLongValue("id"));
                if (i == 0) {
                    like(1001, "comment", c.getLongValue("id"));
                }
            }
        }
        loginAs("13800000001");
        Activity main = launch();
        NewsDetailActivity.launch(main, "20201");
        RecyclerView newsComments = detailList(next(), "detail_commen_list");
        List<Comment> items = items(newsComments);
        // Position 10 is the row after the first ten hot comments: the "more" row, with its
        // more-hot label.
        newsComments.scrollToPosition(10);
        settle(300);
        View more = newsComments.findViewHolderForAdapterPosition(10).itemView;
        assertNotNull(findText(more, "查看更多热门>>"));
        tapShown(more.findViewById(R.id.status_detail_comment_rl));
        Intent newsHot = nextIntent();
        // The more row of a news page opens the hot list with type 0.
        assertEquals(0, newsHot.getIntExtra("type", -1));
        assertTrue(items.get(10).isMoreFlag());
        for (int type = 0; type < targets.length; type++) {
            ViewHotActivity.launch(main, targets[type][1], type);
            Activity hot = next();
            RecyclerView list = (RecyclerView) hot.findViewById(R.id.rc_view_hot);
            assertTrue(list.getChildCount() > 0);
            List<Comment> hots = items(list);
            // The status hot list holds 12 items, the other types 11.
            assertEquals(type == 3 ? 12 : 11, hots.size());
            assertEquals(targets[type][0] + "热评0", hots.get(0).getText());
            // a hot comment's menu replies to it and reports it as a comment of this page's kind
            commentMenu(list.getChildAt(0), R.id.bt_report);
            // The report intent carries the same type number as the hot list it came from.
            assertEquals(type, nextIntent().getIntExtra("type", -1));
            commentMenu(list.getChildAt(0), R.id.bt_reply);
            // The reply opens ReleaseCommentActivity; the stored reply keeps the page's target
            // type and id, with replyTo set to the hot comment.
            Activity write = next();
            assertEquals(ReleaseCommentActivity.class, write.getClass());
            String text = "回复热评" + type;
            type(write, R.id.id_release_status_et, text);
            click(write, R.id.yyt_title_right_image);
            JSONObject reply = backend.store.where("comments", c -> text.equals(c.getString("text"))).get(0);
            assertEquals(targets[type][0] + " " + targets[type][1] + " " + hots.get(0).getId(),
                    reply.getString("targetType") + " " + reply.getString("targetId") + " " + reply.getLongValue("replyTo"));
        }
    }

    @Test
    public void postCommentsAndRepliesWithMentions() throws Exception {
        loginAs("13800000001");
        Activity main = launch();
        NewsDetailActivity.launch(main, "20201");
        Activity news = next();
        // The bottom comment button opens the writing screen for the news item.
        click(news, R.id.ll_detail_bottom_comment);
        Activity write = next();
        typeAtEnd(write, "写得真好 ");
        click(write, R.id.at);
        Intent at = nextIntent();
        Activity contacts = start(at);
        click(contacts, "阿星");
        shadowOf(write).receiveResult(at, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());
        // The stored text keeps the mention followed by a space, and the mentions list holds the
        // picked uid.
        click(write, R.id.yyt_title_right_image);
        JSONObject posted = backend.store.where("comments", c -> c.getString("text").startsWith("写得真好")).get(0);
        assertEquals("写得真好 @阿星 ", posted.getString("text"));
        assertEquals("[1002]", posted.getJSONArray("mentions").toJSONString());
        settle(800);
        RecyclerView comments = detailList(news, "detail_commen_list");
        // After the reload the new comment leads the news comment list.
        assertEquals(posted.getLongValue("id"), WallJobsTest.<Comment>items(comments).get(0).getId());

        // A reply from the comment menu stores replyTo 20103.
        commentMenu(commentRow(comments, 20103), R.id.bt_reply);
        write = next();
        type(write, R.id.id_release_status_et, "同意楼上");
        click(write, R.id.yyt_title_right_image);
        assertEquals(20103, backend.store.where("comments", c -> "同意楼上".equals(c.getString("text"))).get(0).getLongValue("replyTo"));

        // Each pair is a target id and the target type expected for launch types 1 to 4.
        String[][] others = {{"20301", "trace"}, {"20401", "image"}, {"20001", "status"}, {"10311", "vchart"}};
        for (int type = 1; type <= 4; type++) {
            // Launches the writing screen directly with a target id, "0", a null, and the type
            // number.
            ReleaseCommentActivity.launch(main, others[type - 1][0], "0", null, type);
            write = next();
            typeAtEnd(write, "评论一下第" + type + "个");
            // Types 2 and 4 add a mention through the contact picker.
            if (type == 2 || type == 4) {
                // the picture comment mentions 阿星; the chart comment picks 阿星, then deletes the mention
                click(write, R.id.at);
                at = nextIntent();
                contacts = start(at);
                click(contacts, "阿星");
                shadowOf(write).receiveResult(at, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());
            }
            // Deleting the last character, right after the mention, removes the whole mention,
            // leaving only the typed text.
            if (type == 4) {
                android.widget.EditText et = (android.widget.EditText) write.findViewById(R.id.id_release_status_et);
                // a backspace at the mention's end deletes it whole
                et.getText().delete(et.length() - 1, et.length());
                assertEquals("评论一下第4个", et.getText().toString());
            }
            click(write, R.id.yyt_title_right_image);
            String text = "评论一下第" + type + "个";
            JSONObject c = backend.store.where("comments", x -> x.getString("text").startsWith(text)).get(0);
            assertEquals(others[type - 1][1], c.getString("targetType"));
            assertEquals(others[type - 1][0], c.getString("targetId"));
            // Only the picture comment keeps a mention (uid 1002); the others store an empty
            // mentions array.
            assertEquals(type == 2 ? "[1002]" : "[]", String.valueOf(c.getJSONArray("mentions")));
        }
    }

    @Test
    public void fullScreenPicturesPageViewOriginalAndSave() throws Exception {
        // the second picture's original is the backend's own URL, with no file extension
        backend.store.find("statuses", "id", 20001).getJSONArray("images").getJSONObject(1).put("originalImage", "{img}/st20001b_0x0");
        // The second grid picture is tapped, so the pager opens on it.
        Activity wall = wall();
        ((ViewGroup) row(list(wall, "mFriendWallAllFragment"), 20001).findViewById(R.id.iv_ngrid_layout)).getChildAt(1).performClick();
        Activity big = next();
        TextView counter = (TextView) big.findViewById(R.id.tv_num);
        // The counter reads "(2/2)" for the second of two pictures; the view-original button is
        // hidden for it.
        assertEquals("(2/2)", counter.getText().toString());
        assertEquals(View.GONE, big.findViewById(R.id.iv_artwork).getVisibility());
        ((android.support.v4.view.ViewPager) big.findViewById(R.id.viewpager)).setCurrentItem(0);
        settle(300);
        // On the first picture the counter reads "(1/2)" and the view-original button shows;
        // tapping it hides the button.
        assertEquals("(1/2)", counter.getText().toString());
        View original = big.findViewById(R.id.iv_artwork);
        assertEquals(View.VISIBLE, original.getVisibility());
        click(big, R.id.iv_artwork);
        assertEquals(View.GONE, original.getVisibility());
        // Saving shows a toast with the folder path after its prefix; that folder must exist and
        // hold at least one file.
        click(big, R.id.iv_download);
        settle(500);
        assertTrue(lastToast().startsWith("图片已保存到"));
        File saved = new File(lastToast().substring("图片已保存到".length()));
        assertTrue(saved.isDirectory() && saved.list().length > 0);
    }

    @Test
    public void reportCommentsAUserAndAStatusOnceEach() throws Exception {
        Activity wall = wall();
        // The status menu's report intent has type 5; it is kept and reused by the last two loop
        // rounds.
        menu(row(list(wall, "mFriendWallAllFragment"), 20001), R.id.bt_report);
        Intent status = nextIntent();
        assertEquals(5, status.getIntExtra("type", -1));
        // the picture comment's path (type 2) is answered by VideoRoutes
        String[][] targets = {{"20103", "0"}, {"20105", "1"}, {"20101", "3"}, {"1002", "4"}};
        // Six rounds: i 0 to 3 report the four targets, i 4 reports the status, and i 5 reports it
        // again.
        for (int i = 0; i <= targets.length + 1; i++) {
            // Each built intent carries the comment or user id, a name, empty content and the type
            // number from the pair.
            Intent report = i >= targets.length ? status : new Intent(app, ReportFansActivity.class)
                    .putExtra("cid", targets[i][0]).putExtra("nickName", "阿星").putExtra("commentContent", "")
                    .putExtra("type", Integer.parseInt(targets[i][1]));
            Activity screen = start(report);
            click(screen, R.id.cb_false_infromation);
            click(screen, R.id.bt_submit_report2);
            // the status is reported twice: the second time the server refuses
            assertEquals(i <= targets.length, screen.isFinishing());
            assertEquals(i <= targets.length ? "举报成功" : "您已经举报过了，请不要重复举报", lastToast());
        }
        // Five reports by 1001 are stored: four targets and the status once, since the repeat was
        // refused.
        assertEquals(5, backend.store.where("reports", r -> r.getLongValue("uid") == 1001).size());
    }

    @Test
    public void messageBoxRowsOpenTheirItemsDeleteClearAndReply() throws Exception {
        loginAs("13800000001");
        Activity main = launch();
        // 800 ms lets the main screen finish loading before its tabs are clicked.
        settle(800);
        click(main, R.id.main_tab_mypage);
        click(main, R.id.iv_message_layout);
        Activity box = next();

        click(box, R.id.message_notify);
        Activity notify = next();
        // A notification row opens the news detail, with the id passed as the "newsId" extra.
        click(notify, "林一巡演官宣");
        Intent news = nextIntent();
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("20201", news.getStringExtra("newsId"));
        click(notify, R.id.yyt_title_right_image);
        // Clearing asks for confirmation; its right button removes every Notify box entry of user
        // 1001.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
        settle(500);
        assertTrue(backend.store.where("box", m -> m.getLongValue("uid") == 1001 && "Notify".equals(m.getString("type"))).isEmpty());

        // A comment message on news 20201, comment 20103, is added before the comment box opens,
        // so its row is listed there.
        backend.store.table("box").add(JSON.parseObject("{id: 20605, uid: 1001, type: 'Comment', source: 'comment', fromUid: 1002,"
                + " targetType: 'news', targetId: 20201, cid: 20103, text: '期待新专辑', createAt: 1765200600000}"));
        click(box, R.id.message_comment);
        Activity comments = next();
        View list = comments.findViewById(R.id.comment_recycler);
        // each row's reply goes to its own item and comment, whichever row was bound last
        row(list, "期待新专辑", R.id.re_back).performClick();
        // The reply from that row is stored against news 20201 with replyTo 20103, whichever row
        // was bound last.
        Activity write = next();
        type(write, R.id.id_release_status_et, "回复新闻评论");
        click(write, R.id.yyt_title_right_image);
        JSONObject stored = backend.store.where("comments", c -> "回复新闻评论".equals(c.getString("text"))).get(0);
        assertEquals("news 20201 20103", stored.getString("targetType") + " " + stored.getString("targetId") + " " + stored.getLongValue("replyTo"));
        // a reply shows the comment it answers
        assertEquals("谢谢支持", ((TextView) row(list, "加油", R.id.at_text)).getText().toString());
        // The other row's content opens status 20003, passed as the "item" long extra.
        row(list, "加油", R.id.topic_content_layout).performClick();
        assertEquals(20003, nextIntent().getLongExtra("item", 0));
        // Its reply intent carries the status id, the comment id 20107 and type 3.
        row(list, "加油", R.id.re_back).performClick();
        Intent reply = nextIntent();
        assertEquals("20003", reply.getStringExtra("sId"));
        assertEquals("20107", reply.getStringExtra("commentId"));
        assertEquals(3, reply.getIntExtra("type", -1));

        click(box, R.id.message_like);
        Activity likes = next();
        // label is used instead of findText, since the walk up to the row must start at the
        // TextView itself.
        View liked = label(likes.findViewById(R.id.comment_recycler), "阿星");
        // Climbs until the parent is the RecyclerView, giving the item view that takes the long
        // click.
        while (!(liked.getParent() instanceof RecyclerView)) {
            liked = (View) liked.getParent();
        }
        liked.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
        settle(500);
        // Confirming deletes box entry 20603 and leaves the like list empty.
        assertNull(backend.store.find("box", "id", 20603));
        assertTrue(items((RecyclerView) likes.findViewById(R.id.comment_recycler)).isEmpty());
    }

    @Test
    public void actionsOnAStatusDeletedMeanwhileShowTheServersRefusal() throws Exception {
        Activity wall = wall();
        View row = row(list(wall, "mFriendWallAllFragment"), 20001);
        // The status is removed after its row is bound, so the screen still shows it while the
        // backend no longer has it.
        backend.store.table("statuses").remove(backend.store.find("statuses", "id", 20001));

        row.findViewById(R.id.id_friend_wall_talk_love_iv).performClick();
        settle(500);
        // The like is refused with a toast and the shown count stays at 1.
        assertEquals("这条动态已被删除", lastToast());
        assertEquals("1", ((TextView) row.findViewById(R.id.id_friend_wall_talk_love_tv)).getText().toString());
        menu(row, R.id.bt_favorites);
        // The favourite is refused too, and no favourite row is stored.
        assertFalse(mine("favorites", 1001, 20001));
        row.findViewById(R.id.id_friend_wall_talk_comment_ll).performClick();
        Activity write = next();
        typeAtEnd(write, "还在吗");
        click(write, R.id.yyt_title_right_image);
        assertEquals("这条动态已被删除", lastToast());
        // A comment on the deleted status is refused: the screen stays open and nothing is stored.
        assertFalse(write.isFinishing());
        assertTrue(backend.store.where("comments", c -> "还在吗".equals(c.getString("text"))).isEmpty());
    }

    @Test
    public void hotRanksByLikesAndEssenceKeepsTheLastYearOnly() throws Exception {
        JSONObject old = status(1002, "去年的旧动态");
        // 400 days back puts the status outside the last year.
        old.put("createAt", System.currentTimeMillis() - 400L * 86400000L);
        // Five likes make the old status lead the hot tab, though essence leaves it out for its
        // age.
        for (long uid : new long[]{1001, 1002, 1003, 50001, 50002}) {
            like(uid, "status", old.getLongValue("id"));
        }
        JSONObject fresh = status(1003, "刚发的动态");
        Activity wall = wall();
        assertEquals(old.getLongValue("id"), statuses(list(wall, "mFriendWallHotFragment")).get(0).getId());
        assertFalse(statuses(list(wall, "mFriendWallEssenceFragment")).stream().anyMatch(st -> st.getId() == old.getLongValue("id")));
        // Before any like, the fresh status is not in essence either.
        assertFalse(statuses(list(wall, "mFriendWallEssenceFragment")).stream().anyMatch(st -> st.getId() == fresh.getLongValue("id")));

        // One like on the fresh status; after the refresh it leads essence and the hot tab shows
        // its like count of 1.
        row(list(wall, "mFriendWallAllFragment"), fresh.getLongValue("id")).findViewById(R.id.id_friend_wall_talk_love_iv).performClick();
        settle(500);
        // pull to refresh
        Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(wall.findViewById(R.id.refresh_layout))).onRefresh();
        settle(1000);
        assertEquals(fresh.getLongValue("id"), statuses(list(wall, "mFriendWallEssenceFragment")).get(0).getId());
        assertEquals(1, statuses(list(wall, "mFriendWallHotFragment")).stream().filter(st -> st.getId() == fresh.getLongValue("id")).findFirst().get().getLikeCount());
    }

    // ---- helpers ----

    private Activity wall() throws Exception {
        // Opens the wall as the first test user.
        return wall("13800000001");
    }

    /** The friend wall, opened from the home title's right icon. */
    private Activity wall(String phone) throws Exception {
        loginAs(phone);
        Activity main = launch();
        // Settles before and after opening the wall, so the home screen and the wall tabs have
        // loaded.
        settle(800);
        click(main, R.id.yyt_title_right_image);
        Activity wall = next();
        settle(800);
        return wall;
    }

    private JSONObject status(long uid, String text) {
        // JSONObject(true) keeps key order; the fields match the ones the status tests read.
        JSONObject st = new JSONObject(true);
        // New ids come from the store, so seeded rows never clash with ids already present.
        st.put("id", backend.store.newId());
        st.put("uid", uid);
        // aid 1 is the value the All-tab count in the first test filters on.
        st.put("aid", 1);
        st.put("text", text);
        st.put("images", new JSONArray());
        st.put("createAt", System.currentTimeMillis());
        st.put("retweetedId", 0);
        st.put("top", false);
        backend.store.table("statuses").add(st);
        return st;
    }

    /** Types into a post or comment screen's editor, leaving the cursor at the end as typing does. */
    private static void typeAtEnd(Activity screen, String text) {
        android.widget.EditText et = (android.widget.EditText) screen.findViewById(R.id.id_release_status_et);
        // setText alone leaves the cursor where it was; the selection moves it to the end as
        // typing would.
        et.setText(text);
        et.setSelection(text.length());
    }

    private JSONObject comment(String type, long targetId, long uid, String text) {
        JSONObject c = new JSONObject(true);
        // Same shape as the store's comments: a top-level comment with replyTo 0 and not pinned.
        c.put("id", backend.store.newId());
        c.put("targetType", type);
        c.put("targetId", targetId);
        c.put("uid", uid);
        c.put("text", text);
        c.put("createAt", System.currentTimeMillis());
        c.put("replyTo", 0);
        c.put("top", false);
        backend.store.table("comments").add(c);
        return c;
    }

    private void like(long uid, String type, long id) {
        // A like row as the backend stores it: who, target type, target id and time.
        JSONObject l = new JSONObject(true);
        l.put("uid", uid);
        l.put("targetType", type);
        l.put("targetId", id);
        l.put("createAt", System.currentTimeMillis());
        backend.store.table("likes").add(l);
    }

    private void follow(long uid, long other) {
        // Follow rows carry only the two uids; follows() matches on exactly these fields.
        JSONObject f = new JSONObject();
        f.put("uid", uid);
        f.put("followUid", other);
        backend.store.table("follows").add(f);
    }

    private boolean mine(String table, long uid, long id) {
        // Matches on uid and targetId only and ignores targetType, so any row with that id in the
        // table counts.
        return !backend.store.where(table, f -> f.getLongValue("uid") == uid && f.getLongValue("targetId") == id).isEmpty();
    }

    /** The shown row of the status with this id, scrolled into view. */
    private static View row(RecyclerView list, long id) throws Exception {
        List<TalkStatusEntity> items = statuses(list);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == id) {
                // Scrolls and settles before asking for the holder; if the row is still not laid
                // out, findViewHolderForAdapterPosition returns null and the caller fails.
                list.scrollToPosition(i);
                settle(300);
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // An id missing from the adapter data fails the test here rather than returning null.
        throw new AssertionError("no status " + id);
    }

    /** The comment or liker list a detail page holds in this view field. */
    private static RecyclerView detailList(Activity detail, String field) throws Exception {
        // getDeclaredField looks only at the activity's own class; a field declared in a
        // superclass is not found.
        Field f = detail.getClass().getDeclaredField(field);
        f.setAccessible(true);
        // The field holds a container view; the list inside it has id rc_news_detail.
        return (RecyclerView) ((View) f.get(detail)).findViewById(R.id.rc_news_detail);
    }

    /** The bound row of the last comment with this id, scrolled into view. */
    private static View commentRow(RecyclerView list, long id) throws Exception {
        List<Comment> items = items(list);
        // Scans from the end, so a comment listed both in the hot group and among the latest gives
        // its last row; "more" rows are skipped even when their id matches.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (!items.get(i).isMoreFlag() && items.get(i).getId() == id) {
                list.scrollToPosition(i);
                settle(300);
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no comment " + id);
    }

    /** Taps a comment row and clicks one entry of the menu it opens. */
    private static void commentMenu(View row, int entry) throws Exception {
        // The menu opens from the row's status_detail_comment_ll area, not the whole row.
        tapShown(row.findViewById(R.id.status_detail_comment_ll));
        popupEntry(entry);
    }

    /** Opens a row's "more" menu and clicks one of its entries. */
    private static void menu(View row, int entry) throws Exception {
        // Row menus open from more_button; the same works for a detail page's decor view.
        tapShown(row.findViewById(R.id.more_button));
        popupEntry(entry);
    }

    private static void popupEntry(int entry) throws Exception {
        settle(300);
        // mPopupWindow is a static field read with a null target, so the menu is one popup shared
        // by every MenuPopuwindow.
        Field f = MenuPopuwindow.class.getDeclaredField("mPopupWindow");
        f.setAccessible(true);
        View item = ((PopupWindow) f.get(null)).getContentView().findViewById(entry);
        // A hidden entry fails the assert instead of being clicked, so tests also check which
        // entries a user may see.
        assertEquals(View.VISIBLE, item.getVisibility());
        item.performClick();
        // 600 ms lets the entry's request return before the store is checked.
        settle(600);
    }

    private boolean follows(long uid, long other) {
        return !backend.store.where("follows", f -> f.getLongValue("uid") == uid && f.getLongValue("followUid") == other).isEmpty();
    }

    /** The list of one wall tab, by the FriendsWallFragment field that holds the tab. */
    private static RecyclerView list(Activity wall, String field) throws Exception {
        // The wall's tabs live in the fragment placed in fl_main; each tab is one of its private
        // fields.
        Fragment container = ((FragmentActivity) wall).getSupportFragmentManager().findFragmentById(R.id.fl_main);
        Field f = container.getClass().getDeclaredField(field);
        f.setAccessible(true);
        // Each tab fragment's list has the same id.
        return (RecyclerView) ((Fragment) f.get(container)).getView().findViewById(R.id.fragment_friend_wall_all_recyclerview);
    }

    /** The fragment an activity holds in this field. */
    private static Fragment fragment(Activity activity, String field) throws Exception {
        Field f = activity.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (Fragment) f.get(activity);
    }

    /** The first RecyclerView in a fragment's view. */
    private static RecyclerView recycler(Fragment fragment) {
        // Returns null when the fragment's view holds no RecyclerView.
        return first(fragment.getView(), RecyclerView.class);
    }

    /**
     * Depth-first and pre-order: the view itself, then each child subtree in order; the first
     * match wins.
     */
    private static <T> T first(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T f = first(((ViewGroup) v).getChildAt(i), type);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<TalkStatusEntity> statuses(RecyclerView list) {
        // The cast is unchecked: the adapter must be a CommonSingleTypeAdapter, and its items
        // TalkStatusEntity.
        return ((CommonSingleTypeAdapter<TalkStatusEntity>) list.getAdapter()).getmDatas();
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> items(RecyclerView list) {
        // The caller picks T; a wrong type passes here and only fails when an item is used.
        return ((CommonSingleTypeAdapter<T>) list.getAdapter()).getmDatas();
    }

    /** The view with this id in the row (or item) that shows this text. */
    private static View row(View root, String text, int id) {
        // Fails with "no text" when nothing shown matches; otherwise climbs from the label until
        // an ancestor holds a view with that id.
        View v = label(root, text);
        assertNotNull("no text " + text, v);
        while (v.findViewById(id) == null) {
            // If no ancestor up to the root holds the id, the climb fails at the top with an
            // exception.
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    /** The shown TextView with this text itself (findText gives its clickable parent). */
    private static View label(View v, String text) {
        // Only shown TextViews whose text equals it exactly match; contentEquals also compares
        // styled text.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View f = label(((android.view.ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    private Intent nextIntent() {
        // Takes the next intent recorded by Robolectric, so each call consumes one start; the
        // assert fails when nothing was started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        return intent;
    }
}
