/*
 * Checks a payment order with the server on a new background thread and reports the outcome to a
 * callback on the activity's UI thread. The query carries the stored game ID and user ID plus the
 * order's timestamp, amount and ID. The reply becomes an FZOCheckOrderResult whose code is 0 with
 * a token on success, or 1 with a message otherwise.
 */
package com.fensaren.game.sdk.request;

import android.app.Activity;

import com.fensaren.game.sdk.bean.FZOCheckOrderResult;
import com.fensaren.game.sdk.bean.FZOHttpResultUtil;
import com.fensaren.game.sdk.bean.FZOOrderInfo;
import com.fensaren.game.sdk.common.ApiUrls;
import com.fensaren.game.sdk.common.HttpGetClient;
import com.fensaren.game.sdk.common.SdkLog;
import com.fensaren.game.sdk.common.SharedPrefs;
import com.fensaren.game.sdk.interfaces.FZOCheckOrderCallBack;

import org.json.JSONObject;

public class CheckOrderRequest {
    public static void checkOrder(final Activity activity, final FZOOrderInfo orderInfo, final FZOCheckOrderCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The uid appended below comes from FZOSPPRE_UID, which LoginRequest writes only
                // after a successful login.
                StringBuilder sb = new StringBuilder(ApiUrls.checkOrderUrl).append("?");
                sb.append("gameID").append("=").append(SharedPrefs.getDefault().getString("FZOSPPRE_GID"));
                sb.append("&wap=wap");
                sb.append("&timestamp=").append(orderInfo.getTimestamp());
                sb.append("&payMoney=").append(orderInfo.getPayMoney());
                sb.append("&orderID=").append(orderInfo.getOrderID());
                sb.append("&uid=").append(SharedPrefs.getDefault().getString("FZOSPPRE_UID"));
                String urlStr = sb.toString();
                String result = HttpGetClient.get(urlStr);
                SdkLog.info("FZOCreateOrderThread_params", urlStr);
                SdkLog.info("FZOCreateOrderThread_response", result);
                // A response starting with "err:" is treated as a transport failure: the whole
                // string, prefix included, becomes the message and the code is set to 1 without
                // any parsing.
                if (result.startsWith(FZOHttpResultUtil.FZO_HTTP_RESULT_ERR)) {
                    FZOCheckOrderResult errResult = new FZOCheckOrderResult();
                    errResult.setCode(FZOHttpResultUtil.FZO_HTTP_RESULT_FAIL);
                    errResult.setMsg(result);
                    deliverResult(activity, callBack, errResult);
                } else {
                    FZOCheckOrderResult realResult = new FZOCheckOrderResult();
                    try {
                        JSONObject object = new JSONObject(result);
                        // A missing or non-integer code defaults to failure; for example
                        // {"msg":"x"} yields code 1 and message x, while {"code":0,"token":"t"}
                        // yields code 0 and token t.
                        realResult.setCode(object.optInt("code", FZOHttpResultUtil.FZO_HTTP_RESULT_FAIL));
                        if (realResult.getCode() == FZOHttpResultUtil.FZO_HTTP_RESULT_SUCC) {
                            realResult.setToken(object.optString("token"));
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
    private static void deliverResult(Activity activity, final FZOCheckOrderCallBack callBack, final FZOCheckOrderResult result) {
        // Posting through runOnUiThread lets callbacks touch views, as FZOApiFactory does when it
        // shows the pay dialog or a toast.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callBack.callBack(result);
            }
        });
    }
}
