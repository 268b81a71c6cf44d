/*
 * Holds an operation's outcome as a success flag plus message text, with only getters and setters
 * and no logic of its own.
 */
package com.quaviro.funsclub.entity;

/**
 * 操作（收藏、置顶、赞等）的返回结果
 */
public class CommonReturnModel {

    private boolean success;

    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
