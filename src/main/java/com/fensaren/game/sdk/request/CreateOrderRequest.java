/*
 * Asks the server, on a background thread, to create a payment for the given order token, and
 * returns the result to a callback on the UI thread. The request sends the chosen pay type, the
 * token and the stored user ID. A successful reply yields code 0 and a url; any other outcome
 * yields a non-zero code with a message.
 */
package com.fensaren.game.sdk.request;

import android.app.Activity;

import com.fensaren.game.sdk.bean.FZOCreateOrderResult;
import com.fensaren.game.sdk.bean.FZOHttpResultUtil;
import com.fensaren.game.sdk.common.ApiUrls;
import com.fensaren.game.sdk.common.HttpGetClient;
import com.fensaren.game.sdk.common.SdkLog;
import com.fensaren.game.sdk.common.SharedPrefs;
import com.fensaren.game.sdk.interfaces.FZOCreateOrderCallBack;

import org.json.JSONObject;

public class CreateOrderRequest {

    public static void createOrder(final Activity activity, final int payMode,final String orderToken, final FZOCreateOrderCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder sb = new StringBuilder(ApiUrls.createOrderUrl).append("?");
                sb.append("payType").append("=").append(payMode);
                sb.append("&wap=wap");
                sb.append("&token").append("=").append(orderToken);
                sb.append("&uid=").append(SharedPrefs.getDefault().getString("FZOSPPRE_UID"));
                String urlStr = sb.toString();
                String result = HttpGetClient.get(urlStr);
                SdkLog.info("FZOCreateOrderThread_params", urlStr);
                SdkLog.info("FZOCreateOrderThread_response", result);
                // An "err:"-prefixed reply skips JSON parsing and is passed on whole as the
                // message with code 1.
                if(result.startsWith(FZOHttpResultUtil.FZO_HTTP_RESULT_ERR)){
                    FZOCreateOrderResult errResult = new FZOCreateOrderResult();
                    errResult.setCode(FZOHttpResultUtil.FZO_HTTP_RESULT_FAIL);
                    errResult.setMsg(result);
                    deliverResult(activity, callBack, errResult);
                }else{
                    FZOCreateOrderResult realResult = new FZOCreateOrderResult();
                    // The pay type is set before parsing, so the callback receives it on success,
                    // on a server error and on a parse failure alike; only the "err:" branch
                    // leaves it unset.
                    realResult.setType(payMode);
                    try {
                        JSONObject object = new JSONObject(result);
                        // The code defaults to 1 when absent; a reply of {"code":0,"url":"u"}
                        // gives code 0 and url u, while {"code":2} gives code 2 with message
                        // "error".
                        realResult.setCode(object.optInt("code", FZOHttpResultUtil.FZO_HTTP_RESULT_FAIL));
                        if (realResult.getCode() == FZOHttpResultUtil.FZO_HTTP_RESULT_SUCC) {
                            realResult.setUrl(object.optString("url"));
                        } else {
                            realResult.setMsg(object.optString("msg", "error"));
                        }
                    } catch (Exception e) {
                        realResult.setCode(FZOHttpResultUtil.FZO_HTTP_RESULT_FAIL);
                        realResult.setMsg(e.getMessage());
                    }
                    deliverResult(activity, callBack, realResult);
                }
            }
        }).start();
    }

    // Hands the result to the callback on the UI thread
    private static void deliverResult(Activity activity, final FZOCreateOrderCallBack callBack, final FZOCreateOrderResult result) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callBack.callBack(result);
            }
        });
    }
}
