/*
 * Shows a paged list of topics for an artist id, fetched 20 at a time from a JSON endpoint and
 * drawn by a single-type adapter. launch passes aid, hasSub and starName as extras, and onCreate
 * reads them for the title bar, the list and pull-to-refresh before asking for the first page.
 * getTopicData builds its offset from the shared nowPage counter. Its callback either replaces or
 * appends the data and then advances nowPage. Pull-to-refresh and a RESULT_OK return both reset
 * nowPage to 0, so the next response replaces the list instead of extending it.
 */
package com.quaviro.funsclub.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.FansClubDialog;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.adapter.item.ItemManager;
import com.quaviro.funsclub.adapter.item.TopicAdapterItem;
import com.quaviro.funsclub.entity.Topic;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.ui.widget.recycler.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.utils.UIUtils;
import com.quaviro.ptrandloadmorelib.PtrFrameLayout;

import java.util.List;

/**
 * 我的话题列表
 */
public class MyTopicListActivity extends BaseActivity {

    /**
     * Count of pages loaded so far, with the request offset being nowPage * 20: after two loads
     * nowPage is 2 and the next request sends offset 40.
     */
    int nowPage = 0;

    CommonSingleTypeAdapter<Topic> adapter;

    PtrFrameLayout ptrFrameLayout;                  //下拉刷新布局

    /**
     * The extras are read back later: aid for requests and for creating topics, hasSub to choose
     * between the editor and a dialog, and starName for both.
     */
    public static void launch(Activity from, long aid, boolean hasSub, String starName) {
        Intent intent = new Intent(from, MyTopicListActivity.class);
        intent.putExtra("aid", aid);
        intent.putExtra("hasSub", hasSub);
        intent.putExtra("starName", starName);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);

        FansClubTitle title = getTitleBar(R.id.title_layout);
        title.setTitleText("我发起的话题");
        title.setLeftImageAndClick(R.drawable.title_back_selector, v -> finish());
        title.setRightImageAndClick(R.drawable.title_add_selecter, v -> {
            // Without hasSub the add button only shows a one-button dialog, and starName fills
            // both placeholders of its message.
            if (getIntent().getBooleanExtra("hasSub", false)) {
                // If the intent has no aid, this falls back to the LoginUtils star id, converted
                // through its string form into a long.
                SendTopicActivity.launch(MyTopicListActivity.this, getIntent().getLongExtra("aid", Long.valueOf(LoginUtils.getInstance().getStarId() + "")), getIntent().getStringExtra("starName"));
            } else {
                FansClubDialog dialog = new FansClubDialog.Builder(this)
                        .setMessage(String.format("把%s装进口袋,可以参与%s的话题", getIntent().getStringExtra("starName"), getIntent().getStringExtra("starName")))
                        .setLeftBtn(R.string.sure, (dialog1, which) -> dialog1.dismiss())
                        .createOkBtnDialog();
                dialog.show();
            }
        });

        RecyclerView topicList = (RecyclerView) findViewById(R.id.topic_list);

        LinearLayoutManager manager = new LinearLayoutManager(MyTopicListActivity.this);
        topicList.setLayoutManager(manager);

        topicList.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(MyTopicListActivity.this)
                        .color(getResources().getColor(R.color.base_background))
                        .size(UIUtils.dip2px(1))
                        .build());

        // The last argument is the load-more hook. It calls getTopicData with the current nowPage,
        // so scrolling fetches the next offset.
        adapter = new CommonSingleTypeAdapter<Topic>(MyTopicListActivity.this, R.layout.item_find_topic, topicList, () -> getTopicData()) {
            @Override
            public void convert(RecyclerViewHolder helper, Topic item) {
                // Each row is rendered by the shared TopicAdapterItem.
                ItemManager.getItem(TopicAdapterItem.class).initView(this, MyTopicListActivity.this, helper, item);
            }
        };

        topicList.setAdapter(adapter);

        getTopicData();


        ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptrFragment);

        // Refresh resets paging so that the response replaces the list rather than appending to
        // it.
        ptrFrameLayout.initYYTPtr(() -> {
            nowPage = 0;
            getTopicData();
        });
    }

    void getTopicData() {
        FansClubHttpClient.getInstance().get(
                MyTopicListActivity.this,
                "https://api.fanclub.example/star/topic/list_my.json",
                new BaseHttpParams("offset", nowPage * 20 + "").add("aid", getIntent().getLongExtra("aid", Long.valueOf(LoginUtils.getInstance().getStarId() + "")) + ""),
                new FansClubJsonHttpCallBack<Topic>("topicList", Topic.class, true) {
                    @Override
                    public void onGetRightListResult(JSONObject object, List<Topic> objects) {
                        // Page 0 replaces the data and shows the list again over the empty view;
                        // later pages append. nowPage advances only here, so an empty response
                        // leaves the offset unchanged.
                        if (nowPage == 0) {
                            adapter.setmDatas(objects);
                            MyTopicListActivity.this.findViewById(R.id.ptrFragment).setVisibility(View.VISIBLE);
                            MyTopicListActivity.this.findViewById(R.id.search_null).setVisibility(View.GONE);
                        } else {
                            adapter.addmDatas(objects);
                        }
                        nowPage++;
                    }

                    @Override
                    public void onGetRightResultEmpty() {
                        // An empty first page hides the list and shows the empty view; any empty
                        // response toasts that there are no more topics.
                        if (nowPage == 0) {
                            MyTopicListActivity.this.findViewById(R.id.ptrFragment).setVisibility(View.GONE);
                            MyTopicListActivity.this.findViewById(R.id.search_null).setVisibility(View.VISIBLE);
                        }
                        ToastUtils.showToast(MyTopicListActivity.this, "无更多话题!");
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        ptrFrameLayout.refreshComplete();
                        adapter.onLoadSuccess();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK reloads from page 0. requestCode is not checked, so any such result does
        // this.
        if (RESULT_OK == resultCode) {
            nowPage = 0;
            getTopicData();
        }
    }

}
