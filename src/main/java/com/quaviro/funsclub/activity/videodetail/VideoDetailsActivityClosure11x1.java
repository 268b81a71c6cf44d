package com.quaviro.funsclub.activity.videodetail;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.entity.Comment;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.utils.ToastUtils;

class VideoDetailsActivityClosure11x1 extends FansClubJsonHttpCallBack {
    final VideoDetailsActivityClosure11 adapter;
    final Comment item;
    final String imageId;

    /**
     * key and clazz go to the base callback; the pin call passes null for both.
     */
    VideoDetailsActivityClosure11x1(VideoDetailsActivityClosure11 videoDetailsActivityClosure11, String key, Class clazz, Comment comment, String imageId) {
        super(key, clazz);
        this.adapter = videoDetailsActivityClosure11;
        this.item = comment;
        this.imageId = imageId;
    }

    @Override
    public void onGetRightResult(JSONObject obj, Object model) {
        super.onGetRightResult(obj, model);
        // Marks the item pinned locally, then reloads the list so its position and icons follow
        // the server order.
        ToastUtils.showToast(adapter.activity, "成功置顶");
        this.item.setTop(true);
        adapter.activity.loadShowTopData(imageId);
    }
}
