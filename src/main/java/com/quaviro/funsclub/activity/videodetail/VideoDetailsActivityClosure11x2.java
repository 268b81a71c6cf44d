package com.quaviro.funsclub.activity.videodetail;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.entity.Comment;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.utils.ToastUtils;

class VideoDetailsActivityClosure11x2 extends FansClubJsonHttpCallBack {
    final VideoDetailsActivityClosure11 adapter;
    final Comment item;
    final String imageId;

    /**
     * Mirrors the pin callback: unpins locally, then reloads the list for the same video id.
     */
    VideoDetailsActivityClosure11x2(VideoDetailsActivityClosure11 videoDetailsActivityClosure11, String key, Class clazz, Comment comment, String imageId) {
        super(key, clazz);
        this.adapter = videoDetailsActivityClosure11;
        this.item = comment;
        this.imageId = imageId;
    }

    @Override
    public void onGetRightResult(JSONObject obj, Object model) {
        super.onGetRightResult(obj, model);
        // Cleared before the reload so that a rebind before the fresh data arrives already shows
        // the unpinned icons.
        ToastUtils.showToast(adapter.activity, "取消置顶成功");
        this.item.setTop(false);
        adapter.activity.loadShowTopData(imageId);
    }
}
