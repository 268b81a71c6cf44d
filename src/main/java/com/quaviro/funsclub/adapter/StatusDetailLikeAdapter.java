/*
 * Binds each Comment to one row of a comment list on a detail screen. A row shows either a divider
 * or the full comment, chosen by the item's more flag and by the hot-comment count passed to
 * setHotSize. A full comment row shows the avatar, the verified badge, the name, the time, likes,
 * the pin icons and the text with tappable mentions and topics. Likes, pins, unpins and row taps
 * are handed to the StatusDetailLikeClickInterface given to the constructor. Tapping the divider
 * opens ViewHotActivity with a type that depends on the hosting Activity's class. setHotSize
 * should be called before rows bind so that the divider text matches the count.
 */
package com.quaviro.funsclub.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.TopicContentActivity;
import com.quaviro.funsclub.activity.activity_detail.NewsDetailActivity;
import com.quaviro.funsclub.activity.activity_detail.PictureDetailActivity;
import com.quaviro.funsclub.activity.activity_detail.StatusDetailActivity;
import com.quaviro.funsclub.activity.activity_detail.TraceDetailActivity;
import com.quaviro.funsclub.activity.activity_detail.ViewHotActivity;
import com.quaviro.funsclub.activity.activity_myinfo.PersonInfoActivity;
import com.quaviro.funsclub.activity.videodetail.VideoDetailsActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.Comment;
import com.quaviro.funsclub.textwatcher.TextWatcherUtil;
import com.quaviro.funsclub.textwatcher.TopicAndAtStringParse;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.utils.TimeUtiles;
import com.quaviro.funsclublib.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 帖子详情适配器
 */
public class StatusDetailLikeAdapter extends CommonSingleTypeAdapter<Comment> {

    /**
     * Holds the comment TextView of the row bound most recently, so it is overwritten on every
     * convert call.
     */
    private TextView tv_comment_conent;
    /**
     * The constructor casts its Context here, so it throws ClassCastException for a non-Activity
     * context; the class of this Activity also picks the ViewHotActivity type.
     */
    private Activity mContext;
    private RecyclerView recyclerview;
    /**
     * Zero until setHotSize is called; convert compares it against 10.
     */
    private int hotSize;
    /**
     * Nickname-to-uid map shared by all rows and never cleared, so mentions from earlier rows stay
     * available to the text parser; a repeated nickname keeps the uid of the row bound last.
     */
    Map<String, String> ids = new HashMap<>();

    /**
     * Shared by all rows: the divider row bound last sets it, and taps read it later, not at bind
     * time.
     */
    private boolean clickFlag = false;

    /**
     * 自定义接口，用于回调按钮点击事件到Activity
     *
     */
    public interface StatusDetailLikeClickInterface {
        //增加或取消赞点击事件
        void onAddOrDeleteLikeClick(RecyclerViewHolder holder, Comment comment);

        //item点击事件
        void onItemClick(RecyclerViewHolder holder, Comment comment);

        //置顶点击事件
        void onStatusDetaileCommentTopClick(RecyclerViewHolder holder, Comment comment);

        //取消置顶点击事件
        void onStatusDetaileCommentCancelTopClick(Comment comment);
    }

    /**
     * Receives the like, item, pin and unpin taps; it is called without a null check.
     */
    private StatusDetailLikeClickInterface mStatusDetailLikeClickInterface;

    public StatusDetailLikeAdapter(Context context, RecyclerView recyclerview,
                                   LoadMoreListener loadMoreListener,
                                   StatusDetailLikeClickInterface fansAdapterClickInterface) {
        // Every row inflates item_avatar_comment_detail; the base class takes the list and the
        // load-more listener.
        super(context, R.layout.item_avatar_comment_detail, recyclerview, loadMoreListener);
        mContext = (Activity) context;
        mStatusDetailLikeClickInterface = fansAdapterClickInterface;
        this.recyclerview = recyclerview;
    }

