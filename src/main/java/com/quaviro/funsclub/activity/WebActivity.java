/*
 * Shows a web page whose URL and optional title come from intent extras. onCreate reads the
 * extras, then builds the screen. It shows a wait dialog, sets the title bar and configures a
 * JavaScript-enabled WebView. The page is then loaded with an Authorization header. The dialog is
 * closed and the WebView revealed when the page finishes, and onDestroy also closes it. If no
 * title extra was given, the page's own title fills the title bar.
 */
package com.quaviro.funsclub.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quaviro.funsclub.FansClubDialog;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.utils.DeviceInfoUtils;

import java.util.HashMap;

/**
 *
 * 描述：webview显示，需传入title和url
 *
 */
public class WebActivity extends BaseActivity {
    /**
     * The URL travels under the key "id", matching launch's id parameter.
     */
    public final static String WEB_URL = "id";
    public final static String WEB_TITLE = "title";
    private String title;
    private String url;
    private FansClubTitle mTitleBar;
    private FansClubDialog wait;

    /**
     * id is the URL to load, and title may be null or empty to let the page supply it.
     */
    public static void launch(Activity from, String title, String id) {
        Intent intent = new Intent(from, WebActivity.class);
        intent.putExtra(WEB_TITLE, title);
        intent.putExtra(WEB_URL, id);
        from.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init must run first, because initView reads title and url.
        init();
        initView();
    }

    private void init() {
        title = getIntent().getStringExtra(WEB_TITLE);
        url = getIntent().getStringExtra(WEB_URL);
    }

    /**
     * Order matters: the layout must be set before any findViewById call, and setTitleBar must
     * assign mTitleBar before onReceivedTitle can use it.
     */
    @JavascriptInterface
    private void initView() {
        setContentView(R.layout.activity_web);
        showLoadingDialog();
        setTitleBar();

        final WebView wv_rule = (WebView) findViewById(R.id.wv_web);
        WebSettings webSettings = wv_rule.getSettings();
        webSettings.setUseWideViewPort(true);                                       // 设置支持手机宽度
        // Every request from this WebView sends this fixed desktop browser user agent instead of
        // the default.
        webSettings.setUserAgentString("Mozilla/5.0 (Windows NT 6.1; WOW64; rv:34.0) Gecko/20100101 Firefox/34.0");
        webSettings.setDomStorageEnabled(true);                                     // 设置DOM storage API，支持一些LocalStorage
        webSettings.setJavaScriptEnabled(true);                                     // 设置JavaScript支持
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Cached copies are used whenever present, even expired ones; the network is used only
        // when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        wv_rule.requestFocus();
        wv_rule.setLongClickable(true);
        wv_rule.setHorizontalScrollBarEnabled(false);
        wv_rule.setHorizontalScrollbarOverlay(true);
        HashMap<String, String> headers = new HashMap<>();
        DeviceInfoUtils.getInstance();
        // The Authorization value is generated at load time and sent as a header with this loadUrl
        // request.
        headers.put("Authorization", DeviceInfoUtils.generateAuthorizationLogin());
        wv_rule.loadUrl(url, headers);
        // Once the page finishes loading, the WebView is made visible and the wait dialog closed.
        wv_rule.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                wv_rule.setVisibility(View.VISIBLE);
                dismissLoadingDialog();
            }
        });
        wv_rule.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title replaces the bar text only when no title extra was passed,
                // whether null or empty.
                if (TextUtils.isEmpty(WebActivity.this.title)) {
                    mTitleBar.setTitleText(title);
                }
            }
        });
    }

    /**
     * 显示正在加载对话框
     */
    private void showLoadingDialog() {
        // The wait dialog is created once and reused on later calls.
        if (wait == null) {
            wait = new FansClubDialog.Builder(this).createWaitDialog();
        }
        wait.show();
    }

    /**
     * 隐藏加载提示对话框
     */
    private void dismissLoadingDialog() {
        // The null check covers calls made before the dialog was ever created.
        if (wait != null) {
            wait.dismiss();
        }
    }

    private void setTitleBar() {
        mTitleBar = getTitleBar(R.id.title_layout);
        // A null title is shown as empty until the page reports its own.
        mTitleBar.setTitleText(title == null ? "" : title);
        mTitleBar.setLeftImageAndClick(R.drawable.title_back_selector, v -> finish());
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it is not left attached to the window
        // that is being torn down.
        dismissLoadingDialog();
        super.onDestroy();
    }

}
