/*
 * Stores login state and a list of saved accounts in shared preferences through
 * SharedPreferencesHelper, committing each write immediately. The default preferences hold the
 * star count, the current user as fastjson JSON, the star id and name, the access token and the
 * unread-message counters; isLogined and getLoginUserId read from them. A separate
 * "account_manage" file holds the saved accounts. Each account field sits under a key ending in a
 * numeric slot index. "account_index" lists the slots newest first, and "account_count" holds the
 * last index handed out. saveAccountManage writes or updates one slot, and the getters that take
 * an index read it back.
 */
package com.quaviro.funsclub.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quaviro.funsclub.entity.User;
import com.quaviro.funsclublib.utils.SharedPreferencesHelper;

/**
 * 登录信息工具
 */

public class LoginUtils {
    /**
     * Created lazily on the first getInstance call. The public constructor still allows separate
     * instances.
     */
    private static LoginUtils mInstance;

    /**
     * Token value meaning "not logged in". getSSoTk returns it when no token has been stored.
     */
    final String DEFAULT_TOKEN = "-1";

    /**
     * Set by saveAccountManage when the current user already has a slot. It is reset at the end of
     * that method so the next call starts from false.
     */
    private boolean sameFlag;

    public LoginUtils() {

    }

    public static LoginUtils getInstance() {
        if (mInstance == null) {
            mInstance = new LoginUtils();
        }
        return mInstance;
    }

    /**
     * The star count lives in the default preferences under "star_number" and reads as 0 when
     * nothing is stored.
     */
    public static void putStarNum(int star_number) {
        SharedPreferencesHelper.getDefaultEditor().putInt("star_number", star_number).commit();
    }

    public static int getStarNum() {
        return SharedPreferencesHelper.getDefaultSharedPreferences().getInt("star_number", 0);
    }

    /**
     * Reads the stored count and commits count + 1, for example 4 becomes 5. subStarNum does the
     * same with - 1 and can go below zero.
     */
    public static void addStarNum() {
        int star_number = getStarNum();
        star_number = star_number + 1;
        SharedPreferencesHelper.getDefaultEditor().putInt("star_number", star_number).commit();
    }

    public static void subStarNum() {
        int star_number = getStarNum();
        star_number = star_number - 1;
        SharedPreferencesHelper.getDefaultEditor().putInt("star_number", star_number).commit();
    }

    /**
     * Serializes the whole User to JSON under "user_content". getLoginUserContent parses it back
     * into a User.
     */
    public void saveUserContent(User user) {
        SharedPreferencesHelper.getDefaultEditor().putString("user_content", JSON.toJSONString(user)).commit();
    }

    public User getLoginUserContent() {
        // Defaults to an empty string when saveUserContent has not stored a user yet.
        String userContent = SharedPreferencesHelper.getDefaultSharedPreferences().getString("user_content", "");
        User user = JSON.parseObject(userContent, User.class);
        return user;
    }

    /**
     * @return 获取当前登录用户id
     */
    public long getLoginUserId() {
        // Dereferences the parsed user, so it relies on saveUserContent having stored one; isOpen
        // below does the same.
        return getLoginUserContent().getUid();
    }

    public long getStarId() {
        return SharedPreferencesHelper.getDefaultSharedPreferences().getLong("starId", 0);
    }

    public String getStarName() {
        return SharedPreferencesHelper.getDefaultSharedPreferences().getString("starName", "");
    }

    public void setStarId(long id) {
        SharedPreferencesHelper.getDefaultEditor().putLong("starId", id).commit();
    }

    public void setStarName(String starName) {
        SharedPreferencesHelper.getDefaultEditor().putString("starName", starName).commit();
    }

    /**
     * @return 获取登录的 token
     */
    public String getSSoTk() {
        return SharedPreferencesHelper.getDefaultSharedPreferences().getString("mStarpicAccess_token", DEFAULT_TOKEN);
    }

    public void setSSoTk(String token) {
        SharedPreferencesHelper.getDefaultEditor().putString("mStarpicAccess_token", token).commit();
    }

    /**
     * @return 是否登录
     */
    public boolean isLogined() {
        // Counts as logged in whenever a token other than "-1" is stored, compared ignoring case.
        // Storing DEFAULT_TOKEN with setSSoTk therefore acts as a logout.
        return !getSSoTk().equalsIgnoreCase(DEFAULT_TOKEN);
    }

    /**
     * @return 登录后是否已经开通认证
     */
    public boolean isOpen() {
        return getLoginUserContent().isOpen();
    }

    public void setNoReadLetterCount(long count) {
        SharedPreferencesHelper.getDefaultEditor().putLong("noReadLetterCount", count).commit();
    }

    public long getNoReadLetterCount() {
        return SharedPreferencesHelper.getDefaultSharedPreferences().getLong("noReadLetterCount", 0);
    }

    public void setNoReadGroupLetterCount(long count) {
        SharedPreferencesHelper.getDefaultEditor().putLong("no_read_group_letter_count", count).commit();
    }

    public long getNoReadGroupLetterCount() {
        return SharedPreferencesHelper.getDefaultSharedPreferences().getLong("no_read_group_letter_count", 0);
    }

    public void setNoReadGroupManagerLetterCount(long count) {
        SharedPreferencesHelper.getDefaultEditor().putLong("no_read_group_manager_letter_count", count).commit();
    }

    public long getNoReadGroupManagerLetterCount() {
        return SharedPreferencesHelper.getDefaultSharedPreferences().getLong("no_read_group_manager_letter_count", 0);
    }

    /**
     * 存储用户管理 index 的逻辑是 按 (当前需要添加的index + "," + 原存储的)累计存储
     * @param accountIndex
     */
    public void setAccountIndex(String accountIndex) {
        SharedPreferencesHelper.getEditorByName("account_manage").putString("account_index", accountIndex).commit();
    }

