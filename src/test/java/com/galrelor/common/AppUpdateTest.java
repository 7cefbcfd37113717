/*
 * Robolectric tests of the update flow and of activity tracking, driven through SdkRule.
 * offerUpdate sets a fake update answer, creates an activity through the installed
 * instrumentation, runs init and waits for the AppUpdateDialog. It then checks what both update
 * types share: the host activity, the loaded page, and that the update button starts ACTION_VIEW
 * on versionUrl. Each test then checks what differs.
 */
package com.galrelor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.proxy.InstrumentationProxy;
import com.galrelor.sdk.SdkRule;
import com.galrelor.widget.AppUpdateDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @Rule
    public SdkRule sdk = new SdkRule();

    /** The framework's part: the installed instrumentation creates the activity. */
    private Activity newActivity() throws Exception {
        // Reads the activity thread's mInstrumentation by reflection and requires it to be an
        // InstrumentationProxy before using it.
        Instrumentation instrumentation = (Instrumentation) SdkRule.getField(SdkRule.activityThread(), "mInstrumentation");
        assertTrue(instrumentation instanceof InstrumentationProxy);
        // ActivityController then drives the created activity through setup, which creates, starts
        // and resumes it.
        Activity activity = instrumentation.newActivity(getClass().getClassLoader(), Activity.class.getName(), new Intent());
        return ActivityController.of(activity).setup().get();
    }

    private AppUpdateDialog offerUpdate(String updateType) throws Exception {
        // updateType is the only value that differs between the tests. versionUrl must be what the
        // button opens, and updateContent what the WebView loads.
        sdk.server.update = Map.of("versionUrl", "https://game.example/v2.apk",
                "updateContent", "https://game.example/v2.html", "updateType", updateType);
        // Created before init, so it is the newest tracked activity when the dialog needs a host.
        Activity activity = newActivity();
        sdk.init(true);
        // Waits because the dialog appears only after the update check answers, not during init
        // itself.
        SdkRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
        AppUpdateDialog dialog = (AppUpdateDialog) ShadowDialog.getLatestDialog();
        // Shown on the newest tracked activity.
        assertSame(activity, ((ContextWrapper) dialog.getContext()).getBaseContext());
        assertEquals("https://game.example/v2.html", shadowOf(dialog.<WebView>findViewById(
                ResIdUtil.getId(activity, "ej_web_content"))).getLastLoadedUrl());
        dialog.findViewById(ResIdUtil.getId(activity, "ej_btn_update")).performClick();
        // Read from the application's shadow, which records the activity start that the click
        // triggered.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://game.example/v2.apk", view.getDataString());
        return dialog;
    }

    @Test
    public void offeredUpdateShowsTheDialogWhoseButtonOpensTheVersionUrl() throws Exception {
        AppUpdateDialog dialog = offerUpdate("0");
        // Offered update, type "0": the click already dismissed the dialog, and Back can cancel
        // it.
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(dialog).isCancelable());
    }

    @Test
    public void forcedUpdateCannotBeClosedOrCancelled() throws Exception {
        AppUpdateDialog dialog = offerUpdate("1");
        // Forced update, type "1": the dialog is still showing after the click.
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.findViewById(ResIdUtil.getId(dialog.getContext(), "ej_btn_close")).getVisibility());
    }

    @Test
    public void activitiesCreatedByTheFrameworkAreTracked() throws Exception {
        Activity first = newActivity();
        Activity second = newActivity();
        // The newest created activity is the top one, and finishing it exposes the one before.
        assertSame(second, ActivitysMonitor.getInstance().getTopActivity());
        second.finish();
        assertSame(first, ActivitysMonitor.getInstance().getTopActivity());
        // The rule's own activity exists but is not the top, because two later ones were created.
        assertNotSame(sdk.activity, ActivitysMonitor.getInstance().getTopActivity());
    }
}
