/*
 * Builder for a two-button message dialog on an Activity. show inflates the named layout, sets the
 * message, binds both buttons through bindButton and only then sizes the window. Every click runs
 * the optional listener first and then dismisses, so no listener can keep the dialog open.
 */
package com.galrelor.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galrelor.fusion_base.utils.ResIdUtil;

/**
 * A message with a positive and a negative button. A click runs the button's listener and
 * dismisses the dialog.
 */
public class CommonDialog extends Dialog {

    /**
     * Private, so instances come only from Builder.show, which needs an Activity rather than any
     * Context.
     */
    private CommonDialog(Activity activity) {
        super(activity);
    }

    public static class Builder {

        private final Activity mActivity;
        /**
         * setWidth takes pixels or a LayoutParams constant such as MATCH_PARENT.
         */
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private String mMessage;
        private String mPositiveText;
        private String mNegativeText;
        private View.OnClickListener mPositiveListener;
        private View.OnClickListener mNegativeListener;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setWidth(int width) {
            mWidth = width;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        /**
         * Text and listener are set together. A button never set is still bound, with empty text,
         * and a click on it only dismisses.
         */
        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public CommonDialog show() {
            CommonDialog dialog = new CommonDialog(mActivity);
            View view = LayoutInflater.from(mActivity).inflate(ResIdUtil.getLayoutId(mActivity, "ej_dialog_common"), null);
            ((TextView) view.findViewById(ResIdUtil.getId(mActivity, "ej_tv_message"))).setText(mMessage);
            bindButton(dialog, view, "ej_btn_positive", mPositiveText, mPositiveListener);
            bindButton(dialog, view, "ej_btn_negative", mNegativeText, mNegativeListener);
            dialog.setContentView(view);
            dialog.show();
            // The width applies to the dialog's window, while the height always wraps the content.
            dialog.getWindow().setLayout(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }

        /**
         * Shared by both buttons, so they behave alike apart from their text and listener.
         */
        private void bindButton(Dialog dialog, View view, String idName, String text, View.OnClickListener listener) {
            // Ids are resolved by name at runtime, so the layout must contain ej_btn_positive and
            // ej_btn_negative.
            Button button = view.findViewById(ResIdUtil.getId(mActivity, idName));
            button.setText(text);
            // The listener runs before dismiss, while the dialog is still showing.
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            });
        }
    }
}
