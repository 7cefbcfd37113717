/*
 * Drives every FusionSdk entry point from one screen. onCreate builds a column of buttons above a
 * scrolling log, registers this activity as Notifier's callback, then initialises the SDK and
 * forwards onCreate to it. Each button click calls one SDK method with a request built fresh by a
 * helper. Every lifecycle method passes its event on to FusionSdk after the framework's own
 * handling. Outcomes come back through the FusionSdkCallback methods, each appending one line to
 * the log that ExampleRun reads line by line; exitSuccess also closes the screen.
 */
package com.galrelor.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrelor.common.Notifier;
import com.galrelor.model.PayParams;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.sdk.listener.FusionSdkCallback;

/**
 * A game's screen as a game developer would write it: it registers its callback, initialises the
 * SDK, forwards its lifecycle and has one button per SDK call. Each result becomes a line.
 */
public class ExampleGameActivity extends Activity implements FusionSdkCallback {

    /**
     * Package-private so ExampleRun can read its text; log appends to it, one outcome per line.
     */
    TextView mLog;
    /**
     * Counts orders so each payment gets a new order id; see payParams.
     */
    private int mOrderCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Each lambda runs only when its button is clicked, so no SDK call is made until the user
        // acts, after init below has been requested.
        addButton(layout, "登录", () -> FusionSdk.getInstance().login(this));
        addButton(layout, "支付", () -> FusionSdk.getInstance().pay(this, payParams()));
        addButton(layout, "分享", () -> FusionSdk.getInstance().share(this, shareInfo()));
        addButton(layout, "上传角色", () -> FusionSdk.getInstance().uploadRoleInfo(this, roleInfo()));
        addButton(layout, "退出", () -> FusionSdk.getInstance().exit(this));
        addButton(layout, "注销", () -> FusionSdk.getInstance().logout());
        // The log is added after all the buttons, so ExampleRun finds the buttons among this same
        // layout's children.
        mLog = new TextView(this);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(mLog);
        layout.addView(scroll);
        setContentView(layout);

        // Registering before init matters because Notifier drops any event whose delivery runs
        // while no callback is set.
        Notifier.getInstance().setCallback(this);
        FusionSdk.getInstance().init(this);
        FusionSdk.getInstance().onCreate(this);
    }

    private void addButton(LinearLayout layout, String text, Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        // The click handler ignores the clicked view and just runs the action, so every button
        // follows one pattern.
        button.setOnClickListener(v -> action.run());
        layout.addView(button);
    }

    private PayParams payParams() {
        PayParams params = new PayParams();
        // Pre-increment makes ids start at 1: the first payment sends game-order-1 and the second
        // game-order-2, so no two orders from one activity instance share an id.
        params.setOrderId("game-order-" + (++mOrderCount));
        params.setProductId("gem_60");
        params.setProductName("60钻石");
        params.setPrice(600);
        return params;
    }

    private ShareInfo shareInfo() {
        ShareInfo info = new ShareInfo();
        info.setTitle("一起来玩");
        info.setText("我在游戏里等你");
        info.setUrl("https://game.example/invite");
        return info;
    }

    private RoleInfo roleInfo() {
        RoleInfo info = new RoleInfo();
        info.setServerId("s1");
        info.setServerName("一区");
        info.setRoleId("r1");
        info.setRoleName("勇者");
        info.setRoleLevel(12);
        return info;
    }

    /**
     * Touches a view, so it must run on the main thread; Notifier delivers every callback there.
     * The trailing newline ends each entry, so splitting the text on newlines yields one entry per
     * outcome.
     */
    void log(String line) {
        mLog.append(line + "\n");
    }

    @Override
    protected void onRestart() {
        // Each override calls super first, then forwards the same event to FusionSdk, so the SDK
        // sees events in the framework's order.
        super.onRestart();
        FusionSdk.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FusionSdk.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FusionSdk.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FusionSdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FusionSdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike the other forwards, this one passes only the intent, not the activity.
        FusionSdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded unchanged so the SDK can receive results of activities started from this one.
        FusionSdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void initSuccess() {
        log("initSuccess");
    }

    @Override
    public void initFailure(String msg) {
        log("initFailure: " + msg);
    }

    @Override
    public void loginSuccess(Object result) {
        // A result may arrive wrapped in RequestResult or bare; unwrapping first lets both print
        // the same way.
        Object data = result instanceof RequestResult ? ((RequestResult<?>) result).getData() : result;
        // For example, a RequestResult holding a LoginInfo with user id u1 logs loginSuccess:
        // userId=u1; any other data is printed through its string form.
        log("loginSuccess: " + (data instanceof LoginInfo ? "userId=" + ((LoginInfo) data).getUserId() : data));
    }

    @Override
    public void loginFailure(String msg) {
        log("loginFailure: " + msg);
    }

    @Override
    public void loginCancel() {
        log("loginCancel");
    }

    @Override
    public void paySuccess() {
        log("paySuccess");
    }

    @Override
    public void payFailure(String msg) {
        log("payFailure: " + msg);
    }

    @Override
    public void payCancel() {
        log("payCancel");
    }

    @Override
    public void shareSuccess() {
        log("shareSuccess");
    }

    @Override
    public void shareFailure(String msg) {
        log("shareFailure: " + msg);
    }

    @Override
    public void shareCancel() {
        log("shareCancel");
    }

    @Override
    public void exitSuccess() {
        log("exitSuccess");
        // Exit success is the only outcome that closes the activity; the line is logged first so
        // it is already in the text when the screen finishes.
        finish();
    }

    @Override
    public void exitFailure(String msg) {
        log("exitFailure: " + msg);
    }

    @Override
    public void exitCancel() {
        log("exitCancel");
    }
}