    /**
     * Comma-separated slot indexes, newest first, for example "2,1,0". Empty when no account has
     * been saved.
     */
    public String getAccountIndex() {
        return SharedPreferencesHelper.getSharedPreferencesByName("account_manage").getString("account_index", "");
    }

    public void setAccountAccessToken(String access_token) {
        SharedPreferencesHelper.getEditorByName("account_manage").putString("account_access_token", access_token);
    }

    public String getAccountAccessToken(String index) {
        // The getters that take an index append it to their key, so index "1" reads
        // "account_access_token1". A slot that doesn't exist returns the default value.
        return SharedPreferencesHelper.getSharedPreferencesByName("account_manage").getString("account_access_token" + index, "");
    }

    public void setAccountHeadUrl(String smallAvatar) {
        SharedPreferencesHelper.getEditorByName("account_manage").putString("account_smallAvatar", smallAvatar);
    }

    public String getAccountHeadUrl(String index) {
        return SharedPreferencesHelper.getSharedPreferencesByName("account_manage").getString("account_smallAvatar" + index, "");
    }

    public void setAccountName(String nickName) {
        SharedPreferencesHelper.getEditorByName("account_manage").putString("account_name", nickName);
    }

    public String getAccountName(String index) {
        return SharedPreferencesHelper.getSharedPreferencesByName("account_manage").getString("account_name" + index, "");
    }

    public boolean getAccountOpen(String index) {
        return SharedPreferencesHelper.getSharedPreferencesByName("account_manage").getBoolean("account_open" + index, false);
    }

    public String getAccountVerifiedImg(String index) {
        return SharedPreferencesHelper.getSharedPreferencesByName("account_manage").getString("account_verifiedImg" + index, "");
    }

    public boolean getAccountVerified(String index) {
        return SharedPreferencesHelper.getSharedPreferencesByName("account_manage").getBoolean("account_verified" + index, false);
    }

    public void setAccountUid(long uid) {
        SharedPreferencesHelper.getEditorByName("account_manage").putLong("account_uid", uid);
    }

    public long getAccountUid(String index) {
        return SharedPreferencesHelper.getSharedPreferencesByName("account_manage").getLong("account_uid" + index, 0);
    }

    public void saveAccountManage(String access_token, User result) {
        SharedPreferences accountManageSharedPreferences = SharedPreferencesHelper.getSharedPreferencesByName("account_manage");
        SharedPreferences.Editor accountManageEditor = SharedPreferencesHelper.getEditorByName("account_manage");
        // Current list of slot indexes. It is empty on the first call, which leaves index at 0.
        String accountDeleteFlag = accountManageSharedPreferences.getString("account_index", "");
        int index = 0;
        String accountIndex = "";
        if (!TextUtils.isEmpty(accountDeleteFlag)) {
            String[] accountIndexs = accountDeleteFlag.split(",");

            // Looks for a slot whose stored uid equals the uid of the user last saved by
            // saveUserContent, not result's uid. If several slots match, the last one in the list
            // wins.
            for (String str : accountIndexs) {
                long uid = accountManageSharedPreferences.getLong("account_uid" + str, 0);
                if (uid == getLoginUserId()) {
                    accountIndex = str;
                    sameFlag = true;
                }
            }

            // The next fresh slot is the stored count + 1, so account_count 0 gives 1. The -1
            // default gives 0 when the list exists but no count was stored.
            index = accountManageSharedPreferences.getInt("account_count", -1) + 1;
        }

        // A matched slot is overwritten in place, and the index list is left as it is.
        if (sameFlag) {
            accountManageEditor.putString("account_access_token" + accountIndex, access_token).commit();
            accountManageEditor.putString("account_smallAvatar" + accountIndex, result.getSmallAvatar()).commit();
            accountManageEditor.putString("account_name" + accountIndex, result.getNickName()).commit();
            accountManageEditor.putLong("account_uid" + accountIndex, result.getUid()).commit();
            accountManageEditor.putBoolean("account_open" + accountIndex, result.isOpen()).commit();
            accountManageEditor.putBoolean("account_verified" + accountIndex, result.isVerified()).commit();
            accountManageEditor.putString("account_verifiedImg" + accountIndex, result.getVerifiedImg()).commit();
        } else {
            // Writes a new slot. For example, with "account_index" at "0" and count 0, every field
            // is written with suffix 1.
            accountManageEditor.putString("account_access_token" + index, access_token).commit();
            accountManageEditor.putString("account_smallAvatar" + index, result.getSmallAvatar()).commit();
            accountManageEditor.putString("account_name" + index, result.getNickName()).commit();
            accountManageEditor.putLong("account_uid" + index, result.getUid()).commit();
            accountManageEditor.putBoolean("account_open" + index, result.isOpen()).commit();
            accountManageEditor.putBoolean("account_verified" + index, result.isVerified()).commit();
            accountManageEditor.putString("account_verifiedImg" + index, result.getVerifiedImg()).commit();

            // The first saved account makes the list just its own index, for example "0".
            if (TextUtils.isEmpty(accountDeleteFlag)) {
                accountManageEditor.putString("account_index", "" + index).commit();
            } else {
                // The new index goes to the front, so "0" becomes "1,0" and the newest account is
                // listed first.
                accountManageEditor.putString("account_index", index + "," + accountDeleteFlag).commit();
            }
        }
        // Written in both branches, so once the list is non-empty the count advances even when an
        // existing slot was only updated.
        accountManageEditor.putInt("account_count", index).commit();

        accountManageSharedPreferences.getString("account_index", "");
        // Cleared so the next call on this shared instance does not inherit a match from this one.
        sameFlag = false;
    }
}
