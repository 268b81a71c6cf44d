/*
 * Drives the account screens the way a user does, through AppTest's helpers. Each test starts the
 * app from its launcher intent or from a seeded login, types and clicks, and lets settle run the
 * looper while requests finish. It then checks the next started activity, the latest toast,
 * LoginUtils state or rows in the backend's store. A screen is built only when next() or start()
 * takes an intent, so navigation is read from the started-activity queue in order.
 */
package com.quaviro.funsclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.quaviro.funsclub.activity.ChooseStarActivity;
import com.quaviro.funsclub.activity.FirstActivity;
import com.quaviro.funsclub.activity.WebActivity;
import com.quaviro.funsclub.activity.GuideNewersActivity;
import com.quaviro.funsclub.activity.MainActivity;
import com.quaviro.funsclub.activity.login.LoginActivity;
import com.quaviro.funsclub.utils.LoginUtils;

import org.junit.Test;

/** The start and the account jobs, from the launcher, against the stand-in backend. */
public class AccountJobsTest extends AppTest {

    @Test
    public void firstStartShowsTheGuideOnceThenLogin() throws Exception {
        // With no guide flag saved, the launcher routes to the guide, and skipping it leads to
        // login.
        Activity guide = launch();
        assertEquals(GuideNewersActivity.class, guide.getClass());
        click(guide, "跳过");
        assertEquals(LoginActivity.class, next().getClass());

        // A second launch in the same test goes straight to login, so the guide shows only on the
        // first start.
        assertEquals(LoginActivity.class, launch().getClass());
    }

    @Test
    public void loginWithAStarLandsOnMain() throws Exception {
        logIn(openLogin(), "13800000001", "secret1");
        assertEquals(MainActivity.class, next().getClass());
        // These are the app's stored values for this account after its own login: star id 1 is the
        // first subscribed star, and 2 is the number of subscriptions.
        assertEquals(1, LoginUtils.getInstance().getStarId());
        assertEquals(2, LoginUtils.getStarNum());
    }

    @Test
    public void loginWithoutAStarOpensIdolPicking() throws Exception {
        // The account name here is a nickname, not a phone number. This account has no
        // subscription, so login routes to the picker, yet it still counts as logged in.
        logIn(openLogin(), "阿星", "secret2");
        assertEquals(ChooseStarActivity.class, next().getClass());
        assertTrue(LoginUtils.getInstance().isLogined());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        Activity login = openLogin();
        logIn(login, "13800000001", "wrong1");
        assertEquals("用户名或密码错误", lastToast());
        assertFalse(LoginUtils.getInstance().isLogined());
        assertEquals(null, shadowOfApp().getNextStartedActivity());
    }

