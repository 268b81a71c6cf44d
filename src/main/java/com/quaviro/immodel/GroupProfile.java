/*
 * A joined group's profile from the IM SDK's group cache.
 */
package com.quaviro.immodel;

import android.content.Context;

import com.tencent.TIMGroupCacheInfo;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.activity_letter.ChatNewActivity;

/**
 * 群资料
 */
public class GroupProfile implements ProfileSummary {

    /**
     * Cached group entry from the IM SDK. Each getter reads its group info on every call rather
     * than copying values.
     */
    private TIMGroupCacheInfo profile;

    public GroupProfile(TIMGroupCacheInfo profile) {
        this.profile = profile;
    }

    @Override
    public String getAvatarUrl() {
        return profile.getGroupInfo().getFaceUrl();
    }

    @Override
    public int getAvatarRes() {
        // Every group gets the same local avatar resource, whatever getAvatarUrl returns.
        return R.drawable.group_icon_nomal;
    }

    @Override
    public String getName() {
        return profile.getGroupInfo().getGroupName();
    }

    @Override
    public String getDescription() {
        // The group notification serves as the description.
        return profile.getGroupInfo().getGroupNotification();
    }

    @Override
    public String getIdentify() {
        return profile.getGroupInfo().getGroupId();
    }

    /**
     * 打开群聊天
     */
    @Override
    public void onClick(Context activity) {
        // Opens the chat screen with this group's name, id and face URL, passing true for every
        // group profile.
        ChatNewActivity.launch(activity, getName(), true, getIdentify(), getAvatarUrl());
    }
}
