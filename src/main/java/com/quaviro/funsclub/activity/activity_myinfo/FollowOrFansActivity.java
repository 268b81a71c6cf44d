/*
 * Shows a paged list of the users that a given uid follows or that follow it, picked by the
 * "flags" extra: "follow" and "follow_me" use the friends endpoint and the follow title, and any
 * other value uses the followers endpoint. initData fetches page nowPage (20 users from offset
 * nowPage*20). The first page replaces the adapter's data and later pages append to it.
 * Pull-to-refresh resets nowPage to 0, and the adapter's load-more callback calls initData for the
 * next page. Each row's follow button posts a create or delete request and, on success, flips that
 * user's following flag and swaps the buttons.
 */
package com.quaviro.funsclub.activity.activity_myinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.User;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.ui.widget.recycler.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.utils.UIUtils;
import com.quaviro.ptrandloadmorelib.PtrFrameLayout;

import java.util.List;

/**
 * 我的关注,我的粉丝界面
 */
public class FollowOrFansActivity extends BaseActivity {


    /**
     * The flags string selects the list and the title. If no uid extra arrives, initData falls
     * back to the logged-in user's id.
     */
    public static void launch(Context context, String flags, long uid) {
        Intent intent = new Intent(context, FollowOrFansActivity.class);
        intent.putExtra("flags", flags);
        intent.putExtra("uid",uid);
        context.startActivity(intent);
    }

