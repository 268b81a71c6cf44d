/*
 * Stand-in for com.sina.weibo.sdk.api.share.WeiboShareSDK of the old Sina Weibo SDK, behaving as on
 * a device without the Weibo client: registering and sending fail, nothing is sent, and no intent
 * ever carries a Weibo answer, so the response handler is never called. No network.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new NotInstalledWeiboShareAPI();
    }

    private static class NotInstalledWeiboShareAPI implements IWeiboShareAPI {

        @Override
        public boolean registerApp() {
            return false;
        }

        @Override
        public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
            return false;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            return false;
        }
    }
}
