/*
 * Launch helpers that put a title and a URL into the WEB_TITLE and WEB_URL extras and start the
 * WebActivity subclass passed as the target.
 */
package com.quaviro.funsclub.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * 发现页资源入口（粉丝团等）的网页，标题为空时显示网页自己的标题
 */
public class WebViewActivity extends WebActivity {

    public static void launch(Activity from, Class<?> to, String url) {
        // Passes an empty string as the title, not null.
        launch(from, to, "", url);
    }

    public static void launch(Activity from, Class<?> to, String title, String url) {
        Intent intent = new Intent(from, to);
        intent.putExtra(WEB_TITLE, title);
        intent.putExtra(WEB_URL, url);
        from.startActivity(intent);
    }
}
