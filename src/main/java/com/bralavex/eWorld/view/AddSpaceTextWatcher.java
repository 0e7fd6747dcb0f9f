/*
 * Reformats an EditText after every edit: it strips all spaces, puts them back at group boundaries
 * for the chosen SpaceType and clips the result to a maximum length. The new text is written back
 * only when it differs. Building the watcher is enough, because the constructor registers it on
 * the field.
 */
package com.bralavex.eWorld.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入时自动加空格：银行卡号每 4 位一组，身份证号按 6-8-4 分组
 * 创建时即绑定到输入框
 */
public class AddSpaceTextWatcher implements TextWatcher {

    /**
     * In this class, defaultType and bankCardNumberType group the same way, in fours.
     */
    public enum SpaceType {
        /** 每 4 位一组 */
        defaultType,
        /** 银行卡号：每 4 位一组 */
        bankCardNumberType,
        /** 身份证号：6-8-4 */
        IDCardNumberType
    }

    private EditText mEditText;
    private int mMaxLength;
    private SpaceType mSpaceType = SpaceType.defaultType;
    /**
     * Set while this watcher rewrites the text, because s.replace calls afterTextChanged again
     * re-entrantly and would otherwise recurse.
     */
    private boolean mFormatting = false;

    public AddSpaceTextWatcher(EditText editText, int maxLength) {
        mEditText = editText;
        mMaxLength = maxLength;
        mEditText.addTextChangedListener(this);
    }

    public void setSpaceType(SpaceType spaceType) {
        mSpaceType = spaceType;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mFormatting) {
            return;
        }
        String formatted = addSpace(s.toString().replace(" ", ""));
        // The limit counts the spaces too. For example, 19 card digits in fours need 19 + 4 = 23
        // characters. The trim drops a trailing space when the cut lands just after one.
        if (formatted.length() > mMaxLength) {
            formatted = formatted.substring(0, mMaxLength).trim();
        }
        // Writing only when the text differs ends the re-entrant cycle and leaves the cursor alone
        // for text that is already formatted.
        if (!formatted.equals(s.toString())) {
            mFormatting = true;
            s.replace(0, s.length(), formatted);
            mFormatting = false;
            // The cursor is always sent to the end after a rewrite, even when the edit was in the
            // middle.
            mEditText.setSelection(s.length());
        }
    }

    private String addSpace(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (i > 0 && isGroupStart(i)) {
                sb.append(' ');
            }
            sb.append(text.charAt(i));
        }
        return sb.toString();
    }

    /** 第 index 个字符（不含空格，从 0 开始）是否新一组的开始 */
    private boolean isGroupStart(int index) {
        if (mSpaceType == SpaceType.IDCardNumberType) {
            // An 18-character number "123456789012345678" becomes "123456 78901234 5678".
            return index == 6 || index == 14;
        }
        return index % 4 == 0;
    }
}
