/*
 * Base class for the app's screens: a shared wait dialog, a title bar lookup, launch helpers and a
 * runtime permission flow. requestPermission either reports an existing grant at once or asks the
 * system. A later answer arrives in onRequestPermissionsResult, which maps the request code to the
 * same empty hook a subclass overrides, so that hook runs on both the immediate path and the
 * delayed path.
 */
package com.quaviro.funsclub.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.quaviro.funsclub.FansClubDialog;
import com.quaviro.funsclub.ui.FansClubTitle;

/**
 * 所有页面的基类：请求时的加载框、标题栏、页面跳转和运行时权限
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * These codes tell apart which permission a result belongs to; subclasses with their own
     * codes, such as LocationActivity's 9101, must keep them distinct from these.
     */
    private static final int REQUEST_READ_EXTERNAL_STORAGE = 9001;
    private static final int REQUEST_CAMERA = 9002;
    private static final int REQUEST_RECORD_AUDIO = 9003;

    /**
     * 网络请求和上传时显示的加载框，第一次用时由createDialog创建
     */
    public Dialog dialog;

    public static void launch(Context from, Class<?> to) {
        from.startActivity(new Intent(from, to));
    }

    public static void launch(Activity from, Class<?> to, int requestCode) {
        from.startActivityForResult(new Intent(from, to), requestCode);
    }

    /**
     * Each call builds a fresh wait dialog and overwrites the field; callers show and dismiss it
     * themselves.
     */
    public void createDialog() {
        dialog = new FansClubDialog.Builder(this).createWaitDialog();
    }

    /**
     * Returns null if the id is not in the current layout, and the cast throws if the id names a
     * view of another type.
     */
    public FansClubTitle getTitleBar(int id) {
        return (FansClubTitle) findViewById(id);
    }

    /**
     * 读存储卡权限，已有权限时直接回调onGetEXTERNALPermissions
     */
    public void requestREAD_EXTERNAL_STORAGEPermissions() {
        if (requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_READ_EXTERNAL_STORAGE)) {
            onGetEXTERNALPermissions();
        }
    }

    /**
     * Camera has no hook: neither an existing grant nor a later one triggers anything, and
     * onRequestPermissionsResult ignores REQUEST_CAMERA.
     */
    public void requestCAMERAPermissions() {
        requestPermission(Manifest.permission.CAMERA, REQUEST_CAMERA);
    }

    /**
     * 录音权限，已有权限时直接回调onGetRECORD_AUDIOPermissions
     */
    public void requestRECORD_AUDIOPermissions() {
        if (requestPermission(Manifest.permission.RECORD_AUDIO, REQUEST_RECORD_AUDIO)) {
            onGetRECORD_AUDIOPermissions();
        }
    }

    /**
     * @return 已经有该权限
     */
    private boolean requestPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        return false;
    }

    public void onGetEXTERNALPermissions() {
    }

    public void onGetRECORD_AUDIOPermissions() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied request or an empty result array, which can come back when the request is
        // interrupted, calls no hook.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (requestCode == REQUEST_READ_EXTERNAL_STORAGE) {
            onGetEXTERNALPermissions();
        } else if (requestCode == REQUEST_RECORD_AUDIO) {
            onGetRECORD_AUDIOPermissions();
        }
    }
}
