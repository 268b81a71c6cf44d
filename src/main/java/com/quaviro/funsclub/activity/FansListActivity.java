/*
 * Shows the star's fans as a paged, pull-to-refresh list, with doRequestData as the single loader.
 * The first display, the refresh gesture and a "REFRESH_FANS_LIST_4_LIKE" event reload from page 0
 * and replace the adapter data. The adapter's load-more callback advances the page and appends.
 * Registering with EventBus in onCreate is paired with unregistering in onDestroy.
 */
package com.quaviro.funsclub.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.User;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.widget.recycler.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclublib.event.CommonEvents;
import com.quaviro.funsclublib.event.EventBus;

import java.util.List;

public class FansListActivity extends BaseActivity {
    SwipeRefreshLayout refreshLayout;
    CommonSingleTypeAdapter mAdapter;
    /**
     * Zero-based page index shared by all requests; each page holds 20 items, so the offset is
     * nowPage * 20.
     */
    int nowPage = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_fans_list);
        initView();
    }

    private void initView() {
        FansClubTitle mTitleBar = (FansClubTitle) findViewById(R.id.fans_list_titlebar);
        mTitleBar.setTitleText(getResources().getString(R.string.fans));
        mTitleBar.setLeftImageAndClick(R.drawable.title_back_selector, v -> finish());

        //Recyclerview Part
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.list_rv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.f1f1f1)).size(1).build());
        // This lambda is the adapter's load-more hook; passing true makes the next page append
        // instead of replacing the list.
        mAdapter = new FansListAdapter(this, this,
                R.layout.item_fans_list_adapter, mRecyclerView, () -> doRequestData(true));
        mRecyclerView.setAdapter(mAdapter);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.c54bcde);
        refreshLayout.setOnRefreshListener(() -> doRequestData(false));
        // The first load is a reset, so it always asks for offset 0.
        doRequestData(false);
    }

    //RefreshUI
    private void doRequestData(final boolean isMore) {
        // The page moves before the request is built. For example, load-more from page 1 goes to
        // page 2 and sends offset 40, while a reset goes back to offset 0.
        if (isMore) {
            nowPage++;
        } else {
            nowPage = 0;
        }
        final int requestPage = nowPage;
        FansClubHttpClient.getInstance().get(this, "https://fapi.example/star/artist/fans.json",
                new BaseHttpParams("aid", "" + LoginUtils.getInstance().getStarId())
                        .add("offset", "" + (nowPage * 20))
                        .add("size", "20"),
                new FansClubJsonHttpCallBack<User>("list", User.class, true) {
                    boolean pageLoaded = false;

                    @Override
                    public void onGetRightListResult(JSONObject result, List<User> data) {
                        super.onGetRightListResult(result, data);
                        // Data is applied only when the result object is non-null: a reset
                        // replaces the adapter list, and a load-more adds to it.
                        if (null != result) {
                            pageLoaded = true;
                            if (isMore) {
                                mAdapter.addmDatas(data);
                            } else {
                                mAdapter.setmDatas(data);
                            }
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // A load-more that brought no page gives the page back so it is asked for again.
                        if (isMore && !pageLoaded && nowPage == requestPage) {
                            nowPage--;
                        }
                        mAdapter.onLoadSuccess();
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for CommonEvents. Appending "" turns a null result
     * into "null", which simply fails the match.
     */
    public void onEventMainThread(CommonEvents event) {
        if ("REFRESH_FANS_LIST_4_LIKE".equalsIgnoreCase(event.getEventsResult() + "")) {
            doRequestData(false);
        }
    }

}
