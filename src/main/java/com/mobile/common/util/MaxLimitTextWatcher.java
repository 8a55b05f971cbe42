package com.mobile.common.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.nio.charset.Charset;

/**
 * Keeps an edit field within maxBytes bytes of UTF-8 (the size of the device's name buffers):
 * characters past the limit are cut from the end. The optional clear button is shown while the
 * field holds text.
 */
public class MaxLimitTextWatcher implements TextWatcher {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final EditText editText;
    private final int maxBytes;
    private final View clearView;

    public MaxLimitTextWatcher(EditText editText, int maxBytes) {
        this(editText, maxBytes, null);
    }

    public MaxLimitTextWatcher(EditText editText, int maxBytes, View clearView) {
        this.editText = editText;
        this.maxBytes = maxBytes;
        this.clearView = clearView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (text.getBytes(UTF8).length > maxBytes) {
            int end = text.length();
            // Cut whole code points until the rest fits.
            while (end > 0 && text.substring(0, end).getBytes(UTF8).length > maxBytes) {
                end = text.offsetByCodePoints(end, -1);
            }
            String cut = text.substring(0, end);
            editText.setText(cut);
            editText.setSelection(cut.length());
            return;
        }
        if (clearView != null) {
            clearView.setVisibility(text.trim().length() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
