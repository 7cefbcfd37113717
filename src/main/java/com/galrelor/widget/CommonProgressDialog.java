/*
 * Builder that shows a message dialog from a named layout and returns it. The caller keeps the
 * returned dialog and dismisses it when the request ends.
 */
package com.galrelor.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galrelor.fusion_base.utils.ResIdUtil;

/**
 * A spinner with a message, shown while a request runs.
 */
public class CommonProgressDialog extends Dialog {

    private CommonProgressDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context mContext;
        private String mMessage;
        /**
         * Defaults to true, so an outside tap closes the dialog unless the caller turns that off.
         */
        private boolean mCanceledOnTouchOutside = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            return this;
        }

        public CommonProgressDialog show() {
            CommonProgressDialog dialog = new CommonProgressDialog(mContext);
            // The layout is found by name through ResIdUtil and must contain an ej_tv_message text
            // view.
            View view = LayoutInflater.from(mContext).inflate(ResIdUtil.getLayoutId(mContext, "ej_dialog_progress"), null);
            ((TextView) view.findViewById(ResIdUtil.getId(mContext, "ej_tv_message"))).setText(mMessage);
            dialog.setContentView(view);
            // Set before show. True also makes the dialog cancelable; false still leaves Back able
            // to cancel it.
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            dialog.show();
            return dialog;
        }
    }
}
