/*
 * Shows short toasts centered on screen using a custom layout. One Toast and one TextView are
 * reused on every call, so a new message replaces the text of the toast already showing instead of
 * stacking a new one. cancelToast hides it.
 */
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
    private static TextView mToastText = null;

    /**
     * The view is inflated only on the first call, so the context and layoutId passed on later
     * calls are ignored. The root of the layout must be a TextView, or the cast throws a
     * ClassCastException.
     */
    private static Toast makeText(Context context, String msg, int layoutId) {

        if (mToastInstance == null) {
            mToastInstance = new Toast(context);
            LayoutInflater inflate = LayoutInflater.from(context);
            mToastText = (TextView) inflate.inflate(layoutId, null);
            mToastInstance.setView(mToastText);
            mToastInstance.setDuration(Toast.LENGTH_SHORT);
            mToastInstance.setGravity(Gravity.CENTER, 0, 0);
        }

        mToastText.setText(msg);
        return mToastInstance;
    }

    public static void showToast(Context context, String msg) {
        makeText(context, msg, R.layout.layout_fans_toast).show();
    }


    public static void showToast(Context context, int msg) {
        // The resource id is turned into its string and then shown through the String overload.
        showToast(context, context.getResources().getString(msg));
    }

    public static void cancelToast(){
        if(mToastInstance!=null){
            mToastInstance.cancel();
        }
    }


}
