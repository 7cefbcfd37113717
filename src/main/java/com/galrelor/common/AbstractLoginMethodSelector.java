/*
 * Base class for a login-method screen: subclasses supply the layout, view setup, data and events,
 * and this class runs the visitor flow. visitor() shows a progress dialog and requests a visitor
 * account, then login() signs in with the returned name and password. Every network outcome is
 * posted through mHandler, so the subclass callbacks run later on the Looper of the thread that
 * built the selector. A successful login reaches the SDK-wide callback before the subclass.
 */
package com.galrelor.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galrelor.fusion_base.utils.ToastUtil;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonProgressDialog;

import java.lang.ref.WeakReference;

public abstract class AbstractLoginMethodSelector {

    /**
     * Codes 101 to 103 are handled here, and any other code goes to onHandleMessage, so codes sent
     * by subclasses must differ from these.
     */
    private static final int HANDLER_GET_VISITOR_ACCOUNT_FAILURE = 101;
    private static final int HANDLER_LOGIN_SUCCESS = 102;
    private static final int HANDLER_LOGIN_FAILURE = 103;

    protected Context mContext;
    private CommonProgressDialog mProgressDialog;
    /**
     * Created in the constructor, so it uses the Looper of the constructing thread.
     */
    private LoginMethodSelectorHandler mHandler;

    public AbstractLoginMethodSelector(Context context) {
        mContext = context;
        mHandler = new LoginMethodSelectorHandler(this);
    }

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public abstract void initData();

    public abstract void initEvent();

    /**
     * Receives every message whose code is not one of the three above, such as messages a subclass
     * posts through sendMessage.
     */
    abstract void onHandleMessage(Message msg);

    abstract void onLoginSuccess(LoginInfo data);

    protected void onGetVisitorAccountFailure(String result) {
        ToastUtil.showToast(mContext, result);
    }

    protected void onLoginFailure(String result) {
        ToastUtil.showToast(mContext, result);
    }

    /**
     * The dialog cannot be closed by touching outside it, and it is dismissed on each outcome of
     * the account request.
     */
    protected void visitor() {
        mProgressDialog = new CommonProgressDialog.Builder(mContext)
                .setMessage(WrapStringUtil.getString("ej_msg_create_visitor_account"))
                .setCanceledOnTouchOutside(false)
                .show();
        CommonApiRequest.getDefault().getVisitorAccount(mContext, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                dismissProgressDialog();
                // The payload is cast to LoginInfo, and its name and password go straight to
                // login, which shows no dialog of its own.
                LoginInfo loginInfo = (LoginInfo) result.getData();
                login(loginInfo.getUserName(), loginInfo.getPwd());
            }

            @Override
            public void onFailure(Object result) {
                dismissProgressDialog();
                // The handler casts this payload to String before passing it on.
                sendMessage(HANDLER_GET_VISITOR_ACCOUNT_FAILURE, result);
            }

            @Override
            public void onError(String result) {
                dismissProgressDialog();
                sendMessage(HANDLER_GET_VISITOR_ACCOUNT_FAILURE, result);
            }
        });
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void login(String userName, String password) {
        CommonApiRequest.getDefault().accountLogin(mContext, userName, password, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                // The SDK callback gets the whole result, while the subclass gets only its data as
                // a LoginInfo.
                OfficialSdk.getInstance().getCallback().loginSuccess(result);
                sendMessage(HANDLER_LOGIN_SUCCESS, result.getData());
            }

            @Override
            public void onFailure(Object result) {
                sendMessage(HANDLER_LOGIN_FAILURE, result);
            }

            @Override
            public void onError(String result) {
                sendMessage(HANDLER_LOGIN_FAILURE, result);
            }
        });
    }

    /**
     * The message is queued on mHandler rather than handled inline, so the callback runs on the
     * handler's thread after this call returns.
     */
    protected void sendMessage(int what, Object obj) {
        mHandler.obtainMessage(what, obj).sendToTarget();
    }

    /**
     * Static, and holding the selector only through a WeakReference, so queued messages keep no
     * strong reference to the selector.
     */
    private static class LoginMethodSelectorHandler extends Handler {

        private WeakReference<AbstractLoginMethodSelector> mWeakReference;

        public LoginMethodSelectorHandler(AbstractLoginMethodSelector selector) {
            mWeakReference = new WeakReference<>(selector);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the selector has been collected, the message is dropped.
            if (mWeakReference.get() != null) {
                switch (msg.what) {
                    case HANDLER_GET_VISITOR_ACCOUNT_FAILURE:
                        mWeakReference.get().onGetVisitorAccountFailure((String) msg.obj);
                        break;
                    case HANDLER_LOGIN_SUCCESS:
                        mWeakReference.get().onLoginSuccess((LoginInfo) msg.obj);
                        break;
                    case HANDLER_LOGIN_FAILURE:
                        mWeakReference.get().onLoginFailure((String) msg.obj);
                        break;
                    default:
                        mWeakReference.get().onHandleMessage(msg);
                        break;
                }
            }
        }
    }
}
