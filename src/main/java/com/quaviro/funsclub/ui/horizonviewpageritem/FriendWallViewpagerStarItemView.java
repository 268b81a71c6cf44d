/*
 * Builds one pager page as a row of user cards, one for each User in the page's slice. Each card
 * has an avatar, a verified badge, a name, a description and a follow button. The cards are
 * measured so that three fit across the screen. The follow button posts a follow or unfollow
 * request and changes its look in the success callback.
 */
package com.quaviro.funsclub.ui.horizonviewpageritem;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.activity_myinfo.PersonInfoActivity;
import com.quaviro.funsclub.entity.User;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.utils.UIUtils;

import java.util.ArrayList;

public class FriendWallViewpagerStarItemView extends DynamicItemView {
    /**
     * Index of the card being built, read by initChildView to pick that card's margins; initView
     * sets it instead of passing it as an argument.
     */
    int temp = 0;
    int viewSize = 0;

    public FriendWallViewpagerStarItemView(Context context, int count, int layout, ArrayList mlist) {
        super(context, count, layout, mlist);
        mContext = context;
    }

    @Override
    void initView(ArrayList list) {
        if (list != null) {
            viewSize = list.size();
            for (int i = 0; i < list.size(); i++) {
                // Inflating against this row without attaching it gives the card
                // LinearLayout.LayoutParams, which initChildView casts and edits.
                View view = LayoutInflater.from(mContext).inflate(mLayout, this, false);
                temp = i;
                view = initChildView(view, list.get(i));
                addView(view);
            }
        }
    }


    @Override
    View initChildView(View mRootView, Object data) {
        User item = (User) data;
        CustomDraweeView mImage                      = (CustomDraweeView) mRootView.findViewById(R.id.item_horizontal_friend_wall_pic);
        CustomDraweeView mImage_verified             = (CustomDraweeView) mRootView.findViewById(R.id.item_horizontal_friend_wall_pic_verified);

        mImage.loadRoundPicByUrl(item.getSmallAvatar());
        // Tapping the avatar logs an analytics event and opens that user's profile by uid.
        mImage.setOnClickListener((view)->{
                    MobclickAgent.onEvent(mContext, "fwall_recom_btn");
                    PersonInfoActivity.launch(mContext, item.getUid());
        });
        // The badge shows only for a verified user with a non-empty badge image URL; otherwise
        // GONE removes it from the layout.
        if (item.isVerified()&&!TextUtils.isEmpty(item.getVerifiedImg())) {
            mImage_verified.setVisibility(View.VISIBLE);
            mImage_verified.loadPicByUrl(item.getVerifiedImg());
        } else {
            mImage_verified.setVisibility(View.GONE);
        }
        ((TextView) mRootView.findViewById(R.id.id_friend_wall_horizontal_name)).setText(item.getNickName());
        ((TextView) mRootView.findViewById(R.id.id_friend_wall_horizontal_text)).setText(item.getDescription());
        // The button background shows the current follow state. The click handler captures the
        // same User object, so later taps see the state that setFollowUserUI flipped.
        mRootView.findViewById(R.id.btn_attention).setBackgroundResource(item.isFollowing()?R.drawable.friend_wall_cancel_attention_selecter:R.drawable.friend_wall_attention_selecter);
        mRootView.findViewById(R.id.btn_attention).setOnClickListener((view)->{
            setFollowUserUI(view, item);
        });
        int intw = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int inth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED specs gives the card's natural width before it is laid out.
        mRootView.measure(intw, inth);
        int intwidth = mRootView.getMeasuredWidth(); //获取宽度 宽度 单个item 宽度
        // The gap is half the space left after the two side margins and three cards. On a 1080 px
        // screen with 30 px margins and 300 px cards, (1080 - 60 - 900) >> 1 = 60.
        int gap = ((UIUtils.getScreenWidth() - marginLR * 2) - intwidth * 3)>>1; //获取间距
        LinearLayout.LayoutParams params = (LayoutParams) mRootView.getLayoutParams();
        // The first card gets only a right gap, a last card clears its left margin, and middle
        // cards get a right gap with no left margin. A gap of zero or less becomes 2 px so the
        // cards do not overlap. A single card takes the first branch.
        if (temp == 0) {
            if (gap <= 0) {
                gap = 2;//最小间距 不让其 重叠
            }
            params.rightMargin = gap;
        } else if (temp == viewSize - 1) {
            params.leftMargin = 0;
        } else {
            params.leftMargin = 0;
            if (gap <= 0) {
                gap = 2;//最小间距 不让其 重叠
            }
            params.rightMargin = gap;
        }
        mRootView.setLayoutParams(params);
        return mRootView;
    }

    public void setFollowUserUI(final View v, final User user) {
        String url;
        // The endpoint is chosen from the follow state before the request, and the analytics event
        // is logged only when following.
        if (user.isFollowing()) {
            url = "https://api.starclub.example/star/friendships/delete.json";
        } else {
            url = "https://api.starclub.example/star/friendships/create.json";
            MobclickAgent.onEvent(mContext, "fwall_recomcare_btn");
        }
        // Sends the target uid and the logged-in star id as strings.
        FansClubHttpClient.getInstance().post(mContext, url,
                new BaseHttpParams("uid", user.getUid() + "").add("aid", LoginUtils.getInstance().getStarId() + ""),
                new FansClubJsonHttpCallBack(null, null) {
                    @Override
                    public void onGetRightResult(JSONObject obj, Object object) {
                        super.onGetRightResult(obj, object);
                        // The flag and the button change here in the success callback, not at tap
                        // time, and the toast confirms the new state.
                        user.setFollowing(!user.isFollowing());
                        if (user.isFollowing()) {
                            v.setBackgroundResource(R.drawable.friend_wall_cancel_attention_selecter);
                            ToastUtils.showToast(FriendWallViewpagerStarItemView.this.mContext, "关注成功");
                        } else {
                            v.setBackgroundResource(R.drawable.friend_wall_attention_selecter);
                            ToastUtils.showToast(FriendWallViewpagerStarItemView.this.mContext, "取消关注成功");
                        }
                    }

                });
    }
}
