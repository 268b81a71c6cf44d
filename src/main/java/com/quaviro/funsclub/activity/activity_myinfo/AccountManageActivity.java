/*
 * Lists the accounts saved on the device and lets the user switch to one, add one, or sign out.
 * initData rebuilds accountList from the comma-separated account index kept by LoginUtils. It puts
 * the account whose uid matches the logged-in user first and adds a button-flag entry as the last
 * row. The adapter draws row 0 as the current account, middle rows as accounts to switch to, and
 * the last row as the add, quit and password buttons. Switching moves the chosen key to the front
 * of the index, and getUserData then logs that account in and opens MainActivity or
 * ChooseStarActivity. Quitting either removes the current account and logs into the next one, or,
 * when it is the only account, clears the "account_manage" preferences and returns to
 * FirstActivity.
 */
package com.quaviro.funsclub.activity.activity_myinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tencent.tauth.Tencent;
import com.quaviro.funsclub.FansClubDialog;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.activity.ChooseStarActivity;
import com.quaviro.funsclub.activity.FirstActivity;
import com.quaviro.funsclub.activity.MainActivity;
import com.quaviro.funsclub.activity.login.LoginActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.User;
import com.quaviro.funsclub.entity.account.AccountManageModel;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.BaseRequestErrorObject;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.ui.widget.recycler.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclub.utils.letter.SDKHelper;
import com.quaviro.funsclublib.utils.SharedPreferencesHelper;
import com.quaviro.funsclublib.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountManageActivity extends BaseActivity {

    RecyclerView mRecyclerView;
    AccountManageAdapter mAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Rows handed to the adapter. After initData it ends with one button-flag entry, so the number
     * of stored accounts is size() - 1.
     */
    private List<AccountManageModel> accountList = new ArrayList<>();
    /**
     * Handles to the "account_manage" preferences, assigned in initData. onQuitAccount and
     * getUserData read and write through them, so initData must have run first, which onCreate
     * ensures.
     */
    SharedPreferences accountManageSharedPreferences;
    SharedPreferences.Editor accountManageEditor;
    /**
     * account_open flag of the logged-in account, read in initData. When true, the adapter hides
     * the password-change button on the last row.
     */
    boolean open;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manage);
        // initView must run before initData(true), because initData pushes the list into mAdapter,
        // which initView creates.
        setTitleBar();
        initView();
        initData(true);
    }

    private void setTitleBar() {
        FansClubTitle title = getTitleBar(R.id.title_layout);
        title.setTitleText(R.string.setting_account_manage);
        title.setLeftImageAndClick(R.drawable.title_back_selector, v -> finish());
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.id_account_manage_recyclerview);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The layout manager is built before the adapter because the adapter constructor reads
        // this.layoutManager.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAdapter = new AccountManageAdapter(R.layout.item_account_manage);
        mRecyclerView.setLayoutManager(layoutManager);
        // Draws a 1dp divider between rows.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).size(UIUtils.dip2px(1)).color(getResources().getColor(R.color.f1f1f1)).build());
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        // Every row click is routed to changeAccount, which ignores the first and last rows
        // itself.
        mAdapter.setOnItemClickListener((holder, position) -> changeAccount(holder,position));
    }

    private void initData(boolean flag) {
        accountManageSharedPreferences = SharedPreferencesHelper.getSharedPreferencesByName("account_manage");
        accountManageEditor = SharedPreferencesHelper.getEditorByName("account_manage");
        // Cleared first because changeAccount calls initData again, and the rows would otherwise
        // be appended twice.
        accountList.clear();
        // Comma-separated keys such as "a,b,c". Each key is the suffix LoginUtils uses to look up
        // that account's token, avatar, name, uid and flags.
        String accountDeleteFlag = LoginUtils.getInstance().getAccountIndex();
        if (!TextUtils.isEmpty(accountDeleteFlag)) {
            String[] accountDeleteFlags = accountDeleteFlag.split(",");
            for (String accountDeleteFlag1 : accountDeleteFlags) {
                AccountManageModel accountManageModel = new AccountManageModel();
                accountManageModel.setAccess_token(LoginUtils.getInstance().getAccountAccessToken(accountDeleteFlag1));
                accountManageModel.setImg(LoginUtils.getInstance().getAccountHeadUrl(accountDeleteFlag1));
                accountManageModel.setName(LoginUtils.getInstance().getAccountName(accountDeleteFlag1));
                accountManageModel.setVerified(LoginUtils.getInstance().getAccountVerified(accountDeleteFlag1));
                accountManageModel.setVerifiedImg(LoginUtils.getInstance().getAccountVerifiedImg(accountDeleteFlag1));

                // An empty segment, for example the middle of "a,,b", leaves the model's index
                // unset.
                if (!TextUtils.isEmpty(accountDeleteFlag1)) {
                    accountManageModel.setIndex(accountDeleteFlag1);
                }
                // The logged-in account is inserted at position 0 and the others keep index order.
                // For example, index "a,b,c" with b logged in gives [b, a, c, button].
                if (LoginUtils.getInstance().getAccountUid(accountDeleteFlag1) == LoginUtils.getInstance().getLoginUserId()) {
                    open = LoginUtils.getInstance().getAccountOpen(accountDeleteFlag1);
                    accountList.add(0, accountManageModel);
                } else {
                    accountList.add(accountManageModel);
                }
            }
        }
        // This trailing entry carries no account data; the adapter draws the button block for the
        // last position instead.
        AccountManageModel accountManageModel = new AccountManageModel();
        accountManageModel.setButtonFlag(true);
        accountList.add(accountManageModel);
        // With flag false, as called from changeAccount, the list is rebuilt but not handed to the
        // adapter again here.
        if(flag && accountList.size() != 0){
            mAdapter.setmDatas(accountList);
        }
    }

    //增加账号
    private void addAccount() {
        // The size includes the button row, so fewer than 11 means at most 9 accounts are stored.
        // With 10 accounts the size is 11 and the toast is shown instead.
        if (accountList != null && accountList.size() < 11) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("accountManageLogin", true);
            startActivity(intent);
        } else if (accountList != null && accountList.size() >= 11) {
            ToastUtils.showToast(this, "最多添加10个帐号");
        }
    }

    // 退出账号
    private void onQuitAccount() {
        // Read before the dialog opens, so the confirm handler filters this snapshot of the index.
        String accountDeleteFlag = LoginUtils.getInstance().getAccountIndex();
        if ((accountList != null)) {
            // A size of 2 means only the current account plus the button row, so quitting signs
            // out completely.
            if (accountList.size() == 2) {
                // 再退出登录
                loginQuit();
            }else if(accountList.size() > 2){
                new FansClubDialog.Builder(this)
                        .setMessage(R.string.account_manage_quit_change)
                        .setTitle("退出登录")
                        .setLeftBtn("取消", (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .setRightBtn("确定", (dialog, which) -> {
                            dialog.dismiss();
                            String accountDeleteNew = "";
                            // Stops before the last entry, so the button row is never processed.
                            for (int i=0;i<accountList.size()-1;i++) {
                                AccountManageModel accountManageModel = accountList.get(i);
                                // Acts only when row 0's stored uid still matches the logged-in
                                // user. It removes that account's four per-account keys and drops
                                // its key from the index. For example, "b,a,c" with row 0 key b
                                // becomes "a,c".
                                if(i == 0 && (accountManageSharedPreferences.getLong("account_uid"+accountManageModel.getIndex(),0) == LoginUtils.getInstance().getLoginUserId())){
                                    accountManageEditor.remove("account_access_token"+accountManageModel.getIndex());
                                    accountManageEditor.remove("account_smallAvatar"+accountManageModel.getIndex());
                                    accountManageEditor.remove("account_name"+accountManageModel.getIndex());
                                    accountManageEditor.remove("account_uid"+accountManageModel.getIndex());
                                    //移除原先index
                                    if (!TextUtils.isEmpty(accountDeleteFlag)) {
                                        String[] accountDeleteFlags = accountDeleteFlag.split(",");
                                        for (String accountDeleteFlag1 : accountDeleteFlags) {
                                            if(!TextUtils.isEmpty(accountManageModel.getIndex())){
                                                if(!accountManageModel.getIndex().equals(accountDeleteFlag1)){
                                                    if(TextUtils.isEmpty(accountDeleteNew)){
                                                        accountDeleteNew = accountDeleteFlag1;
                                                    }else {
                                                        accountDeleteNew = accountDeleteNew + "," + accountDeleteFlag1;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    //更新index
                                    accountManageEditor.putString("account_index",accountDeleteNew);
                                }
                                // Row 1 is the account that follows the removed one. Its login
                                // request starts first, then commit writes the removals and the
                                // new index queued at i == 0 in one step.
                                if(i == 1){
                                    loginNextAccount(accountManageModel.getIndex());
                                    accountManageEditor.commit();
                                }
                            }
                        })
                        .createOkBtnDialog().show();
            }
        }
    }

    private void loginNextAccount(String index){
        // Delegates directly.
        getUserData(index);
    }
    private void getUserData(String index) {
        // Token and uid are read from keys suffixed with the account's index. An empty token means
        // no request is sent and nothing changes.
        String token = accountManageSharedPreferences.getString("account_access_token"+index, "");
        long uid = accountManageSharedPreferences.getLong("account_uid"+index, 0);
        if (!TextUtils.isEmpty(token)) {
            // Posts the uid, and the callback parses the "user" field of the response into a User.
            FansClubHttpClient.getInstance().post(this, "https://applogin.fanclub.example/common/account/account_change.json", new BaseHttpParams("uid", "" + uid), new FansClubJsonHttpCallBack<User>("user", User.class) {

                @Override
                public void onGetRightResult(JSONObject object, User result) {
                    // The stored token becomes the SSO token and the returned user is saved as the
                    // current one. The account_open flag from preferences is copied onto it before
                    // saveAccountManage stores it.
                    LoginUtils.getInstance().setSSoTk(token);
                    LoginUtils.getInstance().saveUserContent(result);
                    result.setOpen(accountManageSharedPreferences.getBoolean("account_open"+index,false));
                    LoginUtils.getInstance().saveAccountManage(token, result);
                    // Resets SDKHelper's login state and calls timLogout, so the previous
                    // account's session is ended.
                    SDKHelper.hasLogin = false;
                    SDKHelper.timLogout();
                    // A user with an artist id above 0 goes straight to MainActivity. Otherwise
                    // the subscribed-artists list is fetched to pick the star id.
                    if (result.getArtistId() > 0) {
                        LoginUtils.getInstance().setStarId(result.getArtistId());
                        MainActivity.launch(AccountManageActivity.this, MainActivity.class);
                        AccountManageActivity.this.finish();
                    } else {
                        FansClubHttpClient.getInstance().get(AccountManageActivity.this, "https://fapi.fanclub.example/star/user/sub/artists.json", new BaseHttpParams("uid", LoginUtils.getInstance().getLoginUserId() + ""), new FansClubJsonHttpCallBack<JSONObject>("list", JSONObject.class, true) {

                            @Override
                            public void onGetRightListResult(JSONObject object, List<JSONObject> objects) {
                                // The first returned artist becomes the star id, and the list size
                                // is stored as the star count.
                                LoginUtils.getInstance().setStarId(objects.get(0).getLong("id"));
                                LoginUtils.putStarNum(objects.size());
                                MainActivity.launch(AccountManageActivity.this, MainActivity.class);
                                AccountManageActivity.this.finish();
                            }

                            @Override
                            public void onGetRightResultEmpty() {
                                // An empty list sends the user to ChooseStarActivity.
                                ChooseStarActivity.launch(AccountManageActivity.this, ChooseStarActivity.class);
                                AccountManageActivity.this.finish();
                            }
                        });
                    }
                    // Also finishes SettingActivity's static instance when it is set.
                    if(SettingActivity.instance != null){
                        SettingActivity.instance.finish();
                    }
                }

                @Override
                public void onRequestError(BaseRequestErrorObject errorObject) {
                    // Nothing is saved on this path, so the current login stays as it was and only
                    // the server message is shown.
                    ToastUtils.showToast(AccountManageActivity.this, errorObject.getMsg());
                }
            });
        }
    }

    // 退出登录
    private void loginQuit() {
        new FansClubDialog.Builder(this)
                .setMessage(R.string.account_manage_quit)
                .setTitle("退出登录")
                .setLeftBtn("取消", (dialog, which) -> {
                    dialog.dismiss();
                })
                .setRightBtn("确定", (dialog, which) -> {
                    dialog.dismiss();
                    accountManageEditor.clear().commit();
                    SharedPreferencesHelper.getEditorByName("account_manage").clear();
                    SharedPreferencesHelper.getEditorByName("account_manage").commit();
                    //关闭SSO
                    LoginUtils.getInstance().setSSoTk("-1");
                    //清除数据
                    LoginUtils.getInstance().setStarId(0);
                    // Opens FirstActivity, finishes this screen, and also finishes MainActivity
                    // through its static instance.
                    FirstActivity.launch(this);
                    SDKHelper.hasLogin = false;
                    SDKHelper.timLogout();
                    finish();
                    if(MainActivity.instance != null){
                        MainActivity.instance.finish();
                    }
                    //退出qq登录
                    Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",this);
                    mTencent.logout(this);
                })
                .createOkBtnDialog().show();
    }

    /**
     * Returns early for row 0, which is already the current account, when no other account exists
     * (size <= 2), and for the button row. Otherwise it moves the chosen key to the front of the
     * index. For example, "a,b,c" with b chosen builds "a", then "b,a", then "b,a,c".
     */
    private void changeAccount(RecyclerViewHolder holder, int position){
        // 切换到所选账号，并把它排到index最前面
        String accountDeleteFlag = LoginUtils.getInstance().getAccountIndex();
        String accountDeleteNew = "";
        if(holder.getLayoutPosition() == 0){
            return;
        }
        if(accountList == null || accountList.size() <= 2){
            return;
        }
        if(holder.getLayoutPosition() >= accountList.size() - 1){
            return;
        }
        AccountManageModel accountManageModel = accountList.get(holder.getLayoutPosition());
        if (!TextUtils.isEmpty(accountDeleteFlag)) {
            String[] accountDeleteFlags = accountDeleteFlag.split(",");
            for (String accountDeleteFlag1 : accountDeleteFlags) {
                if(!TextUtils.isEmpty(accountManageModel.getIndex())){
                    if(accountManageModel.getIndex().equals(accountDeleteFlag1)){
                        if(TextUtils.isEmpty(accountDeleteNew)){
                            accountDeleteNew = accountDeleteFlag1;
                        }else {
                            accountDeleteNew = accountDeleteFlag1 +","+ accountDeleteNew;
                        }
                    }else{
                        if(TextUtils.isEmpty(accountDeleteNew)){
                            accountDeleteNew = accountDeleteFlag1;
                        }else {
                            accountDeleteNew = accountDeleteNew + "," + accountDeleteFlag1;
                        }
                    }
                }
            }
        }
        // The reordered index is saved before the switch request starts. The request itself
        // completes asynchronously in getUserData.
        LoginUtils.getInstance().setAccountIndex(accountDeleteNew);
        loginNextAccount(accountManageModel.getIndex());
        //更新列表
        initData(false);
    }

    /**
     * Chooses the row layout by adapter position, not by the model's button flag.
     */
    class AccountManageAdapter extends CommonSingleTypeAdapter<AccountManageModel> {


        public AccountManageAdapter(int layoutId) {
            super(AccountManageActivity.this, layoutId, AccountManageActivity.this.layoutManager);
        }

        @Override
        public void convert(RecyclerViewHolder helper, AccountManageModel item) {

            // Row 0 shows the account content with the check mark and hides the button block.
            if (helper.getAdapterPosition() == 0) {
                helper.setViewVisablity(R.id.new_content, View.VISIBLE);
                helper.setViewVisablity(R.id.id_account_bt_ll, View.GONE);
                helper.setViewVisablity(R.id.id_account_manage_check_iv, View.VISIBLE);
            } else if (helper.getAdapterPosition() == accountList.size() - 1) {
                helper.setViewVisablity(R.id.new_content, View.GONE);
                helper.setViewVisablity(R.id.id_account_bt_ll, View.VISIBLE);
                if(open){
                    helper.setViewVisablity(R.id.id_update_account_passage_bt,View.GONE);
                }
            } else {
                // Middle rows show the account content without the check mark.
                helper.setViewVisablity(R.id.new_content, View.VISIBLE);
                helper.setViewVisablity(R.id.id_account_bt_ll, View.GONE);
                helper.setViewVisablity(R.id.id_account_manage_check_iv, View.GONE);
            }

            // Falls back to the default round icon when no avatar URL is stored.
            if (TextUtils.isEmpty(item.getImg())) {
                helper.setRoundImageByResId(R.id.id_account_manage_iv, R.drawable.round_default_icon);
            } else {
                helper.setRoundImageByUrl(R.id.id_account_manage_iv, item.getImg());
            }

            // The verified badge needs both the verified flag and a badge URL; otherwise it is
            // hidden.
            if (item.isVerified() && !TextUtils.isEmpty(item.getVerifiedImg())) {
                helper.setViewVisablity(R.id.id_account_manage_iv_verified, View.VISIBLE);
                helper.setImageByUrl(R.id.id_account_manage_iv_verified,item.getVerifiedImg());
            } else {
                helper.setViewVisablity(R.id.id_account_manage_iv_verified,View.GONE);
            }

            helper.setText(R.id.id_account_manage_tv, item.getName());

            // Listeners are set on every row, but these buttons are visible only in the last row.
            helper.setOnClickListener(R.id.id_add_account_bt, v -> AccountManageActivity.this.addAccount());
            helper.setOnClickListener(R.id.id_quit_account_bt, v -> AccountManageActivity.this.onQuitAccount());
            helper.setOnClickListener(R.id.id_update_account_passage_bt, v -> UpdatePasswordActivity.launch(AccountManageActivity.this, UpdatePasswordActivity.class));
        }
    }
}