    CommonSingleTypeAdapter<User> adapter;
    PtrFrameLayout ptrFrameLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_fans);
        // flags must be read before initView and initData, because both branch on it.
        flags = getIntent().getStringExtra("flags");
        initView();
        initData();
    }

    String flags;
    RecyclerView rycler;

    private void initView() {
        FansClubTitle title = getTitleBar(R.id.title_layout);
        title.setLeftImageAndClick(R.drawable.title_back_selector, v -> finish());

        // Both "follow" and "follow_me" share the follow title. Every other flag value shows the
        // fans title.
        if (flags.equalsIgnoreCase("follow") || flags.equalsIgnoreCase("follow_me")) {
            title.setTitleText("关注");
        } else {
            title.setTitleText("粉丝");
        }
        rycler = (RecyclerView) findViewById(R.id.personinfo_recycler_follow_fans);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).size(UIUtils.dip2px(1)).color(getResources().getColor(R.color.base_background)).build());
        rycler.setLayoutManager(linearLayoutManager);

        // The lambda is the adapter's load-more hook. It calls initData, which requests whatever
        // page nowPage currently points at.
        adapter = new CommonSingleTypeAdapter<User>(FollowOrFansActivity.this, R.layout.item_follow_fans, rycler, () -> initData()) {
            @Override
            public void convert(RecyclerViewHolder helper, User item) {
                // Rows are recycled, so an empty avatar URL clears the image. Without this, a row
                // could keep the previous user's avatar.
                if (!TextUtils.isEmpty(item.getSmallAvatar())) {
                    helper.setResizeOptions(R.id.head, 100, 100);
                    helper.setRoundImageByUrl(R.id.head, item.getSmallAvatar());
                    helper.setDraweeViewBorder(R.id.head, 4, R.color.f1f1f1);
                } else {
                    ((ImageView) helper.getView(R.id.head)).setImageURI(null);
                }
                // The badge is shown only when the user is verified and also has a non-empty badge
                // URL. Either missing hides it.
                if (item.isVerified() && !TextUtils.isEmpty(item.getVerifiedImg())) {
                    helper.setViewVisablity(R.id.head_verified, View.VISIBLE);
                    helper.setImageByUrl(R.id.head_verified, item.getVerifiedImg());
                } else {
                    helper.setViewVisablity(R.id.head_verified, View.GONE);
                }

                // No follow buttons for the logged-in user or in the "follow_me" list
                if (item.getUid() == LoginUtils.getInstance().getLoginUserId() || flags.equalsIgnoreCase("follow_me")) {
                    helper.setViewVisablity(R.id.btn_attention, View.GONE);
                    helper.setViewVisablity(R.id.btn_attention_already, View.GONE);
                } else {
                    // Only one of the two buttons is visible, chosen by isFollowing. For example,
                    // isFollowing false shows btn_attention and hides btn_attention_already.
                    helper.getView(R.id.btn_attention).
                            setVisibility(item.isFollowing() ? View.GONE : View.VISIBLE);
                    helper.getView(R.id.btn_attention).setOnClickListener(view -> {
                        setFollowUserUI(helper, view, item);
                    });
                    helper.setViewVisablity(R.id.btn_attention_already, !item.isFollowing() ? View.GONE : View.VISIBLE);
                }

                helper.setText(R.id.name, item.getNickName());
                helper.setText(R.id.desc, item.getDescription());

                helper.setOnClickListener(R.id.head, v -> PersonInfoActivity.launch(FollowOrFansActivity.this, item.getUid()));

            }


            // Posts to the delete endpoint when the user is already followed and to the create
            // endpoint otherwise. It sends the row's uid and the logged-in star id as aid. The row
            // is changed only inside the success callback, so a failed request leaves the flag and
            // the buttons as they were.
            public void setFollowUserUI(RecyclerViewHolder helper, View v, User user) {

                String url;
                if (user.isFollowing()) {
                    url = "https://api.fanclub.example/star/friendships/delete.json";
                } else {
                    url = "https://api.fanclub.example/star/friendships/create.json";
                }
                FansClubHttpClient.getInstance().
                        post(FollowOrFansActivity.this, url,
                                new BaseHttpParams("uid", "" + user.getUid()).add("aid", "" + LoginUtils.getInstance().getStarId())
                                , new FansClubJsonHttpCallBack(null, null) {
                                    @Override
                                    public void onGetRightResult(JSONObject object, Object result) {
                                        super.onGetRightResult(object, result);

                                        // The flag is flipped before the branch, so the branch
                                        // tests the new state. Example: following false, create
                                        // succeeds, following becomes true, btn_attention hides
                                        // and btn_attention_already shows.
                                        user.setFollowing(!user.isFollowing());
                                        if (user.isFollowing()) {
                                            v.setBackgroundResource(R.drawable.attentioned_fans_list);
                                            ToastUtils.showToast(FollowOrFansActivity.this,"成功关注");
                                            v.setVisibility(View.GONE);
                                            helper.setViewVisablity(R.id.btn_attention_already, View.VISIBLE);
                                        } else {
                                            v.setBackgroundResource(R.drawable.attention_fanslist_single_state);
                                            ToastUtils.showToast(FollowOrFansActivity.this,"取消关注");
                                            v.setVisibility(View.VISIBLE);
                                            helper.setViewVisablity(R.id.btn_attention_already, View.GONE);
                                        }

                                    }
                                });


            }
        };
        rycler.setAdapter(adapter);

        ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptrFragment);
        // Refreshing restarts paging from offset 0, so the first-page branch in initData replaces
        // the list instead of appending.
        ptrFrameLayout.initYYTPtr(() -> {
            nowPage = 0;
            initData();
        });


    }

    private int nowPage = 0;

    /**
     * Builds the request from nowPage. For example, nowPage 2 sends offset 40 and size 20. The uid
     * comes from the intent, defaulting to the logged-in user.
     */
    private void initData() {
        FansClubHttpClient.getInstance().
                get(FollowOrFansActivity.this,
                        (flags.equalsIgnoreCase("follow") || flags.equalsIgnoreCase("follow_me") ? "https://api.fanclub.example/star/friendships/friends.json" : "https://api.fanclub.example/star/friendships/followers.json"),
                        new BaseHttpParams("uid", "" + getIntent().getLongExtra("uid",LoginUtils.getInstance().getLoginUserId()))
                                .add("offset", "" + nowPage * 20).add("size", "20")
                        , new FansClubJsonHttpCallBack<User>("users", User.class, true) {
                            @Override
                            public void onGetRightListResult(JSONObject object, List<User> objects) {
                                // The first page replaces all rows and brings the list back into
                                // view in case an earlier empty result had hidden it.
                                if (nowPage == 0) {
                                    adapter.setmDatas(objects);
                                    findViewById(R.id.search_null).setVisibility(View.GONE);
                                    findViewById(R.id.ptrFragment).setVisibility(View.VISIBLE);
                                } else {
                                    adapter.addmDatas(objects);
                                }
                                // nowPage advances only on a non-empty result, so an empty
                                // response leaves the next load-more asking for the same offset.
                                nowPage += 1;
                            }


                            @Override
                            public void onGetRightResultEmpty() {
                                // An empty first page swaps the list for the search_null
                                // placeholder. An empty later page keeps the rows already shown.
                                if (nowPage == 0) {
                                    findViewById(R.id.search_null).setVisibility(View.VISIBLE);
                                    findViewById(R.id.ptrFragment).setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onAfter() {
                                // Clears the adapter's loading state and ends the pull-to-refresh
                                // animation after this request, so neither stays active.
                                super.onAfter();
                                adapter.onLoadSuccess();
                                ptrFrameLayout.refreshComplete();
                            }

                        });
    }


}
