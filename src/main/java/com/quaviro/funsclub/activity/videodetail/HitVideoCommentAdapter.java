/*
 * Binds comment rows for a hit video, where each row is either a "more" marker row or a full
 * comment row. It shares state with VideoDetailsActivity: it reads hitHotSize to choose how a
 * marker row reads, and it writes clickFlag whenever a marker row is bound. Like taps go back to
 * the activity through likeHitVideoComment, and row taps go through itemClick. Avatar and name
 * taps open the commenter's profile.
 */
package com.quaviro.funsclub.activity.videodetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.activity_myinfo.PersonInfoActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.Comment;
import com.quaviro.funsclub.textwatcher.TextWatcherUtil;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;

class HitVideoCommentAdapter extends CommonSingleTypeAdapter<Comment> {
    /**
     * The owning screen; its hitHotSize and clickFlag fields are read and written while rows bind.
     */
    final VideoDetailsActivity activity;
    /**
     * Sent with every like and passed to itemClick for every row in this list.
     */
    final String imageId;

    HitVideoCommentAdapter(VideoDetailsActivity activity, Context context, int layoutId, RecyclerView recyclerView, CommonSingleTypeAdapter.LoadMoreListener listener, String imageId) {
        super(context, layoutId, recyclerView, listener);
        this.activity = activity;
        this.imageId = imageId;
    }

    @Override
    public void convert(RecyclerViewHolder helper, final Comment item) {
        // With more than five hot comments, a marker row offers to show more hot comments and sets
        // clickFlag true. With five or fewer, it becomes a grey "above are hot comments" footer
        // and sets clickFlag false. So clickFlag follows whichever marker row was bound last.
        if (this.activity.hitHotSize > 5) {
            if (item.isMoreFlag()) {
                helper.setViewVisablity(R.id.status_detail_comment_rl, View.VISIBLE);
                helper.setViewVisablity(R.id.status_detail_comment_ll, View.GONE);
                helper.setText(R.id.id_status_detail_comment_tv, "查看更多热门>>");
                this.activity.clickFlag = true;
            } else {
                helper.setViewVisablity(R.id.status_detail_comment_rl, View.GONE);
                helper.setViewVisablity(R.id.status_detail_comment_ll, View.VISIBLE);
            }
        } else if (item.isMoreFlag()) {
            helper.setViewVisablity(R.id.status_detail_comment_rl, View.VISIBLE);
            helper.setViewVisablity(R.id.status_detail_comment_ll, View.GONE);
            helper.setTextColor(R.id.id_status_detail_comment_tv, this.context.getResources().getColor(R.color.c666666));
            helper.setText(R.id.id_status_detail_comment_tv, "以上为热门评论");
            this.activity.clickFlag = false;
        } else {
            helper.setViewVisablity(R.id.status_detail_comment_rl, View.GONE);
            helper.setViewVisablity(R.id.status_detail_comment_ll, View.VISIBLE);
        }
        // Everything below, including every click handler, is set only when the comment has a
        // user; otherwise those views keep whatever this holder last showed.
        if (item.getUser() != null) {
            final CustomDraweeView fansAvatar = (CustomDraweeView) helper.getView(R.id.iv_fans_avatar);
            ViewGroup.LayoutParams layoutParams = fansAvatar.getLayoutParams();
            // Width and height both come from one dimension, which forces a square avatar whatever
            // size the layout gives.
            layoutParams.height = (int) this.context.getResources().getDimension(R.dimen.text_size_80);
            layoutParams.width = (int) this.context.getResources().getDimension(R.dimen.text_size_80);
            fansAvatar.setLayoutParams(layoutParams);
            fansAvatar.loadRoundPicByUrl(item.getUser().getSmallAvatar());
            if (!TextUtils.isEmpty(item.getUser().getSmallAvatar())) {
                // The border is drawn only when there is an avatar url.
                fansAvatar.setDraweeViewBorder(4.0f, R.color.f1f1f1);
            }
            // The badge needs both the verified flag and a badge url; otherwise it is hidden.
            if (!item.getUser().isVerified() || TextUtils.isEmpty(item.getUser().getVerifiedImg())) {
                helper.setViewVisablity(R.id.iv_fans_avatar_verified, View.GONE);
            } else {
                helper.setViewVisablity(R.id.iv_fans_avatar_verified, View.VISIBLE);
                helper.setImageByUrl(R.id.iv_fans_avatar_verified, item.getUser().getVerifiedImg());
            }
            helper.setText(R.id.tv_fans_name, item.getUser().getNickName());
            helper.setText(R.id.tv_update_time, item.getDateCreated());
            helper.setText(R.id.tv_like_count, item.getLikeCount() + "");
            // The pinned marker is always hidden in this list.
            helper.setViewVisablity(R.id.iv_show_top, View.GONE);
            TextView tv_comment_conent = (TextView) helper.getView(R.id.tv_comment_conent);
            // The movement method lets the emoji, topic and @ spans take taps; no click callback
            // or mention map is passed here.
            tv_comment_conent.setMovementMethod(LinkMovementMethod.getInstance());
            tv_comment_conent.setText(TextWatcherUtil.getBiaoQingAndTopicAndAtString(this.context, item.getText(), null, null));
            final ImageView iv_fans_like = (ImageView) helper.getView(R.id.iv_fans_like);
            if (item.isLiked()) {
                iv_fans_like.setBackgroundResource(R.drawable.like_small_p);
            } else {
                iv_fans_like.setBackgroundResource(R.drawable.like_small);
            }
            // Liking is one-way, so a tap on an already liked comment does nothing. The activity
            // sends the like, and the count and icon change locally without waiting for a reply,
            // for example 7 becomes 8.
            helper.setOnClickListener(R.id.iv_fans_like, v -> {
                if (item.isLiked()) {
                    return;
                }
                this.activity.likeHitVideoComment(this.imageId, item.getId() + "");
                item.setLiked(true);
                item.setLikeCount(item.getLikeCount() + 1);
                iv_fans_like.setBackgroundResource(R.drawable.like_small_p);
                helper.setText(R.id.tv_like_count, item.getLikeCount() + "");
            });
            // The row body and the text both call itemClick with the holder, so the activity can
            // act on this specific row.
            helper.setOnClickListener(R.id.status_detail_comment_ll, v -> this.activity.itemClick(helper, item, this.imageId));
            helper.setOnClickListener(R.id.tv_comment_conent, v -> this.activity.itemClick(helper, item, this.imageId));
            helper.setOnClickListener(R.id.iv_fans_avatar, v -> PersonInfoActivity.launch(this.activity, item.getUser().getUid()));
            helper.setOnClickListener(R.id.tv_fans_name, v -> PersonInfoActivity.launch(this.activity, item.getUser().getUid()));
        }
    }
}
