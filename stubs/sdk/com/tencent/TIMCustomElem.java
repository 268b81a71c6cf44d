/*
 * Stand-in for com.tencent.TIMCustomElem of the Tencent IM SDK (old IMSDK v2 API), part of a small in-process,
 * in-memory replacement of the IM service (no server). A custom element; the app carries JSON in its desc.
 */
package com.tencent;

public class TIMCustomElem extends TIMElem {

    private String desc = "";

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }
}
