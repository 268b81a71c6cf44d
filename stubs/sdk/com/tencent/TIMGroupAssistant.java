/*
 * Stand-in for com.tencent.TIMGroupAssistant of the Tencent IM SDK (old IMSDK v2 API): the local
 * cache of the groups the logged-in user has joined, read from the in-memory replacement of the
 * IM service (no server).
 */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupAssistant {

    private static final TIMGroupAssistant instance = new TIMGroupAssistant();

    private TIMGroupAssistant() {
    }

    public static TIMGroupAssistant getInstance() {
        return instance;
    }

    /**
     * The joined groups among groupIds (all joined groups when null); null when nobody is logged
     * in.
     */
    public List<TIMGroupCacheInfo> getGroups(List<String> groupIds) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user == null) {
            return null;
        }
        List<TIMGroupCacheInfo> result = new ArrayList<>();
        for (TIMGroupDetailInfo info : TIMGroupManager.getInstance().joinedGroups(user, groupIds)) {
            result.add(new TIMGroupCacheInfo(info));
        }
        return result;
    }
}
