package com.quaviro.funsclub.activity.videodetail;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.TopicContentActivity;
import com.quaviro.funsclub.activity.activity_detail.ViewHotActivity;
import com.quaviro.funsclub.activity.activity_myinfo.PersonInfoActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.Comment;
import com.quaviro.funsclub.entity.CommonReturnModel;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.textwatcher.TextWatcherUtil;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.utils.TimeUtiles;
import com.quaviro.funsclublib.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 评论
 */
class VideoCommentAdapter extends CommonSingleTypeAdapter<Comment> {
    /**
     * Held so row click handlers can read and write the activity's hotSize, clickFlag and product
     * id, and call its loaders.
     */
    final VideoDetailsActivity activity;
    final String imageId;

    VideoCommentAdapter(VideoDetailsActivity activity, Context context, int layoutId, RecyclerView recyclerView, LoadMoreListener loadMoreListener, String imageId) {
        super(context, layoutId, recyclerView, loadMoreListener);
        this.activity = activity;
        this.imageId = imageId;
    }

    @Override
    public void convert(RecyclerViewHolder helper, Comment item) {
        Map<String, String> mentionUsersMap = new HashMap<>();
        // With more than ten hot comments, a "more" row turns clickFlag on so tapping it opens the
        // hot list; otherwise a "more" row greys its label and turns the flag off.
        if (activity.hotSize > 10) {
            if (item.isMoreFlag()) {
                helper.setViewVisablity(R.id.status_detail_comment_rl, View.VISIBLE);
                helper.setViewVisablity(R.id.status_detail_comment_ll, View.GONE);
                activity.clickFlag = true;
            } else {
                helper.setViewVisablity(R.id.status_detail_comment_rl, View.GONE);
                helper.setViewVisablity(R.id.status_detail_comment_ll, View.VISIBLE);
            }
        } else if (item.isMoreFlag()) {
            helper.setViewVisablity(R.id.status_detail_comment_rl, View.VISIBLE);
            helper.setViewVisablity(R.id.status_detail_comment_ll, View.GONE);
            helper.setTextColor(R.id.id_status_detail_comment_tv, activity.getResources().getColor(R.color.c666666));
            activity.clickFlag = false;
        } else {
            helper.setViewVisablity(R.id.status_detail_comment_rl, View.GONE);
            helper.setViewVisablity(R.id.status_detail_comment_ll, View.VISIBLE);
        }
        // Sets the same rl/ll visibility as the branches above, so the row layout depends only on
        // isMoreFlag; the branches matter only for clickFlag and the text colour.
        if (item.isMoreFlag()) {
            helper.setViewVisablity(R.id.status_detail_comment_rl, View.VISIBLE);
            helper.setViewVisablity(R.id.status_detail_comment_ll, View.GONE);
        } else {
            helper.setViewVisablity(R.id.status_detail_comment_rl, View.GONE);
            helper.setViewVisablity(R.id.status_detail_comment_ll, View.VISIBLE);
        }
        helper.setOnClickListener(R.id.status_detail_comment_rl, view -> openHotList(imageId, view));
        // A "more" marker row carries no user or text, so nothing below applies to it.
        if (item.isMoreFlag()) {
            return;
        }
        helper.setText(R.id.tv_update_time, TimeUtiles.getOverTime(item.getCreatedAt()));
        // A null user gives an empty avatar url and nickname here, hides the verified badge, and
        // makes the profile taps below do nothing.
        helper.setRoundImageByUrl(R.id.iv_fans_avatar, item.getUser() == null ? "" : item.getUser().getSmallAvatar());
        helper.setOnClickListener(R.id.iv_fans_avatar, view -> openAvatarProfile(item, view));
        helper.setOnClickListener(R.id.tv_fans_name, view -> openNameProfile(item, view));
        if (item.getUser() == null || !item.getUser().isVerified() || TextUtils.isEmpty(item.getUser().getVerifiedImg())) {
            helper.setViewVisablity(R.id.iv_fans_avatar_verified, View.GONE);
        } else {
            helper.setViewVisablity(R.id.iv_fans_avatar_verified, View.VISIBLE);
            helper.setImageByUrl(R.id.iv_fans_avatar_verified, item.getUser().getVerifiedImg());
        }
        helper.setText(R.id.tv_fans_name, item.getUser() == null ? "" : item.getUser().getNickName());
        helper.setText(R.id.tv_comment_conent, TextWatcherUtil.getBiaoQingAndTopicAndAtString(activity, TextUtils.isEmpty(item.getText()) ? "" : item.getText(), null, null));
        // Maps each mentioned nickname to its uid as a string, so an @name in the text can resolve
        // to a profile. A repeated nickname keeps the last uid.
        if (item.getMentions() != null) {
            for (int i = 0; i < item.getMentions().size(); i++) {
                mentionUsersMap.put(item.getMentions().get(i).getNickName(), "" + item.getMentions().get(i).getUid());
            }
        }
        TextView tv = (TextView) helper.getView(R.id.tv_comment_conent);
        // LinkMovementMethod must be set before the spanned text is applied, or the @ and topic
        // spans do not receive taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        helper.setText(R.id.tv_comment_conent, TextWatcherUtil.getBiaoQingAndTopicAndAtString(activity, TextUtils.isEmpty(item.getText()) ? "" : item.getText(), (content, flag) -> onMentionClick(content, flag), mentionUsersMap));
        helper.setText(R.id.tv_like_count, "" + item.getLikeCount());
        helper.setOnClickListener(R.id.iv_fans_like, view -> likeAndUnLike(helper, item));
        helper.setViewVisablity(R.id.iv_show_top, item.isTop() ? View.VISIBLE : View.GONE);
        helper.setBackGround(R.id.iv_fans_like, item.isLiked() ? R.drawable.like_small_p : R.drawable.like_small);
        // Admins see the cancel-pin icon on pinned comments and the pin icon on the rest;
        // non-admins see only the read-only pinned badge. This overrides the plain isTop
        // visibility set two lines earlier.
        helper.setViewVisablity(R.id.iv_show_top, LoginUtils.getInstance().getLoginUserContent().isAdmin()?item.isTop() ? View.VISIBLE : View.GONE:View.GONE);
        helper.setViewVisablity(R.id.iv_admin_show_toping, LoginUtils.getInstance().getLoginUserContent().isAdmin()?item.isTop() ? View.GONE : View.VISIBLE:View.GONE);
        helper.setViewVisablity(R.id.iv_user_show_toping, !LoginUtils.getInstance().getLoginUserContent().isAdmin() && item.isTop() ? View.VISIBLE : View.GONE);
        helper.setOnClickListener(R.id.iv_admin_show_toping , view -> statusDetaileCommentTop(item, activity.getNowVideoId()));
        helper.setOnClickListener(R.id.iv_show_top , view -> statusDetaileCommentCancelTop(item, activity.getNowVideoId()));
        helper.setOnClickListener(R.id.tv_comment_conent, view -> activity.itemClick(helper, item, imageId));
        helper.setOnClickListener(R.id.status_detail_comment_ll, view -> activity.itemClick(helper, item, imageId));
    }
    /**
     * 进入热评列表页面
     *
     * @param imageId
     */
    final void openHotList(String imageId, View view) {
        // The hot list opens only while clickFlag is true, that is when a "more" row was last
        // bound with more than ten hot comments.
        if (activity.clickFlag) {
            ViewHotActivity.launch(context, imageId, 2);
        }
    }

