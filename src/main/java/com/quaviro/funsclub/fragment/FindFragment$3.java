/*
 * Builds each page of the banner pager: for a Banner it creates an image view, decodes the cover
 * at a size taken from the layout params given at construction, and loads it. Tapping the view
 * records an analytics event and then opens a screen chosen by the banner's type, passing it the
 * banner's link.
 */
package com.quaviro.funsclub.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.FansClubApplacation;
import com.quaviro.funsclub.activity.WebActivity;
import com.quaviro.funsclub.activity.activity_detail.NewsDetailActivity;
import com.quaviro.funsclub.activity.video_pic_folder.PictureFolderActivity;
import com.quaviro.funsclub.activity.video_pic_folder.VedioFolderActivity;
import com.quaviro.funsclub.activity.videodetail.VideoDetailsActivity;
import com.quaviro.funsclub.adapter.baseadapter.BasePagerAdapter;
import com.quaviro.funsclub.entity.Banner;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;

class FindFragment$3 extends BasePagerAdapter<Banner>
{
	/**
	 * The host fragment, used for its Activity when views are created and when screens are
	 * launched.
	 */
	final FindFragment fragment;
	final RelativeLayout.LayoutParams params;

	FindFragment$3(FindFragment findFragment,RelativeLayout.LayoutParams layoutparams)
	{
		super();
		fragment = findFragment;
		params = layoutparams;
	}

	@Override
	public View getCustomView(final Banner banner)
	{
		CustomDraweeView imageview = new CustomDraweeView(fragment.getActivity());
		// Decodes at twice the laid-out size, so params of 360 by 150 give a decode size of 720 by
		// 300.
		imageview.setResizeOptions(new ResizeOptions(2*params.width,2* params.height));
		imageview.loadRectangleByUrl(banner.getCover());
		imageview.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v)
			{
				MobclickAgent.onEvent(FansClubApplacation.getInstance(), "find_banner_btn");
				// the banner type selects which screen opens its link
				switch(banner.getType())
				{
				case 0:
					WebActivity.launch(fragment.getActivity(),"",banner.getLink());
					break;

				case 1:
					PictureFolderActivity.launch(fragment.getActivity(),banner.getLink());
					break;

				case 2:
					// For this type the link must be a decimal number, because Long.parseLong
					// throws NumberFormatException on any other text.
					VideoDetailsActivity.launch(fragment.getActivity(),Long.parseLong(banner.getLink()));
					break;

				case 3:
					NewsDetailActivity.launch(fragment.getActivity(),banner.getLink());
					break;

				case 4:
					VedioFolderActivity.launch(fragment.getActivity(),banner.getLink());
					break;

				// Any other type launches nothing, so a tap only records the analytics event.
				default:
					return;
				}
			}
		});
		return imageview;
	}
}
