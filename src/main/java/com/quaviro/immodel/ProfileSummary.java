/*
 * Contract for profile data shown in lists: avatar as a URL or resource id, name, description,
 * identifier and the action taken when the avatar is tapped.
 */
package com.quaviro.immodel;

import android.content.Context;

/**
 * 获取用户资料的抽象接口
 */
public interface ProfileSummary {
    /**
     * 获取用户头像
     *
     * @return
     */
    String getAvatarUrl();
    int getAvatarRes();

    /**
     * 获取用户名称
     */
    String getName();

    /**
     * 获取用户签名
     */
    String getDescription();

    /**
     * 获取用户标识
     */
    String getIdentify();

    /**
     * 用户头像点击事件
     *
     * @param activity 当前界面
     */
    void onClick(Context activity);
}
