/*
 * Shows one region's video chart, chosen by the area code passed in the Intent. onCreate starts
 * the network request, then builds the title bar, the list and its header. The response handler
 * stores the period info and the video list, scrolls to the requested row and hands the videos to
 * the adapter. Row binding and the image click both read the shared info and videoList fields. The
 * click turns every video into a StarVideoImageEntity and opens the detail screen at the tapped
 * index.
 */
package com.quaviro.funsclub.activity.hitlistrelated;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.activity.videodetail.VideoDetailsActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.PlaceDaBangListEntity;
import com.quaviro.funsclub.entity.StarVideoImageEntity;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区打榜详情
 */
public class VideoPlaceDaBangActivity extends BaseActivity {

    private CommonSingleTypeAdapter adapter;
    private RecyclerView rcPlaceDabang;
    private LinearLayoutManager manager;
    private SwipeRefreshLayout refreshLayout;

    private String area;
    /**
     * Row to scroll to once data arrives; 0 when the Intent has no "position" extra.
     */
    private int position;
    private int offset = 0;
    /**
     * Set by the response handler and read while binding rows, so no row may be bound before a
     * response arrives.
     */
    PlaceDaBangListEntity info;
    ArrayList<StarVideoImageEntity> hitList = new ArrayList<>();
    /**
     * Replaced by the response's list and used to build hitList when an image is clicked.
     */
    List<PlaceDaBangListEntity.VideosBean> videoList = new ArrayList<>();

    /**
     * Without a position, onCreate's getIntExtra default of 0 puts the list at its first row.
     */
    public static void launch(Context from, String area) {
        Intent intent = new Intent(from, VideoPlaceDaBangActivity.class);
        intent.putExtra("area", area);
        from.startActivity(intent);
    }

