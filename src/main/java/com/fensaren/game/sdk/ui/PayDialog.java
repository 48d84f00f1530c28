/*
 * Shows a payment dialog for one order, where the user picks one of three pay types and then
 * creates the order. create() always replaces the static instance with a new one. show() inflates
 * and sizes the window, then binds views and fills the amount, slogan and account from orderInfo.
 * Picking a row records payType and marks its icon. submitPay requires a choice and then calls
 * CreateOrderRequest with the type and the check result's token, using this object as the
 * callback. callBack opens a pay page or shows a toast, then dismisses; both dismissal and
 * cancellation clear the static instance.
 */
package com.fensaren.game.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fensaren.game.sdk.bean.FZOCheckOrderResult;
import com.fensaren.game.sdk.bean.FZOCreateOrderResult;
import com.fensaren.game.sdk.bean.FZOHttpResultUtil;
import com.fensaren.game.sdk.bean.FZOOrderInfo;
import com.fensaren.game.sdk.common.ClickThrottle;
import com.fensaren.game.sdk.common.DisplayUtil;
import com.fensaren.game.sdk.common.ResourceUtil;
import com.fensaren.game.sdk.interfaces.FZOCreateOrderCallBack;
import com.fensaren.game.sdk.request.CreateOrderRequest;
import com.fensaren.game.sdk.view.FZOPayActivity;

/**
 * 支付页面
 */

@SuppressLint("StaticFieldLeak")
public class PayDialog implements View.OnClickListener, FZOCreateOrderCallBack{
    private static PayDialog instance;

    /**
     * Builds a new dialog each time and drops any earlier instance. It does not show the dialog.
     */
    public static PayDialog create(Activity activity, FZOOrderInfo orderInfo, FZOCheckOrderResult checkResult) {
        instance = new PayDialog(activity, orderInfo, checkResult);
        return instance;
    }

    private Activity activity;
    private FZOOrderInfo orderInfo;
    private FZOCheckOrderResult checkResult;
    private ScrollView scrollView;
    private AlertDialog dialog;

    private TextView moneyText,sloganText,accountText,controlButton;
    private RelativeLayout aliLayout,wxLayout,coinLayout;
    private LinearLayout qaLayout;
    private ImageView aliIcon,wxIcon,coinIcon;

    /**
     * These numbers are sent as the pay type to createOrder and compared with result.getType() in
     * callBack, so a change here changes both.
     */
    private final int NO_TYPE = -1;
    private final int ALI_TYPE = 1;
    private final int WX_TYPE = 3;
    private final int COIN_TYPE = 8;
    private int payType = NO_TYPE;  //订单支付类型

