/*
 * Plain bean for the server's JSON envelope, with no logic of its own.
 */
package com.quaviro.funsclub.http;

import com.alibaba.fastjson.JSONObject;

/**
 * The server's JSON envelope: code (0 means success), msg, data and the server time now.
 */
public class BaseResponseObject {

    /**
     * Only holds the code; this class does not decide success from it.
     */
    private int        code;

    private String     msg;

    /**
     * Left as a fastjson JSONObject so each caller reads its own typed values from it.
     */
    private JSONObject data;

    private long       now;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public long getNow() {
        return now;
    }

    public void setNow(long now) {
        this.now = now;
    }
}
