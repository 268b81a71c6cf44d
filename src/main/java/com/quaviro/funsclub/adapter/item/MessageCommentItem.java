/*
 * Binds one message row of a RecyclerView list: the sender's avatar, name and time, the message
 * text with tappable mentions and topics, a preview card for the content the message points to,
 * and a reply button. initView first resets the per-row fields. It then fills the message text
 * from either the mentioning status or the comment. Next it picks the preview source in a fixed
 * priority (status, trace, news, image, video model), recording a type code and ids. The reply
 * click captures final copies of those fields, because the same item instance binds many rows.
 */
package com.quaviro.funsclub.adapter.item;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.TopicContentActivity;
import com.quaviro.funsclub.activity.activity_detail.NewsDetailActivity;
import com.quaviro.funsclub.activity.activity_detail.PictureDetailActivity;
import com.quaviro.funsclub.activity.activity_detail.ReleaseCommentActivity;
import com.quaviro.funsclub.activity.activity_detail.StatusDetailActivity;
import com.quaviro.funsclub.activity.activity_detail.TraceDetailActivity;
import com.quaviro.funsclub.activity.activity_myinfo.PersonInfoActivity;
import com.quaviro.funsclub.activity.videodetail.VideoDetailsActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.MessageListBean;
import com.quaviro.funsclub.entity.StarVideoImageEntity;
import com.quaviro.funsclub.entity.User;
import com.quaviro.funsclub.textwatcher.TextWatcherUtil;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclublib.utils.TimeUtiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MessageCommentItem extends BaseAdapterItem<MessageListBean> {

    /**
     * Type code handed to ReleaseCommentActivity: 3 for a status, 1 for a trace, 0 for news, 2 for
     * an image and 4 for a video model; it stays 0 when no preview source matches.
     */
    int     type;
    /**
     * Id of the previewed content; 0 means no branch set it, and the reply click then falls back
     * to the data's sid.
     */
    long    sId;
    /**
     * Set only when the message carries a comment; 0 is turned into a null comment id for the
     * reply screen.
     */
    long    commentId;
    /**
     * Set only in the image branch, where it equals the image id; 0 becomes a null argument for
     * the reply screen.
     */
    long    audioId;
    Map<String, String> ids = new HashMap<>();
    ArrayList<User> users;

    @Override
    public void initView(CommonSingleTypeAdapter adapter, final Context context, RecyclerViewHolder helper, final MessageListBean item ) {
        // These fields outlive a single bind, so they are cleared first; otherwise ids from the
        // previously bound row would reach this row's reply button.
        type = 0;
        sId = commentId = audioId = 0;
        // A fresh map keeps mentions from the previous row out of this row's text.
        ids = new HashMap<>();
        helper.setResizeOptions(R.id.user_head,100,100);
        helper.setRoundImageByUrl(R.id.user_head, item.getFromUser().getSmallAvatar());
        helper.setDraweeViewBorder(R.id.user_head,4f, R.color.f1f1f1);

        // The badge shows only when the user is verified and a badge URL is present; otherwise it
        // is hidden so a recycled view does not keep an old badge.
        if (item.getFromUser().isVerified()&&!TextUtils.isEmpty(item.getFromUser().getVerifiedImg())){
            helper.setViewVisablity(R.id.user_head_verified,View.VISIBLE);
            helper.setImageByUrl(R.id.user_head_verified,item.getFromUser().getVerifiedImg());
        }else{
            helper.setViewVisablity(R.id.user_head_verified,View.GONE);
        }

        helper.setOnClickListener(R.id.user_head,v -> {PersonInfoActivity.launch(context,item.getFromUser().getUid()); });

        helper.setText(R.id.user_name, item.getFromUser().getNickName());
        helper.setText(R.id.time, TimeUtiles.getOverTime(item.getCreatedAt()));
        helper.setMovementMethod(R.id.message_content);

        // getSource() is dereferenced, so it must not be null; the match ignores case. A status
        // mention has no quoted comment, so the quote views are hidden.
        if(item.getSource().equalsIgnoreCase("mentionedFromStatus")&&item.getData().getStatus()!=null){
            helper.setViewVisablity(R.id.at_text,View.GONE);
            helper.setViewVisablity(R.id.topic_bg_gray,View.GONE);
            helper.setText(R.id.message_content, item.getData().getStatus().getText());
            users = item.getData().getStatus().getMentions();
            if (users != null) {
                for (int i = 0; i < users.size(); i++) {
                    ids.put(users.get(i).getNickName(), users.get(i).getUid() + "");
                }
            }
            // In the callback, flag 1 is a mention whose text is the uid, parsed as a long; flag 2
            // is a topic with every '#' removed, so "#Music#" opens topic "Music". The cast needs
            // the context to be an Activity.
            helper.setText(R.id.message_content, TextWatcherUtil.getBiaoQingAndTopicAndAtString(context,item.getData().getStatus().getText(), (text, textFlag) -> {
                if (textFlag == 1) {
                    PersonInfoActivity.launch(context,Long.parseLong(text));
                } else if (textFlag == 2) {
                    TopicContentActivity.launch((Activity) context, text.replace("#", ""),item.getData().getStatus().getAppProductId());
                }
            }, ids));
            // Without a quoted comment, the card uses the base background; when a quote is shown,
            // the card switches to white.
            helper.setBackGround(R.id.topic_content_layout,R.color.base_background);
        }else{
            if (item.getData().getComment() != null){
                users = item.getData().getComment().getMentions();

                if (users != null) {
                    for (int i = 0; i < users.size(); i++) {
                        ids.put(users.get(i).getNickName(), users.get(i).getUid() + "");
                    }
                }
                helper.setText(R.id.message_content, TextWatcherUtil.getBiaoQingAndTopicAndAtString(context,item.getData().getComment().getText(), (text, textFlag) -> {
                    if (textFlag == 1) {
                        PersonInfoActivity.launch(context,Long.parseLong(text));
                    } else if (textFlag == 2) {
                        // Unlike the status branch, the product id falls back to 0 when the
                        // message has no status.
                        TopicContentActivity.launch((Activity) context, text.replace("#", ""),item.getData().getStatus() != null ? item.getData().getStatus().getAppProductId() : 0);
                    }
                }, ids));

                // A reply to another comment shows that original text in at_text, with the gray
                // bar and a white card to set it apart.
                if (item.getData().getComment().getOriginalComment()!=null){
                    helper.setText(R.id.at_text, item.getData().getComment().getOriginalComment().getText());
                    helper.setViewVisablity(R.id.at_text,View.VISIBLE);
                    helper.setViewVisablity(R.id.topic_bg_gray,View.VISIBLE);
                    helper.setBackGround(R.id.topic_content_layout,R.color.ffffff);
                }else{
                    helper.setViewVisablity(R.id.at_text,View.GONE);
                    helper.setViewVisablity(R.id.topic_bg_gray,View.GONE);
                    helper.setBackGround(R.id.topic_content_layout,R.color.base_background);
                }
                // The comment id comes from the data's cid, not from the comment object itself.
                commentId = item.getData().getCid();
            }else{
                helper.setViewVisablity(R.id.at_text,View.GONE);
                helper.setViewVisablity(R.id.topic_bg_gray,View.GONE);
                helper.setBackGround(R.id.topic_content_layout,R.color.base_background);
                helper.setText(R.id.message_content, "");
            }
        }

        // The first non-null source wins, so a message holding both a status and an image previews
        // the status and gets type 3.
        if (item.getData().getStatus() != null) {
            // For a retweet, the card shows the original post's image, author and text instead of
            // the retweeting status.
            if (item.getData().getStatus().getRetweetedStatus()!=null){
                setImage(item.getData().getStatus().getRetweetedStatus().getThumbnailImage(),helper);
                helper.setText(R.id.topic_name, "@" + item.getData().getStatus().getRetweetedStatus().getUser().getNickName());
                helper.setText(R.id.topic_content, item.getData().getStatus().getRetweetedStatus().getText() == null ? "" : item.getData().getStatus().getRetweetedStatus().getText());
            }else{
                setImage(item.getData().getStatus().getThumbnailImage(),helper);
                helper.setText(R.id.topic_name, "@" + item.getData().getStatus().getUser().getNickName());
                helper.setText(R.id.topic_content, item.getData().getStatus().getText() == null ? "" : item.getData().getStatus().getText());
            }
            helper.setViewVisablity(R.id.topic_content_layout, View.VISIBLE);
            // The click uses the data's sid, and the reply target uses the same value.
            helper.setOnClickListener(R.id.topic_content_layout, v -> StatusDetailActivity.launch(context, item.getData().getSid()));
            type = 3;
            sId = item.getData().getSid();
        } else if (item.getData().getTrace() != null) {
            setImage(item.getData().getTrace().getBackImg(),helper);
            helper.setText(R.id.topic_name, item.getData().getTrace().getTitle());
            helper.setText(R.id.topic_content, item.getData().getTrace().getContent() == null ? "" : item.getData().getTrace().getContent());
            helper.setViewVisablity(R.id.topic_content_layout, View.VISIBLE);
            helper.setOnClickListener(R.id.topic_content_layout, v -> TraceDetailActivity.launch(context, item.getData().getTrace().getId() + ""));
            type = 1;
            sId = item.getData().getTrace().getId();
        } else if (item.getData().getNews() != null) {
            setImage(item.getData().getNews().getImage(),helper);
            helper.setText(R.id.topic_name, item.getData().getNews().getTitle());
            helper.setText(R.id.topic_content, item.getData().getNews().getContent() == null ? "" : item.getData().getNews().getContent());
            helper.setViewVisablity(R.id.topic_content_layout, View.VISIBLE);
            helper.setOnClickListener(R.id.topic_content_layout, v -> NewsDetailActivity.launch(context, item.getData().getNews().getId() + ""));
            type = 0;
            sId = item.getData().getNews().getId();
        } else if (item.getData().getImage() != null) {
            setImage(item.getData().getImage().getMiddleImage(),helper);
            helper.setText(R.id.topic_name, item.getData().getImage().getTitle());
            helper.setText(R.id.topic_content, item.getData().getImage().getDescription() == null ? "" : item.getData().getImage().getDescription());
            helper.setViewVisablity(R.id.topic_content_layout, View.VISIBLE);
            final ArrayList<StarVideoImageEntity> entities = new ArrayList<>();
            entities.add(item.getData().getImage());
            // Only these sources get a card click here: a video-comment mention opens the video
            // screen with this one image entity at index 0, and image replies or mentions open the
            // picture screen.
            if (item.getSource().equalsIgnoreCase("mentionedFromVideoComment")) {
                helper.setOnClickListener(R.id.topic_content_layout, v -> VideoDetailsActivity.launch(context, entities, 0));
            } else if (item.getSource().equalsIgnoreCase("replyImageComment") || item.getSource().equalsIgnoreCase("mentionedFromImageComment")) {
                helper.setOnClickListener(R.id.topic_content_layout, v -> PictureDetailActivity.launch(context, item.getData().getImage().getId() + ""));
            }
            type = 2;
            // The image branch is the only one that sets audioId, so only image rows send it to
            // the reply screen.
            audioId = item.getData().getImage().getId();
            sId = item.getData().getImage().getId();
        } else if(item.getData().getVchartVideoModel() != null){

            setImage(item.getData().getVchartVideoModel().getHeadImg(),helper);
            helper.setText(R.id.topic_name,"@" + item.getData().getVchartVideoModel().getVideoTitle());
            helper.setText(R.id.topic_content,item.getData().getVchartVideoModel().getDescription() == null ? "" : item.getData().getVchartVideoModel().getDescription());
            helper.setViewVisablity(R.id.topic_content_layout,  View.VISIBLE);

            // The click builds a one-element list from a new entity that mixes fields from the
            // video model with periods, area and year from the message data, then opens it at
            // index 0 with an extra argument of 1.
            helper.setOnClickListener(R.id.topic_content_layout, v -> {
                ArrayList<StarVideoImageEntity> hitList = new ArrayList<>();
                StarVideoImageEntity vchartsEntity = new StarVideoImageEntity();
                vchartsEntity.setId(item.getData().getVchartVideoModel().getVideoId());
                vchartsEntity.setVideo(item.getData().getVchartVideoModel().getVideo());
                vchartsEntity.setPeriods(item.getData().getPeriods());
                vchartsEntity.setArea(item.getData().getArea());
                vchartsEntity.setYear(item.getData().getYear() + "");
                vchartsEntity.setThumbnailImage(item.getData().getVchartVideoModel().getHeadImg());
                hitList.add(vchartsEntity);
                VideoDetailsActivity.launch(context,hitList,0,1);
            });

            type = 4;
            // The reply target uses the data's videoId rather than the model's videoId used for
            // playback.
            sId = item.getData().getVideoId();
        }else{
            // With no previewable content, the card is hidden and type stays at its reset value of
            // 0.
            helper.setViewVisablity(R.id.topic_content_layout, View.GONE);
        }
        // Final copies are captured because the lambda runs later, after this instance may have
        // bound other rows. For example, sId 0 with data sid 42 gives "42", and commentId 0 gives
        // null.
        final int rowType = type;
        final String rowSid = sId == 0 ? item.getData().getSid() + "" : sId + "";
        final String rowCommentId = commentId == 0 ? null : commentId + "";
        final String rowAudioId = audioId != 0 ? audioId + "" : null;
        helper.setOnClickListener(R.id.re_back, v -> {
            ReleaseCommentActivity.launch(context, rowSid, rowCommentId, rowAudioId, rowType);
        });

    }

    /**
     * Loads a thumbnail resized to 100 by 100 into topic_image. A null or empty URL hides the
     * image, so a recycled row never shows the previous row's picture.
     */
    void setImage(String url,RecyclerViewHolder helper){
        if (!TextUtils.isEmpty(url)){
            helper.setResizeOptions(R.id.topic_image,100,100);
            helper.setImageByUrl(R.id.topic_image,url);
            helper.setViewVisablity(R.id.topic_image,View.VISIBLE);
        }else{
            helper.setViewVisablity(R.id.topic_image,View.GONE);
        }
    }

}
