/*
 * Builds a screen for creating a group chat: a header with the name, description, avatar picker
 * and join-rule radio button, above a five-column grid of chosen members. The list `users` backs
 * the grid and always gets the logged-in user first, both at start and after each member pick.
 * Pressing create first posts a rights check. On success it uploads the picked image if there is
 * one, then `createGroup` builds the group through `TIMGroupManager`. A created group triggers a
 * second post with the new group id, and chat opens only after that post succeeds.
 */
package com.quaviro.funsclub.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.tencent.TIMGroupAddOpt;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMValueCallBack;
import com.quaviro.funsclub.FansClubDialog;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.activity_letter.ChatNewActivity;
import com.quaviro.funsclub.activity.activity_myinfo.ScreenshotSelectePicActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.FileItem;
import com.quaviro.funsclub.entity.User;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.ui.widget.recycler.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.quaviro.funsclub.upload.UploadManager;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.utils.UIUtils;

import java.util.ArrayList;

public class CreateGroupActivity extends BaseActivity {
    EditText groupDesc;
    EditText groupName;
    /**
     * Delete mode: flipped by the header's delete icon and read by `convert` to show or hide each
     * member's delete icon.
     */
    boolean showDel;
    CustomDraweeView chooseImage;



    /**
     * Holds at most one picked image, because `onActivityResult` clears it before adding.
     */
    ArrayList<FileItem> mFileItem = new ArrayList<>();

    /**
     * The header view is placed at adapter position 0, so a user's adapter position is its index
     * in `users` plus one.
     */
    CommonSingleTypeAdapter<User> userCommonSingleTypeAdapter;

    ArrayList<User> users = new ArrayList<>();
    /**
     * Request codes that `onActivityResult` uses to tell the image picker's result from the member
     * chooser's result.
     */
    final int SELECT_PIC_FLAG = 1000;
    final int CHOOSE_MEMBER_REQUEST_CODE = 1001;

