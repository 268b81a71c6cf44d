/*
 * Binds one fan (User) to a list row: avatar, optional verified badge, name, description, and
 * either a follow or an already-followed button. Tapping the avatar opens that user's profile.
 * Tapping follow calls setFollowUserUI, which posts a follow or unfollow request. On success it
 * flips the User's following flag and swaps the two buttons, keeping the model and the row in
 * step.
 */
package com.quaviro.funsclub.activity;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.activity_myinfo.PersonInfoActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.User;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.ToastUtils;

class FansListAdapter extends CommonSingleTypeAdapter<User> {
    final FansListActivity activity;

    FansListAdapter(FansListActivity activity, Context context, int layoutId, RecyclerView recyclerView,
                    LoadMoreListener loadmoreListener) {
        super(context, layoutId, recyclerView, loadmoreListener);
        this.activity = activity;
    }

    @Override
    public void convert(RecyclerViewHolder helper, User item) {
        if (!TextUtils.isEmpty(item.getSmallAvatar())) {
            CustomDraweeView draweeView = helper.getView(R.id.head);
            draweeView.setPlaceholderDrawable(activity.getResources().getDrawable(R.drawable.image));
            draweeView.loadRoundPicByUrl(item.getSmallAvatar());
            draweeView.setDraweeViewBorder(4, R.color.f1f1f1);

        } else {
            CustomDraweeView draweeView = helper.getView(R.id.head);
            draweeView.setPlaceholderDrawable(activity.getResources().getDrawable(R.drawable.image));
            draweeView.setImageURI((Uri) null);
        }
        // The badge needs both the verified flag and a non-empty image URL. Otherwise it is set to
        // GONE, which also hides a badge left from a recycled row.
        if (item.isVerified() && !TextUtils.isEmpty(item.getVerifiedImg())) {
            helper.setViewVisablity(R.id.head_verified, View.VISIBLE);
            helper.setImageByUrl(R.id.head_verified, item.getVerifiedImg());
        } else {
            helper.setViewVisablity(R.id.head_verified, View.GONE);
        }

        helper.setText(R.id.name, item.getNickName());
        helper.setText(R.id.desc, item.getDescription());
        // On the logged-in user's own row both follow buttons are hidden, so no follow request can
        // be sent for oneself.
        if (item.getUid() == LoginUtils.getInstance().getLoginUserId()) {
            helper.setViewVisablity(R.id.btn_attention, View.GONE);
            helper.setViewVisablity(R.id.btn_attention_already, View.GONE);
        } else {
            // Exactly one button shows: follow when not following, already-followed when
            // following.
            helper.getView(R.id.btn_attention).setVisibility(item.isFollowing() ? View.GONE : View.VISIBLE);
            helper.getView(R.id.btn_attention).setOnClickListener(v ->
                setFollowUserUI(helper, v, item)
            );

            helper.setViewVisablity(R.id.btn_attention_already, item.isFollowing() ? View.VISIBLE : View.GONE);
        }

        helper.setOnClickListener(R.id.head, v -> PersonInfoActivity.launch(activity, item.getUid()));
    }

    /**
     * The endpoint comes from the current flag: a followed user gets the delete request, any other
     * user the create request. Both send the target's uid and the star id as aid.
     */
    public void setFollowUserUI(RecyclerViewHolder helper, View v, User user) {
        String url;
        if (user.isFollowing()) {
            url = "https://fapi.example/star/friendships/delete.json";
        } else {
            url = "https://fapi.example/star/friendships/create.json";
        }
        FansClubHttpClient.getInstance().post(activity, url,
                new BaseHttpParams("uid", "" + user.getUid())
                        .add("aid", "" + LoginUtils.getInstance().getStarId()),
                new FansClubJsonHttpCallBack(null, null) {
                    @Override
                    public void onGetRightResult(JSONObject result, Object data) {
                        super.onGetRightResult(result, data);
                        // The flag flips only after the server accepts, so a failed request leaves
                        // both the model and the buttons as they were. For example, a not-followed
                        // user becomes followed: the follow button hides and the already-followed
                        // one shows.
                        user.setFollowing(!user.isFollowing());
                        if (user.isFollowing()) {
                            v.setBackgroundResource(R.drawable.attentioned_fans_list);
                            ToastUtils.showToast(activity, "成功关注");
                            v.setVisibility(View.GONE);
                            helper.setViewVisablity(R.id.btn_attention_already, View.VISIBLE);
                        } else {
                            v.setBackgroundResource(R.drawable.attention_fanslist_single_state);
                            ToastUtils.showToast(activity, "取消关注");
                            v.setVisibility(View.VISIBLE);
                            helper.setViewVisablity(R.id.btn_attention_already, View.GONE);
                        }
                    }
                });
    }

}
