/*
 * Binds one fan-wall status into a recycled row and wires its actions. initView chooses an image
 * layout from the image count, taking the images of the reposted status when the item is a repost.
 * It then fills the author, time, source, location and rich text, and attaches click handlers that
 * check the network first and otherwise show a no-network toast. The more button builds a
 * MenuPopuwindow whose entries call the private request methods. Each request posts the status id
 * plus the current star id as aid, and only on a successful result updates the entity, the row,
 * the adapter list, EventBus listeners or CANCEL_FAVORITERS receivers.
 */
package com.quaviro.funsclub.adapter.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.ReportFansActivity;
import com.quaviro.funsclub.activity.TopicContentActivity;
import com.quaviro.funsclub.activity.activity_detail.ReleaseCommentActivity;
import com.quaviro.funsclub.activity.activity_detail.StatusDetailActivity;
import com.quaviro.funsclub.activity.activity_myinfo.MyStatusActivity;
import com.quaviro.funsclub.activity.activity_myinfo.PersonInfoActivity;
import com.quaviro.funsclub.activity.friendwall.ForwardStatusActivity;
import com.quaviro.funsclub.activity.friendwall.FriendsWallActivity;
import com.quaviro.funsclub.activity.friendwall.PicBigActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.CommonReturnModel;
import com.quaviro.funsclub.entity.ImageEntity;
import com.quaviro.funsclub.entity.TalkStatusEntity;
import com.quaviro.funsclub.entity.User;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.textwatcher.TextWatcherUtil;
import com.quaviro.funsclub.ui.NineGridlayout;
import com.quaviro.funsclub.ui.popuwindow.MenuPopuwindow;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.event.CommonEvents;
import com.quaviro.funsclublib.event.EventBus;
import com.quaviro.funsclublib.utils.TimeUtiles;
import com.quaviro.funsclublib.utils.UIUtils;
import com.quaviro.funsclublib.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Apart from the three fields below, all state comes from the holder and item passed to initView.
 * The lambdas capture those arguments, so each handler acts on the status that was bound when the
 * handler was set.
 */
public class FriendAdapterItemWithOutTop extends BaseAdapterItem<TalkStatusEntity> {

    /**
     * Width available to a single image: screen width less a 20dp margin, the same value that is
     * computed inline for the nine-grid.
     */
    int oneImgMaxWidth = UIUtils.getScreenWidth() - UIUtils.dip2px(20);
    /**
     * Points at the text view of the most recently bound row, and is reassigned on every bind.
     */
    TextView join_talk_content;
    Map<String, String> ids = new HashMap<>();

