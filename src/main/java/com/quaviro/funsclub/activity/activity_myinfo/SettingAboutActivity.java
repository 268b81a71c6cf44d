package com.quaviro.funsclub.activity.activity_myinfo;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.TextView;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.ui.FansClubTitle;

/**
 * 功能：关于
 */
public class SettingAboutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_about);

        // Must run after setContentView, because findViewById returns null until the layout is
        // inflated.
        initView();
    }

    /**
     * initiation view
     */
    private void initView() {
        FansClubTitle title = getTitleBar(R.id.about_setting);
        title.setTitleText("关于");
        title.setLeftImageAndClick(R.drawable.title_back_selector, (v) -> finish());
        TextView fansName = (TextView) findViewById(R.id.fansclube_name);
        TextView fansVersion = (TextView) findViewById(R.id.fansclube_version);
        TextView versionStatement = (TextView) findViewById(R.id.tv_version_statement);//版权声明

        fansName.setText(R.string.app_name);
        fansVersion.setText(getVersion());

        //下划线
        versionStatement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        versionStatement.setOnClickListener((view)->
                VersionStatementActivity.launch(this,
                        VersionStatementActivity.class));
    }

	/**
	 * Returns "V" plus the package versionName, for example "V2.3.1" for "2.3.1". If the lookup
	 * throws, the stack trace is printed and the empty string is returned.
	 */
	public String getVersion() {
		String verName="";
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			verName="V"+info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return verName;
	}





}
