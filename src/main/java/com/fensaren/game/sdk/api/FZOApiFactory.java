/*
 * Entry point for a game SDK. A lazily created single instance records the activity and game ID
 * during init, and the login, pay and exit calls only log an error until init has succeeded. Init
 * saves the game ID under FZOSPPRE_GID in shared preferences, and the request classes read it from
 * there when building their calls. Payment first checks the order with the server on a background
 * thread. When the result comes back on the UI thread, it opens the pay dialog on success or shows
 * the message as a toast.
 */
package com.fensaren.game.sdk.api;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.fensaren.game.sdk.common.AppContext;
import com.fensaren.game.sdk.common.SdkLog;
import com.fensaren.game.sdk.common.SharedPrefs;
import com.fensaren.game.sdk.request.CheckOrderRequest;
import com.fensaren.game.sdk.request.LogoutRequest;
import com.fensaren.game.sdk.bean.FZOCheckOrderResult;
import com.fensaren.game.sdk.bean.FZOHttpResultUtil;
import com.fensaren.game.sdk.bean.FZOOrderInfo;
import com.fensaren.game.sdk.interfaces.FZOCheckOrderCallBack;
import com.fensaren.game.sdk.interfaces.FZOExitCallBack;
import com.fensaren.game.sdk.interfaces.FZOLoginCallBack;
import com.fensaren.game.sdk.ui.LoginDialog;
import com.fensaren.game.sdk.ui.PayDialog;

public class FZOApiFactory {
    private static FZOApiFactory instance;
    private Activity mContext;


    public static FZOApiFactory getFZOApi(){
        if (null == instance){
            instance = new FZOApiFactory();
        }
        return instance;
    }

    private FZOApiFactory() {
    }

    public void init(Activity context, String gameId) {
        init(context, gameId, false);
    }

    /**
     * Both arguments are validated before anything is stored, so a null context or a null, empty
     * or whitespace-only game ID leaves the factory uninitialized; for example a game ID of "  "
     * trims to empty and is rejected.
     */
    public void init(Activity context, String gameId, boolean debug) {
        if (null == context) {
            SdkLog.error("FZOApiFactory_initFail", "上下文context为空");
        }else if (null == gameId || TextUtils.isEmpty(gameId.trim())) {
            SdkLog.error("FZOApiFactory_initFail", "游戏渠道ID不正确");
        }else {
            // A non-null mContext is the only marker the other methods test to decide whether init
            // has completed.
            mContext = context;
            SdkLog.enabled = debug;
            AppContext.init(mContext);
            SharedPrefs.getDefault().putString("FZOSPPRE_GID",gameId);
        }
    }

    public void startLogin(Activity context,FZOLoginCallBack callBack) {
        if (null == mContext) {
            SdkLog.error("FZOApiFactory_startLoginFail", "未初始化，请调用init初始化");
        }else {
            LoginDialog.getInstance(context, callBack).show();
        }
    }

    /**
     * The order details go to CheckOrderRequest unchanged; its callback runs on the UI thread,
     * which is why the dialog and toast can be shown from it directly.
     */
    public void startPay(final Activity context, final FZOOrderInfo orderInfo) {
        if (null == mContext) {
            SdkLog.error("FZOApiFactory_startLoginFail", "未初始化，请调用init初始化");
        }else {
            CheckOrderRequest.checkOrder(context, orderInfo, new FZOCheckOrderCallBack() {
                @Override
                public void callBack(FZOCheckOrderResult result) {
                    if (result.getCode() == FZOHttpResultUtil.FZO_HTTP_RESULT_SUCC) {
                        PayDialog.create(context, orderInfo,result).show();
                    } else {
                        Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }

    public void exit(Activity context, FZOExitCallBack callBack) {
        if (null == mContext) {
            SdkLog.error("FZOApiFactory_startLoginFail", "未初始化，请调用init初始化");
        }else {
            LogoutRequest.logout(context, callBack);
        }
    }

}