    View headView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);

        RecyclerView groupMemberList = (RecyclerView) findViewById(R.id.create_group_user_list);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        groupMemberList.setLayoutManager(layoutManager);
        // The creator goes in first, so the list is never empty and the creator starts at index 0.
        users.add(LoginUtils.getInstance().getLoginUserContent());
        userCommonSingleTypeAdapter = new CommonSingleTypeAdapter<User>(this, R.layout.item_group_members, layoutManager) {
            @Override
            public void convert(RecyclerViewHolder helper, User item) {
                // Cell size keeps five columns and six 20-pixel gaps within screen width, e.g.
                // width 1080 gives (1080 - 120) / 5 = 192 per side.
                helper.setResizeOptions(R.id.user_head, (UIUtils.getScreenWidth() - 20 * 6) / 5, (UIUtils.getScreenWidth() - 20 * 6) / 5);
                helper.setRoundImageByUrl(R.id.user_head, item.getSmallAvatar());
                helper.setDraweeViewBorder(R.id.user_head, 4, R.color.f1f1f1);
                if (item.isVerified() && !TextUtils.isEmpty(item.getVerifiedImg())) {
                    helper.setViewVisablity(R.id.user_head_verified, View.VISIBLE);
                    helper.setImageByUrl(R.id.user_head_verified, item.getVerifiedImg());
                } else {
                    helper.setViewVisablity(R.id.user_head_verified, View.GONE);
                }
                // Position 1 is the creator (right after the header) and cannot be removed
                if (showDel && helper.getAdapterPosition() != 1) {
                    helper.setViewVisablity(R.id.del_icon, View.VISIBLE);
                } else {
                    helper.setViewVisablity(R.id.del_icon, View.GONE);
                }
                // The dialog removes the bound `item` object from `users`, and the view reads the
                // position from the holder when the user confirms.
                helper.setOnClickListener(R.id.del_icon, v -> new FansClubDialog.Builder(CreateGroupActivity.this).setMessage("确定删除" + item.getNickName())
                        .setTitle(R.string.notice)
                        .setLeftBtn(R.string.cancel, (dialog, which) -> dialog.dismiss())
                        .setRightBtn(R.string.sure, (dialog, which) -> {
                            dialog.dismiss();
                            users.remove(item);
                            userCommonSingleTypeAdapter.notifyItemRemoved(helper.getAdapterPosition());
                        }).createOkBtnDialog().show());
            }
        };
        // Inflated without a parent, so it stays detached until the adapter attaches it as the
        // header.
        headView = LayoutInflater.from(this).inflate(R.layout.layout_create_group_head, null);
        initHeadView();
        userCommonSingleTypeAdapter.setCustomHeaderView(headView);
        View footView = new View(this);
        footView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(20)));
        footView.setBackgroundColor(getResources().getColor(R.color.ffffff));
        userCommonSingleTypeAdapter.setCustomFooterView(headView);
        userCommonSingleTypeAdapter.setCustomFooterView(footView);
        // White 20-pixel dividers between grid rows, matching the 20-pixel gap used in the
        // cell-size sum.
        groupMemberList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(getResources().getColor(R.color.ffffff)).size(20).build());
        groupMemberList.setAdapter(userCommonSingleTypeAdapter);
        // The data is set after the adapter is attached, so the first layout already has the
        // creator.
        userCommonSingleTypeAdapter.setmDatas(users);

        FansClubTitle title = getTitleBar(R.id.title_layout);
        title.setTitleText("创建聊天室");
        title.setLeftImageAndClick(R.drawable.title_back_selector, v -> finish());
        // Group creation waits until the rights check returns; if it does not succeed, nothing
        // else runs.
        title.setRightTextAndClick(R.string.create, v -> {
            FansClubHttpClient.getInstance().post(this,
                    "https://api.fanhost.example/star/chatroom/create/rights.json",
                    new BaseHttpParams(),
                    new CreateGroupCallback(this, null, null));

        });
    }


    private void initHeadView() {
        headView.findViewById(R.id.add_people_icon).setOnClickListener(v ->
                SearchContactPersonMultipleChooseActivity.launch(this, "", CHOOSE_MEMBER_REQUEST_CODE, users));
        headView.findViewById(R.id.del_people_icon).setOnClickListener(v -> {
            showDel = !showDel;
            userCommonSingleTypeAdapter.notifyDataSetChanged();
        });
        groupName = (EditText) headView.findViewById(R.id.group_name_edit);
        groupDesc = (EditText) headView.findViewById(R.id.group_desc_edit);
        chooseImage = (CustomDraweeView) headView.findViewById(R.id.choose_image);
        // Only asks for storage permission; the picker opens from `onGetEXTERNALPermissions`.
        chooseImage.setOnClickListener(v -> requestREAD_EXTERNAL_STORAGEPermissions());
    }

    @Override
    public void onGetEXTERNALPermissions() {
        ScreenshotSelectePicActivity.launch(this, ScreenshotSelectePicActivity.class, SELECT_PIC_FLAG);
    }

    /**
     * Builds the group parameters from the header fields and `users`, then creates the group
     * asynchronously.
     */
    public void createGroup(final String faceUrl) {
        TIMGroupManager mTIMGroupManager = TIMGroupManager.getInstance();
        TIMGroupManager.CreateGroupParam param = mTIMGroupManager.new CreateGroupParam();
        if (!TextUtils.isEmpty(faceUrl)) {
            param.setFaceUrl(faceUrl);
        }
        // The empty-name check runs after any image upload, so a rejected name means the next
        // create press runs the rights check and the upload again.
        if (TextUtils.isEmpty(groupName.getText().toString())) {
            ToastUtils.showToast(this, "还没起名字哦!");
            return;
        }
        param.setGroupName(groupName.getText().toString());
        // Each member's numeric uid is turned into a string as the IM user identifier, and the
        // creator is included because `users` keeps them.
        if (users.size() > 0) {
            ArrayList<TIMGroupMemberInfo> memberInfos = new ArrayList<>();
            for (User user : users) {
                TIMGroupMemberInfo info = new TIMGroupMemberInfo();
                info.setUser(user.getUid() + "");
                memberInfos.add(info);
            }
            param.setMembers(memberInfos);
        }
        // Caps the group at 50 members whatever the selection size.
        param.setMaxMemberNum(50);
        // An empty description is replaced by a fixed default notification text.
        param.setNotification(TextUtils.isEmpty(groupDesc.getText().toString()) ? "群主是懒蛋，什么都没写" : groupDesc.getText().toString());
        param.setGroupType("Public");
        // A checked `no_yanzheng` radio button lets anyone join; otherwise joining needs approval.
        param.setAddOption(((RadioButton) headView.findViewById(R.id.no_yanzheng)).isChecked() ? TIMGroupAddOpt.TIM_GROUP_ADD_ANY : TIMGroupAddOpt.TIM_GROUP_ADD_AUTH);
        mTIMGroupManager.createGroup(param, new TIMValueCallBack<String>() {
            @Override
            public void onError(int i, String s) {
                ToastUtils.showToast(CreateGroupActivity.this, "创建群失败!");
            }

            @Override
            public void onSuccess(String s) {
                // The result and `finish` happen before the second post, so the chat screen is
                // launched from an activity that is already finishing.
                setResult(Activity.RESULT_OK);
                finish();
                FansClubHttpClient.getInstance().post(CreateGroupActivity.this,
                        "https://api.fanhost.example/star/chatroom/marks/deduct.json",
                        new BaseHttpParams("GroupId", s),
                        new FansClubJsonHttpCallBack(null, null) {
                            @Override
                            public void onGetRightResult(JSONObject object, Object result) {
                                // The chat opens with the new group id `s` and passes the face
                                // URL, or null when none was set.
                                ChatNewActivity.launch(CreateGroupActivity.this, groupName.getText().toString(), true, s, TextUtils.isEmpty(faceUrl) ? null : faceUrl);
                            }
                        });
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than `RESULT_OK` is ignored, so a cancelled picker or chooser leaves
        // the image and members unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case SELECT_PIC_FLAG:
                        if (data != null) {
                            mFileItem.clear();
                            // Replaces any earlier pick and shows a preview from the local file
                            // path before the upload.
                            mFileItem.add((FileItem) data.getSerializableExtra("select_file"));
                            chooseImage.loadPicByUrl(mFileItem.get(0).getFilePath());
                        }
                        break;
                    case CHOOSE_MEMBER_REQUEST_CODE:
                        if (data != null) {
                            // Replaces the whole list with the chooser's result instead of
                            // merging, so members removed in the chooser are dropped.
                            users = (ArrayList<User>) data.getSerializableExtra("choose_user");
                            // Puts the creator back at index 0 if the returned list lacks them,
                            // which keeps the creator at adapter position 1, where no delete icon
                            // is shown.
                            if (!users.contains(LoginUtils.getInstance().getLoginUserContent())) {
                                users.add(0, LoginUtils.getInstance().getLoginUserContent());
                            }
                            // The delete toggle is shown only when there is someone besides the
                            // creator to remove.
                            if (users.size() > 1)
                                headView.findViewById(R.id.del_people_icon).setVisibility(View.VISIBLE);
                            else
                                headView.findViewById(R.id.del_people_icon).setVisibility(View.INVISIBLE);
                            // Rebinds the adapter to the new list object, because the old
                            // reference no longer matches `users`.
                            userCommonSingleTypeAdapter.setmDatas(users);
                        }
                        break;
                }

                break;
        }
    }
}
