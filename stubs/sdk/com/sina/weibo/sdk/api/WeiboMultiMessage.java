/*
 * Stand-in for com.sina.weibo.sdk.api.WeiboMultiMessage of the old Sina Weibo SDK.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
}
