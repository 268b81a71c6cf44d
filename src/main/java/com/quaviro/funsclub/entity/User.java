/*
 * Holds user data for friend, fan and commenter rows and also artist profile data. It therefore
 * mixes uid-keyed user fields with a String id, a name and images used for artists. Beyond plain
 * accessors it does three things. friendShipChange posts a follow or unfollow request chosen by
 * the current following flag. getLayoutRes returns a list item layout only for the search adapter.
 * equals and hashCode make two instances equal exactly when their uid matches.
 */
package com.quaviro.funsclub.entity;

import android.content.Context;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.adapter.FindSearchAdapter;
import com.quaviro.funsclub.adapter.baseadapter.CommonMultipleTypeAdapter;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.utils.LoginUtils;

/**
 * 用户（好友、粉丝、评论者等）；艺人主页也用它接收艺人信息（id、name、headImg...）
 */
public class User extends BaseHasTypeBean {

    private static final long serialVersionUID = 1L;

    private long uid;

    private String nickName;

    private String smallAvatar;

    private String largeAvatar;

    private String img;

    private String description;

    private boolean verified;

    private String verifiedImg;

    // 关注
    private boolean following;

    // 管理员（可置顶）
    private boolean admin;

    // 第三方登录的账号
    private boolean open;

    // 关注的艺人，0为没有
    private long artistId;

    private String phone;

    private String email;

    private int level;

    private int credit;

    // 艺人信息
    private String id;

    private String name;

    private String headImg;

    private String bgImg;

    private int topicCount;

    private int fansCount;

    // 订阅
    private boolean subscibed;

    private boolean operated;

    /**
     * 关注或取消关注（由当前的following决定）
     */
    public void friendShipChange(Context context, FansClubJsonHttpCallBack httpCallBack) {
        // The endpoint is chosen from following as it is now: true sends the delete request and
        // false sends the create request. The flag is not flipped here, so after a success the
        // caller has to call setFollowing with the new state; otherwise the next call sends the
        // same request again. uid is sent as a decimal string and aid as the star id from
        // LoginUtils, and the response is handed to httpCallBack.
        FansClubHttpClient.getInstance().post(context,
                isFollowing() ? "https://api.fanclub.example/star/friendships/delete.json"
                        : "https://api.fanclub.example/star/friendships/create.json",
                new BaseHttpParams("uid", "" + getUid()).add("aid", "" + LoginUtils.getInstance().getStarId()), httpCallBack);
    }

    /**
     * Only a FindSearchAdapter, or a subclass of it since instanceof is used, gets a real item
     * layout. Every other adapter receives 0 instead of a layout id.
     */
    @Override
    public int getLayoutRes(CommonMultipleTypeAdapter adapter) {
        if (adapter instanceof FindSearchAdapter) {
            return R.layout.item_find_search_user;
        }

        return 0;
    }

    /**
     * Compares by uid only; nickname, artist fields and flags are ignored. Two objects both left
     * at uid 0, such as ones filled only with an artist id and name, therefore compare equal.
     * Because instanceof is used, subclasses of User can match as well.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof User)) {
            return false;
        }
        return uid == ((User) o).uid;
    }

    /**
     * Folds the 64-bit uid into an int by XOR-ing its high and low halves, consistent with equals.
     * Example: uid 5 gives 5. For uid 4294967297 (high half 1, low half 1), the XOR leaves only
     * the high half set, so the int cast gives 0.
     */
    @Override
    public int hashCode() {
        return (int) (uid ^ (uid >>> 32));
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

    public String getLargeAvatar() {
        return largeAvatar;
    }

    public void setLargeAvatar(String largeAvatar) {
        this.largeAvatar = largeAvatar;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public long getArtistId() {
        return artistId;
    }

    public void setArtistId(long artistId) {
        this.artistId = artistId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public boolean isSubscibed() {
        return subscibed;
    }

    public void setSubscibed(boolean subscibed) {
        this.subscibed = subscibed;
    }

    public boolean isOperated() {
        return operated;
    }

    public void setOperated(boolean operated) {
        this.operated = operated;
    }
}
