package com.fensaren.game.sdk.bean;

/**
 * Result of creating an order; url is set only on success, msg only on failure.
 */
public class FZOCreateOrderResult {
    private int code;
    private String msg;
    private String url;
    private int type;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
