/* Replacement for the city picker's older view (the picker library is not served): the app only prepares it. */
package com.lljjcoder.style.citypickerview;

import android.content.Context;

public class CityPickerView {

    private Context context;

    public void init(Context context) {
        this.context = context;
    }
}
