package com.quaviro.funsclub.activity;

import android.content.Context;
import android.widget.CheckBox;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.adapter.CommonAdapter;
import com.quaviro.funsclub.adapter.ViewHolder;
import com.quaviro.funsclub.entity.User;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;

class SearchContactPersonMultipleChooseActivityClosure4 extends CommonAdapter<User> {
   final  SearchContactPersonMultipleChooseActivity activity;

    SearchContactPersonMultipleChooseActivityClosure4(SearchContactPersonMultipleChooseActivity activity, Context context, int layoutId) {
        super(context, layoutId);
        this.activity = activity;

    }

    @Override
    public void convert(final ViewHolder helper, final User item) {
        final CustomDraweeView customDraweeView = (CustomDraweeView) helper.getView(R.id.round_img);
        customDraweeView.loadRoundPicByUrl(item.getSmallAvatar());
        helper.setText(R.id.item_tv, item.getNickName());
        helper.setText(R.id.item_tv2, item.getDescription());
        //本地已有的用户显示为不可选
        if (activity.localUsers.contains(item)) {
            helper.getCheckbox(R.id.choose_user).setButtonDrawable(R.drawable.choose_user_disable);
        } else {
            helper.getCheckbox(R.id.choose_user).setButtonDrawable(R.drawable.choose_user_check);
            helper.setCheckBox(R.id.choose_user, activity.chooseUser.contains(item));
        }
        helper.getConvertView().setOnClickListener( v-> {

                if (!activity.localUsers.contains(item)) {
                    helper.setCheckBox(R.id.choose_user);
                    if (((CheckBox) helper.getView(R.id.choose_user)).isChecked()) {
                        activity.chooseUser.add(item);
                    } else {
                        activity.chooseUser.remove(item);
                    }
                    activity.mAlladapter.notifyDataSetChanged();
                }
            });
    }
}