    public static void launch(Context from, String area, int position) {
        Intent intent = new Intent(from, VideoPlaceDaBangActivity.class);
        intent.putExtra("area", area);
        intent.putExtra("position", position);
        from.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_hit_list);
        area = getIntent().getStringExtra("area");
        position = getIntent().getIntExtra("position", 0);
        MobclickAgent.onEvent(this, "home_ranking_page");
        // The request is started before initData assigns manager and adapter, and the callback
        // uses both, so the response must be delivered after onCreate returns.
        loadData();
        initView();
        initData();
    }

    private void initView() {
        FansClubTitle title = getTitleBar(R.id.place_dabang_title);
        // area must be non-null here. Codes other than these five leave the title text as the
        // layout set it.
        if (area.equals("ML")) {
            title.setTitleText("内地篇");
        } else if (area.equals("HT")) {
            title.setTitleText("港台篇");
        } else if (area.equals("US")) {
            title.setTitleText("欧美篇");
        } else if (area.equals("KR")) {
            title.setTitleText("韩国篇");
        } else if (area.equals("JP")) {
            title.setTitleText("日本篇");
        }
        title.setLeftImageAndClick(R.drawable.title_back_selector, v -> {
            finish();
        });
        title.setRightTextAndClick(R.string.my_grades_rule, v -> {
            DaBangRulesActivity.launch(VideoPlaceDaBangActivity.this, DaBangRulesActivity.class);
        });
        rcPlaceDabang = (RecyclerView) findViewById(R.id.rc_place_dabang);
    }

    private void loadData() {
        // Always asks for the first 50 entries from offset 0, whatever the offset field holds.
        FansClubHttpClient.getInstance().get(this, "https://api.service.example/vchart/trends/list.json", new BaseHttpParams("area", area).add("offset", "0").add("size", "50"), new FansClubJsonHttpCallBack<PlaceDaBangListEntity>(null, PlaceDaBangListEntity.class, false) {
            @Override
            public void onGetRightResult(JSONObject response, PlaceDaBangListEntity data) {
                super.onGetRightResult(response, data);
                // info is stored even when the list is empty. In that case the adapter and scroll
                // position stay as they were.
                VideoPlaceDaBangActivity.this.info = data;
                if (data.getVideos().size() != 0) {
                    if (videoList != null) {
                        // Clearing empties the old list object before the field is pointed at the
                        // response's list.
                        videoList.clear();
                        videoList = data.getVideos();
                    }
                    // Uses the position taken from the Intent. The header row also counts as an
                    // adapter position, so position 0 is the header.
                    manager.scrollToPositionWithOffset(position, 0);
                    adapter.setmDatas(data.getVideos());
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }


    private void initData() {
        manager = new LinearLayoutManager(this);
        rcPlaceDabang.setLayoutManager(manager);

        View viewHitPlaceHeader = View.inflate(this, R.layout.hit_place_rc_header, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        viewHitPlaceHeader.setLayoutParams(params);
        TextView yearPeriods = (TextView) viewHitPlaceHeader.findViewById(R.id.tv_year_periods);
        TextView dateBeginEnd = (TextView) viewHitPlaceHeader.findViewById(R.id.tv_date_begin_end);

        // convert runs only for videos given through setmDatas, which happens after info has been
        // set.
        adapter = new CommonSingleTypeAdapter<PlaceDaBangListEntity.VideosBean>(this, R.layout.item_place_dabang, manager) {
            @Override
            public void convert(RecyclerViewHolder helper, PlaceDaBangListEntity.VideosBean item) {

                helper.setImageByUrl(R.id.cb_dabang_image_artist, item.getHeadImg());
                helper.setText(R.id.tv_number_grades, item.getNumber() + "");
                helper.setText(R.id.tv_dabang_dis, item.getVideoTitle());
                // Exactly one of the up and down blocks is shown, and the trend score goes into
                // the visible one.
                if (item.isUp()) {
                    helper.setViewVisablity(R.id.ll_up, View.VISIBLE);
                    helper.setViewVisablity(R.id.ll_down, View.GONE);
                    helper.setText(R.id.tv_dabang_up_numeber, item.getTrendScore());
                } else {
                    helper.setViewVisablity(R.id.ll_up, View.GONE);
                    helper.setViewVisablity(R.id.ll_down, View.VISIBLE);
                    helper.setText(R.id.tv_dabang_down_numeber, item.getTrendScore());
                }
                helper.setText(R.id.tv_grade, item.getScore());
                // Header text is rewritten for every bound row, always with the same info values.
                yearPeriods.setText("当前打榜" + info.getPeriods() + "期");
                // substring(5) keeps the text from index 5 onward. A date string shorter than 5
                // characters would throw StringIndexOutOfBoundsException.
                dateBeginEnd.setText("(" + info.getBeginDate().substring(5) + "-" + info.getEndDate().substring(5) + ")");

                // 点击图片跳到详情页面
                helper.setOnClickListener(R.id.cb_dabang_image_artist,v->{
                    // hitList is rebuilt from the whole videoList on each click, so the detail
                    // screen gets every video, not just the tapped one.
                    hitList.clear();
                    for (PlaceDaBangListEntity.VideosBean videos : videoList) {
                        StarVideoImageEntity entitys = new StarVideoImageEntity();
                        entitys.setId(videos.getVideoId());
                        entitys.setVideo(videos.getVideoUrl());
                        entitys.setPeriods(info.getPeriods());
                        entitys.setArea(videos.getArea());
                        // The year is the first four characters of the begin date, so that string
                        // needs at least 4 characters.
                        entitys.setYear(info.getBeginDate().substring(0, 4));
                        entitys.setThumbnailImage(videos.getHeadImg());
                        hitList.add(entitys);
                    }
                    // Subtracting 1 skips the custom header row. The first video, at adapter
                    // position 1, maps to index 0 of hitList.
                    VideoDetailsActivity.launch(VideoPlaceDaBangActivity.this, hitList, helper.getAdapterPosition() - 1, 1);
                });
            }
        };
        adapter.setCustomHeaderView(viewHitPlaceHeader);
        rcPlaceDabang.setAdapter(adapter);
        // This runs before any response has arrived. The response handler later scrolls again to
        // position.
        rcPlaceDabang.getLayoutManager().scrollToPosition(20);
    }
}
