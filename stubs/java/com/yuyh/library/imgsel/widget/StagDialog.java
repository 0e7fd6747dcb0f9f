/*
 * Builds its view in code, the title text above one button, whose click passes the dialog and
 * BUTTON_NEGATIVE to the listener and does not dismiss the dialog itself.
 */
package com.yuyh.library.imgsel.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the image selector's StagDialog (com.yuyh.library.imgsel.widget, not served): a dialog with
 * a title line and one button.
 */
public class StagDialog extends Dialog {

    public StagDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;
        private String mTitle;
        private String mNegativeText;
        private DialogInterface.OnClickListener mNegativeListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public StagDialog create() {
            final StagDialog dialog = new StagDialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(padding, padding, padding, padding);
            TextView tvTitle = new TextView(mContext);
            tvTitle.setText(mTitle);
            layout.addView(tvTitle);
            Button btnNegative = new Button(mContext);
            btnNegative.setText(mNegativeText);
            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNegativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            layout.addView(btnNegative);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
