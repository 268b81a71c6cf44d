package com.quaviro.funsclub.activity.activity_detail;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.friendwall.PicBigActivity;
import com.quaviro.funsclub.adapter.baseadapter.BasePagerAdapter;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;

class PictureDetailActivityClosure8 extends BasePagerAdapter<String> {
    final PictureDetailActivity activity;

    PictureDetailActivityClosure8(PictureDetailActivity pictureDetailActivity) {
        this.activity = pictureDetailActivity;
    }

    @Override
    public View getCustomView(String url) {
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.pic_detail_viewpager_layout_item, null);
        CustomDraweeView customDraweeView = (CustomDraweeView) inflate.findViewById(R.id.iv_image_detail_pic);
        customDraweeView.setScaleType(ImageView.ScaleType.CENTER);
        customDraweeView.setWidthAndHeight(this.activity.imageInfo.getWidth(), this.activity.imageInfo.getHeight());
        customDraweeView.loadPicByUrl(url);
        customDraweeView.setOnClickListener(view ->
                PicBigActivity.launch(activity, activity.showBigImage, activity.vp_detail_pic.getCurrentItem()));
        return inflate;
    }
}
