/*
 * Binds one user entry: a round avatar, an optional verified badge, the nickname and description,
 * and a follow button whose background follows the entry's following flag. Tapping the avatar
 * opens that user's profile. Tapping the button asks the entry to change the friendship over the
 * network. On success the flag is flipped, the row is re-bound and a "personFollows" event is
 * posted.
 */
package com.quaviro.funsclub.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.activity_myinfo.PersonInfoActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.User;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclublib.event.CommonEvents;
import com.quaviro.funsclublib.event.EventBus;

public class UserAdapterItem extends BaseAdapterItem<User> {


	@Override
	public void initView(CommonSingleTypeAdapter adapter, Context context, RecyclerViewHolder yrkViewHolder, User data) {
		if (!TextUtils.isEmpty(data.getSmallAvatar())) {
			yrkViewHolder.setResizeOptions(R.id.user_icon, 100, 100);
			yrkViewHolder.setRoundImageByUrl(R.id.user_icon, data.getSmallAvatar());
		} else {
			// Null clears an avatar left in a recycled holder when this user has none.
			yrkViewHolder.setRoundImageByUrl(R.id.user_icon, null);
		}
		yrkViewHolder.setOnClickListener(R.id.user_icon, view12 -> PersonInfoActivity.launch(context, data.getUid()));
		// The badge shows only when the user is verified and has a non-empty badge URL; otherwise
		// it is GONE so it takes no space.
		if (data.isVerified() && !TextUtils.isEmpty(data.getVerifiedImg())) {
			yrkViewHolder.setViewVisablity(R.id.user_icon_verified, View.VISIBLE);
			yrkViewHolder.setImageByUrl(R.id.user_icon_verified, data.getVerifiedImg());
		} else {
			yrkViewHolder.setViewVisablity(R.id.user_icon_verified, View.GONE);
		}
		yrkViewHolder.setText(R.id.user_name, data.getNickName());
		yrkViewHolder.setText(R.id.user_desc, data.getDescription());

		if (data.isFollowing()) {
			yrkViewHolder.setBackGround(R.id.user_guanzhu, R.drawable.guanzhu_cancle_selecter);
		} else {
			yrkViewHolder.setBackGround(R.id.user_guanzhu, R.drawable.guanzhu_selecter);
		}
		//关注用户
		yrkViewHolder.setOnClickListener(R.id.user_guanzhu, view -> data.friendShipChange(context, new FansClubJsonHttpCallBack(null, null) {
			@Override
			public void onGetRightResult(JSONObject response, Object parsedData) {
				data.setFollowing(!data.isFollowing());
				adapter.notifyItemChanged(yrkViewHolder.getAdapterPosition());
				// Posted after the local flag and row are updated, so other EventBus subscribers
				// can react to the changed follow state.
				EventBus.getDefault().post(new CommonEvents<>("personFollows"));
			}
		}));
	}


}
