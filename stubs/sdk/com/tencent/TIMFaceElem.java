/*
 * Stand-in for com.tencent.TIMFaceElem of the Tencent IM SDK (old IMSDK v2 API), part of a small in-process,
 * in-memory replacement of the IM service (no server). An emoticon element; the app only reads its data.
 */
package com.tencent;

public class TIMFaceElem extends TIMElem {

    private byte[] data;

    public byte[] getData() {
        return data;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Face;
    }
}
