package com.quaviro.funsclub.activity;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.widget.flowlayout.FlowLayout;

import java.util.List;

class FindSearchActivityClosure2 extends FansClubJsonHttpCallBack<String> {
    final FindSearchActivity activity;

    FindSearchActivityClosure2(FindSearchActivity activity, String key, Class clazz, boolean isList) {
        super(key, clazz, isList);
        this.activity = activity;
    }

    @Override
    public void onGetRightListResult(JSONObject object, List<String> tags) {
        int count;
        // show at most 10 hot tags
        if (tags.size() > 10) {
            count = 10;
        } else {
            count = tags.size();
        }
        for (int index = 0; index < count; index++) {
            TextView textView = new TextView(this.activity);
            textView.setText(tags.get(index));
            textView.setBackgroundResource(R.color.ffffff);
            textView.setSingleLine();
            textView.setTextColor(this.activity.getResources().getColor(R.color.find_search_tag_lable));
            textView.setTextSize(14.0f);
            textView.setGravity(17);
            textView.setPadding(this.activity.dp10, this.activity.dp10, this.activity.dp10, this.activity.dp10);
            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(-2, -2);
            layoutParams.rightMargin = this.activity.dp10;
            layoutParams.bottomMargin = this.activity.dp10;
            this.activity.findHotFollow.addView(textView, layoutParams);
            int finalIndex = index;
            textView.setOnClickListener(v -> {
                this.activity.nowPage = 0;
                this.activity.searchContet(tags.get(finalIndex));
                this.activity.findSearchEdit.setText(tags.get(finalIndex));
            });
        }
    }
}
