/*
 * Shows a paged list of the statuses that repost one status, identified by sid. onCreateView
 * restores sid, builds the RecyclerView with the inner adapter and requests the first page. The
 * adapter's load-more callback sets maxId to the id of the last row and asks for the next page of
 * 20, which is appended rather than replacing the rows. Each row shows the author, a relative time
 * and text with tappable mentions and topics. Tapping a row opens a menu whose delete choice posts
 * a deletion and then drops the row locally.
 */
package com.quaviro.funsclub.fragment.friendwall.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.TopicContentActivity;
import com.quaviro.funsclub.activity.activity_myinfo.PersonInfoActivity;
import com.quaviro.funsclub.activity.friendwall.ForwardStatusActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.TalkStatusEntity;
import com.quaviro.funsclub.fragment.BaseFragment;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.textwatcher.TextWatcherUtil;
import com.quaviro.funsclub.ui.popuwindow.MenuPopuwindow;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.ui.widget.recycler.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.utils.TimeUtiles;
import com.quaviro.funsclublib.utils.UIUtils;
import com.quaviro.funsclublib.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatusDetailForwardFragment extends BaseFragment{

    private View mRootView;
    private RecyclerView mRecyclerView;
    private StatusDetailForwardAdapter mAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Id of the status whose reposts are listed; it is sent as the sid parameter of every page
     * request.
     */
    private long sid;
    /**
     * Paging cursor sent as maxId: 0 asks for the first page, otherwise it holds the id of the
     * last row already shown.
     */
    private long maxId = 0;
    /**
     * Nickname to uid (as a string) map shared by all rows; binding adds each row's mentions and
     * hands the whole map to the text formatter.
     */
    Map<String, String> ids = new HashMap<>();
    /**
     * Menu for the most recently tapped row; every tap builds a new one.
     */
    private MenuPopuwindow popuwin;

    /**
     * Stores sid both in the field and in the arguments bundle, so onCreateView can still read it
     * after the fragment is recreated from arguments alone.
     */
    public static StatusDetailForwardFragment newInstance(long sid) {
        StatusDetailForwardFragment fragment = new StatusDetailForwardFragment();
        fragment.sid = sid;
        Bundle args = new Bundle();
        args.putLong("sid", sid);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = View.inflate(getActivity(), R.layout.fragment_friend_wall_all, null);
        if (getArguments() != null) {
            // The current field value is the fallback, so a bundle without the key leaves sid
            // unchanged.
            sid = getArguments().getLong("sid", sid);
        }
        initView();
        // First load: isLoadMore false resets maxId to 0 and replaces any rows.
        loadData(false);
        return mRootView;
    }

    private void initView() {
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.fragment_friend_wall_all_recyclerview);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(UIUtils.dip2px(1)).color(getResources().getColor(R.color.f1f1f1))
                .build());

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Load-more hook: if the last shown row has id 905, maxId becomes 905 and the next request
        // continues after it.
        mAdapter = new StatusDetailForwardAdapter(getActivity(),mRecyclerView, () -> {
            maxId = mAdapter.getLastData().getId();
            loadData(true);
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Fetches one page of reposts; isLoadMore chooses between appending to the rows and replacing
     * them.
     */
    public void loadData(final boolean isLoadMore){
        if (!isLoadMore) {
            maxId = 0;
        }
        // Sends maxId, sid, the logged-in star id as aid and a page size of 20, and parses the
        // "statuses" array of the reply into TalkStatusEntity objects.
        FansClubHttpClient.getInstance().get(getActivity(), "https://api.example/star/statuses/repost/list.json",
                new BaseHttpParams("maxId", maxId + "").add("sid", sid + "").add("aid", LoginUtils.getInstance().getStarId() + "").add("size", "20"), new FansClubJsonHttpCallBack<TalkStatusEntity>("statuses",TalkStatusEntity.class , true) {

            @Override
            public void onGetRightListResult(JSONObject object, List<TalkStatusEntity> objects) {
                super.onGetRightListResult(object, objects);
                if (isLoadMore) {
                    mAdapter.addmDatas(objects);
                } else {
                    mAdapter.setmDatas(objects);
                }
            }

            @Override
            public void onGetRightResultEmpty() {
                super.onGetRightResultEmpty();
                // An empty page clears the list only on a refresh; during load-more the rows
                // already shown stay.
                if (!isLoadMore) {
                    mAdapter.setmDatas(new ArrayList());
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Called from onAfter rather than from the result branches, so the adapter's
                // loading state is ended for each request, empty or not.
                mAdapter.onLoadSuccess();
            }
        });
    }

    /**
     * 请求删除指定位置的条目，成功后从列表中移除
     */
    private void deleteStatus(final TalkStatusEntity entity) {
        // Sends the entity id as cid with the star id as aid; the null key and class mean no list
        // is parsed from the reply.
        FansClubHttpClient.getInstance().post(getActivity(), "https://api.example/star/comments/delete.json", new BaseHttpParams("cid",
                        entity.getId() + "")
                .add("aid", LoginUtils.getInstance().getStarId() + ""), new FansClubJsonHttpCallBack(null, null) {
            @Override
            public void onGetRightResult(JSONObject object, Object result) {
                super.onGetRightResult(object, result);
                ToastUtils.showToast(getActivity(), "成功删除");
                // Removes the row by object match in the adapter's list, then refreshes the whole
                // list.
                mAdapter.getmDatas().remove(entity);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Binds each TalkStatusEntity to item_avatar_comment_detail; the base class gets the
     * RecyclerView and the listener so it can call loadMore near the end.
     */
    class StatusDetailForwardAdapter extends CommonSingleTypeAdapter<TalkStatusEntity> {

        public StatusDetailForwardAdapter(Context context, RecyclerView recyclerview, LoadMoreListener listener) {
            super(context, R.layout.item_avatar_comment_detail, recyclerview, listener);
        }

        @Override
        public void convert(RecyclerViewHolder helper, TalkStatusEntity item) {
            // Every field below depends on the user, so when it is null nothing in the row is set.
            if (item.getUser() != null) {
                helper.setRoundImageByUrl(R.id.iv_fans_avatar, item.getUser().getSmallAvatar());
                //认证用户且有认证图标时显示认证标识
                if (item.getUser().isVerified() && !TextUtils.isEmpty(item.getUser().getVerifiedImg())) {
                    helper.setViewVisablity(R.id.iv_fans_avatar_verified, View.VISIBLE);
                    helper.setImageByUrl(R.id.iv_fans_avatar_verified, item.getUser().getVerifiedImg());
                } else {
                    helper.setViewVisablity(R.id.iv_fans_avatar_verified, View.GONE);
                }
                helper.setText(R.id.tv_fans_name, item.getUser().getNickName());
                helper.setText(R.id.tv_update_time, TimeUtiles.getOverTime(item.getCreatedAt()));
                // Repost rows hide the pin marker, the like area and the client source label.
                helper.setViewVisablity(R.id.iv_show_top, View.GONE);
                helper.setViewVisablity(R.id.ll_item_like, View.GONE);
                helper.setViewVisablity(R.id.tv_client_comefrom, View.GONE);

                TextView tv_comment_conent = (TextView) helper.getView(R.id.tv_comment_conent);
                // Records each mention's nickname and uid, so that @names in the text can be
                // turned into links to those users.
                if (item.getMentions() != null) {
                    for (int i = 0; i < item.getMentions().size(); i++) {
                        ids.put(item.getMentions().get(i).getNickName(), item.getMentions().get(i).getUid() + "");
                    }
                }
                // The link movement method lets the clickable spans in the text receive taps.
                tv_comment_conent.setMovementMethod(LinkMovementMethod.getInstance());
                // The span callback gets a flag: 1 means text is a uid, parsed to a long to open
                // that profile; 2 means text is a topic, opened on the topic page. With no network
                // it shows a toast instead.
                helper.setText(R.id.tv_comment_conent, TextWatcherUtil.getBiaoQingAndTopicAndAtString(context, item.getText(), (text, textFlag) -> {if (Utils.isNetValid(context)) {
                    if (textFlag == 1) {
                        PersonInfoActivity.launch(context, Long.parseLong(text));
                    } else if (textFlag == 2) {
                        TopicContentActivity.launch((Activity) context, text, 0);
                    }
                } else {
                    ToastUtils.showToast(context, R.string.comm_error_no_network);
                }}, ids));

                // The avatar opens the author's profile.
                helper.setOnClickListener(R.id.iv_fans_avatar, v -> PersonInfoActivity.launch(context, item.getUser().getUid()));
                helper.setOnClickListener(R.id.status_detail_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popuwin = new MenuPopuwindow(getActivity(), R.id.ll_detail_bottom_comment);
                        // The author of the row gets a delete entry, anyone else gets a report
                        // entry; cancel and forward are added in both cases.
                        if (LoginUtils.getInstance().getLoginUserId() == item.getUser().getUid()) {
                            popuwin.addDelete();
                        } else {
                            popuwin.addReport();
                        }
                        popuwin.addCancel();
                        popuwin.addForward();
                        popuwin.setOnMenuPopuwindowClickListener(new MenuPopuwindow.DefaultOnMenuPopuwindowClickListener() {
                            @Override
                            public void onReportClickListener() {
                                // Report only runs the default handling.
                                super.onReportClickListener();
                            }

                            @Override
                            public void onForwardClickListener() {
                                super.onForwardClickListener();
                                // Forward opens the repost screen with this row's entity.
                                ForwardStatusActivity.launch(context, ForwardStatusActivity.class, item);
                            }

                            @Override
                            public void onCancelClickListener() {
                                // Cancel only runs the default handling.
                                super.onCancelClickListener();
                            }

                            @Override
                            public void onDeleteClickListener() {
                                super.onDeleteClickListener();
                                // Delete passes the bound item, so the same object is later
                                // removed from the adapter's list.
                                deleteStatus(item);
                            }
                        });
                    }
                });
            }
        }
    }
}
