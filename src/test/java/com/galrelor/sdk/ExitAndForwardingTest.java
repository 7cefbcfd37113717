/*
 * Checks that FusionSdk passes exit, share, logout, role upload and the activity lifecycle calls
 * on to the channel SDK, by reading the ordered call log StubChannelSdk keeps in
 * sdk.channel.calls. Exit is driven through the CommonDialog it shows: exitDialogButton opens the
 * dialog, checks its message and returns one of its buttons. Each click is then matched to the
 * game callback event that SdkRule records.
 */
package com.galrelor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.widget.CommonDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExitAndForwardingTest {

    @Rule
    public SdkRule sdk = new SdkRule();

    /**
     * Each call runs exit again and takes the newest dialog, so calling it twice shows a second
     * dialog and logs a second exit. If no dialog was shown, it fails here on a null dialog; if
     * the dialog is of another type, it fails on the cast.
     */
    private Button exitDialogButton(String name) {
        FusionSdk.getInstance().exit(sdk.activity);
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(ResIdUtil.getId(sdk.activity, "ej_tv_message"));
        assertEquals("确定要退出游戏吗？", message.getText().toString());
        return dialog.findViewById(ResIdUtil.getId(sdk.activity, name));
    }

    @Test
    public void exitShowsTheDefaultDialogWhoseButtonsReachTheGame() throws Exception {
        // Exit needs no init.
        Button positive = exitDialogButton("ej_btn_positive");
        assertEquals("退出", positive.getText().toString());
        positive.performClick();
        assertEquals("exitSuccess", sdk.await("exitSuccess"));
        // getLatestDialog still returns the dismissed dialog, so isShowing being false is what
        // proves the positive click closed it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Button negative = exitDialogButton("ej_btn_negative");
        assertEquals("取消", negative.getText().toString());
        negative.performClick();
        sdk.await("exitCancel");
        // Two exits, one per dialog opened, and nothing else: neither button click adds a channel
        // call of its own.
        assertEquals(List.of("exit", "exit"), sdk.channel.calls);
    }

    @Test
    public void exitHandledByTheSdkShowsNoDialog() throws Exception {
        // With exitHandled the channel's exit callback reports true, and the test expects
        // exitSuccess with no dialog; assertNull needs that no dialog at all was shown during this
        // test.
        sdk.channel.exitHandled = true;
        FusionSdk.getInstance().exit(sdk.activity);
        sdk.await("exitSuccess");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void shareReachesTheChannelSdk() throws Exception {
        sdk.init(false);
        ShareInfo info = new ShareInfo();
        info.setTitle("一起来玩");
        FusionSdk.getInstance().share(sdk.activity, info);
        sdk.await("shareSuccess");
        // Index 1, because the log starts with the init call made by sdk.init(false).
        assertEquals("share:一起来玩", sdk.channel.calls.get(1));
    }

    @Test
    public void logoutRoleUploadAndLifecycleReachTheChannelSdk() throws Exception {
        sdk.init(false);
        RoleInfo role = new RoleInfo();
        role.setRoleId("r1");
        FusionSdk fusion = FusionSdk.getInstance();
        fusion.logout();
        fusion.uploadRoleInfo(sdk.activity, role);
        // The channel logs isSupportSwitchAccount too, so this call's place in the expected list
        // below is fixed by the order of these calls.
        assertTrue(fusion.isSupportSwitchAccount());
        fusion.onCreate(sdk.activity);
        fusion.onRestart(sdk.activity);
        fusion.onResume(sdk.activity);
        fusion.onPause(sdk.activity);
        fusion.onStop(sdk.activity);
        fusion.onDestroy(sdk.activity);
        fusion.onNewIntent(new Intent());
        // Only the request code is logged, so 7 is what the list checks; the result code and the
        // null data are not recorded.
        fusion.onActivityResult(sdk.activity, 7, 0, null);
        assertEquals(List.of("init", "logout", "uploadRoleInfo:r1", "isSupportSwitchAccount", "onCreate", "onRestart",
                "onResume", "onPause", "onStop", "onDestroy", "onNewIntent", "onActivityResult:7"), sdk.channel.calls);
    }
}
