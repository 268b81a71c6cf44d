/*
 * Describes one user shown in a like list: nickname, avatar and badge strings, a rank and a star
 * degree, and four boolean flags. It is Serializable and has no logic beyond getters and setters,
 * so each int defaults to 0 and each flag to false until set.
 */
package com.quaviro.funsclub.entity;

import java.io.Serializable;

/**
 * 资讯点赞用户
 */
public class MannedEntity implements Serializable {

    /**
     * Kept at 1L so serialized copies stay readable across compatible edits of the class.
     */
    private static final long serialVersionUID = 1L;

    private String nickName;

    private String avatar;

    private String badge;

    /**
     * rank and starDegree are plain ints with no range check; the setters store whatever value
     * they receive.
     */
    private int rank;

    private boolean officialAcc;

    private boolean userAuth;

    private boolean vip;

    private boolean musician;

    private int starDegree;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public boolean isOfficialAcc() {
        return officialAcc;
    }

    public void setOfficialAcc(boolean officialAcc) {
        this.officialAcc = officialAcc;
    }

    public boolean isUserAuth() {
        return userAuth;
    }

    public void setUserAuth(boolean userAuth) {
        this.userAuth = userAuth;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isMusician() {
        return musician;
    }

    public void setMusician(boolean musician) {
        this.musician = musician;
    }

    public int getStarDegree() {
        return starDegree;
    }

    public void setStarDegree(int starDegree) {
        this.starDegree = starDegree;
    }
}
