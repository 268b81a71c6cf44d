/*
 * Binds one follow-notification row. The sender's avatar is loaded round, resized to 100x100 and
 * bordered, and a verification badge is shown or hidden. Tapping the avatar opens the sender's
 * profile by uid. Name, message content and a relative-time string built from the creation
 * timestamp fill the text views.
 */
package com.quaviro.funsclub.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.activity_myinfo.PersonInfoActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.MessageListBean;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclublib.utils.TimeUtiles;

public class MessageFollowItem extends BaseAdapterItem<MessageListBean> {

    @Override
    public void initView(CommonSingleTypeAdapter adapter, Context context,
            RecyclerViewHolder helper, MessageListBean item) {

        helper.setResizeOptions(R.id.head_image, 100, 100);
        helper.setRoundImageByUrl(R.id.head_image, item.getFromUser().getSmallAvatar());
        helper.setDraweeViewBorder(R.id.head_image, 4, R.color.f1f1f1);// 设置边线
        // The badge needs both the verified flag and a non-empty badge URL. Otherwise it is set
        // GONE explicitly, because a reused holder could still be showing the badge from an
        // earlier row.
        if (item.getFromUser().isVerified() && !TextUtils.isEmpty(item.getFromUser().getVerifiedImg())) {
            helper.setViewVisablity(R.id.head_image_verified, View.VISIBLE);
            helper.setImageByUrl(R.id.head_image_verified, item.getFromUser().getVerifiedImg());
        } else {
            helper.setViewVisablity(R.id.head_image_verified, View.GONE);
        }
        helper.setOnClickListener(R.id.head_image, v -> PersonInfoActivity.launch(context, item.getFromUser().getUid()));
        helper.setText(R.id.title, item.getFromUser().getNickName());
        helper.setText(R.id.message, item.getContent());
        helper.setText(R.id.time, TimeUtiles.getOverTime(item.getCreatedAt()));
    }
}
