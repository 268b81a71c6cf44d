/*
 * Opens a URL in WebActivity through H5Activity; only WEB_URL is put into the Intent, with no
 * WEB_TITLE extra.
 */
package com.quaviro.funsclub.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * 发现页资源入口的H5活动页，显示网页自己的标题
 */
public class H5Activity extends WebActivity {

    public static void launchWebView(Activity from, String url) {
        Intent intent = new Intent(from, H5Activity.class);
        intent.putExtra(WEB_URL, url);
        from.startActivity(intent);
    }
}