    /**
     * Views whose visibility depends on the item are set in every branch, because the holder is
     * recycled and would otherwise keep the previous status's state. A null item binds nothing.
     */
    @Override
    public void initView(final CommonSingleTypeAdapter mAdapter, final Context context, final RecyclerViewHolder holder, final TalkStatusEntity item) {
        // The same layout holds both the viewpager_children view and the friend-wall container, so
        // one is hidden and the other shown.
        holder.setViewVisablity(R.id.viewpager_children, View.GONE);
        holder.setViewVisablity(R.id.id_friend_wall_wai_rl, View.VISIBLE);
        NineGridlayout ivMore = holder.getView(R.id.iv_ngrid_layout);
        ivMore.setTotalWidth(UIUtils.getScreenWidth() - UIUtils.dip2px(20));
        CustomDraweeView ivOne = holder.getView(R.id.iv_oneimage);
        GridView ivGridViewFourMore = holder.getView(R.id.iv_grid_view);
        // These defaults mean a status with no images keeps imageCount 0 and falls through to the
        // branch that hides all three image views.
        int imageCount = 0;
        String url = "";
        if (item != null) {
            // For a repost both the count and the first url must come from the nested retweeted
            // status, not from the wrapper.
            if (item.isRepost()) {
                if (item.getRetweetedStatus() != null && item.getRetweetedStatus().getImages() != null
                        && item.getRetweetedStatus().getImages().size() > 0) {
                    imageCount = item.getRetweetedStatus().getImages().size();
                    url = item.getRetweetedStatus().getImages().get(0).getMiddleImage();
                }
            } else {
                if (item.getImages() != null && item.getImages().size() > 0) {
                    imageCount = item.getImages().size();
                    url = item.getImages().get(0).getMiddleImage();
                }
            }

            // Layout by count: 2, 3 or 5 and more images use the nine-grid, exactly 4 use the
            // GridView, and 1 with a non-blank url uses the single drawee. Anything else hides all
            // three. For example, 4 images give the GridView, and 1 image with a whitespace url
            // shows nothing.
            if (imageCount > 1 && imageCount != 4) {
                ivMore.setVisibility(View.VISIBLE);
                ivOne.setVisibility(View.GONE);
                ivGridViewFourMore.setVisibility(View.GONE);
                // The nine-grid reports the tapped list and index, and the big-picture viewer
                // opens only when type is false.
                ivMore.setMyHomeTalkClickInterface((list, position, type) -> {
                    if (Utils.isNetValid(context)) {
                        if (!type)
                            PicBigActivity.launch(context, (ArrayList) list, position);
                    } else {
                        ToastUtils.showToast(context, R.string.comm_error_no_network);
                    }
                });

                // For a repost a non-zero count was only possible when the retweeted status
                // exists, so this null check mirrors that earlier guard.
                if (item.isRepost()) {
                    if (item.getRetweetedStatus() != null)
                        ivMore.setTalkForwardIdData(item.getRetweetedStatus());
                } else {
                    ivMore.setTalkIdData(item);
                }
            } else if (imageCount == 4) {
                ivGridViewFourMore.setVisibility(View.VISIBLE);
                ivMore.setVisibility(View.GONE);
                ivOne.setVisibility(View.GONE);
                // The grid's tag holds item.toString() of the status it shows. When the recycled
                // row already shows this status, the existing adapter and listener are kept
                // instead of reloading the images on every bind.
                if (!item.toString().equals(ivGridViewFourMore.getTag())) {

                    MyGridImageAdapter fourAdapter = new MyGridImageAdapter(context, R.layout.item_mainpage_all_pic_gv_img);
                    ivGridViewFourMore.setAdapter(fourAdapter);
                    ivGridViewFourMore.setTag(item.toString());
                    List<ImageEntity> imageList;
                    // The count of 4 was read from this same list, so for a repost
                    // getRetweetedStatus() is non-null here.
                    ArrayList<ImageEntity> images = item.isRepost() ? item.getRetweetedStatus().getImages() : item.getImages();
                    if (images != null) {
                        // This branch runs only for a count of 4, so the list is normally used
                        // whole. The subList cap keeps the grid at four cells.
                        if (images.size() > 4) {
                            imageList = images.subList(0, 4);
                        } else {
                            imageList = images;
                        }
                        fourAdapter.setmDatas(imageList);
                        // The GridView click position indexes straight into imageList, so the
                        // viewer opens at the tapped picture.
                        ivGridViewFourMore.setOnItemClickListener((parent, view, position, id) -> {
                            if (Utils.isNetValid(context)) {
                                PicBigActivity.launch(context, (ArrayList) imageList, position);
                            } else {
                                ToastUtils.showToast(context, R.string.comm_error_no_network);
                            }
                        });
                    }
                }

            } else if (imageCount == 1 && !TextUtils.isEmpty(url.trim())) {
                // The emptiness check used the trimmed url, so a whitespace-only url is treated as
                // no image and never reaches this branch.
                ivMore.setVisibility(View.GONE);
                ivGridViewFourMore.setVisibility(View.GONE);
                ivOne.setVisibility(View.VISIBLE);
                ivOne.setWidthLayoutParams(item.getHeight(), item.getWidth(), item.getHeight());
                // Fresco decodes the picture down to about 450 by 450 pixels instead of full size,
                // which bounds memory per row.
                ivOne.setResizeOptions(new ResizeOptions(450, 450));
                // A url ending in "gif" turns on the GIF marker. The else branch resets it because
                // the view may be recycled from a GIF row.
                if (url.endsWith("gif")) {
                    ivOne.setGifChartIdentify(true);
                } else {
                    ivOne.setGifChartIdentify(false);
                }
                ivOne.loadPicByUrl(url);

            } else {
                // Covers zero images, and a single image whose url is blank.
                ivOne.setVisibility(View.GONE);
                ivMore.setVisibility(View.GONE);
                ivGridViewFourMore.setVisibility(View.GONE);
            }
            // 置顶
            holder.setViewVisablity(R.id.friend_wall_talk_top, item.isTop() ? View.VISIBLE : View.GONE);
            holder.setRoundImageByUrl(R.id.my_talk_image, item.getUser().getSmallAvatar());
            holder.setDraweeViewBorder(R.id.my_talk_image, 2, R.color.f1f1f1);

            // The V badge shows only when the user is verified and also has a badge image url.
            // Otherwise it is hidden so a recycled badge doesn't linger.
            if (item.getUser().isVerified() && !TextUtils.isEmpty(item.getUser().getVerifiedImg())) { // 加V
                holder.setViewVisablity(R.id.my_talk_image_verified, View.VISIBLE);
                holder.setImageByUrl(R.id.my_talk_image_verified, item.getUser().getVerifiedImg());
            } else {
                holder.setViewVisablity(R.id.my_talk_image_verified, View.GONE);
            }

            holder.setText(R.id.user_name, item.getUser().getNickName());
            holder.setText(R.id.time_text, TimeUtiles.getOverTime(item.getCreatedAt()));
            // 来自哪
            holder.setViewVisablity(R.id.from_iphone, TextUtils.isEmpty(item.getFrom()) ? View.GONE : View.VISIBLE);
            // The text is set even when from is empty, but the line above has already hidden the
            // view in that case.
            holder.setText(R.id.from_iphone, "来自" + item.getFrom());
            // 地理位置
            holder.setText(R.id.join_talk_location, item.getGeo() != null ? item.getGeo().getLocation() : "");
            // The location row shows only when geo exists and its location is non-empty. The text
            // above falls back to "" when geo is null.
            if (item.getGeo() != null) {
                if (TextUtils.isEmpty(item.getGeo().getLocation())) {
                    holder.setViewVisablity(R.id.join_talk_location_ll, View.GONE);
                } else {
                    holder.setViewVisablity(R.id.join_talk_location_ll, View.VISIBLE);
                }
            } else {
                holder.setViewVisablity(R.id.join_talk_location_ll, View.GONE);
            }

            holder.setViewVisablity(R.id.join_talk_content, TextUtils.isEmpty(item.getText()) ? View.GONE : View.VISIBLE);
            join_talk_content = holder.getView(R.id.join_talk_content);
            // Each mention puts nickname to uid. Two mentions with the same nickname keep the
            // later uid, because put overwrites.
            if (item.getMentions() != null) {
                for (int i = 0; i < item.getMentions().size(); i++) {
                    ids.put(item.getMentions().get(i).getNickName(), item.getMentions().get(i).getUid() + "");
                }
            }
            // LinkMovementMethod makes the clickable spans produced by the formatter below respond
            // to taps.
            join_talk_content.setMovementMethod(LinkMovementMethod.getInstance());
            // The formatter's callback reports which span was tapped. Flag 1 is a mention whose
            // text is parsed as a long uid, and a non-numeric value would throw
            // NumberFormatException. Flag 2 is a topic, opened with the status's product id. Other
            // flags do nothing.
            holder.setText(R.id.join_talk_content, TextWatcherUtil.getBiaoQingAndTopicAndAtString(context, item.getText(), (text, textFlag) -> {
                if (Utils.isNetValid(context)) {
                    if (textFlag == 1) {
                        PersonInfoActivity.launch(context, Long.parseLong(text));
                    } else if (textFlag == 2) {
                        TopicContentActivity.launch((Activity) context, text, item.getAppProductId());
                    }
                } else {
                    ToastUtils.showToast(context, R.string.comm_error_no_network);
                }
            }, ids));
            // Counts are concatenated with "" so the holder receives a String rather than an int.
            holder.setText(R.id.id_friend_wall_talk_forward_tv, "" + item.getRepostCount());  //转发
            holder.setText(R.id.id_friend_wall_talk_comment_tv, "" + item.getCommentsCount());     // 评论

            holder.setText(R.id.id_friend_wall_talk_love_tv, "" + item.getLikeCount());     //赞
            // The heart drawable reflects isLiked at bind time. likeAndUnLike updates both the
            // count and the drawable after a successful request.
            holder.setBackGround(R.id.id_friend_wall_talk_love_iv, item.isLiked() ? R.drawable.friend_wall_love_icon_s : R.drawable.friend_wall_love_icon_n);

            // Hides the soft keyboard before building the menu, which needs the context to be an
            // Activity.
            holder.setOnClickListener(R.id.more_button, v -> {
                UIUtils.hideSoftKe((Activity) context);
                popuWindowClick(context, holder, mAdapter, item);
            });

            // Set on every bind, even when the view is hidden. It opens the viewer at index 0 with
            // either the status's own images or the retweeted ones.
            ivOne.setOnClickListener(v -> {
                if (Utils.isNetValid(context)) {
                    if (!item.isRepost())
                        PicBigActivity.launch(context, item.getImages(), 0);
                    else
                        PicBigActivity.launch(context, item.getRetweetedStatus().getImages(), 0);
                } else {
                    ToastUtils.showToast(context, R.string.comm_error_no_network);
                }
            });

            holder.setOnClickListener(R.id.my_talk_image, v -> PersonInfoActivity.launch(context, item.getUser().getUid()));
            holder.setOnClickListener(R.id.user_name, v -> PersonInfoActivity.launch(context, item.getUser().getUid()));
            // Forward, comment and like each log a Umeng event only when the host is
            // FriendsWallActivity, and then proceed for any host. The context is cast to Activity,
            // so these rows must live inside an Activity.
            holder.setOnClickListener(R.id.id_friend_wall_talk_forward_ll, v -> {//转发
                if (Utils.isNetValid(context)) {
                    if (context instanceof FriendsWallActivity) {
                        MobclickAgent.onEvent(context, "fwall_move_btn");
                    }
                    ForwardStatusActivity.launch((Activity) context, ForwardStatusActivity.class, 1002, item);
                } else {
                    ToastUtils.showToast(context, R.string.comm_error_no_network);
                }
            });
            holder.setOnClickListener(R.id.id_friend_wall_talk_comment_ll, v -> {//评论
                if (Utils.isNetValid(context)) {
                    if (context instanceof FriendsWallActivity) {
                        MobclickAgent.onEvent(context, "fwall_reply_btn");
                    }
                    ReleaseCommentActivity.launch((Activity) context, 1001, item.getId() + "", null, null, 3);
                } else {
                    ToastUtils.showToast(context, R.string.comm_error_no_network);
                }
            });
            holder.setOnClickListener(R.id.id_friend_wall_talk_love_iv, v -> {//赞
                if (Utils.isNetValid(context)) {
                    if (context instanceof FriendsWallActivity) {
                        MobclickAgent.onEvent(context, "fwall_like_btn");
                    }
                    likeAndUnLike(context, holder, item);
                } else {
                    ToastUtils.showToast(context, R.string.comm_error_no_network);
                }
            });

            // Tapping anywhere else on the row opens the status detail by id.
            holder.getConvertView().setOnClickListener(v -> {
                if (Utils.isNetValid(context))
                    StatusDetailActivity.launch(context, item.getId());
                else
                    ToastUtils.showToast(context, R.string.comm_error_no_network);
            });

            holder.setOnClickListener(R.id.my_talk_image, v -> {
                if (Utils.isNetValid(context))
                    PersonInfoActivity.launch(context, item.getUser().getUid());
                else
                    ToastUtils.showToast(context, R.string.comm_error_no_network);
            });

        }

    }

