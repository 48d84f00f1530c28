/*
 * Each test first inits with "g1", then works the dialog through SdkTestBase's type and click,
 * awaiting results the SDK hands back later; loginResult is shared by openLogin's callback and the
 * asserts, and exit wraps the exit callback the same way. The stored uid is read straight from
 * SharedPrefs to see what login, register and exit leave behind.
 */
package com.fensaren.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.fensaren.game.sdk.api.FZOApiFactory;
import com.fensaren.game.sdk.bean.FZOExitResult;
import com.fensaren.game.sdk.bean.FZOLoginResult;
import com.fensaren.game.sdk.common.SharedPrefs;
import com.fensaren.game.sdk.interfaces.FZOExitCallBack;
import com.fensaren.game.sdk.interfaces.FZOLoginCallBack;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

/** Log in, register and log out, from FZOApiFactory through the login dialog. */
public class LoginTest extends SdkTestBase {
    /**
     * Empty until the login callback runs; await polls it.
     */
    private final AtomicReference<FZOLoginResult> loginResult = new AtomicReference<FZOLoginResult>();

    @Before
    public void initSdk() {
        FZOApiFactory.getFZOApi().init(activity, "g1");
    }

    private void openLogin() {
        FZOApiFactory.getFZOApi().startLogin(activity, new FZOLoginCallBack() {
            @Override
            public void callBack(FZOLoginResult result) {
                // getAndSet returns the earlier result, so a second callback for the same dialog
                // fails the test.
                assertNull("one result per dialog", loginResult.getAndSet(result));
            }
        });
    }

    private FZOExitResult exit() throws Exception {
        final AtomicReference<FZOExitResult> result = new AtomicReference<FZOExitResult>();
        FZOApiFactory.getFZOApi().exit(activity, new FZOExitCallBack() {
            @Override
            public void callBack(FZOExitResult r) {
                result.set(r);
            }
        });
        // Idles the looper for up to 10 s until the callback has set the result.
        return await(result);
    }

    private String storedUid() {
        // The key the SDK keeps the uid under; "" when nothing is stored.
        return SharedPrefs.getDefault().getString("FZOSPPRE_UID");
    }

    @Test
    public void loginReachesCallbackStoresUidAndClosesDialog() throws Exception {
        String uid = register("alice");
        // Blanking the uid left by register proves the login below stores it again.
        SharedPrefs.getDefault().putString("FZOSPPRE_UID", "");
        openLogin();
        type("fzo_ev_account", "alice");
        type("fzo_ev_psd", "pw");
        click("fzo_tv_control");
        FZOLoginResult result = await(loginResult);
        assertEquals(0, result.getCode());
        assertEquals(uid, result.getUid());
        assertFalse(result.getToken().isEmpty());
        assertEquals(uid, storedUid());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void registerTabPostsItsFieldsAndReachesCallback() throws Exception {
        openLogin();
        // The register tab shows the extra fields and relabels the control button.
        click("fzo_tv_regist");
        assertEquals(View.VISIBLE, view("fzo_lv_register").getVisibility());
        assertEquals("注册", this.<TextView>view("fzo_tv_control").getText().toString());
        type("fzo_ev_account", "carol");
        type("fzo_ev_psd", "pw");
        type("fzo_ev_name", "李四");
        type("fzo_ev_card", "110101199001011234");
        click("fzo_tv_control");
        // click moves the clock a second past ClickThrottle's 500 ms, so the throttle lets this
        // press through and the drop must happen elsewhere; a second result would trip openLogin's
        // assertion.
        click("fzo_tv_control"); // a second press before the answer registers nothing more
        FZOLoginResult result = await(loginResult);
        // Gives a late second answer time to arrive and fail the test.
        idleAfterLateAnswers();
        assertEquals(0, result.getCode());
        assertFalse(result.getToken().isEmpty());
        assertEquals(result.getUid(), storedUid());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void exitSendsStoredUidThenClearsIt() throws Exception {
        register("dave");
        // register leaves a uid stored, so exit sends it and clears it on success.
        FZOExitResult result = exit();
        assertEquals(0, result.getCode());
        assertEquals("账号注销成功", result.getMsg());
        assertEquals("", storedUid());
        // the session is gone and a blank uid is sent now
        assertEquals("账号注销失败", exit().getMsg());
    }

    @Test
    public void emptyFieldShowsItsMessageAndSendsNothing() throws Exception {
        openLogin();
        // Fields are checked in the order account, password, name, card, and each empty one shows
        // its own message in the panel.
        click("fzo_tv_control");
        assertEquals(View.VISIBLE, view("fzo_lv_qa").getVisibility());
        assertEquals("请输入账号", this.<TextView>view("fzo_tv_qa").getText().toString());
        // Typing into the field hides the message.
        type("fzo_ev_account", "eve");
        assertEquals(View.INVISIBLE, view("fzo_lv_qa").getVisibility());
        click("fzo_tv_control");
        assertEquals("请输入密码", this.<TextView>view("fzo_tv_qa").getText().toString());
        // The account typed under the login tab is kept across the switch, so the register check
        // moves on to the password.
        click("fzo_tv_regist");
        type("fzo_ev_psd", "pw");
        click("fzo_tv_control");
        assertEquals("请输入真实姓名", this.<TextView>view("fzo_tv_qa").getText().toString());
        type("fzo_ev_name", "王五");
        click("fzo_tv_control");
        assertEquals("请输入身份证号", this.<TextView>view("fzo_tv_qa").getText().toString());
        // Waits out any request that slipped out before checking that none reached the callback.
        idleAfterLateAnswers();
        assertNull(loginResult.get());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void clearIconsFollowFocusAndTabsSwitchBack() {
        openLogin();
        type("fzo_ev_account", "frank");
        // The clear icon shows while its field holds focus and text; clicking it empties the
        // field, and moving focus away hides it.
        view("fzo_ev_account").requestFocus();
        assertEquals(View.VISIBLE, view("fzo_img_account").getVisibility());
        click("fzo_img_account");
        assertEquals("", this.<TextView>view("fzo_ev_account").getText().toString());
        view("fzo_ev_psd").requestFocus();
        assertEquals(View.INVISIBLE, view("fzo_img_account").getVisibility());
        click("fzo_tv_regist");
        // Leaving the register tab hides its fields with GONE, not INVISIBLE, and restores the
        // login label.
        click("fzo_tv_login");
        assertEquals(View.GONE, view("fzo_lv_register").getVisibility());
        assertEquals("登录", this.<TextView>view("fzo_tv_control").getText().toString());
    }

    @Test
    public void wrongPasswordReachesCallbackAsFailWithServerMsg() throws Exception {
        // A wrong password still reaches the callback, with code 1 and the server's message, and
        // the dialog closes on failure too.
        register("grace");
        openLogin();
        type("fzo_ev_account", "grace");
        type("fzo_ev_psd", "wrong");
        click("fzo_tv_control");
        FZOLoginResult result = await(loginResult);
        assertEquals(1, result.getCode());
        assertEquals("用户名或密码错误", result.getMsg());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noServerGivesFailWithErrTextAndKeepsUid() throws Exception {
        String uid = register("heidi");
        // With the server stopped, the HTTP client's "err:" text becomes the message with code 1,
        // and the stored uid is not cleared.
        server.stop();
        FZOExitResult result = exit();
        assertEquals(1, result.getCode());
        assertTrue(result.getMsg(), result.getMsg().startsWith("err:"));
        assertEquals(uid, storedUid());
    }
}
