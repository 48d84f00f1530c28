/*
 * Shows a login and register dialog that cannot be cancelled, reached through a static singleton
 * that is created lazily. show() inflates the layout, sizes the window for the login tab and binds
 * the views, and this object acts as the click, focus and text-change listener for every view it
 * binds. A submit checks the fields in order and shows the first missing-field message, or else
 * passes the values to LoginRequest.login with this object as the callback. callBack forwards the
 * result to the caller and dismisses the dialog, which clears the singleton so the next
 * getInstance builds a fresh dialog. errorState links validation to the text watcher, so any edit
 * hides a shown message.
 */
package com.fensaren.game.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fensaren.game.sdk.bean.FZOLoginResult;
import com.fensaren.game.sdk.common.ClickThrottle;
import com.fensaren.game.sdk.common.DisplayUtil;
import com.fensaren.game.sdk.common.ResourceUtil;
import com.fensaren.game.sdk.interfaces.FZOLoginCallBack;
import com.fensaren.game.sdk.request.LoginRequest;

/**
 * 账号登录/注册页面
 */

@SuppressLint("StaticFieldLeak")
public class LoginDialog implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, FZOLoginCallBack{
    /**
     * Stays set until dismiss() clears it after a dialog that was showing is closed.
     */
    private static LoginDialog instance;

    /**
     * While an instance exists, later calls return it unchanged, and their activity and callback
     * arguments are ignored.
     */
    public static LoginDialog getInstance(Activity activity, FZOLoginCallBack callback) {
        if (null == instance) {
            synchronized (LoginDialog.class) {
                if (null == instance) {
                    instance = new LoginDialog(activity, callback);
                }
            }
        }
        return instance;
    }

    private Activity activity;
    private FZOLoginCallBack callback;
    private AlertDialog dialog;

    private ScrollView scrollView;
    private TextView loginTab, registerTab;
    private EditText accountInput, passwordInput, nameInput, cardInput;
    private ImageView accountClear, passwordClear, nameClear, cardClear;
    private LinearLayout registerLayout, qaLayout;
    private TextView qaText, controlButton;

    /**
     * Only NO_ERROR is compared against; the other codes just record which field failed submit,
     * and afterTextChanged resets the state to NO_ERROR.
     */
    private final int NO_ERROR = -1;
    private final int ACCOUNT_ERROR = 0;  //账号错误
    private final int PASSWORD_ERROR = 1; //密码错误
    private final int NAME_ERROR = 2;    //姓名错误
    private final int CARD_ERROR = 3;     //身份证号错误
    private int errorState = NO_ERROR; //登录信息错误状态

    /**
     * The dialog is built here but not shown. It ignores back presses and outside touches, so it
     * closes only through callBack and dismiss(). Clearing FLAG_ALT_FOCUSABLE_IM lets the window's
     * text fields use the soft keyboard.
     */
    public LoginDialog(Activity activity,FZOLoginCallBack callback) {
        this.activity = activity;
        this.callback = callback;
        dialog = new AlertDialog.Builder(this.activity).create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        //弹窗显示时弹出输入法
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * 显示弹窗
     */
    public void show() {
        View contentView = LayoutInflater.from(activity).inflate(
                ResourceUtil.getLayoutId(activity, "fzo_dialog_login"), null);
        dialog.setView(activity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(activity, "fzo_dialog_login"), null));
        dialog.show();
        // Done after show(), so contentView replaces the dialog's own content. bindViews must run
        // after this because it looks views up in the window.
        dialog.getWindow().setContentView(contentView);
        // The dialog opens on the login tab, so it starts at the short height.
        resizeWindow(View.GONE);
        bindViews();
    }

