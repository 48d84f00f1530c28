/*
 * Shared result codes and the prefix that marks a failed HTTP response string.
 */
package com.fensaren.game.sdk.bean;

public class FZOHttpResultUtil {
    public static final String FZO_HTTP_RESULT_ERR = "err:";
    public static final int FZO_HTTP_RESULT_SUCC = 0;
    public static final int FZO_HTTP_RESULT_FAIL = 1;
}
