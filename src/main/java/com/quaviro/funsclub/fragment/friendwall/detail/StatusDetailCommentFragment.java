/*
 * Shows a status's comments as one list built by three chained GET requests: pinned comments, then
 * hot comments, then a page of the latest comments, each stage passing its result, or null when
 * empty, to the next. The combined list holds the pinned comments first, then at most ten hot
 * comments followed by a marker entry flagged as more, then the latest comments. Later pages are
 * appended using the last shown comment's id as maxId. Pin, unpin and like post to the server and,
 * on success, rebuild the whole list from the pinned request. Delete removes one comment locally
 * and broadcasts refresh events.
 */
package com.quaviro.funsclub.fragment.friendwall.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.ReportFansActivity;
import com.quaviro.funsclub.activity.activity_detail.ReleaseCommentActivity;
import com.quaviro.funsclub.activity.activity_detail.StatusDetailActivity;
import com.quaviro.funsclub.adapter.StatusDetailLikeAdapter;
import com.quaviro.funsclub.constants.ConfigContent;
import com.quaviro.funsclub.entity.Comment;
import com.quaviro.funsclub.fragment.BaseFragment;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.popuwindow.MenuPopuwindow;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.ui.widget.recycler.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.event.CommonEvents;
import com.quaviro.funsclublib.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 状态详情最新评论Fragment
 */
