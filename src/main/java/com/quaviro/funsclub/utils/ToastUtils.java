package com.quaviro.funsclub.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.quaviro.funsclub.R;

/**
 * 吐司工具类
 */
public class ToastUtils {

    private static Toast mToastInstance;
    private static TextView v = null;

    private static Toast makeText(Context context, String msg, int layoutId) {

        if (mToastInstance == null) {
            mToastInstance = new Toast(context);
            LayoutInflater inflate = LayoutInflater.from(context);
            v = (TextView) inflate.inflate(layoutId, null);
            mToastInstance.setView(v);
            mToastInstance.setDuration(Toast.LENGTH_SHORT);
            mToastInstance.setGravity(Gravity.CENTER, 0, 0);
        }

        v.setText(msg);
        return mToastInstance;
    }

    public static void showToast(Context context, String msg) {
        makeText(context, msg, R.layout.layout_fans_toast).show();
    }


    public static void showToast(Context context, int msg) {
        String repeat = context.getResources().getString(msg);
        showToast(context, repeat);
    }

    public static void cancelToast(){
        if(mToastInstance!=null){
            mToastInstance.cancel();
        }
    }


}
