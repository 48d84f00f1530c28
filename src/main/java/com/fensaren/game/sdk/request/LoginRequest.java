/*
 * Logs in or registers a user on a background thread, depending on isLogin, by posting the form to
 * the login or register URL together with the stored game ID. On success it stores the returned
 * uid under FZOSPPRE_UID, which the order and logout requests later read. In every case the parsed
 * result reaches the callback on the UI thread.
 */
package com.fensaren.game.sdk.request;

import android.app.Activity;

import com.fensaren.game.sdk.bean.FZOHttpResultUtil;
import com.fensaren.game.sdk.bean.FZOLoginResult;
import com.fensaren.game.sdk.common.ApiUrls;
import com.fensaren.game.sdk.common.HttpPostClient;
import com.fensaren.game.sdk.common.SdkLog;
import com.fensaren.game.sdk.common.SharedPrefs;
import com.fensaren.game.sdk.interfaces.FZOLoginCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginRequest {

    /**
     * Register mode uses all four of username, password, truename and identity; login mode sends
     * only username and password, so truename and identity are ignored there.
     */
    public static void login(final Activity activity, final boolean isLogin, final String username, final String password, final String truename, final String identity, final FZOLoginCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                if(isLogin){
                    params.put("p_username", username);
                    params.put("p_password", password);
                }else{
                    params.put("r_identity", identity);//	ID
                    params.put("r_name", truename);//		真实姓名
                    params.put("r_username", username);//	用户名
                    params.put("r_password", password);//	登陆密码
                }
                // gid is sent in both modes and is the value that init saved.
                params.put("gid", SharedPrefs.getDefault().getString("FZOSPPRE_GID"));

                // Passwords are left out of the logged parameters
                Map<String, String> logParams = new HashMap<String, String>(params);
                // Both keys are removed regardless of mode; removing the absent one does nothing,
                // and the copy made above keeps the posted params unchanged.
                logParams.remove("p_password");
                logParams.remove("r_password");
                SdkLog.info("FZOLoginThread_params", logParams.toString());
                SdkLog.info("FZOLoginThread_isLogin", isLogin+"");
                String result = HttpPostClient.post(isLogin ? ApiUrls.loginUrl : ApiUrls.registerUrl, params);
                SdkLog.info("FZOLoginThread_response", result);
                if(result.startsWith(FZOHttpResultUtil.FZO_HTTP_RESULT_ERR)){
                    FZOLoginResult errResult = new FZOLoginResult();
                    errResult.setCode(FZOHttpResultUtil.FZO_HTTP_RESULT_FAIL);
                    errResult.setMsg(result);
                    deliverResult(activity, callBack, errResult);
                }else{
                    FZOLoginResult realResult = new  FZOLoginResult();
                    try {
                        JSONObject object = new JSONObject(result);
                        // A missing code means failure; for example
                        // {"code":0,"token":"t","uid":"42"} stores "42" and returns token t.
                        realResult.setCode(object.optInt("code", FZOHttpResultUtil.FZO_HTTP_RESULT_FAIL));
                        // The uid is persisted only on code 0, so a failed login or registration
                        // leaves any previously stored uid in place.
                        if (realResult.getCode() == FZOHttpResultUtil.FZO_HTTP_RESULT_SUCC) {
                            realResult.setToken(object.optString("token"));
                            realResult.setUid(object.optString("uid"));
                            SharedPrefs.getDefault().putString("FZOSPPRE_UID",realResult.getUid());
                        }else{
                            realResult.setMsg(object.optString("msg","error"));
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
    private static void deliverResult(final Activity activity, final FZOLoginCallBack callBack, final FZOLoginResult result) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callBack.callBack(result);
            }
        });
    }
}
