package com.quaviro.funsclub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.activity.login.LoginActivity;
import com.quaviro.funsclub.entity.User;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.utils.PrefUtil;
import com.zhy.http.okhttp.request.RequestCall;

import java.time.Duration;
import java.util.List;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.Backend;

/**
 * Base of the job tests: a fresh stand-in backend per test, the app opened the way a user reaches a
 * screen, and helpers that run the main looper while okhttp answers (Robolectric's clock stands still).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Backend backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        // each test has a new Application: drop what the app's helpers cached from an earlier one
        for (String field : new String[]{"pref", "editor"}) {
            ReflectionHelpers.setStaticField(PrefUtil.class, field, null);
        }
        ReflectionHelpers.setStaticField(ToastUtils.class, "mToastInstance", null);
        backend = Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Leaves the app logged in as the seed user with this phone, as LoginActivity leaves it after a login
     * (token, user, current star = the first subscribed one), past the first-start guide.
     */
    protected User loginAs(String phone) {
        JSONObject row = backend.store.find("users", "phone", phone);
        User user = JSON.parseObject(JSON.toJSONString(row), User.class);
        LoginUtils.getInstance().setSSoTk(backend.store.newToken(row));
        LoginUtils.getInstance().saveUserContent(user);
        List<JSONObject> subs = backend.store.where("subs", x -> x.getLongValue("uid") == user.getUid());
        LoginUtils.getInstance().setStarId(subs.isEmpty() ? 0 : subs.get(0).getLongValue("aid"));
        LoginUtils.putStarNum(subs.size());
        PrefUtil.savePref("GUID_NEWERS", "first");
        return user;
    }

    /** Opens the app from its launcher icon and returns the screen it routes to. */
    protected Activity launch() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launch);
        return next();
    }

    /** Opens the app, logged out and past the first-start guide, on its login screen. */
    protected Activity openLogin() throws Exception {
        PrefUtil.savePref("GUID_NEWERS", "first");
        Activity login = launch();
        assertEquals(LoginActivity.class, login.getClass());
        return login;
    }

    /** Logs in on the login screen as a user does. */
    protected static void logIn(Activity login, String user, String password) throws Exception {
        type(login, R.id.phone_edit, user);
        type(login, R.id.pass_edit, password);
        click(login, R.id.login_btn);
        settle(500);
    }

    /** Builds and shows the activity an intent names. */
    protected static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle(300);
        return activity;
    }

    /** Opens the next activity the app started, or fails when it started none. */
    protected Activity next() throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity was started");
        }
        return start(intent);
    }

    /**
     * Runs the main looper (and Robolectric's clock) while background threads answer, for ms of real
     * time and then as long as requests are still on their way (at most 15 s more), so that a slow
     * machine sees the answers too; the clock moves on at least 2 * ms there as well.
     */
    public static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        long limit = end + 15000;
        for (long i = 0; i < ms / 25 || System.currentTimeMillis() < end
                || (requestsRunning() && System.currentTimeMillis() < limit); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Whether the okhttputils stand-in's shared client still has calls queued or running. */
    private static boolean requestsRunning() {
        OkHttpClient client = ReflectionHelpers.getStaticField(RequestCall.class, "client");
        return client != null && client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0;
    }

    /** Clicks the shown view with this text (or its clickable parent) and lets the app answer. */
    protected static void click(Activity activity, String text) throws Exception {
        View v = findText(activity.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no visible text \"" + text + "\" on " + activity.getClass().getSimpleName());
        }
        v.performClick();
        settle(500);
    }

    /** Taps a view as a finger can: only one that is shown and has a size. */
    protected static void tapShown(View v) throws Exception {
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
            throw new AssertionError("not tappable: " + v + " " + v.getWidth() + "x" + v.getHeight());
        }
        v.performClick();
        settle(500);
    }

    protected static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        settle(500);
    }

    /** Hands the result a finished screen left to the screen that started it for a result. */
    protected static void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The text of the last toast shown (ToastUtils shows its text in a custom view). */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() instanceof TextView) {
            return ((TextView) toast.getView()).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    public static View findText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            View c = v;
            while (!c.isClickable() && c.getParent() instanceof View) {
                c = (View) c.getParent();
            }
            return c.isClickable() ? c : v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
