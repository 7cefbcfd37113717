/*
 * Robolectric tests of the channel path. After sdk.init(false), the stub channel SDK records its
 * calls, and each test waits for a named event on the rule's recorded callbacks. They cover server
 * verification of the channel login token, rejection of a login result of the wrong type, the
 * pre-login activity, channel payment with the server's order, and the paySelf switch to
 * OfficialSdk.
 */
package com.galrelor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.galrelor.config.AppConfig;
import com.galrelor.example.ExamplePreLoginActivity;
import com.galrelor.model.PayParams;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.stubs.StubChannelSdk;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

    @Rule
    public SdkRule sdk = new SdkRule();

    /**
     * Same product and the same 600 fen for every order; only the id changes, so each server order
     * id can be matched to its game id.
     */
    private static PayParams order(String orderId) {
        PayParams params = new PayParams();
        params.setOrderId(orderId);
        params.setProductName("60钻石");
        params.setPrice(600);
        return params;
    }

    @Test
    public void channelTokenIsVerifiedByTheServer() throws Exception {
        sdk.init(false);
        // The stub channel's user id. The server's verified answer must carry the same id back.
        sdk.channel.userId = "c42";
        FusionSdk.getInstance().login(sdk.activity);
        sdk.await("loginSuccess");
        // The game receives the server's answer, not the channel token.
        assertEquals("c42", ((LoginInfo) ((RequestResult<?>) sdk.lastArg).getData()).getUserId());
        // A result the stub never signed, which the server must refuse; the failure message ends
        // with the server's error text.
        sdk.channel.loginResult = "c42.forged";
        FusionSdk.getInstance().login(sdk.activity);
        assertTrue(sdk.await("loginFailure").endsWith("渠道令牌无效"));
    }

    @Test
    public void loginResultThatIsNeitherTokenNorServerAnswerFails() throws Exception {
        sdk.init(false);
        // An Integer is neither a channel token nor a server answer, so login fails with a message
        // that names the value.
        sdk.channel.loginResult = 42;
        FusionSdk.getInstance().login(sdk.activity);
        assertEquals("loginFailure: 请求参数错误：loginResult is 42", sdk.await("loginFailure"));
    }

    @Test
    public void preLoginActivityStartsForResultAndClosesAfterLogin() throws Exception {
        // Reaches AppConfig's private sProperties by reflection to set pre_login_class before
        // init.
        Properties settings = (Properties) SdkRule.field(AppConfig.class, "sProperties").get(null);
        settings.setProperty("pre_login_class", ExamplePreLoginActivity.class.getName());
        sdk.init(false);
        FusionSdk.getInstance().login(sdk.activity);
        ShadowActivity.IntentForResult started = shadowOf(sdk.activity).getNextStartedActivityForResult();
        // Request code 100 is the code the pre-login activity is started with.
        assertEquals(100, started.requestCode);
        assertEquals(ExamplePreLoginActivity.class.getName(), started.intent.getComponent().getClassName());
        ExamplePreLoginActivity preLogin = Robolectric.buildActivity(ExamplePreLoginActivity.class, started.intent).setup().get();
        // No login event may fire while the pre-login activity is open.
        assertTrue(sdk.events.isEmpty());
        ((ViewGroup) preLogin.findViewById(android.R.id.content)).getChildAt(0).performClick();
        sdk.await("loginSuccess");
        // The pre-login activity must be finishing once login has succeeded.
        SdkRule.waitFor(preLogin::isFinishing);
    }

    @Test
    public void payThroughTheChannelWithTheServersOrder() throws Exception {
        sdk.init(false);
        FusionSdk.getInstance().login(sdk.activity);
        sdk.await("loginSuccess");
        FusionSdk.getInstance().pay(sdk.activity, order("g1"));
        // The stub channel reports failure until paid is set.
        assertEquals("payFailure: 渠道支付未完成", sdk.await("payFailure"));
        sdk.channel.paid = true;
        FusionSdk.getInstance().pay(sdk.activity, order("g2"));
        sdk.await("paySuccess");
        // The channel pays the server's orders.
        assertEquals(List.of("init", "login", "pay:F1-g1:600:60钻石", "pay:F2-g2:600:60钻石"), sdk.channel.calls);
        // The server stored the channel's signed login result with order F2-g2, tying that order
        // to the logged-in channel account.
        assertEquals(StubChannelSdk.sign("c1001"), sdk.server.orders.get("F2-g2").get("channelLoginResult"));
    }

    @Test
    public void paySelfOnePaysThroughOfficialSdkWithTheGamesOrder() throws Exception {
        sdk.init(false);
        // With paySelf "1" and g3 already marked paid on the server, the order goes through
        // OfficialSdk, with no login beforehand.
        sdk.server.paySelf = "1";
        sdk.server.markPaid("g3");
        FusionSdk.getInstance().pay(sdk.activity, order("g3"));
        sdk.await("paySuccess");
        // Only init reached the channel: it got no login call and no pay call.
        assertEquals(List.of("init"), sdk.channel.calls);
    }
}
