/*
 * Represents a topic list item with an id, name, image address and count, and reports a layout
 * only to a FindSearchAdapter.
 */
package com.quaviro.funsclub.entity;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.adapter.FindSearchAdapter;
import com.quaviro.funsclub.adapter.baseadapter.CommonMultipleTypeAdapter;

/**
 * 话题
 */
public class Topic extends BaseHasTypeBean {

    /**
     * Kept at 1L for stable Java serialization of the bean.
     */
    private static final long serialVersionUID = 1L;

    private long id;

    private String name;

    private String imgUrl;

    // 内容数
    private int scount;

    /**
     * Returns item_find_topic for a FindSearchAdapter, and 0 for any other adapter or for null,
     * because instanceof is false for null.
     */
    @Override
    public int getLayoutRes(CommonMultipleTypeAdapter adapter) {
        if (adapter instanceof FindSearchAdapter) {
            return R.layout.item_find_topic;
        }

        return 0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getScount() {
        return scount;
    }

    public void setScount(int scount) {
        this.scount = scount;
    }
}
