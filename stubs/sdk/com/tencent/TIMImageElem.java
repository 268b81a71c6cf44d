/*
 * Stand-in for com.tencent.TIMImageElem of the Tencent IM SDK (old IMSDK v2 API), part of a small in-process,
 * in-memory replacement of the IM service (no server). An image element holding the local path of the picture (nothing is uploaded).
 */
package com.tencent;

public class TIMImageElem extends TIMElem {

    private String path = "";

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
