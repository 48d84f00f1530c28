/*
 * Receives the outcome of a logout: its code and message.
 */
package com.fensaren.game.sdk.interfaces;

import com.fensaren.game.sdk.bean.FZOExitResult;

public interface FZOExitCallBack {
    void callBack(FZOExitResult result);
}
