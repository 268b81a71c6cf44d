/*
 * Builds the pages of the home-page ranking carousel. For each chart entry, getCustomView inflates
 * a card showing the cover image, rank, tips, title, score and a rising or falling trend. A tap on
 * the card's more link opens the artist hit list. A tap on the image rebuilds the fragment's
 * shared hitList from every chart entry in fragment.info and opens video details. Both taps record
 * an analytics event first.
 */
package com.quaviro.funsclub.fragment.firstpage;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.hitlistrelated.ArtistHitListActivity;
import com.quaviro.funsclub.activity.videodetail.VideoDetailsActivity;
import com.quaviro.funsclub.adapter.baseadapter.BasePagerAdapter;
import com.quaviro.funsclub.entity.StarVideoImageEntity;
import com.quaviro.funsclub.entity.firstpage.VideoDaBangEntity;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;

//大榜
class DaBangAdapter extends BasePagerAdapter<VideoDaBangEntity.VchartsBean> {

    final AllFragment fragment;
    /**
     * sizeW and sizeH are the pixel size the cover image is resized to before display, through
     * Fresco ResizeOptions.
     */
    final int sizeW;
    final int sizeH;

    DaBangAdapter(AllFragment fragment, int sizeW, int sizeH) {
        this.fragment = fragment;
        this.sizeW = sizeW;
        this.sizeH = sizeH;
    }

    @Override
    public View getCustomView(VideoDaBangEntity.VchartsBean data) {
        View item = View.inflate(fragment.getActivity(), R.layout.item_home_dabang, null);
        CustomDraweeView image = (CustomDraweeView) item.findViewById(R.id.cb_dabang_image);
        TextView dabangTitle = (TextView) item.findViewById(R.id.tv_dabang_title);
        LinearLayout jumpBangMore = (LinearLayout) item.findViewById(R.id.ll_jump_dabang_more);
        TextView hitNumber = (TextView) item.findViewById(R.id.video_hit_number);
        TextView dabangDis = (TextView) item.findViewById(R.id.tv_dabang_dis);
        TextView dabanUp = (TextView) item.findViewById(R.id.tv_dabang_up_numeberr);
        TextView dabanDown = (TextView) item.findViewById(R.id.tv_dabang_down_numeberr);
        TextView grade = (TextView) item.findViewById(R.id.tv_grade);

        image.setResizeOptions(new ResizeOptions(sizeW, sizeH));
        image.loadPicByUrl(data.getHeadImg());
        // For example, number 3 shows "第3名". The background alpha of 5 out of 255 leaves only a
        // faint green tint.
        hitNumber.setText("第" + data.getNumber() + "名");
        hitNumber.setBackgroundColor(Color.argb(5, 0, 255, 0));
        dabangTitle.setText(data.getVchartTips());

        dabangDis.setText(data.getVideoTitle());

        grade.setText(data.getScore());
        // A trend containing "-" counts as a drop. substring(1) removes the first character, so
        // "-4" shows "4" in the blue down box, while a value like "4" shows as-is in the red up
        // box. Each branch sets the visibility of both boxes so just one is shown.
        if (data.getTrendScore().toString().contains("-")) {
            dabanDown.setText(data.getTrendScore().substring(1));
            item.findViewById(R.id.ll_up_red).setVisibility(View.GONE);
            item.findViewById(R.id.ll_down_blue).setVisibility(View.VISIBLE);

        } else {
            dabanUp.setText(data.getTrendScore());
            item.findViewById(R.id.ll_down_blue).setVisibility(View.GONE);
            item.findViewById(R.id.ll_up_red).setVisibility(View.VISIBLE);

        }


        jumpBangMore.setOnClickListener(view -> onMoreClick(view));

        image.setOnClickListener(view -> onRankingClick(view));

        return item;
    }

    private void onMoreClick(View view) {
        MobclickAgent.onEvent(fragment.getActivity(), "home_more_btn");
        ArtistHitListActivity.launch(fragment.getActivity(), ArtistHitListActivity.class);
    }

    private void onRankingClick(View view) {
        MobclickAgent.onEvent(fragment.getActivity(), "home_ranking_btn");
        // clear() empties the same list object the fragment holds, which the loop below then
        // refills from every chart entry, not just the tapped one.
        if (fragment.hitList != null) {
            fragment.hitList.clear();
        }

        for (VideoDaBangEntity.VchartsBean vchartsBean : fragment.info.getVcharts()) {
            StarVideoImageEntity vchartsEntity = new StarVideoImageEntity();
            vchartsEntity.setId(vchartsBean.getVideoId());
            vchartsEntity.setVideo(vchartsBean.getVideoUrl());
            vchartsEntity.setPeriods(vchartsBean.getPeriods());
            vchartsEntity.setArea(vchartsBean.getArea());
            vchartsEntity.setYear("" + vchartsBean.getYear());
            vchartsEntity.setThumbnailImage(vchartsBean.getHeadImg());

            fragment.hitList.add(vchartsEntity);
        }

        // Video details receive the whole rebuilt list along with fragment.positionPager and the
        // constant 1.
        VideoDetailsActivity.launch(fragment.getActivity(), fragment.hitList, fragment.positionPager, 1);
    }
}
