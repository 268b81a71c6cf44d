/*
 * Shows one kind of the user's messages, chosen by the "type" extra, as a paged list with
 * pull-to-refresh and load-more. Both paths go through getMessageDatas, which asks for 20 rows
 * from offset nowpage*20 and then either replaces or appends rows depending on whether nowpage is
 * 0. The nowpage field is shared by the refresh listener, the adapter's load-more listener and the
 * response callbacks. A long press deletes a single message on the server, and Notify screens also
 * get a clear-all button in the title bar. The type extra must be read in onCreate before the
 * list, the title or the first request uses it.
 */
package com.quaviro.funsclub.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.FansClubDialog;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.adapter.baseadapter.CommonMultipleTypeAdapter;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.adapter.item.BaseAdapterItem;
import com.quaviro.funsclub.adapter.item.ItemManager;
import com.quaviro.funsclub.adapter.item.MessageCommentItem;
import com.quaviro.funsclub.adapter.item.MessageFollowItem;
import com.quaviro.funsclub.adapter.item.MessageLikeItem;
import com.quaviro.funsclub.adapter.item.MessageNewsItem;
import com.quaviro.funsclub.entity.MessageListBean;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.ui.widget.recycler.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.ptrandloadmorelib.PtrFrameLayout;

import java.util.List;

public class MessageListActivity extends BaseActivity {
    PtrFrameLayout frameLayout;
    CommonMultipleTypeAdapter<MessageListBean> messageAdapter;


    /**
     * Counts pages already loaded; the refresh listener resets it to 0 and it rises only after a
     * non-empty response, so an empty or failed page is requested again at the same offset next
     * time.
     */
    int nowpage = 0;

    /**
     * Read from the intent in onCreate, and onCreate and initTitleView call equalsIgnoreCase on
     * it, so launch must be given a non-null type.
     */
    String type;

