/*
 * Drives the app's my-page jobs under Robolectric and checks each step twice: on screen and in the
 * in-process backend's store tables, which tests also seed before acting. Most tests log in, open
 * screens through real clicks, and walk on with next() or nextForResult(). The forResult field
 * links the screen-chaining helpers: nextForResult() records the Intent that started a child
 * screen, and returnTo() later answers exactly that Intent, so a returnTo must follow the
 * nextForResult that opened its child. device() fills the static Albums provider with photo files
 * so the picture pickers have something to list. The unread counter is static and is cleared after
 * every test.
 */
package com.quaviro.funsclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.activity.FirstActivity;
import com.quaviro.funsclub.activity.MainActivity;
import com.quaviro.funsclub.activity.activity_myinfo.AccountManageActivity;
import com.quaviro.funsclub.activity.activity_myinfo.ClipImageActivity;
import com.quaviro.funsclub.activity.activity_myinfo.FollowOrFansActivity;
import com.quaviro.funsclub.activity.activity_myinfo.MyStatusActivity;
import com.quaviro.funsclub.activity.activity_myinfo.PersonInfoActivity;
import com.quaviro.funsclub.activity.activity_myinfo.PersonInfoSelectedPicActivity;
import com.quaviro.funsclub.activity.login.LoginActivity;
import com.quaviro.funsclub.editpic.entity.EditData;
import com.quaviro.funsclub.editpic.entity.EditModel;
import com.quaviro.funsclub.editpic.entity.LocalImageModel;
import com.quaviro.funsclub.editpic.entity.TaotuItem;
import com.quaviro.funsclub.editpic.entity.TemplateData;
import com.quaviro.funsclub.editpic.inface.OnApply;
import com.quaviro.funsclub.editpic.util.AddWaterMarkTemplateTask;
import com.quaviro.funsclub.editpic.util.ChangePhotoHelper;
import com.quaviro.funsclub.editpic.util.CreateOrChangeTextTemplateTask;
import com.quaviro.funsclub.editpic.view.CanvasView;
import com.quaviro.funsclub.entity.FileItem;
import com.quaviro.funsclub.fragment.mycollection.CollectionPicFragment;
import com.quaviro.funsclub.ui.wheel.WheelView;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclublib.utils.DesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The my page, profiles, settings, collection and account jobs, from the 我的 tab, against the stand-in backend;
 * and the screens and classes with no caller in the tree (the older clipper, editpic), started by hand.
 */
public class MineJobsTest extends AppTest {

    /**
     * The Intent taken from the started-activity queue by the latest nextForResult(). returnTo()
     * answers it as the request code carrier, so a second nextForResult() before returnTo()
     * overwrites it; cropAndUpload() sets it back by hand for exactly that reason.
     */
    private Intent forResult;

    /**
     * Runs after every test, including ones that never touch the badge.
     */
    @After
    public void noUnread() {
        // The count is a static field, so a value set by one test (the my-page test sets 3) would
        // otherwise still be there when the next test in the same class loader reads it.
        MessageService.NotificationTotalCount = 0;
    }

    /** Logs in as user 1001 and opens the 我的 tab of the main screen. */
    private Activity myPage() throws Exception {
        // Login happens before launch(), so the launched screen is the main screen and not a login
        // flow; the assertion below depends on that order.
        loginAs("13800000001");
        Activity main = launch();
        assertEquals(MainActivity.class, main.getClass());
        click(main, R.id.main_tab_mypage);
        // The tab switch posts its work; settling gives the my-page fragment time to load its
        // counts before callers read them.
        settle(500);
        return main;
    }

