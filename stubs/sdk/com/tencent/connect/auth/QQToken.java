/*
 * Stand-in for com.tencent.connect.auth.QQToken of the QQ Open SDK: the app id with no access
 * token (nobody is logged in to QQ).
 */
package com.tencent.connect.auth;

public class QQToken {

    private final String appId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