    /**
     * Entries are added in a fixed order: cancel, then pin or unpin for admins only, then delete
     * for the author or report for anyone else, then favorite or unfavorite. Each choice reads the
     * entity flags at call time. So after a successful favorite the next menu built offers
     * unfavorite, and after a successful pin it offers unpin.
     */
    public MenuPopuwindow popuWindowClick(final Context context, final RecyclerViewHolder holder, final CommonSingleTypeAdapter mAdapter, final TalkStatusEntity mCommentMainBean) {
        final MenuPopuwindow popuwin = new MenuPopuwindow((Activity) context, R.id.fl_main);
        popuwin.addCancel();
        if (LoginUtils.getInstance().getLoginUserContent().isAdmin()) {
            if (mCommentMainBean.isTop()) {
                popuwin.addCancelTop();
            } else {
                popuwin.addTop();
            }
        }
        //判断删除或举报
        if (LoginUtils.getInstance().getLoginUserId() == mCommentMainBean.getUser().getUid()) {
            popuwin.addDelete();
        } else {
            popuwin.addReport();
        }
        if (mCommentMainBean.isFavorited()) {
            popuwin.addCancelFavorites();
        } else {
            popuwin.addFavorites();
        }
        popuwin.setOnMenuPopuwindowClickListener(new MenuPopuwindow.DefaultOnMenuPopuwindowClickListener() {
            @Override
            public void onReportClickListener() {
                super.onReportClickListener();
                // Report passes the status id as a string, its middle image, the author's
                // nickname, the text and the value 5.
                ReportFansActivity.launch(context, ReportFansActivity.class, mCommentMainBean.getId() + "", mCommentMainBean.getMiddleImage(), mCommentMainBean.getUser().getNickName(), mCommentMainBean.getText(), 5);
            }

            @Override
            public void onFavoritesClickListener() {
                super.onFavoritesClickListener();
                if (context instanceof FriendsWallActivity) {
                    MobclickAgent.onEvent(context, "fwall_collect_btn");
                }
                // On success the entity is marked favorited and the server message is toasted.
                // Only the success callback touches the entity, so a failure leaves the flag as it
                // was.
                FansClubHttpClient
                        .getInstance()
                        .post(context,
                                "https://api.fanwall.example/star/statuses/favorites/create.json",
                                new BaseHttpParams("id", mCommentMainBean.getId() + "").add("aid", LoginUtils.getInstance().getStarId() + ""),
                                new FansClubJsonHttpCallBack<CommonReturnModel>(null, CommonReturnModel.class) {
                                    @Override
                                    public void onGetRightResult(JSONObject response, CommonReturnModel info) {
                                        super.onGetRightResult(response, info);
                                        mCommentMainBean.setFavorited(true);
                                        ToastUtils.showToast(context, info.getMessage());
                                    }
                                });
            }

            @Override
            public void onCancelFavoritesClickListener() {
                super.onCancelFavoritesClickListener();
                // This endpoint takes the id under sids rather than id. Success clears the flag
                // and broadcasts CANCEL_FAVORITERS for any receiver registered for that action.
                FansClubHttpClient
                        .getInstance()
                        .post(context,
                                "https://api.fanwall.example/star/statuses/favorites/delete.json",
                                new BaseHttpParams("sids", mCommentMainBean.getId() + "").add("aid", LoginUtils.getInstance().getStarId() + ""),
                                new FansClubJsonHttpCallBack<CommonReturnModel>(null, CommonReturnModel.class) {
                                    @Override
                                    public void onGetRightResult(JSONObject response, CommonReturnModel info) {
                                        super.onGetRightResult(response, info);
                                        mCommentMainBean.setFavorited(false);
                                        Intent mIntent = new Intent("CANCEL_FAVORITERS");
                                        context.sendBroadcast(mIntent);

                                    }
                                });
            }

            @Override
            public void onTopClickListener() {
                super.onTopClickListener();
                // Pinning passes the holder and adapter because success moves the status to the
                // top of the adapter's list.
                statusTop(context, holder, mAdapter, mCommentMainBean);
            }

            @Override
            public void onCancelTopClickListener() {
                super.onCancelTopClickListener();
                // Unpinning passes only the entity; any list update comes from the refresh event
                // that statusCancelTop posts.
                statusCancelTop(context, mCommentMainBean);
            }

            @Override
            public void onCancelClickListener() {
                super.onCancelClickListener();

            }

            @Override
            public void onDeleteClickListener() {
                super.onDeleteClickListener();
                deleteStatus(context, mCommentMainBean);
            }
        });
        return popuwin;
    }

