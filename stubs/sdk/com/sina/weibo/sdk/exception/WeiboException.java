/*
 * Stand-in for com.sina.weibo.sdk.exception.WeiboException of the old Sina Weibo SDK.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
