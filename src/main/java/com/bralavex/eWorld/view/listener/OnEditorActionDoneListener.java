/*
 * Turns the IME Done action or an Enter key press into one onActionDone call. For a hardware
 * Enter, only ACTION_DOWN triggers it, while the matching ACTION_UP is still consumed by returning
 * true.
 */
package com.bralavex.eWorld.view.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public abstract class OnEditorActionDoneListener implements TextView.OnEditorActionListener {

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if ((actionId == EditorInfo.IME_ACTION_DONE)
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) onActionDone();
            return true;
        }
        return false;
    }

    public abstract void onActionDone();
}
