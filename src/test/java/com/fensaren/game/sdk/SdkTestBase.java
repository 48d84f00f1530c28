package com.fensaren.game.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fensaren.game.sdk.api.FZOApiFactory;
import com.fensaren.game.sdk.bean.FZOLoginResult;
import com.fensaren.game.sdk.common.ApiUrls;
import com.fensaren.game.sdk.common.ClickThrottle;
import com.fensaren.game.sdk.common.ResourceUtil;
import com.fensaren.game.sdk.interfaces.FZOLoginCallBack;
import com.fensaren.game.sdk.request.LoginRequest;
import com.fensaren.game.sdk.ui.LoginDialog;
import com.fensaren.game.stub.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A game Activity, the stand-in server on ApiUrls' port, and the SDK's process-wide state reset,
 * since one Robolectric sandbox serves all tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected Activity activity;
    protected PlatformServer server;

    @Before
    public void setUp() throws Exception {
        resetStatic(FZOApiFactory.class, "instance", null);
        resetStatic(LoginDialog.class, "instance", null);
        resetStatic(ClickThrottle.class, "lastClickTime", -1000L);
        server = PlatformServer.start(new URL(ApiUrls.loginUrl).getPort());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void resetStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Idles the main looper until the condition holds, at most 10 s. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.call());
    }

    protected static <T> T await(final AtomicReference<T> ref) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ref.get() != null;
            }
        });
        return ref.get();
    }

    /** Gives answers still on their way 300 ms, then runs what they posted to the main looper. */
    protected static void idleAfterLateAnswers() throws Exception {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the latest dialog is showing, or closed. */
    protected static void awaitDialog(final boolean showing) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() == showing;
            }
        });
    }

    /** Registers an account through the SDK's own request, which stores its uid. */
    protected String register(String username) throws Exception {
        final AtomicReference<FZOLoginResult> result = new AtomicReference<FZOLoginResult>();
        LoginRequest.login(activity, false, username, "pw", "张三", "110101199001011234", new FZOLoginCallBack() {
            @Override
            public void callBack(FZOLoginResult r) {
                result.set(r);
            }
        });
        return await(result).getUid();
    }

    /** A view of the latest dialog, found by its resource name. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T view(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (T) dialog.findViewById(ResourceUtil.getViewId(activity, name));
    }

    /** A click as a person makes it, after the click throttle's interval. */
    protected void click(String name) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view(name).performClick();
    }

    protected void type(String name, String text) {
        this.<TextView>view(name).setText(text);
    }
}
