/*
 * Asks the system InputMethodManager to hide the soft keyboard, naming the window through the edit
 * field's window token.
 */
package com.mobile.common.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard helpers.
 */
public class KeyBoardUtils {

    private KeyBoardUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Hides the soft keyboard opened for the edit field.
     */
    public static void closeKeybord(EditText editText, Context context) {
        if (editText == null || context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The flag 0 sets no extra condition for hiding the keyboard.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
