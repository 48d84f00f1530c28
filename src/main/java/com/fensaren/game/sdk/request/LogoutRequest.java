/*
 * Ends the current session on a background thread by posting the stored uid and game ID to the
 * token-deletion URL, then hands the result to a callback on the UI thread. A success clears the
 * stored uid until a later login stores a new one.
 */
package com.fensaren.game.sdk.request;

import android.app.Activity;

import com.fensaren.game.sdk.bean.FZOExitResult;
import com.fensaren.game.sdk.bean.FZOHttpResultUtil;
import com.fensaren.game.sdk.common.ApiUrls;
import com.fensaren.game.sdk.common.HttpPostClient;
import com.fensaren.game.sdk.common.SdkLog;
import com.fensaren.game.sdk.common.SharedPrefs;
import com.fensaren.game.sdk.interfaces.FZOExitCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LogoutRequest {
    public static void logout(final Activity activity, final FZOExitCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", SharedPrefs.getDefault().getString("FZOSPPRE_UID"));
                params.put("gid", SharedPrefs.getDefault().getString("FZOSPPRE_GID"));
                SdkLog.info("FZOExitThread_params", params.toString());
                String result = HttpPostClient.post(ApiUrls.deleteTokenUrl, params);
                SdkLog.info("FZOExitThread_response", result);
                // An "err:"-prefixed reply is not parsed; the raw string becomes the message with
                // code 1, and the stored uid is kept.
                if (result.startsWith(FZOHttpResultUtil.FZO_HTTP_RESULT_ERR)) {
                    FZOExitResult errResult = new FZOExitResult();
                    errResult.setCode(FZOHttpResultUtil.FZO_HTTP_RESULT_FAIL);
                    errResult.setMsg(result);
                    deliverResult(activity, callBack, errResult);
                } else {
                    FZOExitResult realResult = new FZOExitResult();
                    try {
                        JSONObject object = new JSONObject(result);
                        realResult.setCode(object.optInt("code", FZOHttpResultUtil.FZO_HTTP_RESULT_FAIL));
                        // Unlike the other requests, this one ignores the server's msg field and
                        // sets fixed success or failure texts instead.
                        if (realResult.getCode() == FZOHttpResultUtil.FZO_HTTP_RESULT_SUCC) {
                            realResult.setMsg("账号注销成功");
                            // Clearing happens only on code 0, so a failed logout keeps the uid
                            // and a retry sends the same one.
                            SharedPrefs.getDefault().putString("FZOSPPRE_UID","");
                        } else {
                            realResult.setMsg("账号注销失败");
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
    private static void deliverResult(Activity activity, final FZOExitCallBack callBack, final FZOExitResult result) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callBack.callBack(result);
            }
        });
    }
}
