package com.hyphenate.easeui.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for easeui's EaseAlertDialog (not served): a message dialog with an OK button.
 */
public class EaseAlertDialog extends AlertDialog {

    public EaseAlertDialog(Context context, int msgId) {
        super(context);
        setMessage(context.getString(msgId));
        setButton(BUTTON_POSITIVE, "确定", (OnClickListener) null);
    }
}
