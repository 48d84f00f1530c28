/*
 * Login's callback saves the uid into account, and pay puts that account on each new order, so the
 * order's account follows the last login. Every callback writes a line through show to the
 * TextView and stdout, which ExampleRun reads back with shown; init runs in onCreate, ahead of the
 * methods ExampleRun calls.
 */
package com.fensaren.game.sdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.fensaren.game.sdk.api.FZOApiFactory;
import com.fensaren.game.sdk.bean.FZOExitResult;
import com.fensaren.game.sdk.bean.FZOLoginResult;
import com.fensaren.game.sdk.bean.FZOOrderInfo;
import com.fensaren.game.sdk.interfaces.FZOExitCallBack;
import com.fensaren.game.sdk.interfaces.FZOLoginCallBack;

/**
 * Example: a game's Activity that sets the SDK up, logs in, pays and logs out, and shows each
 * result. ExampleRun drives it under Robolectric.
 */
public class ExampleGameActivity extends Activity {
    private TextView output;
    /**
     * Empty until a login callback runs, so a pay before login sends an empty account.
     */
    private String account = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        output = new TextView(this);
        setContentView(output);
        FZOApiFactory.getFZOApi().init(this, "demo-game", true);
    }

    public void login() {
        FZOApiFactory.getFZOApi().startLogin(this, new FZOLoginCallBack() {
            @Override
            public void callBack(FZOLoginResult result) {
                // Taken from every result, failed or not.
                account = result.getUid();
                show("login: code=" + result.getCode() + " uid=" + result.getUid() + " token=" + result.getToken() + " msg=" + result.getMsg());
            }
        });
    }

    public void pay(String money) {
        FZOOrderInfo order = new FZOOrderInfo();
        // Seconds since the epoch; nanoTime gives each order a different ID.
        order.setTimestamp(System.currentTimeMillis() / 1000);
        order.setPayMoney(money);
        order.setOrderID("demo-" + System.nanoTime());
        order.setSlogan("60 钻石");
        order.setAccount(account);
        FZOApiFactory.getFZOApi().startPay(this, order);
    }

    public void logout() {
        FZOApiFactory.getFZOApi().exit(this, new FZOExitCallBack() {
            @Override
            public void callBack(FZOExitResult result) {
                show("exit: code=" + result.getCode() + " msg=" + result.getMsg());
            }
        });
    }

    public String shown() {
        return output.getText().toString();
    }

    public void show(String line) {
        // Appends rather than replaces, so shown holds every line so far.
        output.append(line + "\n");
        System.out.println("[game] " + line);
    }
}
