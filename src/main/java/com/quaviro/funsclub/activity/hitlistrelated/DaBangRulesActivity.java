/*
 * Shows the chart rules page in a WebView under a title bar whose back button closes the screen.
 * JavaScript and zoom are enabled, and the page is laid out in a single column fitted to the
 * view's width.
 */
package com.quaviro.funsclub.activity.hitlistrelated;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.ui.FansClubTitle;

/**
 * Desc: 打榜规则页面
 */
public class DaBangRulesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dabang_rule);
        initView();
    }

    private void initView() {
        FansClubTitle title = getTitleBar(R.id.dabang_rule_top);
        title.setTitleText("打榜规则");
        title.setLeftImageAndClick(R.drawable.title_back_selector, v -> finish());
        WebView wb_setting_about = (WebView) findViewById(R.id.wb_dabang_rule);
        wb_setting_about.loadUrl("https://api.musicsite.example/vchart/rule");
        //让wb支持js
        WebSettings webSettings = wb_setting_about.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        // Wide viewport together with overview mode scales the page out so that its full width
        // fits the view.
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        wb_setting_about.setWebViewClient(new WebViewClient() {
            // Loading the URL into this same view and returning true keeps every followed link
            // inside the WebView rather than passing it elsewhere.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //重写WebViewClient类，指定url加载到wb里面
                view.loadUrl(url);
                return true;
            }
        });
    }
}
