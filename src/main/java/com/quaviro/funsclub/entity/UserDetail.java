/*
 * Holds a user's full profile: identity and images, follow state, counters, sign-in streak data,
 * personal details and tags, plus a flag that marks a chat target as a group. It is a plain
 * serializable holder. Nothing here updates counts or checks the streak against the date, so those
 * values stay exactly as they were set.
 */
package com.quaviro.funsclub.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * 用户的详细资料（个人主页、我的）；私信时也用它传递聊天对象，群聊时description为群id
 */
public class UserDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private long uid;

    private String nickName;

    private String description;

    private String largeAvatar;

    private String bgImage;

    private boolean verified;

    private String verifiedImg;

    /**
     * A plain flag; changing it does not adjust friendsCount, followersCount or any other count.
     */
    private boolean following;

    // 关注数
    private int friendsCount;

    // 粉丝数
    private int followersCount;

    private int statusesCount;

    // 人气
    private int credit;

    private int totalMarks;

    /**
     * totalMarks, lastSignDate and continueSignDays are independent fields. Nothing here derives
     * the streak from the date or resets it when a day is missed.
     */
    private Date lastSignDate;

    private int continueSignDays;

    /**
     * Birthday is kept as text, not a Date, so no format is checked here.
     */
    private String birthday;

    private String province;

    private String city;

    // Boy、Girl、Secret
    private String gender;

    /**
     * Declared as ArrayList rather than List, so callers of the setter must pass an ArrayList, and
     * the getter shares that same list object.
     */
    private ArrayList<String> tags;

    private int lookLimit;

    // 私信：true为群聊
    private boolean groupType;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLargeAvatar() {
        return largeAvatar;
    }

    public void setLargeAvatar(String largeAvatar) {
        this.largeAvatar = largeAvatar;
    }

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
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

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public int getFriendsCount() {
        return friendsCount;
    }

    public void setFriendsCount(int friendsCount) {
        this.friendsCount = friendsCount;
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public void setFollowersCount(int followersCount) {
        this.followersCount = followersCount;
    }

    public int getStatusesCount() {
        return statusesCount;
    }

    public void setStatusesCount(int statusesCount) {
        this.statusesCount = statusesCount;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public int getTotalMarks() {
        return totalMarks;
    }

    public void setTotalMarks(int totalMarks) {
        this.totalMarks = totalMarks;
    }

    /**
     * Returns the stored Date itself. Date is mutable, so calling setTime on the result also
     * changes this profile's value.
     */
    public Date getLastSignDate() {
        return lastSignDate;
    }

    public void setLastSignDate(Date lastSignDate) {
        this.lastSignDate = lastSignDate;
    }

    public int getContinueSignDays() {
        return continueSignDays;
    }

    public void setContinueSignDays(int continueSignDays) {
        this.continueSignDays = continueSignDays;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public int getLookLimit() {
        return lookLimit;
    }

    public void setLookLimit(int lookLimit) {
        this.lookLimit = lookLimit;
    }

    public boolean isGroupType() {
        return groupType;
    }

    /**
     * When groupType is true, description is read as a group id rather than as text, so set both
     * together when building a chat target.
     */
    public void setGroupType(boolean groupType) {
        this.groupType = groupType;
    }
}
