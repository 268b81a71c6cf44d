/*
 * Lists the user's contacts in pages of 20 from the atcontacts endpoint and opens a private chat
 * when one is tapped. loadContacts(false) runs once in onCreate and starts again from page 0. The
 * adapter's load-more hook calls loadContacts(true), which appends. nowPage advances only when a
 * response has a non-null result and a non-null all, and onAfter then tells the adapter that
 * loading has finished.
 */
package com.quaviro.funsclub.activity.activity_letter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.User;
import com.quaviro.funsclub.entity.UserDetail;
import com.quaviro.funsclub.entity.contact.AtConatctModel;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.ui.widget.recycler.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.quaviro.funsclub.utils.LoginUtils;

/**
 * 联系人：我的联系人列表，点一个人开始私信
 */
public class ContactsActivity extends BaseActivity {

    private CommonSingleTypeAdapter<User> mAdapter;
    /**
     * Number of pages loaded so far, which sets the offset to nowPage * 20: after two successful
     * loads it is 2 and the next request asks for offset 40, size 20.
     */
    private int nowPage = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        FansClubTitle title = getTitleBar(R.id.title_layout);
        title.setTitleText("联系人");
        title.setLeftImageAndClick(R.drawable.title_back_selector, v -> finish());

        RecyclerView listView = (RecyclerView) findViewById(R.id.contacts_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.f1f1f1))
                .size(1)
                .build());
        // The lambda is the adapter's load-more trigger, and each row uses the item_contact_text
        // layout.
        mAdapter = new CommonSingleTypeAdapter<User>(this, R.layout.item_contact_text, listView, () -> loadContacts(true)) {
            @Override
            public void convert(RecyclerViewHolder helper, User item) {
                CustomDraweeView avatar = (CustomDraweeView) helper.getView(R.id.round_img);
                avatar.loadRoundPicByUrl(item.getSmallAvatar());
                // The badge shows only for a verified user with a non-empty image URL; otherwise
                // it is hidden explicitly, because a recycled holder may still carry the badge of
                // an earlier user.
                if (item.isVerified() && !TextUtils.isEmpty(item.getVerifiedImg())) {
                    helper.setViewVisablity(R.id.round_img_verified, View.VISIBLE);
                    helper.setImageByUrl(R.id.round_img_verified, item.getVerifiedImg());
                } else {
                    helper.setViewVisablity(R.id.round_img_verified, View.GONE);
                }
                helper.setText(R.id.item_tv, item.getNickName());
                helper.setText(R.id.item_tv2, item.getDescription());
            }
        };
        mAdapter.setOnItemClickListener((holder, position) -> {
            User user = mAdapter.getItem(position);
            // ChatNewActivity takes a UserDetail, so the contact is copied into one with its uid
            // and nickname, and the small avatar goes into the large avatar slot.
            UserDetail userDetail = new UserDetail();
            userDetail.setUid(user.getUid());
            userDetail.setNickName(user.getNickName());
            userDetail.setLargeAvatar(user.getSmallAvatar());
            ChatNewActivity.launch(ContactsActivity.this, userDetail);
        });
        listView.setAdapter(mAdapter);
        loadContacts(false);
    }

    private void loadContacts(final boolean isMore) {
        if (!isMore) {
            // A refresh resets the page, so the offset is 0 and the result replaces the list.
            nowPage = 0;
        }
        FansClubHttpClient.getInstance().get(this, "https://api.example/star/friendships/atcontacts.json",
                new BaseHttpParams("aid", "" + LoginUtils.getInstance().getStarId()).add("offset", nowPage * 20 + "").add("size", "20"),
                new FansClubJsonHttpCallBack<AtConatctModel>(null, AtConatctModel.class, false) {
                    @Override
                    public void onGetRightResult(JSONObject object, AtConatctModel result) {
                        super.onGetRightResult(object, result);
                        // A null result or a null all leaves both the list and nowPage unchanged,
                        // so the next load-more asks for the same offset again.
                        if (result != null && result.getAll() != null) {
                            if (isMore) {
                                mAdapter.addmDatas(result.getAll().getUsers());
                            } else {
                                mAdapter.setmDatas(result.getAll().getUsers());
                            }
                            nowPage++;
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Called from onAfter rather than from onGetRightResult, so the adapter's
                        // loading state is reset even when no list was applied.
                        mAdapter.onLoadSuccess();
                    }
                });
    }
}
