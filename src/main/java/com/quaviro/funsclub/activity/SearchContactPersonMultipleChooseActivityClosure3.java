package com.quaviro.funsclub.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.User;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;

class SearchContactPersonMultipleChooseActivityClosure3 extends CommonSingleTypeAdapter<User> {
   final  SearchContactPersonMultipleChooseActivity activity;

    SearchContactPersonMultipleChooseActivityClosure3(SearchContactPersonMultipleChooseActivity activity, Context context, int layoutResId, RecyclerView recyclerView, LoadMoreListener loadMoreListener) {
        super(context, layoutResId, recyclerView, loadMoreListener);
        this.activity = activity;
    }

    @Override
    public void convert(RecyclerViewHolder helper, User item) {
        final CustomDraweeView customDraweeView = (CustomDraweeView) helper.getView(R.id.round_img);
        customDraweeView.loadRoundPicByUrl(item.getSmallAvatar());
        if (item.isVerified() && !TextUtils.isEmpty(item.getVerifiedImg())) {
            helper.setViewVisablity(R.id.round_img_verified, View.VISIBLE);
            helper.setImageByUrl(R.id.round_img_verified, item.getVerifiedImg());
        } else {
            helper.setViewVisablity(R.id.round_img_verified, View.GONE);
        }
        helper.setText(R.id.item_tv, item.getNickName());
        helper.setText(R.id.item_tv2, item.getDescription());
        //本地已有的用户显示为不可选
        if (activity.localUsers.contains(item)) {
            helper.getCheckBox(R.id.choose_user).setButtonDrawable(R.drawable.choose_user_disable);
        } else {
            helper.getCheckBox(R.id.choose_user).setButtonDrawable(R.drawable.choose_user_check);
            helper.setCheckBox(R.id.choose_user, activity.chooseUser.contains(item));
        }
        helper.getConvertView().setOnClickListener( v-> {
                helper.setCheckBox(R.id.choose_user);

                if (!activity.localUsers.contains(item)) {
                    if (((CheckBox) helper.getView(R.id.choose_user)).isChecked()) {
                        activity.chooseUser.add(item);
                    } else {
                        activity.chooseUser.remove(item);
                    }
                    activity.mRecentAdapter.notifyDataSetChanged();
                }
            });
    }
}
