/*
 * Receives the outcome of a login or registration from the SDK.
 */
package com.fensaren.game.sdk.interfaces;

import com.fensaren.game.sdk.bean.FZOLoginResult;

public interface FZOLoginCallBack {
    void callBack(FZOLoginResult result);
}