    //设置页面容器窗口大小
    private void resizeWindow(int mode) {
        // GONE gives a fixed 270dp height. Any other mode gives 385dp, capped at 80% of the screen
        // height. At density 2, 385dp is 770px; on a 900px screen the cap is 720, so the height is
        // 720. The width is always 344dp.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams para = window.getAttributes();
        int maxHeight = DisplayUtil.dpToPx(activity, 385.0F);
        if (mode == View.GONE) {
            para.height = DisplayUtil.dpToPx(activity, 270.0F);
        } else {
            int screenHeightMax = DisplayUtil.getScreenHeight(activity) * 8 / 10;
            para.height = maxHeight > screenHeightMax ? screenHeightMax : maxHeight;
        }
        para.width = DisplayUtil.dpToPx(activity, 344.0F);
        window.setAttributes(para);
        // The transparent background leaves only the inflated layout visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    //绑定view
    private void bindViews() {
        // Each view id is resolved by name through ResourceUtil. All four text fields share the
        // same focus listener and text watcher, which is this object.
        Window window = dialog.getWindow();
        scrollView = window.findViewById(ResourceUtil.getViewId(activity, "sv_content"));
        loginTab = window.findViewById(ResourceUtil.getViewId(activity, "fzo_tv_login"));
        registerTab = window.findViewById(ResourceUtil.getViewId(activity, "fzo_tv_regist"));
        accountInput = window.findViewById(ResourceUtil.getViewId(activity, "fzo_ev_account"));
        passwordInput = window.findViewById(ResourceUtil.getViewId(activity, "fzo_ev_psd"));
        nameInput = window.findViewById(ResourceUtil.getViewId(activity, "fzo_ev_name"));
        cardInput = window.findViewById(ResourceUtil.getViewId(activity, "fzo_ev_card"));
        accountClear = window.findViewById(ResourceUtil.getViewId(activity, "fzo_img_account"));
        passwordClear = window.findViewById(ResourceUtil.getViewId(activity, "fzo_img_psd"));
        nameClear = window.findViewById(ResourceUtil.getViewId(activity, "fzo_img_name"));
        cardClear = window.findViewById(ResourceUtil.getViewId(activity, "fzo_img_card"));
        registerLayout = window.findViewById(ResourceUtil.getViewId(activity, "fzo_lv_register"));
        qaLayout = window.findViewById(ResourceUtil.getViewId(activity, "fzo_lv_qa"));
        qaText = window.findViewById(ResourceUtil.getViewId(activity, "fzo_tv_qa"));
        controlButton = window.findViewById(ResourceUtil.getViewId(activity, "fzo_tv_control"));

        loginTab.setOnClickListener(this);
        registerTab.setOnClickListener(this);
        accountClear.setOnClickListener(this);
        passwordClear.setOnClickListener(this);
        nameClear.setOnClickListener(this);
        cardClear.setOnClickListener(this);
        controlButton.setOnClickListener(this);
        accountInput.setOnFocusChangeListener(this);
        cardInput.setOnFocusChangeListener(this);
        nameInput.setOnFocusChangeListener(this);
        passwordInput.setOnFocusChangeListener(this);
        accountInput.addTextChangedListener(this);
        cardInput.addTextChangedListener(this);
        nameInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);
    }

    /**
     * 切换登录注册状态
     * @param mode GONE即切回登录页面
     */
    @SuppressLint("SetTextI18n")
    private void switchTab(int mode) {
        // mode is used directly as the register section's visibility. That visibility is the only
        // record of the active tab, and submit reads it to choose login or register.
        resizeWindow(mode);
        registerLayout.setVisibility(mode);
        if (mode == View.VISIBLE) {
            controlButton.setText("注册");
            loginTab.setBackgroundResource(ResourceUtil.getDrawableId(activity, "fzo_bg_corners_180px_normals"));
            registerTab.setBackgroundResource(ResourceUtil.getDrawableId(activity, "fzo_bg_corners_180px_selected"));
        } else {
            controlButton.setText("登录");
            registerTab.setBackgroundResource(ResourceUtil.getDrawableId(activity, "fzo_bg_corners_180px_normals"));
            loginTab.setBackgroundResource(ResourceUtil.getDrawableId(activity, "fzo_bg_corners_180px_selected"));
        }
    }