    @Override
    public void convert(final RecyclerViewHolder helper, final Comment item) {
        // Only items with the more flag show the divider; the others show the full layout.
        // Example: with hotSize 12 the divider reads "查看更多热门>>" and taps are enabled; with hotSize
        // 10 it reads "以上为热门评论" in grey and taps do nothing.
        if (hotSize > 10) {
            if (item.isMoreFlag()) {
                helper.setViewVisablity(R.id.status_detail_comment_rl, View.VISIBLE);
                helper.setViewVisablity(R.id.status_detail_comment_ll, View.GONE);
                helper.setText(R.id.id_status_detail_comment_tv, "查看更多热门>>");
                clickFlag = true;
            } else {
                helper.setViewVisablity(R.id.status_detail_comment_rl, View.GONE);
                helper.setViewVisablity(R.id.status_detail_comment_ll, View.VISIBLE);
            }
        } else {
            if (item.isMoreFlag()) {
                helper.setViewVisablity(R.id.status_detail_comment_rl, View.VISIBLE);
                helper.setViewVisablity(R.id.status_detail_comment_ll, View.GONE);
                helper.setTextColor(R.id.id_status_detail_comment_tv, mContext.getResources().getColor(R.color.c666666));
                helper.setText(R.id.id_status_detail_comment_tv, "以上为热门评论");
                clickFlag = false;
            } else {
                helper.setViewVisablity(R.id.status_detail_comment_rl, View.GONE);
                helper.setViewVisablity(R.id.status_detail_comment_ll, View.VISIBLE);
            }
        }

        // Items without a user get only the visibility switch above and the divider listener at
        // the end.
        if (item.getUser() != null) {
            //将头像设置成一个圆形图片
            CustomDraweeView mDraweeView = (CustomDraweeView) helper.getView(R.id.iv_fans_avatar);
            // The avatar is forced to the text_size_80 dimension in both width and height.
            ViewGroup.LayoutParams lp = mDraweeView.getLayoutParams();
            lp.height = (int) context.getResources().getDimension(R.dimen.text_size_80);
            lp.width = (int) context.getResources().getDimension(R.dimen.text_size_80);
            mDraweeView.setLayoutParams(lp);
            mDraweeView.loadRoundPicByUrl(item.getUser().getSmallAvatar());

            // A border is drawn only when there is an avatar URL.
            if (!TextUtils.isEmpty(item.getUser().getSmallAvatar())) {
                mDraweeView.setDraweeViewBorder(4, R.color.f1f1f1);
            }

            //判断是否是认证用户，是，就显示认证用户的标志
            if (item.getUser().isVerified() && !TextUtils.isEmpty(item.getUser().getVerifiedImg())) {
                helper.setViewVisablity(R.id.iv_fans_avatar_verified, View.VISIBLE);
                helper.setImageByUrl(R.id.iv_fans_avatar_verified, item.getUser().getVerifiedImg());
            } else {
                helper.setViewVisablity(R.id.iv_fans_avatar_verified, View.GONE);
            }
            helper.setText(R.id.tv_fans_name, item.getUser().getNickName());
            helper.setText(R.id.tv_update_time, TimeUtiles.getOverTime(item.getCreatedAt()));

            //赞个数
            helper.setText(R.id.tv_like_count, "" + item.getLikeCount());
            // like_small_p is used when liked, like_small otherwise. In the pin icons below, an
            // admin sees iv_show_top on a pinned comment and iv_admin_show_toping on an unpinned
            // one, while other users see only iv_user_show_toping, and only on pinned comments.
            helper.setBackGround(R.id.iv_fans_like, item.isLiked() ? R.drawable.like_small_p :
                    R.drawable.like_small);
            //置顶
            helper.setViewVisablity(R.id.iv_show_top, LoginUtils.getInstance().getLoginUserContent().isAdmin() ?
                    (item.isTop() ? View.VISIBLE : View.GONE) : View.GONE);

            //置顶
            helper.setViewVisablity(R.id.iv_admin_show_toping, LoginUtils.getInstance().getLoginUserContent().isAdmin() ?
                    (item.isTop() ? View.GONE : View.VISIBLE) : View.GONE);

            //置顶
            helper.setViewVisablity(R.id.iv_user_show_toping, LoginUtils.getInstance().getLoginUserContent().isAdmin() ? View.GONE :
                    (item.isTop() ? View.VISIBLE : View.GONE));

            //客户端来源
            helper.setViewVisablity(R.id.tv_client_comefrom, View.GONE);

            // Kept as a reference so the movement method can be set before the text goes in.
            tv_comment_conent = (TextView) helper.getView(R.id.tv_comment_conent);

            // Adds this comment's mentions to the shared map before parsing, so its @names resolve
            // to uids.
            if (item.getMentions() != null) {
                for (int i = 0; i < item.getMentions().size(); i++) {
                    ids.put(item.getMentions().get(i).getNickName(), "" + item.getMentions().
                            get(i).getUid());
                }
            }
            // Without LinkMovementMethod, the clickable spans made by the parser would not react
            // to taps.
            tv_comment_conent.setMovementMethod(LinkMovementMethod.getInstance());
            helper.setText(R.id.tv_comment_conent, TextWatcherUtil.getBiaoQingAndTopicAndAtString
                    (context, item.getText(), new TopicAndAtStringParse.MyTalkClickInterface() {
                        @Override
                        public void onTalkClick(String id, int talkFlag) {

                            // Navigation happens only with a network connection; otherwise a
                            // no-network toast is shown.
                            if (Utils.isNetValid(context)) {
                                // Flag 1 treats the id as a numeric user id, and parseLong throws
                                // on non-digits; flag 2 passes it as a topic id; any other flag
                                // does nothing.
                                if (talkFlag == 1) {
                                    PersonInfoActivity.launch(context, Long.parseLong(id));
                                } else if (talkFlag == 2) {
                                    // Assumes the context is an Activity, as the constructor
                                    // already required.
                                    TopicContentActivity.launch((Activity) context, id, 0L);
                                }

                            } else {
                                ToastUtils.showToast(context, R.string.comm_error_no_network);
                            }
                        }
                    }, ids));

            //设置头像点击事件
            helper.setOnClickListener(R.id.iv_fans_avatar, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The avatar and the name both open the author's profile by uid.
                    PersonInfoActivity.launch(context, item.getUser().getUid());
                }
            });

