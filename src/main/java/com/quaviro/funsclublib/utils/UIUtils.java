/*
 * Screen size and dp/sp conversion read the display metrics of BaseApplication.getInstance(), so
 * they need no Context argument. The keyboard, night mode, length filter and view removal helpers
 * act only on what they are given.
 */
package com.quaviro.funsclublib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.quaviro.funsclublib.base.BaseApplication;

/**
 * 屏幕尺寸、单位换算和软键盘的工具类
 */
public class UIUtils {

    private static DisplayMetrics getDisplayMetrics() {
        return BaseApplication.getInstance().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    public static int dip2px(float dipValue) {
        // Adding 0.5 before the cast rounds positive values to the nearest integer. For example 10
        // dp at density 2.75 is 27.5, which gives 28 px.
        return (int) (dipValue * getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float spValue) {
        // scaledDensity also includes the user's font size setting, so sp sizes grow with it.
        return (int) (spValue * getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftKe(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示软键盘
     */
    public static void showSoftKe(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Without a focused view, the keyboard is toggled instead of being shown for a view.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    /**
     * 系统是否处于夜间模式
     */
    public static boolean isNightMode(Context context) {
        // Masking keeps only the night bits of uiMode; an undefined night mode counts as false.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * 读取EditText上LengthFilter限制的最大字数，没有限制时返回Integer.MAX_VALUE
     */
    public static int getEditTextMax(EditText editText) {
        InputFilter[] filters = editText.getFilters();
        if (filters != null) {
            for (InputFilter filter : filters) {
                if (filter instanceof InputFilter.LengthFilter) {
                    // The first LengthFilter found wins; any later ones are not read.
                    return ((InputFilter.LengthFilter) filter).getMax();
                }
            }
        }
        return Integer.MAX_VALUE;
    }

    public static void removeSelfFromParent(View view) {
        // Only a ViewGroup parent can remove the view. A null view, or one with no such parent, is
        // left as it is.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
