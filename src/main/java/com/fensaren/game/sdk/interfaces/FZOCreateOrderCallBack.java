/*
 * Receives the outcome of creating an order, with its url and type.
 */
package com.fensaren.game.sdk.interfaces;

import com.fensaren.game.sdk.bean.FZOCreateOrderResult;

public interface FZOCreateOrderCallBack {
    void callBack(FZOCreateOrderResult result);
}
