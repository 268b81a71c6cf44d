/*
 * Binds one star entry: head image, name, subscriber and picture counts, and a subscribe button
 * whose text and background follow the entry's subscription flag. Tapping the image opens the
 * artist page. Tapping the button asks the entry to change its subscription over the network, and
 * only a successful response flips the local flag and re-binds the row.
 */
package com.quaviro.funsclub.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.ArtistInfoActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.Star;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;

public class StarAdapterItem extends BaseAdapterItem<Star> {

	@Override
	public void initView(CommonSingleTypeAdapter adapter, Context context, RecyclerViewHolder yrkViewHolder, Star item) {
		if (!TextUtils.isEmpty(item.getHeadImg())) {
			yrkViewHolder.setResizeOptions(R.id.star_icon, 80, 80);
			yrkViewHolder.setImageByUrl(R.id.star_icon, item.getHeadImg());
		} else {
			// Passing null clears a picture left in a recycled holder when this star has no head
			// image.
			yrkViewHolder.setImageByUrl(R.id.star_icon, null);
		}
		yrkViewHolder.setOnClickListener(R.id.star_icon, view1 -> ArtistInfoActivity.launch(context, item.getId()));
		yrkViewHolder.setText(R.id.star_name, item.getName());
		yrkViewHolder.setText(R.id.fans_text_num, String.valueOf(item.getSubNum()));
		yrkViewHolder.setText(R.id.topic_text_num, String.valueOf(item.getPicNum()));

		if (item.isSubStatus()) {
			yrkViewHolder.setBackGround(R.id.subscrib_artist, R.drawable.shape_btn_rectangle_c999999);
			yrkViewHolder.setText(R.id.subscrib_artist, "\u53d6\u6d88\u8ba2\u9605");
		} else {
			yrkViewHolder.setText(R.id.subscrib_artist, "\u8ba2   \u9605");
			yrkViewHolder.setBackGround(R.id.subscrib_artist, R.drawable.shape_btn_rectangle_c6eceec);
		}
		//订阅艺人
		yrkViewHolder.setOnClickListener(R.id.subscrib_artist, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				item.changeSubStatus(context, new FansClubJsonHttpCallBack(null, null) {
					@Override
					public void onGetRightResult(JSONObject response, Object parsedData) {
						// The flag is toggled locally rather than read from the response.
						// notifyItemChanged then runs initView again for this row, so the button's
						// text and background match the new state. The position is read when the
						// callback fires, not when the row was bound.
						item.setSubStatus(!item.isSubStatus());
						adapter.notifyItemChanged(yrkViewHolder.getAdapterPosition());
					}
				});
			}
		});
	}

}
