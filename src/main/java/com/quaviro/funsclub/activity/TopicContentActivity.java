/*
 * Shows one topic's page: a header with the topic title, its brief, up to two picture folders and
 * two video folders, and below it a paged list of talk posts. getDataList builds a request from
 * the launch extras and the current maxId. Its callback fills the header and replaces the list
 * when maxId is 0, or appends to the list otherwise. Pull-to-refresh, a RESULT_OK return for
 * request code 10086 and a matching bus event all reset maxId to 0 and reload. Reaching the end of
 * the list sets maxId from the last loaded post. The activity registers with EventBus in onCreate
 * and unregisters in onDestroy.
 */
package com.quaviro.funsclub.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.video_pic_folder.PictureFolderActivity;
import com.quaviro.funsclub.activity.video_pic_folder.VedioFolderActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.adapter.item.FriendAdapterItem;
import com.quaviro.funsclub.adapter.item.ItemManager;
import com.quaviro.funsclub.entity.TalkStatusEntity;
import com.quaviro.funsclub.entity.TopicContentEntity;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.activity.friendwall.ReleaseStatusActivity;
import com.quaviro.funsclub.http.BaseHttpResponseHandler;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.ui.widget.recycler.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.quaviro.funsclublib.event.CommonEvents;
import com.quaviro.funsclublib.event.EventBus;
import com.quaviro.funsclublib.utils.TimeUtiles;
import com.quaviro.funsclublib.utils.UIUtils;
import com.quaviro.ptrandloadmorelib.PtrFrameLayout;

import java.util.List;

public class TopicContentActivity extends BaseActivity {
    PtrFrameLayout ptrFrameLayout;
    CommonSingleTypeAdapter<TalkStatusEntity> statusAdapter;
    View headView;
    /**
     * 用来分页请求的
     */
    long maxId;

    /**
     * Each row is the slot number passed to setVideoAndImageView (0 and 1 are picture slots, 2 and
     * 3 are video slots); the columns are title, time, cover image and hot/new badge.
     */
    int[][] resIds = {
            {R.id.image_title, R.id.image_time, R.id.pic_image, R.id.hot0},
            {R.id.image_title2, R.id.image_time2, R.id.pic_image2, R.id.hot1},
            {R.id.video_title, R.id.video_time, R.id.video_image, R.id.hot2},
            {R.id.video_title2, R.id.video_time2, R.id.video_image2, R.id.hot3},
    };
    int dp10 = UIUtils.dip2px(10);

    /**
     * Launches by topic id; getDataList checks this extra before topicName, so it takes
     * precedence.
     */
    public static void launch(Activity from, long topic) {
        Intent intent = new Intent(from, TopicContentActivity.class);
        intent.putExtra("topic", topic);
        from.startActivity(intent);
    }

    /**
     * @param pid          产品id
     * @param topicName    传过来的#xxx#要去掉#号
     */
    public static void launch(Activity from, String topicName, long pid) {
        // getDataList also removes every '#' from this name before sending it, and sends the
        // product id with it.
        Intent intent = new Intent(from, TopicContentActivity.class);
        intent.putExtra("topicName", topicName);
        intent.putExtra("pid", pid);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy limits when onEventMainThread can
        // trigger reloads to the activity's lifetime.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_topic_content);

        RecyclerView statusList = (RecyclerView) findViewById(R.id.status_list);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        statusList.setLayoutManager(manager);
        statusList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(UIUtils.dip2px(15))
                .color(getResources().getColor(R.color.f1f1f1)).build());

        // The third argument is the load-more callback: it takes the id of the last loaded post as
        // maxId, then requests the next page.
        statusAdapter = new CommonSingleTypeAdapter<TalkStatusEntity>(this, R.layout.item_friend_wall_all, statusList,
                () -> {
                    List<TalkStatusEntity> entities = statusAdapter.getmDatas();
                    maxId = statusAdapter.getmDatas().get(entities.size() - 1).getId();
                    getDataList();
                }) {
            @Override
            public void convert(RecyclerViewHolder helper, TalkStatusEntity item) {
                // Every row is drawn by the shared FriendAdapterItem, which receives the adapter,
                // this activity, the holder and the post.
                ItemManager.getItem(FriendAdapterItem.class).initView(this, TopicContentActivity.this, helper, item);
            }
        };

