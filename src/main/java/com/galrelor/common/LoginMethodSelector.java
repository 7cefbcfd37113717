/*
 * Builds the dialog in its constructor and runs the base class's setup steps in order: inflate the
 * layout, find the visitor button, load data, wire the click. Clicking the button runs the base
 * class's visitor flow, and a successful login dismisses the dialog.
 */
package com.galrelor.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.model.response.LoginInfo;

/**
 * The official login-method screen: a dialog whose visitor button signs in with a visitor
 * account.
 */
public class LoginMethodSelector extends AbstractLoginMethodSelector {

    private final Dialog mDialog;
    private View mVisitorButton;

    public LoginMethodSelector(Context context) {
        super(context);
        mDialog = new Dialog(context);
        // Only touches outside are blocked; the back key can still cancel the dialog.
        mDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        // initView must run before initEvent, which sets the listener on the button initView
        // found; reversing them would leave that button null.
        initView(view);
        initData();
        initEvent();
        mDialog.setContentView(view);
    }

    public void show() {
        mDialog.show();
    }

    @Override
    public int getLayoutId() {
        // Resolved by name through ResIdUtil, which yields 0 if the app lacks the layout.
        return ResIdUtil.getLayoutId(mContext, "ej_dialog_login_method");
    }

    @Override
    public void initView(View view) {
        mVisitorButton = view.findViewById(ResIdUtil.getId(mContext, "ej_btn_visitor"));
    }

    /**
     * The screen shows no data of its own.
     */
    @Override
    public void initData() {}

    @Override
    public void initEvent() {
        mVisitorButton.setOnClickListener(v -> visitor());
    }

    /**
     * This screen sends no messages beyond the base class's.
     */
    @Override
    void onHandleMessage(Message msg) {}

    @Override
    void onLoginSuccess(LoginInfo data) {
        mDialog.dismiss();
    }
}
