/*
 * Pairs the signed-in user's own level data (RanklistGradesEntity) with a ranking list of users,
 * which sits one level down inside CreditBankListEntity.
 */
package com.quaviro.funsclub.entity.level;

import com.quaviro.funsclub.entity.User;

import java.util.List;

/**
 * 我的等级页：自己的等级信息和人气排行榜
 */
public class RankListUsersEntity {

    private RanklistGradesEntity  selfLevelInfo;

    /**
     * The users are wrapped in their own object, so readers go through
     * getCreditBankList().getUsers(), and either step may be null if it was never set.
     */
    private CreditBankListEntity  creditBankList;

    public RanklistGradesEntity getSelfLevelInfo() {
        return selfLevelInfo;
    }

    public void setSelfLevelInfo(RanklistGradesEntity selfLevelInfo) {
        this.selfLevelInfo = selfLevelInfo;
    }

    public CreditBankListEntity getCreditBankList() {
        return creditBankList;
    }

    public void setCreditBankList(CreditBankListEntity creditBankList) {
        this.creditBankList = creditBankList;
    }

    public static class CreditBankListEntity {

        private List<User> users;

        public List<User> getUsers() {
            return users;
        }

        public void setUsers(List<User> users) {
            this.users = users;
        }
    }
}
