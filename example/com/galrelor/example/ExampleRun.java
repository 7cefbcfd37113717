/*
 * A Robolectric test that starts the game screen, waits for its init line, then clicks each SDK
 * button in a fixed order and prints the outcome line each click produces. mLines counts the lines
 * already consumed, so every wait reads only the line after the last one seen. If a click yields
 * no line within two seconds, press prints the calls the channel SDK received since that click
 * instead. Exit comes last because exitSuccess finishes the activity.
 */
package com.galrelor.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.sdk.SdkRule;
import com.galrelor.stubs.StubChannelSdk;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs ExampleGameActivity under Robolectric against the stand-ins of stubs/ (the game's server on
 * the settings' port, the channel SDK named in the settings), presses each button in turn and
 * prints what the game received: mvn test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    /** Starts the server stand-in and puts the framework's instrumentation back afterwards. */
    @Rule
    public SdkRule sdk = new SdkRule();

    private ExampleGameActivity mGame;
    /**
     * Index of the next unread log line; awaitLine advances it only when it returns a line.
     */
    private int mLines;

    @Test
    public void run() throws Exception {
        // setup drives the activity through create, start and resume, so init has been requested
        // before the first wait.
        mGame = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        print("init", awaitLine());
        press("登录", "login");
        press("支付", "pay");
        press("分享", "share");
        press("上传角色", "upload role");
        press("注销", "logout");
        clickButton("退出");
        // The channel SDK leaves exit to FusionSdk's dialog: its positive button.
        ShadowDialog.getLatestDialog().findViewById(ResIdUtil.getId(mGame, "ej_btn_positive")).performClick();
        print("exit", awaitLine());
    }

    private void press(String label, String job) throws InterruptedException {
        // Size before the click, so the sublist below shows only the calls this click caused.
        int calls = StubChannelSdk.getInstance().calls.size();
        clickButton(label);
        String line = awaitLine();
        if (line == null) {
            line = "(no outcome reported; the channel SDK received "
                    + StubChannelSdk.getInstance().calls.subList(calls, StubChannelSdk.getInstance().calls.size()) + ")";
        }
        print(job, line);
    }

    private void clickButton(String label) {
        // android.R.id.content holds the view given to setContentView, here the vertical layout of
        // buttons.
        ViewGroup layout = (ViewGroup) ((ViewGroup) mGame.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // contentEquals compares against the button's CharSequence text; every matching button
            // is clicked, not only the first.
            if (child instanceof Button && label.contentEquals(((Button) child).getText())) {
                child.performClick();
            }
        }
    }

    /** The game's next result line, or null when none arrives within two seconds. */
    private String awaitLine() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            // Runs the main looper's pending tasks, which is where Notifier delivers outcomes, so
            // new log lines appear only after this call.
            shadowOf(Looper.getMainLooper()).idle();
            String[] lines = mGame.mLog.getText().toString().split("\n");
            // With an empty log, split yields one empty string, so the empty check keeps waiting
            // instead of returning it. Example: text initSuccess\nloginCancel\n splits into two
            // entries; with mLines at 1 the second is returned and mLines becomes 2.
            if (lines.length > mLines && !lines[mLines].isEmpty()) {
                return lines[mLines++];
            }
        }
        return null;
    }

    private static void print(String label, String line) {
        System.out.println("[example] " + label + " -> " + line);
    }
}
