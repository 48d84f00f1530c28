/*
 * Each test inits with "g1"; startPay then runs an order check, and only a good check opens the
 * pay dialog, which is why openPayDialog waits for it. A check passes once register has stored a
 * uid, and payment answers surface either as toasts or as a started FZOPayActivity.
 */
package com.fensaren.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fensaren.game.sdk.api.FZOApiFactory;
import com.fensaren.game.sdk.bean.FZOOrderInfo;
import com.fensaren.game.sdk.common.HttpGetClient;
import com.fensaren.game.sdk.view.FZOPayActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Pay: the order check, Alipay or WeChat, and coin, from FZOApiFactory.startPay through the pay dialog. */
public class PayTest extends SdkTestBase {

    @Before
    public void initSdk() {
        FZOApiFactory.getFZOApi().init(activity, "g1");
    }

    private void startPay() {
        FZOOrderInfo order = new FZOOrderInfo();
        // Fixed order used by every test; the dialog's money, slogan and account asserts read
        // these values back.
        order.setTimestamp(1765000000L);
        order.setPayMoney("6.00");
        order.setOrderID("order-1");
        order.setSlogan("首充礼包");
        order.setAccount("hero");
        FZOApiFactory.getFZOApi().startPay(activity, order);
    }

    private void openPayDialog() throws Exception {
        startPay();
        awaitDialog(true);
    }

    /**
     * Polls until any toast exists, so callers reset ShadowToast first when an earlier toast could
     * satisfy it.
     */
    private String awaitToast() throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void failedCheckToastsItsMsgAndOpensNoDialog() throws Exception {
        // Nothing is registered in this test, so the check fails; its message arrives as a toast
        // and no dialog opens.
        startPay();
        assertEquals("未登录", awaitToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void goodCheckShowsMoneySloganAndAccount() throws Exception {
        register("ivan");
        openPayDialog();
        assertEquals("6.00", this.<TextView>view("fzo_tv_money").getText().toString());
        assertEquals("(首充礼包)", this.<TextView>view("fzo_tv_slogan").getText().toString());
        assertEquals("充值账户：hero", this.<TextView>view("fzo_tv_account").getText().toString());
    }

    @Test
    public void alipayOpensPayActivityWithStandInPage() throws Exception {
        register("judy");
        openPayDialog();
        // Picking a row marks it with its check icon.
        click("fzo_rv_pay_ali");
        assertEquals(View.VISIBLE, view("fzo_iv_pay_ali").getVisibility());
        click("fzo_tv_control");
        // The pay dialog closes before the pay page is started with the order's url as an extra.
        awaitDialog(false);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FZOPayActivity.class.getName(), intent.getComponent().getClassName());
        // Building the activity runs onCreate, which loads that url; fetching the url directly
        // then checks the server's page text for the order.
        FZOPayActivity payActivity = Robolectric.buildActivity(FZOPayActivity.class, intent).setup().get();
        ViewGroup content = payActivity.findViewById(android.R.id.content);
        String url = shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
        assertEquals(intent.getStringExtra("url"), url);
        assertTrue(HttpGetClient.get(url).contains("未支付"));
    }

    @Test
    public void coinUnpaidToastsServerMsgAndWithCoinsPays() throws Exception {
        String uid = register("ken");
        openPayDialog();
        click("fzo_rv_pay_coin");
        click("fzo_tv_control");
        // With no coins, the server's refusal comes back as a toast.
        assertEquals("金币不足", awaitToast());

        // 6 coins match the order's "6.00"; the toast reset lets awaitToast wait for this
        // payment's answer.
        server.addCoins(uid, 6);
        ShadowToast.reset();
        openPayDialog();
        click("fzo_rv_pay_coin");
        click("fzo_tv_control");
        // click's clock step passes ClickThrottle, so this second press must be dropped by
        // something else; a single toast after the wait shows one order went out.
        click("fzo_tv_control"); // a second press before the answer sends no second order
        assertEquals("支付成功", awaitToast());
        idleAfterLateAnswers();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void payWithNoRowPickedShowsMessageAndSendsNothing() throws Exception {
        register("lena");
        openPayDialog();
        // With no row picked the message panel shows; after the wait, no toast and a still open
        // dialog show no order was sent.
        click("fzo_tv_control");
        assertEquals(View.VISIBLE, view("fzo_lv_qa").getVisibility());
        idleAfterLateAnswers();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Picking a row hides the message; ali, never picked here, stays unmarked.
        click("fzo_rv_pay_wx");
        assertEquals(View.INVISIBLE, view("fzo_lv_qa").getVisibility());
        assertFalse(view("fzo_iv_pay_ali").getVisibility() == View.VISIBLE);
    }
}