    private static String text(Activity a, int id) {
        // The id must name a TextView on that screen: a missing view fails with a
        // NullPointerException and any other view type with a ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The row of a shown list that holds this text. */
    private static View row(Activity a, String text) {
        // findText searches the whole decor view, so the text must be unique enough that its first
        // match is inside the intended list.
        View v = findText(a.getWindow().getDecorView(), text);
        assertNotNull("no row \"" + text + "\"", v);
        // Climbs from the matched text to the item view whose direct parent is the RecyclerView;
        // the text must sit inside a RecyclerView item, since the loop has no other stop.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static void tap(View v) throws Exception {
        v.performClick();
        // Gives work posted by the click handler time to run before the caller asserts on the
        // result.
        settle(500);
    }

    private static View shown(Activity a, String text) {
        // Returns null when the text is absent, which lets tests assert that a deleted item
        // disappeared.
        return findText(a.getWindow().getDecorView(), text);
    }

    /** The text of the dialog shown last, or null when it does not show it. */
    private static View inDialog(String text) {
        // Needs a dialog to have been shown during this test; otherwise getLatestDialog() gives
        // null and this call fails.
        return findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Taps a view of the popup window shown last. */
    private void tapPopup(int id) throws Exception {
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        // Guards against reading a popup from an earlier click that has since been dismissed.
        assertTrue(pop.isShowing());
        // The popup must be the one opened by the click just before; the latest popup is used, not
        // a search for the right one.
        tap(pop.getContentView().findViewById(id));
    }

    /** Opens the next screen the app started for a result. */
    private Activity nextForResult() throws Exception {
        // getNextStartedActivity() removes the Intent from the queue, so started() and next() will
        // not see this launch again.
        forResult = shadowOf(app).getNextStartedActivity();
        return start(forResult);
    }

    /** Hands the result a finished screen set back to the screen that started it. */
    private void returnTo(Activity parent, Activity child) throws Exception {
        assertTrue(child.isFinishing());
        // Delivers the child's own result code and Intent to the parent's onActivityResult, as the
        // system does when a child finishes.
        shadowOf(parent).receiveResult(forResult, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle(300);
    }

    /** Confirms the wheel dialog shown last. */
    private static void confirmDialog() throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        // Wheel dialogs differ in layout; one without this id is confirmed through its button text
        // instead.
        View ok = d.findViewById(R.id.confirm_sel);
        tap(ok != null ? ok : findText(d.getWindow().getDecorView(), "确定"));
    }

    /** The class the app started last, without opening it. */
    private String started() {
        // Consumes the next started Intent and reports only its class, for launches whose screens
        // are not worth opening; fails if nothing was started.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private JSONObject user(long uid) {
        // Reads the current row, so assertions see what the app wrote through the backend during
        // the test.
        return backend.store.find("users", "uid", uid);
    }

    private String count(String table, String key, long value) {
        // Returned as a String so it compares directly with the counts the app shows in TextViews.
        return String.valueOf(backend.store.where(table, x -> x.getLongValue(key) == value).size());
    }

    private boolean follows(long uid, long followUid) {
        // True when at least one follow row links these two uids in that direction.
        return !backend.store.where("follows", f -> f.getLongValue("uid") == uid && f.getLongValue("followUid") == followUid).isEmpty();
    }

    @Test
    public void myPageShowsCountsSignsInAndOpensMyProfile() throws Exception {
        // Set before the page opens, so the message badge binds to 3.
        MessageService.NotificationTotalCount = 3;
        Activity main = myPage();
        assertEquals(count("follows", "followUid", 1001), text(main, R.id.tx_myinfo_fans));
        assertEquals(count("follows", "uid", 1001), text(main, R.id.tx_myinfo_follow));
        assertEquals(count("statuses", "uid", 1001), text(main, R.id.tx_myinfo_status));
        // The badge shows the static counter as text.
        assertEquals("3", text(main, R.id.message_num));
        assertEquals("签到", text(main, R.id.tx_myinfo_sign_bt));

        // Signing in updates the button, the streak and the credit in place on the same screen.
        click(main, R.id.fm_myinfo_sign);
        assertEquals("签到成功", lastToast());
        assertEquals("已签到", text(main, R.id.tx_myinfo_sign_bt));
        assertEquals("1", text(main, R.id.tx_myinfo_sign));
        // Credit goes from 120 (the value the level test shows for a user who has not signed in)
        // to 125, so one sign-in adds 5, and the store holds the same total.
        assertEquals("125", text(main, R.id.tx_myinfo_prestige));
        assertEquals(125, user(1001).getIntValue("credit"));

        click(main, R.id.iv_message_layout);
        // Only the class of each launched screen is checked; these screens are not opened.
        assertEquals("com.quaviro.funsclub.activity.MessageActivity", started());
        click(main, R.id.iv_myinfo_videocache);
        assertEquals("com.quaviro.funsclub.activity.videodetail.offlinevideocache.VideoCachedFolderActivity", started());
        click(main, R.id.iv_myinfo_goninto);
        Activity profile = next();
        assertEquals(PersonInfoActivity.class, profile.getClass());
        assertEquals("小鹿", text(profile, R.id.nikeName));
    }

    @Test
    public void profileOfAFanFollowsUnfollowsReportsMessagesAndOpensTheirStars() throws Exception {
        Activity main = myPage();
        click(main, R.id.myinfo_fans_ll);
        Activity fans = next();
        // The avatar inside the fan's row opens that fan's profile.
        tap(row(fans, "糖糖").findViewById(R.id.head));
        Activity profile = next();
        assertEquals(PersonInfoActivity.class, profile.getClass());
        assertEquals("糖糖", text(profile, R.id.nikeName));
        assertEquals("1", text(profile, R.id.follow_num));
        assertEquals("0", text(profile, R.id.fans_num));

        click(profile, R.id.follow_btn);
        assertEquals("关注成功!", lastToast());
        // The follow is written to the store, from the logged-in user 1001 to the fan 50001.
        assertTrue(follows(1001, 50001));
        assertEquals(View.GONE, profile.findViewById(R.id.follow_btn).getVisibility());
        // The main screen, still under the profile, shows the new follow count without being
        // reopened.
        assertEquals(count("follows", "uid", 1001), text(main, R.id.tx_myinfo_follow));

        click(profile, R.id.more_icon);
        // Unfollowing is reached through the overflow popup, not the follow button, which is
        // hidden while following.
        tapPopup(R.id.cancel_follow);
        assertEquals("取消关注成功!", lastToast());
        assertFalse(follows(1001, 50001));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.follow_btn).getVisibility());

        click(profile, R.id.more_icon);
        tapPopup(R.id.bt_report);
        assertEquals("com.quaviro.funsclub.activity.ReportFansActivity", started());

        click(profile, R.id.send_message);
        assertEquals("com.quaviro.funsclub.activity.activity_letter.ChatNewActivity", started());

        RecyclerView grid = (RecyclerView) profile.findViewById(R.id.personinfo_recycler_view);
        // Scrolling to the last position makes the RecyclerView bind the star items at the end of
        // the profile list, which are not laid out until they are on screen.
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        settle(300);
        assertNotNull(findText(profile.getWindow().getDecorView(), "周晴"));
        tap(row(profile, "林一").findViewById(R.id.iv_persion_info_item));
        assertEquals("com.quaviro.funsclub.activity.ArtistInfoActivity", started());
    }

