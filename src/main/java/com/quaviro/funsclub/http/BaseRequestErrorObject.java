package com.quaviro.funsclub.http;

/**
 * The error body of a failed request: code and msg.
 */
public class BaseRequestErrorObject {

    private int    code;

    private String msg;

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
}
