/*
 * Stand-in for com.tencent.TIMGroupSearchSucc of the Tencent IM SDK (old IMSDK v2 API), part of a small in-process,
 * in-memory replacement of the IM service (no server). One page of a group search.
 */
package com.tencent;

import java.util.List;

public class TIMGroupSearchSucc {

    private final long totalNum;
    private final List<TIMGroupDetailInfo> infoList;

    TIMGroupSearchSucc(long totalNum, List<TIMGroupDetailInfo> infoList) {
        this.totalNum = totalNum;
        this.infoList = infoList;
    }

    public long getTotalNum() {
        return totalNum;
    }

    public List<TIMGroupDetailInfo> getInfoList() {
        return infoList;
    }
}
