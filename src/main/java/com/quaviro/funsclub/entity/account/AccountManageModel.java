/*
 * One row of the account management list: either a saved account with its token, avatar image,
 * name and verification display, or the trailing button row marked by buttonFlag. index is a
 * String, so code that uses it as a position must parse it first.
 */
package com.quaviro.funsclub.entity.account;

/**
 * 账号管理列表中的一项：一个保存过的账号，或最后一行的按钮
 */
public class AccountManageModel {

    private String  access_token;

    private String  img;

    private String  name;

    /**
     * verified and verifiedImg are set independently of each other.
     */
    private boolean verified;

    private String  verifiedImg;

    // 账号在SharedPreferences中的序号
    private String  index;

    // true为最后一行的添加/退出按钮
    private boolean buttonFlag;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setButtonFlag(boolean buttonFlag) {
        this.buttonFlag = buttonFlag;
    }
}
