/*
 * Receives the outcome of an order check started by the SDK.
 */
package com.fensaren.game.sdk.interfaces;

import com.fensaren.game.sdk.bean.FZOCheckOrderResult;

public interface FZOCheckOrderCallBack {
    void callBack(FZOCheckOrderResult result);
}
