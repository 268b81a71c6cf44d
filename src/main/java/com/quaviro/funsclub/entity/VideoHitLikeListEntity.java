/*
 * Wraps the list of users who liked a video. Each user is a nested UsersBean with ids, nickname,
 * images and verification fields. Unlike TraceLikeEntity, which has a similar set of fields, this
 * class is not Serializable.
 */
package com.quaviro.funsclub.entity;

import java.util.List;

/**
 * 打榜视频点赞的用户
 */
public class VideoHitLikeListEntity {

    /**
     * Null until setUsers is called; the getter returns the stored list itself.
     */
    private List<UsersBean> users;

    public List<UsersBean> getUsers() {
        return users;
    }

    public void setUsers(List<UsersBean> users) {
        this.users = users;
    }

    /**
     * Static, so instances can be created without an enclosing VideoHitLikeListEntity.
     */
    public static class UsersBean {

        private long id;

        private long uid;

        private String nickName;

        private String img;

        private String smallAvatar;

        /**
         * verified and verifiedImg are set separately, so a true flag does not guarantee that
         * verifiedImg holds a value.
         */
        private boolean verified;

        private String verifiedImg;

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

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getSmallAvatar() {
            return smallAvatar;
        }

        public void setSmallAvatar(String smallAvatar) {
            this.smallAvatar = smallAvatar;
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
    }
}
