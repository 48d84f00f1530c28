/*
 * Checks that init with a blank game ID or a null activity leaves startLogin with no dialog, while
 * init with an activity and "g1" lets startLogin show the login dialog.
 */
package com.fensaren.game.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fensaren.game.sdk.api.FZOApiFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class InitTest extends SdkTestBase {

    @Test
    public void blankGameIdLeavesSdkUninitialisedAndGoodInitOpensLogin() {
        FZOApiFactory api = FZOApiFactory.getFZOApi();
        api.init(activity, "  ");
        // Neither bad call may leave the SDK ready.
        api.init(null, "g1");
        api.startLogin(activity, null);
        assertNull(ShadowDialog.getLatestDialog());

        api.init(activity, "g1");
        api.startLogin(activity, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(view("fzo_tv_control"));
    }
}