public class StatusDetailCommentFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private StatusDetailLikeAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    private long sid;//状态id
    /**
     * 0 asks the server for the first page; loadData resets it to 0 on every full reload, and
     * loadMoreData sets it to the id of the last shown comment.
     */
    private long maxId = 0;//分页起始评论id
    private View mRootView;
    /**
     * Composite list handed to the adapter on a full reload; it may be replaced by the hot list
     * itself or a subList view of it, so entries added here land in that list too.
     */
    private List<Comment> hotNewList = new ArrayList<>();

    public static StatusDetailCommentFragment newInstance(long sid) {
        StatusDetailCommentFragment statusDetailLikeFragment = new StatusDetailCommentFragment();
        // The id is kept both in the field and in the arguments Bundle; onCreateView prefers the
        // Bundle, which Android restores when it recreates the fragment, and uses the field only
        // as the fallback default.
        statusDetailLikeFragment.sid = sid;
        Bundle args = new Bundle();
        args.putLong("sid", sid);
        statusDetailLikeFragment.setArguments(args);
        return statusDetailLikeFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            sid = getArguments().getLong("sid", sid);
        }
        mRootView = View.inflate(getActivity(), R.layout.fragment_friend_wall_all, null);
        initView();
        // Starts the pinned, hot, latest request chain; initView must run first because the last
        // callback of the chain writes into mAdapter.
        loadShowTopData();
        return mRootView;
    }

    /**
     * 初始化recycleview
     */
    private void initView() {
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.fragment_friend_wall_all_recyclerview);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为纵向排列
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(1)
                .color(getResources().getColor(R.color.f1f1f1))
                .build());
        // The adapter receives loadMoreData as its load-more callback and routes the row actions
        // (pin, unpin, like, row tap) back to this fragment's request methods.
        mAdapter = new StatusDetailLikeAdapter(getActivity(), mRecyclerView, () -> loadMoreData(), new StatusDetailLikeAdapter.StatusDetailLikeClickInterface() {
            @Override
            public void onStatusDetaileCommentCancelTopClick(Comment item) {
                statusDetaileCommentCancelTop(item);
            }

            @Override
            public void onStatusDetaileCommentTopClick(RecyclerViewHolder helper, Comment item) {
                statusDetaileCommentTop(helper, item);
            }

            @Override
            public void onAddOrDeleteLikeClick(RecyclerViewHolder helper, Comment item) {
                addOrDeleteLike(helper, item);
            }

            @Override
            public void onItemClick(RecyclerViewHolder helper, Comment item) {
                itemClick(helper, item);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 加载更多数据
     */
    final void loadMoreData() {
        // The cursor is the id of the comment currently last in the adapter, so the next page
        // continues after whatever is displayed, appended pages included; the null lists mean the
        // pinned and hot sections are not rebuilt.
        maxId = mAdapter.getLastData().getId();
        loadData(null, null, true);
    }

    /**
     * 请求置顶数据
     */
    public void loadShowTopData() {
        // Only these two success callbacks continue the chain; an empty result still proceeds to
        // the hot request, passing null instead of a list.
        FansClubHttpClient.getInstance().get(getActivity(), "https://fapi.starclub.example/star/comments/show/top.json",
                new BaseHttpParams("sid", sid + ""), new FansClubJsonHttpCallBack<Comment>("comments", Comment.class, true) {
                    @Override
                    public void onGetRightListResult(JSONObject result, List<Comment> contents) {
                        super.onGetRightListResult(result, contents);
                        loadHotData(contents);
                    }

                    @Override
                    public void onGetRightResultEmpty() {
                        super.onGetRightResultEmpty();
                        loadHotData(null);
                    }
                });
    }

    /**
     * 请求Hot数据
     */
    public void loadHotData(List<Comment> showTopList) {
        // maxId is sent empty, so this request always asks for the first 20 hot comments; the
        // pinned list from the previous step is passed on unchanged to loadData.
        FansClubHttpClient.getInstance().get(getActivity(), "https://fapi.starclub.example/star/statuses/comment/hot.json",
                new BaseHttpParams("maxId", "")
                        .add("sid", sid + "")
                        .add("aid", LoginUtils.getInstance().getStarId() + "")
                        .add("size", "20"), new FansClubJsonHttpCallBack<Comment>("comments", Comment.class, true) {
                    @Override
                    public void onGetRightListResult(JSONObject result, List<Comment> contents) {
                        super.onGetRightListResult(result, contents);
                        loadData(showTopList, contents, false);
                    }

                    @Override
                    public void onGetRightResultEmpty() {
                        super.onGetRightResultEmpty();
                        loadData(showTopList, null, false);
                    }
                });
    }

    /**
     * 获取数据
     */
    private void loadData(List<Comment> showTopList, List<Comment> hotList, boolean isLoadMore) {
        // A full reload always restarts at the first page, discarding any cursor left by earlier
        // load-more calls.
        if (!isLoadMore) {
            maxId = 0;
        }
        FansClubHttpClient.getInstance().get(getActivity(), "https://fapi.starclub.example/star/comments/show.json",
                new BaseHttpParams("maxId", maxId + "")
                        .add("sid", sid + "")
                        .add("aid", "" + LoginUtils.getInstance().getStarId())
                        .add("size", "20"), new FansClubJsonHttpCallBack<Comment>("comments", Comment.class, true) {
                    @Override
                    public void onGetRightListResult(JSONObject result, List<Comment> contents) {
                        super.onGetRightListResult(result, contents);
                        // A load-more response is appended as it comes; only a full reload
                        // rebuilds the pinned and hot sections.
                        if (isLoadMore) {
                            mAdapter.addmDatas(contents);
                        } else {
                            hotNewList.clear();
                            if (hotList != null && hotList.size() != 0) {
                                // The synthetic entry with moreFlag set closes the hot section and
                                // takes its status id from the first hot comment; the adapter is
                                // given the full hot count even when fewer are shown.
                                Comment c = new Comment();
                                c.setMoreFlag(true);
                                c.setSid(hotList.get(0).getSid());
                                mAdapter.setHotSize(hotList.size());
                                // Example: 15 hot comments give setHotSize(15), the first 10 are
                                // kept and the marker is added for 11 entries; with 2 pinned
                                // comments inserted at index 0 the list has 13 entries before the
                                // latest page is appended.
                                if (hotList.size() > 10) {
                                    hotNewList = hotList.subList(0, 10);
                                } else {
                                    hotNewList = hotList;
                                }
                                hotNewList.add(c);
                            }
                            if (showTopList != null && showTopList.size() != 0) {
                                hotNewList.addAll(0, showTopList);
                            }
                            hotNewList.addAll(contents);
                            mAdapter.setmDatas(hotNewList);
                        }
                    }

                    @Override
                    public void onGetRightResultEmpty() {
                        super.onGetRightResultEmpty();
                        if (!isLoadMore) {
                            // With no latest comments, the pinned and hot sections are still shown
                            // if either exists, built as above but with nothing appended;
                            // otherwise the list is emptied. An empty load-more page leaves the
                            // list untouched.
                            if ((hotList != null && hotList.size() != 0) || (showTopList != null && showTopList.size() != 0)) {
                                hotNewList.clear();
                                if (hotList != null && hotList.size() != 0) {
                                    Comment c = new Comment();
                                    c.setMoreFlag(true);
                                    c.setSid(hotList.get(0).getSid());
                                    mAdapter.setHotSize(hotList.size());
                                    if (hotList.size() > 10) {
                                        hotNewList = hotList.subList(0, 10);
                                    } else {
                                        hotNewList = hotList;
                                    }
                                    hotNewList.add(c);
                                }
                                if (showTopList != null && showTopList.size() != 0) {
                                    hotNewList.addAll(0, showTopList);
                                }
                                mAdapter.setmDatas(hotNewList);
                            } else {
                                mAdapter.setmDatas(new ArrayList<>());
                            }
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Called from onAfter rather than from a result callback, so it runs for
                        // load-more requests as well as full reloads, independent of whether the
                        // page had data.
                        mAdapter.onLoadSuccess();
                    }
                });
    }

    /**
     * 状态详情最新评论-取消置顶
     */
    private void statusDetaileCommentCancelTop(Comment item) {
        FansClubHttpClient.getInstance().post(getActivity(), "https://fapi.starclub.example/star/comments/untop.json",
                new BaseHttpParams("sid", sid + "")
                        .add("cid", item.getId() + "")
                        .add("aid", LoginUtils.getInstance().getStarId() + ""), new FansClubJsonHttpCallBack(null, null) {
            @Override
            public void onGetRightResult(JSONObject result, Object singleContent) {
                super.onGetRightResult(result, singleContent);
                ToastUtils.showToast(getActivity(), "成功取消置顶");
                // The local flag is updated before the full reload, which then rebuilds the list
                // from the server and resets the cursor to the first page.
                item.setTop(false);
                loadShowTopData();
            }
        });
    }

    /**
     * 状态详情最新评论-置顶
     */
    private void statusDetaileCommentTop(RecyclerViewHolder helper, Comment item) {
        FansClubHttpClient.getInstance().post(getActivity(), "https://fapi.starclub.example/star/comments/top.json",
                new BaseHttpParams("sid", sid + "")
                        .add("cid", item.getId() + "")
                        .add("aid", LoginUtils.getInstance().getStarId() + ""), new FansClubJsonHttpCallBack(null, null) {
            @Override
            public void onGetRightResult(JSONObject result, Object singleContent) {
                super.onGetRightResult(result, singleContent);
                ToastUtils.showToast(getActivity(), "成功置顶");
                // Same flow as unpinning: mark the row, then rebuild everything from the pinned
                // request so the pinned section reflects the change.
                item.setTop(true);
                loadShowTopData();
            }
        });
    }

    /**
     * 状态详情最新评论-添加或删除点赞
     */
    private void addOrDeleteLike(RecyclerViewHolder helper, Comment item) {
        String url = null;
        // The endpoint follows the comment's current liked flag, so a tap toggles it; the flag is
        // not changed locally, and the full reload after success brings back the new state.
        if (item.isLiked()) {//删除点赞
            url = "https://fapi.starclub.example/star/statuses/comment/unlike.json";
        } else {//添加点赞
            url = "https://fapi.starclub.example/star/statuses/comment/like.json";
        }
        // Sends the comment's own sid, where the pin and unpin requests send the fragment's sid.
        FansClubHttpClient.getInstance().post(getActivity(), url,
                new BaseHttpParams("sid", item.getSid() + "")
                        .add("cid", item.getId() + "")
                        .add("aid", LoginUtils.getInstance().getStarId() + ""), new FansClubJsonHttpCallBack(null, null) {
                    @Override
                    public void onGetRightResult(JSONObject result, Object singleContent) {
                        super.onGetRightResult(result, singleContent);
                        loadShowTopData();
                    }
                });
    }

    /**
     * 删除评论
     */
    private void deleteComment(final Comment comment) {
        FansClubHttpClient.getInstance().post(getActivity(), "https://fapi.starclub.example/star/comments/delete.json",
                new BaseHttpParams("cid", "" + comment.getId())
                        .add("aid", LoginUtils.getInstance().getStarId() + ""), new FansClubJsonHttpCallBack(null, null) {
                    @Override
                    public void onGetRightResult(JSONObject result, Object singleContent) {
                        super.onGetRightResult(result, singleContent);
                        ToastUtils.showToast(getActivity(), "成功删除");
                        // Removes just this comment object from the adapter's list instead of
                        // reloading, so the cursor and the other sections stay as they are; the
                        // two events ask other screens to refresh the status list and the detail
                        // header.
                        mAdapter.getmDatas().remove(comment);
                        mAdapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new CommonEvents<>("friendsWallRefresh"));//刷新状态列表
                        EventBus.getDefault().post(new CommonEvents<>("statusDetailRefreshTitle"));//刷新列表头部
                    }
                });
    }

    /**
     * Item点击事件
     */
    private void itemClick(RecyclerViewHolder helper, Comment item) {
        MenuPopuwindow popuwin = new MenuPopuwindow(getActivity(), R.id.ll_detail_bottom_comment);
        // The author of the comment gets a delete entry and anyone else a report entry; cancel and
        // reply are added for every comment.
        if (LoginUtils.getInstance().getLoginUserId() == item.getUser().getUid()) {
            popuwin.addDelete();
        } else {
            popuwin.addReport();
        }
        popuwin.addCancel();
        popuwin.addReply();
        popuwin.setOnMenuPopuwindowClickListener(new MenuPopuwindow.DefaultOnMenuPopuwindowClickListener() {
            @Override
            public void onReportClickListener() {
                super.onReportClickListener();
                // Report passes the comment id, the author's nickname and the comment text, with
                // the constant 3.
                ReportFansActivity.launch(getActivity(), ReportFansActivity.class, item.getId() + "", null, item.getUser().getNickName(), item.getText(), 3);
            }

            @Override
            public void onReplyClickListener() {
                super.onReplyClickListener();
                // Reply opens the comment editor with this comment's status id and comment id, and
                // the constant 3.
                ReleaseCommentActivity.launch(getActivity(), ConfigContent.RELEASE_STATUS_DETAIL_FLAG, item.getSid() + "", item.getId() + "", null, 3);
            }

            @Override
            public void onCancelClickListener() {
                super.onCancelClickListener();
            }

            @Override
            public void onDeleteClickListener() {
                super.onDeleteClickListener();
                // Deletion runs only when the host is StatusDetailActivity; in any other host this
                // menu entry does nothing.
                if (getActivity() instanceof StatusDetailActivity) {
                    deleteComment(item);
                }
            }
        });
    }
}
