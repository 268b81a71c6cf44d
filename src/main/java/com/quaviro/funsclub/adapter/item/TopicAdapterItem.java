/*
 * Binds one topic entry: a 100x100-resized cover image when a URL exists, the name, and its
 * content count followed by a fixed suffix. The cover and the whole row both open the topic
 * content screen, but only the row tap also records the "find_topic_btn" analytics event.
 */
package com.quaviro.funsclub.adapter.item;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.TopicContentActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.Topic;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;

public class TopicAdapterItem extends BaseAdapterItem<Topic> {

	@Override
	public void initView(CommonSingleTypeAdapter adapter, Context context, RecyclerViewHolder yrkViewHolder, Topic item) {
		if (!TextUtils.isEmpty(item.getImgUrl())) {
			CustomDraweeView customDraweeView = yrkViewHolder.getView(R.id.topic_image);
			customDraweeView.setTag(R.id.uriPath, "false");
			customDraweeView.setResizeOptions(new ResizeOptions(100, 100));
			customDraweeView.loadPicByUrl(item.getImgUrl());
		} else {
			CustomDraweeView customDraweeView = yrkViewHolder.getView(R.id.topic_image);
			// Clears any image left in a recycled holder when the topic has no image URL.
			customDraweeView.setImageURI((Uri) null);
		}
		// Both launches cast the context to Activity, so this item must be bound with an Activity
		// context.
		yrkViewHolder.setOnClickListener(R.id.topic_image, view -> TopicContentActivity.launch((Activity) context, item.getId()));
		yrkViewHolder.setText(R.id.topic_name, item.getName());
		yrkViewHolder.setText(R.id.topic_size, item.getScount() + "\u6761\u5185\u5bb9");
		yrkViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "find_topic_btn");
				TopicContentActivity.launch((Activity) context, item.getId());
			}
		});
	}
}