    /**
     * The endpoint is chosen from the current isLiked. On success the flag flips and the count
     * follows: liked false with 10 likes becomes liked true with 11, and liked true with 11
     * becomes false with 10. The count text and heart are then redrawn through the captured
     * holder.
     */
    private void likeAndUnLike(final Context context, final RecyclerViewHolder helper, final TalkStatusEntity bean) {
        String url;
        if (bean.isLiked()) {
            url = "https://api.fanwall.example/star/statuses/unlike.json";
        } else {
            url = "https://api.fanwall.example/star/statuses/like.json";
        }
        FansClubHttpClient
                .getInstance()
                .post(context,
                        url,
                        new BaseHttpParams("sid", bean.getId() + "").add("aid", LoginUtils.getInstance().getStarId() + ""),
                        new FansClubJsonHttpCallBack<CommonReturnModel>(null, CommonReturnModel.class) {
                            @Override
                            public void onGetRightResult(JSONObject response, CommonReturnModel info) {
                                super.onGetRightResult(response, info);
                                bean.setLiked(!bean.isLiked());
                                // isLiked is read after the flip on the line above, so here it is
                                // already the new state.
                                bean.setLikeCount(bean.isLiked() ? bean.getLikeCount() + 1 : bean.getLikeCount() - 1);
                                helper.setText(R.id.id_friend_wall_talk_love_tv, bean.getLikeCount() + "");
                                helper.setBackGround(R.id.id_friend_wall_talk_love_iv, bean.isLiked() ? R.drawable.friend_wall_love_icon_s : R.drawable.friend_wall_love_icon_n);
                            }
                        });
    }