    final void openAvatarProfile(Comment item, View view) {
        if (item.getUser() == null) {
            return;
        }
        PersonInfoActivity.launch(activity, item.getUser().getUid());
    }

    final void openNameProfile(Comment item, View view) {
        if (item.getUser() == null) {
            return;
        }
        PersonInfoActivity.launch(activity, item.getUser().getUid());
    }

    /**
     * flag 1 means content is a uid and must parse as a long; flag 2 means content is a topic.
     * Other flags do nothing. Without a network only a toast is shown.
     */
    final void onMentionClick(String content, int flag) {
        if (Utils.isNetValid(context)) {
            if (flag == 1) {
                PersonInfoActivity.launch(context, Long.parseLong(content));
            } else if (flag == 2) {
                // Casts the adapter context to Activity, so the adapter must be built with an
                // Activity.
                TopicContentActivity.launch(((Activity) context),content, activity.mAppProductId);
            }
            return;
        }
        ToastUtils.showToast(context, R.string.comm_error_no_network);
    }
    /**
     * 评论置顶功能
     *
     */
    private void statusDetaileCommentTop(Comment item, String imageId) {
        // Sends the comment id and the current video id. The callback marks the item pinned and
        // reloads the list.
        String url = "https://api.starfans.example/star/image/comment/top.json";
        FansClubHttpClient.getInstance().post(activity, url,
                new BaseHttpParams("cid", "" + item.getId())
                        .add("imageId", imageId)
                , new CommentPinCallback(this, null, null, item, imageId));
    }
    /**
     * 评论取消置顶功能
     * 
     * @param item
     */
    private void statusDetaileCommentCancelTop(Comment item, String imageId) {
        String url = "https://api.starfans.example/star/image/comment/top/cancel.json";
        FansClubHttpClient.getInstance()
                .post(activity, url,
                        new BaseHttpParams("cid", "" + item.getId())
                                .add("imageId", imageId)
                        , new CommentUnpinCallback(this, null, null, item, imageId));
    }
    /**
     * 粉圈图片/评论点赞取消赞
     * @param helper
     * @param item
     */
    private void likeAndUnLike(RecyclerViewHolder helper, Comment item) {
        // Chooses unlike or like from the local state; the callback flips that state only after
        // the server succeeds.
        String url;
        if (item.isLiked()) {
            url = "https://api.starfans.example/star/image/comment/unlike.json";
        } else {
            url = "https://api.starfans.example/star/image/comment/like.json";
        }
        FansClubHttpClient.getInstance().post(context, url, new BaseHttpParams("cid", "" + item.getId()).add("imageId", activity
                .getNowVideoId()), new CommentLikeCallback(this, null, CommonReturnModel.class, item, helper));
    }

