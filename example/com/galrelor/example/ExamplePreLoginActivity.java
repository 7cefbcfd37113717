/*
 * A single-button screen that starts the channel login and closes itself, handing RESULT_OK to
 * whichever activity started it, when the SDK calls close.
 */
package com.galrelor.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.galrelor.sdk.FusionSdk;
import com.galrelor.sdk.listener.PreLoginCallback;

/**
 * A game's screen shown before login (named by pre_login_class in the settings). Its button starts
 * the SDK login; the SDK closes the screen once login succeeds.
 */
public class ExamplePreLoginActivity extends Activity implements PreLoginCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button start = new Button(this);
        start.setText("开始游戏");
        // The activity serves both as the context for the login and as the PreLoginCallback the
        // SDK will later close.
        start.setOnClickListener(v -> FusionSdk.getInstance().channelLogin(this, this));
        setContentView(start);
    }

    /**
     * May be called from the SDK's request thread.
     */
    @Override
    public void close() {
        // Moving onto the UI thread keeps setResult and finish off the request thread; the result
        // is set before finish so it is delivered with the closing.
        runOnUiThread(() -> {
            setResult(RESULT_OK);
            finish();
        });
    }
}
