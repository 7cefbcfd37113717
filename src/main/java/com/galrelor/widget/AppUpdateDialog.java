/*
 * Builder-based update dialog. The Builder collects the notes URL, the update action and the force
 * flag; show inflates a layout found by name through ResIdUtil, loads the notes into a WebView and
 * wires the buttons. One flag drives three things together: the close button's visibility,
 * cancelability, and whether the update button dismisses.
 */
package com.galrelor.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.galrelor.fusion_base.utils.ResIdUtil;

/**
 * Shows the update notes page with an update button. A forced update has no close button and
 * cannot be cancelled, and stays open after the update button.
 */
public class AppUpdateDialog extends Dialog {

    /**
     * Private, so dialogs are made only through Builder.show.
     */
    private AppUpdateDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context mContext;
        private String mContentUrl;
        private View.OnClickListener mPositiveListener;
        private boolean mConstraint;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setContentUrl(String url) {
            mContentUrl = url;
            return this;
        }

        public Builder setPositiveListener(View.OnClickListener listener) {
            mPositiveListener = listener;
            return this;
        }

        /**
         * True forces the update.
         */
        public Builder setConstraint(boolean constraint) {
            mConstraint = constraint;
            return this;
        }

        public AppUpdateDialog show() {
            AppUpdateDialog dialog = new AppUpdateDialog(mContext);
            // The layout and view ids are looked up by name, so the host app must ship these ej_
            // resources.
            View view = LayoutInflater.from(mContext).inflate(ResIdUtil.getLayoutId(mContext, "ej_dialog_app_update"), null);
            ((WebView) view.findViewById(ResIdUtil.getId(mContext, "ej_web_content"))).loadUrl(mContentUrl);
            // mPositiveListener must be set before show, because the click calls it without a null
            // check.
            view.findViewById(ResIdUtil.getId(mContext, "ej_btn_update")).setOnClickListener(v -> {
                mPositiveListener.onClick(v);
                // In a forced update the dialog stays up after the click; AppUpdateTest checks
                // that it is still showing.
                if (!mConstraint) {
                    dialog.dismiss();
                }
            });
            View close = view.findViewById(ResIdUtil.getId(mContext, "ej_btn_close"));
            // GONE rather than INVISIBLE, so the hidden button takes no space.
            close.setVisibility(mConstraint ? View.GONE : View.VISIBLE);
            close.setOnClickListener(v -> dialog.dismiss());
            // When not cancelable, neither Back nor an outside touch closes the dialog.
            dialog.setCancelable(!mConstraint);
            dialog.setContentView(view);
            dialog.show();
            return dialog;
        }
    }
}
