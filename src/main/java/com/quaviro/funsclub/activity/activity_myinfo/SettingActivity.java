/*
 * Settings screen that routes taps on its rows to the account, message, about and help screens,
 * shows and clears the cache size, logs the user out and checks for a newer release. The update
 * check is an HTTP GET whose body is parsed into a JSONObject. If its "newVersion" differs from
 * the installed versionName, a dialog offers to download "newAppUrl". The downloaded file is
 * handed to the installer only if its package name matches this app and its signatures equal the
 * installed ones. The static instance field lets other code reach the live screen.
 */
package com.quaviro.funsclub.activity.activity_myinfo;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.tauth.Tencent;
import com.quaviro.funsclub.FansClubDialog;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.activity.FirstActivity;
import com.quaviro.funsclub.activity.MainActivity;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.utils.DataCleanManager;
import com.quaviro.funsclub.utils.FileUtil;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclub.utils.letter.SDKHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 功能：设置界面
 */
public class SettingActivity extends BaseActivity {
    /**
     * Static handle to the latest instance. It is set in onCreate and cleared in onDestroy.
     */
    public static SettingActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Publishes this screen through the static handle, and any later instance overwrites it.
        instance = this;
        initView();
    }

    @Override
    protected void onDestroy() {
        // Clears the handle only if it still points here, so a newer instance created before this
        // one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * initiation view
     */
    private void initView() {
        FansClubTitle title = getTitleBar(R.id.seting_title_top);
        title.setTitleText("设置");
        title.setLeftImageAndClick(R.drawable.title_back_selector, (v -> finish()));
        RelativeLayout rl_account_manage = (RelativeLayout) findViewById(R.id.rl_account_manage);//账号管理
        RelativeLayout rl_message = (RelativeLayout) findViewById(R.id.rl_message);
        RelativeLayout rl_about = (RelativeLayout) findViewById(R.id.rl_about);

        RelativeLayout rl_checkupdate = (RelativeLayout) findViewById(R.id.rl_checkupdate);
        RelativeLayout rl_help_feeback = (RelativeLayout) findViewById(R.id.rl_help_repte);
        RelativeLayout clean_lru = (RelativeLayout) findViewById(R.id.clean_lru);
        TextView tv_clean_cache = (TextView) findViewById(R.id.tv_clean_cache);
        Button bt_loginout = (Button) findViewById(R.id.bt_loginout);

        rl_account_manage.setOnClickListener((v1 ->AccountManageActivity.launch(SettingActivity.this, AccountManageActivity.class)));
        rl_message.setOnClickListener((v) -> MessageInfromActivity.launch(SettingActivity.this, MessageInfromActivity.class));
        rl_about.setOnClickListener((v)-> SettingAboutActivity.launch(SettingActivity.this, SettingAboutActivity.class));
        rl_checkupdate.setOnClickListener((v) -> checkUpDate());
        rl_help_feeback.setOnClickListener((v)-> HelpAndFeedbackActivity.launch(SettingActivity.this, HelpAndFeedbackActivity.class));

        // The size is measured once during setup, and only for getCacheDir.
        tv_clean_cache.setText(DataCleanManager.getFormatSize(DataCleanManager.getFolderSize(getCacheDir())));
        clean_lru.setOnClickListener((v) -> {
            DataCleanManager.cleanCacheDir(SettingActivity.this);
            // The label is set to "0KB" directly instead of measuring the directory again after
            // cleaning.
            tv_clean_cache.setText("0KB");
            ToastUtils.showToast(SettingActivity.this,"清除缓存成功");
        });

        // Stores "-1" as the token and 0 as the star id, opens FirstActivity and finishes this
        // screen. It then logs out of the messaging SDK and QQ, and finishes MainActivity if a
        // live instance is registered.
        bt_loginout.setOnClickListener(v -> {
            LoginUtils.getInstance().setSSoTk("-1");
            LoginUtils.getInstance().setStarId(0L);
            FirstActivity.launch(this);
            finish();
            SDKHelper.timLogout();

            //退出QQ登录
            Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
            mTencent.logout(this);

            if (MainActivity.instance!=null){
                MainActivity.instance.finish();
            }

        });
    }

    /**
     * 检查最新的版本
     */
    private void checkUpDate(){
        // The request is asynchronous: parseNetworkResponse turns the body into a JSONObject and
        // its result is passed to onResponse.
        OkHttpUtils.get()
                .url("https://capi.vendor.example/common/app_version.json")
                .addParams("appid", "YOUR_APP_ID")
                .build()
                .execute(new Callback<JSONObject>() {
                    public JSONObject parseNetworkResponse(Response response) {
                        JSONObject json = null;
                        try {
                            // If reading the body throws IOException, null is returned and
                            // onResponse then shows nothing.
                            json = JSON.parseObject(response.body().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return json;
                    }
                    @Override
                    public void onError(Call call, Exception e) {

                    }
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            // Any case-insensitive difference counts as an update, not only a
                            // higher number. For example, server "2.4.0" against installed "2.3.1"
                            // opens the download dialog, while "2.3.1" against "2.3.1" opens the
                            // "already latest" dialog.
                            if (response.getString("newVersion") != null && !response.getString("newVersion").equalsIgnoreCase(getVersion())) {
                                new FansClubDialog.Builder(SettingActivity.this).setTitle(R.string.notice).setMessage(response.getString("message")).setRightBtn(R.string.sure, (dialog, which) -> {
                                    // The dialog is dismissed at once after the download starts,
                                    // and the lambda runs later with the saved File.
                                    FileUtil.downFile(SettingActivity.this, response.getString("newAppUrl"),(file -> {
                                        // A file that fails the signature check is deleted and a
                                        // failure toast is shown, so it never reaches the
                                        // installer.
                                        if (!isSignedLikeThisApp(file)) {
                                            file.delete();
                                            ToastUtils.showToast(SettingActivity.this, "安装包校验失败");
                                            return;
                                        }
                                        // A file Uri with ACTION_VIEW and the APK MIME type hands
                                        // the package to the system installer, and NEW_TASK starts
                                        // it in its own task.
                                        Uri uri = Uri.fromFile(file);
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setDataAndType(uri,
                                                "application/vnd.android.package-archive");
                                        startActivity(intent);
                                    }));
                                    dialog.dismiss();
                                }).setLeftBtn(R.string.cancel, (dialog, which) -> dialog.dismiss()).createOkBtnDialog().show();
                            } else {
                                new FansClubDialog.Builder(SettingActivity.this).setTitle(R.string.notice).setMessage("已经是最新版本!").setRightBtn(R.string.sure, (dialog, which) -> dialog.dismiss()).createOkBtnDialog().show();
                            }
                        }
                    }
                });

    }


    /**
     * Returns true only when the archive parses, carries at least one signature, declares this
     * app's package name and has a signature array equal to the installed package's. Any exception
     * yields false.
     */
    private boolean isSignedLikeThisApp(File file) {
        try {
            PackageManager manager = getPackageManager();
            PackageInfo archive = manager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = manager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            // Arrays.equals compares element by element, so the signatures must match in both
            // count and order.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the raw versionName without the "V" prefix used on the about screen. It is empty if
     * the lookup fails, in which case any non-null "newVersion" from the server differs from it.
     */
    final String getVersion() {
        String verName="";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            verName=info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verName;
    }


}
