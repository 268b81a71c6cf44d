/*
 * Handles a successful list request by filling the fragment's hot-resource section. It makes the
 * header section visible, clears the hot-resource container, then lays the items out two per row,
 * each row inflated from item_find_src. Each item gets a scaled image, its title, a picture chosen
 * by its type, and a tap handler that records an event and opens the screen for that type by id.
 * Both the header layout and the layout inflater are fields read from the host fragment.
 */
package com.quaviro.funsclub.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.activity_detail.NewsDetailActivity;
import com.quaviro.funsclub.activity.activity_detail.PictureDetailActivity;
import com.quaviro.funsclub.activity.video_pic_folder.PictureFolderActivity;
import com.quaviro.funsclub.activity.video_pic_folder.VedioFolderActivity;
import com.quaviro.funsclub.activity.videodetail.VideoDetailsActivity;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclublib.utils.UIUtils;

import java.util.List;

class FindFragment$8 extends FansClubJsonHttpCallBack<JSONObject>
{

	final FindFragment fragment;

	/**
	 * Passes the key, entity class and list flag on to the base callback, and keeps the fragment
	 * so results can reach its views.
	 */
	FindFragment$8(FindFragment findFragment, String key, Class clazz, boolean isList)
	{
		super(key, clazz, isList);
		fragment = findFragment;
	}

	@Override
	public void onGetRightListResult(JSONObject jsonobject, List<JSONObject> list)
	{
		fragment.findHeadSrcLayout.setVisibility(View.VISIBLE);
		LinearLayout hotsrclayout = (LinearLayout)fragment.findHeadSrcLayout.findViewById(R.id.hot_res_layout);
		// Clearing first means a later result replaces the earlier rows rather than adding to
		// them.
		hotsrclayout.removeAllViews();
		// Carries the current row across two passes: an even index inflates it and fills slot 1,
		// and the next odd index fills slot 2.
		LinearLayout linearlayout = null;
		// items are shown in pairs, an odd last item is left out
		int count;
		// Because count is even, each odd index follows an even one, so the row is never null when
		// slot 2 is filled; for example, 5 items give count 4 and two rows.
		if(list.size() % 2 == 0)
			count = list.size();
		else
			count = list.size() - 1;
		for(int i = 0; i < count; i++)
		{
			// Declared final so the click listeners below can capture this item.
			final JSONObject myJsonObject = list.get(i);
			// Half the screen width after a 50dp margin, with height in a 164:102 ratio; for
			// example, a 1080px screen with 50dp as 150px gives (1080-150)/2 = 465 wide and
			// 465*102/164 = 289 high.
			int imageWidth = (UIUtils.getScreenWidth() - UIUtils.dip2px(50)) / 2;
			int imageHeight = (imageWidth * 102) / 164;
			CustomDraweeView mDraweeview;
			TextView content;
			if(i % 2 == 0)
			{
				linearlayout = (LinearLayout)fragment.layoutInflater.inflate(R.layout.item_find_src, null);
				mDraweeview = (CustomDraweeView)linearlayout.findViewById(R.id.src_image_1);
				content = (TextView)linearlayout.findViewById(R.id.content_1);
			} else
			{
				mDraweeview = (CustomDraweeView)linearlayout.findViewById(R.id.src_image_2);
				content = (TextView)linearlayout.findViewById(R.id.content_2);
				// The row is attached to the container only once its second slot has been reached.
				hotsrclayout.addView(linearlayout);
			}
			mDraweeview.setResizeOptions(new ResizeOptions(imageWidth, imageHeight));
			android.widget.LinearLayout.LayoutParams layoutparams =(android.widget.LinearLayout.LayoutParams) mDraweeview.getLayoutParams();
			layoutparams.width = imageWidth;
			layoutparams.height = imageHeight;
			// Gravity value 1 is Gravity.CENTER_HORIZONTAL.
			layoutparams.gravity = 1;
			mDraweeview.setLayoutParams(layoutparams);
			content.setText(myJsonObject.getString("title"));
			// Type names are matched ignoring case; an item whose type matches none of the five
			// keeps its title but gets no picture and no tap handler.
			if(myJsonObject.getString("type").equalsIgnoreCase("news"))
			{
				// The picture field depends on type: news uses "image", video and image use
				// "thumbnailImage", and both package types use "coverImage"; a missing or empty
				// value loads nothing.
				if(!TextUtils.isEmpty(myJsonObject.getString("image")))
					mDraweeview.loadPicByUrl(myJsonObject.getString("image"));
				mDraweeview.setOnClickListener(new android.view.View.OnClickListener() {

					public void onClick(View v)
					{
						MobclickAgent.onEvent(fragment.getActivity(), "find_resour_btn");
						NewsDetailActivity.launch(fragment.getActivity(),myJsonObject.getString("id"));
					}
				});
			}else if(myJsonObject.getString("type").equalsIgnoreCase("video"))
			{
				if(!TextUtils.isEmpty(myJsonObject.getString("thumbnailImage")))
					mDraweeview.loadPicByUrl(myJsonObject.getString("thumbnailImage"));
				mDraweeview.setOnClickListener(new android.view.View.OnClickListener() {

					public void onClick(View v)
					{
						MobclickAgent.onEvent(fragment.getActivity(), "find_resour_btn");
						// Video details take the id as a long, news takes it as the raw string,
						// and the other three take the long id turned back into a string.
						VideoDetailsActivity.launch(fragment.getActivity(),myJsonObject.getLongValue("id"));
					}
				});
			}else if(myJsonObject.getString("type").equalsIgnoreCase("videoPackage"))
			{
				if(!TextUtils.isEmpty(myJsonObject.getString("coverImage")))
					mDraweeview.loadPicByUrl(myJsonObject.getString("coverImage"));
				mDraweeview.setOnClickListener(new android.view.View.OnClickListener() {

					public void onClick(View v)
					{
						MobclickAgent.onEvent(fragment.getActivity(), "find_resour_btn");
						VedioFolderActivity.launch(fragment.getActivity(),String.valueOf(myJsonObject.getLongValue("id")));
					}
				});
			}else if(myJsonObject.getString("type").equalsIgnoreCase("image"))
			{
				if(!TextUtils.isEmpty(myJsonObject.getString("thumbnailImage")))
					mDraweeview.loadPicByUrl(myJsonObject.getString("thumbnailImage"));
				mDraweeview.setOnClickListener(new android.view.View.OnClickListener() {

					public void onClick(View v)
					{
						MobclickAgent.onEvent(fragment.getActivity(), "find_resour_btn");
						PictureDetailActivity.launch(fragment.getActivity(),String.valueOf(myJsonObject.getLongValue("id")));
					}
				});
			}else if(myJsonObject.getString("type").equalsIgnoreCase("imagePackage"))
			{
				if(!TextUtils.isEmpty(myJsonObject.getString("coverImage")))
					mDraweeview.loadPicByUrl(myJsonObject.getString("coverImage"));
				mDraweeview.setOnClickListener(new android.view.View.OnClickListener() {

					public void onClick(View v)
					{
						MobclickAgent.onEvent(fragment.getActivity(), "find_resour_btn");
						PictureFolderActivity.launch(fragment.getActivity(),String.valueOf(myJsonObject.getLongValue("id")));
					}
				});
			}
		}
	}
}