        // The header is inflated without a parent and handed to the adapter, so it scrolls with
        // the list; every first-page response refills it.
        headView = LayoutInflater.from(this).inflate(R.layout.topic_head_view, null);
        statusAdapter.setCustomHeaderView(headView);
        statusList.setAdapter(statusAdapter);

        ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptrFragment);
        // Pull-to-refresh sets maxId to 0, so the response handler clears the list and rebuilds
        // the header instead of appending.
        ptrFrameLayout.initYYTPtr(() -> {
            maxId = 0;
            getDataList();
        });
        getDataList();
    }

    void getDataList() {
        // Every request asks for 20 posts, and the handler uses the same 20 to decide whether more
        // pages exist.
        BaseHttpParams params = new BaseHttpParams("maxId", maxId + "")
                .add("size", "20");
        // If neither extra is present, only maxId and size are sent.
        if (getIntent().hasExtra("topic")) {
            params.add("topicId", getIntent().getLongExtra("topic", 0) + "");
        } else if (getIntent().hasExtra("topicName")) {
            params.add("topicName", getIntent().getStringExtra("topicName").replace("#", ""))
                    .add("appProductId", getIntent().getLongExtra("pid", 0) + "");
        }
        FansClubHttpClient.getInstance().get(this, "https://api.example/star/topic/show.json", params, new BaseHttpResponseHandler<TopicContentEntity>(this, null, TopicContentEntity.class) {
            @Override
            protected void onGetRightResult(TopicContentEntity entity) {
                // A null result leaves the list, the header and the loading state unchanged.
                if (entity == null) return;
                // A first-page load clears old posts and redraws the header; later pages skip the
                // header and only append.
                if (maxId == 0) {
                    statusAdapter.clear();
                    headView.setVisibility(View.VISIBLE);
                    ((TextView) headView.findViewById(R.id.forum_introduction)).setText("话题简介：" + entity.getTopicBrief());
                    ((TextView) headView.findViewById(R.id.forum_name)).setText(entity.getTitle() + "");

                    if (entity.getImageList() != null && entity.getImageList().size() > 0) {
                        // With two or more images both picture slots are filled and extra items
                        // are ignored. With exactly one, slot 1's title, time and cover become
                        // INVISIBLE, which keeps their layout space. With none, both slots keep
                        // their earlier content.
                        if (entity.getImageList().size() > 1) {
                            setVideoAndImageView(entity, 0);
                            setVideoAndImageView(entity, 1);
                        } else {
                            setVideoAndImageView(entity, 0);
                            headView.findViewById(resIds[1][0]).setVisibility(View.INVISIBLE);
                            headView.findViewById(resIds[1][1]).setVisibility(View.INVISIBLE);
                            headView.findViewById(resIds[1][2]).setVisibility(View.INVISIBLE);
                        }
                    }
                    if (entity.getVideoList() != null && entity.getVideoList().size() > 0) {
                        // The same rule applies to videos, using slots 2 and 3.
                        if (entity.getVideoList().size() > 1) {
                            setVideoAndImageView(entity, 2);
                            setVideoAndImageView(entity, 3);
                        } else {
                            setVideoAndImageView(entity, 2);
                            headView.findViewById(resIds[3][0]).setVisibility(View.INVISIBLE);
                            headView.findViewById(resIds[3][1]).setVisibility(View.INVISIBLE);
                            headView.findViewById(resIds[3][2]).setVisibility(View.INVISIBLE);
                        }
                    }


                    statusAdapter.setmDatas(entity.getTalkList());
                } else {
                    statusAdapter.addAll(entity.getTalkList());
                }
                // No list, or fewer than 20 posts (for example 13), means the last page was
                // reached and load-more is disabled; exactly 20 keeps it enabled.
                if (entity.getTalkList() == null || entity.getTalkList().size() < 20) {
                    ptrFrameLayout.finishLoadMoreWithNoMoreData();
                } else {
                    ptrFrameLayout.finishLoad();
                }

                // These listeners are replaced on every response, so they always use the topic and
                // forum ids from the latest result.
                headView.findViewById(R.id.deep_btn).setOnClickListener(v -> {
                    MobclickAgent.onEvent(TopicContentActivity.this, "find_talk_deep_btn");
                    ReleaseStatusActivity.launch(TopicContentActivity.this, entity.getTitle(), LoginUtils.getInstance().getStarId(), 10086);
                });
                headView.findViewById(R.id.share_btn).setOnClickListener(v -> {
                    MobclickAgent.onEvent(TopicContentActivity.this, "find_talk_post_btn");
                    // The title is wrapped in '#' again when it is handed to the post screen.
                    ReleaseStatusActivity.launch(TopicContentActivity.this, entity.getTitle(), LoginUtils.getInstance().getStarId(), 10086);
                });
            }
        });
    }

    /**
     * Fills one header slot (0–3) from the matching list element, using the view ids in that row
     * of resIds; callers must only pass 1 or 3 when a second item exists.
     */
    void setVideoAndImageView(TopicContentEntity result, int index) {
        TopicContentEntity.VideoAndImageEntity entity = null;
        switch (index) {
            case 0:
                entity = result.getImageList().get(0);
                break;
            case 1:
                entity = result.getImageList().get(1);
                break;
            case 2:
                entity = result.getVideoList().get(0);
                break;
            case 3:
                entity = result.getVideoList().get(1);
                break;
        }
        ((TextView) headView.findViewById(resIds[index][0])).setText(entity.getTitle());
        ((TextView) headView.findViewById(resIds[index][1])).setText(TimeUtiles.getOverTime(entity.getPerformDate()));
        CustomDraweeView customDraweeView = (CustomDraweeView) headView.findViewById(resIds[index][2]);

        //设置控件宽高
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) customDraweeView.getLayoutParams();
        // Picture covers are square. For example, on a 1080 px screen where 30 dp is 90 px, width
        // and height are both (1080-90)/2 = 495. Video covers keep that width and scale the height
        // by 82/165: 495/165*82 = 246.
        if (index < 2) {
            layoutParams.height = layoutParams.width = (UIUtils.getScreenWidth() - UIUtils.dip2px(30)) / 2;
        } else {
            layoutParams.width = (UIUtils.getScreenWidth() - UIUtils.dip2px(30)) / 2;
            layoutParams.height = (int) ((float) layoutParams.width / 165 * 82);
        }
        customDraweeView.setLayoutParams(layoutParams);
        // Resize options that match the view size make the image pipeline decode at display size
        // rather than full size.
        customDraweeView.setResizeOptions(new ResizeOptions(layoutParams.width, layoutParams.height));


        customDraweeView.setNumberChartIdentify(entity.getImageCount());
        customDraweeView.loadPicByUrl(entity.getCoverImage());

        // entity is reassigned in the switch, so an effectively final copy is needed for the click
        // lambda.
        TopicContentEntity.VideoAndImageEntity finalEntity = entity;
        ImageView hotView = (ImageView) headView.findViewById(resIds[index][3]);
        // The new badge is applied second, so an item that is both hot and unviewed shows the new
        // badge. When neither condition holds, the badge keeps its layout visibility.
        if (entity.isHot()) {
            hotView.setVisibility(View.VISIBLE);
            hotView.setImageResource(R.drawable.hot_pic);
        }
        if (!entity.isView()) {
            hotView.setVisibility(View.VISIBLE);
            hotView.setImageResource(R.drawable.new_pic);
        }
        customDraweeView.setOnClickListener((View v) -> {
            // A tap hides the badge, then opens the picture folder for slots 0–1 or the video
            // folder for slots 2–3, passing the item id as a string.
            hotView.setVisibility(View.GONE);
            if (index < 2) {
                MobclickAgent.onEvent(this, "find_topic_pic_btn");
                PictureFolderActivity.launch(TopicContentActivity.this, String.valueOf(finalEntity.getId()));
            } else {
                MobclickAgent.onEvent(this, "find_topic_video_btn");
                VedioFolderActivity.launch(TopicContentActivity.this, String.valueOf(finalEntity.getId()), finalEntity.getTitle());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for request code 10086 reloads the page from the start.
        if (resultCode == Activity.RESULT_OK && requestCode == 10086) {
            maxId = 0;
            getDataList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 收到topiccontent_status_list事件时直接重新加载。
     */
    public void onEventMainThread(CommonEvents event) {
        // Appending "" turns a null result into "null" instead of throwing; the match ignores case
        // and triggers a full reload.
        if (("topiccontent_status_list").equalsIgnoreCase(event.getEventsResult() + "")) {
            maxId = 0;
            getDataList();
        }
    }
}
