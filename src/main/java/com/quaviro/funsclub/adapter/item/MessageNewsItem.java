/*
 * Binds one message-list entry into a recycled row: the sender's avatar and nickname, an optional
 * verified badge, the message text, and a time string formatted from the creation time. A tap on
 * the whole row picks a destination screen. It does this by comparing the entry's source string,
 * ignoring case, against a fixed set of names, then passes along the entry's data id or message.
 * Every visual branch sets both of its states, so a reused holder never keeps the previous entry's
 * avatar, name or badge.
 */
package com.quaviro.funsclub.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.activity.ComplainActivity;
import com.quaviro.funsclub.activity.activity_detail.NewsDetailActivity;
import com.quaviro.funsclub.activity.activity_detail.PictureDetailActivity;
import com.quaviro.funsclub.activity.activity_detail.StatusDetailActivity;
import com.quaviro.funsclub.activity.activity_detail.TraceDetailActivity;
import com.quaviro.funsclub.activity.video_pic_folder.PictureFolderActivity;
import com.quaviro.funsclub.activity.video_pic_folder.VedioFolderActivity;
import com.quaviro.funsclub.activity.videodetail.VideoDetailsActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.MessageListBean;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclublib.utils.TimeUtiles;

public class MessageNewsItem extends BaseAdapterItem<MessageListBean> {


	@Override
	public void initView(CommonSingleTypeAdapter adapter, Context context, RecyclerViewHolder yrkViewHolder, MessageListBean data) {

		if (data.getFromUser() != null) {
			yrkViewHolder.setViewVisablity(R.id.head_image, View.VISIBLE);
			yrkViewHolder.setResizeOptions(R.id.head_image, 100, 100);
			yrkViewHolder.setRoundImageByUrl(R.id.head_image, data.getFromUser().getSmallAvatar());
			yrkViewHolder.setDraweeViewBorder(R.id.head_image, 4.0F, R.color.f1f1f1);
			yrkViewHolder.setText(R.id.title, data.getFromUser().getNickName());
		} else {
			// INVISIBLE rather than GONE keeps the avatar's space in the layout, while the title
			// is cleared so no earlier sender's name stays behind.
			yrkViewHolder.setViewVisablity(R.id.head_image, View.INVISIBLE);
			yrkViewHolder.setText(R.id.title, "");
		}
		// The badge needs all three: a sender, the verified flag and a non-empty badge URL;
		// otherwise it is GONE and takes no space.
		if (data.getFromUser() != null && data.getFromUser().isVerified() && !TextUtils.isEmpty(data.getFromUser().getVerifiedImg())) {
			yrkViewHolder.setViewVisablity(R.id.head_image_verified, View.VISIBLE);
			yrkViewHolder.setImageByUrl(R.id.head_image_verified, data.getFromUser().getVerifiedImg());
		} else {
			yrkViewHolder.setViewVisablity(R.id.head_image_verified, View.GONE);
		}
		yrkViewHolder.setText(R.id.message, data.getContent());
		yrkViewHolder.setText(R.id.time, TimeUtiles.getOverTime(data.getCreatedAt()));
		yrkViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() { //点击跳转
			@Override
			public void onClick(View view) {
				// Sources are checked in order and case-insensitively, so "NewsMessage" also opens
				// the news screen, and a source matching none of the names leaves the tap with no
				// effect. Five targets take the id as a String, while the single-video and status
				// screens take it unconverted.
				if (data.getSource().equalsIgnoreCase("newsMessage")) {
					NewsDetailActivity.launch(context, String.valueOf(data.getData().getDataId()));
				} else if (data.getSource().equalsIgnoreCase("singleImageMessage")) {
					PictureDetailActivity.launch(context, String.valueOf(data.getData().getDataId()));
				} else if (data.getSource().equalsIgnoreCase("imageMessage")) {
					PictureFolderActivity.launch(context, String.valueOf(data.getData().getDataId()));
				} else if (data.getSource().equalsIgnoreCase("traceMessage")) {
					TraceDetailActivity.launch(context, String.valueOf(data.getData().getDataId()));
				} else if (data.getSource().equalsIgnoreCase("videoMessage")) {
					VedioFolderActivity.launch(context, String.valueOf(data.getData().getDataId()));
				} else if (data.getSource().equalsIgnoreCase("singleVideoMessage")) {
					VideoDetailsActivity.launch(context, data.getData().getDataId());
				} else if (data.getSource().equalsIgnoreCase("status")) {
					StatusDetailActivity.launch(context, data.getData().getDataId());
				} else if (data.getSource().equalsIgnoreCase("complain")) {
					// Passes the entry's message rather than an id, and requires the context to be
					// a BaseActivity, otherwise the cast throws ClassCastException.
					ComplainActivity.launch((BaseActivity) context, data.getData().getMsg());
				} else if (data.getSource().equalsIgnoreCase("customMessage")) {
				}
			}
		});
	}
}
