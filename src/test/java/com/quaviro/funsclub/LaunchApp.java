package com.quaviro.funsclub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the stand-in backend on a free loopback port (funsclub.server points the app at it), then the
 * app opened from its launcher under Robolectric; prints the visible texts and saves a screenshot, and can
 * click visible texts one after another. Not named *Test, so a plain `mvn test` skips it.
 * Run:  mvn -q test -Dtest=LaunchApp [-Dclick="跳过"] [-Dclick="跳过|登录"] [-Dphone=13800000001]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppTest {

    @Test
    public void open() throws Exception {
        String phone = System.getProperty("phone");
        if (phone != null && !phone.isEmpty()) {
            loginAs(phone);
        }
        Activity activity = launch();
        show(activity, "launch");
        String clicks = System.getProperty("click");
        if (clicks == null || clicks.isEmpty()) {
            return;
        }
        int n = 0;
        for (String text : clicks.split("\\|")) {
            View target = findText(activity.getWindow().getDecorView(), text);
            if (target == null) {
                System.out.println("(no visible text \"" + text + "\")");
                return;
            }
            target.performClick();
            settle(500);
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                activity = start(started);
            }
            show(activity, "click" + (++n));
        }
    }

    static void show(Activity activity, String name) throws Exception {
        settle(1000);
        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + activity.getClass().getName() + " ===");
        dump(root);
        // drawn twice, 500 ms of Robolectric clock apart: Drawee fades images in over 300 ms of that clock
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        bmp.eraseColor(0);
        root.draw(new Canvas(bmp));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File f = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + f.getPath());
    }

    static void dump(View v) {
        if (!v.isShown()) {
            return;
        }
        Rect r = new Rect();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getGlobalVisibleRect(r)) {
            System.out.println(String.format("  [%4d,%4d] %-14s %s", r.left, r.top, v.getClass().getSimpleName(), ((TextView) v).getText()));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