    /**
     * On success it toasts the server message, then posts one refresh event chosen by the host.
     * FriendsWallActivity gets friendsWallRefresh, PersonInfoActivity or MyStatusActivity get
     * myPageStatusList, and TopicContentActivity gets topiccontent_status_list; other hosts get
     * none. The CANCEL_FAVORITERS broadcast is sent whatever the host.
     */
    private void deleteStatus(final Context context, final TalkStatusEntity bean) {
        FansClubHttpClient
                .getInstance()
                .post(context,
                        "https://api.fanwall.example/star/statuses/delete.json",
                        new BaseHttpParams("sid", bean.getId() + "").add("aid", LoginUtils.getInstance().getStarId() + ""),
                        new FansClubJsonHttpCallBack<CommonReturnModel>(null, CommonReturnModel.class) {
                            @Override
                            public void onGetRightResult(JSONObject response, CommonReturnModel info) {
                                super.onGetRightResult(response, info);
                                ToastUtils.showToast(context, info.getMessage());
                                if (context instanceof FriendsWallActivity) {
                                    EventBus.getDefault().post(new CommonEvents<>("friendsWallRefresh"));
                                } else if (context instanceof PersonInfoActivity || context instanceof MyStatusActivity) {
                                    EventBus.getDefault().post(new CommonEvents<>("myPageStatusList"));
                                } else if (context instanceof TopicContentActivity) {
                                    EventBus.getDefault().post(new CommonEvents<>("topiccontent_status_list"));
                                }
                                Intent mIntent = new Intent("CANCEL_FAVORITERS");
                                context.sendBroadcast(mIntent);

                            }
                        });
    }

