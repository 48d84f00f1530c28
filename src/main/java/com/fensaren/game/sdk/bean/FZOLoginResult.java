package com.fensaren.game.sdk.bean;

/**
 * Result of a login or registration; token and uid are set only on success, msg only on failure.
 */
public class FZOLoginResult {
    private int code;
    private String msg;
    private String token;
    private String uid;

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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
