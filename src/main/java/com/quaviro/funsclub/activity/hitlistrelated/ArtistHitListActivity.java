/*
 * Shows the current star's chart standing on one screen: a fetched VideoDaBangEntity fills a
 * current-chart list, which sits inside the header of a past-chart list. onCreate sets the title,
 * sends the request and then builds both adapters. The response callback writes into info,
 * historyList, both adapters and the header's date views, so all of these must exist by the time
 * it runs. Tapping an image in either list copies that list's rows into the shared hitList and
 * opens VideoDetailsActivity at the tapped row.
 */
package com.quaviro.funsclub.activity.hitlistrelated;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.activity.videodetail.VideoDetailsActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.StarVideoImageEntity;
import com.quaviro.funsclub.entity.firstpage.VideoDaBangEntity;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclublib.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ArtistHitListActivity extends BaseActivity {
    private RecyclerView                    rcArtistHiting,rcArtistHited;
    private TextView                        tvHitDate,tvHitDateDis;
    private CommonSingleTypeAdapter hitingAdapter,hitedAdapter;
    /**
     * Never assigned in this class, so it stays 0 and the empty-result branch in loadData is
     * always taken.
     */
    private int offset;
    /**
     * Holds the last response body; the current-chart click handler rebuilds hitList from its
     * vcharts.
     */
    VideoDaBangEntity info;
    /**
     * Shared by both click handlers; each tap clears it and refills it from one list before
     * handing it to the details screen.
     */
    ArrayList<StarVideoImageEntity> hitList = new ArrayList<>();
    /**
     * Points at the latest response's history rows, which the past-chart click handler reads.
     */
    List<VideoDaBangEntity.HistoryBean> historyList = new ArrayList<>();
    public static void launch(Context from) {
        Intent intent = new Intent(from, ArtistHitListActivity.class);
        from.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artis_hit_list);
        MobclickAgent.onEvent(this,"idol_ranking_page");
        initView();
        loadData(false);
        initData();
    }

    private void initView() {
        FansClubTitle title = getTitleBar(R.id.artist_hit_title);
        title.setTitleText(LoginUtils.getInstance().getStarName()+"的打榜" );
        title.setLeftImageAndClick(R.drawable.title_back_selector, v -> finish());
    }

    /**
     * Always requests offset 0 and 50 entries with history for the logged-in star's id; the isMore
     * flag passed by the adapters' load-more callbacks does not change the request.
     */
    private void loadData(boolean isMore) {
        FansClubHttpClient.getInstance().get(this, "https://api.musicsite.example/vchart/artist/list.json",
                new BaseHttpParams("aid", "" + LoginUtils.getInstance().getStarId()).add("history", "true").add("offset", "0").add("size", "50"), new FansClubJsonHttpCallBack<VideoDaBangEntity>(null, VideoDaBangEntity.class, false) {
                    @Override
                    public void onGetRightResult(JSONObject json, VideoDaBangEntity bean) {
                        super.onGetRightResult(json, bean);
                        info = bean;
                        // Empties the previous list before the field is pointed at the new history
                        // list.
                        if (historyList != null) {
                            historyList.clear();
                        }
                        historyList = bean.getHistory();
                        hitingAdapter.setmDatas(bean.getVcharts());
                        hitedAdapter.setmDatas(bean.getHistory());
                        // The header date labels come only from the first current-chart row; an
                        // empty vcharts list leaves them as they were.
                        if (!bean.getVcharts().isEmpty()) {
                            tvHitDate.setText(bean.getVcharts().get(0).getPeriods()+"期");
                            // substring(5) drops the first five characters of each date text, so
                            // both texts need at least five characters; the label reads
                            // "(begin-end)" built from the two shortened texts.
                            tvHitDateDis.setText("("+bean.getVcharts().get(0).getBeginDateText().substring(5)+"-"+bean.getVcharts().get(0).getEndDateText().substring(5)+")");
                        }
                    }

                    @Override
                    public void onGetRightResultEmpty() {
                        super.onGetRightResultEmpty();
                        // Because offset is 0, an empty response clears both lists instead of
                        // keeping earlier rows.
                        if (offset == 0) {
                            hitingAdapter.setmDatas(new ArrayList<VideoDaBangEntity.VchartsBean>());
                            hitedAdapter.setmDatas(new ArrayList<VideoDaBangEntity.HistoryBean>());
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }
                });
    }

    private void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        LinearLayoutManager managerHeader = new LinearLayoutManager(this);
        rcArtistHited = (RecyclerView) findViewById(R.id.rc_artist_hited);
        rcArtistHited.setLayoutManager(manager);
        // This is the past-chart adapter; its load-more callback re-runs loadData, and it later
        // receives the header holding the current-chart list, which pushes its rows down by one
        // position.
        hitedAdapter = new CommonSingleTypeAdapter<VideoDaBangEntity.HistoryBean>(this, R.layout.item_hit_content, rcArtistHited, () -> loadData(true)) {

            @Override
            public void convert(RecyclerViewHolder helper, VideoDaBangEntity.HistoryBean item) {
                // Maps the five region codes to region labels on the bottom label; any other code
                // leaves that label's text unchanged.
                if (item.getArea().equals("ML")){
                    helper.setText(R.id.tv_contry_bottom,"内地篇");
                } else
                if (item.getArea().equals("HT")){
                    helper.setText(R.id.tv_contry_bottom,"港台篇");
                } else
                if (item.getArea().equals("US")){
                    helper.setText(R.id.tv_contry_bottom,"欧美篇");
                } else
                if (item.getArea().equals("KR")){
                    helper.setText(R.id.tv_contry_bottom,"韩国篇");
                } else
                if (item.getArea().equals("JP")){
                    helper.setText(R.id.tv_contry_bottom,"日本篇");
                }
                // The image resize target is the screen width less dip2px(20) wide and dip2px(280)
                // tall.
                int sizeW = UIUtils.getScreenWidth() - UIUtils.dip2px(20);
                int sizeH = UIUtils.dip2px(280);
                // Past rows hide the top region label and show tv_tream, while current rows use
                // the top label instead.
                helper.setViewVisablity(R.id.tv_contry,View.GONE);
                helper.setViewVisablity(R.id.tv_tream,View.VISIBLE);
                helper.setResizeOptions(R.id.cb_dabang_image_artist, sizeW, sizeH);
                helper.setImageByUrl(R.id.cb_dabang_image_artist, item.getHeadImg());
                helper.setText(R.id.tv_dabang_dis,item.getVideoTitle());
                helper.setText(R.id.tv_grade,item.getScore());
                helper.setText(R.id.tv_grades,"第"+item.getNumber()+"名");
                helper.setText(R.id.tv_year_periods,item.getYear()+"年"+item.getPeriods()+"期");
                helper.setText(R.id.tv_date_begin_end,"("+item.getBeginDateText().substring(5)+"-"+item.getEndDateText().substring(5)+")");
                // Builds hitList from historyList so its indices line up with this adapter's rows
                // after the header offset; for example, the first past row sits at adapter
                // position 1 and opens index 0.
                helper.setOnClickListener(R.id.cb_dabang_image_artist, v -> {
                    if (hitList != null) {
                        hitList.clear();
                    }

                    for (VideoDaBangEntity.HistoryBean historyBean : historyList) {
                        StarVideoImageEntity historyEntity = new StarVideoImageEntity();
                        historyEntity.setId(historyBean.getVideoId());
                        historyEntity.setVideo(historyBean.getVideoUrl());
                        historyEntity.setPeriods(historyBean.getPeriods());
                        historyEntity.setArea(historyBean.getArea());
                        historyEntity.setYear(historyBean.getYear()+"");
                        historyEntity.setThumbnailImage(historyBean.getHeadImg());
                        hitList.add(historyEntity);
                    }
                    MobclickAgent.onEvent(ArtistHitListActivity.this,"idol_ranking_btn");
                    // position 0 of this list is the header view
                    VideoDetailsActivity.launch(ArtistHitListActivity.this, hitList, helper.getAdapterPosition()-1,1);
                });

            }

        };
        // Inflated with no parent; it carries the two date labels and the nested current-chart
        // list.
        View viewHeader = View.inflate(this, R.layout.activity_artis_hit_list_header,null);
        tvHitDate = (TextView) viewHeader.findViewById(R.id.tv_hit_date);
        tvHitDateDis = (TextView) viewHeader.findViewById(R.id.tv_hit_date_dis);
        rcArtistHiting = (RecyclerView) viewHeader.findViewById(R.id.rc_artist_hiting);
        rcArtistHiting.setLayoutManager(managerHeader);
        // The current-chart adapter for the nested list has no header, so its adapter positions
        // map straight to vcharts indices.
        hitingAdapter = new CommonSingleTypeAdapter<VideoDaBangEntity.VchartsBean>(this, R.layout.item_hit_content, rcArtistHiting, () -> loadData(true)) {

            @Override
            public void convert(RecyclerViewHolder helper, VideoDaBangEntity.VchartsBean item ) {
                // Uses the same region mapping as the past rows, but writes to the top label;
                // unknown codes leave it unchanged.
                if (item.getArea().equals("ML")){
                    helper.setText(R.id.tv_contry,"内地篇");
                } else
                if (item.getArea().equals("HT")){
                    helper.setText(R.id.tv_contry,"港台篇");
                } else
                if (item.getArea().equals("US")){
                    helper.setText(R.id.tv_contry,"欧美篇");
                } else
                if (item.getArea().equals("KR")){
                    helper.setText(R.id.tv_contry,"韩国篇");
                } else
                if (item.getArea().equals("JP")){
                    helper.setText(R.id.tv_contry,"日本篇");
                }
                // Current rows hide the period and date block that past rows fill in.
                helper.setViewVisablity(R.id.ll_item_date_show,View.GONE);
                helper.setImageByUrl(R.id.cb_dabang_image_artist, item.getHeadImg());
                helper.setText(R.id.tv_grades,"第"+item.getNumber()+"名");
                helper.setText(R.id.tv_dabang_dis,item.getVideoTitle());
                // A trend score containing a minus sign shows the down row with the text as given,
                // sign included; any other score shows the up row.
                if (item.getTrendScore().contains("-")){
                    helper.setViewVisablity(R.id.ll_up,View.GONE);
                    helper.setViewVisablity(R.id.ll_down,View.VISIBLE);
                    helper.setText(R.id.tv_dabang_down_numeber,item.getTrendScore());
                }else {
                    helper.setViewVisablity(R.id.ll_up,View.VISIBLE);
                    helper.setViewVisablity(R.id.ll_down,View.GONE);
                    helper.setText(R.id.tv_dabang_up_numeber,item.getTrendScore());
                }
                helper.setText(R.id.tv_grade,item.getScore());
                helper.setOnClickListener(R.id.cb_dabang_image_artist, v -> {
                    if (hitList != null) {
                        hitList.clear();
                    }

                    // Reads info rather than the adapter's rows; info is set by the same response
                    // that filled this adapter.
                    for (VideoDaBangEntity.VchartsBean vchartsBean : info.getVcharts()) {
                        StarVideoImageEntity vchartsEntity = new StarVideoImageEntity();
                        vchartsEntity.setId(vchartsBean.getVideoId());
                        vchartsEntity.setVideo(vchartsBean.getVideoUrl());
                        vchartsEntity.setPeriods(vchartsBean.getPeriods());
                        vchartsEntity.setArea(vchartsBean.getArea());
                        vchartsEntity.setYear(vchartsBean.getYear()+"");
                        vchartsEntity.setThumbnailImage(vchartsBean.getHeadImg());
                        hitList.add(vchartsEntity);
                    }
                    MobclickAgent.onEvent(ArtistHitListActivity.this,"idol_ranking_btn");
                    VideoDetailsActivity.launch(ArtistHitListActivity.this, hitList, helper.getAdapterPosition(), 1);
                });

            }

        };
        // The nested list gets its adapter first; the header holding it is then attached to the
        // outer adapter before that adapter is set on the outer list.
        rcArtistHiting.setAdapter(hitingAdapter);
        hitedAdapter.setCustomHeaderView(viewHeader);

        rcArtistHited.setAdapter(hitedAdapter);
    }
}
