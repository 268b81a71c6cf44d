/*
 * The groups the logged-in user has joined, by group id, read from the IM SDK's group cache.
 */
package com.quaviro.immodel;

import com.tencent.TIMGroupAssistant;
import com.tencent.TIMGroupCacheInfo;

import java.util.HashMap;
import java.util.List;

/**
 * 已加入的群
 */
public class GroupInfo {

    private static GroupInfo instance;

    private GroupInfo() {
    }

    public static synchronized GroupInfo getInstance() {
        if (instance == null) {
            instance = new GroupInfo();
        }
        return instance;
    }

    /**
     * 已加入的群，未登录时为null
     */
    public HashMap<String, GroupProfile> getGroups() {
        List<TIMGroupCacheInfo> infos = TIMGroupAssistant.getInstance().getGroups(null);
        if (infos == null) {
            return null;
        }
        HashMap<String, GroupProfile> groups = new HashMap<>();
        for (TIMGroupCacheInfo info : infos) {
            groups.put(info.getGroupInfo().getGroupId(), new GroupProfile(info));
        }
        return groups;
    }
}
