/*
 * Binds wall posts into one row layout by first filling the forwarded block and then handing the
 * main content to a shared item binder. A repost shows the forwarded text with clickable mentions
 * and topics, or a placeholder when the forwarded post is null. An original post gets a white
 * forwarded area with no forwarded text. The type flag picks the binder variant and also enables a
 * horizontal pager of users at adapter position 10 when mTypeUser is set. Mention lookups build up
 * in idsForward across all bindings for as long as the adapter lives.
 */
package com.quaviro.funsclub.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.TopicContentActivity;
import com.quaviro.funsclub.activity.activity_myinfo.PersonInfoActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.adapter.item.FriendAdapterItem;
import com.quaviro.funsclub.adapter.item.FriendAdapterItemWithOutTop;
import com.quaviro.funsclub.adapter.item.ItemManager;
import com.quaviro.funsclub.entity.TalkStatusEntity;
import com.quaviro.funsclub.textwatcher.TextWatcherUtil;
import com.quaviro.funsclub.textwatcher.TopicAndAtStringParse;
import com.quaviro.funsclub.ui.horizonviewpageritem.CommonViewPagerHView;
import com.quaviro.funsclub.ui.horizonviewpageritem.FriendWallViewpagerStarItemView;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class FriendAdapter extends CommonSingleTypeAdapter<TalkStatusEntity> {
    private Activity mContext;
    private boolean type;
    /**
     * Never cleared. Each repost binding adds nickname-to-uid pairs, a later mention with the same
     * nickname overwrites the earlier uid, and every row's text parsing receives this one map.
     */
    Map<String, String> idsForward = new HashMap<String, String>();
    private CommonViewPagerHView mCommonViewPagerHView;

    /**
     * Builds the adapter from a layout manager only, while the other constructor also takes the
     * RecyclerView and a load-more listener. userAdapter becomes type.
     */
    public FriendAdapter(Activity context, LinearLayoutManager linearLayoutManager, boolean userAdapter) {
        super(context, R.layout.item_friend_wall_all, linearLayoutManager);
        mContext = context;
        type = userAdapter;
    }

    public FriendAdapter(Activity context, RecyclerView recyclerView, CommonSingleTypeAdapter.LoadMoreListener listener, boolean type) {
        super(context, R.layout.item_friend_wall_all, recyclerView, listener);
        mContext = context;
        this.type = type;
    }


    @Override
    public void convert(RecyclerViewHolder helper, final TalkStatusEntity item) {
        LinearLayout forward_ll = helper.getView(R.id.forward_ll);
        if (item.isRepost()) {
            // A repost whose retweeted status is null shows forward_delete_ll and hides the
            // forwarded block.
            if (item.getRetweetedStatus() != null) {
                helper.setViewVisablity(R.id.forward_delete_ll, View.GONE);
                helper.setViewVisablity(R.id.forward_ll, View.VISIBLE);
                forward_ll.setBackgroundColor(mContext.getResources().getColor(R.color.f7f7f7));
                // Forwarded text is hidden when empty; otherwise TextWatcherUtil parses it
                // together with the mention map before it is set.
                helper.setViewVisablity(R.id.forward_join_talk_content, TextUtils.isEmpty(item.getRetweetedStatus().getText()) ? View.GONE : View.VISIBLE);
                TextView forward_join_talk_content = helper.getView(R.id.forward_join_talk_content);
                if (item.getRetweetedStatus().getMentions() != null) {
                    for (int i = 0; i < item.getRetweetedStatus().getMentions().size(); i++) {
                        // The uid becomes a String by concatenation with an empty literal.
                        idsForward.put(item.getRetweetedStatus().getMentions().get(i).getNickName(), item.getRetweetedStatus().getMentions().get(i).getUid() + "");
                    }
                }
                // LinkMovementMethod makes clickable spans in the parsed text react to taps.
                forward_join_talk_content.setMovementMethod(LinkMovementMethod.getInstance());
                helper.setText(R.id.forward_join_talk_content, TextWatcherUtil.getBiaoQingAndTopicAndAtString(context, item.getRetweetedStatus().getText(), new TopicAndAtStringParse.MyTalkClickInterface() {
                    @Override
                    public void onTalkClick(String name, int textFlag) {
                        if (Utils.isNetValid(context)) {
                            // Flag 1 parses the name as a long uid for the profile screen. Flag 2
                            // opens the topic with the retweeted post's app product id. Any other
                            // flag does nothing, and without a network only the toast is shown.
                            if (textFlag == 1) {
                                PersonInfoActivity.launch(context, Long.parseLong(name));
                            } else if (textFlag == 2) {
                                TopicContentActivity.launch(((Activity) context), name, (item.getRetweetedStatus().getAppProductId()));
                            }
                        } else {
                            ToastUtils.showToast(context, R.string.comm_error_no_network);
                        }
                    }
                }, idsForward));
            } else {
                helper.setViewVisablity(R.id.forward_delete_ll, View.VISIBLE);
                helper.setViewVisablity(R.id.forward_ll, View.GONE);
            }
        } else {
            // The forwarded area of an original post is white, with the forwarded text and the
            // deleted placeholder hidden.
            forward_ll.setBackgroundColor(mContext.getResources().getColor(R.color.ffffff));
            helper.setViewVisablity(R.id.forward_join_talk_content, View.GONE);
            helper.setViewVisablity(R.id.forward_delete_ll, View.GONE);
            helper.setViewVisablity(R.id.forward_ll, View.VISIBLE);
        }

        // Only the row at adapter position 10, and only when type is true and mTypeUser is
        // non-null, becomes the horizontal pager of users with three per page. Every other row
        // goes to an item binder.
        if ((helper.getAdapterPosition() == 10 && type) && mTypeUser != null) {
            helper.setViewVisablity(R.id.id_friend_wall_wai_rl, View.GONE);
            helper.setViewVisablity(R.id.viewpager_children, View.VISIBLE);
            //and your same children
            mCommonViewPagerHView = (CommonViewPagerHView) helper.getView(R.id.viewpager_children);
            mCommonViewPagerHView.setmOnePageSize(3);
            mCommonViewPagerHView.setViewPagerList(mTypeUser, FriendWallViewpagerStarItemView.class.getName());
            mCommonViewPagerHView.setTipText(mContext.getResources().getString(R.string.friend_wall_and_you_same_title));
        } else {
            // When type is true FriendAdapterItem is used, otherwise FriendAdapterItemWithOutTop,
            // and both receive this adapter and the activity.
            if (type) {
                ItemManager.getItem(FriendAdapterItem.class).initView(this, mContext, helper, item);
            } else {
                ItemManager.getItem(FriendAdapterItemWithOutTop.class).initView(this, mContext, helper, item);
            }
        }


    }


}