            //设置名称点击事件
            helper.setOnClickListener(R.id.tv_fans_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonInfoActivity.launch(context, item.getUser().getUid());
                }
            });

            helper.setOnClickListener(R.id.iv_admin_show_toping, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Admin status is read again when tapped, not taken from bind time.
                    if (LoginUtils.getInstance().getLoginUserContent().isAdmin()) {
                        mStatusDetailLikeClickInterface.onStatusDetaileCommentTopClick(helper, item);
                    }
                }
            });

            helper.setOnClickListener(R.id.iv_show_top, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LoginUtils.getInstance().getLoginUserContent().isAdmin()) {
                        mStatusDetailLikeClickInterface.onStatusDetaileCommentCancelTopClick(item);
                    }
                }
            });

            //设置增加、取消赞的点击事件
            helper.setOnClickListener(R.id.ll_item_like, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder goes along with the comment, so the callback can reach this row's
                    // views.
                    mStatusDetailLikeClickInterface.onAddOrDeleteLikeClick(helper, item);
                }
            });

            //设置点击事件
            helper.setOnClickListener(R.id.status_detail_comment_ll, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mStatusDetailLikeClickInterface.onItemClick(helper, item);
                }
            });
        }

        // Bound for every row, including full rows, where this divider is GONE.
        helper.setOnClickListener(R.id.status_detail_comment_rl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the shared flag as it stands now, which was set by whichever divider row
                // bound last.
                if (clickFlag) {
                    // The type passed is 0 for news, 1 for trace, 2 for picture or video, and 3
                    // for status, with the comment's sid as a string; any other host does nothing.
                    if (mContext instanceof NewsDetailActivity) { //资讯
                        ViewHotActivity.launch(context, "" + item.getSid(), 0);
                    } else if (mContext instanceof TraceDetailActivity) { //轨迹
                        ViewHotActivity.launch(context, "" + item.getSid(), 1);
                    } else if ((mContext instanceof PictureDetailActivity) || (mContext instanceof VideoDetailsActivity)) { //相册  视频
                        ViewHotActivity.launch(context, "" + item.getSid(), 2);
                    } else if (mContext instanceof StatusDetailActivity) { //动态
                        ViewHotActivity.launch(context, "" + item.getSid(), 3);
                    }
                }
            }
        });
    }

    /**
     * Only stores the count; rows already bound keep their divider text until they are bound
     * again.
     */
    @Override
    public void setHotSize(int size) {
        this.hotSize = size;
    }
}
