/*
 * Caps an EditText's length by deleting any overflow after each edit, and calls the listener only
 * for edits that end within the cap. Unlike AddSpaceTextWatcher, the constructor does not register
 * itself, so the caller must add it to the EditText.
 */
package com.bralavex.eWorld.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.bralavex.eWorld.view.listener.TextChangedWatcherListener;

/**
 * 输入框内容变化监听：限制输入长度，内容变化时回调
 */
public class ChangedWatcher implements TextWatcher {

    private EditText mEditText;
    private int mMaxLength;
    private TextChangedWatcherListener mListener;

    public ChangedWatcher(EditText editText, int maxLength, TextChangedWatcherListener listener) {
        mEditText = editText;
        mMaxLength = maxLength;
        mListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > mMaxLength) {
            // 超出长度的部分删掉，删除会再次回调本方法
            s.delete(mMaxLength, s.length());
            mEditText.setSelection(s.length());
            // No callback for the oversized text. The re-entrant call made by the delete sees the
            // capped length and notifies once.
            return;
        }
        // The listener may be null, in which case the watcher only enforces the length.
        if (mListener != null) {
            mListener.onChange();
        }
    }
}
