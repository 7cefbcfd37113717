/*
 * Covers FusionSdk.init against the local GameServer. The server's changeSdk answer decides
 * whether the channel SDK is kept ("0") or the official one is used ("1"). A refused or
 * unreachable server leaves later calls failing with the not-initialised message. Outcomes are
 * checked through the event strings SdkRule records.
 */
package com.galrelor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galrelor.config.AppConfig;
import com.galrelor.model.PayParams;
import com.galrelor.model.ShareInfo;
import com.galrelor.stubs.GameServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Rule
    public SdkRule sdk = new SdkRule();

    @Test
    public void initKeepsTheChannelSdkWhenTheServerSaysSo() throws Exception {
        sdk.init(false);
        assertEquals(List.of("init"), sdk.channel.calls);
        // AppConfig.agent is checked after init; the same 8001 appears in OfficialTest's role
        // upload.
        assertEquals("8001", AppConfig.agent);
        assertTrue(FusionSdk.getInstance().isSupportSwitchAccount());
    }

    @Test
    public void changeSdkOneSwitchesToOfficialSdk() throws Exception {
        sdk.init(true);
        // With changeSdk "1" the channel SDK is never called, not even its init, which is how the
        // test sees that the official path was taken.
        assertTrue(sdk.channel.calls.isEmpty());
        assertFalse(FusionSdk.getInstance().isSupportSwitchAccount());
    }

    @Test
    public void refusedOrUnreachableServerFailsInitAndKeepsTheGateShut() throws Exception {
        sdk.server.route("/fusion/init", p -> GameServer.fail(1001, "应用未开通"));
        FusionSdk.getInstance().init(sdk.activity);
        assertEquals("initFailure: 应用未开通", sdk.await("initFailure"));
        // Cleared so the second await cannot match the first failure event.
        sdk.events.clear();
        // stop() also drops GameServer's shared instance, so the next SdkRule.before starts a new
        // server on the same port.
        sdk.server.stop();
        FusionSdk.getInstance().init(sdk.activity);
        // The connection error's own message.
        assertNotEquals("initFailure: null", sdk.await("initFailure"));
        FusionSdk.getInstance().login(sdk.activity);
        FusionSdk.getInstance().share(sdk.activity, new ShareInfo());
        FusionSdk.getInstance().logout();
        // subList(1, 3) skips the init failure at index 0 and expects login then share, with no
        // event from logout between them.
        sdk.await("shareFailure");
        assertEquals(List.of("loginFailure: 操作失败：SDK未初始化或初始化失败", "shareFailure: 操作失败：SDK未初始化或初始化失败"),
                sdk.events.subList(1, 3));
        assertTrue(sdk.channel.calls.isEmpty());
    }

    @Test
    public void gameHearsOutcomesOnTheMainLooperOnly() {
        // Without init, pay fails, but the game hears it only once the main looper runs. events
        // stays empty until idle(), and the recorded name has no OFF MAIN prefix.
        FusionSdk.getInstance().pay(sdk.activity, new PayParams());
        assertTrue(sdk.events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("payFailure: 操作失败：SDK未初始化或初始化失败"), sdk.events);
    }
}
