/*
 * Shows the version statement page: it sets a title bar whose back icon finishes the activity,
 * then loads a fixed web page into a WebView. The WebView has JavaScript, zoom and wide-viewport
 * settings, and its client keeps link navigation inside the same view.
 */
package com.quaviro.funsclub.activity.activity_myinfo;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.ui.FansClubTitle;

/**
 * 版本说明
 */
public class VersionStatementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_statement);
        initView();

    }

    private void initView() {

        FansClubTitle title = getTitleBar(R.id.version_statement);
        title.setTitleText("版本声明");
        title.setLeftImageAndClick(R.drawable.title_back_selector, view -> finish());

        WebView wb_setting_about = (WebView) findViewById(R.id.wb_setting_about);
        wb_setting_about.loadUrl("https://api.example/artist/copyright");

        WebSettings webSettings = wb_setting_about.getSettings();
        // JavaScript is enabled so scripts on the loaded page can run.
        webSettings.setJavaScriptEnabled(true);// 添加js支持
        webSettings.setSupportZoom(true);
        // A wide viewport together with overview mode fits the page to the screen width at first,
        // and single-column layout reflows its text.
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);

        wb_setting_about.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in this view and returning true keeps every clicked link inside
                // this WebView rather than handing it to an external browser.
                view.loadUrl(url);
                return true;
                //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器去打开
            }
        });

    }
}