    @Test
    public void editMyProfileNameSignatureGenderBirthdayRegionTagsAndStars() throws Exception {
        Activity main = myPage();
        click(main, R.id.iv_myinfo_goninto);
        Activity profile = next();

        click(profile, R.id.nick_name_layout);
        Activity edit = nextForResult();
        // Saving writes the new name to the store at once; the store is checked before the result
        // is handed back.
        type(edit, R.id.et_name, "小鹿鹿");
        click(edit, R.id.yyt_title_right_image);
        assertEquals("小鹿鹿", user(1001).getString("nickName"));
        // After the result arrives, both the profile and the my-page header show the new name.
        returnTo(profile, edit);
        assertEquals("小鹿鹿", text(profile, R.id.nick_name));
        assertEquals("小鹿鹿", text(main, R.id.tv_personinfo_name));

        click(profile, R.id.sign_layout);
        edit = nextForResult();
        type(edit, R.id.et_name, "只追林一");
        click(edit, R.id.yyt_title_right_image);
        assertEquals("只追林一", user(1001).getString("description"));
        returnTo(profile, edit);
        assertEquals("只追林一", text(profile, R.id.sign));

        click(profile, R.id.sex_layout);
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.search_type_wheelview)).setCurrentItem(0);
        confirmDialog();
        assertEquals("Boy", user(1001).getString("gender"));
        assertEquals("男", text(profile, R.id.sex));

        click(profile, R.id.birthday_layout);
        // The birthday wheel is confirmed at its default, so the test checks only that the shown
        // date and the stored one match, not a fixed date.
        confirmDialog();
        assertEquals(text(profile, R.id.birthday), user(1001).getString("birthday"));

        click(profile, R.id.address_layout);
        confirmDialog();
        // The region is stored as separate province and city fields and shown joined by one space.
        assertEquals(text(profile, R.id.address), user(1001).getString("province") + " " + user(1001).getString("city"));

        click(profile, R.id.tag_layout);
        Activity tags = nextForResult();
        // An offered tag is picked by its text; a second one is typed and added with the add
        // button.
        click(tags, "追星");
        type(tags, R.id.et_label, "跳舞");
        click(tags, R.id.iv_selected_add);
        click(tags, R.id.yyt_title_right_image);
        // Tags are stored as a JSON array string in the order they were chosen.
        assertEquals("[\"追星\",\"跳舞\"]", user(1001).getString("tags"));
        returnTo(profile, tags);
        assertNotNull(findText(profile.getWindow().getDecorView(), "跳舞"));

        click(profile, R.id.change_star);
        Activity stars = nextForResult();
        assertNotNull(findText(stars.getWindow().getDecorView(), "Kim Ha"));
        // Choosing the only-me option stores lookLimit 2.
        click(stars, R.id.ll_only_me);
        assertEquals("修改权限成功!", lastToast());
        assertEquals(2, user(1001).getIntValue("lookLimit"));
    }

    @Test
    public void followAndFansListsWithFollowButtonsAndMyStatuses() throws Exception {
        Activity main = myPage();
        click(main, R.id.myinfo_follow_ll);
        Activity follow = next();
        assertEquals(FollowOrFansActivity.class, follow.getClass());
        // In the follow list, the follow button of a user already followed is hidden.
        assertEquals(View.GONE, row(follow, "阿星").findViewById(R.id.btn_attention).getVisibility());
        follow.finish();

        click(main, R.id.myinfo_fans_ll);
        Activity fans = next();
        View row = row(fans, "橙子");
        // Following from a fan row writes the follow and swaps the row to its already-followed
        // button.
        tap(row.findViewById(R.id.btn_attention));
        assertEquals("成功关注", lastToast());
        assertTrue(follows(1001, 50002));
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_attention_already).getVisibility());
        fans.finish();

        click(main, R.id.myinfo_status_ll);
        Activity statuses = next();
        assertEquals(MyStatusActivity.class, statuses.getClass());
        assertNotNull(findText(statuses.getWindow().getDecorView(), "今天的舞台太棒了"));
    }

    private int favorites(String type) {
        // Counts only the logged-in user's favourites of the given target type.
        return backend.store.where("favorites", f -> f.getLongValue("uid") == 1001 && type.equals(f.getString("targetType"))).size();
    }

    @Test
    public void myCollectionListsPicturesVideosStatusesAndDeletesOneThenAll() throws Exception {
        Activity main = myPage();
        click(main, R.id.iv_myinfo_collection);
        Activity coll = next();
        // a picture's title shows when it has a description (机场街拍 has none)
        assertNull(shown(coll, "机场街拍"));
        assertNotNull(shown(coll, "后台合照"));
        assertNotNull(shown(coll, "彩排花絮"));
        assertNotNull(shown(coll, "排队等签名中"));
        // a video favourited from its chart (新歌MV) opens as a chart video, one from an album by its id
        tap(row(coll, "新歌MV").findViewById(R.id.iv_vedio_image));
        Intent chartVideo = shadowOf(app).getNextStartedActivity();
        assertEquals(1, chartVideo.getIntExtra("hitTag", 0));
        assertEquals(1, chartVideo.getIntExtra("collection", 0));
        tap(row(coll, "彩排花絮").findViewById(R.id.iv_vedio_image));
        assertEquals(50203, shadowOf(app).getNextStartedActivity().getLongExtra("imageId", 0));
        View pics = null;
        // Picks the view of the picture-collection fragment; if several were attached the last one
        // wins, and if none is, later lookups on pics fail.
        for (Fragment f : ((FragmentActivity) coll).getSupportFragmentManager().getFragments()) {
            pics = f instanceof CollectionPicFragment ? f.getView() : pics;
        }

        // The title button switches the collection into edit mode, where items can be selected.
        click(coll, R.id.yyt_title_right_image);
        tap(row(coll, "后台合照").findViewById(R.id.iv_pic_image));
        // In edit mode this bottom button removes the selection, as the toast and the store count
        // show.
        tap(pics.findViewById(R.id.ll_pic_download_all));
        assertEquals("删除成功!", lastToast());
        // Two picture favourites go down to one, and the list adapter shrinks to one item to
        // match.
        assertEquals(1, favorites("image"));
        assertNull(shown(coll, "后台合照"));
        assertEquals(1, ((RecyclerView) pics.findViewById(R.id.rv_collection_pic)).getAdapter().getItemCount());

        click(coll, R.id.yyt_title_right_image);
        // Select-all followed by the same button removes every picture favourite but leaves the
        // video favourite.
        tap(pics.findViewById(R.id.iv_pic_select_all));
        tap(pics.findViewById(R.id.ll_pic_download_all));
        assertEquals(0, favorites("image"));
        assertEquals(1, favorites("video"));
        assertNotNull(shown(coll, "你还没有收藏的图片"));
    }

    @Test
    public void myLevelRankingAndRules() throws Exception {
        Activity main = myPage();
        click(main, R.id.iv_myinfo_level);
        Activity grades = next();
        List<JSONObject> users = new ArrayList<>(backend.store.table("users"));
        // Users sorted by credit, highest first; the user's rank is its index plus one, so with
        // ties the store's order decides the rank.
        users.sort((x, y) -> y.getIntValue("credit") - x.getIntValue("credit"));
        assertEquals("120", text(grades, R.id.tv_my_grades_popularity));
        assertEquals(String.valueOf(users.indexOf(user(1001)) + 1), text(grades, R.id.tv_my_grades_ranking));
        // A credit of 120 falls between levels 3 and 4.
        assertEquals("3", text(grades, R.id.tv_my_level_left));
        assertEquals("4", text(grades, R.id.tv_my_level_right));
        // The top-ranked user's name shows on the ranking screen.
        assertNotNull(shown(grades, users.get(0).getString("nickName")));

        click(grades, R.id.yyt_title_right_text);
        assertEquals("com.quaviro.funsclub.activity.activity_myinfo.RankRuleActivity", started());
    }

    @Test
    public void settingsCacheUpdateCheckPushSwitchesAboutFeedbackAndLogout() throws Exception {
        Activity main = myPage();
        click(main, R.id.iv_myinfo_setting);
        Activity settings = next();

        click(settings, R.id.clean_lru);
        assertEquals("清除缓存成功", lastToast());
        // After clearing, the cache size reads 0KB.
        assertEquals("0KB", text(settings, R.id.tv_clean_cache));

        click(settings, R.id.rl_checkupdate);
        // With no rows in appVersions the check reports that the app is up to date.
        assertNotNull(inDialog("已经是最新版本!"));
        JSONObject version = new JSONObject();
        version.put("newVersion", "1.1");
        version.put("message", "新增了视频缓存");
        // Adding a version row makes the next check show that row's message in the dialog.
        backend.store.table("appVersions").add(version);
        click(settings, R.id.rl_checkupdate);
        assertNotNull(inDialog("新增了视频缓存"));
        ShadowDialog.getLatestDialog().dismiss();

        click(settings, R.id.rl_message);
        Activity push = next();
        assertTrue(((android.widget.CheckBox) push.findViewById(R.id.cb_message_like)).isChecked());
        click(push, R.id.cb_message_like);
        // The push switch starts checked and one click stores allow_like as the string 0.
        assertEquals("0", backend.store.find("pushSettings", "uid", 1001).getString("allow_like"));
        push.finish();

        click(settings, R.id.rl_about);
        Activity about = next();
        click(about, R.id.tv_version_statement);
        assertEquals("com.quaviro.funsclub.activity.activity_myinfo.VersionStatementActivity", started());
        about.finish();

        click(settings, R.id.rl_help_repte);
        Activity help = next();
        type(help, R.id.id_release_status_et, "希望可以下载高清图");
        type(help, R.id.et_user_mail_address, "fan@example.com");
        click(help, R.id.yyt_title_right_image);
        assertEquals("反馈成功,谢谢!", lastToast());
        // The feedback is stored under the user's uid with the typed content.
        assertEquals("希望可以下载高清图", backend.store.find("feedbacks", "uid", 1001).getString("content"));

        click(settings, R.id.bt_loginout);
        // Logging out stores -1 as the token, starts the first screen and finishes the main
        // screen.
        assertEquals("-1", LoginUtils.getInstance().getSSoTk());
        assertEquals(FirstActivity.class.getName(), started());
        assertTrue(main.isFinishing());
    }

    @Test
    public void accountsAddThroughLoginSwitchAndQuitOne() throws Exception {
        Activity main = myPage();
        // Saves the current session into the managed-account list before the account screen opens,
        // so that screen lists this user.
        LoginUtils.getInstance().saveAccountManage(LoginUtils.getInstance().getSSoTk(), LoginUtils.getInstance().getLoginUserContent());
        // Kept so the test can check that switching back restores this exact token.
        String firstToken = LoginUtils.getInstance().getSSoTk();
        click(main, R.id.iv_myinfo_setting);
        Activity settings = next();
        click(settings, R.id.rl_account_manage);
        Activity accounts = next();
        assertNotNull(shown(accounts, "小鹿"));

        click(accounts, R.id.id_add_account_bt);
        Activity login = next();
        assertEquals(LoginActivity.class, login.getClass());
        type(login, R.id.phone_edit, "13800000003");
        type(login, R.id.pass_edit, "secret3");
        click(login, R.id.login_btn);
        assertEquals(MainActivity.class.getName(), started());
        // Logging in from add-account makes user 1003 current and returns to the main screen.
        assertEquals(1003, LoginUtils.getInstance().getLoginUserId());

        // Opened directly, since the login flow ended on the main screen rather than the account
        // list.
        accounts = start(new Intent(app, AccountManageActivity.class));
        assertNotNull(shown(accounts, "管理员"));
        // Tapping the first user's row switches back to that user with its saved token.
        tap(row(accounts, "小鹿"));
        assertEquals(1001, LoginUtils.getInstance().getLoginUserId());
        assertEquals(firstToken, LoginUtils.getInstance().getSSoTk());
        assertEquals(MainActivity.class.getName(), started());

        accounts = start(new Intent(app, AccountManageActivity.class));
        click(accounts, R.id.id_quit_account_bt);
        // Quitting asks for confirmation; after it, user 1003 is current and the first user is
        // gone from the list.
        tap(inDialog("确定"));
        assertEquals(1003, LoginUtils.getInstance().getLoginUserId());
        accounts = start(new Intent(app, AccountManageActivity.class));
        assertNull(shown(accounts, "小鹿"));
    }

    @Test
    public void changePasswordThenLogInWithTheNewOne() throws Exception {
        Activity main = myPage();
        click(main, R.id.iv_myinfo_setting);
        // The session must be saved into the account list for the account screen, which leads to
        // the password change, to have an account.
        LoginUtils.getInstance().saveAccountManage(LoginUtils.getInstance().getSSoTk(), LoginUtils.getInstance().getLoginUserContent());
        Activity settings = next();
        click(settings, R.id.rl_account_manage);
        Activity accounts = next();
        click(accounts, R.id.id_update_account_passage_bt);
        Activity change = next();
        type(change, R.id.password_old_et, "secret1");
        type(change, R.id.password_new_et, "newpass1");
        type(change, R.id.password_confirm_et, "newpass1");
        click(change, R.id.update_password_btn);
        assertEquals("修改成功", lastToast());
        // A successful change ends the session with token -1 and starts the first screen.
        assertEquals("-1", LoginUtils.getInstance().getSSoTk());

        Intent first = shadowOf(app).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), first.getComponent().getClassName());
        // The first screen's Intent carries the account; the test passes that extra to the login
        // screen itself, which prefills the phone from it.
        Activity login = start(new Intent(app, LoginActivity.class).putExtra("accountValue", first.getStringExtra("accountValue")));
        assertEquals("13800000001", text(login, R.id.phone_edit));
        type(login, R.id.pass_edit, "secret1");
        click(login, R.id.login_btn);
        // The old password is refused after the change; the new one logs in as the same user.
        assertEquals("用户名或密码错误", lastToast());
        type(login, R.id.pass_edit, "newpass1");
        click(login, R.id.login_btn);
        assertEquals(MainActivity.class.getName(), started());
        assertEquals(1001, LoginUtils.getInstance().getLoginUserId());
    }

    /** A photo file on the device. */
    private static File photo(String path) throws Exception {
        // Places the file under the external storage root at the given relative path.
        return png(new File(Environment.getExternalStorageDirectory(), path));
    }

    private static File png(File f) throws Exception {
        // Creates missing parent folders so a nested album path can be written.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Each file is a blank 64 by 64 PNG; the content does not matter, only that a real
            // image file exists.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** A device with a memory card, camera and storage permissions, and these photos in its albums. */
    private void device(String... photos) throws Exception {
        // Storage mounted and camera and read permissions granted, so the pickers take their
        // normal path rather than a refusal.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Replaces the static list, so photos from an earlier call are not kept; with no arguments
        // it is empty.
        Albums.photos = new File[photos.length];
        for (int i = 0; i < photos.length; i++) {
            Albums.photos[i] = photo(photos[i]);
        }
        // Registered under the media authority, which the MediaStore content URIs use, so the
        // app's image queries reach Albums.
        Robolectric.buildContentProvider(Albums.class).create("media");
    }

    /** Stands in for the device's media store (MediaStore images): it lists the photo files given to device(). */
    public static class Albums extends ContentProvider {
        /**
         * Static, because the provider instance is created by Robolectric while tests set the
         * files from outside.
         */
        static File[] photos = {};
        static String scanned;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query, whatever its URI, projection, selection or sort, returns all given
            // files with path, name and size columns.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE});
            for (File f : photos) {
                c.addRow(new Object[]{f.getAbsolutePath(), f.getName(), f.length()});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /** MediaStore.scanFile (here: a camera output file handed to the camera app): records the file. */
        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            // Remembered so the camera test can create the photo at the path the app registered,
            // mimicking a camera that saved there.
            scanned = arg;
            android.os.Bundle out = new android.os.Bundle();
            // Hands back a fixed image content URI under the key out.
            out.putParcelable("out", MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1").build());
            return out;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static List<?> gridItems(Activity picker) {
        // The picker grid's adapter holds its items in a list; the cast ties this helper to that
        // adapter type.
        return ((com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter<?>) ((RecyclerView) picker.findViewById(R.id.select_pic_rv)).getAdapter()).getmDatas();
    }

    /** The picker's pick goes to the clipper, which crops it; the crop goes back to the profile, which uploads it. */
    private void cropAndUpload(Activity profile, Intent toClip, Activity clip, Intent toPicker, Activity picker) throws Exception {
        // The picker must already be finished: its pick is then passed to the clipper under the
        // Intent that opened the picker.
        assertTrue(picker.isFinishing());
        shadowOf(clip).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle(500);
        // Confirming in the clipper crops and finishes it.
        click(clip, R.id.yyt_title_right_image);
        // forResult still holds the picker's Intent, so it is set back to the clipper's Intent
        // before the crop is returned to the profile.
        forResult = toClip;
        returnTo(profile, clip);
        // Gives the profile's upload time to finish before the success toast is read.
        settle(1000);
        assertEquals("修改成功", lastToast());
    }

    @Test
    public void changeAvatarFromAnAlbumAndBackgroundFromTheCamera() throws Exception {
        device("DCIM/Camera/stage.png", "Pictures/fans/poster.png");
        Activity main = myPage();
        click(main, R.id.iv_myinfo_goninto);
        Activity profile = next();

        click(profile, R.id.head_icon);
        tapPopup(R.id.btn_change_pic);
        // The clipper opens the picker as soon as it starts, so two screens are pending at once
        // and the clipper's Intent is saved before the next call overwrites forResult.
        Activity clip = nextForResult();
        Intent toClip = forResult;
        Activity picker = nextForResult();
        // Two photos on the device give two grid items here.
        assertEquals(2, gridItems(picker).size());
        click(picker, R.id.yyt_title_mid_layout);
        ListView dirs = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.id_list_dir);
        assertEquals(2, dirs.getAdapter().getCount());
        // Folder entry 1 is the one holding the second photo; the title then shows its folder
        // name.
        dirs.performItemClick(dirs.getAdapter().getView(1, null, dirs), 1, 1);
        settle(300);
        assertEquals("/fans", text(picker, R.id.yyt_title_middcontent));
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.select_pic_rv);
        // Child 0 is the camera tile, as the background step shows, so child 1 is a photo.
        tap(grid.getChildAt(1));
        cropAndUpload(profile, toClip, clip, forResult, picker);
        // The stored avatar URL points into the backend's upload path.
        assertTrue(user(1001).getString("largeAvatar").startsWith(backend.base() + "/upload/"));

        click(profile, R.id.persion_bg_image);
        tapPopup(R.id.btn_change_pic);
        clip = nextForResult();
        toClip = forResult;
        picker = nextForResult();
        Intent toPicker = forResult;
        tap(((RecyclerView) picker.findViewById(R.id.select_pic_rv)).getChildAt(0));
        Intent camera = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes the photo at the path the app registered through the provider, since no camera
        // app runs.
        png(new File(Albums.scanned));
        // The camera result carries an empty Intent, so the picker must use the path it recorded
        // before launching the camera.
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, new Intent());
        settle(300);
        cropAndUpload(profile, toClip, clip, toPicker, picker);
        assertTrue(user(1001).getString("bgImage").startsWith(backend.base() + "/upload/"));
    }

    @Test
    public void olderClipperWithItsFolderPickerStartedByHand() throws Exception {
        device("DCIM/Camera/stage.png", "Pictures/fans/poster.png", "Pictures/fans/poster2.png");
        loginAs("13800000001");
        String stage = Albums.photos[0].getAbsolutePath();
        Activity clip = start(new Intent(app, ClipImageActivity.class).putExtra("path", stage));
        Intent toPicker = shadowOf(app).getNextStartedActivity();
        // The clipper starts the picker itself; the test adds the updatehead extra before opening
        // it.
        Activity picker = start(toPicker.putExtra("updatehead", "1"));
        settle(500);
        GridView grid = (GridView) picker.findViewById(R.id.gd_personinfo_selectpic);
        assertEquals(2, grid.getAdapter().getCount());
        click(picker, R.id.yyt_title_middcontent);
        ListView dirs = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popwindow_listview);
        assertEquals(2, dirs.getAdapter().getCount());
        // Picking folder 1 switches the grid, which grows from 2 to 3 items.
        dirs.performItemClick(null, 1, 1);
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        // The pick returned to the clipper is a file in the chosen folder.
        assertEquals(Albums.photos[1].getParent(), new File(shadowOf(picker).getResultIntent().getData().getPath()).getParent());

        click(clip, R.id.sure);
        // the clipped picture is handed back once its file is written
        until(clip::isFinishing);
        // The result points to a written, non-empty file.
        assertTrue(new File(shadowOf(clip).getResultIntent().getData().getPath()).length() > 0);
    }

    @Test
    public void picturePickerOnADeviceWithoutPicturesShowsOnlyTheCamera() throws Exception {
        device();
        loginAs("13800000001");
        Activity picker = start(new Intent(app, PersonInfoSelectedPicActivity.class).putExtra("updatehead", "1"));
        settle(500);
        GridView grid = (GridView) picker.findViewById(R.id.gd_personinfo_selectpic);
        // no folder to show: the camera tile alone
        assertEquals(1, grid.getAdapter().getCount());
        assertFalse(picker.isFinishing());
        // a photo taken with the camera is handed back
        grid.performItemClick(null, 0, 0);
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A null data Intent makes the picker fall back on its own recorded file path, which ends
        // in .jpg.
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(picker.isFinishing());
        assertTrue(shadowOf(picker).getResultIntent().getData().getPath().endsWith(".jpg"));
    }

    @Test
    public void profileRebuiltAfterARotationStillShowsTheUsersInfoAndStatuses() throws Exception {
        loginAs("13800000001");
        // The profile is built for another user, uid 1002, passed as a long extra.
        ActivityController<PersonInfoActivity> profile = Robolectric.buildActivity(PersonInfoActivity.class,
                new Intent(app, PersonInfoActivity.class).putExtra("uid", 1002L)).setup();
        settle(800);
        // Recreating destroys and rebuilds the screen as a rotation does; the checks run on the
        // rebuilt instance.
        profile.recreate();
        settle(800);
        assertEquals("1002", text(profile.get(), R.id.user_id));
        // Reads the private field by name to reach the status fragment of the rebuilt screen;
        // renaming the field breaks this lookup.
        Field status = PersonInfoActivity.class.getDeclaredField("statusFragment");
        status.setAccessible(true);
        View timeline = ((Fragment) status.get(profile.get())).getView();
        assertNotNull(findText(timeline, "周末一起去看演唱会吗"));
    }

    /** Runs the main looper until the condition holds (or fails after 5 s). */
    private static void until(BooleanSupplier done) throws Exception {
        // Checks before each step, for at most 100 steps of 50 ms each, so 5000 ms in all.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            settle(50);
        }
        // Fails the test if the condition still does not hold after the last step.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void editPicLaysABadgeAndATextOverAPhotoStartedByHand() throws Exception {
        TemplateData templates = TemplateData.instance();
        // One flag per asynchronous setup; an array, because the lambdas can only write into an
        // effectively final object.
        boolean[] ready = new boolean[2];
        templates.enqueueListener(() -> ready[0] = true);
        // Template loading is asynchronous; the listener is registered first so its completion is
        // not missed.
        templates.startInit();
        until(() -> ready[0]);
        TaotuItem kuaitie = templates.getTaotuList().get(0);
        assertEquals("kuaitie/badge.png", kuaitie.getList().get(0).getPath());

        FileItem photo = new FileItem();
        photo.setTruePath(photo("DCIM/Camera/stage.png").getAbsolutePath());
        ArrayList<FileItem> selected = new ArrayList<>();
        selected.add(photo);
        // The edit model is built from this selected photo list, so it is set before
        // initEditDataList().
        LocalImageModel.getInstance().setSelectList(selected);
        EditModel.getInstance().initEditDataList();
        ChangePhotoHelper.getInstance().enqueueListener(index -> ready[1] = true);
        // Sizing the canvas at 320 by 480 prepares the current edit data and calls the listener
        // when done.
        ChangePhotoHelper.getInstance().initCanvasSize(320, 480, 0);
        until(() -> ready[1]);
        EditData edit = EditModel.getInstance().getCurEditData();
        // A bare Activity serves only as the context for the canvas view and the text task.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CanvasView canvas = new CanvasView(host);
        canvas.init(edit);

        int[] applied = {-1};
        // A success records the action and an error its negation, so an error never equals the
        // positive value being waited for and the wait fails after 5 s.
        OnApply onApply = new OnApply() {
            @Override
            public void onApplyComplete(int action) {
                applied[0] = action;
            }

            @Override
            public void onApplyErr(int action) {
                applied[0] = -action;
            }
        };
        // The watermark task reads the image path from this static field, so it is set before
        // execute().
        EditModel.imgPath = kuaitie.getList().get(0).getPath();
        new AddWaterMarkTemplateTask(onApply).execute();
        until(() -> applied[0] == OnApply.ADD_TEMPLATE);
        new CreateOrChangeTextTemplateTask(host, "林一加油", onApply).execute();
        until(() -> applied[0] == OnApply.CREATE_TEXT);
        // The badge and the text leave two layers.
        assertEquals(2, edit.getLayerDataList().size());

        canvas.layout(0, 0, 320, 480);
        canvas.draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
        int shown = 0;
        // Counts fully opaque pixels of the canvas bitmap after drawing.
        for (int x = 0; x < canvas.bitmap.getWidth(); x++) {
            for (int y = 0; y < canvas.bitmap.getHeight(); y++) {
                shown += Color.alpha(canvas.bitmap.getPixel(x, y)) == 255 ? 1 : 0;
            }
        }
        // At least 48 times 48, which is 2304 pixels, must be opaque for the layers to count as
        // drawn.
        assertTrue(shown >= 48 * 48);
    }

    private void signedIn(long daysAgo) {
        JSONObject sign = new JSONObject();
        sign.put("uid", 1001);
        // Dates are days ago from now, in 86400000 ms steps with long arithmetic, written as
        // yyyy-MM-dd in the default time zone, so 1 gives yesterday.
        sign.put("date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - daysAgo * 86400000L)));
        backend.store.table("signs").add(sign);
    }

    @Test
    public void signInContinuesAStreakAndIsSentOncePerDay() throws Exception {
        // Sign-ins two days ago and yesterday make a streak of 2 that today's sign-in extends.
        signedIn(2);
        signedIn(1);
        Activity main = myPage();
        assertEquals("签到", text(main, R.id.tx_myinfo_sign_bt));
        assertEquals("2", text(main, R.id.tx_myinfo_sign));
        click(main, R.id.fm_myinfo_sign);
        assertEquals("3", text(main, R.id.tx_myinfo_sign));
        // A second tap on the same day adds nothing: the table keeps two seeded rows plus one, and
        // credit rises once from 120 to 125.
        click(main, R.id.fm_myinfo_sign);
        assertEquals(3, backend.store.table("signs").size());
        assertEquals(125, user(1001).getIntValue("credit"));
    }

    @Test
    public void profileEditsRefuseAnEmptyNicknameARepeatedTagAndASixth() throws Exception {
        Activity main = myPage();
        click(main, R.id.iv_myinfo_goninto);
        Activity profile = next();
        click(profile, R.id.nick_name_layout);
        Activity edit = nextForResult();
        // A name of only spaces is refused like an empty one, and the screen stays open.
        type(edit, R.id.et_name, "  ");
        click(edit, R.id.yyt_title_right_image);
        assertEquals("你还没有输入昵称哦!", lastToast());
        assertEquals("小鹿", user(1001).getString("nickName"));
        assertFalse(edit.isFinishing());
        edit.finish();

        click(profile, R.id.tag_layout);
        Activity tags = nextForResult();
        // Five tags fill the limit.
        for (String tag : new String[]{"追星", "摄影", "旅行", "跳舞", "唱歌"}) {
            type(tags, R.id.et_label, tag);
            click(tags, R.id.iv_selected_add);
        }
        // Choosing a tag already added is refused with a toast.
        tap(findText(tags.findViewById(R.id.flowlayout_show), "追星"));
        assertEquals("请不要添加重复的标签", lastToast());
        type(tags, R.id.et_label, "滑板");
        // A sixth tag is refused too; only the five typed, in order, are stored.
        click(tags, R.id.iv_selected_add);
        assertEquals("最多添加五个标签!", lastToast());
        click(tags, R.id.yyt_title_right_image);
        assertEquals("[\"追星\",\"摄影\",\"旅行\",\"跳舞\",\"唱歌\"]", user(1001).getString("tags"));
    }

    @Test
    public void passwordChangeRefusesMismatchedAndWrongPasswords() throws Exception {
        Activity main = myPage();
        String token = LoginUtils.getInstance().getSSoTk();
        LoginUtils.getInstance().saveAccountManage(token, LoginUtils.getInstance().getLoginUserContent());
        click(main, R.id.iv_myinfo_setting);
        click(next(), R.id.rl_account_manage);
        click(next(), R.id.id_update_account_passage_bt);
        Activity change = next();
        type(change, R.id.password_old_et, "secret1");
        type(change, R.id.password_new_et, "newpass1");
        type(change, R.id.password_confirm_et, "newpass2");
        // A confirmation that differs from the new password is refused with the app's own string.
        click(change, R.id.update_password_btn);
        assertEquals(change.getString(R.string.update_password_not_consistent), lastToast());

        // The new-password field keeps its earlier value; only the old password and the
        // confirmation are retyped.
        type(change, R.id.password_old_et, "secret9");
        type(change, R.id.password_confirm_et, "newpass1");
        click(change, R.id.update_password_btn);
        assertEquals("原密码错误", lastToast());
        assertEquals(token, LoginUtils.getInstance().getSSoTk());
        // The store keeps the password in the same DesUtil form, so an unchanged password compares
        // equal to the encrypted original.
        assertEquals(DesUtil.encrypt("secret1"), user(1001).getString("password"));
    }
}
