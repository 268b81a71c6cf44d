/*
 * Shows the level rules as a remote web page inside a WebView, under a title bar whose back icon
 * closes the screen.
 */
package com.quaviro.funsclub.activity.activity_myinfo;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.ui.FansClubTitle;

public class RankRuleActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rank_rule);
		initView();
	}

	private void initView() {
		FansClubTitle mTitle = getTitleBar(R.id.rank_rule_top);
		mTitle.setTitleText("等级规则");
		mTitle.setLeftImageAndClick(R.drawable.title_back_selector, v -> RankRuleActivity.this.finish());
		WebView wb_setting_about = (WebView) findViewById(R.id.wb_rank_rule);
		wb_setting_about.loadUrl("https://fapi.example/artist/grade");
		WebSettings webSettings = wb_setting_about.getSettings();
		// 设置WebView属性，能够执行Javascript脚本
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);

		// Wide viewport plus overview mode zooms the page out so its full width fits the view, and
		// single-column layout fits text to the view width.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
		// Every link tapped in the page loads in this same WebView instead of another app;
		// returning true marks the load as already handled.
		wb_setting_about.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}
}
