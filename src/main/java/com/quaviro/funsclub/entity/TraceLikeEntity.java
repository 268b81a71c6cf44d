/*
 * Describes one user in a like list and is reused for several content kinds. It holds both flat
 * user fields and a nested MannedEntity. Which of these are filled depends on the content kind, as
 * the field comments note. Anything not set stays null, 0 or false.
 */
package com.quaviro.funsclub.entity;

import java.io.Serializable;

/**
 * 点赞的用户（资讯、足迹、图片、视频）
 */
public class TraceLikeEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Two separate long ids, id and uid; both read 0 when never set.
     */
    private long id;

    private long uid;

    private String nickName;

    private String smallAvatar;

    private String avatar;

    private String img;

    private boolean verified;

    private String verifiedImg;

    // 足迹：认证等级
    private String vIcon;

    // 资讯：点赞的用户
    private MannedEntity user;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSmallAvatar() {
        return smallAvatar;
    }

    public void setSmallAvatar(String smallAvatar) {
        this.smallAvatar = smallAvatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getVerifiedImg() {
        return verifiedImg;
    }

    public void setVerifiedImg(String verifiedImg) {
        this.verifiedImg = verifiedImg;
    }

    /**
     * The accessors are named getVIcon and setVIcon, not getvIcon, which matters to any tool that
     * maps bean properties by accessor name.
     */
    public String getVIcon() {
        return vIcon;
    }

    public void setVIcon(String vIcon) {
        this.vIcon = vIcon;
    }

    /**
     * Returns the nested user exactly as set, or null if setUser was never called.
     */
    public MannedEntity getUser() {
        return user;
    }

    public void setUser(MannedEntity user) {
        this.user = user;
    }
}
