/*
 * Stand-in for com.sina.weibo.sdk.api.share.IWeiboHandler of the old Sina Weibo SDK.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse baseResp);
    }
}
