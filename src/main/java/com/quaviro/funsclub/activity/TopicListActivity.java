/*
 * Shows a paged, pull-to-refreshable list of hot topics for one artist, taken from the "aid" extra
 * or, failing that, the logged-in user's star id. Each page is fetched with offset nowPage * 20.
 * Page 0 replaces the list and other pages append. nowPage is advanced only when a page returns
 * items, and a pull-to-refresh resets it to 0. The load-more listener and the refresh both go
 * through getTopicData, so its shared nowPage decides whether a response replaces or extends the
 * list.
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
 * <p>
 * 热门话题列表
 * </p>
 */
public class TopicListActivity extends BaseActivity {
    CommonSingleTypeAdapter<Topic> adapter;
    PtrFrameLayout ptrFrameLayout;

    /**
     * Count of pages loaded so far; the next request's offset is nowPage * 20, so after two
     * non-empty pages the offset is 40.
     */
    int nowPage = 0;

    /**
     * @param from     来源
     * @param aid      艺人id
     * @param hasSub   是否关注
     * @param starName 艺人名字
     */
    public static void launch(Activity from, long aid, boolean hasSub, String starName) {
        // The extras written here are read back in onCreate and getTopicData under the same keys
        // "aid", "hasSub" and "starName".
        Intent intent = new Intent(from, TopicListActivity.class);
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

        title.setTitleText("热门话题");
        // The back button finishes; the right button opens MyTopicListActivity with the same aid,
        // hasSub and starName extras, where aid falls back to the logged-in star id and hasSub to
        // false.
        title.setLeftImageAndClick(R.drawable.title_back_selector, v -> finish());
        //设置跳转按钮
        title.setRightTextAndClick(R.string.my_topic, v -> MyTopicListActivity.launch(this, getIntent().getLongExtra("aid", Long.valueOf("" + LoginUtils.getInstance().getStarId())), getIntent().getBooleanExtra("hasSub", false),
                getIntent().getStringExtra("starName")));

        RecyclerView topicList = (RecyclerView) findViewById(R.id.topic_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        topicList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(getResources().getColor(R.color.base_background)).size(UIUtils.dip2px(1)).build());

        topicList.setLayoutManager(layoutManager);

        // Scrolling to the end calls getTopicData, which requests the page at the current nowPage.
        adapter = new CommonSingleTypeAdapter<Topic>(this, R.layout.item_find_topic, topicList, new CommonSingleTypeAdapter.LoadMoreListener() {
            @Override
            public void onLodingMore() {
                getTopicData();
            }
        }) {
            @Override
            public void convert(RecyclerViewHolder helper, Topic item) {
                // Each row is drawn by the shared TopicAdapterItem, which gets the adapter, this
                // activity, the row holder and the topic.
                ItemManager.getItem(TopicAdapterItem.class).initView(this, TopicListActivity.this, helper, item);
            }
        };

        topicList.setAdapter(adapter);

        getTopicData();

        ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptrFragment);

        // Refreshing resets nowPage to 0 first, so the response replaces the list instead of
        // appending to it.
        ptrFrameLayout.initYYTPtr(() -> {
            nowPage = 0;
            getTopicData();
        });
    }

    /**
     * Loads one page of hot topics; whether the result replaces or extends the list depends on
     * nowPage at the time the response arrives.
     */
    void getTopicData() {
        // The offset is nowPage * 20, and aid falls back to the logged-in star id, converted to a
        // long through its string form.
        FansClubHttpClient.getInstance().get(this, "https://fapi.example/star/topic/hot.json",
                new BaseHttpParams("offset", "" + (nowPage * 20)).add("aid", "" + getIntent().getLongExtra("aid", Long.valueOf("" + LoginUtils.getInstance().getStarId()))),
                new FansClubJsonHttpCallBack<Topic>("topicList", Topic.class, true) {
                    @Override
                    public void onGetRightListResult(JSONObject object, List<Topic> objects) {
                        // Page 0 replaces the data and swaps the empty view back for the list,
                        // undoing any earlier empty result.
                        if (nowPage == 0) {
                            adapter.setmDatas(objects);
                            findViewById(R.id.ptrFragment).setVisibility(View.VISIBLE);
                            findViewById(R.id.search_null).setVisibility(View.GONE);
                        } else {
                            adapter.addmDatas(objects);
                        }
                        // nowPage only advances on a non-empty page, so an empty or failed
                        // response requests the same offset again next time.
                        nowPage++;
                    }

                    @Override
                    public void onGetRightResultEmpty() {
                        // An empty first page hides the list and shows the empty view; on later
                        // pages the list stays and only the toast says there are no more topics.
                        if (nowPage == 0) {
                            findViewById(R.id.ptrFragment).setVisibility(View.GONE);
                            findViewById(R.id.search_null).setVisibility(View.VISIBLE);
                        }
                        ToastUtils.showToast(TopicListActivity.this, "无更多话题!");
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Both the refresh indicator and the adapter's load-more state are reset.
                        ptrFrameLayout.refreshComplete();
                        adapter.onLoadSuccess();
                    }
                });
    }

}
