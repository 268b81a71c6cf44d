/*
 * Signs the logged-in fan in and out of Tencent IM and runs IM work once signed in. The IM
 * identifier is the app's user id as a decimal string, the same string the group screens compare
 * with a group's owner. doAfterLogin runs the listener at once when the IM login is already
 * done, otherwise it signs in first. When the IM service reports that the account went online on
 * another device, the login is dropped and DialogActivity asks whether to reconnect.
 */
package com.quaviro.funsclub.utils.letter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMManager;
import com.tencent.TIMUserStatusListener;
import com.quaviro.funsclub.FansClubApplacation;
import com.quaviro.funsclub.activity.DialogActivity;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.ToastUtils;

public class SDKHelper {

    /**
     * IM user signature. The app got it from its own servers; no such call is in the tree.
     */
    private static final String USER_SIG = "YOUR_TIM_USER_SIG";

    /**
     * True once the IM login has succeeded; cleared on logout, on account switch and when the
     * account is forced offline.
     */
    public static boolean hasLogin = false;

    /**
     * Work to run once the IM login is done. The context shows the toast of a failed login.
     */
    public static abstract class LoginSuccessListener {
        protected Context context;

        public LoginSuccessListener(Context context) {
            this.context = context;
        }

        public abstract void onLoginSuccess();
    }

    public static void doAfterLogin(LoginSuccessListener listener) {
        String identifier = "" + LoginUtils.getInstance().getLoginUserId();
        if (hasLogin && identifier.equals(TIMManager.getInstance().getLoginUser())) {
            listener.onLoginSuccess();
        } else {
            timLogin(listener);
        }
    }

    /**
     * Signs in to IM as the logged-in user; the listener (may be null) runs on success.
     */
    public static void timLogin(final LoginSuccessListener listener) {
        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                hasLogin = false;
                showOfflineDialog();
            }

            @Override
            public void onUserSigExpired() {
                // The next doAfterLogin signs in again.
                hasLogin = false;
            }
        });
        TIMManager.getInstance().login("" + LoginUtils.getInstance().getLoginUserId(), USER_SIG, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                hasLogin = false;
                Log.e("SDKHelper", "tim login error:" + code + ":" + desc);
                if (listener != null && listener.context != null) {
                    ToastUtils.showToast(listener.context, "聊天登录失败：" + code);
                }
            }

            @Override
            public void onSuccess() {
                hasLogin = true;
                if (listener != null) {
                    listener.onLoginSuccess();
                }
            }
        });
    }

    public static void timLogout() {
        hasLogin = false;
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e("SDKHelper", "tim logout error:" + code + ":" + desc);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Counts the unread messages of one-to-one chats, of groups and of group system notices,
     * and stores the three counts in LoginUtils.
     */
    public static void getNoReadLetterCount() {
        long letters = 0;
        long groupLetters = 0;
        long groupManagerLetters = 0;
        for (TIMConversation conversation : TIMManager.getInstance().getConversionList()) {
            switch (conversation.getType()) {
                case C2C:
                    letters += conversation.getUnreadMessageNum();
                    break;
                case Group:
                    groupLetters += conversation.getUnreadMessageNum();
                    break;
                case System:
                    groupManagerLetters += conversation.getUnreadMessageNum();
                    break;
                default:
                    break;
            }
        }
        LoginUtils.getInstance().setNoReadLetterCount(letters);
        LoginUtils.getInstance().setNoReadGroupLetterCount(groupLetters);
        LoginUtils.getInstance().setNoReadGroupManagerLetterCount(groupManagerLetters);
    }

    /**
     * Opens the offline notice over whatever is showing, in the current orientation.
     */
    private static void showOfflineDialog() {
        Context context = FansClubApplacation.getInstance();
        Intent intent = new Intent(context, DialogActivity.class);
        boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        intent.putExtra("expandFlag", landscape ? DialogActivity.SCREEN_ORIENTATION_LANDSCAPE : DialogActivity.SCREEN_ORIENTATION_PORTRAIT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
