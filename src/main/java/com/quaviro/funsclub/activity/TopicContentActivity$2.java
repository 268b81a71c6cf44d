/*
 * Handles the response to a topic content request for TopicContentActivity. When the activity's
 * maxId is 0, it treats the result as a first load. It then replaces the status list, builds the
 * title bar with back and join actions, and fills the header view: topic counts, description and
 * picture, the first news item with its tags, and up to two image and two video slots. For any
 * other maxId it only appends the new statuses. onAfter ends the pull-to-refresh and load-more
 * states, and the error path shows an error text while keeping a working back button.
 */
package com.quaviro.funsclub.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.FansClubDialog;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.activity_detail.NewsDetailActivity;
import com.quaviro.funsclub.activity.friendwall.ReleaseStatusActivity;
import com.quaviro.funsclub.entity.TopicContentEntity;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.widget.flowlayout.FlowLayout;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclublib.utils.UIUtils;

import java.util.ArrayList;

/**
 * <p>
 *     话题内容
 * </p>
 */
class TopicContentActivity$2 extends FansClubJsonHttpCallBack<TopicContentEntity> {

    /**
     * Outer activity whose fields (maxId, statusAdapter, headView, ptrFrameLayout, dp10) this
     * callback reads and writes; it is set once in the constructor.
     */
    final TopicContentActivity topicActivity;

    /**
     * key and clazz are forwarded unchanged to the base callback; the activity reference is kept
     * for every later callback.
     */
    TopicContentActivity$2(TopicContentActivity topicActivity, String key, Class clazz) {
        super(key, clazz);
        this.topicActivity = topicActivity;
    }

