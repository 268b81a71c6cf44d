/*
 * Stand-in for com.tencent.TIMSoundElem of the Tencent IM SDK (old IMSDK v2 API), part of a small in-process,
 * in-memory replacement of the IM service (no server). A voice element: the path of the sound file and its length in seconds. On send the stand-in 
 * copies the file into its own storage, as the real SDK uploaded it.
 */
package com.tencent;

public class TIMSoundElem extends TIMElem {

    private String path = "";
    private long duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Sound;
    }
}
