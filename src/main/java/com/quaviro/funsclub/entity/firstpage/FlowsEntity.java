/*
 * One entry in a feed list that tells a multi-type adapter which row layout to inflate, chosen
 * from its type string, while also carrying a content payload and a numeric id.
 */
package com.quaviro.funsclub.entity.firstpage;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.adapter.baseadapter.CommonMultipleTypeAdapter;
import com.quaviro.funsclub.entity.BaseHasTypeBean;

public class FlowsEntity extends BaseHasTypeBean{
    private String type;
    private ContentEntity content;

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    private long id;

    public ContentEntity getContent() {
        return content;
    }

    /**
     * Maps the type string to a row layout, and any other value yields -1; a null type throws
     * NullPointerException, because a switch on a String calls its hashCode.
     */
    @Override
    public int getLayoutRes(CommonMultipleTypeAdapter adapter) {
        switch (type) {
            case "news":
                return R.layout.item_mainpage_all_news;
            case "video":
                return R.layout.item_mainpage_all_video;
            case "image":
                return R.layout.item_mainpage_all_pic;
            case "trace":
                return R.layout.item_mainpage_all_footprint;
        }
        return -1;
    }
}
