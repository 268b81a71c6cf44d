/*
 * Shows a paged list of hot comments for one piece of content, whose id and kind code arrive as
 * intent extras, and lets the user like, unlike, reply to, report or delete each comment. The kind
 * code picks both the id parameter name and the endpoints: loadData sets the list and delete
 * endpoints, and opreateLike sets the like ones. These choices live in shared fields, so a delete
 * relies on loadData having run first. A pull-to-refresh, a successful like, unlike or delete, a
 * matching activity result and a refresh event all lead back to loadData(false), which reloads the
 * first page.
 */
package com.quaviro.funsclub.activity.activity_detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.activity.ReportFansActivity;
import com.quaviro.funsclub.adapter.StatusDetailLikeAdapter;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.constants.ConfigContent;
import com.quaviro.funsclub.entity.Comment;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.BaseRequestErrorObject;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.FunsClubBottomOperationBar;
import com.quaviro.funsclub.ui.popuwindow.MenuPopuwindow;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.ui.widget.recycler.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.event.CommonEvents;
import com.quaviro.funsclublib.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewHotActivity extends BaseActivity {


    private SwipeRefreshLayout refreshLayout;
    /**
     * Content id from the "id" extra, sent under the parameter name held in sIdKey.
     */
    private String sId;
    /**
     * Request parameter name for sId, rewritten from type by both loadData and opreateLike.
     */
    private String sIdKey;
    /**
     * Kind code from the "type" extra; values 0 to 3 each map to one id key and endpoint set, and
     * it is also forwarded to the reply and report screens.
     */
    private int type;
    /**
     * Paging cursor: "0" asks for the first page, otherwise it holds the id of the last comment
     * shown so the next page follows it.
     */
    private String maxId = "0";
    private RecyclerView rcViewHOT;
    private Map<String, String> ids = new HashMap<>();
    /**
     * Like icon of the row last tapped; the like and unlike success callbacks change its image.
     */
    private ImageView iv_fans_like;
    private String url;
    private StatusDetailLikeAdapter mAdapter;
    private String urlLike;
    private String urlUNLike;
    /**
     * Assigned only inside loadData, so deleteComment reads whatever the latest load chose.
     */
    private String urlDeleteComment;


    /**
     * Starts this screen with the content id and kind code as extras; onCreate reads them back
     * with 0 as the default kind.
     */
    public static void launch(Context context, String id, int type) {
        Intent intent = new Intent(context, ViewHotActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_hot);
        sId = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", 0);
        // Views and the adapter must exist before loadData, because its callbacks write into
        // mAdapter and it touches refreshLayout.
        initView();
        loadData(false);
    }

    /**
     * With isMore false the cursor resets to "0" and the response replaces the list; with isMore
     * true the response is appended after the current rows.
     */
    private void loadData(final boolean isMore) {
        if (type == 0) {
            sIdKey = "newsId";
            url = "https://fapi.starfans.example/star/news/comment/hot.json";
            urlDeleteComment = "https://fapi.starfans.example/star/news/comment/delete.json";
        } else if (type == 1) {
            sIdKey = "traceId";
            url = "https://fapi.starfans.example/star/trace/comment/hot.json";
            urlDeleteComment = "https://fapi.starfans.example/star/trace/comment/delete.json";
        } else if (type == 2) {
            sIdKey = "imageId";
            url = "https://fapi.starfans.example/star/image/comment/hot.json";
            urlDeleteComment = "https://fapi.starfans.example/star/image/comment/delete.json";
        } else if (type == 3) {
            sIdKey = "sid";
            url = "https://fapi.starfans.example/star/statuses/comment/hot.json";
            urlDeleteComment = "https://fapi.starfans.example/star/comments/delete.json";
        }
        if (!isMore) {
            maxId = "0";
        }
        // Asks for 20 HOT comments of this content after maxId; results are read from the
        // "comments" array as Comment objects.
        FansClubHttpClient.getInstance().get(ViewHotActivity.this, url,
                new BaseHttpParams(sIdKey, sId).add("type", "HOT").add("maxId", maxId).add("size", "20"),
                new FansClubJsonHttpCallBack<Comment>("comments", Comment.class, true) {

                    @Override
                    public void onGetRightListResult(JSONObject object, List<Comment> objects) {
                        super.onGetRightListResult(object, objects);
                        if (isMore) {
                            mAdapter.addmDatas(objects);
                        } else {
                            mAdapter.setmDatas(objects);
                        }
                        // Advances the cursor from the adapter's last row; for example, if a page
                        // ends with comment 512, the next load-more sends maxId=512.
                        maxId = mAdapter.getLastData().getId() + "";
                    }

                    @Override
                    public void onGetRightResultEmpty() {
                        super.onGetRightResultEmpty();
                        // An empty reply clears the list only on a first-page load, where maxId is
                        // "0"; during load-more the rows already shown stay.
                        if (maxId.equals("0")) {
                            mAdapter.setmDatas(new ArrayList<Comment>());
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Tells the adapter that this load has finished; it runs after the result
                        // handlers above.
                        mAdapter.onLoadSuccess();
                    }
                });
        refreshLayout.setRefreshing(false);

    }


    private void initView() {
        FansClubTitle title = getTitleBar(R.id.view_hot_title);
        title.setTitleText("热门评论");
        // Registers for refresh events handled in onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.c54bcde);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false);
            }
        });


        FunsClubBottomOperationBar bottomOperationBar = (FunsClubBottomOperationBar) findViewById(R.id.view_hot_bottom);
        // This screen only lists comments, so the shared bottom bar is hidden.
        bottomOperationBar.setVisibility(View.GONE);


        title.setLeftImageAndClick(R.drawable.title_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rcViewHOT = (RecyclerView) findViewById(R.id.rc_view_hot);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        rcViewHOT.setLayoutManager(layoutManager);
        rcViewHOT.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(1).color(getResources().getColor(R.color.f1f1f1)).build());
        // Scrolling to the end triggers load-more through loadData(true), and row clicks come back
        // through the interface below.
        mAdapter = new StatusDetailLikeAdapter(this, rcViewHOT, new CommonSingleTypeAdapter.LoadMoreListener() {
            @Override
            public void onLodingMore() {
                loadData(true);
            }
        }, new StatusDetailLikeAdapter.StatusDetailLikeClickInterface() {
            @Override
            public void onStatusDetaileCommentTopClick(RecyclerViewHolder helper, Comment item) {

            }

            @Override
            public void onStatusDetaileCommentCancelTopClick(Comment item) {

            }

            @Override
            public void onAddOrDeleteLikeClick(RecyclerViewHolder helper, Comment item) {
                // Keeps this row's icon so the server reply can change its image later.
                iv_fans_like = (ImageView) helper.getView(R.id.iv_fans_like);
                opreateLike(type, item);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemClick(RecyclerViewHolder helper, Comment item) {
                itemClick(helper, item);
            }
        });
        rcViewHOT.setAdapter(mAdapter);
    }

    /**
     * Uses the same kind-to-key mapping as loadData, but sets the like and unlike endpoints. The
     * comment's current isLiked flag chooses which request is sent.
     */
    private void opreateLike(int type, Comment item) {


        if (type == 0) {
            sIdKey = "newsId";
            urlLike = "https://fapi.starfans.example/star/news/comment/like.json";
            urlUNLike = "https://fapi.starfans.example/star/news/comment/unlike.json";
        } else if (type == 1) {
            sIdKey = "traceId";
            urlLike = "https://fapi.starfans.example/star/trace/comment/like.json";
            urlUNLike = "https://fapi.starfans.example/star/trace/comment/unlike.json";
        } else if (type == 2) {
            sIdKey = "imageId";
            urlLike = "https://fapi.starfans.example/star/image/comment/like.json";
            urlUNLike = "https://fapi.starfans.example/star/image/comment/unlike.json";
        } else if (type == 3) {
            sIdKey = "sid";
            urlLike = "https://fapi.starfans.example/star/statuses/comment/like.json";
            urlUNLike = "https://fapi.starfans.example/star/statuses/comment/unlike.json";
        }

        if (item.isLiked()) {
            loadlUnlikeData(item.getId() + "");
        } else {
            loadLikeData(item.getId() + "");
        }
    }

    /**
     * Posts the content id and the comment id as cid. On success it shows the filled icon and
     * reloads the first page, so the like state comes back from the server.
     */
    private void loadLikeData(String cid) {
        //评论点赞
        FansClubHttpClient.getInstance().post(this, urlLike,
                new BaseHttpParams(sIdKey, sId)
                        .add("cid", cid), new FansClubJsonHttpCallBack<Object>(null, null) {
                    @Override
                    public void onGetRightResult(JSONObject object, Object result) {
                        super.onGetRightResult(object, result);
                        iv_fans_like.setImageResource(R.drawable.like_small_p);
                        loadData(false);
                    }
                });
    }

    /**
     * The same request as loadLikeData but sent to the unlike endpoint; on success it restores the
     * plain icon and reloads.
     */
    private void loadlUnlikeData(String cid) {
        //评论取消点赞
        FansClubHttpClient.getInstance().post(this, urlUNLike,
                new BaseHttpParams(sIdKey, sId)
                        .add("cid", cid), new FansClubJsonHttpCallBack<Object>(null, null) {
                    @Override
                    public void onGetRightResult(JSONObject object, Object result) {
                        super.onGetRightResult(object, result);
                        iv_fans_like.setImageResource(R.drawable.like_small);
                        loadData(false);
                    }
                });
    }

    /**
     * Builds the long-press style menu for one comment. Comments by the logged-in user get a
     * delete entry, other comments get a report entry, and cancel and reply are always added.
     */
    private void itemClick(RecyclerViewHolder helper, final Comment item) {

        /**评论点击事件*/
        MenuPopuwindow popuwin = new MenuPopuwindow(this, R.id.ll_detail_bottom_comment);
        if (LoginUtils.getInstance().getLoginUserId() == item.getUser().getUid()) {
            popuwin.addDelete();
        } else {
            popuwin.addReport();
        }
        popuwin.addCancel();
        popuwin.addReply();
        popuwin.setOnMenuPopuwindowClickListener(new MenuPopuwindow.DefaultOnMenuPopuwindowClickListener() {
            @Override
            public void onReplyClickListener() {
                super.onReplyClickListener();
                // Opens the comment editor as a reply, passing the comment's sid and id, no third
                // value, and the kind code.
                ReleaseCommentActivity
                        .launch(ViewHotActivity.this, item.getSid() + "", item.getId() + "", null, type);
            }

            @Override
            public void onCancelClickListener() {
                super.onCancelClickListener();

            }

            @Override
            public void onReportClickListener() {
                super.onReportClickListener();
                // Sends the comment id, author nickname, text and kind code to the report screen.
                ReportFansActivity.launch(ViewHotActivity.this, ReportFansActivity.class,
                        item.getId() + "", null,
                        item.getUser().getNickName(), item.getText(), type);
            }

            @Override
            public void onDeleteClickListener() {
                super.onDeleteClickListener();
                // The delete is asynchronous; the list is reloaded in its success callback, not
                // here.
                deleteComment(item.getId() + "");
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sends only the comment id as cid to the delete endpoint chosen by the last loadData. Success
     * shows a toast and reloads; failure only shows a toast.
     */
    private void deleteComment(String commentId) {
        /**评论删除**/
        FansClubHttpClient.getInstance().post(this, urlDeleteComment,
                new BaseHttpParams("cid", commentId), new FansClubJsonHttpCallBack<Object>(null, null) {

                    @Override
                    public void onGetRightResult(JSONObject object, Object result) {
                        super.onGetRightResult(object, result);
                        // Tells other screens to refresh; since this screen is registered too, its
                        // own onEventMainThread reloads again as well.
                        EventBus.getDefault().post(new CommonEvents<>("friendsWallRefresh"));
                        ToastUtils.showToast(ViewHotActivity.this, "删除评论成功");
                        loadData(false);

                    }

                    @Override
                    public void onRequestError(BaseRequestErrorObject errorObject) {
                        super.onRequestError(errorObject);
                        ToastUtils.showToast(ViewHotActivity.this, "删除评论失败");
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in initView so the bus does not deliver events to a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /*在评论详情发表评论刷新数据*/
        if (requestCode == ConfigContent.RELEASE_STATUS_DETAIL_FLAG && resultCode == Activity.RESULT_OK) {
            loadData(false);
        }
        /**转发状态*/
        else if (requestCode == ConfigContent.RELEASE_STATUS_TO_FORWARD_FLAG && resultCode == Activity.RESULT_OK) {
            loadData(false);
        }
    }

    //收到刷新事件时重新加载
    public void onEventMainThread(CommonEvents event) {
        // Compares the event's result as a string, ignoring case, with "friendsWallRefresh", so a
        // null result becomes "null" and doesn't match.
        if (this != null && ("friendsWallRefresh".equalsIgnoreCase(event.getEventsResult() + "")
                || "friendsWallRefresh".equalsIgnoreCase(event.getEventsResult() + ""))) {
            loadData(false);
        }
    }
}