    /**
     * The caller passes the activity class to start along with the type extra that onCreate reads
     * back.
     */
    public static void launch(Context context, Class<?> cls, String type) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);

        type = getIntent().getStringExtra("type");

        final LinearLayoutManager manager = new LinearLayoutManager(this);
        final RecyclerView messageListView = (RecyclerView) findViewById(R.id.comment_recycler);
        // Like and Comment lists get 30-unit gaps between rows in the background colour; every
        // other type gets a 1-unit line.
        messageListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).size(type.equalsIgnoreCase("Like") || type.equalsIgnoreCase("Comment") ? 30 : 1)
                .color(getResources().getColor(R.color.base_background)).build());
        messageListView.setLayoutManager(manager);
        frameLayout = (PtrFrameLayout) findViewById(R.id.ptrFragment);

        // Setting nowpage to 0 before reloading makes the response replace the current rows rather
        // than append to them.
        frameLayout.initYYTPtr(new PtrFrameLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                nowpage = 0;
                getMessageDatas();
            }
        });


        // Load-more reuses the current nowpage, so after two loaded pages it asks for offset 40.
        messageAdapter = new CommonMultipleTypeAdapter<MessageListBean>(this, messageListView, new CommonSingleTypeAdapter.LoadMoreListener() {
            @Override
            public void onLodingMore() {
                getMessageDatas();
            }
        }) {
            @Override
            public void convert(RecyclerViewHolder helper, MessageListBean item) {

                final BaseAdapterItem mItem;

                // The row layout is chosen per item from its own type, not from the screen's type,
                // so Mention items share the comment layout.
                if (item.getType().equalsIgnoreCase("Notify"))
                    mItem = ItemManager.getItem(MessageNewsItem.class);
                else if (item.getType().equalsIgnoreCase("Follow"))
                    mItem = ItemManager.getItem(MessageFollowItem.class);
                else if (item.getType().equalsIgnoreCase("Like"))
                    mItem = ItemManager.getItem(MessageLikeItem.class);
                else if (item.getType().equalsIgnoreCase("Comment") || item.getType().equalsIgnoreCase("Mention"))
                    mItem = ItemManager.getItem(MessageCommentItem.class);
                else
                    mItem = null;

                mItem.initView(this, MessageListActivity.this, helper, item);
            }
        };
        // Deletion needs confirmation in a dialog, and the row is removed locally only when the
        // server reports success, so a failed request leaves the list unchanged.
        messageAdapter.setOnItemLongClickListener(new CommonSingleTypeAdapter.OnItemLongClickListener<MessageListBean>() {
            @Override
            public void onItemLongClick(RecyclerViewHolder holder, final MessageListBean item) {
                new FansClubDialog.Builder(MessageListActivity.this)
                        .setLeftBtn(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setRightBtn(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                FansClubHttpClient.getInstance().get(MessageListActivity.this,
                                        "https://fapi.fanclub.example/star/box/delete.json", new BaseHttpParams("id", item.getId() + ""), new FansClubJsonHttpCallBack(null, null) {
                                            @Override
                                            public void onGetRightResult(JSONObject object, Object result) {
                                                super.onGetRightResult(object, result);
                                                messageAdapter.remove(item);
                                                // The confirm dialog is dismissed in the success
                                                // callback, after the row has been removed.
                                                dialog.dismiss();
                                            }
                                        });
                            }
                        }).setTitle(R.string.notice).setMessage(R.string.del_message).createOkBtnDialog().show();
            }
        });
        // The header view is set before the adapter is attached to the RecyclerView.
        messageAdapter.setCustomHeaderView(LayoutInflater.from(this).inflate(R.layout.layout_message_list_header, null));
        messageListView.setAdapter(messageAdapter);

        // The first load runs with nowpage still 0, so it fills the list and decides whether the
        // empty view is shown.
        getMessageDatas();

        initTitleView();
    }


    void initTitleView() {
        FansClubTitle titleBar = getTitleBar(R.id.title_layout);
        // Only Notify gets a clear-all button; Like, Follow and Comment just set a title, and any
        // other type keeps the layout's default title.
        if (type.equalsIgnoreCase("Notify")) {
            titleBar.setTitleText(R.string.system_message);
            titleBar.setRightImageAndClick(R.drawable.my_collection_delete_selector, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new FansClubDialog.Builder(MessageListActivity.this)
                            .setLeftBtn(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setRightBtn(R.string.sure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    FansClubHttpClient.getInstance().get(MessageListActivity.this,
                                            "https://fapi.fanclub.example/star/box/clear.json", new BaseHttpParams("type", "Notify"), new FansClubJsonHttpCallBack(null, null) {
                                                @Override
                                                public void onGetRightResult(JSONObject object, Object result) {
                                                    super.onGetRightResult(object, result);
                                                    // Local rows are cleared only after the server
                                                    // confirms the clear for type Notify.
                                                    messageAdapter.clearnAdapter();
                                                    dialog.dismiss();
                                                }
                                            });
                                }
                            }).setTitle(R.string.notice).setMessage(R.string.clearn_message).createOkBtnDialog().show();
                }
            });
        } else if (type.equalsIgnoreCase("Like"))
            titleBar.setTitleText(R.string.good_message);
        else if (type.equalsIgnoreCase("Follow"))
            titleBar.setTitleText(R.string.follow_message);
        else if (type.equalsIgnoreCase("Comment"))
            titleBar.setTitleText(R.string.comment_message);
        // Every type gets the back button, which simply finishes the activity.
        titleBar.setLeftImageAndClick(R.drawable.title_back_selector, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Rows are parsed from the response's "notifications" array into MessageListBean objects;
     * offset is page times 20, for example nowpage 3 gives offset 60.
     */
    private void getMessageDatas() {
        final int requestPage = nowpage;
        FansClubHttpClient.getInstance().get(MessageListActivity.this, "https://fapi.fanclub.example/star/box/me.json", new BaseHttpParams("type", type).add("offset", nowpage * 20 + "").add("aid", "YOUR_APP_ID"), new FansClubJsonHttpCallBack<MessageListBean>("notifications", MessageListBean.class, true) {
            @Override
            public void onGetRightListResult(JSONObject object, List<MessageListBean> objects) {
                // A response for a page other than the one now expected is stale and is dropped.
                if (requestPage != nowpage)
                    return;
                // The first page replaces the data and makes the list visible again with the empty
                // view hidden, which undoes an earlier empty state after a refresh.
                if (nowpage == 0) {
                    messageAdapter.setmDatas(objects);
                    findViewById(R.id.ptrFragment).setVisibility(View.VISIBLE);
                    findViewById(R.id.search_null).setVisibility(View.GONE);
                } else
                    messageAdapter.addmDatas(objects);
                // The page counter advances only here, after rows have been received.
                nowpage++;
            }

            @Override
            public void onGetRightResultEmpty() {
                super.onGetRightResultEmpty();
                // An empty first page hides the list and shows the empty view; an empty later page
                // only shows a toast, so the rows already loaded stay on screen.
                if (nowpage == 0) {
                    findViewById(R.id.ptrFragment).setVisibility(View.GONE);
                    findViewById(R.id.search_null).setVisibility(View.VISIBLE);
                } else
                    ToastUtils.showToast(MessageListActivity.this, "没有更多消息了!");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Both the pull-to-refresh indicator and the adapter's load-more state are ended
                // here, so whichever of the two started the request is released.
                frameLayout.refreshComplete();
                messageAdapter.onLoadSuccess();
            }
        });
    }

}