    @Test
    public void loginButtonStaysOffUnderFourCharacters() throws Exception {
        Activity login = openLogin();
        type(login, R.id.phone_edit, "13800000001");
        // Three password characters leave the button off and the fourth turns it on. Clearing the
        // phone turns it off again, so both fields gate it.
        type(login, R.id.pass_edit, "abc");
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
        type(login, R.id.pass_edit, "abcd");
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());
        type(login, R.id.phone_edit, "");
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
    }

    private String smsCode(String phone, String type) {
        // The backend keeps each sent code under "phone:type", for example "13912345678:register".
        // Null means no code was sent for that pair.
        return backend.store.smsCodes.get(phone + ":" + type);
    }

    @Test
    public void registerByPhoneThenPickIdols() throws Exception {
        click(openLogin(), "注册");
        Activity reg = next();
        type(reg, R.id.regiest_phone, "13912345678");
        click(reg, R.id.next_step);
        assertEquals(View.VISIBLE, reg.findViewById(R.id.regiest_step_2).getVisibility());
        // settle(1200) runs at least 48 looper steps of 50 ms, so the clock moves at least 2.4 s
        // and the countdown has begun. The pattern accepts 50s to 59s.
        settle(1200);
        assertTrue(((TextView) reg.findViewById(R.id.re_code_btn)).getText().toString().matches("5\\ds"));
        type(reg, R.id.code_edit, smsCode("13912345678", "register"));
        type(reg, R.id.nike_name_edit, "新粉丝");
        type(reg, R.id.pass_edit, "newpass");
        type(reg, R.id.pass_re_edit, "newpass");
        click(reg, R.id.done);
        assertEquals(ChooseStarActivity.class, next().getClass());
        assertEquals("新粉丝", LoginUtils.getInstance().getLoginUserContent().getNickName());
    }

    @Test
    public void resetPasswordBySmsThenLogInWithTheNewOne() throws Exception {
        click(openLogin(), "忘记密码");
        Activity find = next();
        type(find, R.id.phone_num_edit, "13800000002");
        click(find, R.id.next_step_btn);
        // The reset flow records its code under its own type, resetPassword, so the key differs
        // from the registration key.
        type(find, R.id.code_edit, smsCode("13800000002", "resetPassword"));
        type(find, R.id.pass_edit, "changed2");
        type(find, R.id.pass_re_edit, "changed2");
        click(find, R.id.done);
        assertEquals("已经修改好了哟!", lastToast());
        Activity login = next();
        assertEquals(LoginActivity.class, login.getClass());
        // The login screen that the reset returns to accepts the new password. This account has no
        // subscription, so login goes on to the picker.
        logIn(login, "13800000002", "changed2");
        assertEquals(ChooseStarActivity.class, next().getClass());
    }

    @Test
    public void pickIdolsByRegionNeedsAtLeastOne() throws Exception {
        // loginAs finds no subscription for this phone and stores star id 0 and count 0, so launch
        // routes to the picker.
        loginAs("13800000002");
        Activity choose = launch();
        assertEquals(ChooseStarActivity.class, choose.getClass());
        click(choose, R.id.yyt_title_right_image);
        assertEquals("请至少选择一个艺人", lastToast());

        ((ViewPager) choose.findViewById(R.id.star_pager)).setCurrentItem(1);
        settle(500);
        // The second pager page lists another region. Tapping the head picture in a row picks that
        // star, and after confirming, its id (3 in the seed data) becomes the current star.
        itemWith(choose, "Kim Ha").findViewById(R.id.star_head).performClick();
        settle(500);
        click(choose, R.id.yyt_title_right_image);
        assertEquals(MainActivity.class, next().getClass());
        assertEquals(3, LoginUtils.getInstance().getStarId());
    }

    @Test
    public void searchIdolsByNameAndSubscribe() throws Exception {
        loginAs("13800000002");
        Activity choose = launch();
        click(choose, R.id.search_star_edit);
        Activity search = next();
        EditText edit = (EditText) search.findViewById(R.id.search_star_edit);
        edit.setText("Anna");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(500);
        assertNull(findText(search.getWindow().getDecorView(), "Kim Ha"));
        itemWith(search, "Anna Grey").findViewById(R.id.star_head).performClick();
        settle(500);
        // Tapping a search result subscribes at once: the count becomes 1 and the store gains a
        // subscription row for star 5.
        assertEquals(1, LoginUtils.getStarNum());
        assertTrue(backend.store.find("subs", "aid", 5) != null);
        // back to the picker by the title button: it rebuilds its pages
        ViewPager pager = choose.findViewById(R.id.star_pager);
        Object pages = pager.getAdapter();
        click(search, R.id.yyt_title_left_image);
        // Robolectric does not deliver the result on its own. The picker's onActivityResult runs
        // only through this call.
        returnResult(search, choose);
        assertNotSame(pages, pager.getAdapter());
    }

    @Test
    public void expiredSessionReturnsToTheStart() throws Exception {
        loginAs("13800000001");
        // Clearing the store's tokens makes the token that loginAs saved unknown to the backend.
        backend.store.tokens.clear();
        // Main still opens from the saved login. The refusal of its requests then starts the
        // restart intent checked below.
        assertEquals(MainActivity.class, launch().getClass());
        settle(500);
        Intent restart = shadowOfApp().getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), restart.getComponent().getClassName());
        // the old screens go: the task is cleared
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // The restarted entry screen routes to login because the refusal also logged the app out.
        start(restart);
        assertEquals(LoginActivity.class, next().getClass());
        assertFalse(LoginUtils.getInstance().isLogined());
    }

    @Test
    public void userAgreementOpensInAWebPage() throws Exception {
        click(openLogin(), "登录即表示同意《用户协议》");
        Activity web = next();
        assertEquals(WebActivity.class, web.getClass());
        WebView wv = (WebView) web.findViewById(R.id.wv_web);
        // Robolectric records the URL the WebView was asked to load; only the path suffix is
        // checked.
        assertTrue(org.robolectric.Shadows.shadowOf(wv).getLastLoadedUrl().endsWith("/artist/protocol"));
    }

    @Test
    public void socialLoginsTakeTheNotInstalledPath() throws Exception {
        Activity login = openLogin();
        // No social client is installed under Robolectric, so each of the three buttons only shows
        // a toast, and none starts a screen or logs in.
        click(login, "QQ");
        assertEquals("请安装QQ客户端", lastToast());
        click(login, "微信");
        assertEquals("请安装微信客户端", lastToast());
        click(login, "微博");
        assertEquals("请安装新浪客户端", lastToast());
        assertNull(shadowOfApp().getNextStartedActivity());
        assertFalse(LoginUtils.getInstance().isLogined());
    }

    /** The list row (a RecyclerView child) that shows this text. */
    static View itemWith(Activity activity, String text) {
        // findText may already return a clickable ancestor. The climb goes on from there until it
        // reaches the direct child of the RecyclerView, which is the row.
        View v = findText(activity.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private org.robolectric.shadows.ShadowApplication shadowOfApp() {
        return org.robolectric.Shadows.shadowOf(app);
    }
}