    static class CommentPinCallback extends FansClubJsonHttpCallBack {
        final VideoCommentAdapter adapter;
        final Comment item;
        final String imageId;

        /**
         * key and clazz go to the base callback; the pin call passes null for both.
         */
        CommentPinCallback(VideoCommentAdapter adapter, String key, Class clazz, Comment comment, String imageId) {
            super(key, clazz);
            this.adapter = adapter;
            this.item = comment;
            this.imageId = imageId;
        }

        @Override
        public void onGetRightResult(JSONObject obj, Object model) {
            super.onGetRightResult(obj, model);
            // Marks the item pinned locally, then reloads the list so its position and icons follow
            // the server order.
            ToastUtils.showToast(adapter.activity, "成功置顶");
            this.item.setTop(true);
            adapter.activity.loadShowTopData(imageId);
        }
    }

    static class CommentUnpinCallback extends FansClubJsonHttpCallBack {
        final VideoCommentAdapter adapter;
        final Comment item;
        final String imageId;

        /**
         * Mirrors the pin callback: unpins locally, then reloads the list for the same video id.
         */
        CommentUnpinCallback(VideoCommentAdapter adapter, String key, Class clazz, Comment comment, String imageId) {
            super(key, clazz);
            this.adapter = adapter;
            this.item = comment;
            this.imageId = imageId;
        }

        @Override
        public void onGetRightResult(JSONObject obj, Object model) {
            super.onGetRightResult(obj, model);
            // Cleared before the reload so that a rebind before the fresh data arrives already shows
            // the unpinned icons.
            ToastUtils.showToast(adapter.activity, "取消置顶成功");
            this.item.setTop(false);
            adapter.activity.loadShowTopData(imageId);
        }
    }

    static class CommentLikeCallback extends FansClubJsonHttpCallBack<CommonReturnModel> {
        final VideoCommentAdapter adapter;
        final Comment item;
        final RecyclerViewHolder helper;

        CommentLikeCallback(VideoCommentAdapter adapter, String key, Class clazz, Comment comment, RecyclerViewHolder recyclerViewHolder) {
            super(key, clazz);
            this.adapter = adapter;
            this.item = comment;
            this.helper = recyclerViewHolder;
        }

        @Override
        public void onGetRightResult(JSONObject obj, CommonReturnModel model) {
            super.onGetRightResult(obj, model);
            // Flips first, so the count moves with the new state: liked with 5 gives 6, unliked with 5
            // gives 4. The cached holder is updated directly and may by now show another row if it was
            // recycled.
            this.item.setLiked(!this.item.isLiked());
            this.item.setLikeCount(this.item.isLiked() ? this.item.getLikeCount() + 1 : this.item.getLikeCount() - 1);
            this.helper.setText(R.id.tv_like_count, "" + this.item.getLikeCount());
            this.helper.setBackGround(R.id.iv_fans_like, this.item.isLiked() ? R.drawable.like_small_p : R.drawable.like_small);
            ToastUtils.showToast(adapter.activity, model.getMessage());
            // Reloads by the current video id rather than the id captured when the like was sent.
            adapter.activity.loadShowTopData(adapter.activity.getNowVideoId());
        }
    }
}