    @Override
    public void onGetRightResult(JSONObject object, TopicContentEntity result) {
        // A maxId of 0 marks the first page, so the title bar and the whole header are rebuilt and
        // the list is replaced; any other value means a later page, whose statuses are only
        // appended.
        if (topicActivity.maxId == 0) {
            //填充statuslist
            topicActivity.statusAdapter.setmDatas(result.getStatusList());
            //设置标题
            FansClubTitle title = topicActivity.getTitleBar(R.id.title_layout);
            title.setTitleText(result.getTopicSimpleInfo().getName());
            title.setLeftImageAndClick(R.drawable.title_back_selector, v -> topicActivity.finish());
            //设置加入按钮
            title.setRightTextAndClick(R.string.join, v -> {
                // The subscription flag is read from the result captured at first load, so it
                // stays as it was then until the next first-page load replaces this listener.
                if (result.getTopicSimpleInfo().isSubscibed()) {
                    //跳到发帖
                    ReleaseStatusActivity.launch(topicActivity, result.getTopicSimpleInfo().getName(), result.getTopicSimpleInfo().getArtistId(), 10086);
                } else {
                    //显示没有关注应该关注
                    new FansClubDialog.Builder(topicActivity).setLeftBtn(R.string.sure, (dialog, which) -> dialog.dismiss()).setMessage(String.format("把%s装进口袋,才可以参与%s的话题", result.getTopicSimpleInfo().getArtistName(), result.getTopicSimpleInfo().getArtistName())).setTitle(R.string.notice).createOkBtnDialog().show();
                }
            });
            //填充头部
            ((TextView) topicActivity.headView.findViewById(R.id.topic_size)).setText(String.format("%d条内容", result.getTopicSimpleInfo().getContentCount()));
            ((TextView) topicActivity.headView.findViewById(R.id.comment_num)).setText(String.format("%d", result.getTopicSimpleInfo().getDiscussCount()));
            ((TextView) topicActivity.headView.findViewById(R.id.topic_desc)).setText(String.format("%s", result.getTopicSimpleInfo().getTopicDesc()));

            // The topic picture is loaded only for a non-empty URL, decoded at a fixed 100 by 100
            // size; with no URL the view is left untouched.
            if (!TextUtils.isEmpty(result.getTopicSimpleInfo().getImgUrl())) {
                CustomDraweeView customDraweeView = (CustomDraweeView) topicActivity.headView.findViewById(R.id.topic_image);
                customDraweeView.setResizeOptions(new ResizeOptions(100, 100));
                customDraweeView.loadPicByUrl(result.getTopicSimpleInfo().getImgUrl());
            }

            //填充头部新闻
            if (result.getNewsList().size() > 0) {
                ((TextView) topicActivity.headView.findViewById(R.id.news_desc)).setText(result.getNewsList().get(0).getTitle());
                ((TextView) topicActivity.headView.findViewById(R.id.news_info)).setText(result.getNewsList().get(0).getDigest());

                // Only the first news item is shown in the header; its picture is loaded only when
                // its image URL is non-empty.
                if (!TextUtils.isEmpty(result.getNewsList().get(0).getImage())) {
                    //按屏幕宽度以750:400的比例动态设置宽高
                    CustomDraweeView customDraweeView = (CustomDraweeView) topicActivity.headView.findViewById(R.id.news_pic);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) customDraweeView.getLayoutParams();
                    layoutParams.width = UIUtils.getScreenWidth();
                    // Float division keeps the ratio: on a 1080 px wide screen the height is 1080
                    // / 750 * 400 = 576, whereas integer division would give 1 * 400 = 400.
                    layoutParams.height = (int) (UIUtils.getScreenWidth() / 750f * 400);
                    customDraweeView.setLayoutParams(layoutParams);
                    // The decode size matches the computed view size, so the bitmap is requested
                    // at 1080 by 576 in the example above rather than at full source size.
                    customDraweeView.setResizeOptions(new ResizeOptions(layoutParams.width, layoutParams.height));
                    customDraweeView.loadPicByUrl(result.getNewsList().get(0).getImage());
                }

                ((TextView) topicActivity.headView.findViewById(R.id.news_comment_num)).setText(result.getNewsList().get(0).getCommentCount() + "");
                ((TextView) topicActivity.headView.findViewById(R.id.news_browse_num)).setText(result.getNewsList().get(0).getViewCount() + "");

                //添加新闻的标签
                FlowLayout flowLayout = (FlowLayout) topicActivity.headView.findViewById(R.id.tags);
                ArrayList<String> tags = (ArrayList<String>) result.getNewsList().get(0).getTags();
                // Each tag becomes a single-line, centred, 13sp TextView wrapped as "#tag#", with
                // dp10 side padding and dp10 right and bottom margins so the FlowLayout leaves
                // gaps between chips.
                if (tags.size() > 0) {
                    for (int i = 0; i < tags.size(); i++) {
                        TextView tx = new TextView(topicActivity);
                        tx.setText(String.format("#%s#", tags.get(i)));
                        tx.setBackgroundResource(R.color.c6eceec);
                        tx.setSingleLine();
                        tx.setTextColor(topicActivity.getResources().getColor(R.color.ffffff));
                        tx.setTextSize(13);
                        tx.setGravity(Gravity.CENTER);
                        tx.setPadding(topicActivity.dp10, 0, topicActivity.dp10, 0);
                        FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.rightMargin = topicActivity.dp10;
                        layoutParams.bottomMargin = topicActivity.dp10;
                        flowLayout.addView(tx, layoutParams);
                    }
                } else {
                    // With no tags the FlowLayout is hidden so it takes no space in the header.
                    flowLayout.setVisibility(View.GONE);
                }

                // Tapping the news area logs an analytics event and opens the detail page of that
                // same first news item; the view is looked up on the activity, not on headView.
                topicActivity.findViewById(R.id.id_news_rl).setOnClickListener(v -> {
                    MobclickAgent.onEvent(topicActivity, "find_topic_news_btn");
                    NewsDetailActivity.launch(topicActivity, result.getNewsList().get(0).getId());
                });

            } else {
                // No news at all hides the whole news block.
                topicActivity.findViewById(R.id.id_news_rl).setVisibility(View.GONE);
            }

            // Zero images hide the picture title and layout; one image fills slot 0; two or more
            // fill slots 0 and 1, and any further images are not shown.
            if (result.getImageList().size() == 0) {
                topicActivity.headView.findViewById(R.id.pic_title).setVisibility(View.GONE);
                topicActivity.headView.findViewById(R.id.pic_layout).setVisibility(View.GONE);
            } else if (result.getImageList().size() == 1) {
                topicActivity.setVideoAndImageView(result, 0);
            } else {
                topicActivity.setVideoAndImageView(result, 0);
                topicActivity.setVideoAndImageView(result, 1);
            }

            // Videos use slots 2 and 3 with the same rule: none hides the video section, one fills
            // slot 2, two or more fill slots 2 and 3.
            if (result.getVideoList().size() == 0) {
                topicActivity.headView.findViewById(R.id.video_title_text).setVisibility(View.GONE);
                topicActivity.headView.findViewById(R.id.video_layout).setVisibility(View.GONE);
            } else if (result.getVideoList().size() == 1) {
                topicActivity.setVideoAndImageView(result, 2);
            } else {
                topicActivity.setVideoAndImageView(result, 2);
                topicActivity.setVideoAndImageView(result, 3);
            }
        } else {
            // Later pages add their statuses after the existing ones and leave the header as it
            // is.
            topicActivity.statusAdapter.addmDatas(result.getStatusList());
        }
    }

    @Override
    public void onAfter() {
        super.onAfter();
        // Both the pull-to-refresh indicator and the adapter's load-more state are reset here, so
        // neither stays spinning after a request.
        topicActivity.ptrFrameLayout.refreshComplete();
        topicActivity.statusAdapter.onLoadSuccess();
    }

    @Override
    public void onGetErroResult(int erroCode, String erroMessage) {
        super.onGetErroResult(erroCode, erroMessage);
        // On error the error text is shown, and the back button is set here too, because the title
        // bar is otherwise only set up on a successful first load.
        topicActivity.findViewById(R.id.topic_error_text).setVisibility(View.VISIBLE);
        FansClubTitle title = topicActivity.getTitleBar(R.id.title_layout);
        title.setLeftImageAndClick(R.drawable.title_back_selector, v -> topicActivity.finish());
    }
}
