/*
 * Builds ExampleGameActivity, registers through its login dialog, then pays by Alipay, by coin
 * without coins and by coin after adding 6, and logs out, each step waiting for the line the game
 * shows or for the dialog's state.
 */
package com.fensaren.game.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fensaren.game.sdk.SdkTestBase;
import com.fensaren.game.sdk.common.HttpGetClient;
import com.fensaren.game.sdk.common.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Runs the example game against the stand-in server: mvn -B test -Dtest=ExampleRun
 * (left out of the plain test run by its name).
 */
public class ExampleRun extends SdkTestBase {
    private ExampleGameActivity game;

    private void awaitShown(final String text) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return game.shown().contains(text);
            }
        });
    }

    private void payWith(String row) throws Exception {
        // Reset so the toast read below belongs to this payment.
        ShadowToast.reset();
        game.pay("6.00");
        awaitDialog(true);
        click(row);
        click("fzo_tv_control");
        awaitDialog(false);
        Intent page = shadowOf(game).getNextStartedActivity();
        // A started activity means the row opened a pay page, whose url is fetched and shown;
        // otherwise the answer came as a toast.
        if (page != null) {
            String url = page.getStringExtra("url");
            game.show("pay page opened: " + url + " -> " + HttpGetClient.get(url));
        } else {
            game.show("pay toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void run() throws Exception {
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        // The base class finds dialog views through activity, so it must point at the game.
        activity = game;
        game.login();
        click("fzo_tv_regist");
        type("fzo_ev_account", "player1");
        type("fzo_ev_psd", "secret");
        type("fzo_ev_name", "张三");
        type("fzo_ev_card", "110101199001011234");
        click("fzo_tv_control");
        awaitShown("login:");

        payWith("fzo_rv_pay_ali");
        payWith("fzo_rv_pay_coin");
        // Uses the uid the registration stored; 6 coins cover the "6.00" order.
        server.addCoins(SharedPrefs.getDefault().getString("FZOSPPRE_UID"), 6);
        game.show("the run gave the account 6 coins");
        payWith("fzo_rv_pay_coin");

        game.logout();
        awaitShown("exit:");
    }
}
