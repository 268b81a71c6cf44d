/*
 * Binds one notification row in two stages. First the sender header (avatar, badge, name, time)
 * and the message body are filled. A status mention shows the status text; otherwise the comment
 * text is shown, optionally above the quoted original comment. Mention nicknames are collected
 * into a nickname-to-uid map, which TextWatcherUtil uses so tapped mentions open profiles and
 * tapped topics open topic pages. Then a preview card is built from the first non-null of status,
 * trace, news or image, each with its own thumbnail, title, text and detail screen; with none, the
 * card is hidden.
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
import com.quaviro.funsclub.activity.activity_detail.StatusDetailActivity;
import com.quaviro.funsclub.activity.activity_detail.TraceDetailActivity;
import com.quaviro.funsclub.activity.activity_myinfo.PersonInfoActivity;
import com.quaviro.funsclub.activity.videodetail.VideoDetailsActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.MessageListBean;
import com.quaviro.funsclub.entity.User;
import com.quaviro.funsclub.textwatcher.TextWatcherUtil;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclublib.utils.TimeUtiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MessageLikeItem extends BaseAdapterItem<MessageListBean> {
    /**
     * Maps nickname to uid (as a string) for the mentions of the row being bound; it is rebuilt on
     * each initView call.
     */
    Map<String, String> ids = new HashMap<String, String>();
    /**
     * Holds the mention list of whichever status or comment was read last; it only serves as the
     * loop source inside initView.
     */
    ArrayList<User> users;

    @Override
    public void initView(CommonSingleTypeAdapter adapter, Context context,
            RecyclerViewHolder helper, MessageListBean item) {
        // A new map per bind means the map handed to an earlier row's TextWatcherUtil call is not
        // changed by later rows' mentions.
        ids = new HashMap<String, String>();

        // An empty avatar URL skips the resize and border calls and passes null as the URL
        // instead.
        if (!TextUtils.isEmpty(item.getFromUser().getSmallAvatar())) {
            helper.setResizeOptions(R.id.user_head, 100, 100);
            helper.setRoundImageByUrl(R.id.user_head, item.getFromUser().getSmallAvatar());
            helper.setDraweeViewBorder(R.id.user_head, 4, R.color.f1f1f1);// 设置边线
        } else {
            helper.setRoundImageByUrl(R.id.user_head, null);
        }
        if (item.getFromUser().isVerified() && !TextUtils.isEmpty(item.getFromUser().getVerifiedImg())) {
            helper.setViewVisablity(R.id.user_head_verified, View.VISIBLE);
            helper.setImageByUrl(R.id.user_head_verified, item.getFromUser().getVerifiedImg());
        } else {
            helper.setViewVisablity(R.id.user_head_verified, View.GONE);
        }
        helper.setOnClickListener(R.id.user_head, v -> PersonInfoActivity.launch(context, item.getFromUser().getUid()));
        helper.setText(R.id.user_name, item.getFromUser().getNickName());
        helper.setText(R.id.time, TimeUtiles.getOverTime(item.getCreatedAt()));

        // The source match ignores case, and this branch also needs the status to exist. A
        // "mentionedFromStatus" item with a null status falls through to the comment branch.
        if (item.getSource().equalsIgnoreCase("mentionedFromStatus") && item.getData().getStatus() != null) {
            helper.setText(R.id.message_content, item.getData().getStatus().getText());
            // In the status-mention layout the quote text and gray bar are hidden, and the card
            // uses the base background.
            helper.setViewVisablity(R.id.at_text, View.GONE);
            helper.setViewVisablity(R.id.topic_bg_gray, View.GONE);
            helper.setBackGround(R.id.topic_content_layout, R.color.base_background);
            users = item.getData().getStatus().getMentions();
            if (users != null) {
                // When two mentions share a nickname, put keeps the later uid. For example,
                // [("Ann",5),("Ann",9)] maps "Ann" to "9".
                for (int i = 0; i < users.size(); i++) {
                    ids.put(users.get(i).getNickName(), users.get(i).getUid() + "");
                }
            }
            helper.setText(R.id.message_content,
                    TextWatcherUtil.getBiaoQingAndTopicAndAtString(context,
                            item.getData().getStatus().getText(), (text, textFlag) -> {
                                // Flag 1 carries a uid string that Long.parseLong must parse,
                                // matching the digit strings built into ids. Flag 2 carries topic
                                // text with every '#' removed, so "#travel#" becomes "travel". Any
                                // other flag does nothing.
                                if (textFlag == 1) {
                                    PersonInfoActivity.launch(context, Long.parseLong(text));
                                } else if (textFlag == 2) {
                                    // The cast requires the Context given to initView to be an
                                    // Activity.
                                    TopicContentActivity.launch((Activity) context,
                                            text.replace("#", ""), item.getData().getStatus().getAppProductId());
                                }
                            }, ids));// 表情符号设置
        } else {
            // Without a comment, the body is set to "" and the quote views are hidden, so no text
            // from an earlier row remains.
            if (item.getData().getComment() != null) {
                users = item.getData().getComment().getMentions();
                if (users != null) {
                    for (int i = 0; i < users.size(); i++) {
                        ids.put(users.get(i).getNickName(), users.get(i).getUid() + "");
                    }
                }
                helper.setText(R.id.message_content,
                        TextWatcherUtil.getBiaoQingAndTopicAndAtString(context,
                                item.getData().getComment().getText(), (text, textFlag) -> {
                                    if (textFlag == 1) {
                                        PersonInfoActivity.launch(context, Long.parseLong(text));
                                    } else if (textFlag == 2) {
                                        TopicContentActivity.launch((Activity) context,
                                                text.replace("#", ""), item.getData().getStatus() != null ? item.getData().getStatus().getAppProductId() : 0);
                                    }
                                }, ids));// 表情符号设置
                // For a reply, the original comment's text goes into at_text over the gray bar and
                // the card switches to the white background. Otherwise the base background is
                // restored.
                if (item.getData().getComment().getOriginalComment() != null) {
                    helper.setText(R.id.at_text, item.getData().getComment().getOriginalComment().getText());
                    helper.setViewVisablity(R.id.at_text, View.VISIBLE);
                    helper.setViewVisablity(R.id.topic_bg_gray, View.VISIBLE);
                    helper.setBackGround(R.id.topic_content_layout, R.color.ffffff);
                } else {
                    helper.setViewVisablity(R.id.at_text, View.GONE);
                    helper.setViewVisablity(R.id.topic_bg_gray, View.GONE);
                    helper.setBackGround(R.id.topic_content_layout, R.color.base_background);
                }
            } else {
                helper.setViewVisablity(R.id.at_text, View.GONE);
                helper.setViewVisablity(R.id.topic_bg_gray, View.GONE);
                helper.setBackGround(R.id.topic_content_layout, R.color.base_background);
                helper.setText(R.id.message_content, "");
            }
        }

        // The first non-null of status, trace, news and image decides the card. An item carrying
        // both a status and a trace shows only the status.
        if (item.getData().getStatus() != null) {
            // For a retweet, the card previews the retweeted status (its thumbnail, author and
            // text). Tapping still opens the status detail for item.getData().getSid().
            if (item.getData().getStatus().getRetweetedStatus() != null) {
                setImage(item.getData().getStatus().getRetweetedStatus().getThumbnailImage(), helper);
                helper.setText(R.id.topic_name,
                        "@" + item.getData().getStatus().getRetweetedStatus().getUser().getNickName());
                helper.setText(R.id.topic_content,
                        item.getData().getStatus().getRetweetedStatus().getText() == null ? "" : item.getData()
                                .getStatus().getRetweetedStatus().getText());
            } else {
                setImage(item.getData().getStatus().getThumbnailImage(), helper);
                helper.setText(R.id.topic_name, "@" + item.getData().getStatus().getUser().getNickName());
                helper.setText(R.id.topic_content,
                        item.getData().getStatus().getText() == null ? "" : item.getData().getStatus().getText());
            }
            helper.setViewVisablity(R.id.topic_content_layout, View.VISIBLE);
            helper.setOnClickListener(R.id.topic_content_layout, v -> StatusDetailActivity
                    .launch(context, item.getData().getSid()));

        } else if (item.getData().getTrace() != null) {
            // Trace, news and picture ids are turned into strings by concatenation with "", while
            // VideoDetailsActivity receives the id as it is.
            setImage(item.getData().getTrace().getBackImg(), helper);
            helper.setText(R.id.topic_name, item.getData().getTrace().getTitle());
            helper.setText(R.id.topic_content,
                    item.getData().getTrace().getContent() == null ? "" : item.getData().getTrace().getContent());
            helper.setViewVisablity(R.id.topic_content_layout, View.VISIBLE);
            helper.setOnClickListener(R.id.topic_content_layout, v -> TraceDetailActivity.launch(context,
                    item.getData().getTrace().getId() + ""));

        } else if (item.getData().getNews() != null) {
            setImage(item.getData().getNews().getImage(), helper);
            helper.setText(R.id.topic_name, item.getData().getNews().getTitle());
            helper.setText(R.id.topic_content,
                    item.getData().getNews().getContent() == null ? "" : item.getData().getNews().getContent());
            helper.setViewVisablity(R.id.topic_content_layout, View.VISIBLE);
            helper.setOnClickListener(R.id.topic_content_layout, v -> NewsDetailActivity.launch(context,
                    item.getData().getNews().getId() + ""));

        } else if (item.getData().getImage() != null) {
            setImage(item.getData().getImage().getMiddleImage(), helper);
            helper.setText(R.id.topic_name, item.getData().getImage().getTitle());
            helper.setText(R.id.topic_content, item.getData().getImage().getDescription() == null ? "" : item.getData()
                    .getImage().getDescription());
            helper.setViewVisablity(R.id.topic_content_layout, View.VISIBLE);
            // The type is compared ignoring case, and only "Video" and "Image" attach a click
            // handler here.
            if (item.getData().getImage().getType().equalsIgnoreCase("Video")) {
                helper.setOnClickListener(R.id.topic_content_layout, v -> VideoDetailsActivity.launch(context,
                        item.getData().getImage().getId()));
            } else if (item.getData().getImage().getType().equalsIgnoreCase("Image")) {
                helper.setOnClickListener(R.id.topic_content_layout,
                        v -> PictureDetailActivity.launch(context, item.getData().getImage().getId() + ""));
            }

        } else {
            // With no status, trace, news or image, the whole preview card is hidden.
            helper.setViewVisablity(R.id.topic_content_layout, View.GONE);
        }
    }

    /**
     * A non-empty URL shows topic_image at 100x100; a null or empty URL hides that view, so cards
     * without a thumbnail collapse the image slot.
     */
    void setImage(String url, RecyclerViewHolder helper) {
        if (!TextUtils.isEmpty(url)) {
            helper.setResizeOptions(R.id.topic_image, 100, 100);
            helper.setImageByUrl(R.id.topic_image, url);
            helper.setViewVisablity(R.id.topic_image, View.VISIBLE);
        } else {
            helper.setViewVisablity(R.id.topic_image, View.GONE);
        }
    }
}
