/*
 * Stand-in for com.sina.weibo.sdk.api.share.BaseResponse of the old Sina Weibo SDK. errCode 0 is
 * success, 1 cancel, 2 failure.
 */
package com.sina.weibo.sdk.api.share;

public abstract class BaseResponse {

    public int errCode;
}