    private void submit() {
        // Checks run in order: account, password, then name and card only on the register tab. The
        // first failure shows its message, records errorState and returns. TextUtils.isEmpty
        // rejects only zero-length text, so input made only of spaces passes.
        if (TextUtils.isEmpty(accountInput.getText().toString())) {
            qaLayout.setVisibility(View.VISIBLE);
            qaText.setText("请输入账号");
            errorState = ACCOUNT_ERROR;
            return;
        }
        if (TextUtils.isEmpty(passwordInput.getText().toString())) {
            qaLayout.setVisibility(View.VISIBLE);
            qaText.setText("请输入密码");
            errorState = PASSWORD_ERROR;
            return;
        }
        if (registerLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(nameInput.getText().toString())) {
            qaLayout.setVisibility(View.VISIBLE);
            qaText.setText("请输入真实姓名");
            // The name and card fields are in the register section, so the view scrolls to the
            // bottom to show them with the message.
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            errorState = NAME_ERROR;
            return;
        }
        if (registerLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(cardInput.getText().toString())) {
            qaLayout.setVisibility(View.VISIBLE);
            qaText.setText("请输入身份证号");
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            errorState = CARD_ERROR;
            return;
        }
        // The flag is true on the login tab. Name and card are always sent, even when empty in
        // login mode. The button stops answering, so a second press sends no second request.
        controlButton.setOnClickListener(null);
        LoginRequest.login(activity, registerLayout.getVisibility() != View.VISIBLE, accountInput.getText().toString(), passwordInput.getText().toString(),
                nameInput.getText().toString(), cardInput.getText().toString(), this);
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickThrottle reports as too fast are dropped before any id is matched.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        // Ids are resolved by name on each click. After submit, the control button has no
        // listener, so it never reaches this method again.
        int id = v.getId();
        if (id == ResourceUtil.getViewId(activity, "fzo_tv_login")) {
            switchTab(View.GONE);
        } else if (id == ResourceUtil.getViewId(activity, "fzo_tv_regist")) {
            switchTab(View.VISIBLE);
        } else if (id == ResourceUtil.getViewId(activity, "fzo_img_account")) {
            accountInput.setText("");
        } else if (id == ResourceUtil.getViewId(activity, "fzo_img_psd")) {
            passwordInput.setText("");
        } else if (id == ResourceUtil.getViewId(activity, "fzo_img_name")) {
            nameInput.setText("");
        } else if (id == ResourceUtil.getViewId(activity, "fzo_img_card")) {
            cardInput.setText("");
        } else if (id == ResourceUtil.getViewId(activity, "fzo_tv_control")) {
            submit();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (errorState != NO_ERROR) {
            qaLayout.setVisibility(View.INVISIBLE);
            errorState = NO_ERROR;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A field's clear icon is shown only while that field has focus.
        int id = v.getId();
        if (id == ResourceUtil.getViewId(activity, "fzo_ev_account")) {
            accountClear.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
        } else if (id == ResourceUtil.getViewId(activity, "fzo_ev_psd")) {
            passwordClear.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
        } else if (id == ResourceUtil.getViewId(activity, "fzo_ev_name")) {
            nameClear.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
        } else if (id == ResourceUtil.getViewId(activity, "fzo_ev_card")) {
            cardClear.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 返回登录结果并关闭页面
     * @param result 登录结果
     */
    @Override
    public void callBack(FZOLoginResult result) {
        // Called by LoginRequest. The result is forwarded first, and then the dialog is closed.
        if (null != callback) {
            callback.callBack(result);
        }
        dismiss();
    }

    /**
     * Clearing the dialog, activity and instance means this object cannot be shown again, and
     * getInstance will build a new one. If the dialog is not showing, nothing is cleared and the
     * singleton stays.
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