    /**
     * On success the entity is marked top and moved to index 0 of the adapter's backing list, and
     * then the whole list is redrawn. For example, [A, B, C] with C pinned becomes [C, A, B].
     * indexOf relies on equals, and a status not found (position -1) is not moved.
     */
    private void statusTop(final Context context, final RecyclerViewHolder holder, final CommonSingleTypeAdapter mAdapter, final TalkStatusEntity mCommentMainBean) {
        FansClubHttpClient
                .getInstance()
                .post(context,
                        "https://api.fanwall.example/star/statuses/top.json",
                        new BaseHttpParams("sid", mCommentMainBean.getId() + "").add("aid", LoginUtils.getInstance().getStarId() + ""),
                        new FansClubJsonHttpCallBack<CommonReturnModel>(null, CommonReturnModel.class) {
                            // Only the base callback runs on error, so a failed pin changes
                            // nothing locally.
                            @Override
                            public void onError(Call call, Exception e) {
                                super.onError(call, e);
                            }

                            @Override
                            public void onGetRightResult(JSONObject response, CommonReturnModel info) {
                                super.onGetRightResult(response, info);
                                ToastUtils.showToast(context, info.getMessage());
                                mCommentMainBean.setTop(true);

                                int position = mAdapter.getmDatas().indexOf(mCommentMainBean);
                                if (position >= 0) {
                                    TalkStatusEntity mComment = (TalkStatusEntity) mAdapter.getmDatas().get(position);
                                    mAdapter.getmDatas().remove(position);
                                    mAdapter.getmDatas().add(0, mComment);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        });
    }

    /**
     * Unlike statusTop, this leaves the entity's top flag and the list order untouched. A
     * FriendsWallActivity host instead receives friendsWallAllRefresh on both success and error,
     * so the wall reloads either way. Other hosts only get the success toast.
     */
    private void statusCancelTop(final Context context, final TalkStatusEntity mCommentMainBean) {
        FansClubHttpClient
                .getInstance()
                .post(context,
                        "https://api.fanwall.example/star/statuses/untop.json",
                        new BaseHttpParams("sid", mCommentMainBean.getId() + "").add("aid", LoginUtils.getInstance().getStarId() + ""),
                        new FansClubJsonHttpCallBack<CommonReturnModel>(null, CommonReturnModel.class) {

                            @Override
                            public void onError(Call call, Exception e) {
                                super.onError(call, e);
                                if (context instanceof FriendsWallActivity) {
                                    EventBus.getDefault().post(new CommonEvents<>("friendsWallAllRefresh"));
                                }
                            }

                            @Override
                            public void onGetRightResult(JSONObject response, CommonReturnModel info) {
                                super.onGetRightResult(response, info);
                                ToastUtils.showToast(context, info.getMessage());
                                if (context instanceof FriendsWallActivity) {
                                    EventBus.getDefault().post(new CommonEvents<>("friendsWallAllRefresh"));
                                }
                            }
                        });
    }


}