    public PayDialog(Activity activity,FZOOrderInfo orderInfo, FZOCheckOrderResult checkResult) {
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.checkResult = checkResult;
        // Unlike LoginDialog, this dialog stays cancelable, so a back press can close it without
        // going through dismiss().
        dialog = new AlertDialog.Builder(this.activity).create();
        // A cancelled dialog is not dismissed through dismiss(), so the static reference goes here.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                instance = null;
            }
        });
    }

    public void show() {
        View contentView = LayoutInflater.from(activity).inflate(
                ResourceUtil.getLayoutId(activity, "fzo_dialog_pay"), null);
        dialog.setView(activity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(activity, "fzo_dialog_pay"), null));
        dialog.show();
        // Done after show(), so contentView replaces the dialog's own content, and bindViews then
        // finds views in the window.
        dialog.getWindow().setContentView(contentView);
        resizeWindow();
        bindViews();
    }

    private void resizeWindow() {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams para = window.getAttributes();
        // The height is 369dp, capped at 80% of the screen height. At density 3 this is 1107px; on
        // a 1280px screen the cap is 1024, so the height is 1024. The width is always 344dp.
        int maxHeight = DisplayUtil.dpToPx(activity, 369.0F);
        int screenHeightMax = DisplayUtil.getScreenHeight(activity) * 8 / 10;
        para.height = maxHeight > screenHeightMax ? screenHeightMax : maxHeight;
        para.width = DisplayUtil.dpToPx(activity, 344.0F);
        window.setAttributes(para);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    //绑定view
    private void bindViews() {
        // The texts are filled from orderInfo at bind time, and the slogan is wrapped in
        // parentheses.
        Window window = dialog.getWindow();
        scrollView = window.findViewById(ResourceUtil.getViewId(activity, "sv_content"));
        moneyText = window.findViewById(ResourceUtil.getViewId(activity, "fzo_tv_money"));
        sloganText = window.findViewById(ResourceUtil.getViewId(activity, "fzo_tv_slogan"));
        accountText = window.findViewById(ResourceUtil.getViewId(activity, "fzo_tv_account"));
        controlButton = window.findViewById(ResourceUtil.getViewId(activity, "fzo_tv_control"));
        aliLayout = window.findViewById(ResourceUtil.getViewId(activity, "fzo_rv_pay_ali"));
        wxLayout = window.findViewById(ResourceUtil.getViewId(activity, "fzo_rv_pay_wx"));
        coinLayout = window.findViewById(ResourceUtil.getViewId(activity, "fzo_rv_pay_coin"));
        qaLayout = window.findViewById(ResourceUtil.getViewId(activity, "fzo_lv_qa"));
        aliIcon = window.findViewById(ResourceUtil.getViewId(activity, "fzo_iv_pay_ali"));
        wxIcon = window.findViewById(ResourceUtil.getViewId(activity, "fzo_iv_pay_wx"));
        coinIcon = window.findViewById(ResourceUtil.getViewId(activity, "fzo_iv_pay_coin"));
        aliLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        coinLayout.setOnClickListener(this);
        controlButton.setOnClickListener(this);

        moneyText.setText(orderInfo.getPayMoney());
        sloganText.setText("(" + orderInfo.getSlogan() + ")");
        accountText.setText("充值账户："+orderInfo.getAccount());
    }

    private void selectPayType(int type) {
        // All three icons are hidden first, so at most one is shown. A type outside the three
        // cases is still stored but marks no icon.
        aliIcon.setVisibility(View.INVISIBLE);
        wxIcon.setVisibility(View.INVISIBLE);
        coinIcon.setVisibility(View.INVISIBLE);
        payType = type;
        switch (type) {
            case ALI_TYPE:
                aliIcon.setVisibility(View.VISIBLE);
                break;
            case WX_TYPE:
                wxIcon.setVisibility(View.VISIBLE);
                break;
            case COIN_TYPE:
                coinIcon.setVisibility(View.VISIBLE);
                break;
        }
        // A valid pick hides any earlier "no type chosen" message.
        qaLayout.setVisibility(View.INVISIBLE);
        //将ScrollView滚到底部
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    private void submitPay() {
        // With no type chosen, only the message layout is shown; its text comes from the layout.
        if(payType == NO_TYPE){
            qaLayout.setVisibility(View.VISIBLE);
            return;
        }
        // The order is created with the token from the check result passed in at construction.
        // The button stops answering, so a second press sends no second order.
        controlButton.setOnClickListener(null);
        CreateOrderRequest.createOrder(activity,payType,checkResult.getToken(),this);
    }

    @Override
    public void onClick(View v) {
        // Fast repeat clicks are dropped before any id is matched.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == ResourceUtil.getViewId(activity, "fzo_rv_pay_ali")) {
            selectPayType(ALI_TYPE);
        } else if (id == ResourceUtil.getViewId(activity, "fzo_rv_pay_wx")) {
            selectPayType(WX_TYPE);
        } else if (id == ResourceUtil.getViewId(activity, "fzo_rv_pay_coin")) {
            selectPayType(COIN_TYPE);
        } else if (id == ResourceUtil.getViewId(activity, "fzo_tv_control")) {
            submitPay();
        }
    }


    @Override
    public void callBack(FZOCreateOrderResult result) {
        // The branch uses the type carried by the result, not payType. A successful result with
        // any other type does nothing before dismissal. The coin case reports success as soon as
        // the order is created.
        if (result.getCode() == FZOHttpResultUtil.FZO_HTTP_RESULT_SUCC) { //创建订单成功
            switch (result.getType()){
                case ALI_TYPE:
                    openPayPage(result.getUrl());
                    break;
                case WX_TYPE:
                    openPayPage(result.getUrl());
                    break;
                case COIN_TYPE:
                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                    break;
            }
        }else{
            //创建订单报错，显示错误信息
            Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
        }
        // The dialog closes after success or failure, so a new payment needs a new create() call.
        dismiss();
    }

    private void openPayPage(String url) {
        // Uses the activity field, so this must run before dismiss() sets it to null.
        FZOPayActivity.start(activity,url);
    }

    /**
     * Clears the dialog, activity and instance only if the dialog was showing; otherwise nothing
     * changes.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
            activity = null;
            instance = null;
        }
    }

}
