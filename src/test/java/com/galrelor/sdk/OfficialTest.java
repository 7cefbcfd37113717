/*
 * Exercises the official SDK path that init takes when GameServer answers changeSdk "1": visitor
 * login through the login dialog, auto-login from a cached platform, server-checked payment, role
 * upload and the share chooser. Each test drives FusionSdk from the Robolectric activity. It then
 * checks the dialogs, toasts and started intents produced, together with GameServer's recorded
 * accounts, orders and roles. Platform tests write PlatformFileCache first and then call
 * sdk.reloadPlatformCache, so that PlatformManager sees the entry before login.
 */
package com.galrelor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.model.PayParams;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.platform.Platform;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.platform.PlatformManager;
import com.galrelor.platform.cache.PlatformFileCache;
import com.galrelor.stubs.GameServer;
import com.galrelor.stubs.StubPlatform;
import com.galrelor.widget.CommonProgressDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OfficialTest {

    @Rule
    public SdkRule sdk = new SdkRule();

    /**
     * Opens the login dialog and presses the visitor button. The progress dialog being the newest
     * dialog shows the request has started. The returned login screen lets callers check whether
     * it stays open.
     */
    private Dialog loginScreen() throws Exception {
        sdk.init(true);
        FusionSdk.getInstance().login(sdk.activity);
        Dialog screen = ShadowDialog.getLatestDialog();
        assertTrue(screen.isShowing());
        screen.findViewById(ResIdUtil.getId(sdk.activity, "ej_btn_visitor")).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonProgressDialog);
        return screen;
    }

    @Test
    public void visitorLoginMakesAnAccountLogsInAndClosesTheScreen() throws Exception {
        Dialog screen = loginScreen();
        sdk.await("loginSuccess");
        // lastArg holds the argument of the newest event, here the loginSuccess result that wraps
        // the LoginInfo.
        LoginInfo info = (LoginInfo) ((RequestResult<?>) sdk.lastArg).getData();
        // GameServer names the first visitor visitor1 (accounts.size() + 1 on an empty map), and
        // its login answers userId "u-" plus the name, giving u-visitor1.
        assertEquals("u-visitor1", info.getUserId());
        assertTrue(sdk.server.accounts.containsKey("visitor1"));
        // Both the login screen and the progress dialog must end up closed. This is polled because
        // the test does not assume they are closed by the time the event is recorded.
        SdkRule.waitFor(() -> !screen.isShowing() && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void refusedAccountLoginToastsAndKeepsTheScreen() throws Exception {
        // visitor9 exists with password "right", but the replaced visitor route hands out "wrong".
        // GameServer's login check therefore fails with code 1002, and its msg is the toast
        // expected below.
        sdk.server.accounts.put("visitor9", "right");
        sdk.server.route("/account/visitor", p -> GameServer.ok(Map.of("userName", "visitor9", "pwd", "wrong")));
        Dialog screen = loginScreen();
        SdkRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isShowing());
        // A refused login sends the game no event at all.
        assertTrue(sdk.events.isEmpty());
    }

    /**
     * Builds the platform record that PlatformFileCache stores; only name and type are set.
     */
    private static Platform cached(String name, int type) {
        Platform platform = new Platform();
        platform.setPlatformName(name);
        platform.setPlatformType(type);
        return platform;
    }

    @Test
    public void autoLoginSignsInWithTheCachedPlatform() throws Exception {
        // The cache is written before reloadPlatformCache, which copies it into PlatformManager's
        // mLastPlatform as at process start.
        new PlatformFileCache().write(cached("qq", 2));
        sdk.reloadPlatformCache();
        // Both registered platforms have type 2. The test expects the qq one's result ("qq:q7")
        // rather than wx's, and no login dialog.
        PlatformManager.getInstance().addPlatform(new StubPlatform("wx", 2, "w1"));
        PlatformManager.getInstance().addPlatform(new StubPlatform("qq", 2, "q7"));
        sdk.init(true);
        FusionSdk.getInstance().login(sdk.activity);
        assertEquals("loginSuccess: qq:q7", sdk.await("loginSuccess"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void autoLoginFailsWhenNoRegisteredPlatformMatchesTheCache() throws Exception {
        // Same name as the registered qq platform but cached type 3 against its type 2. The test
        // expects no match, so login fails with the message shown.
        new PlatformFileCache().write(cached("qq", 3));
        sdk.reloadPlatformCache();
        PlatformManager.getInstance().addPlatform(new StubPlatform("qq", 2, "q7"));
        sdk.init(true);
        FusionSdk.getInstance().login(sdk.activity);
        assertEquals("loginFailure: mLastPlatform == null", sdk.await("loginFailure"));
    }

    @Test
    public void officialPayIsPaidOnlyWhenTheServerSaysSo() throws Exception {
        sdk.init(true);
        PayParams order = new PayParams();
        order.setOrderId("g5");
        order.setPrice(600);
        FusionSdk.getInstance().pay(sdk.activity, order);
        // The first pay is recorded by GameServer's /pay/official but fails, since g5 is not in
        // paidOrders. markPaid then lets the same order succeed.
        assertEquals("payFailure: 订单未支付", sdk.await("payFailure"));
        sdk.server.markPaid("g5");
        FusionSdk.getInstance().pay(sdk.activity, order);
        sdk.await("paySuccess");
        // putIfAbsent keeps the params of the first request for g5, and form values arrive as
        // strings, hence "600".
        assertEquals("600", sdk.server.orders.get("g5").get("price"));
    }

    @Test
    public void roleUploadReachesTheServer() throws Exception {
        sdk.init(true);
        RoleInfo role = new RoleInfo();
        role.setRoleId("r1");
        role.setRoleLevel(12);
        FusionSdk.getInstance().uploadRoleInfo(sdk.activity, role);
        // Upload gives the game no event, so the test polls GameServer's roles list. Fields arrive
        // as form strings, hence "12".
        SdkRule.waitFor(() -> !sdk.server.roles.isEmpty());
        assertEquals("12", sdk.server.roles.get(0).get("roleLevel"));
        assertEquals("8001", sdk.server.roles.get(0).get("agent"));
    }

    @Test
    public void shareOpensTheShareSheet() throws Exception {
        sdk.init(true);
        ShareInfo info = new ShareInfo();
        info.setTitle("一起来玩");
        info.setText("来吧");
        info.setUrl("https://game.example/i");
        FusionSdk.getInstance().share(sdk.activity, info);
        sdk.await("shareSuccess");
        // The official share does not call the channel. The test expects a chooser wrapping a send
        // intent whose text joins the text and the url with one space.
        Intent chooser = shadowOf(sdk.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("来吧 https://game.example/i", send.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(sdk.channel.calls.contains("share:一起来玩"));
    }
}
