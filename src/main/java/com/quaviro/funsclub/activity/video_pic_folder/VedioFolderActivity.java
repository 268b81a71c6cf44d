/*
 * Shows one package's images and videos as a paged two-column staggered grid, loaded from the
 * images endpoint with a maxId cursor. onCreate calls init, which reads the intent extras, builds
 * the refresh layout and adapter in initView, then starts the first load. Pull-to-refresh calls
 * loadData(false), which restarts from cursor "0", and the adapter's load-more callback calls
 * loadData(true), which continues from the last loaded item's id. vedioList gathers the same items
 * the adapter shows, and a tap passes it to VideoDetailsActivity together with the tapped
 * position.
 */
package com.quaviro.funsclub.activity.video_pic_folder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.activity.videodetail.VideoDetailsActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.ImageFolderInfromEntity;
import com.quaviro.funsclub.entity.StarVideoImageEntity;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclublib.utils.TimeUtiles;
import com.quaviro.funsclublib.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VedioFolderActivity extends BaseActivity {
    private RecyclerView rc_picture_fra;
    private CommonSingleTypeAdapter<StarVideoImageEntity> adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Paging cursor sent as maxId: "0" asks for the first page, and each non-empty page sets it to
     * the id of the adapter's last item.
     */
    private String maxId = "0";
    private String videoId;
    private String title;
    private TextView tv_title;
    /**
     * Gets the same items as the adapter, in the same order, so a holder's adapter position can
     * index it when the detail screen opens.
     */
    ArrayList<StarVideoImageEntity> vedioList = new ArrayList<>();

    /**
     * Without a title extra, the header text comes only from the title request in loadData.
     */
    public static void launch(Context from, String videoId) {
        Intent intent = new Intent(from, VedioFolderActivity.class);
        intent.putExtra("videoId", videoId);
        from.startActivity(intent);
    }

    public static void launch(Context from, String videoId, String title) {
        Intent intent = new Intent(from, VedioFolderActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("title", title);
        from.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_vedio_folder);
        init();
    }

    private void init() {
        videoId = getIntent().getStringExtra("videoId");
        tv_title = (TextView) findViewById(R.id.yyt_title_middcontent);
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
            // Long titles are cut to 12 characters plus "...": a 15-character title shows its
            // first 12 characters and then "...", while a 12-character title is shown whole.
            if (title.length() > 12) {
                tv_title.setText(String.format("%s...", title.substring(0, 12)));
            } else {
                tv_title.setText(title);
            }
        }
        // initView must run before loadData, because the request callbacks use adapter and
        // refreshLayout.
        initView();
        loadData(false);
    }

    private void loadData(boolean isMore) {
        // A fresh load or a refresh drops the cursor so that the server returns the first page
        // again.
        if (!isMore) {
            maxId = "0";
        }
        // The first request reads the folder title, the second one the page of images
        FansClubHttpClient.getInstance().get(this, "https://fapi.vendor.example/star/image/images.json", new BaseHttpParams("packageId", videoId)
                .add("maxId", maxId)
                .add("sinceId", "0")
                .add("size", "18")
                .add("aid", LoginUtils.getInstance().getStarId() + ""), new FansClubJsonHttpCallBack<ImageFolderInfromEntity>(null, ImageFolderInfromEntity.class, false) {
            @Override
            public void onGetRightResult(JSONObject object, ImageFolderInfromEntity result) {
                super.onGetRightResult(object, result);
                tv_title.setText(result.getTitle());
            }
        });
        FansClubHttpClient.getInstance().get(this, "https://fapi.vendor.example/star/image/images.json", new BaseHttpParams("packageId", videoId)
                .add("maxId", maxId)
                .add("sinceId", "0")
                .add("size", "18")
                .add("aid", LoginUtils.getInstance().getStarId() + ""), new FansClubJsonHttpCallBack<StarVideoImageEntity>("images", StarVideoImageEntity.class, true) {
            @Override
            public void onGetRightListResult(JSONObject object, List<StarVideoImageEntity> objects) {
                super.onGetRightListResult(object, objects);
                // On a fresh load the old items are dropped, so the list matches the adapter after
                // setmDatas replaces its data.
                if (!isMore) {
                    vedioList.clear();
                }
                for (StarVideoImageEntity i : objects) {
                    vedioList.add(i);
                }
                if (isMore) {
                    adapter.addmDatas(objects);
                } else {
                    adapter.setmDatas(objects);
                }
                // The next page is requested below the last item shown. If that item's id is 4521,
                // the next loadData(true) sends maxId=4521.
                maxId = adapter.getLastData().getId() + "";
            }

            @Override
            public void onGetRightResultEmpty() {
                super.onGetRightResultEmpty();
                // Only an empty first page (cursor still "0") blanks the grid. An empty later page
                // leaves the loaded items in place.
                if (maxId.equals("0")) {
                    adapter.setmDatas(new ArrayList<StarVideoImageEntity>());
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Ends the adapter's load-more state and stops the refresh spinner, so the next
                // scroll or pull can start another request.
                adapter.onLoadSuccess();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.c54bcde);
        refreshLayout.setOnRefreshListener(() -> loadData(false));
        ImageView iv_title_left = (ImageView) findViewById(R.id.yyt_title_left_image);
        iv_title_left.setVisibility(View.VISIBLE);
        iv_title_left.setOnClickListener(v -> finish());
        rc_picture_fra = (RecyclerView) findViewById(R.id.rc_picture_fra);
        rc_picture_fra.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new CommonSingleTypeAdapter<StarVideoImageEntity>(this, R.layout.item_vedio_folder_fragment, rc_picture_fra,
                () -> loadData(true)) {
            // Side length of each square cell: half of the screen width left after 30 on each
            // side. With a width of 1080, (1080 - 60) / 2 = 510.
            float size = (UIUtils.getScreenWidth() - 30 * 2) / 2f;

            @Override
            public void convert(RecyclerViewHolder helper, StarVideoImageEntity item) {
                helper.setViewVisablity(R.id.iv_pic_new, View.GONE);
                CustomDraweeView customDraweeView = helper.getView(R.id.iv_vedio_image);
                customDraweeView.setWidthAndHeight(size, size);
                customDraweeView.loadPicByUrl(item.getOriginalImage());
                helper.setText(R.id.tv_title_pic_vedio, item.getTitle());
                helper.setText(R.id.tv_time_pic_vedio, TimeUtiles.generateBirthTime(item.getCreateAt()));
                // A duration of 0 marks a plain image, so the video overlay is hidden. Otherwise
                // the duration in seconds is turned into milliseconds before formatting, so 125
                // becomes 125000.
                if (item.getVideoDuration() == 0) {
                    helper.setViewVisablity(R.id.rl_video_title, View.GONE);
                } else {
                    helper.setViewVisablity(R.id.rl_video_title, View.VISIBLE);
                    helper.setText(R.id.tv_pic_play_time, TimeUtiles.generateHHMMSSTime(TimeUnit.SECONDS.toMillis(item.getVideoDuration())));
                }
                // Opens the detail screen with the whole loaded list and this cell's current
                // adapter position, and logs an analytics event first.
                helper.setOnClickListener(R.id.iv_vedio_image, v -> {
                    MobclickAgent.onEvent(VedioFolderActivity.this , "login_weixin_btn");
                    VideoDetailsActivity.launch(VedioFolderActivity.this, vedioList, helper.getAdapterPosition());
                });
            }
        };
        rc_picture_fra.setAdapter(adapter);
    }
}
