/*
 * Shows a group chat's member list and lets the user follow or unfollow members, lets the group
 * owner remove a member with a long press, and offers to raise the member limit for 100 points.
 * launch packs the group id and current limit into the Intent. onCreate reads the id, initView
 * builds the title, the expand dialog, the list and its adapter, and initData asks the server for
 * the members. A successful deletion, or an OK result for CHOOSE_MEMBER_REQUEST_CODE, runs
 * initData again. The fields groupId and owner are shared by the dialogs and the row callbacks.
 */
package com.quaviro.funsclub.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberResult;
import com.tencent.TIMValueCallBack;
import com.quaviro.funsclub.FansClubDialog;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.activity_myinfo.PersonInfoActivity;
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
import com.quaviro.funsclub.utils.letter.emoj.UserInfoManagerNew;
import com.quaviro.funsclublib.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberActivity extends BaseActivity {

    /**
     * Read from the "group_id" extra in onCreate and sent with every server and group call, so it
     * must be set before initView's listeners can fire.
     */
    String groupId;
    /**
     * Compared case-insensitively with the logged-in user id to decide whether a long press offers
     * deletion; nothing in this class assigns it.
     */
    String owner;
    RecyclerView rycler;
    CommonSingleTypeAdapter<User> adapter;


    /**
     * The extra keys must match what onCreate and initView read back. A missing "group_max_member"
     * reads as 0, so the expand dialog would then offer 50.
     */
    public static void launch(Context context, String groupId, long groupMaxMember) {
        Intent intent = new Intent(context, GroupMemberActivity.class);
        intent.putExtra("group_id", groupId);
        intent.putExtra("group_max_member", groupMaxMember);
        context.startActivity(intent);
    }

    /**
     * In onActivityResult, only this request code with RESULT_OK triggers a reload.
     */
    final int CHOOSE_MEMBER_REQUEST_CODE = 1001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member);
        groupId = getIntent().getStringExtra("group_id");
        // initView creates rycler and adapter before initData starts the member request.
        initView();
        initData();
    }

    private void initView() {
        FansClubTitle title = (FansClubTitle) findViewById(R.id.group_member_title);
        title.setLeftImageAndClick(R.drawable.title_back_selector, v -> finish());
        title.setTitleText("群成员");
        findViewById(R.id.add_member_size).setOnClickListener(v -> {
            // The proposed limit is the launch value plus 50, for example 200 becomes 250. The
            // same sum is sent as MaxMemberNum, so the message and the request agree.
            new FansClubDialog.Builder(GroupMemberActivity.this).setMessage("消耗100积分，将成员上限扩充到" + (getIntent().getLongExtra("group_max_member", 0) + 50) + "人？").setTitle(R.string.notice)
                    .setRightBtn(R.string.sure, (dialog, which) -> {
                        dialog.dismiss();
                        // The callback only handles success, with a toast. Other outcomes are left
                        // to FansClubJsonHttpCallBack.
                        FansClubHttpClient.getInstance().post(GroupMemberActivity.this, "https://fapi.musicfans.example/star/chatroom/group/expand.json", new BaseHttpParams("MaxMemberNum", "" + (getIntent().getLongExtra("group_max_member", 0) + 50)).add("GroupId", groupId), new FansClubJsonHttpCallBack(null, null) {
                            @Override
                            public void onGetRightResult(JSONObject response, Object data) {
                                ToastUtils.showToast(GroupMemberActivity.this, "扩充成功");
                            }
                        });
                    }).setLeftBtn(R.string.cancel, (dialog, which) -> dialog.dismiss())
                    .createOkBtnDialog().show();
        });
        rycler = (RecyclerView) findViewById(R.id.group_members_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(GroupMemberActivity.this, LinearLayoutManager.VERTICAL, false);
        rycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).size(UIUtils.dip2px(1))
                .color(getResources().getColor(R.color.base_background)).build());
        rycler.setLayoutManager(linearLayoutManager);
        // Rows reuse item_follow_fans. Each branch in convert sets both the VISIBLE and GONE
        // states because recycled holders keep the state of the row they showed before.
        adapter = new CommonSingleTypeAdapter<User>(this, R.layout.item_follow_fans, linearLayoutManager) {
            @Override
            public void convert(RecyclerViewHolder helper, User item) {
                // Only the row at adapter position 0 shows group_boss_icon. This relies on the
                // order the member list arrives in.
                if (helper.getAdapterPosition() == 0) {
                    helper.setViewVisablity(R.id.group_boss_icon, View.VISIBLE);
                } else {
                    helper.setViewVisablity(R.id.group_boss_icon, View.GONE);
                }
                //如果头像信息存在，设置头像
                if (!TextUtils.isEmpty(item.getSmallAvatar())) {
                    // Decoding is resized to 100x100 before the round image is loaded. With no
                    // avatar, a null URL clears any picture left from a recycled row.
                    helper.setResizeOptions(R.id.head, 100, 100);
                    helper.setRoundImageByUrl(R.id.head, item.getSmallAvatar());
                    helper.setDraweeViewBorder(R.id.head, 4, R.color.f1f1f1);
                } else {
                    helper.setRoundImageByUrl(R.id.head, null);
                }
                // The verified badge needs both the flag and a non-empty image URL. Otherwise it
                // is hidden.
                if (item.isVerified() && !TextUtils.isEmpty(item.getVerifiedImg())) {
                    helper.setViewVisablity(R.id.head_verified, View.VISIBLE);
                    helper.setImageByUrl(R.id.head_verified, item.getVerifiedImg());
                } else {
                    helper.setViewVisablity(R.id.head_verified, View.GONE);
                }
                //如果是用户本人，不显示关注相关的按钮
                if (item.getUid() == LoginUtils.getInstance().getLoginUserId()) {
                    helper.setViewVisablity(R.id.btn_attention, View.GONE);
                    helper.setViewVisablity(R.id.btn_attention_already, View.GONE);
                } else {
                    //设置关注按钮
                    helper.getView(R.id.btn_attention).setVisibility(item.isFollowing() ? View.GONE : View.VISIBLE);
                    // The listener gets this holder and item so that setFollowUserUI can flip both
                    // buttons of this row after the request returns.
                    helper.getView(R.id.btn_attention).setOnClickListener(v -> setFollowUserUI(helper, v, item));
                    //设置已关注按钮
                    helper.setViewVisablity(R.id.btn_attention_already, item.isFollowing() ? View.VISIBLE : View.GONE);
                }
                //设置用户名和个性签名
                helper.setText(R.id.name, item.getNickName());
                helper.setText(R.id.desc, item.getDescription());
                //查看用户的个人信息
                helper.setOnClickListener(R.id.head, v -> PersonInfoActivity.launch(GroupMemberActivity.this, item.getUid()));
                helper.itemView.setLongClickable(true);
                // Only the owner gets the delete dialog, and then the press is consumed by
                // returning true. For anyone else it returns false and the press is not handled
                // here.
                helper.itemView.setOnLongClickListener(v -> {
                    if (owner.equalsIgnoreCase(String.valueOf(LoginUtils.getInstance().getLoginUserId()))) {
                        new FansClubDialog.Builder(GroupMemberActivity.this).setTitle(R.string.notice)
                                .setMessage("确定删除该成员?").setLeftBtn(R.string.cancel, (dialog, which) -> dialog.dismiss())
                                .setRightBtn(R.string.sure, (dialog, which) -> {
                                    ArrayList<String> strings = new ArrayList<>();
                                    // The group SDK takes member ids as strings, so the numeric
                                    // uid is converted into a one-element list.
                                    strings.add(item.getUid() + "");
                                    TIMGroupManager.getInstance().deleteGroupMember(groupId, strings, new TIMValueCallBack<List<TIMGroupMemberResult>>() {
                                        @Override
                                        public void onError(int i, String s) {
                                            ToastUtils.showToast(GroupMemberActivity.this, "删除失败!");
                                        }

                                        @Override
                                        public void onSuccess(List<TIMGroupMemberResult> timGroupMemberResults) {
                                            ToastUtils.showToast(GroupMemberActivity.this, "删除成功!");
                                            // The list is reloaded from the server rather than
                                            // edited locally, and the dialog is closed only on
                                            // success.
                                            initData();
                                            dialog.dismiss();
                                        }
                                    });
                                })
                                .createOkBtnDialog().show();
                        return true;
                    }
                    return false;
                });
            }

            // Picks delete.json when the user already follows this member and create.json
            // otherwise. It sends the member's uid plus the logged-in star id as aid.
            public void setFollowUserUI(RecyclerViewHolder helper, View v, User user) {
                String url;
                if (user.isFollowing()) {
                    url = "https://fapi.musicfans.example/star/friendships/delete.json";
                } else {
                    url = "https://fapi.musicfans.example/star/friendships/create.json";
                }
                FansClubHttpClient.getInstance().post(GroupMemberActivity.this, url,
                        new BaseHttpParams("uid", user.getUid() + "").add("aid", LoginUtils.getInstance().getStarId() + ""),
                        new FansClubJsonHttpCallBack(null, null) {
                            @Override
                            public void onGetRightResult(JSONObject response, Object data) {
                                super.onGetRightResult(response, data);
                                // The flag is flipped only after the server accepts the request.
                                // For example, not following, then create.json succeeds, the flag
                                // becomes true, btn_attention is hidden and btn_attention_already
                                // is shown.
                                user.setFollowing(!user.isFollowing());
                                if (user.isFollowing()) {
                                    v.setBackgroundResource(R.drawable.attentioned_fans_list);
                                    ToastUtils.showToast(GroupMemberActivity.this, "成功关注");
                                    v.setVisibility(View.GONE);
                                    helper.setViewVisablity(R.id.btn_attention_already, View.VISIBLE);
                                } else {
                                    // Unfollowing restores the single-state background and brings
                                    // back the follow button.
                                    v.setBackgroundResource(R.drawable.attention_fanslist_single_state);
                                    ToastUtils.showToast(GroupMemberActivity.this, "取消关注");
                                    v.setVisibility(View.VISIBLE);
                                    helper.setViewVisablity(R.id.btn_attention_already, View.GONE);
                                }

                            }
                        });
            }

        };
        rycler.setAdapter(adapter);
    }

    final void initData() {
        // GroupMemberListListener also shows the owner's expand and invite buttons.
        UserInfoManagerNew.getInstance().getMemberFromServer(this, groupId, new GroupMemberListListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results other than RESULT_OK are ignored, and so are other request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_MEMBER_REQUEST_CODE:
                    initData();
                    break;
            }
        }
    }
}
