package com.quaviro.funsclub.activity.videodetail;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.entity.Comment;
import com.quaviro.funsclub.entity.CommonReturnModel;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.utils.ToastUtils;

class VideoDetailsActivityClosure11x3 extends FansClubJsonHttpCallBack<CommonReturnModel> {
    final VideoDetailsActivityClosure11 adapter;
    final Comment item;
    final RecyclerViewHolder helper;

    VideoDetailsActivityClosure11x3(VideoDetailsActivityClosure11 videoDetailsActivityClosure11, String key, Class clazz, Comment comment, RecyclerViewHolder recyclerViewHolder) {
        super(key, clazz);
        this.adapter = videoDetailsActivityClosure11;
        this.item = comment;
        this.helper = recyclerViewHolder;
    }

    @Override
    public void onGetRightResult(JSONObject obj, CommonReturnModel model) {
        super.onGetRightResult(obj, model);
        // Flips first, so the count moves with the new state: liked with 5 gives 6, unliked with 5
        // gives 4. The cached holder is updated directly and may by now show another row if it was
        // recycled.
        this.item.setLiked(!this.item.isLiked());
        this.item.setLikeCount(this.item.isLiked() ? this.item.getLikeCount() + 1 : this.item.getLikeCount() - 1);
        this.helper.setText(R.id.tv_like_count, "" + this.item.getLikeCount());
        this.helper.setBackGround(R.id.iv_fans_like, this.item.isLiked() ? R.drawable.like_small_p : R.drawable.like_small);
        ToastUtils.showToast(adapter.activity, model.getMessage());
        // Reloads by the current video id rather than the id captured when the like was sent.
        adapter.activity.loadShowTopData(adapter.activity.getNowVideoId());
    }
}
